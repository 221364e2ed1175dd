/*
 * Stages of a sleep-timer run that MOService reports through MONotification.
 */
package com.zallenex.musicoff.services;

public enum STATE {
    STEADY, STARTED, TIMER, VOLUME_DOWN, MUSIC_OFF, VIDEO_OFF, RADIO_OFF, VOLUME_UP, ENDED, CANCELLED, AMBIGUOUS;
}
