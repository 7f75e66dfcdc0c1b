// Stand-in (stubs/) for React Native's ReactApplication: the app's Application hands out its host.
package com.facebook.react;

public interface ReactApplication {
    /** The app's one React Native host. */
    ReactNativeHost getReactNativeHost();
}
