/*
 * Gives the application a native library folder under its data folder before MainApplication's own
 * start runs.
 */
package com.velretro;

import java.io.File;

/**
 * The host's part of the start: a device always sets the native library folder that SoLoader
 * reads, Robolectric leaves it null. Robolectric runs this in place of MainApplication.
 */
public class TestMainApplication extends MainApplication {
    @Override
    public void onCreate() {
        // This must come before super.onCreate(), which starts SoLoader and reads this folder.
        getApplicationInfo().nativeLibraryDir = new File(getApplicationInfo().dataDir, "lib").getPath();
        super.onCreate();
    }
}
