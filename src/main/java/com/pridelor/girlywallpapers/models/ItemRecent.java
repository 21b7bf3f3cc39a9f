package com.pridelor.girlywallpapers.models;

/**
 * One wallpaper of a feed: its image name, category, premium flag (isads), its running position
 * in the feed and whether the viewer has loaded its image.
 */
public class ItemRecent {
    private String categoryName;
    private String imageurl;
    private boolean isads;
    /**
     * Set by DatabaseHandlerLatest.getAll to the item's index in the list it returns.
     */
    private int position;
    /**
     * Starts false, and neither constructor sets it.
     */
    private boolean loaded;

    public ItemRecent() {
    }

    /**
     * isads stays false and position stays 0 until they are set.
     */
    public ItemRecent(String categoryName, String imageurl) {
        this.categoryName = categoryName;
        this.imageurl = imageurl;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public boolean isIsads() {
        return isads;
    }

    public void setIsads(boolean isads) {
        this.isads = isads;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
