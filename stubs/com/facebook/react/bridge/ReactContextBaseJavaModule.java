// Stand-in (stubs/) for React Native's ReactContextBaseJavaModule: a native module bound to the
// app's React context.
package com.facebook.react.bridge;

import android.app.Activity;

import java.util.Map;

public abstract class ReactContextBaseJavaModule implements NativeModule {
    private final ReactApplicationContext reactContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return reactContext;
    }

    protected final Activity getCurrentActivity() {
        return reactContext.getCurrentActivity();
    }

    /** Values JavaScript reads as the module's constants; none by default. */
    public Map<String, Object> getConstants() {
        return null;
    }
}
