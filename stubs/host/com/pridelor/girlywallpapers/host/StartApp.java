// The start: the host (Robolectric plays the phone) launches MainActivity as the launcher does,
// with the stand-in wallpaper server on loopback, lets it load, prints what the screen holds and
// writes a screenshot to target/start.png. Run it with the README's start command.
package com.pridelor.girlywallpapers.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pridelor.girlywallpapers.R;
import com.pridelor.girlywallpapers.activities.MainActivity;
import com.pridelor.girlywallpapers.adapters.PagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        WallpaperServer server = WallpaperServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        PagerAdapter pages = (PagerAdapter) pager.getAdapter();
        final RecyclerView grid = (RecyclerView) pages.getItem(pager.getCurrentItem()).getView().findViewById(R.id.latest_grid);
        Host.settle(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        Host.waitFor(2000);

        int ads = 0, locked = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            View lock = grid.getChildAt(i).findViewById(R.id.fl_pre);
            if (lock == null) ads++;
            else if (lock.getVisibility() == View.VISIBLE) locked++;
        }
        System.out.println("Screen: " + activity.getSupportActionBar().getTitle() + ", page "
                + (pager.getCurrentItem() + 1) + " of " + pages.getCount() + " ("
                + pages.getItem(pager.getCurrentItem()).getClass().getSimpleName() + ")");
        System.out.println("Grid items: " + grid.getAdapter().getItemCount() + "; on screen: "
                + grid.getChildCount() + " rows and tiles, " + locked + " locked, " + ads + " native ad rows");
        System.out.println("Server requests: " + server.requests.size());

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
        server.stop();
    }
}
