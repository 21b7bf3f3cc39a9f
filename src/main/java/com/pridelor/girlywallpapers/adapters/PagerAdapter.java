/*
 * Supplies a ViewPager with six fixed fragment pages: recent, popular, featured, category,
 * category colors and favorites. getItem builds each page's fragment the first time that position
 * is requested and keeps it in a field, so later requests for the same position return the same
 * instance. The public PAGE_* constants give each page's index, so other code can refer to a page
 * by its position.
 */
package com.pridelor.girlywallpapers.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pridelor.girlywallpapers.fragments.FragmentCategory;
import com.pridelor.girlywallpapers.fragments.FragmentCategoryColors;
import com.pridelor.girlywallpapers.fragments.FragmentFavorite;
import com.pridelor.girlywallpapers.fragments.FragmentFeature;
import com.pridelor.girlywallpapers.fragments.FragmentPopular;
import com.pridelor.girlywallpapers.fragments.FragmentRecent;

public class PagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The page indices run 0 to 5 with no gaps, and each one matches a case in getItem.
     */
    public static final int PAGE_RECENT = 0;
    public static final int PAGE_POPULAR = 1;
    public static final int PAGE_FEATURE = 2;
    public static final int PAGE_CATEGORY = 3;
    public static final int PAGE_CATEGORY_COLORS = 4;
    public static final int PAGE_FAVORITE = 5;
    /**
     * getCount returns this value, so the pager only requests positions 0 to 5; adding a page
     * needs a new constant, a field, a case and a higher count.
     */
    private static final int PAGES_COUNT = 6;
    /**
     * Each field caches one page's fragment after its first getItem call; null means it has not
     * been built yet.
     */
    private FragmentRecent fragmentRecent;
    private FragmentPopular fragmentPopular;
    private FragmentFeature fragmentFeature;
    private FragmentCategory fragmentCategory;
    private FragmentCategoryColors fragmentCategoryColors;
    private FragmentFavorite fragmentFavorite;

    public PagerAdapter(FragmentManager fm) {
        super(fm);
    }


    @Override
    public int getCount() {
        return PAGES_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        // For example, the first getItem(1) creates a FragmentPopular and stores it, and a second
        // getItem(1) returns that same object.
        switch (position) {

            case PAGE_RECENT:
                if (fragmentRecent == null) {
                    fragmentRecent = new FragmentRecent();
                }

                return fragmentRecent;

            case PAGE_POPULAR:
                if (fragmentPopular == null) {
                    fragmentPopular = new FragmentPopular();
                }

                return fragmentPopular;

            case PAGE_FEATURE:
                if (fragmentFeature == null) {
                    fragmentFeature = new FragmentFeature();
                }

                return fragmentFeature;

            case PAGE_CATEGORY:
                if (fragmentCategory == null) {
                    fragmentCategory = new FragmentCategory();
                }

                return fragmentCategory;
            case PAGE_CATEGORY_COLORS:
                if (fragmentCategoryColors == null) {
                    fragmentCategoryColors = new FragmentCategoryColors();
                }

                return fragmentCategoryColors;

            case PAGE_FAVORITE:
                if (fragmentFavorite == null) {
                    fragmentFavorite = new FragmentFavorite();
                }

                return fragmentFavorite;

        }

        // Reached only for a position outside 0 to 5, which getCount keeps the pager from asking
        // for.
        return null;
    }

}
