// Stand-in (stubs/) for the gesture handler library's React Native package: its native side serves the JS app only.
package com.swmansion.gesturehandler.react;

import com.facebook.react.ReactPackage;

public class RNGestureHandlerPackage implements ReactPackage {
}
