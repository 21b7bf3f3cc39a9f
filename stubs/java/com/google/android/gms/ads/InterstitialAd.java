// Stand-in for the Google Mobile Ads SDK (not served by Maven Central): an interstitial that
// loads a blank ad asynchronously; show() counts the showing and closes it at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    /** How many interstitials were shown in this process. */
    public static int shownCount = 0;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (adListener != null) adListener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        shownCount++;
        if (adListener != null) {
            // Closes at once. The SDK closes only when the user dismisses it.
            adListener.onAdOpened();
            adListener.onAdClosed();
        }
    }
}
