package com.zallenex.musicoff.events;

/**
 * "No more ads" was bought: the screens hide its button.
 */
public class UpdateNoMoreAdsEvent {
}
