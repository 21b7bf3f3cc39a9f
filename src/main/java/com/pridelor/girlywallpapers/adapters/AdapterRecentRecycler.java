/*
 * Binds a plain list of category wallpapers into grid cells using a single view type. Every row
 * inflates lsv_item_grid_wallpaper, and every bind loads the item's image with Glide from the
 * fixed base URL plus its path into img_fav. There is no placeholder, load listener, ad branch or
 * overlay handling here.
 */
package com.pridelor.girlywallpapers.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pridelor.girlywallpapers.R;
import com.pridelor.girlywallpapers.models.ItemWallpaperByCategory;
import com.pridelor.girlywallpapers.utilities.GlideApp;
import com.pridelor.girlywallpapers.utilities.OnItemClickListener;

import java.util.List;

public class AdapterRecentRecycler extends RecyclerView.Adapter<AdapterRecentRecycler.ViewHolder> {


    /**
     * Reassigned on every bind, so it holds the most recently bound item.
     */
    ItemWallpaperByCategory currentItem;
    private Context context;
    private List<ItemWallpaperByCategory> itemsCategory;
    private int imageWidth;
    private OnItemClickListener.OnItemClickCallback onItemClickCallback;
    private int row;


    /**
     * The caller's list is kept as is, so later edits need a notify call before they show.
     */
    public AdapterRecentRecycler(Activity context, List<ItemWallpaperByCategory> itemsCategory, OnItemClickListener.OnItemClickCallback onItemClickCallback) {
        this.context = context;
        this.itemsCategory = itemsCategory;
        this.onItemClickCallback = onItemClickCallback;

    }


    @Override
    public int getItemCount() {
        return itemsCategory.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        currentItem = itemsCategory.get(position);

        // The URL is the fixed base followed by the item's image path.
        GlideApp
                .with(context)
                .load("http://images.example/upload/custom/"+currentItem.getItemImageurl())
                .into(holder.img_fav)
        ;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lsv_item_grid_wallpaper, parent, false);
        return new ViewHolder(itemView);
    }


    /**
     * The lsv_item_grid_wallpaper layout must contain an ImageView with id item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView img_fav;

        public ViewHolder(View itemView) {
            super(itemView);
            img_fav = (ImageView) itemView.findViewById(R.id.item);

        }
    }

}
