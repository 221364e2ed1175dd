/*
 * Reads and switches Wi-Fi and mobile data for the radio-off phase, through the system WifiManager
 * and TelephonyManager, which it looks up again on each call.
 */
package com.zallenex.musicoff.services.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * Wi-Fi and mobile data on and off, for the radio-off phase.
 */
public class AirplaneUtil {

  public static boolean isWifiEnabled(Context context) {
    return getWifiManager(context).isWifiEnabled();
  }

  public static void setWifiEnabled(Context context, boolean enabled) {
    getWifiManager(context).setWifiEnabled(enabled);
  }

  /**
   * Without phone-state permission this read fails, and MOServiceTest uses that to force an error
   * midway through the sequence.
   */
  public static boolean isMobileDataEnabled(Context context) {
    return getTelephonyManager(context).isDataEnabled();
  }

  public static void setMobileDataEnabled(Context context, boolean enabled) {
    getTelephonyManager(context).setDataEnabled(enabled);
  }

  private static WifiManager getWifiManager(Context context) {
    // The Wi-Fi manager is taken from the application context, while the telephony manager uses
    // the given context as it is.
    return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
  }

  private static TelephonyManager getTelephonyManager(Context context) {
    return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
  }
}
