/*
 * Exposes native helpers to React Native JavaScript: FirebaseAnalytics logging, a shared
 * translation table, constants read by reflection from a supplied class, a process kill, and a
 * two-button native alert whose clicks return to JavaScript as device events. The translation
 * table and the constants cache are static, so every module instance shares them. fetchI18n (from
 * JavaScript) and setI18n (from Java) each replace the whole table, and getI18n reads it.
 * getConstants fills its cache on the first call, from the class that CommonBridgePackage passed
 * to the constructor.
 */
package com.velretro.common.bridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import strings.StringDecryptor;

public class RNCommonBridgeModule extends ReactContextBaseJavaModule {
    
    private static final String EVENT_FOR_JS_ALERT_CALLBACK = null;
    public ReactApplicationContext reactContext;
    /**
     * Cached result of getConstants. Once set it is returned as is, so the constants come from the
     * first instance's class even if a later instance was given a different one.
     */
    private static Map<String, Object> build_constants;
    /**
     * Translation table shared by all instances. It is null until the first fetchI18n or setI18n
     * call; after that each call clears and refills the same map.
     */
    private static Map<String, Object> i18n;
    private Class buildConfigClass;
    /**
     * Static, yet reassigned by every constructor call, so logEvent, logScreen and setUserProperty
     * use whichever instance was stored last.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;

    static {
        // Runs once when the class is initialized, so it comes before any StringDecryptor.decrypt
        // call made by this class's methods; the argument is passed as given.
        StringDecryptor.init(RNCommonBridgeModule.class, 173);
    }

    public RNCommonBridgeModule(ReactApplicationContext reactContext, Class cls) {
        super(reactContext);
        this.reactContext = reactContext;
        this.buildConfigClass = cls;
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.reactContext);
    }

    /**
     * Turns a flat JSON object string into a Bundle for FirebaseAnalytics. It returns null for
     * null input or unparsable JSON. Only top-level String, Boolean, Integer, Long, Double and
     * Float values are copied; nested objects, arrays and JSON null are dropped silently. For
     * example, {"a":"x","n":3,"f":1.5} yields a string a, an int n (org.json parses 3 as Integer)
     * and a double f.
     */
    private Bundle bundleFromJson(String json) {
        if (json == null) {
            return null;
        }
        try {
            Bundle bundle = new Bundle();
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            if (keys != null) {
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = jsonObject.get(key);
                    if (value instanceof String) {
                        bundle.putString(key, jsonObject.getString(key));
                    } else if (value instanceof Boolean) {
                        bundle.putBoolean(key, jsonObject.getBoolean(key));
                    } else if (value instanceof Integer) {
                        bundle.putInt(key, jsonObject.getInt(key));
                    } else if (value instanceof Long) {
                        bundle.putLong(key, jsonObject.getLong(key));
                    } else if (value instanceof Double) {
                        bundle.putDouble(key, jsonObject.getDouble(key));
                    } else if (value instanceof Float) {
                        bundle.putFloat(key, ((Float) value).floatValue());
                    }
                }
            }
            // Every conversion is logged at debug level, including all parameter values.
            Log.d(getName(), StringDecryptor.decrypt(661) + bundle.toString());
            return bundle;
        } catch (JSONException e) {
            // Only JSONException is caught. The null return makes logEvent send the event without
            // parameters.
            Log.e(getName(), StringDecryptor.decrypt(662), e);
            return null;
        }
    }

    /**
     * Rounds density-scaled dp to the nearest pixel by adding 0.5 before the int cast. With
     * density 2.75, 7dp gives 19.25 + 0.5 = 19.75, which becomes 19; 15dp gives 41.25 + 0.5 =
     * 41.75, which becomes 41.
     */
    public static int dip2px(Context context, float dp) {
        return (int) (0.5f + (context.getResources().getDisplayMetrics().density * dp));
    }

    /**
     * Falls back to defaultValue when the table is missing or empty, when the key is absent or
     * maps to null, or when the value's text is shorter than two characters. So a one-character
     * translation such as "X" is never returned.
     */
    public static String getI18n(String key, String defaultValue) {
        String text;
        if (!(i18n == null || i18n.isEmpty() || i18n.get(key) == null)) {
            text = i18n.get(key).toString();
            if (text.length() > 1) {
                return text;
            }
        }
        return defaultValue;
    }

    /**
     * Java-side twin of fetchI18n. Both create the table lazily and replace all entries, so keys
     * from an earlier call do not survive.
     */
    public static void setI18n(HashMap<String, Object> hashMap) {
        if (i18n == null) {
            i18n = new HashMap();
        }
        i18n.clear();
        i18n.putAll(hashMap);
    }

    @ReactMethod
    public void exitApp() {
        // Ends the app's own process at once; no activity lifecycle callbacks or JavaScript
        // cleanup run first.
        Process.killProcess(Process.myPid());
    }

    @ReactMethod
    public void fetchI18n(ReadableMap readableMap) {
        // toHashMap turns the JavaScript object into Java values; getI18n later reads each one
        // through toString.
        HashMap<String, Object> hashMap = readableMap.toHashMap();
        if (i18n == null) {
            i18n = new HashMap();
        }
        i18n.clear();
        i18n.putAll(hashMap);
    }

    @Override
    public Map<String, Object> getConstants() {
        // Each declared field of the class is read with field.get(null), which yields the static
        // value. A field that cannot be accessed, such as a private one, throws
        // IllegalAccessException, which is only logged as a warning, and that field is left out of
        // the map.
        if (build_constants != null) {
            return build_constants;
        }
        Map constants = new HashMap();
        for (Field field : this.buildConfigClass.getDeclaredFields()) {
            try {
                constants.put(field.getName(), field.get(null));
            } catch (IllegalAccessException e) {
                Log.w(getName(), StringDecryptor.decrypt(663) + field.getName());
            }
        }
        build_constants = constants;
        return build_constants;
    }

    @ReactMethod
    public void logEvent(String eventName, String paramsJson) {
        // A null or malformed paramsJson becomes a null bundle through bundleFromJson, and the
        // event is still logged.
        this.mFirebaseAnalytics.logEvent(eventName, bundleFromJson(paramsJson));
    }

    @ReactMethod
    public void logScreen(final String screenName) {
        // Nothing is logged while no activity is current.
        Activity activity = this.reactContext.getCurrentActivity();
        if (activity == null) {
            return;
        }
        // setCurrentScreen must run on the main thread, so the call is posted there. The current
        // activity is looked up again inside the runnable, so it reports whichever activity is
        // current when the runnable runs.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RNCommonBridgeModule.this.mFirebaseAnalytics.setCurrentScreen(RNCommonBridgeModule.this.reactContext.getCurrentActivity(), screenName, null);
            }
        });
    }

    /**
     * Emits through the RCTDeviceEventEmitter of the context passed in, not this.reactContext;
     * JavaScript receives it through DeviceEventEmitter under eventName.
     */
    public void sendEvent(ReactContext reactContext, String eventName, WritableMap params) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }

    @ReactMethod
    public void setUserProperty(String name, String value) {
        // A null value clears the user property in Firebase.
        this.mFirebaseAnalytics.setUserProperty(name, value);
    }

    @ReactMethod
    public void showNativeAlert(String title, String message, String negativeText, String positiveText, final String callbackId) {
        // Skipped while no activity is current, as the dialog needs one to show in.
        if (getCurrentActivity() == null) {
            return;
        }
        int smallPadding = dip2px(getCurrentActivity(), 7.0f);
        int largePadding = dip2px(getCurrentActivity(), 15.0f);
        TextView titleView = new TextView(getCurrentActivity());
        titleView.setText(title);
        titleView.setPadding(smallPadding, largePadding, smallPadding, smallPadding);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.BLACK);
        titleView.setTypeface(null, Typeface.BOLD);
        titleView.setTextSize(18.0f);
        // Tagging the views with ids from ViewIds lets them be found through findViewById.
        titleView.setId(ViewIds.tv_title);
        TextView messageView = new TextView(getCurrentActivity());
        messageView.setText(message);
        messageView.setTextColor(Color.BLACK);
        messageView.setPadding(largePadding, smallPadding, largePadding, smallPadding);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextSize(16.0f);
        messageView.setId(ViewIds.tv_msg);
        // Both buttons fill and emit this one map. Each click puts callbackId, which JavaScript
        // uses to match the answer to its call because the method returns nothing, together with
        // an action value for the button pressed.
        final WritableMap params = Arguments.createMap();
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // The event name and map keys are fetched at click time; JavaScript must listen
                // under that name and read those same keys.
                String eventName = StringDecryptor.decrypt(3420);
                String actionKey = StringDecryptor.decrypt(3421);
                String callbackIdKey = StringDecryptor.decrypt(3422);
                // Any other button sends nothing.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    params.putString(callbackIdKey, callbackId);
                    params.putString(actionKey, StringDecryptor.decrypt(3423));
                    RNCommonBridgeModule.this.reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
                    dialogInterface.dismiss();
                }
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    params.putString(callbackIdKey, callbackId);
                    params.putString(actionKey, StringDecryptor.decrypt(3424));
                    RNCommonBridgeModule.this.reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
                    dialogInterface.dismiss();
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(getCurrentActivity());
        builder.setCustomTitle(titleView);
        builder.setView(messageView);
        builder.setCancelable(true);
        builder.setPositiveButton(positiveText, clickListener);
        builder.setNegativeButton(negativeText, clickListener);
        // This later call overrides the earlier setCancelable(true). The back key and outside taps
        // cannot close the dialog, so every close goes through a button and JavaScript always
        // hears back.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        // The buttons are created only while show() runs, so getButton must come after it; called
        // earlier it returns null.
        dialog.show();
        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        positiveButton.setId(ViewIds.btn_positive);
        negativeButton.setId(ViewIds.btn_negative);
        // Assumes the button row is a LinearLayout. The positive button's params object gets
        // weight 10 and is then shared by both buttons, giving them equal weight in that row.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) positiveButton.getLayoutParams();
        layoutParams.weight = 10.0f;
        positiveButton.setLayoutParams(layoutParams);
        negativeButton.setLayoutParams(layoutParams);
    }

    @Override
    public String getName() {
        // The name JavaScript uses to reach this module; it also serves as the log tag throughout.
        return StringDecryptor.decrypt(664);
    }
}
