package com.zallenex.musicoff.utils;

import android.content.Context;

import com.zallenex.musicoff.models.MOPreference;

import ads.InterstitialAd;

/**
 * Shows an interstitial ad, unless "no more ads" was bought. The ad network can't be had here:
 * the ad goes to the stand-in in stubs/.
 */
public class AdUtil {
    public static void showAds(Context context) {
        if (MOPreference.getNoMoreAds(context)) {
            return;
        }
        new InterstitialAd(context).show();
    }
}
