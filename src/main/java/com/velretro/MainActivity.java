package com.velretro;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.velretro.common.bridge.RNCommonBridgeModule;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;
import com.scottyab.rootbeer.RootBeer;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

import org.devio.rn.splashscreen.SplashScreen;

import protection.EmulatorEvent;
import protection.ExecutionEvent;
import protection.InsecureProcessEvent;
import protection.MemoryActiveEvent;
import protection.MemoryDumpEvent;
import protection.MemoryProcessScanEvent;
import protection.RootEvent;
import protection.SecurityEvent;
import protection.SecurityEventListener;
import protection.SecurityMonitor;
import protection.StringDecryptor;
import protection.TamperScanEvent;
import protection.WindowFlagHelper;

/**
 * Main Activity of the application
 * 
 * This activity extends {@link ReactActivity} and serves as the container for the React Native
 * content.
 *
 * Security Integration:
 * - Receives security events and displays warnings to users via dialogs
 * - Implements secure window flags (FLAG_SECURE to prevent screenshots)
 * - Shows an exit dialog when the device is found to be rooted
 */
public class MainActivity extends ReactActivity implements SecurityEventListener {
    /**
     * Triggers the exit dialog display.
     *
     * @param activity The MainActivity instance
     */
    public static void triggerExitDialog(MainActivity activity) {
        // Static entry point used by the delayed runnable in onCreate.
        activity.showExitDialog();
    }

