/*
 * Fetches the server's list of categories into a spinner, then on each selection clears the shared
 * lists and fetches that category's first page. Each JSON entry becomes an
 * ItemWallpaperByCategory, while three parallel string lists are filled at the same index. The
 * grid adapter reads items, and a click hands the parallel arrays plus the query for the selection
 * to ActivitySlideImage. MyTask runs both requests in the background, and its onPostExecute drops
 * answers that arrive after the fragment is detached or after the selection has moved on.
 * Subclasses change only the list query, the id key, the adapter and whether ad rows are added.
 */
package com.pridelor.girlywallpapers.fragments;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.pridelor.girlywallpapers.R;
import com.pridelor.girlywallpapers.activities.ActivitySlideImage;
import com.pridelor.girlywallpapers.activities.MainActivity;
import com.pridelor.girlywallpapers.adapters.AdapterItemByCategory;
import com.pridelor.girlywallpapers.firebase.Analytics;
import com.pridelor.girlywallpapers.json.JsonUtils;
import com.pridelor.girlywallpapers.models.ItemWallpaperByCategory;
import com.pridelor.girlywallpapers.utilities.AppSession;
import com.pridelor.girlywallpapers.utilities.OnItemImageClickListener;
import com.pridelor.girlywallpapers.utilities.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The categories the server lists in a spinner, and the first page of the chosen one's wallpapers
 * in a 3-column grid with a native ad row after a full page; the viewer pages on from there.
 * FragmentCategoryColors does the same by colour.
 */
public class FragmentCategory extends Fragment {
    static final String API = "http://api.example/wallpapers/api.php?";
    Spinner spinner;
    RecyclerView recyclerView;
    LinearLayout loaderLayout;
    RecyclerView.Adapter adapter;
    /**
     * Category ids in spinner order, filled from the list answer; a spinner position indexes this
     * list.
     */
    List<String> ids = new ArrayList<>();
    /**
     * Rows of the grid: wallpapers and, after a full page, one native ad. Both the adapter and the
     * span lookup read it.
     */
    List<Object> items = new ArrayList<>();
    /**
     * Parallel lists for the viewer, one entry per wallpaper and none for ad rows, so an item's
     * real_position is its index here. adFlags holds "1" for premium and "0" otherwise.
     */
    ArrayList<String> imageUrls = new ArrayList<>(), categoryNames = new ArrayList<>(), adFlags = new ArrayList<>();
    /**
     * Id of the current selection. It is null until the spinner reports its first choice, so that
     * first choice always passes the duplicate check.
     */
    String selectedId;
    static final int FIRST_PAGE = 1;

    /**
     * The server's query for the list to choose from, and the key its wallpapers are asked by.
     */
    String listQuery() {
        return "cat_list";
    }

    String idKey() {
        return "cat_id";
    }

    RecyclerView.Adapter createAdapter() {
        return new AdapterItemByCategory(getActivity(), R.layout.lsv_item_grid_wallpaper, items, onItemClick);
    }

    boolean showsNativeAds() {
        return true;
    }

