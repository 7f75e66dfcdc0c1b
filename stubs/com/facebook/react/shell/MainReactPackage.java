// Stand-in (stubs/) for React Native's core package; its modules serve the JS engine, not here.
package com.facebook.react.shell;

import com.facebook.react.ReactPackage;

public class MainReactPackage implements ReactPackage {
}
