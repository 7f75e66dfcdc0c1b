// Stand-in (stubs/) for the localize library's React Native package: its native side serves the JS app only.
package com.reactcommunity.rnlocalize;

import com.facebook.react.ReactPackage;

public class RNLocalizePackage implements ReactPackage {
}
