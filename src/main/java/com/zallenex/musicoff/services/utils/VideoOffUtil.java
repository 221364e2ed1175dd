/*
 * Sends the user to the home screen to leave a playing video, unless a stored flag says the
 * music-off activity is on. The flag lives in a SharedPreferences handle that is loaded lazily and
 * shared by all callers under a lock, so the first call needs a non-null Context or the handle
 * stays null.
 */
package com.zallenex.musicoff.services.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.crashlytics.android.Crashlytics;

/**
 * Util for video off
 */
public class VideoOffUtil {

  // Shared Preference
  private static SharedPreferences mPref = null;
  private static final Object mSingletonLock = new Object();
  public static final String SHARED_PREFERENCE_NAME = "VideoOffUtil";

  /**
   * Video Off
   */
  public static void videoOff(Context context) {
    // When the flag is true nothing is started.
    if (!VideoOffUtil.getMusicOffOn(context)) {
      try {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // NEW_TASK is needed because the given context may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
      } catch (Exception e) {
        Crashlytics.logException(e);
      }
    }
  }

  /******************* Preferences for view **********************/
  private static SharedPreferences getInstance(Context context) {
    synchronized (mSingletonLock) {
      // Once the handle is cached, any later context, including null, is ignored.
      if (null != mPref) {
        return mPref;
      }

      if (context != null) {
        mPref = context.getSharedPreferences(
          SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
      }

      // Returns null if no handle was cached yet and context was null, making the callers below
      // throw a NullPointerException.
      return mPref;
    }
  }

  public static void setMusicOffOn(Context context, boolean on) {
    SharedPreferences.Editor editor = getInstance(context).edit();
    editor.putBoolean("musicOffActivityOn", on);
    // apply stores the value in memory at once and writes it to disk in the background.
    editor.apply();
  }

  public static boolean getMusicOffOn(Context context) {
    // Returns false when the flag was never written.
    return getInstance(context).getBoolean("musicOffActivityOn", false);
  }
}
