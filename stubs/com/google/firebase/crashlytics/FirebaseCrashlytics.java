// Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics, not served). Nothing is sent:
// setUserId and recordException write to android.util.Log with tag "FirebaseCrashlytics"
// (recordException at level ERROR with the exception's stack trace).
package com.google.firebase.crashlytics;

import android.util.Log;

import androidx.annotation.NonNull;

public class FirebaseCrashlytics {
    public static final String TAG = "FirebaseCrashlytics";

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    @NonNull
    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setUserId(@NonNull String identifier) {
        Log.i(TAG, "setUserId: " + identifier);
    }

    public void recordException(@NonNull Throwable throwable) {
        if (throwable == null) {
            Log.w(TAG, "recordException: null throwable ignored");
            return;
        }
        Log.e(TAG, "recordException: " + throwable, throwable);
    }
}
