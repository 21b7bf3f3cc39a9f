/*
 * Gives the screens small ad helpers: it fills a native ad view's headline and binds the ad,
 * switches a banner between shown and gone, and builds an interstitial that starts loading at
 * once. It also holds one static drawable that any screen can set and read.
 */
package com.pridelor.girlywallpapers.utilities;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.pridelor.girlywallpapers.R;

/**
 * Ad helpers shared by the screens, and the drawable of the last clicked grid item.
 */
public class Utils {
    /**
     * Static, so one value is shared by the whole process and stays until something assigns
     * another; nothing in this class clears it.
     */
    public static Drawable drawable;

    public void populateUnifiedNativeAdView(Context context, UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        // Only the headline asset is filled before the ad is bound to the view.
        adView.setNativeAd(nativeAd);
    }

    public static void showAdView(AdView adView, boolean show) {
        // GONE rather than INVISIBLE, so a hidden banner also gives up its space in the layout.
        adView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Creates an interstitial and starts loading it; the listener hears when it closes.
     */
    public static InterstitialAd initializeInterstitialAd(Context context, AdListener adListener) {
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.interstitial_id));
        interstitialAd.setAdListener(adListener);
        // Loading only starts here, so the returned ad may not be ready when the caller gets it.
        interstitialAd.loadAd(new AdRequest.Builder().build());
        return interstitialAd;
    }
}
