/*
 * Shows the recent wallpapers in a RecyclerView, with native ads placed among them in the same
 * list. getItemViewType marks ads as type 1, onCreateViewHolder inflates ad_unified for them and
 * the caller's row layout for everything else, and onBindViewHolder checks each entry's class
 * again before filling the holder. Each recent item's image loads through Glide from a fixed base
 * URL plus its path, and the row takes taps only once that load succeeds. For ad-flagged items,
 * AppSession's premium list decides whether the overlay views show.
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
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.pridelor.girlywallpapers.R;
import com.pridelor.girlywallpapers.models.ItemRecent;
import com.pridelor.girlywallpapers.utilities.AppSession;
import com.pridelor.girlywallpapers.utilities.GlideApp;
import com.pridelor.girlywallpapers.utilities.OnItemImageClickListener;
import com.pridelor.girlywallpapers.utilities.Utils;

import java.util.List;

/**
 * The list is the caller's own object, read again on every call, so edits to it need a notify call
 * before they appear.
 */
public class AdapterRecent extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Activity context;
    private List<Object> itemsRecent;
    private OnItemImageClickListener.OnItemClickCallback onItemClickCallback;
    int count=0;

    /**
     * Source of the premium list of image paths checked for ad-flagged items.
     */
    AppSession appSession;

    /**
     * Layout resource ID for wallpaper rows; it must contain the item, item3 and fl_pre views.
     */
    int row;

    /**
     * Only used to fill ad holders from their UnifiedNativeAd.
     */
    Utils utils;

    /**
     * The Activity is both the Glide and ad-helper context and the source for the AppSession.
     */
    public AdapterRecent(Activity context, int row, List<Object> itemsRecent, OnItemImageClickListener.OnItemClickCallback onItemClickCallback) {
        this.context = context;
        this.itemsRecent = itemsRecent;
        this.onItemClickCallback = onItemClickCallback;

        this.utils =  new Utils();
        this.row=row;

        appSession=new AppSession(context);


    }


    @Override
    public int getItemCount() {
        // Ads and wallpapers share one count, so positions index the mixed list directly.
        return itemsRecent.size();
    }

    @Override
    public int getItemViewType(int i) {
        // 1 = native ad, 0 = wallpaper
        if (itemsRecent.get(i) instanceof UnifiedNativeAd){
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // An entry of any other class gets a type-0 row that neither branch touches.
        if (itemsRecent.get(position) instanceof UnifiedNativeAd) {
            UnifiedNativeAdViewHolder holder1 = (UnifiedNativeAdViewHolder) holder;
            holder1.getAdView().setVisibility(View.VISIBLE);

            UnifiedNativeAd ad=(UnifiedNativeAd) itemsRecent.get(position);
            utils.populateUnifiedNativeAdView(context,ad,holder1.getAdView());
        } else if (itemsRecent.get(position) instanceof ItemRecent) {
            // Cast up front because the Glide load and the overlay checks below all target this
            // holder's views.
            final ViewHolder holder1 = (ViewHolder) holder;
            // A reused row takes no tap until this wallpaper's own image has loaded.
            holder.itemView.setOnClickListener(null);

            RequestOptions options = new RequestOptions();
            // ALL keeps both the downloaded data and the decoded image in Glide's disk cache.
            options.diskCacheStrategy(DiskCacheStrategy.ALL);

            // placeholder_new stays up until the image arrives; the URL is the fixed base with the
            // item's path appended.
            GlideApp
                    .with(context)
                    .load("http://images.example/upload/custom/" + ((ItemRecent) itemsRecent.get(position)).getImageurl())
                    .apply(RequestOptions.placeholderOf(R.drawable.placeholder_new))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                            // false leaves failure handling to Glide; with no listener set, a
                            // failed load leaves the row untappable.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                            // the item becomes clickable only once its image has loaded
                            holder.itemView.setOnClickListener(new OnItemImageClickListener(((ItemRecent) itemsRecent.get(position)).getPosition(), onItemClickCallback,drawable));

                            // false lets Glide still place the drawable into imageView.
                            return false;
                        }
                    })
                    .apply(options)
                    .into(holder1.imageView);

            // Each branch sets imageView2, fl_pre and the imageView alpha, so a recycled row never
            // keeps the previous item's overlays.
            if (((ItemRecent) itemsRecent.get(position)).isIsads()) {


                // For example, an ad-flagged item with path "x.jpg" hides both overlays when
                // "x.jpg" is in the premium list and shows them otherwise.
                if (appSession.getPremium().list.contains(((ItemRecent) itemsRecent.get(position)).getImageurl())) {
                    holder1.imageView2.setVisibility(View.GONE);
                    holder1.imageView.setAlpha(1.0f);
                    holder1.fl_pre.setVisibility(View.GONE);

                } else {


                    holder1.imageView2.setVisibility(View.VISIBLE);
                    holder1.imageView.setAlpha(1.0f);
                    holder1.fl_pre.setVisibility(View.VISIBLE);

                }


            } else {
                // Items without the ads flag always appear without overlays.
                holder1.fl_pre.setVisibility(View.GONE);
                holder1.imageView2.setVisibility(View.GONE);
                holder1.imageView.setAlpha(1.0f);

            }

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Type 0 gets the caller's row layout; any other type, which only ads receive, gets
        // ad_unified.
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
     * imageView holds the wallpaper, while imageView2 and fl_pre are the overlays toggled by the
     * premium check.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView,imageView2;
        private FrameLayout fl_pre;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.item);
            imageView2 = (ImageView) itemView.findViewById(R.id.item3);
            fl_pre = (FrameLayout) itemView.findViewById(R.id.fl_pre);
        }
    }


    /**
     * Asset views are registered once per holder, so a bind only supplies the ad's content;
     * ad_unified must contain ad_view and each ad_* child used here.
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
