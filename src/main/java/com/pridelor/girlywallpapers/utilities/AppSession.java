/*
 * Stores the unlocked premium urls as one JSON array string under a single key. getPremium builds
 * a fresh RewardedListDTO from it on each call, and setPremium writes a whole list back, so
 * callers add a url by reading, changing and saving the list.
 */
package com.pridelor.girlywallpapers.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.pridelor.girlywallpapers.models.RewardedListDTO;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Keeps the urls of the premium wallpapers unlocked by rewarded videos in SharedPreferences, so
 * they stay unlocked across starts.
 */
public class AppSession {
    private static final String PREF_NAME = "AppSession";
    private static final String KEY_PREMIUM = "premium";
    private SharedPreferences preferences;

    public AppSession(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public RewardedListDTO getPremium() {
        RewardedListDTO rewardedListDTO = new RewardedListDTO();
        try {
            // With nothing saved, the default "[]" gives an empty list; an unreadable value is
            // logged and gives whatever entries were read before the error.
            JSONArray jsonArray = new JSONArray(preferences.getString(KEY_PREMIUM, "[]"));
            for (int i = 0; i < jsonArray.length(); i++) {
                rewardedListDTO.list.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rewardedListDTO;
    }

    public void setPremium(RewardedListDTO rewardedListDTO) {
        // apply writes to disk in the background, but getPremium sees the new value at once
        // because SharedPreferences keeps it in memory.
        preferences.edit().putString(KEY_PREMIUM, new JSONArray(rewardedListDTO.list).toString()).apply();
    }
}
