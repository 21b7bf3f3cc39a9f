package com.pridelor.girlywallpapers.models;

/**
 * One wallpaper of a category or colour page; real_position is its index among the wallpapers,
 * not counting the native ad rows between them.
 */
public class ItemWallpaperByCategory {
    private String itemImageurl;
    private String itemCategoryName;
    /**
     * True when the server marks the wallpaper premium. FragmentCategory also records it as "1" or
     * "0" in adFlags.
     */
    private boolean ads;
    /**
     * Stays 0 until set. FragmentCategory sets it from imageUrls.size() just before adding the
     * url.
     */
    private int real_position;

    public String getItemImageurl() {
        return itemImageurl;
    }

    public void setItemImageurl(String itemImageurl) {
        this.itemImageurl = itemImageurl;
    }

    public String getItemCategoryName() {
        return itemCategoryName;
    }

    public void setItemCategoryName(String itemCategoryName) {
        this.itemCategoryName = itemCategoryName;
    }

    public boolean isAds() {
        return ads;
    }

    public void setAds(boolean ads) {
        this.ads = ads;
    }

    public int getReal_position() {
        return real_position;
    }

    public void setReal_position(int real_position) {
        this.real_position = real_position;
    }
}
