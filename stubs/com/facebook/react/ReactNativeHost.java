// Stand-in (stubs/) for React Native's ReactNativeHost. React Native runs JavaScript on a native
// engine that cannot load on the JVM; this host only creates the app's React context and the
// native modules of its packages, which the JavaScript side reaches by name.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public abstract class ReactNativeHost {
    private final Application application;
    private ReactApplicationContext reactContext;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    /** Whether developer support is on. */
    public abstract boolean getUseDeveloperSupport();

    /** The packages whose native modules JavaScript can call. */
    public abstract List<ReactPackage> getPackages();

    /** The JS bundle file, or null for the default. */
    public abstract String getJSBundleFile();

    /** The JS main module's name. */
    public abstract String getJSMainModuleName();

    /** The app's one React context, created with every package's modules on first use. */
    public synchronized ReactApplicationContext getReactContext() {
        // Built on first call here; in React Native the context comes from the instance manager,
        // is built in the background, and may still be null.
        if (reactContext == null) {
            reactContext = new ReactApplicationContext(application);
            for (ReactPackage reactPackage : getPackages()) {
                reactContext.addNativeModules(reactPackage.createNativeModules(reactContext));
            }
        }
        return reactContext;
    }
}
