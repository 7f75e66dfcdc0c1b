/*
 * Builds the app's user agent from its package name, its installed version name, and the device's
 * Android release and model.
 */
package com.velretro.network.client.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class UserAgentProvider {

    /** The app's HTTP user agent, e.g. "com.velretro/1.0 (Android 15; Pixel 8)". */
    public static String getUserAgent(Context context) {
        String packageName = context.getPackageName();
        try {
            String version = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            return packageName + "/" + version + " (Android " + Build.VERSION.RELEASE + "; "
                    + Build.MODEL + ")";
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed, so a missing package info becomes an
            // unchecked error instead of a fallback value.
            throw new IllegalStateException(e);
        }
    }
}
