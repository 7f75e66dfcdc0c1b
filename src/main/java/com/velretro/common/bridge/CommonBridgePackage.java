/*
 * Registers one native module with React Native. The class handed to the constructor is kept and
 * passed to each RNCommonBridgeModule that createNativeModules builds, and no view managers are
 * supplied.
 */
package com.velretro.common.bridge;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommonBridgePackage implements ReactPackage {
    /**
     * Class whose declared fields RNCommonBridgeModule.getConstants reads by reflection; the
     * package passes it on and never inspects it itself.
     */
    private Class buildConfigClass;

    public CommonBridgePackage(Class cls) {
        this.buildConfigClass = cls;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
        List<NativeModule> modules = new ArrayList();
        modules.add(new RNCommonBridgeModule(reactApplicationContext, this.buildConfigClass));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        return Collections.emptyList();
    }
}
