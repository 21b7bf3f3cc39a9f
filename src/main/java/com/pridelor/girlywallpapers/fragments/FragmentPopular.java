/*
 * Shows a paged three-column grid of popular wallpapers fetched as JSON, with native ad cells
 * mixed in. The first load starts when the pager makes the page visible: online it requests page 1
 * through MyTask, and offline it fills the grid from databaseHandlerLatest. MyTask parses each
 * page, appends the wallpapers to items and to parallel URL, category and premium-flag arrays, and
 * hands each wallpaper to AddTOPopularAsync to be stored. Scrolling to the end asks for the next
 * page while hasMore is true, and a tap opens the slide viewer with those arrays and may show an
 * interstitial.
 */
package com.pridelor.girlywallpapers.fragments;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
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

public class FragmentPopular extends Fragment {
    RecyclerView recyclerView;
    LinearLayout loaderLayout;
    GridLayoutManager gridLayoutManager;
    AdapterRecent adapter;
    JsonUtils jsonUtils;
    /**
     * Shown list for the adapter: ItemRecent wallpapers plus UnifiedNativeAd entries, so it is
     * longer than the parallel string lists below whenever ads were added.
     */
    List<Object> items;
    ArrayList<String> imageUrls;
    ArrayList<String> categoryNames;

    /**
     * Last page requested. It is raised before each request, so the first request is page 1.
     */
    int pageNumber = 0;
    /**
     * Gate for scroll paging. It is cleared while a request is in flight and set again only when a
     * page brings at least 10 entries or a request fails.
     */
    boolean hasMore = false;
    String imageUrlArray[];
    String categoryNameArray[];
    String isAdsArray[];
    public DatabaseHandlerLatest databaseHandlerLatest;
    Utils utils;
    private ItemRecent itemRecent;
    List<UnifiedNativeAd> nativeAds = new ArrayList<UnifiedNativeAd>();
    List<String> isAdsList =  new ArrayList<String>();
    FrameLayout adPlaceholder;
    /**
     * Running wallpaper index across all pages, stored in each ItemRecent. Ads do not advance it.
     */
    int positionCounter = 0;
    /**
     * Makes sure the first load runs once, however often the visibility hint is set.
     */
    boolean firstLoad = true;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recent_wallpaper, container, false);
        setHasOptionsMenu(true);
        // Loading native ads
        if(Analytics.mNativeAds.size()>0) {
            nativeAds = Analytics.mNativeAds;
        }


        loaderLayout = (LinearLayout) v.findViewById(R.id.ll_loader);
        loaderLayout.setVisibility(View.GONE);
        recyclerView = (RecyclerView) v.findViewById(R.id.latest_grid);
        adPlaceholder = (FrameLayout)v.findViewById(R.id.fl_adplaceholder);

        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);

        //Adjust span size for nativeAd
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // An ad takes the full row of three columns; each wallpaper takes one cell.
                return (items.get(position) instanceof UnifiedNativeAd) ? 3 : 1;
            }
        });

        databaseHandlerLatest = new DatabaseHandlerLatest(getActivity());

        items = new ArrayList<Object>();
        imageUrls = new ArrayList<String>();
        categoryNames = new ArrayList<>();
        isAdsList=new ArrayList<>();

        // Initialize image urls and category names array
        imageUrlArray = new String[imageUrls.size()];
        categoryNameArray = new String[categoryNames.size()];
        isAdsArray = new String[isAdsList.size()];

        jsonUtils = new JsonUtils(getActivity());
        utils = new Utils();

        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);
        // A pager can mark this page visible before its view is made; the first load then starts
        // here.
        if (getUserVisibleHint()) setUserVisibleHint(true);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int visibleItemCount = gridLayoutManager.getChildCount();
            int totalItemCount = gridLayoutManager.getItemCount();
            int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();

            // Loads once the last entry is on screen, for example 9 visible children from position
            // 21 with 30 entries gives 30 >= 30. A list shorter than 10, or an empty grid where
            // the first position is -1, never pages.
            if (hasMore && (visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                    && firstVisibleItemPosition >= 0 && totalItemCount >= 10) {
                pageNumber++;
                new MyTask().execute("http://wallpapers.example/api/api.php?popular&page=" + pageNumber);
                // Setting hasMore is false while data is loading
                hasMore = false;
            }
        }
    };

    public void setAdapterToListView() {
        // The adapter is built once with the items list; later pages are added to that same list
        // and only need a refresh. The layout chosen depends on whether the device runs Lollipop
        // or later.
        if (adapter == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                adapter = new AdapterRecent(getActivity(), R.layout.lsv_item_grid_wallpaper, items, onItemClick);
            } else {
                adapter = new AdapterRecent(getActivity(), R.layout.lsv_item_grid_wallpaper_pre, items, onItemClick);
            }
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // items is null until onCreateView runs, so an early hint from the pager does nothing and
        // is replayed from onCreateView.
        if (isVisibleToUser && items != null) {
            if(firstLoad && items.size()<1) {
                firstLoad = false;
                if (JsonUtils.isNetworkAvailable(getActivity())) {
                    pageNumber++;
                    new MyTask().execute("http://wallpapers.example/api/api.php?popular&page=" + pageNumber);
                } else {
                    // Offline, the shown list is replaced by what the database holds. hasMore
                    // stays false, so scrolling does not page.
                    items = databaseHandlerLatest.getAllPopular();
                    if (items.size() == 0) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.network_first_load), Toast.LENGTH_SHORT).show();
                    }
                    setAdapterToListView();
    
                    // Fills the three parallel arrays in the same order as the stored items, so a
                    // tap position indexes matching URL, category and premium flag.
                    for (int i = 0; i < items.size(); i++) {
                        itemRecent = (ItemRecent) items.get(i);
                        imageUrls.add(itemRecent.getImageurl());
                        imageUrlArray = imageUrls.toArray(imageUrlArray);
                        categoryNames.add(itemRecent.getCategoryName());
                        categoryNameArray = categoryNames.toArray(categoryNameArray);
                        isAdsList.add(itemRecent.isIsads()== true ? "1" : "0");
                        isAdsArray=isAdsList.toArray(isAdsArray);
                    }
                }
            }
        }
    }

    private OnItemImageClickListener.OnItemClickCallback onItemClick = new OnItemImageClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View view, int position, Drawable drawable) {
            // Setting drawable globally
            Utils.drawable = drawable;
            // Passes the whole arrays and the current page number so the viewer starts at the
            // tapped wallpaper.
            ActivitySlideImage.startActivityWithParams(getActivity(), position, imageUrlArray,
                    categoryNameArray, null, pageNumber, "popular", isAdsArray);

            // show an interstitial only for free wallpapers or premium ones this user already owns
            AppSession appSession = new AppSession(getActivity());
            // A "1" flag marks a premium wallpaper. A premium one not in the user's owned list
            // shows no interstitial; for example, a "0" flag goes to the else branch and shows
            // one.
            if (!isAdsArray[position].equals("0") && !appSession.getPremium().list.contains(imageUrlArray[position])) {
            }else{
                ((MainActivity) getActivity()).showInterstitialAds();
            }

        }
    };


    private class MyTask extends AsyncTask<String, JSONObject, String> {
        /**
         * doInBackground makes up to 11 attempts, since count runs from 0 through 10.
         */
        private static final int RETRY_COUNT = 10;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loaderLayout.setVisibility(View.VISIBLE);
            try {
                // Native ads are cached on the Application object; a fetch is started here only
                // when that cache is empty, and any failure in this step is ignored.
                Analytics analytics = (Analytics)getActivity().getApplicationContext();
                if(Analytics.mNativeAds.size() < 1) {
                    analytics.loadNativeAds();
                }
            }catch (Exception e){}

        }

        @Override
        protected String doInBackground(String... params) {
            String jsonString = null;
            int count = 0;
            while (count <= RETRY_COUNT) {
                jsonString = JsonUtils.getJSONString(params[0]);
                // Stops at the first non-empty reply; if every attempt fails, null or an empty
                // string is returned and onPostExecute treats it as a network error.
                if (jsonString != null && jsonString.length() != 0) {
                    break;
                }
                count++;
            }
            return jsonString;
        }


        @Override
        protected void onPostExecute(String jsonString) {
            super.onPostExecute(jsonString);
            // The fragment may have been detached while the request ran; without this check
            // getActivity and getResources below would have no host.
            if (!isAdded()) {
                return;
            }
            try {
                loaderLayout.setVisibility(View.GONE);
                adPlaceholder.setVisibility(View.GONE);

                if (jsonString != null && jsonString.length() != 0) {
                    ItemRecent item;
                    // A local list for this page only; it shadows the field, which gets the page
                    // through FragmentPopular.this.items further down.
                    List<Object> items = new ArrayList<Object>();
                    try {
                        //Adding Items to the List
                        JSONObject jsonObject = new JSONObject(jsonString);
                        JSONArray jArrayMaterialWallpaper = jsonObject.getJSONArray("MaterialWallpaper");
                        for (int i = 0; i < jArrayMaterialWallpaper.length(); i++) {
                            JSONObject jsonObjectMaterialWallpaper = jArrayMaterialWallpaper.getJSONObject(i);

                            // Add the retrieved json object in jsonobject model and add to local database
                            new AddTOPopularAsync(jsonObjectMaterialWallpaper).execute();

                            item = new ItemRecent();
                            item.setCategoryName(jsonObjectMaterialWallpaper.getString("category_name"));
                            item.setImageurl(jsonObjectMaterialWallpaper.getString("image"));
                            // A missing is_premium key gives an empty string and so counts as not
                            // premium.
                            if(jsonObjectMaterialWallpaper.optString("is_premium").equals("1")){
                                item.setIsads(true);
                            }else {
                                item.setIsads(false);
                            }
                            item.setPosition(positionCounter);
                            items.add(item);
                            positionCounter++;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    for (int i = 0; i < items.size(); i++) {
                        itemRecent = (ItemRecent) items.get(i);
                        imageUrls.add(itemRecent.getImageurl());
                        imageUrlArray = imageUrls.toArray(imageUrlArray);
                        categoryNames.add(itemRecent.getCategoryName());
                        categoryNameArray = categoryNames.toArray(categoryNameArray);
                        isAdsList.add(itemRecent.isIsads()== true ? "1" : "0");
                        isAdsArray=isAdsList.toArray(isAdsArray);
                    }
                    try {
                        if(Analytics.mNativeAds.size()>0) {
                            nativeAds = Analytics.mNativeAds;
                        }
                        // One ad is added only to a full page of at least 10 wallpapers, after the
                        // string lists were filled, so the ad has no entry in them.
                        if(nativeAds.size()>0 && items.size()>=10) {
                            Random rand = new Random();
                            // Any of the cached ads can be chosen, the last one included.
                            items.add(nativeAds.get(rand.nextInt(nativeAds.size())));
                        }
                    }catch (Exception e){}
                    // Counted after the ad is added: 10 wallpapers plus an ad give 11 and keep
                    // paging on, while a page of 9 has no ad and stops paging.
                    hasMore = (items.size() >= 10) ? true : false;
                    // Adding retrieved items to the main list of item
                    if (items.size() > 0) {
                        // Appending to the list the adapter already holds, then refreshing, keeps
                        // earlier pages on screen.
                        FragmentPopular.this.items.addAll(items);
                        setAdapterToListView();
                    }
                } else {
                    // A failed page is asked for again on the next scroll.
                    pageNumber--;
                    hasMore = true;
                    Toast.makeText(getActivity(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
            }
        }
    }

    // AddTOPopularAsync Asynctask, Receives an instance of Jsonobject and add the retrieved
    // json internally by creating a new object of Item
    public class AddTOPopularAsync extends AsyncTask<Void, Void, Void> {

        /**
         * The raw wallpaper object from the parsed page; only its category_name and image keys are
         * read.
         */
        JSONObject jsonObject;

        public AddTOPopularAsync(JSONObject jsonObject) {
            this.jsonObject = jsonObject;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Runs off the main thread. A missing key throws JSONException, which is printed
                // and skips this wallpaper's database write only.
                databaseHandlerLatest.AddTOPopular(new ItemRecent(jsonObject.getString("category_name"),
                        jsonObject.getString("image")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
