package com.zallenex.musicoff.analytics;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the analytics service, which can't be had here: each screen and event is written to
 * the Android log instead.
 */
public class MOAnalytics {
    public static final String TAG = "MOAnalytics";

    public static void sendScreen(Activity activity, String screen) {
        Log.i(TAG, "screen: " + screen);
    }

    public static void sendEvent(Activity activity, String category, String action, String label) {
        Log.i(TAG, "event: " + category + " / " + action + " / " + label);
    }
}
