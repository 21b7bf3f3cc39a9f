/*
 * Checks the three feeds on the main pager: recent, popular and featured. It covers what each asks
 * the server for, the premium badges and ad row in their grids, and the cache
 * DatabaseHandlerLatest keeps for offline starts. It also covers the toasts on failure and scroll
 * paging until a short page ends it. Connectivity is switched through Robolectric's
 * ConnectivityManager shadow, and server.requests records each query asked.
 */
package com.pridelor.girlywallpapers.fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pridelor.girlywallpapers.AppTestBase;
import com.pridelor.girlywallpapers.R;
import com.pridelor.girlywallpapers.activities.MainActivity;
import com.pridelor.girlywallpapers.adapters.PagerAdapter;
import com.pridelor.girlywallpapers.host.Host;
import com.pridelor.girlywallpapers.host.WallpaperServer;
import com.pridelor.girlywallpapers.models.ItemRecent;
import com.pridelor.girlywallpapers.utilities.DatabaseHandlerLatest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedsTest extends AppTestBase {

    /**
     * The first active network seen, kept so that going back online restores the same object after
     * it was set to null.
     */
    private NetworkInfo network;

    private void setOnline(boolean online) {
        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Captured only once, since after an offline switch the manager reports null.
        if (network == null) network = connectivityManager.getActiveNetworkInfo();
        shadowOf(connectivityManager).setActiveNetworkInfo(online ? network : null);
    }

    private boolean requested(String query) {
        // The server's list is read under its own lock, because the server may add to it while the
        // test loops.
        synchronized (server.requests) {
            // endsWith matches the query at the end of a request, whatever path comes before it.
            for (String request : server.requests) if (request.endsWith(query)) return true;
        }
        return false;
    }

    @Test
    public void recentShowsPageOneWithLocksAndAnAdRowAndCachesIt() throws Exception {
        startMain();
        RecyclerView grid = showPage(0, 11);
        assertEquals(View.GONE, tile(grid, 0).findViewById(R.id.fl_pre).getVisibility());
        // Tile 0 is free and tile 1 is premium, as shown by the fl_pre badge.
        assertEquals(View.VISIBLE, tile(grid, 1).findViewById(R.id.fl_pre).getVisibility());
        grid.scrollToPosition(10);
        Host.waitFor(300);
        // Position 10, after ten wallpapers, holds an ad row.
        assertNotNull(grid.findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.ad_view));

        final DatabaseHandlerLatest cache = new DatabaseHandlerLatest(RuntimeEnvironment.getApplication());
        // The cache fills after the grid appears, so the test waits for ten rows. The cache keeps
        // feed order and each premium flag.
        Host.settle(() -> cache.getAllData().size() >= 10);
        assertEquals("pink_roses.jpg", ((ItemRecent) cache.getAllData().get(0)).getImageurl());
        assertTrue(((ItemRecent) cache.getAllData().get(1)).isIsads());
    }

    @Test
    public void popularLoadsByViewsWhenFirstShown() throws Exception {
        startMain();
        showPage(0, 10);
        // Popular makes no request while only the recent page has been shown.
        assertFalse(requested("popular&page=1"));
        showPage(1, 10);
        // Once shown, popular puts cotton_candy.jpg first, in view order.
        assertEquals("cotton_candy.jpg", ((ItemRecent) ((FragmentPopular) page(1)).items.get(0)).getImageurl());
    }

    @Test
    public void featuredShowsOnlyFeaturedWallpapers() throws Exception {
        startMain();
        showPage(2, 7);
        Host.waitFor(300);
        assertEquals(7, ((FragmentFeature) page(2)).items.size());
        assertEquals("pink_roses.jpg", ((ItemRecent) ((FragmentFeature) page(2)).items.get(0)).getImageurl());
    }

    @Test
    public void offlineShowsTheCacheOrAsksToGoOnlineOnce() throws Exception {
        setOnline(false);
        startMain();
        // Offline with nothing cached, the first start toasts network_first_load.
        assertEquals(text(R.string.network_first_load), ShadowToast.getTextOfLatestToast());

        setOnline(true);
        startMain();
        showPage(0, 22);
        final DatabaseHandlerLatest cache = new DatabaseHandlerLatest(RuntimeEnvironment.getApplication());
        // Two pages show 22 items, but the cache holds 20, the wallpapers without the ad rows.
        Host.settle(() -> cache.getAllData().size() == 20);
        int cached = cache.getAllData().size();

        setOnline(false);
        startMain();
        // Offline again, a new activity shows exactly the cached count, with no ad rows added.
        assertEquals(cached, showPage(0, cached).getAdapter().getItemCount());
    }

    @Test
    public void failedLoadShowsNetworkError() throws Exception {
        // With the server stopped before start, the first load fails and toasts network_error.
        server.stop();
        startMain();
        final String error = text(R.string.network_error);
        Host.settle(() -> error.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aFailedPageHidesTheLoaderAndTheNextScrollAsksForItAgain() throws Exception {
        startMain();
        final RecyclerView grid = showPage(0, 22);
        server.stop();
        // Scrolling to the last item asks for page 3 while the server is down.
        grid.scrollToPosition(21);
        final String error = text(R.string.network_error);
        Host.settle(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        // The loader row is hidden again after the failure.
        assertEquals(View.GONE, page(0).getView().findViewById(R.id.ll_loader).getVisibility());

        server = WallpaperServer.start();
        grid.scrollToPosition(0);
        Host.waitFor(100);
        // Scrolling away and back gives the listener a new scroll to the end, which asks for page
        // 3 again.
        grid.scrollToPosition(21);
        Host.settle(() -> grid.getAdapter().getItemCount() == 26);
        // 26 is the 22 items plus page 3's four wallpapers, and page 3's first wallpaper lands at
        // index 22.
        assertEquals("rose_quartz.jpg", ((ItemRecent) ((FragmentRecent) page(0)).items.get(22)).getImageurl());
    }

    @Test
    public void aFeedThePagerOpensOnLoadsOnceItsViewIsMade() throws Exception {
        for (int page = PagerAdapter.PAGE_POPULAR; page <= PagerAdapter.PAGE_FEATURE; page++) {
            // Only create runs here, so the current page is set before start and resume, and the
            // fragment's view is made while it is already current.
            main = Robolectric.buildActivity(MainActivity.class).create();
            ((ViewPager) main.get().findViewById(R.id.view_pager)).setCurrentItem(page);
            main.start().postCreate(null).resume().visible();
            // Seven items are enough for each of these pages; the featured feed holds seven.
            showPage(page, 7);
        }
    }

    @Test
    public void fullPagesLetTheScrollLoadMoreAndAShortPageStopsIt() throws Exception {
        startMain();
        RecyclerView grid = showPage(0, 22);
        grid.scrollToPosition(21);
        Host.settle(() -> grid.getAdapter().getItemCount() == 26);
        grid.scrollToPosition(25);
        Host.waitFor(500);
        assertTrue(requested("latest&page=3"));
        assertFalse(requested("latest&page=4"));
        // Page 3 brings only four items, fewer than ten, so scrolling to index 25 asks for no page
        // 4 and the count stays 26.
        assertEquals(26, grid.getAdapter().getItemCount());
    }
}
