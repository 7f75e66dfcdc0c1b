// Stand-in (stubs/) for NetInfo's React Native package: its native side serves the JS app only.
package com.reactnativecommunity.netinfo;

import com.facebook.react.ReactPackage;

public class NetInfoPackage implements ReactPackage {
}
