package com.pridelor.girlywallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.pridelor.girlywallpapers.activities.ActivitySlideImage;
import com.pridelor.girlywallpapers.activities.MainActivity;
import com.pridelor.girlywallpapers.adapters.PagerAdapter;
import com.pridelor.girlywallpapers.firebase.Analytics;
import com.pridelor.girlywallpapers.host.Host;
import com.pridelor.girlywallpapers.host.WallpaperServer;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server for each test and drives the app as a user does: the launcher
 * activity, its pages, a tap on a grid tile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    /**
     * Tests that stop and restart the server replace this field, so stopServer always stops the
     * current one.
     */
    protected WallpaperServer server;
    /**
     * Set by startMain or by a test that builds the activity itself. The page helpers read it and
     * throw NullPointerException if no activity was built.
     */
    protected ActivityController<MainActivity> main;

    @Before
    public void startServer() throws Exception {
        // Started before every test, so the first activity launch already finds the feeds.
        server = WallpaperServer.start();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // FileProvider keeps its roots for the process; each test has another external storage.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Glide is a process-wide singleton and would otherwise carry the previous test's context
        // and requests into the next one.
        Glide.tearDown();
        // These statics survive between tests in one process. Each test starts with no rewarded
        // fill, no held native ads and a zero count.
        RewardedVideoAd.fill = false;
        Analytics.mNativeAds.clear();
        MainActivity.addCout = 0;
    }

    protected MainActivity startMain() {
        // setup drives the whole lifecycle to a created, resumed and visible activity.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return main.get();
    }

    /**
     * Swipes the main screen page by page to the page, as a user does, and waits until its grid
     * holds at least count items.
     */
    protected RecyclerView showPage(int page, final int count) throws Exception {
        ViewPager pager = (ViewPager) main.get().findViewById(R.id.view_pager);
        while (pager.getCurrentItem() != page) {
            // Moves one page toward the target on each pass. The 50 ms wait lets the pager settle
            // before the next step.
            pager.setCurrentItem(pager.getCurrentItem() + (page > pager.getCurrentItem() ? 1 : -1));
            Host.waitFor(50);
        }
        final Fragment fragment = page(page);
        // Checks the view, then the adapter, then the count. A count of 0 only waits for the grid
        // to exist.
        Host.settle(() -> fragment.getView() != null && grid(fragment).getAdapter() != null
                && grid(fragment).getAdapter().getItemCount() >= count);
        return grid(fragment);
    }

    /** The fragment of the main screen's page. */
    protected Fragment page(int position) {
        ViewPager pager = (ViewPager) main.get().findViewById(R.id.view_pager);
        return ((PagerAdapter) pager.getAdapter()).getItem(position);
    }

    private static RecyclerView grid(Fragment fragment) {
        View grid = fragment.getView().findViewById(R.id.latest_grid);
        // Pages without latest_grid are looked up by favorite_grid; a page with neither gives
        // null.
        return (RecyclerView) (grid != null ? grid : fragment.getView().findViewById(R.id.favorite_grid));
    }

    /** The tile at the adapter position, once its image has loaded and it takes taps. */
    protected View tile(final RecyclerView grid, final int position) throws Exception {
        // Off-screen positions have no view holder until the grid scrolls to them.
        grid.scrollToPosition(position);
        // A tile without its click listener ignores performClick, so wait for the listener and not
        // just the row.
        Host.settle(() -> grid.findViewHolderForAdapterPosition(position) != null
                && grid.findViewHolderForAdapterPosition(position).itemView.hasOnClickListeners());
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the tile and starts the viewer with the intent the tap sent. */
    protected ActivitySlideImage openViewer(RecyclerView grid, int position) throws Exception {
        tile(grid, position).performClick();
        // getNextStartedActivity removes the intent it returns, so a later call sees only newer
        // starts.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        ActivitySlideImage viewer = Robolectric.buildActivity(ActivitySlideImage.class, intent).setup().get();
        // 300 ms lets the viewer's pages and images start loading before the test reads them.
        Host.waitFor(300);
        return viewer;
    }

    /**
     * Binds the tile's row to another wallpaper, as the grid does when it reuses a row, and taps it
     * while that wallpaper's image is still loading; returns what the tap started.
     */
    protected Intent tapWhileLoading(RecyclerView grid, int from, int to) throws Exception {
        // The holder of the loaded tile at from; it is rebound below to the wallpaper at to.
        RecyclerView.ViewHolder holder = grid.getChildViewHolder(tile(grid, from));
        // Glide keeps one set of loads for the activity taken as an Activity and one for it taken
        // as a Context; the adapters use both.
        RequestManager[] loads = {Glide.with((Activity) main.get()), Glide.with((Context) main.get())};
        // Pausing both sets keeps the rebound image from loading, so the tap lands while it is
        // still loading.
        for (RequestManager load : loads) load.pauseRequests();
        ((RecyclerView.Adapter) grid.getAdapter()).onBindViewHolder(holder, to);
        holder.itemView.performClick();
        for (RequestManager load : loads) load.resumeRequests();
        // Null means the tap started nothing.
        return nextStarted(main.get());
    }

    protected static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
