/*
 * Shows featured wallpapers from a remote API one page at a time in a three-column grid, with
 * native ads mixed in as full-width rows, and keeps a copy of each item in a local database for
 * offline use. The first load starts from setUserVisibleHint: online it runs MyTask for page 1,
 * offline it shows the stored features. MyTask fetches with retries, parses the page, saves each
 * item through AddTOFeatureAsync, appends it to items and to the parallel url, category and
 * ad-flag arrays, and may add one ad. The scroll listener asks for the next page at the end of the
 * list, and it shares pageNumber and hasMore with MyTask.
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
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

public class FragmentFeature extends Fragment{
	
	RecyclerView recyclerView;
	LinearLayout loader;
	GridLayoutManager layoutManager;
	FrameLayout adPlaceholder;

	AdapterRecent adapter;
	Utils utils;
	/**
	 * Mixed list of ItemRecent wallpapers and UnifiedNativeAd objects, read by the span lookup and
	 * the adapter.
	 */
	List<Object> items;
	private int columnWidth;

	public DatabaseHandlerLatest databaseHandlerLatest;

	ArrayList<String> imageUrls;
	ArrayList<String> categoryNames;
	JsonUtils jsonUtils;
	private ItemRecent itemRecent;

	/**
	 * Last page requested; 0 means no online load has started.
	 */
	int pageNumber = 0;
	String[] imageUrlArray, categoryNameArray, adsFlagArray;
	/**
	 * True when the last page was full, so scrolling may ask for another; cleared while a request
	 * is in flight.
	 */
	boolean hasMore = false;
	List<String> adsFlags = new ArrayList<>();
	List<UnifiedNativeAd> nativeAds = new ArrayList<>();
	/**
	 * Running index of wallpapers across all pages, stored on each item.
	 */
	int position = 0;

	/**
	 * Requests three native ads with muted video; each ad that loads is appended to nativeAds, and
	 * failures are ignored.
	 */
	private void loadNativeAds() {
		AdLoader.Builder builder = new AdLoader.Builder(getActivity(),
				getActivity().getString(R.string.native_advanced_id));
		builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
			@Override
			public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
				nativeAds.add(unifiedNativeAd);
			}
		});
		VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
		builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());
		builder.withAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
			}
		}).build().loadAds(new AdRequest.Builder().build(), 3);
	}
	
	  // The menu to display in ActionBar
  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
   super.onCreateOptionsMenu(menu, inflater);
   inflater.inflate(R.menu.main, menu);
  }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_recent_wallpaper,
				container, false);
		setHasOptionsMenu(true);
		// Reuses ads the application already holds; the static list itself is assigned, so both
		// refer to one list.
		if (Analytics.mNativeAds.size() > 0) {
			nativeAds = Analytics.mNativeAds;
		}
		loader = (LinearLayout) rootView.findViewById(R.id.ll_loader);
		loader.setVisibility(View.GONE);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.latest_grid);
		layoutManager = (new GridLayoutManager(getActivity(), 3));
		recyclerView.setLayoutManager(layoutManager);
		adPlaceholder = (FrameLayout) rootView.findViewById(R.id.fl_adplaceholder);

		// Optimizations
		recyclerView.setHasFixedSize(true);
		recyclerView.setItemViewCacheSize(20);
		recyclerView.setDrawingCacheEnabled(true);

		// Ads span all 3 columns, while wallpapers take one cell.
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				return (items.get(position) instanceof UnifiedNativeAd ? 3 : 1);
			}
		});

		// Initialize the database handler.
		databaseHandlerLatest = new DatabaseHandlerLatest(getActivity());

		items = new ArrayList<>();
		imageUrls = new ArrayList<>();
		categoryNames = new ArrayList<>();
		adsFlags = new ArrayList<>();
		// Zero-length starting arrays; toArray replaces them with larger ones as the lists grow.
		imageUrlArray = new String[imageUrls.size()];
		categoryNameArray = new String[categoryNames.size()];
		adsFlagArray = new String[adsFlags.size()];
		jsonUtils=new JsonUtils(getActivity());
		utils=new Utils();
		// A pager can mark this page visible before its view is made; the first load then starts
		// here.
		if (getUserVisibleHint()) setUserVisibleHint(true);

		return rootView;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		if (adapter!=null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * The first call creates the adapter, picking the item layout by API level, Lollipop and up
	 * versus earlier; later calls only signal a data change.
	 */
	public void setAdapterToListView()
	{
		if (adapter==null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				adapter = new AdapterRecent(getActivity(),
						R.layout.lsv_item_grid_wallpaper, items, onItemClick);
			} else {
				adapter = new AdapterRecent(getActivity(),
						R.layout.lsv_item_grid_wallpaper_pre, items, onItemClick);
			}
			recyclerView.setAdapter(adapter);

		} else {
			adapter.notifyDataSetChanged();
		}
	}

	private OnItemImageClickListener.OnItemClickCallback onItemClick=new OnItemImageClickListener.OnItemClickCallback()
	{
		@Override
		public void onItemClicked(View v, int position, Drawable d)
		{
			Utils.drawable = d;
			ActivitySlideImage.startActivityWithParams(getActivity(), position,
					imageUrlArray, categoryNameArray, null, pageNumber,
					"featured", adsFlagArray);

			AppSession session = new AppSession(getActivity());

			if (adsFlagArray[position].equals("0")) {
				((MainActivity) getActivity()).showInterstitialAds();
			} else {
				if (session.getPremium().list.contains(imageUrlArray[position])) {
					((MainActivity) getActivity()).showInterstitialAds();
				}
			}
		}
	};

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// items is set in onCreateView, so a visibility call before the view exists is ignored
		// here and repeated from onCreateView.
		if (isVisibleToUser && items != null) {
			if (pageNumber==0) {
				if (JsonUtils.isNetworkAvailable(getActivity())) {
					// Incremented before the request, so the first page asked for is 1.
					pageNumber++;
					new MyTask().execute("http://api.example/hdgirly/api.php?featured&page=" + pageNumber);
				} else {
					// Offline, the stored features replace items and pageNumber stays 0, so an
					// online load is tried again the next time the page becomes visible.
					items = databaseHandlerLatest.getAllFeatures();

					if (items.size() == 0) {
						Toast.makeText(
								getActivity(),
								getResources().getString(
										R.string.network_first_load),
								Toast.LENGTH_SHORT).show();
					}

					setAdapterToListView();

					for (int i = 0; i < items.size(); i++) {
						// Rebuilds the parallel arrays from the stored items in list order.
						itemRecent = (ItemRecent) items.get(i);
						imageUrls.add(itemRecent.getImageurl());
						imageUrlArray = imageUrls.toArray(imageUrlArray);
						categoryNames.add(itemRecent.getCategoryName());
						categoryNameArray = categoryNames
								.toArray(categoryNameArray);
						adsFlags.add(itemRecent.isIsads() ? "1" : "0");
						adsFlagArray = adsFlags.toArray(adsFlagArray);
					}
				}

				recyclerView.addOnScrollListener(recyclerViewOnScrollListener);
			}
		}
	}

	// Loads a page of featured wallpapers
	private class MyTask extends AsyncTask<String, String, String>
	{
		/**
		 * With the <= loop this allows up to 11 requests.
		 */
		private static final int RETRY_COUNT = 10;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loader.setVisibility(View.VISIBLE);
			try{
				// The application object is cast to Analytics to start its ad load when no ads are
				// held; any failure, such as a failed cast, is ignored.
				Analytics analytics = (Analytics) getActivity().getApplicationContext();
				if (Analytics.mNativeAds.size() < 1)
					analytics.loadNativeAds();
			}catch (Exception e){}
		}

		@Override
		protected String doInBackground(String... params)
		{
			String result = null;
			// Stops at the first non-empty response; if every attempt fails, the last result, null
			// or empty, goes to onPostExecute.
			for (int i=0;i<=RETRY_COUNT;i++)
			{
				result = JsonUtils.getJSONString(params[0]);
				if (result != null && result.length() != 0) {
					break;
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(String json) {
			super.onPostExecute(json);

			// A detached fragment has no activity for the toasts and adapter, so the result is
			// dropped.
			if(!isAdded()){
				return;
			}

			try {
				loader.setVisibility(View.GONE);
				adPlaceholder.setVisibility(View.GONE);
				if (json != null && json.length() != 0) {
					List<Object> recentList = new ArrayList<>();
					try {
						JSONObject mainJson = new JSONObject(json);
						// Items come from the MaterialWallpaper array; a JSONException ends
						// parsing but keeps the items already built.
						JSONArray wallpaperArray=mainJson.getJSONArray("MaterialWallpaper");

						for (int i = 0; i < wallpaperArray.length(); i++)
						{
							JSONObject object = wallpaperArray.getJSONObject(i);

							// Each raw object is also saved to the database in its own background
							// task.
							new AddTOFeatureAsync(object).execute();

							ItemRecent item = new ItemRecent();
							item.setCategoryName(object.getString("category_name"));
							item.setImageurl(object.getString("image"));
							// An is_premium of "1" marks a flagged item; a missing or other value
							// gives false.
							if(object.optString("is_premium").equals("1")){
								item.setIsads(true);
							} else {
								item.setIsads(false);
							}
							item.setPosition(position);
							recentList.add(item);
							position++;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					for (int i=0; i<recentList.size(); i++)
					{
						itemRecent = (ItemRecent) recentList.get(i);
						imageUrls.add(itemRecent.getImageurl());
						imageUrlArray = imageUrls.toArray(imageUrlArray);

						categoryNames.add(itemRecent.getCategoryName());
						categoryNameArray = categoryNames
								.toArray(categoryNameArray);
						adsFlags.add(itemRecent.isIsads() ? "1" : "0");
						adsFlagArray = adsFlags.toArray(adsFlagArray);
					}

					try{
						if (Analytics.mNativeAds.size() > 0) {
							nativeAds = Analytics.mNativeAds;
						}

						if(nativeAds.size() > 0) {
							// An ad is added only to a full page, which means 10 or more items.
							// Any of the ads can be chosen, the last one included.
							if (recentList.size() >= 10) {
								Random random = new Random();
								recentList.add(nativeAds.get(random.nextInt(nativeAds.size())));
							}
						}
					}catch(Exception e){}

					// This is counted after any ad is added, but an ad goes only into pages of 10
					// or more wallpapers, so it is true exactly when the page had at least 10
					// wallpapers. Example: 10 wallpapers plus an ad give 11 and more paging, while
					// 7 give false and scrolling loads no more.
					hasMore = recentList.size() >= 10;
					if (recentList.size() > 0) {
						items.addAll(recentList);
						setAdapterToListView();
					}
				} else {
					// A failed page is asked for again on the next scroll.
					pageNumber--;
					hasMore = true;
					Toast.makeText(getActivity(),
							getResources().getString(R.string.network_error),
							Toast.LENGTH_SHORT).show();
				}
			}
			catch(Exception e){ }
		}
	}
	
	// Stores a featured item in the local database
	public class AddTOFeatureAsync extends AsyncTask<Void, Void, Void>
	{
		JSONObject json;
		
		/**
		 * Keeps the raw page object; only category_name and image are stored, and a missing key is
		 * logged and the item skipped.
		 */
		public AddTOFeatureAsync(JSONObject json)
		{
			this.json=json;
		}
		
		@Override
		protected Void doInBackground(Void... arg0)
		{
			try {
				databaseHandlerLatest.AddTOFeature(new ItemRecent(json.getString("category_name"),json.getString("image")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView,
                                         int newState) {
			super.onScrollStateChanged(recyclerView, newState);
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);

			int visibleItemCount = layoutManager.getChildCount();
			int totalItemCount = layoutManager.getItemCount();
			int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

			// The end is reached when the visible rows run to the last item. Example: 30 items,
			// first visible 24 and 6 visible give 30 >= 30, and the next page loads.
			// firstVisibleItem is -1 when nothing is laid out, and the 10-item minimum means a
			// full page came first.
			if (hasMore && (visibleItemCount + firstVisibleItem) >= totalItemCount
					&& firstVisibleItem >= 0 && totalItemCount >= 10) {
				pageNumber++;
				new MyTask().execute("http://api.example/hdgirly/api.php?featured&page=" + pageNumber);
				// Cleared at once, so later scroll events cannot start a second request before
				// onPostExecute sets it again.
				hasMore = false;
			}
		}
	};
}
