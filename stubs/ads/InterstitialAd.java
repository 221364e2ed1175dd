package ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for an ad network's interstitial ad: the network can't be had here, so showing one
 * writes it to the Android log.
 */
public class InterstitialAd {
    public static final String TAG = "InterstitialAd";

    private final Context context;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void show() {
        Log.i(TAG, "interstitial ad shown for " + context.getPackageName());
    }
}
