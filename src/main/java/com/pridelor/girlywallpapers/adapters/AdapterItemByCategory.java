/*
 * Binds a mixed list of native ads and category wallpapers into a RecyclerView, with
 * getItemViewType sending each entry to one of two holder types. onCreateViewHolder inflates the
 * caller's row layout for wallpapers and ad_unified for ads, and onBindViewHolder checks the
 * entry's class again to fill whichever holder it gets. Wallpaper images come through Glide from a
 * fixed base URL plus the item's image path, and a tap handler is attached only after that load
 * succeeds. A premium list from AppSession decides whether an ad-flagged wallpaper shows its
 * overlay views.
 */
package com.pridelor.girlywallpapers.adapters;

import android.app.Activity;
import android.content.Context;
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
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.pridelor.girlywallpapers.R;
import com.pridelor.girlywallpapers.models.ItemWallpaperByCategory;
import com.pridelor.girlywallpapers.utilities.AppSession;
import com.pridelor.girlywallpapers.utilities.GlideApp;
import com.pridelor.girlywallpapers.utilities.GlideRequest;
import com.pridelor.girlywallpapers.utilities.OnItemImageClickListener;
import com.pridelor.girlywallpapers.utilities.Utils;

import java.util.List;

/**
 * The adapter keeps the caller's list itself, not a copy, so any change to that list must be
 * followed by a notify call before the RecyclerView shows it.
 */
