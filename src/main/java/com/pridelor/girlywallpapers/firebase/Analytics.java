/*
 * Application subclass that, when the process starts, keeps the FirebaseAnalytics instance for
 * static access and requests a batch of native ads. The loader's callback appends each ad as it
 * arrives to the shared static list that the category grid picks from, so the list is empty until
 * the first ad comes in.
 */
package com.pridelor.girlywallpapers.firebase;

import android.app.Application;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pridelor.girlywallpapers.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the analytics instance and the native ads preloaded for the grids.
 */
public class Analytics extends Application {
    private static final int NUMBER_OF_ADS = 3;
    public static List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    private static FirebaseAnalytics firebaseAnalytics;

    public static FirebaseAnalytics getFirebaseAnalytics() {
        return firebaseAnalytics;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        loadNativeAds();
    }

    public void loadNativeAds() {
        AdLoader adLoader = new AdLoader.Builder(this, getString(R.string.native_advanced_id))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        mNativeAds.add(unifiedNativeAd);
                    }
                }).build();
        // Asks for up to three ads in one request; each one arrives separately through the
        // listener above.
        adLoader.loadAds(new AdRequest.Builder().build(), NUMBER_OF_ADS);
    }
}
