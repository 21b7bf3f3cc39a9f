package com.pridelor.girlywallpapers.utilities;

import android.view.View;

/**
 * Callback type of grids whose items are clicked without a drawable.
 */
public class OnItemClickListener {
    /**
     * The counterpart of OnItemImageClickListener.OnItemClickCallback for grids that have no
     * drawable to pass.
     */
    public interface OnItemClickCallback {
        void onItemClicked(View view, int position);
    }
}
