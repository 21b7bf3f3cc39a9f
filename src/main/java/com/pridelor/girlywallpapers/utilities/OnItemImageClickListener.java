package com.pridelor.girlywallpapers.utilities;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Click listener of a grid item, handing on its position and the drawable already loaded for it.
 */
public class OnItemImageClickListener implements View.OnClickListener {
    /**
     * position and drawable are fixed at construction, so a rebound row needs a new listener, as
     * AdapterFavorite sets on each bind.
     */
    private int position;
    private OnItemClickCallback onItemClickCallback;
    private Drawable drawable;

    public OnItemImageClickListener(int position, OnItemClickCallback onItemClickCallback, Drawable drawable) {
        this.position = position;
        this.onItemClickCallback = onItemClickCallback;
        this.drawable = drawable;
    }

    @Override
    public void onClick(View view) {
        // The clicked view is passed along, so one callback can serve every row.
        onItemClickCallback.onItemClicked(view, position, drawable);
    }

    public interface OnItemClickCallback {
        void onItemClicked(View view, int position, Drawable drawable);
    }
}
