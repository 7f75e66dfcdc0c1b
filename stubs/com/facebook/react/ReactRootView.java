// Stand-in (stubs/) for React Native's ReactRootView: the view JavaScript renders into; here it
// keeps the component it was started for.
package com.facebook.react;

import android.content.Context;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
    private String jsModuleName;

    public ReactRootView(Context context) {
        super(context);
    }

    /**
     * Only stores the name; React Native's view renders it.
     */
    public void startReactApplication(String jsModuleName) {
        this.jsModuleName = jsModuleName;
    }

    public String getJSModuleName() {
        return jsModuleName;
    }
}
