/*
 * Exercises the common bridge module by name through the React context's callMethod, the way
 * JavaScript would. Its constants mirror BuildConfig, and fetchI18n replaces the static
 * translation table. logEvent, logScreen and setUserProperty leave lines under the
 * FirebaseAnalytics log tag. showNativeAlert shows a two-button dialog and emits the pressed
 * button back as an event, and exitApp kills the process. Calls that need an activity are first
 * made before any is launched, to check that they are skipped.
 */
package com.velretro.common.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.velretro.BuildConfig;
import com.velretro.MainActivity;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import strings.StringDecryptor;

/** The common bridge module, called as JavaScript calls it: by its name, through the app's context. */
@RunWith(RobolectricTestRunner.class)
public class RNCommonBridgeModuleTest {
    /**
     * The module's registered name, the same number MainActivityTest looks up.
     */
    private static final String MODULE = StringDecryptor.decrypt(664);
    private ReactContext context;

    @Before
    public void start() {
        // The application's host has already built this context, and each test reads it from the
        // host.
        context = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactContext();
    }

    private String analyticsLog() {
        // Only the first line under the tag is read, so tests clear ShadowLog between calls.
        return ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg;
    }

    @Test
    public void constantsAreEveryBuildConfigFieldBuiltOnce() throws Exception {
        ReactContextBaseJavaModule module = (ReactContextBaseJavaModule) context.getNativeModule(MODULE);
        Map<String, Object> constants = module.getConstants();
        // There is one constant for each declared BuildConfig field and no more, and each value
        // equals that static field's value.
        assertEquals(BuildConfig.class.getDeclaredFields().length, constants.size());
        for (Field field : BuildConfig.class.getDeclaredFields()) {
            assertEquals(field.get(null), constants.get(field.getName()));
            assertTrue(constants.containsKey(field.getName()));
        }
        // A second call returns the same map object, so the constants are built only once.
        assertSame(constants, module.getConstants());
    }

    @Test
    public void i18nFromJsReplacesTheTableAndFallsBack() throws Throwable {
        WritableNativeMap first = new WritableNativeMap();
        first.putString("old", "Old text");
        // The first table is loaded, then replaced as a whole by the second instead of merged.
        context.callMethod(MODULE, "fetchI18n", first);
        WritableNativeMap table = new WritableNativeMap();
        table.putString("title", "Hello");
        table.putString("short", "x");
        context.callMethod(MODULE, "fetchI18n", table);

        assertEquals("Hello", RNCommonBridgeModule.getI18n("title", "default"));
        // "old" came only from the first table, so after the second call it falls back to the
        // default.
        assertEquals("default", RNCommonBridgeModule.getI18n("old", "default"));
        // A stored value of just "x" also gives the default.
        assertEquals("default", RNCommonBridgeModule.getI18n("short", "default"));
        // An empty table clears every entry.
        context.callMethod(MODULE, "fetchI18n", new WritableNativeMap());
        assertEquals("default", RNCommonBridgeModule.getI18n("title", "default"));
    }

    @Test
    public void analyticsGetEventsScreensAndUserProperties() throws Throwable {
        // Flat string, boolean, integer and decimal values go into the event's Bundle; the nested
        // object is left out.
        context.callMethod(MODULE, "logEvent", "purchase",
                "{\"item\":\"ring\",\"gift\":true,\"count\":2,\"price\":9.5,\"nested\":{\"a\":1}}");
        String logged = analyticsLog();
        assertTrue(logged, logged.startsWith("logEvent purchase Bundle["));
        for (String value : new String[] {"item=ring", "gift=true", "count=2", "price=9.5"}) {
            assertTrue(logged, logged.contains(value));
        }
        assertFalse(logged, logged.contains("nested"));

        ShadowLog.clear();
        // Text that is not JSON still logs the event, with a null Bundle.
        context.callMethod(MODULE, "logEvent", "opened", "{not json");
        assertEquals("logEvent opened null", analyticsLog());

        ShadowLog.clear();
        context.callMethod(MODULE, "logScreen", "Splash"); // no activity yet: skipped
        Robolectric.setupActivity(MainActivity.class);
        // With an activity present, the screen is logged with the activity's class name; the
        // looper run lets the call on the UI thread happen.
        context.callMethod(MODULE, "logScreen", "Home");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("setCurrentScreen MainActivity Home null", analyticsLog());

        ShadowLog.clear();
        context.callMethod(MODULE, "setUserProperty", "tier", "gold");
        // The property is logged as name=value.
        assertEquals("setUserProperty tier=gold", analyticsLog());
    }

    @Test
    public void nativeAlertSendsThePressedButtonToJs() throws Throwable {
        context.callMethod(MODULE, "showNativeAlert", "Title", "Message", "No", "Yes", "early");
        assertNull(ShadowAlertDialog.getLatestAlertDialog()); // no activity yet: skipped
        Robolectric.setupActivity(MainActivity.class);
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE};
        // StringDecryptor numbers of the action names expected for the positive and negative
        // button, in the same order as buttons.
        int[] actions = {3423, 3424};
        for (int i = 0; i < buttons.length; i++) {
            // The negative label is passed before the positive one: "No", then "Yes"; the last
            // argument is the callback id sent back to JS.
            context.callMethod(MODULE, "showNativeAlert", "Title", "Message", "No", "Yes", "cb" + i);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertFalse(shadowOf(dialog).isCancelable());
            // The title and message are read from custom TextViews, not from the dialog's standard
            // title and message.
            assertEquals("Title", ((TextView) shadowOf(dialog).getCustomTitleView()).getText().toString());
            assertEquals("Message", ((TextView) shadowOf(dialog).getView()).getText().toString());
            assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

            dialog.getButton(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            // Each press emits exactly one event, so the list grows by one per loop.
            assertEquals(i + 1, context.getEmittedEvents().size());
            // The event name is numbered 3420, and its params hold the callback id under key 3422
            // and the button's action under key 3421.
            Map.Entry<String, Object> event = context.getEmittedEvents().get(i);
            assertEquals(StringDecryptor.decrypt(3420), event.getKey());
            WritableMap params = (WritableMap) event.getValue();
            assertEquals("cb" + i, params.getString(StringDecryptor.decrypt(3422)));
            assertEquals(StringDecryptor.decrypt(actions[i]), params.getString(StringDecryptor.decrypt(3421)));
        }
    }

    @Test
    public void exitAppEndsTheProcess() throws Throwable {
        context.callMethod(MODULE, "exitApp");
        // Robolectric's ShadowProcess records the killed pid instead of ending the test run.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