    /**
     * Sets secure window flags to prevent screenshots and screen recording.
     * Adds FLAG_SECURE to the window flags to protect sensitive content.
     */
    private void setSecureFlags() {
        Window window = getWindow();
        // Mask and value are both FLAG_SECURE, so only that bit changes.
        WindowFlagHelper.setFlags(window, 
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Initializes the security monitor, which reports to this activity.
     */
    private void initSecurityMonitor() {
        // This activity is passed as the listener, so events arrive in onSecurityEvent.
        SecurityMonitor.start(this, this);
    }
  
    /**
     * Displays an exit dialog with a message and OK button.
     * The dialog is not cancelable and exits the app when clicked.
     */
    private void showExitDialog() {
        // Dialog strings are fetched by numeric id and passed through getI18n.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder
                .setMessage(RNCommonBridgeModule.getI18n(StringDecryptor.decrypt(4188), StringDecryptor.decrypt(4189)))
                .setCancelable(false);
        String buttonKey = StringDecryptor.decrypt(4190);
        alertDialogBuilder
                .setPositiveButton(RNCommonBridgeModule.getI18n(buttonKey, buttonKey), (dialog, which) -> {
                    // finish() closes this activity.
                    finish();
                });
        alertDialogBuilder.show();
    }

    /**
     * Displays a simple message dialog.
     *
     * @param title The dialog title key
     * @param message The dialog message key
     */
    private void showMessageDialog(String title, String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder
                .setMessage(RNCommonBridgeModule.getI18n(title, message))
                .setCancelable(false);
        String buttonKey = StringDecryptor.decrypt(4187);
        alertDialogBuilder
                .setPositiveButton(RNCommonBridgeModule.getI18n(buttonKey, buttonKey), (dialog, which) -> {
                });
        alertDialogBuilder.show();
    }

    /**
     * Handles security events from the security monitor.
     *
     * It displays appropriate messages to the user based on the event type.
     *
     * @param event The security event that occurred
     */
    @Override
    public void onSecurityEvent(SecurityEvent event) {
        // A dialog appears only for the five types below and only when isDetected() is true.
        // EXECUTION, MEMORY_ACTIVE and MEMORY_DUMP show nothing. Each cast throws
        // ClassCastException if the event class does not match its type.
        switch (event.getType()) {
            case EXECUTION:
                ExecutionEvent detectExecutionEvent = (ExecutionEvent) event;
                break;
            case MEMORY_ACTIVE:
                MemoryActiveEvent detectMemoryActive = (MemoryActiveEvent) event;
                break;
            case MEMORY_DUMP:
                MemoryDumpEvent detectMemoryDump = (MemoryDumpEvent) event;
                break;
            case MEMORY_PROCESS_SCAN:
                MemoryProcessScanEvent detectMemoryProcessScan = (MemoryProcessScanEvent) event;
                if(detectMemoryProcessScan.isDetected()){
                    showMessageDialog(StringDecryptor.decrypt(4193), StringDecryptor.decrypt(4194));
                }
                break;
            case ROOT:
                RootEvent detectRoot = (RootEvent) event;
                if(detectRoot.isDetected()){
                    showMessageDialog(StringDecryptor.decrypt(4195), StringDecryptor.decrypt(4196));
                }
                break;
            case INSECURE_PROCESS:
                InsecureProcessEvent detectInsecureProcess = (InsecureProcessEvent) event;
                if(detectInsecureProcess.isDetected()){
                    showMessageDialog(StringDecryptor.decrypt(4197), StringDecryptor.decrypt(4198));
                }
                break;
            case EMULATOR:
                EmulatorEvent detectEmulator = (EmulatorEvent) event;
                if(detectEmulator.isDetected()){
                    showMessageDialog(StringDecryptor.decrypt(4199), StringDecryptor.decrypt(4200));
                }
                break;
            case TAMPER_SCAN:
                TamperScanEvent detectTamperScan = (TamperScanEvent) event;
                if(detectTamperScan.isDetected()){
                    showMessageDialog(StringDecryptor.decrypt(4201), StringDecryptor.decrypt(4202));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Intercepts and logs all touch events in the activity.
     * This method is called for every touch event before it's dispatched to child views.
     *
     * @param event The touch event
     * @return true to indicate the event was handled, false otherwise
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The raw action code includes the pointer index bits; a second pointer going down logs
        // 261 (index 1 shifted left 8, plus ACTION_POINTER_DOWN 5).
        String logMessage = StringDecryptor.decrypt(4191) + event.getAction();
        Log.d(StringDecryptor.decrypt(4192), logMessage);
        // The event must be passed on, or no view receives touches.
        return super.dispatchTouchEvent (event);
    }

    /**
     * Returns the component name passed to the ReactActivityDelegate.
     * 
     * @return The component name
     */
    @Override
    public String getMainComponentName() {
        return StringDecryptor.decrypt(4205);
    }
    
    /**
     * Creates the ReactActivityDelegate which will render the root of the React tree.
     * Uses a gesture-handler-enabled root view with a transparent background.
     * 
     * @return A ReactActivityDelegate instance
     */
    @Override
    public ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Override
            public ReactRootView createRootView() {
                // This root view lets gesture handlers registered from JavaScript receive touches;
                // the transparent background lets the window behind show through.
                RNGestureHandlerEnabledRootView view = new RNGestureHandlerEnabledRootView(MainActivity.this);
                view.setBackgroundColor(Color.TRANSPARENT);
                return view;
            }
        };
    }

    /**
     * Called when the activity is first created.
     * Initializes the splash screen, security features, and UI configuration.
     *
     * @param savedInstanceState Bundle containing the activity's previous state
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The splash screen is shown before super.onCreate so it covers the window while the React
        // content loads.
        SplashScreen.show(this, true);
        super.onCreate(savedInstanceState);
        // Set during onCreate so the window is covered from its first frame.
        setSecureFlags();

        // Portrait is forced only below API 26.
        if(Build.VERSION.SDK_INT < 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Window window = this.getWindow();
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Needed for setStatusBarColor to take effect. With LAYOUT_FULLSCREEN and a transparent
        // color, content draws under the status bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // Prevent Touch jacking
        MainActivity.this.findViewById(android.R.id.content).setFilterTouchesWhenObscured(true);
        // RootBeer root check
        RootBeer rootBeer = new RootBeer(this);
        // The exit dialog is scheduled only when isRooted() is true and DISABLE_ROOT_CHECK is false; the
        // Handler runs it on the main thread.
        if (rootBeer.isRooted() && !(BuildConfig.DISABLE_ROOT_CHECK)) {
            // Show exit dialog after 10 seconds
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // An activity destroyed in the meantime has no window left to show it in.
                    if (!isDestroyed()) {
                        triggerExitDialog(MainActivity.this);
                    }
                }
            }, 10000 /*10 sec delay */);
        }
        // Started last, once the window flags and the delayed check are in place.
        initSecurityMonitor();
    }

    /**
     * Intercepts and logs touch events at the activity level.
     * This method is called by the Android framework when a touch event occurs.
     *
     * @param motionEvent The motion event
     * @return true to indicate the event was handled, false otherwise
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent){
        // Same logging as dispatchTouchEvent, but reached only for touches that no view consumed.
        String logMessage = StringDecryptor.decrypt(4203) + motionEvent.getAction();
        Log.d(StringDecryptor.decrypt(4204), logMessage);
        return super.onTouchEvent(motionEvent);
    }
}
