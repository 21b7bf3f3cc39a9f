package com.pridelor.girlywallpapers.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.pridelor.girlywallpapers.R;
import com.pridelor.girlywallpapers.adapters.PagerAdapter;
import com.pridelor.girlywallpapers.fragments.FragmentDailogueExit;
import com.pridelor.girlywallpapers.utilities.Utils;

/**
 * Launcher: the six wallpaper pages in a ViewPager, a banner, and the interstitial the pages and
 * the viewer show.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Counts granted downloads in the viewer; every third one shows an interstitial.
     */
    public static int addCout = 0;
    ViewPager viewPager;
    private AdView adView;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // PagerAdapter hands back the same fragment for a page, and each fragment builds its grid
        // once, so no page is let go while the screen lives.
        viewPager.setOffscreenPageLimit(PagerAdapter.PAGE_FAVORITE);
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager()));

        adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        // The banner's visibility follows its last load: shown once an ad arrives, hidden when
        // loading fails.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Utils.showAdView(adView, true);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Utils.showAdView(adView, false);
            }
        });

        // interstitialAd is read in onAdClosed, which can only run after show(), and show() is
        // only reached once this assignment is done.
        interstitialAd = Utils.initializeInterstitialAd(this, new AdListener() {
            @Override
            public void onAdClosed() {
                // The next interstitial is requested as soon as one closes.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * Shows the interstitial only if one is ready. Otherwise nothing happens and nothing is queued
     * for later.
     */
    public void showInterstitialAds() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Asks for a rating before leaving, unless the user already chose "No thanks".
     */
    @Override
    public void onBackPressed() {
        // not_thanks is read from the preferences file named after the package and defaults to
        // false, so the dialog appears on back until the flag is stored as true.
        if (getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getBoolean("not_thanks", false)) {
            super.onBackPressed();
        } else {
            FragmentDailogueExit.newInstance(getString(R.string.app_name))
                    .show(getSupportFragmentManager(), "FragmentDailogueExit");
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the banner's ad resources before the activity's own teardown.
        adView.destroy();
        super.onDestroy();
    }
}
