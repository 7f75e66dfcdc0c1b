/*
 * Tests how MainActivity turns protection events into dialogs. A positive detection from five
 * event types shows an alert that cannot be cancelled, with its message from the i18n table or a
 * built-in text, while other events and negative results show nothing. It also launches the
 * activity with test-keys build tags and checks both the warnings shown at launch and the exit
 * dialog that follows ten seconds later.
 */
package com.velretro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velretro.common.bridge.RNCommonBridgeModule;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import protection.EmulatorEvent;
import protection.ExecutionEvent;
import protection.InsecureProcessEvent;
import protection.MemoryActiveEvent;
import protection.MemoryDumpEvent;
import protection.MemoryProcessScanEvent;
import protection.RootEvent;
import protection.SecurityEvent;
import protection.TamperScanEvent;
import strings.StringDecryptor;

/** The security warnings and the rooted-device exit dialog of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class SecurityWarningsTest {

    @Before
    public void noTranslations() {
        // The i18n table is static and shared across tests and activities, so it is emptied before
        // each test to keep the built-in texts.
        RNCommonBridgeModule.setI18n(new HashMap<>());
    }

    @Test
    public void detectedThreatsShowAWarningTheOthersNothing() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        HashMap<String, Object> i18n = new HashMap<>();
        // Only the root warning gets a translation, under the key numbered 4195; the other cases
        // expect the built-in texts.
        i18n.put(StringDecryptor.decrypt(4195), "Rooted device");
        RNCommonBridgeModule.setI18n(i18n);
        Object[][] cases = {
                {new MemoryProcessScanEvent(true), StringDecryptor.decrypt(4194)},
                {new RootEvent(true), "Rooted device"},
                {new InsecureProcessEvent(true), StringDecryptor.decrypt(4198)},
                {new EmulatorEvent(true), StringDecryptor.decrypt(4200)},
                {new TamperScanEvent(true), StringDecryptor.decrypt(4202)},
        };
        for (Object[] c : cases) {
            // All cases run on the same activity; each dialog is closed with its positive button,
            // and the looper run lets the dismissal take effect before the next case.
            activity.onSecurityEvent((SecurityEvent) c[0]);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The warning can be closed only with its button, not with back or an outside touch.
            assertFalse(shadowOf(dialog).isCancelable());
            assertEquals(c[1], ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
        }

        // The dialog count before the silent cases; any dialog they showed would raise it.
        int shown = ShadowDialog.getShownDialogs().size();
        // ExecutionEvent, MemoryActiveEvent and MemoryDumpEvent show nothing even when detected,
        // and RootEvent and EmulatorEvent show nothing when not detected.
        for (SecurityEvent event : Arrays.asList(new ExecutionEvent(true), new MemoryActiveEvent(true),
                new MemoryDumpEvent(true), new RootEvent(false), new EmulatorEvent(false))) {
            activity.onSecurityEvent(event);
        }
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void launchShowsTheMonitorsFindings() {
        // Robolectric's build tags are set before launch so the activity sees them while starting.
        ShadowBuild.setTags("test-keys");
        Robolectric.setupActivity(MainActivity.class);
        List<String> warnings = new ArrayList<>();
        // The built-in warning texts are the even numbers from 4194 to 4202, the same five the
        // first test expects.
        for (int id = 4194; id <= 4202; id += 2) {
            warnings.add(StringDecryptor.decrypt(id));
        }
        List<String> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only AlertDialogs are collected; other dialog types are skipped.
            if (dialog instanceof AlertDialog) {
                shown.add(((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            }
        }
        // The text numbered 4196 must appear, and every warning shown must be one of the five;
        // which others appear depends on what the checks find under Robolectric.
        assertTrue(shown.contains(StringDecryptor.decrypt(4196)));
        assertTrue(warnings.containsAll(shown));
    }

    @Test
    public void rootedDeviceGetsTheExitDialogAfterTenSeconds() {
        ShadowBuild.setTags("test-keys");
        // Launching takes some of Robolectric's clock: the dialog is due 10 s after onCreate ran.
        long launching = SystemClock.uptimeMillis();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        long launched = SystemClock.uptimeMillis();
        // onCreate ran no earlier than launching, so launching + 9999 is always before the dialog
        // is due.
        idleUntil(launching + 9999);
        assertNull(exitDialog());

        // onCreate ran before setupActivity returned, so launched + 10000 is at or after the due
        // time.
        idleUntil(launched + 10000);
        AlertDialog dialog = exitDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        // The exit dialog's button carries the text numbered 4190, and clicking it finishes the
        // activity.
        assertEquals(StringDecryptor.decrypt(4190),
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    private static void idleUntil(long uptimeMillis) {
        // idleFor takes a duration, so the target uptime is turned into the time left from now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(uptimeMillis - SystemClock.uptimeMillis()));
    }

    private static AlertDialog exitDialog() {
        // Searches every dialog shown, open or not, by its message text; dialogs without a message
        // view are skipped, and null means none matched.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            if (message != null && message.getText().toString().equals(StringDecryptor.decrypt(4189))) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }
}
