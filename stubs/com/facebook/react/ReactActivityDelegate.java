// Stand-in (stubs/) for React Native's ReactActivityDelegate: makes the root view, starts it for
// the main component and makes the activity the React context's current activity.
package com.facebook.react;

import android.app.Activity;

public class ReactActivityDelegate {
    private final Activity activity;
    private final String mainComponentName;

    public ReactActivityDelegate(Activity activity, String mainComponentName) {
        this.activity = activity;
        this.mainComponentName = mainComponentName;
    }

    /** Creates the root view. */
    protected ReactRootView createRootView() {
        return new ReactRootView(activity);
    }

    void onCreate() {
        ReactRootView rootView = createRootView();
        rootView.startReactApplication(mainComponentName);
        activity.setContentView(rootView);
    }

    /**
     * Only sets the current activity; React Native's delegate resumes the whole React instance.
     */
    void onResume() {
        ((ReactApplication) activity.getApplication()).getReactNativeHost().getReactContext().setCurrentActivity(activity);
    }
}
