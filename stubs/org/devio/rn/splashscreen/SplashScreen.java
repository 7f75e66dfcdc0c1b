// Stand-in (stubs/) for the splash screen library: shows the app's launch_screen layout in a
// dialog over the activity.
package org.devio.rn.splashscreen;

import android.app.Activity;
import android.app.Dialog;

public class SplashScreen {
    /**
     * Runs on the caller's thread here; the library's show uses the UI thread.
     */
    public static void show(Activity activity, boolean fullScreen) {
        Dialog dialog = new Dialog(activity, fullScreen
                ? android.R.style.Theme_Black_NoTitleBar_Fullscreen
                : android.R.style.Theme_Black_NoTitleBar);
        dialog.setContentView(activity.getResources()
                .getIdentifier("launch_screen", "layout", activity.getPackageName()));
        dialog.setCancelable(false);
        dialog.show();
    }
}
