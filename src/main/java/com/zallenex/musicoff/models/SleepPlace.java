/*
 * Sleep locations; MOPreference saves them by ordinal, so their order matters.
 */
package com.zallenex.musicoff.models;

public enum SleepPlace {
    BED, COUCH, FLOOR
}
