package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for the Crashlytics crash-report client: no reachable registry serves it and its service
 * can't be had here. Each exception is written to the Android log instead.
 */
public class Crashlytics {
    public static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.e(TAG, "non-fatal exception", throwable);
    }
}
