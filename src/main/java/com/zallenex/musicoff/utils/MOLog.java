/*
 * Logging hooks whose methods all have empty bodies, so every call made to them does nothing.
 */
package com.zallenex.musicoff.utils;

/**
 * Log, disabled in this build
 */
public class MOLog {
  public static final String TAG = "Music Off";

  public static void d(Object object, String log) {
  }

  public static void e(Object object, String log) {
  }

  public static void d(String log) {
  }

  public static void e(String log) {
  }
}