public class AdapterItemByCategory extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Overwritten on every bind, so it only ever holds the most recently bound entry; the ad
     * branch reads it back as the ad to show.
     */
    Object currentItem;
    /**
     * Used only to fill an ad holder's registered views from its UnifiedNativeAd.
     */
    Utils utils;
    private Context context;
    private List<Object> itemsCategory;
    private int imageWidth;
    private OnItemImageClickListener.OnItemClickCallback onItemClickCallback;
    /**
     * Layout resource ID inflated for every wallpaper row; it must contain the item, item3 and
     * fl_pre views that ViewHolder looks up.
     */
    private int row;


    /**
     * Its getPremium().list holds image paths; a listed path hides the overlays on an ad-flagged
     * wallpaper.
     */
    AppSession appSession;

    /**
     * The Activity serves as the Context for Glide and the ad helper and also creates the
     * AppSession used for premium checks.
     */
    public AdapterItemByCategory(Activity context, int row, List<Object> itemsCategory, OnItemImageClickListener.OnItemClickCallback onItemClickCallback) {
        this.context = context;
        this.itemsCategory = itemsCategory;
        this.onItemClickCallback = onItemClickCallback;

        this.utils = new Utils();

        this.row = row;
        appSession=new AppSession(context);
    }


    @Override
    public int getItemCount() {
        // Ads and wallpapers are counted together, so each adapter position indexes the mixed list
        // directly.
        return itemsCategory.size();
    }

    @Override
    public int getItemViewType(int i) {
        // 1 = native ad, 0 = wallpaper
        if (itemsCategory.get(i) instanceof UnifiedNativeAd){
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        currentItem = itemsCategory.get(position);

        // An entry that is neither an ad nor an ItemWallpaperByCategory still gets a type-0
        // wallpaper row, and this method leaves that row as it was.
        if (itemsCategory.get(position) instanceof UnifiedNativeAd) {
            UnifiedNativeAdViewHolder holder1=(UnifiedNativeAdViewHolder) holder;
            holder1.getAdView().setVisibility(View.VISIBLE);

            UnifiedNativeAd ad=(UnifiedNativeAd) currentItem;
            utils.populateUnifiedNativeAdView(context,ad,holder1.getAdView());
        } else if (itemsCategory.get(position) instanceof ItemWallpaperByCategory) {
            // A reused row takes no tap until this wallpaper's own image has loaded.
            holder.itemView.setOnClickListener(null);
            RequestOptions options = new RequestOptions();
            // DiskCacheStrategy.ALL asks Glide to keep both the downloaded data and the decoded
            // image on disk, so a row scrolled back into view can load without refetching.
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            // placeholder_new shows until the image arrives; the URL is the fixed base plus the
            // item's path, so a path of "a.jpg" loads the base followed by "a.jpg".
            final GlideRequest<Drawable> request=GlideApp
                    .with(context)
                    .load("http://images.example/upload/custom/" + ((ItemWallpaperByCategory) itemsCategory.get(position)).getItemImageurl())
                    .apply(RequestOptions.placeholderOf(R.drawable.placeholder_new))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                            // Returning false leaves the failure to Glide's own handling; no click
                            // listener is set, so the row stays untappable.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                            // the item becomes clickable only once its image has loaded
                            holder.itemView.setOnClickListener(new OnItemImageClickListener(((ItemWallpaperByCategory) itemsCategory.get(position)).getReal_position(), onItemClickCallback,drawable));
                            // Returning false lets Glide still put the drawable into img_fav. The
                            // handler receives getReal_position, not the adapter position, along
                            // with the loaded drawable.
                            return false;
                        }
                    })
                    .apply(options);

            ViewHolder holder1=(ViewHolder) holder;
            request .into(holder1.img_fav);
            // Every branch below sets fl_pre, img_fav2 and the img_fav alpha, because a recycled
            // holder would otherwise keep the overlay state of the wallpaper it showed before.
            if (((ItemWallpaperByCategory) itemsCategory.get(position)).isAds()) {


                // For example, an ad-flagged item with path "x.jpg" shows no overlays when "x.jpg"
                // is in the premium list, and shows img_fav2 and fl_pre when it is not.
                if (appSession.getPremium().list.contains(((ItemWallpaperByCategory) itemsCategory.get(position)).getItemImageurl()))
                {
                    holder1.img_fav2.setVisibility(View.GONE);
                    holder1.img_fav.setAlpha(1.0f);
                    holder1.fl_pre.setVisibility(View.GONE);

                }
                else {


                    holder1.img_fav2.setVisibility(View.VISIBLE);
                    holder1.img_fav.setAlpha(1.0f);
                    holder1.fl_pre.setVisibility(View.VISIBLE);

                }



            }
            else {
                // Wallpapers without the ads flag never show the overlays.
                holder1.fl_pre.setVisibility(View.GONE);
                holder1.img_fav2.setVisibility(View.GONE);
                holder1.img_fav.setAlpha(1.0f);

            }


        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
       // Type 0 gets the caller's row layout; any other value, which getItemViewType sets to 1
       // only for ads, gets ad_unified.
       if (viewType==0){
           View itemView = LayoutInflater.from(parent.getContext()).inflate(row, parent, false);
           viewHolder=new ViewHolder(itemView);
       }else {
           View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_unified, parent, false);
           viewHolder=new UnifiedNativeAdViewHolder(view);

       }

        return viewHolder;
    }


    /**
     * img_fav shows the wallpaper, while img_fav2 and fl_pre are the overlays switched by the
     * premium check.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView img_fav,img_fav2;
        private FrameLayout fl_pre;

        public ViewHolder(View itemView) {
            super(itemView);
            img_fav = (ImageView) itemView.findViewById(R.id.item);
            img_fav2 = (ImageView) itemView.findViewById(R.id.item3);
            fl_pre = (FrameLayout) itemView.findViewById(R.id.fl_pre);
        }
    }
    /**
     * Each asset view is registered with the UnifiedNativeAdView once per holder, so later binds
     * only supply content; ad_unified must contain ad_view and every ad_* child looked up here.
     */
    public class UnifiedNativeAdViewHolder extends RecyclerView.ViewHolder {
        private  UnifiedNativeAdView adView;
         UnifiedNativeAdViewHolder(View itemView) {
            super(itemView);
            adView = (UnifiedNativeAdView) itemView.findViewById(R.id.ad_view);
            adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        }

        public UnifiedNativeAdView getAdView() {
            return adView;
        }
    }
}
