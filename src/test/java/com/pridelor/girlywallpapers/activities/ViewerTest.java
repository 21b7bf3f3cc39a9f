/*
 * Checks the full-screen viewer opened from the grids. It opens at the tapped position with an
 * interstitial, and its star adds or removes a favourite that the favourites page follows. From
 * its last item it loads the next page of the same feed, and its slideshow ends on the last image.
 */
package com.pridelor.girlywallpapers.activities;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;
import com.pridelor.girlywallpapers.AppTestBase;
import com.pridelor.girlywallpapers.R;
import com.pridelor.girlywallpapers.host.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ViewerTest extends AppTestBase {

    @Test
    public void tapOpensTheViewerAtThatWallpaperWithAnInterstitial() throws Exception {
        startMain();
        RecyclerView grid = showPage(0, 11);
        int shown = InterstitialAd.shownCount;
        ActivitySlideImage viewer = openViewer(grid, 2);
        assertEquals(2, viewer.imageSlider.getCurrentItem());
        assertEquals("white_daisy.jpg", viewer.items.get(2).getImageurl());
        assertEquals(shown + 1, InterstitialAd.shownCount);
        // Rebinding tile 0 to position 2 and tapping while that image loads starts nothing, so a
        // tile opens the viewer only once its current image is in.
        assertNull(tapWhileLoading(grid, 0, 2));
    }

    @Test
    public void starAddsThenRemovesAndTheFavouritesPageFollows() throws Exception {
        startMain();
        ActivitySlideImage viewer = openViewer(showPage(0, 11), 0);
        // Main is paused while the viewer acts and resumed afterwards, so the favourites page
        // reloads on the way back.
        main.pause();
        viewer.findViewById(R.id.fab_fav).performClick();
        assertEquals(text(R.string.added_to_favorite), ShadowToast.getTextOfLatestToast());

        main.resume();
        RecyclerView favourites = showPage(5, 1);
        assertEquals(1, favourites.getAdapter().getItemCount());
        tile(favourites, 0).performClick();
        Intent intent = nextStarted(main.get());
        assertEquals(ActivitySlideImage.class.getName(), intent.getComponent().getClassName());

        main.pause();
        viewer.findViewById(R.id.fab_fav).performClick();
        assertEquals(text(R.string.removed_from_favorite), ShadowToast.getTextOfLatestToast());
        main.resume();
        assertEquals(0, favourites.getAdapter().getItemCount());
        // Removing the only favourite empties the adapter and makes textView1 visible.
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.textView1).getVisibility());
    }

    @Test
    public void theLastPageLoadsTheNextPageOfTheSameFeedWithItsLocks() throws Exception {
        startMain();
        // The grid's 22 items are two pages of ten plus their two ad rows. The viewer gets only
        // the 20 wallpapers.
        final ActivitySlideImage viewer = openViewer(showPage(0, 22), 0);
        assertEquals(20, viewer.items.size());
        // Jumping straight to index 19, the last one, makes the viewer ask for the next page of
        // the same latest feed.
        viewer.imageSlider.setCurrentItem(19, false);
        Host.settle(() -> viewer.items.size() == 24);
        assertTrue(server.requests.contains("/gallery/api.php?latest&page=3"));
        assertFalse(viewer.items.get(20).isIsads());
        // The locks come from the new page: its first item is free and its fourth, at index 23, is
        // premium.
        assertTrue(viewer.items.get(23).isIsads());
    }

    @Test
    public void slideshowStopsAtTheLastImageWhereverItStarts() throws Exception {
        startMain();
        showPage(1, 10);
        RecyclerView featured = showPage(2, 7);
        Host.waitFor(300);
        ActivitySlideImage viewer = openViewer(featured, 1);
        // The featured feed holds seven wallpapers, so the last index is 6.
        assertEquals(7, viewer.items.size());
        shadowOf(viewer).clickMenuItem(R.id.action_play);
        // Each round advances the main looper by 1500 ms. The loop stops once autoPlaying turns
        // false and is capped at ten rounds.
        for (int i = 0; i < 10 && viewer.autoPlaying; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
        }
        assertFalse(viewer.autoPlaying);
        assertEquals(6, viewer.imageSlider.getCurrentItem());
        // Starting at index 1, the slideshow stops on index 6 and toasts this exact text.
        assertEquals("Last Image Auto Play Stoped", ShadowToast.getTextOfLatestToast());

        shadowOf(viewer).clickMenuItem(R.id.action_play);
        shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
        assertFalse(viewer.autoPlaying);
        // Play pressed on the last image turns itself off within one round and does not move the
        // slider.
        assertEquals(6, viewer.imageSlider.getCurrentItem());
    }
}
