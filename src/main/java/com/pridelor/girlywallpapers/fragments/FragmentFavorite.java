/*
 * Lists the favorite wallpapers stored in the local database in a three-column grid and opens the
 * slide viewer on a tap. onResume rebuilds the list, the adapter and three parallel arrays of url,
 * ad flag and category name in database order, so a tapped position indexes all three. The shared
 * DatabaseManager singleton is opened in onCreateView, closed in onPause and onDestroyView, and
 * opened again at the end of onResume if it is closed. setUserVisibleHint loads the list only
 * while items is still null.
 */
package com.pridelor.girlywallpapers.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridelor.girlywallpapers.R;
import com.pridelor.girlywallpapers.activities.ActivitySlideImage;
import com.pridelor.girlywallpapers.activities.MainActivity;
import com.pridelor.girlywallpapers.adapters.AdapterFavorite;
import com.pridelor.girlywallpapers.json.JsonUtils;
import com.pridelor.girlywallpapers.utilities.AppSession;
import com.pridelor.girlywallpapers.utilities.DatabaseHandler;
import com.pridelor.girlywallpapers.utilities.OnItemImageClickListener;
import com.pridelor.girlywallpapers.utilities.Pojo;
import com.pridelor.girlywallpapers.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

public class FragmentFavorite extends Fragment {

	Utils utils;
	RecyclerView recyclerView;
	TextView emptyText;

	DatabaseHandler databaseHandler;
	private DatabaseHandler.DatabaseManager databaseManager;
	AdapterFavorite adapter;

	private int columnWidth;
	ArrayList<String> imageUrls;
	ArrayList<String> categoryNames;
	/**
	 * Stays null until the first load; setUserVisibleHint takes null to mean no load has run.
	 */
	List<Pojo> items = null;
	JsonUtils jsonUtils;

	/**
	 * Parallel arrays handed to the slide viewer; index i of each describes favorite i.
	 */
	String[] imageUrlArray, categoryNameArray, adsFlagArray;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_favorite,
				container, false);
		utils=new Utils();
		recyclerView = (RecyclerView) rootView.findViewById(R.id.favorite_grid);
		emptyText = (TextView)rootView.findViewById(R.id.textView1);
		databaseHandler = new DatabaseHandler(getActivity());
		databaseManager = DatabaseHandler.DatabaseManager.INSTANCE;
		databaseManager.init(getActivity());
		jsonUtils = new JsonUtils(getActivity());

		RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
		recyclerView.setLayoutManager(layoutManager);

		return rootView;
	}

	@Override
	public void onDestroyView()
	{
		// Closed only if still open, since onPause may already have closed it.
		if (!databaseManager.isDatabaseClosed()) {
			databaseManager.closeDatabase();
		}
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (!databaseManager.isDatabaseClosed()) {
			databaseManager.closeDatabase();
		}

	}


	@Override
	public void onResume()
	{
		super.onResume();

		items = databaseHandler.getAllData();

		adapter=new AdapterFavorite(getActivity(), items, onItemClick);
		recyclerView.setAdapter(adapter);
		
		// With no favorites the empty-state text shows; INVISIBLE otherwise hides it but keeps its
		// space in the layout.
		if (items.size()==0) {
			emptyText.setVisibility(View.VISIBLE);
		} else {
			emptyText.setVisibility(View.INVISIBLE);
		}

		imageUrls = new ArrayList<>();
		categoryNames = new ArrayList<>();
		ArrayList<String> adsFlags = new ArrayList<>();
		// The arrays start at length zero; toArray returns a new, larger array whenever the list
		// outgrows the one passed, so after the loop each holds every favorite. Example: two
		// favorites, the first premium, give urls [u1, u2] and flags ["1", "0"].
		imageUrlArray = new String[imageUrls.size()];
		categoryNameArray = new String[categoryNames.size()];
		adsFlagArray = new String[imageUrls.size()];
		for(int i=0;i<items.size();i++){
			Pojo itemFav = items.get(i);
			imageUrls.add(itemFav.getImageurl());
			imageUrlArray = imageUrls.toArray(imageUrlArray);
			adsFlags.add(itemFav.isIsads() ? "1" : "0");
			adsFlagArray = adsFlags.toArray(adsFlagArray);
			categoryNames.add(itemFav.getCategoryName());
			categoryNameArray = categoryNames.toArray(categoryNameArray);
		}

		// An open database is left as is; a closed one, as after onPause, is opened again so the
		// singleton is usable.
		if (databaseManager == null) {
			databaseManager = DatabaseHandler.DatabaseManager.INSTANCE;
			databaseManager.init(getActivity());
		} else {
			if (!databaseManager.isDatabaseClosed()) {
				return;
			}
			databaseManager.init(getActivity());
		}

	}

	private OnItemImageClickListener.OnItemClickCallback onItemClick=new OnItemImageClickListener.OnItemClickCallback()
	{
		@Override
		public void onItemClicked(View view, int positionSelected, Drawable d)
		{
			// The tapped drawable is passed through a static field for the slide viewer to use.
			Utils.drawable = d;
			// The viewer gets the tapped position, the full url, category and flag arrays, page 0
			// and null for its other arguments.
			ActivitySlideImage.startActivityWithParams(getActivity(),
					positionSelected, imageUrlArray, categoryNameArray, null,
					0, null, adsFlagArray);

			AppSession session = new AppSession(getActivity());

			// Items flagged "0" always show an interstitial. Flagged items show one only when the
			// premium list contains their url.
			if (adsFlagArray[positionSelected].equals("0")) {
				((MainActivity) getActivity()).showInterstitialAds();
			} else {
				if (session.getPremium().list.contains(imageUrlArray[positionSelected])) {
					((MainActivity) getActivity()).showInterstitialAds();
				}
			}
		}
	};

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {

			// Loads only when onResume has not run yet; after that, onResume keeps the list
			// current.
			if (items==null) {

				items = databaseHandler.getAllData();

				adapter=new AdapterFavorite(getActivity(), items,
						onItemClick);
				recyclerView.setAdapter(adapter);

				if (items.size()==0) {
					emptyText.setVisibility(View.VISIBLE);
				} else {
					emptyText.setVisibility(View.INVISIBLE);
				}
			}

		}
	}

}
