/*
 * Checks under Robolectric that the application starts its protection layer, SoLoader and React
 * Native host, that MainActivity shows a splash dialog and a secure full-screen window holding a
 * gesture-enabled React root view, and that touch events dispatched to the activity are logged and
 * still reach the views. Expected tags, messages and module names come from StringDecryptor by
 * number and are only compared with each other.
 */
package com.velretro;

import static app.gesture.Touches.event;
import static app.gesture.Touches.second;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.soloader.SoLoader;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import protection.ProtectionBootstrap;
import strings.StringDecryptor;

/** The app's start, its main screen and touch logging, as Robolectric launches them. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void appStartsWithItsPackagesAndModules() {
        // Robolectric creates the application before each test, so its start work has already run
        // here.
        assertTrue(ProtectionBootstrap.isInitialized());
        assertTrue(SoLoader.isInitialized());
        ReactNativeHost host = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost();
        // Ten ReactPackages are registered; adding or removing one changes this count.
        assertEquals(10, host.getPackages().size());
        ReactContext context = host.getReactContext();
        // Modules are looked up under the registered names that StringDecryptor returns for these
        // numbers; 664 is also the module the bridge test calls.
        assertNotNull(context.getNativeModule(StringDecryptor.decrypt(664)));
        assertNotNull(context.getNativeModule(StringDecryptor.decrypt(4933)));
    }

    @Test
    public void mainScreenIsSecureFullScreenAndShowsTheRootView() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        // The first dialog shown during setup is the splash, and it is still open when
        // setupActivity returns.
        Dialog splash = ShadowDialog.getShownDialogs().get(0);
        assertTrue(splash.isShowing());
        assertNotNull(splash.findViewById(android.R.id.content));
        int flags = activity.getWindow().getAttributes().flags;
        // FLAG_SECURE keeps the window's content out of screenshots and non-secure displays.
        assertTrue((flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0);
        // Exactly these two flags, so the content lays out behind the transparent status bar.
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN,
                activity.getWindow().getDecorView().getSystemUiVisibility());
        assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content view drops touches while another window covers it.
        assertTrue(content.getFilterTouchesWhenObscured());
        ReactRootView root = (ReactRootView) content.getChildAt(0);
        assertTrue(root instanceof RNGestureHandlerEnabledRootView);
        // The background must be a ColorDrawable, or the cast throws ClassCastException.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) root.getBackground()).getColor());
        assertEquals(activity.getMainComponentName(), root.getJSModuleName());
    }

    @Test
    public void touchesAreLoggedAndPassedOn() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewGroup content = activity.findViewById(android.R.id.content);
        boolean[] consume = {true};
        int[] received = {0};
        // The listener counts events that reach the root view and returns consume[0] to decide
        // whether it takes them.
        content.getChildAt(0).setOnTouchListener((view, event) -> {
            received[0]++;
            return consume[0];
        });

        activity.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 0, 5, 5));
        activity.dispatchTouchEvent(event(second(MotionEvent.ACTION_POINTER_DOWN), 0, 5, 5, 9, 9));
        assertEquals(2, received[0]);
        // The second entry logs the pointer-down action's raw value, 261, i.e. 5 plus index 1
        // shifted by 8; the activity's onTouchEvent tag stays empty while the view consumes
        // events.
        assertEquals(StringDecryptor.decrypt(4191) + "261",
                ShadowLog.getLogsForTag(StringDecryptor.decrypt(4192)).get(1).msg);
        assertTrue(ShadowLog.getLogsForTag(StringDecryptor.decrypt(4204)).isEmpty());

        // A touch that no view consumes reaches the activity's own onTouchEvent.
        consume[0] = false;
        activity.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 0, 5, 5));
        // With the view declining the event, ACTION_DOWN, whose value is 0, is logged under the
        // activity's onTouchEvent tag.
        assertEquals(StringDecryptor.decrypt(4203) + "0",
                ShadowLog.getLogsForTag(StringDecryptor.decrypt(4204)).get(0).msg);
    }

    /**
     * Compares the first entry under a tag with a prefix plus action text, with the tag and prefix
     * given as StringDecryptor numbers.
     */
    private static void assertLogged(int tagId, int prefixId, String action) {
        ShadowLog.LogItem item = ShadowLog.getLogsForTag(StringDecryptor.decrypt(tagId)).get(0);
        assertEquals(StringDecryptor.decrypt(prefixId) + action, item.msg);
    }
}
