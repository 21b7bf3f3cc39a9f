package com.pridelor.girlywallpapers.fragments;

import android.support.v7.widget.RecyclerView;

import com.pridelor.girlywallpapers.adapters.AdapterRecentRecycler;
import com.pridelor.girlywallpapers.models.ItemWallpaperByCategory;

import java.util.List;

/**
 * The colours the server lists, and the wallpapers of the chosen one, through the plain
 * AdapterRecentRecycler grid (no ads, no clicks).
 */
public class FragmentCategoryColors extends FragmentCategory {

    /**
     * Only the list query and the id key differ from the parent; loading and parsing are
     * inherited.
     */
    @Override
    String listQuery() {
        return "color_list";
    }

    @Override
    String idKey() {
        return "color_id";
    }

    @Override
    @SuppressWarnings("unchecked")
    RecyclerView.Adapter createAdapter() {
        // items only ever holds ItemWallpaperByCategory here, since no ads are added.
        return new AdapterRecentRecycler(getActivity(), (List<ItemWallpaperByCategory>) (List<?>) items, null);
    }

    /**
     * Must stay false, since the cast in createAdapter relies on items never holding a native ad.
     */
    @Override
    boolean showsNativeAds() {
        return false;
    }
}
