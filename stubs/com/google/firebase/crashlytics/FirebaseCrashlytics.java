// Stand-in (stubs/) for Firebase Crashlytics, whose remote service can't be reached here: each
// call is written to logcat under the SDK's name with what it was given.
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {
    public static FirebaseCrashlytics getInstance() {
        // New each call, unlike the SDK's singleton.
        return new FirebaseCrashlytics();
    }

    public void log(String message) {
        Log.i("FirebaseCrashlytics", message);
    }
}
