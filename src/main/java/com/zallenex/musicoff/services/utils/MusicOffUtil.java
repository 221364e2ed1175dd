/*
 * Stops whatever audio is playing on the device by trying up to seven methods in turn on a
 * background thread: requesting audio focus, sending media-button stop and pause key events, and
 * broadcasting headset-unplug and audio-becoming-noisy intents. Before each method a fresh
 * isMusicPlaying check runs, so a method is sent only while the music stream is still active, and
 * after it the thread sleeps WAITING_TIME to give the player time to react. If sending the last
 * broadcast throws, sendRunningAppList reports the names of running processes to Crashlytics on
 * its own thread.
 */
package com.zallenex.musicoff.services.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.crashlytics.android.Crashlytics;
import com.zallenex.musicoff.utils.MOLog;

import java.util.Iterator;
import java.util.List;

/**
 * Turn Off Music
 * 7 steps for sure turn off
 */
public class MusicOffUtil {

  // Waiting time
  private static int WAITING_TIME = 7000;

  /**
   * Turn off music off with 7 ways
   */
  public static void musicOff(final Context context) {
    // The work runs on a new thread because the sequence can sleep six times WAITING_TIME (6 ×
    // 7000 ms = 42 seconds), which would otherwise block the caller.
    new Thread(new Runnable() {
      @Override
      public void run() {
        // Each off method catches its own exceptions, so only an interrupt during sleep or a
        // failure inside isMusicPlaying reaches the empty catch below, and that ends the remaining
        // steps silently.
        try {
          // Checked again before every step rather than once, so the later, more forceful methods
          // are skipped as soon as an earlier one has stopped playback.
          if (isMusicPlaying(context)) {
            off0(context);
            // The wait lets the player react before the next check; without it the next check
            // would probably still see music active and fire the next method at once.
            Thread.sleep(WAITING_TIME);
          }

          if (isMusicPlaying(context)) {
            off1(context);
            Thread.sleep(WAITING_TIME);
          }

          if (isMusicPlaying(context)) {
            off2(context);
            Thread.sleep(WAITING_TIME);
          }

          if (isMusicPlaying(context)) {
            off3(context);
            Thread.sleep(WAITING_TIME);
          }

          if (isMusicPlaying(context)) {
            off4(context);
            Thread.sleep(WAITING_TIME);
          }

          if (isMusicPlaying(context)) {
            off5(context);
            Thread.sleep(WAITING_TIME);
          }

          if (isMusicPlaying(context)) {
            // The last method has no wait after it because no check follows.
            off6(context);
          }
        } catch (Exception e) {
        }
      }
    }).start();
  }

  /**
   * Turn off music with request audio focus
   */
  private static void off0(Context context) {
    try {
      MOLog.e("Music Off : AUDIOFOCUS_GAIN");
      AudioManager audioManager =
        (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
      // Requesting full, permanent focus with no listener asks the current focus holder to give up
      // focus; players that honour focus loss pause or stop.
      audioManager.requestAudioFocus(null,
        AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    } catch (Exception e) {
      e.printStackTrace();
      Crashlytics.logException(e);
    }
  }

  /**
   * KEYCODE_MEDIA_STOP : ACTION_DOWN
   */
  private static void off1(Context context) {
    try {
      MOLog.e("Music Off : KEYCODE_MEDIA_STOP : ACTION_DOWN");
      // KeyEvent times use the uptimeMillis time base, so the same value serves as both the press
      // time and the event time.
      long eventtime = SystemClock.uptimeMillis();
      Intent downIntent =
        new Intent(Intent.ACTION_MEDIA_BUTTON, null);
      KeyEvent downEvent =
        new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_DOWN,
          KeyEvent.KEYCODE_MEDIA_STOP, 0);
      downIntent.putExtra(Intent.EXTRA_KEY_EVENT, downEvent);
      // Sent as an ordered broadcast with no required permission, so media-button receivers get it
      // one after another.
      context.sendOrderedBroadcast(downIntent, null);
    } catch (Exception e) {
      e.printStackTrace();
      Crashlytics.logException(e);
    }
  }

  /**
   * KEYCODE_MEDIA_STOP : ACTION_UP
   */
  private static void off2(Context context) {
    try {
      // Completes the stop key press begun in off1; it is sent only if music is still active after
      // the wait.
      MOLog.e("Music Off : KEYCODE_MEDIA_STOP : ACTION_UP");
      long eventtime = SystemClock.uptimeMillis();
      Intent upIntent =
        new Intent(Intent.ACTION_MEDIA_BUTTON, null);
      KeyEvent upEvent =
        new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_UP,
          KeyEvent.KEYCODE_MEDIA_STOP, 0);
      upIntent.putExtra(Intent.EXTRA_KEY_EVENT, upEvent);
      context.sendOrderedBroadcast(upIntent, null);
    } catch (Exception e) {
      e.printStackTrace();
      Crashlytics.logException(e);
    }
  }

