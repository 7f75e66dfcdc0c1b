// Stand-in (stubs/) for the splash screen library's React Native package: its native side serves the JS app only.
package org.devio.rn.splashscreen;

import com.facebook.react.ReactPackage;

public class SplashScreenReactPackage implements ReactPackage {
}
