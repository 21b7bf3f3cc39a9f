package com.pridelor.girlywallpapers.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Image urls of the premium wallpapers this user has unlocked with a rewarded video.
 */
public class RewardedListDTO {
    /**
     * Starts empty rather than null. AppSession stores it as a JSON array of strings.
     */
    public List<String> list = new ArrayList<>();
}
