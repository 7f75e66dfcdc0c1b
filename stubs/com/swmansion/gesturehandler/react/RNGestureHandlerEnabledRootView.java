// Stand-in (stubs/) for the gesture handler library's root view, which hands touches to the
// gesture handlers that JavaScript registers.
package com.swmansion.gesturehandler.react;

import android.content.Context;

import com.facebook.react.ReactRootView;

public class RNGestureHandlerEnabledRootView extends ReactRootView {
    public RNGestureHandlerEnabledRootView(Context context) {
        super(context);
    }
}
