/*
 * Checks that premium wallpapers stay locked in the viewer until a rewarded video pays out. A
 * locked page shows the premium overlay and hides the download, set and favourite buttons and the
 * banner. Tapping the video button either toasts no_ads when the rewarded ad has no fill, or adds
 * the image name to AppSession's premium list. The wallpaper is then unlocked in the viewer, the
 * recent grid and the favourites page.
 */
package com.pridelor.girlywallpapers.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.pridelor.girlywallpapers.AppTestBase;
import com.pridelor.girlywallpapers.R;
import com.pridelor.girlywallpapers.host.Host;
import com.pridelor.girlywallpapers.utilities.AppSession;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PremiumTest extends AppTestBase {

    private static View page(ActivitySlideImage viewer) {
        // Each slider page is tagged "myview" plus its position, so the current page's view is
        // found through the slider's current item.
        return viewer.imageSlider.findViewWithTag("myview" + viewer.imageSlider.getCurrentItem());
    }

    private static void assertLocked(ActivitySlideImage viewer, boolean locked) {
        // The overlay is the reverse of the buttons: VISIBLE when locked, while the buttons and
        // the banner are GONE.
        int shown = locked ? View.GONE : View.VISIBLE;
        assertEquals(locked ? View.VISIBLE : View.GONE, page(viewer).findViewById(R.id.ll_premium).getVisibility());
        assertEquals(shown, viewer.findViewById(R.id.fab_download).getVisibility());
        assertEquals(shown, viewer.findViewById(R.id.fab_set).getVisibility());
        assertEquals(shown, viewer.findViewById(R.id.fab_fav).getVisibility());
        assertEquals(shown, viewer.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void noFillKeepsAPremiumWallpaperLocked() throws Exception {
        startMain();
        ActivitySlideImage viewer = openViewer(showPage(0, 11), 1);
        assertLocked(viewer, true);

        // With no fill, the tap leaves the page locked and the premium list empty.
        page(viewer).findViewById(R.id.iv_vedio).performClick();
        Host.waitFor(200);
        assertEquals(text(R.string.no_ads), ShadowToast.getTextOfLatestToast());
        assertLocked(viewer, true);
        assertTrue(new AppSession(RuntimeEnvironment.getApplication()).getPremium().list.isEmpty());
    }

    @Test
    public void aRewardUnlocksTheWallpaperEverywhereAndForGood() throws Exception {
        startMain();
        RecyclerView grid = showPage(0, 11);
        ActivitySlideImage viewer = openViewer(grid, 1);
        // Main is paused while the viewer is in front, so its later resume is where the grid picks
        // up the unlock.
        main.pause();
        // With fill set, the rewarded ad loads and rewards, so the tap unlocks lilac_bloom.jpg.
        RewardedVideoAd.fill = true;
        page(viewer).findViewById(R.id.iv_vedio).performClick();
        Host.waitFor(200);
        assertTrue(new AppSession(RuntimeEnvironment.getApplication()).getPremium().list.contains("lilac_bloom.jpg"));
        assertLocked(viewer, false);

        main.resume();
        Host.waitFor(200);
        // After resume, the grid tile at position 1 no longer shows its premium badge.
        assertEquals(View.GONE, tile(grid, 1).findViewById(R.id.fl_pre).getVisibility());

        // a new viewer gets the wallpaper as premium from the grid, and shows it unlocked
        viewer = openViewer(grid, 1);
        assertLocked(viewer, false);
        main.pause();
        viewer.findViewById(R.id.fab_fav).performClick();
        // The favourite is added while main is paused, and the resume lets the favourites page
        // show it.
        main.resume();
        RecyclerView favourites = showPage(5, 1);
        assertEquals(View.GONE, tile(favourites, 0).findViewById(R.id.fl_pre).getVisibility());
        int shown = InterstitialAd.shownCount;
        tile(favourites, 0).performClick();
        // Opening the unlocked favourite still shows one interstitial.
        assertEquals(shown + 1, InterstitialAd.shownCount);
    }
}
