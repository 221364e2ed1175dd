/*
 * Loads the two bundled font files from the app's assets on first request and caches each Typeface
 * by file name, so later calls reuse one instance per file.
 */
package com.zallenex.musicoff.views;

import android.content.Context;
import android.graphics.Typeface;

import com.crashlytics.android.Crashlytics;

import java.util.Hashtable;

public class CustomTypeface {
    private static final Hashtable<String, Typeface> typefaces;

    private static final String NANUM_REGULAR = "NanumBarunGothic.ttf";
    private static final String NANUM_BOLD = "NanumBarunGothicBold.ttf";

    static {
        typefaces = new Hashtable<String, Typeface>();
    }

    public static Typeface get(Context context, boolean isBold) {
        String assetName;
        if(isBold) assetName = NANUM_BOLD;
        else assetName = NANUM_REGULAR;

        // The check and the insert share one lock, so concurrent first calls create each font only
        // once.
        synchronized (typefaces) {
            if (!typefaces.containsKey(assetName)) {
                try {
                    Typeface typeface = Typeface.createFromAsset(context.getAssets(), assetName);
                    typefaces.put(assetName, typeface);
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    // A failed load is logged but not cached, so the next call tries the asset
                    // again.
                    return null;
                }
            }
            return typefaces.get(assetName);
        }
    }
}
