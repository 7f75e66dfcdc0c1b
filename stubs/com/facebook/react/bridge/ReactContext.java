// Stand-in (stubs/) for React Native's ReactContext. In place of the JS engine it holds the
// native modules by JS name, calls their @ReactMethod methods as JavaScript would, and keeps the
// events sent to JavaScript, in order, for the JavaScript side to read.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReactContext extends ContextWrapper {
    private final Map<String, NativeModule> nativeModules = new LinkedHashMap<>();
    private final List<Map.Entry<String, Object>> emittedEvents = new ArrayList<>();
    private final DeviceEventManagerModule.RCTDeviceEventEmitter eventEmitter =
            (eventName, data) -> emittedEvents.add(new AbstractMap.SimpleEntry<>(eventName, data));
    private Activity currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public <T> T getJSModule(Class<T> jsInterface) {
        // Any interface but RCTDeviceEventEmitter fails the cast here; React Native returns a
        // proxy for the asked JS module.
        return jsInterface.cast(eventEmitter);
    }

    /** Events sent to JavaScript, oldest first: name and data. */
    public List<Map.Entry<String, Object>> getEmittedEvents() {
        return emittedEvents;
    }

    public void addNativeModules(List<NativeModule> modules) {
        for (NativeModule module : modules) {
            // A later module with the same name replaces the earlier one here; React Native throws
            // unless the module allows overriding.
            nativeModules.put(module.getName(), module);
        }
    }

    public Set<String> getNativeModuleNames() {
        return nativeModules.keySet();
    }

    public NativeModule getNativeModule(String name) {
        return nativeModules.get(name);
    }

    /** Calls a module's @ReactMethod by name, as a call from JavaScript does. */
    public void callMethod(String moduleName, String methodName, Object... args) throws Throwable {
        NativeModule module = getNativeModule(moduleName);
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)) {
                try {
                    method.invoke(module, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                return;
            }
        }
        throw new NoSuchMethodException(moduleName + "." + methodName);
    }
}
