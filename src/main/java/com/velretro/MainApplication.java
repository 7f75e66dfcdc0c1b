package com.velretro;

import android.app.Application;

import com.velretro.common.bridge.CommonBridgePackage;
import com.velretro.network.NetworkPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.learnium.RNDeviceInfo.RNDeviceInfo;
import com.reactcommunity.rnlocalize.RNLocalizePackage;
import com.reactnativecommunity.netinfo.NetInfoPackage;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;

import dev.mcodex.RNSensitiveInfo.RNSensitiveInfoPackage;

import io.realm.react.RealmReactPackage;

import org.devio.rn.splashscreen.SplashScreenReactPackage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import protection.ProtectionBootstrap;
import protection.StringDecryptor;

/**
 * Main Application class
 * 
 * This class extends the Android Application class and implements
 * the ReactApplication interface for React Native integration.
 * 
 * It handles:
 * - React Native initialization
 * - SoLoader initialization for native libraries
 * - Configuration of React Native packages
 */
public class MainApplication extends Application implements ReactApplication {
  static {
    // Runs once when this class loads, before the reactNativeHost field is built and before
    // onCreate.
    ProtectionBootstrap.init();
  }
  /**
   * Configuration for the React Native host
   * This includes the packages that will be available to JavaScript via the bridge
   */
  private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
      static {
          // The anonymous host class has its own initializer, so init runs again when that class
          // first loads during field setup.
          ProtectionBootstrap.init();
      }

      @Override
      public boolean getUseDeveloperSupport() {
          return false;
      }

      /**
       * Specifies the packages to include in the React Native application
       * @return List of ReactPackage instances
       */
      @Override
      public List<ReactPackage> getPackages() {
          @SuppressWarnings("UnnecessaryLocalVariable")
          List<ReactPackage> packages = Arrays.asList(
                  new MainReactPackage(),
                  new NetInfoPackage(),
                  new CommonBridgePackage(BuildConfig.class),
                  new SplashScreenReactPackage(),
                  new RealmReactPackage(),
                  new NetworkPackage(),
                  new RNDeviceInfo(),
                  new RNLocalizePackage(),
                  new RNGestureHandlerPackage(),
                  new RNSensitiveInfoPackage()
          );
          // Arrays.asList has a fixed size; copying into an ArrayList lets callers add or remove
          // packages.
          return new ArrayList<>(packages);
      }

      @Override
      public String getJSBundleFile() {
          return null;
      }

      @Override
      public String getJSMainModuleName() {
          return StringDecryptor.decrypt(6162);
      }
  };

  /**
   * @return The ReactNativeHost that manages the React Native instance
   */
  @Override
  public ReactNativeHost getReactNativeHost() {
      // Always returns the single host built together with this application.
      return reactNativeHost;
  }

  /**
   * Initializes the application
   * This method is called when the application is starting
   */
  @Override
  public void onCreate() {
      // SoLoader must be initialized before React Native loads its native libraries.
      super.onCreate();
      // Initialize SoLoader for native libraries
        SoLoader.init(this, false);
  }
}