  /**
   * KEYCODE_MEDIA_PAUSE : ACTION_DOWN
   */
  private static void off3(Context context) {
    try {
      // A pause key press is tried for players that ignore the stop key sent in off1 and off2.
      MOLog.e("Music Off : KEYCODE_MEDIA_PAUSE : ACTION_DOWN");
      long eventtime = SystemClock.uptimeMillis();
      Intent downIntent =
        new Intent(Intent.ACTION_MEDIA_BUTTON, null);
      KeyEvent downEvent =
        new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_DOWN,
          KeyEvent.KEYCODE_MEDIA_PAUSE, 0);
      downIntent.putExtra(Intent.EXTRA_KEY_EVENT, downEvent);
      context.sendOrderedBroadcast(downIntent, null);
    } catch (Exception e) {
      Crashlytics.logException(e);
    }
  }

  /**
   * KEYCODE_MEDIA_PAUSE : ACTION_UP
   */
  private static void off4(Context context) {
    try {
      // Completes the pause key press begun in off3.
      MOLog.e("Music Off : KEYCODE_MEDIA_PAUSE : ACTION_UP");
      long eventtime = SystemClock.uptimeMillis();
      Intent upIntent =
        new Intent(Intent.ACTION_MEDIA_BUTTON, null);
      KeyEvent upEvent =
        new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_UP,
          KeyEvent.KEYCODE_MEDIA_PAUSE, 0);
      upIntent.putExtra(Intent.EXTRA_KEY_EVENT, upEvent);
      context.sendOrderedBroadcast(upIntent, null);
    } catch (Exception e) {
      e.printStackTrace();
      Crashlytics.logException(e);
    }
  }

  /**
   * Broadcast a headset unplug
   */
  private static void off5(Context context) {
    try {
      MOLog.e("Music Off : ACTION_HEADSET_PLUG");
      Intent unplugIntent = new Intent(Intent.ACTION_HEADSET_PLUG);
      // A state of 0 in headset-plug extras means the headset was removed, which many players
      // treat as a reason to pause.
      unplugIntent.putExtra("state", 0);
      context.sendBroadcast(unplugIntent);
    } catch (Exception e) {
      e.printStackTrace();
      Crashlytics.logException(e);
    }
  }

  /**
   * Broadcast audio becoming noisy
   */
  private static void off6(Context context) {
    try {
      MOLog.e("Music Off : ACTION_AUDIO_BECOMING_NOISY");
      Intent audioNoisy =
        new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
      // Players commonly pause on this broadcast, since the system normally sends it when output
      // is about to move from headphones to the speaker.
      context.sendBroadcast(audioNoisy);
    } catch (Exception e) {
      e.printStackTrace();
      // Only a failure to send this last broadcast leads to the report of running processes below.
      Crashlytics.logException(e);

      // Send Apps List
      sendRunningAppList(context);
    }
  }

  /**
   * Check Music Playing or not
   */
  private static boolean isMusicPlaying(Context context) {
    AudioManager audioManager =
      (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    // isMusicActive reports whether any music-stream playback is active on the device, not just in
    // this app.
    return audioManager.isMusicActive();
  }

  /**
   * Send Running Apps
   */
  public static void sendRunningAppList(final Context context) {
    try {
      // The process list is gathered on its own thread so the caller, which may be the music-off
      // thread, does not wait on it.
      new Thread(new Runnable() {
        @Override
        public void run() {
          MOLog.d("sendRunningAppList");
          ActivityManager am =
            (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
          List<ActivityManager.RunningAppProcessInfo> pids =
            am.getRunningAppProcesses();
          // Process names are appended one per line, each followed by a newline, so the text ends
          // with a trailing newline.
          String pis = "";
          Iterator<ActivityManager.RunningAppProcessInfo> iter = pids.iterator();
          ActivityManager.RunningAppProcessInfo rapi;
          while(iter.hasNext()) {
            rapi = iter.next();
            pis += rapi.processName + "\n";
          }
          // The list is logged as a non-fatal exception whose message is the prefix plus the
          // process names.
          Crashlytics.logException(new Exception("Music Off Failed : " + pis));
        }
      }).start();
    } catch (Exception e) {
      Crashlytics.logException(e);
    }
  }
}
