/*
 * Shows recent wallpapers in a paged grid of three columns. Each page comes as JSON from a web
 * endpoint and is saved to a local database, which is read instead when there is no network.
 * onViewCreated sets up the grid and either starts MyTask for page 1 or loads the cached rows. The
 * scroll listener asks for the next page once the last row is visible and hasMore is set. MyTask
 * parses each page into ItemRecent objects and saves each one with its own background task. It
 * appends their URLs, category names and "0"/"1" premium flags to parallel lists and may add one
 * native ad; a tap hands those arrays to the slide activity.
 */
package com.pridelor.girlywallpapers.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.pridelor.girlywallpapers.R;
import com.pridelor.girlywallpapers.activities.ActivitySlideImage;
import com.pridelor.girlywallpapers.activities.MainActivity;
import com.pridelor.girlywallpapers.adapters.AdapterRecent;
import com.pridelor.girlywallpapers.firebase.Analytics;
import com.pridelor.girlywallpapers.json.JsonUtils;
import com.pridelor.girlywallpapers.models.ItemRecent;
import com.pridelor.girlywallpapers.utilities.AppSession;
import com.pridelor.girlywallpapers.utilities.DatabaseHandlerLatest;
import com.pridelor.girlywallpapers.utilities.OnItemImageClickListener;
import com.pridelor.girlywallpapers.utilities.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentRecent extends Fragment {
    public DatabaseHandlerLatest databaseHandlerLatest;
    FrameLayout adPlaceholder;
    RecyclerView recyclerView;
    /**
     * imageUrls, categoryNames and adFlags are kept in step: index i of each describes the same
     * wallpaper, in the order it was added.
     */
    ArrayList<String> imageUrls, categoryNames;
    List<UnifiedNativeAd> nativeAds = new ArrayList<>();
    /**
     * Each array is rebuilt from its list after every add, because toArray returns a new, larger
     * array when the one passed in is too small.
     */
    String[] imageUrlArray, categoryNameArray, adFlagArray;
    /**
     * A running index stamped onto each parsed item with setPosition; it is reset in onCreateView
     * and keeps rising across pages.
     */
    int position = 0;
    List<String> adFlags;
    private ItemRecent itemRecent;
    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dirx, int diry) {
            super.onScrolled(recyclerView, dirx, diry);

            // Example: with 30 items, the first visible at 21 and 9 children, 21 + 9 >= 30, so the
            // next page is requested.
            int visibleItemCount = gridLayoutManager.getChildCount();
            int totalItemCount = gridLayoutManager.getItemCount();
            int firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();

            if (hasMore) {
                // The totalItemCount >= 10 test keeps a short first page from triggering a load,
                // and firstVisibleItem >= 0 skips the -1 returned when nothing is laid out.
                if ((visibleItemCount + firstVisibleItem >= totalItemCount) && firstVisibleItem >= 0 && totalItemCount >= 10) {
                    page++;
                    MyTask myTask = new MyTask();
                    myTask.execute("http://api.example/wallpapers/api.php?latest&page=" + page);
                    // Cleared right after starting the task so repeated scroll callbacks cannot
                    // start a second request for the same page; onPostExecute sets it again when
                    // a full page arrives or the request fails.
                    hasMore = false;
                }
            }
        }
    };
    /**
     * The last page number requested; it starts at 0, so the first request is page 1.
     */
    int page = 0;
    /**
     * Set true only by MyTask, when a page yields ten or more wallpapers or when a request fails;
     * it stays false offline, so scrolling then never fetches.
     */
    boolean hasMore = false;
    LinearLayout loaderLayout;
    List<Object> items;
    AdapterRecent adapter;
    GridLayoutManager gridLayoutManager;
    Utils utils;
    AppSession appSession;
    private int columnWidth;
    JsonUtils jsonUtils;
    private OnItemImageClickListener.OnItemClickCallback onItemClick = new OnItemImageClickListener.OnItemClickCallback() {
        public void onItemClicked(View view, int position, Drawable drawable) {
            Utils.drawable = drawable;
            // The parallel arrays, the current page and the "latest" tag let the slide activity
            // show the same feed the grid came from.
            ActivitySlideImage.startActivityWithParams(getActivity(), position, imageUrlArray, categoryNameArray, null, page, "latest", adFlagArray);


            // The interstitial is shown for items flagged "0" and for URLs already in the
            // session's premium list.
            if (adFlagArray[position].equals("0") || appSession.getPremium().list.contains(imageUrlArray[position])) {
                ((MainActivity) getActivity()).showInterstitialAds();
            }
        }
    };


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);


    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // appSession is created here because the click callback reads its premium list.
        appSession = new AppSession(getActivity());
        View rootView = layoutInflater.inflate(R.layout.fragment_recent_wallpaper, viewGroup, false);

        setHasOptionsMenu(true);


        position = 0;

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);

        // Reuses native ads the application class has already loaded; otherwise the initial empty
        // list is kept.
        if (Analytics.mNativeAds.size() > 0) {
            nativeAds = Analytics.mNativeAds;
        }


        loaderLayout = (LinearLayout) view.findViewById(R.id.ll_loader);
        // Hidden until MyTask.onPreExecute shows it for a request.
        loaderLayout.setVisibility(View.GONE);


        recyclerView = (RecyclerView) view.findViewById(R.id.latest_grid);

        // Three columns; the span lookup below makes a native ad fill a whole row.
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        databaseHandlerLatest = new DatabaseHandlerLatest(getActivity());
        utils = new Utils();


        adPlaceholder = (FrameLayout) view.findViewById(R.id.fl_adplaceholder);


        // The lookup reads the items field, which is assigned further down before any layout pass
        // can call it.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Native ads take the full row
                if (items.get(position) instanceof UnifiedNativeAd) {
                    return 3;
                }
                return 1;
            }
        });


        items = new ArrayList<>();

        imageUrls = new ArrayList<>();

        categoryNames = new ArrayList<>();

        adFlags = new ArrayList<>();

        // These zero-length arrays only serve as typed templates for the first toArray calls.
        imageUrlArray = new String[imageUrls.size()];
        categoryNameArray = new String[categoryNames.size()];

        adFlagArray = new String[adFlags.size()];

        jsonUtils = new JsonUtils(getActivity());

        if (JsonUtils.isNetworkAvailable(getActivity())) {
            page++;
            MyTask myTask = new MyTask();
            myTask.execute("http://api.example/wallpapers/api.php?latest&page=" + page);
        } else {

            // Offline, the grid shows the database rows, and each row is cast to ItemRecent to
            // rebuild the parallel arrays.
            items = databaseHandlerLatest.getAllData();
            if (items.size() == 0) {
                Toast.makeText(getActivity(), getResources().getString(R.string.network_first_load), Toast.LENGTH_SHORT).show();
            }
            setAdapterToListView();
            for (int i = 0; i < items.size(); i++) {
                itemRecent = (ItemRecent) items.get(i);

                imageUrls.add(itemRecent.getImageurl());
                imageUrlArray = imageUrls.toArray(imageUrlArray);

                categoryNames.add(itemRecent.getCategoryName());
                categoryNameArray = categoryNames.toArray(categoryNameArray);


                // An item marked with isIsads gets flag "1", matching how MyTask maps is_premium.
                if (itemRecent.isIsads()) {

                    adFlags.add("1");
                } else {

                    adFlags.add("0");
                }

                adFlagArray = adFlags.toArray(adFlagArray);
            }

        }
        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);
    }


    /**
     * Creates the adapter once, with a row layout chosen by SDK version; later calls only notify
     * the existing adapter after items has grown.
     */
    public void setAdapterToListView() {
        if (adapter == null) {

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                adapter = new AdapterRecent(getActivity(), R.layout.lsv_item_grid_wallpaper, items, onItemClick);
            else
                adapter = new AdapterRecent(getActivity(), R.layout.lsv_item_grid_wallpaper_pre, items, onItemClick);
            recyclerView.setAdapter(adapter);

        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Saves one item to the database off the main thread; MyTask starts one of these for every
     * parsed wallpaper.
     */
    public class AddTORecentLocalAsync extends AsyncTask<Void, Void, Void> {

        ItemRecent item;

        public AddTORecentLocalAsync(ItemRecent item) {
            this.item = item;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            databaseHandlerLatest.AddTOLatest(item);
            return null;
        }
    }

    private class MyTask extends AsyncTask<String, String, String> {
        /**
         * The loop in doInBackground runs from 0 to RETRY_COUNT inclusive, so up to 11 attempts
         * are made.
         */
        private static final int RETRY_COUNT = 10;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loaderLayout.setVisibility(View.VISIBLE);

            try {
                // Asks the application object to load native ads when none are cached; any
                // exception is ignored so the page request still goes ahead.
                Analytics analytics = ((Analytics) getActivity().getApplicationContext());
                if (Analytics.mNativeAds.size() < 1)
                    analytics.loadNativeAds();

            } catch (Exception ignore) {

            }

        }

        @Override
        protected String doInBackground(String... urls) {
            String result = null;
            // Stops at the first non-empty response; if every attempt is null or empty, that
            // result reaches onPostExecute and is treated as a failure.
            for (int i = 0; i <= RETRY_COUNT; i++) {
                result = JsonUtils.getJSONString(urls[0]);
                if (result == null || result.length() == 0)
                    continue;
                else
                    break;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);


            // The fragment may have been detached while the request ran, and the code below uses
            // its views and resources.
            if (!isAdded()) {
                return;
            }

            try {


                if (result != null && result.length() != 0) {
                    // This local list holds only the new page and shadows the items field, which
                    // is reached through FragmentRecent.this.items.
                    ArrayList<Object> items = new ArrayList<>();
                    JSONArray jsonArray;
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(result);
                        // Expects an object holding the array "MaterialWallpaper", whose entries
                        // have "category_name", "image" and optionally "is_premium".
                        jsonArray = jsonObject.getJSONArray("MaterialWallpaper");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);

                            ItemRecent itemRecent = new ItemRecent();
                            itemRecent.setCategoryName(jsonObject.getString("category_name"));
                            itemRecent.setImageurl(jsonObject.getString("image"));

                            // optString yields an empty string for a missing key, so an entry
                            // without is_premium is treated as not premium.
                            if (jsonObject.optString("is_premium").equals("1")) {
                                itemRecent.setIsads(true);
                            } else {
                                itemRecent.setIsads(false);
                            }

                            itemRecent.setPosition(position);
                            items.add(itemRecent);
                            new AddTORecentLocalAsync(itemRecent).execute();
                            position++;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    for (int i = 0; i < items.size(); i++) {

                        if (items.get(i) instanceof ItemRecent) {
                            itemRecent = (ItemRecent) items.get(i);
                            imageUrls.add(itemRecent.getImageurl());
                            imageUrlArray = imageUrls.toArray(imageUrlArray);

                            categoryNames.add(itemRecent.getCategoryName());
                            categoryNameArray = categoryNames.toArray(categoryNameArray);


                            if (itemRecent.isIsads()) {

                                adFlags.add("1");
                            } else {

                                adFlags.add("0");
                            }

                            adFlagArray = adFlags.toArray(adFlagArray);
                        }
                    }


                    // At most one randomly chosen ad is appended at the end of a page, and only
                    // when that page has ten or more wallpapers.
                    try {
                        nativeAds = Analytics.mNativeAds;
                        if (nativeAds.size() > 0) {
                            Random random = new Random();
                            if (items.size() >= 10)
                                items.add(nativeAds.get(random.nextInt(nativeAds.size())));

                        }
                    } catch (Exception ignore) {

                    }

                    // Example: 10 wallpapers plus an ad give 11, so paging continues; a page of 7
                    // returns false and ends paging.
                    if (items.size() >= 10)
                        hasMore = true;
                    else
                        hasMore = false;

                    // An empty page leaves the shared list and the adapter untouched.
                    if (items.size() > 0) {
                        FragmentRecent.this.items.addAll(items);
                        setAdapterToListView();

                    }


                    adPlaceholder.setVisibility(View.GONE);

                    loaderLayout.setVisibility(View.GONE);

                } else {
                    // A failed page hides the loader and is asked for again on the next scroll.
                    loaderLayout.setVisibility(View.GONE);
                    // Undoing the increment makes the next scroll ask for the same page again, and
                    // hasMore = true lets that scroll start it.
                    page--;
                    hasMore = true;
                    Toast.makeText(getActivity(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception ignore) {

            }

        }


    }
}
