package com.zallenex.musicoff.services;

import android.media.AudioManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

/**
 * The host's AudioManager as a device has it: one step lowers the music stream down to 0 and
 * raises it from 0. Robolectric's own stops lowering at 1 and raises nothing from 0.
 */
@Implements(AudioManager.class)
public class DeviceAudioManager extends ShadowAudioManager {
    @Implementation
    @Override
    protected void adjustStreamVolume(int streamType, int direction, int flags) {
        int volume = getStreamVolume(streamType) + (direction == AudioManager.ADJUST_RAISE ? 1 : direction == AudioManager.ADJUST_LOWER ? -1 : 0);
        setStreamVolume(streamType, Math.max(0, Math.min(volume, getStreamMaxVolume(streamType))), flags);
    }
}
