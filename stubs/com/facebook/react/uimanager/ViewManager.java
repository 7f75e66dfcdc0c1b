// Stand-in (stubs/) for React Native's ViewManager, which packages may list; none here does.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
