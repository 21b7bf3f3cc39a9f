// Stand-in for the Google Mobile Ads SDK (not served by Maven Central): a rewarded video with no
// fill. Every load answers "failed to load" (no fill, error 3), asynchronously, unless a test's
// own call sets fill; then a load succeeds and show() plays through and rewards.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardedVideoAd {
    private static final int ERROR_CODE_NO_FILL = 3;
    /** Off in every run; only a test sets it. */
    public static boolean fill = false;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, com.google.android.gms.ads.AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Never fetches. The fill flag alone decides.
                loaded = fill;
                if (listener == null) return;
                if (loaded) listener.onRewardedVideoAdLoaded();
                else listener.onRewardedVideoAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        // Plays through at once. The SDK waits on playback.
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        listener.onRewardedVideoCompleted();
        listener.onRewarded(new RewardItem() {
        });
        listener.onRewardedVideoAdClosed();
    }

    public void pause(Context context) {
    }

    public void resume(Context context) {
    }

    public void destroy(Context context) {
        listener = null;
    }
}
