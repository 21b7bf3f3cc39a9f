// Stand-in for the Google Mobile Ads SDK (not served by Maven Central): a native ad loader that
// delivers blank native ads asynchronously, one per requested ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAds(AdRequest request, final int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Delivers exactly count blank ads, headed "Sponsored 1" onward, and never fails,
                // unlike the real loader, which fetches ads and can report onAdFailedToLoad.
                for (int i = 0; i < count; i++) {
                    if (builder.nativeAdListener != null)
                        builder.nativeAdListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd("Sponsored " + (i + 1)));
                }
                if (builder.adListener != null) builder.adListener.onAdLoaded();
            }
        });
    }

    public static class Builder {
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener;
        AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        /**
         * The options are ignored in this stub.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