    /**
     * Stores the loaded drawable in Utils.drawable before starting the viewer. It also passes page
     * 1 and the query idKey()=selectedId, so the viewer can ask for later pages of the same
     * selection.
     */
    private OnItemImageClickListener.OnItemClickCallback onItemClick = new OnItemImageClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View view, int position, Drawable drawable) {
            Utils.drawable = drawable;
            String[] imageUrlArray = imageUrls.toArray(new String[0]);
            String[] adFlagArray = adFlags.toArray(new String[0]);
            ActivitySlideImage.startActivityWithParams(getActivity(), position, imageUrlArray,
                    categoryNames.toArray(new String[0]), null, FIRST_PAGE, idKey() + "=" + selectedId, adFlagArray);

            // free wallpapers and premium ones this user already unlocked show an interstitial
            if (adFlagArray[position].equals("0") || new AppSession(getActivity()).getPremium().list.contains(imageUrlArray[position])) {
                ((MainActivity) getActivity()).showInterstitialAds();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        spinner = (Spinner) view.findViewById(R.id.spinner);
        loaderLayout = (LinearLayout) view.findViewById(R.id.ll_loader);
        recyclerView = (RecyclerView) view.findViewById(R.id.latest_grid);
        // Three columns; the lookup below makes an ad row span all three, so the ad sits on its
        // own line below the page.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: ten wallpapers followed by an ad fill rows of 3, 3, 3 and 1 cells, and
                // the ad, needing all three spans, takes the whole fifth line.
                return (items.get(position) instanceof UnifiedNativeAd) ? 3 : 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        // Created before any data exists, over the same items list the tasks fill, so later
        // notifyDataSetChanged calls are all that refresh it.
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner may tell the same choice twice; it is loaded once.
                if (ids.get(position).equals(selectedId)) {
                    return;
                }
                // The lists are cleared before the request, so the grid empties at once and
                // imageUrls restarts from 0, which makes real_position restart too.
                selectedId = ids.get(position);
                items.clear();
                imageUrls.clear();
                categoryNames.clear();
                adFlags.clear();
                adapter.notifyDataSetChanged();
                // The query becomes idKey()=selectedId&page=1 appended to API, and the task
                // remembers selectedId as it is at this point.
                new MyTask(false).execute(API + idKey() + "=" + selectedId + "&page=" + FIRST_PAGE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The list request runs first; setting the spinner's adapter in onPostExecute leads the
        // spinner to report position 0, and that report starts the first page load.
        new MyTask(true).execute(API + listQuery());
        return view;
    }

    /**
     * Loads the list to choose from, or the first page of the chosen one's wallpapers.
     */
    private class MyTask extends AsyncTask<String, String, String> {
        private final boolean isList;
        /**
         * Captured on the UI thread when the task is created, so onPostExecute can tell whether
         * another choice was made while this request ran. For the list task it is not checked.
         */
        private final String forId = selectedId;

        MyTask(boolean isList) {
            this.isList = isList;
        }

        @Override
        protected void onPreExecute() {
            loaderLayout.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... urls) {
            // Runs off the main thread; a null answer from JsonUtils means a failed request or a
            // status other than 200.
            return JsonUtils.getJSONString(urls[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // Skips answers for a fragment that is gone or a choice that has changed since.
            if (!isAdded() || (!isList && !forId.equals(selectedId))) {
                return;
            }
            // Only a current answer hides the loader, so a stale answer leaves it as the newer
            // task set it.
            loaderLayout.setVisibility(View.GONE);
            // A null or empty body shows the network toast and leaves every list unchanged.
            if (result == null || result.length() == 0) {
                Toast.makeText(getActivity(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // Both kinds of answer carry their rows in the same "MaterialWallpaper" array;
                // only the fields differ.
                JSONArray jsonArray = new JSONObject(result).getJSONArray("MaterialWallpaper");
                if (isList) {
                    List<String> names = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Ids and spinner names are added in the same order, so spinner position i
                        // maps to ids.get(i).
                        ids.add(jsonArray.getJSONObject(i).getString("id"));
                        names.add(jsonArray.getJSONObject(i).getString("name"));
                    }
                    spinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, names));
                    return;
                }
                List<Object> pageItems = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    ItemWallpaperByCategory item = new ItemWallpaperByCategory();
                    item.setItemImageurl(jsonObject.getString("images"));
                    item.setItemCategoryName(jsonObject.getString("cat_name"));
                    // optString gives "" when is_premium is missing, so such a wallpaper counts as
                    // free.
                    item.setAds(jsonObject.optString("is_premium").equals("1"));
                    // Set before the url is added, so the first wallpaper gets 0, the second 1,
                    // and so on; ad rows never take a number.
                    item.setReal_position(imageUrls.size());
                    imageUrls.add(item.getItemImageurl());
                    categoryNames.add(item.getItemCategoryName());
                    adFlags.add(item.isAds() ? "1" : "0");
                    pageItems.add(item);
                }
                // A full page gets a native ad row after it.
                if (pageItems.size() >= 10 && showsNativeAds() && Analytics.mNativeAds.size() > 0) {
                    // Picks one of the preloaded ads by a random index from 0 to size - 1, without
                    // removing it from the shared list.
                    pageItems.add(Analytics.mNativeAds.get(new Random().nextInt(Analytics.mNativeAds.size())));
                }
                // The page is added and notified in one step, after the whole answer has been
                // parsed.
                items.addAll(pageItems);
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                // A JSON error is only logged; the loader is already hidden and the grid keeps
                // what it showed.
                e.printStackTrace();
            }
        }
    }
}
