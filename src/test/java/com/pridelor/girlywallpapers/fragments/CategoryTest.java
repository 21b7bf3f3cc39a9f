/*
 * Checks the category page (3) and the colour page (4). Picking a name in the page's spinner must
 * show exactly the server's wallpapers for that name, in server order. A tap must open the viewer
 * with the tile's position, the API query and the image list.
 */
package com.pridelor.girlywallpapers.fragments;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import com.pridelor.girlywallpapers.AppTestBase;
import com.pridelor.girlywallpapers.R;
import com.pridelor.girlywallpapers.host.Host;
import com.pridelor.girlywallpapers.host.WallpaperServer;
import com.pridelor.girlywallpapers.models.ItemWallpaperByCategory;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class CategoryTest extends AppTestBase {

    private List<String> wallpapersOf(boolean category, String name) {
        List<String> images = new ArrayList<>();
        for (WallpaperServer.Wallpaper w : server.wallpapers) {
            // One helper serves both pages: the flag picks which field is compared, category or
            // colour.
            if ((category ? w.category : w.colour).equals(name)) images.add(w.image);
        }
        return images;
    }

    /** Shows the page, chooses the name in its spinner and returns the grid once it shows them. */
    private RecyclerView choose(int page, boolean category, String name) throws Exception {
        startMain();
        showPage(page, 0);
        List<String> names = server.names(category);
        // The default selection's wallpapers are awaited first, so the chosen name's list is the
        // one left showing at the end.
        showPage(page, wallpapersOf(category, names.get(0)).size());
        ((Spinner) page(page).getView().findViewById(R.id.spinner)).setSelection(names.indexOf(name));
        RecyclerView grid = showPage(page, wallpapersOf(category, name).size());
        Host.waitFor(300);
        return grid;
    }

    private static List<String> shown(FragmentCategory fragment) {
        List<String> images = new ArrayList<>();
        for (Object item : fragment.items) images.add(((ItemWallpaperByCategory) item).getItemImageurl());
        return images;
    }

    @Test
    public void aChosenCategoryShowsItsWallpapersAndATapOpensTheViewerOnIt() throws Exception {
        RecyclerView grid = choose(3, true, "Cute");
        assertEquals(wallpapersOf(true, "Cute"), shown((FragmentCategory) page(3)));

        tile(grid, 3).performClick();
        Intent intent = nextStarted(main.get());
        assertEquals(3, intent.getIntExtra("POSITION_ID", -1));
        // The API extra carries the chosen category's query, here cat_id=2 for Cute.
        assertEquals("cat_id=2", intent.getStringExtra("API"));
        assertEquals("teddy_peach.jpg", intent.getStringArrayExtra("IMAGE_ARRAY")[3]);
        // As on the recent grid, a tap on a tile whose image is still loading starts nothing.
        assertNull(tapWhileLoading(grid, 0, 1));
    }

    @Test
    public void aChosenColourShowsItsWallpapers() throws Exception {
        choose(4, false, "White");
        assertEquals(wallpapersOf(false, "White"), shown((FragmentCategory) page(4)));
    }
}
