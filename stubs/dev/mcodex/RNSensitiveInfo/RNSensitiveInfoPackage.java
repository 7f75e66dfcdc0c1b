// Stand-in (stubs/) for the sensitive info library's React Native package: its native side serves the JS app only.
package dev.mcodex.RNSensitiveInfo;

import com.facebook.react.ReactPackage;

public class RNSensitiveInfoPackage implements ReactPackage {
}
