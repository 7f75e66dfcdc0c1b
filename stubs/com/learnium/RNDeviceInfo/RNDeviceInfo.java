// Stand-in (stubs/) for the device info library's React Native package: its native side serves the JS app only.
package com.learnium.RNDeviceInfo;

import com.facebook.react.ReactPackage;

public class RNDeviceInfo implements ReactPackage {
}
