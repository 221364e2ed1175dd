package com.zallenex.musicoff.services.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * Volume Utility
 * Get, Up, Down volume
 */
public class VolumeUtil {

  /**
   * Volume Up
   */
  public static void up(Context context) {
    AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    // Moves the music stream one step up. FLAG_SHOW_UI shows the system volume panel, and
    // FLAG_REMOVE_SOUND_AND_VIBRATE drops any feedback sound or vibration.
    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
      AudioManager.ADJUST_RAISE, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE | AudioManager.FLAG_SHOW_UI);
  }

  /**
   * Volume Down
   */
  public static void down(Context context) {
    AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
      AudioManager.ADJUST_LOWER, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE | AudioManager.FLAG_SHOW_UI);
  }

  /**
   * Volume Up, No UI
   */
  public static void upNoUI(Context context) {
    AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    // Same one-step change without FLAG_SHOW_UI, so no panel appears.
    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, //stream to affect
      AudioManager.ADJUST_RAISE, //Flag to raise volume
      AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE); //Flag to remove any sound
  }

  /**
   * Volume Down, No UI
   */
  public static void downNoUI(Context context) {
    AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, //stream to affect
      AudioManager.ADJUST_LOWER, //Flag to lower volume
      AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE); //Flag to remove any sound
  }

  /**
   * Get Volume
   */
  public static int getVolume(Context context) {
    AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    // Returns the current index, from 0 to the stream's maximum, not a percentage.
    return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
  }

}
