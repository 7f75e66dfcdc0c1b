/*
 * Launches MainActivity under Robolectric as a runnable check instead of an assertion test. It
 * drains the main looper, then prints the React root view's class and JS module name, whether the
 * window is secure, each dialog still showing with its message if it has one, and the loaded
 * native module names. It passes as long as nothing throws.
 */
package com.velretro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactRootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as Android does (README: the start command) and prints what the screen holds.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Running all pending main-looper work first lets work posted during start-up finish
        // before the screen is read.
        shadowOf(activity.getMainLooper()).idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Throws ClassCastException if the content's first child is not a ReactRootView.
        ReactRootView root = (ReactRootView) content.getChildAt(0);
        System.out.println("content view: " + root.getClass().getName()
                + ", started for component " + root.getJSModuleName());
        System.out.println("secure window: "
                + ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dismissed dialogs stay in the shadow's list, so only those still showing are
            // printed; the message is null for dialogs without the standard message view.
            if (dialog.isShowing()) {
                TextView message = dialog.findViewById(android.R.id.message);
                System.out.println("dialog showing: " + dialog.getClass().getName()
                        + (message != null ? ", message " + message.getText() : ""));
            }
        }
        System.out.println("native modules: "
                + ((ReactApplication) activity.getApplication()).getReactNativeHost().getReactContext().getNativeModuleNames());
    }
}
