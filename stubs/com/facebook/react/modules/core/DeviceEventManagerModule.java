// Stand-in (stubs/) for React Native's DeviceEventManagerModule: its emitter sends events to
// JavaScript (here: ReactContext keeps them).
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
