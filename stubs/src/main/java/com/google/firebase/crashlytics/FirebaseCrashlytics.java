/*
 * Stands in for com.google.firebase.crashlytics.FirebaseCrashlytics (Firebase Crashlytics; the
 * served SDK needs a Firebase project's configuration and the Crashlytics build plugin, and it
 * sends reports to Firebase). Plain stand-in: recorded exceptions go to the log; nothing is sent.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        // No FirebaseApp needed here, unlike Crashlytics.
        return INSTANCE;
    }

    /** Records a caught exception as a non-fatal issue. */
    public void recordException(Throwable throwable) {
        Log.w("FirebaseCrashlytics", "Non-fatal exception recorded", throwable);
    }
}
