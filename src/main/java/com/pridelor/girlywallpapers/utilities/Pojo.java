package com.pridelor.girlywallpapers.utilities;

/**
 * One favourite wallpaper as kept in DatabaseHandler: image url, category and premium flag.
 */
public class Pojo {
    private String categoryName;
    private String imageurl;
    private boolean isads;

    /**
     * Only the url is set here; categoryName stays null and isads stays false.
     */
    public Pojo(String imageurl) {
        this.imageurl = imageurl;
    }

    public Pojo(String categoryName, String imageurl, boolean isads) {
        this.categoryName = categoryName;
        this.imageurl = imageurl;
        this.isads = isads;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getImageurl() {
        return imageurl;
    }

    public boolean isIsads() {
        return isads;
    }
}
