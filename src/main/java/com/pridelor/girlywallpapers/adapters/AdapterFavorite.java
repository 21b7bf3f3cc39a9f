/*
 * Binds favourite wallpapers (Pojo rows) into grid cells. Each bind starts a Glide load of the
 * image by its stored name, and only when that load succeeds does the row get an
 * OnItemImageClickListener carrying its position and the loaded drawable, so the callback always
 * receives a ready image. The lock badge and overlay are decided on each bind from the item's
 * premium flag and the unlocked list that AppSession reads from SharedPreferences. The adapter
 * reads items directly, so whoever changes that list must notify the adapter afterwards.
 */
package com.pridelor.girlywallpapers.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.pridelor.girlywallpapers.R;
import com.pridelor.girlywallpapers.utilities.AppSession;
import com.pridelor.girlywallpapers.utilities.GlideApp;
import com.pridelor.girlywallpapers.utilities.OnItemImageClickListener;
import com.pridelor.girlywallpapers.utilities.Pojo;

import java.util.List;

/**
 * Favourites grid; same row and click pattern as AdapterRecent, without ads.
 */
public class AdapterFavorite extends RecyclerView.Adapter<AdapterFavorite.ViewHolder> {

    private Activity context;
    private List<Pojo> items;
    private OnItemImageClickListener.OnItemClickCallback onItemClickCallback;
    /**
     * Built once per adapter, but getPremium re-reads and parses the stored list on every bind, so
     * an unlock saved elsewhere shows up the next time a row is bound.
     */
    AppSession appSession;

    public AdapterFavorite(Activity context, List<Pojo> items, OnItemImageClickListener.OnItemClickCallback onItemClickCallback) {
        this.context = context;
        this.items = items;
        this.onItemClickCallback = onItemClickCallback;
        appSession = new AppSession(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A reused row takes no tap until this wallpaper's own image has loaded.
        holder.itemView.setOnClickListener(null);
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);

        GlideApp
                .with(context)
                .load("http://images.example/upload/custom/" + items.get(position).getImageurl())
                .apply(RequestOptions.placeholderOf(R.drawable.placeholder_new))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                        // Returning false lets Glide go on with its own failure handling, and the
                        // row keeps the null click listener set at the start of the bind.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                        // the item becomes clickable only once its image has loaded
                        holder.itemView.setOnClickListener(new OnItemImageClickListener(position, onItemClickCallback, drawable));
                        // Returning false lets Glide still put the drawable into imageView itself;
                        // true would mean this listener had handled the target.
                        return false;
                    }
                })
                .apply(options)
                .into(holder.imageView);

        // Locked favourites keep the badge and overlay until their url is in the premium list.
        boolean locked = items.get(position).isIsads() && !appSession.getPremium().list.contains(items.get(position).getImageurl());
        // Both views are set to visible or gone on every bind because a recycled holder may still
        // show the state of the wallpaper it held before. Example: a premium item whose url is in
        // the unlocked list gives locked = true && !true = false, which hides both.
        holder.imageView2.setVisibility(locked ? View.VISIBLE : View.GONE);
        holder.fl_pre.setVisibility(locked ? View.VISIBLE : View.GONE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the grid's layout params apply
        // while RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_grid_wallpaper, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Holds the three views of one cell: the wallpaper image, the lock badge and the overlay
     * frame.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView, imageView2;
        private FrameLayout fl_pre;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.item);
            imageView2 = (ImageView) itemView.findViewById(R.id.item3);
            fl_pre = (FrameLayout) itemView.findViewById(R.id.fl_pre);
        }
    }
}
