/*
 * Shows a full-screen pager of wallpaper items that arrive as parallel string arrays in the
 * Intent. Each page loads its picture over HTTP with Glide, and floating buttons favourite, save,
 * share or hand the picture to the system attach-data chooser. onCreate builds the shared items
 * list, the pager adapter draws it, and onPageSelected and the Glide callbacks switch the buttons
 * on each item's loaded and premium state. MyTask appends the next page of items when the user
 * reaches the last one. An item flagged premium stays dimmed and locked until a rewarded video
 * adds its URL to the session's premium list. Banner, interstitial and rewarded ads, storage
 * permission requests and AsyncTasks for downloading and capturing images sit around that core.
 */
package com.pridelor.girlywallpapers.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.pridelor.girlywallpapers.R;
import com.pridelor.girlywallpapers.firebase.Analytics;
import com.pridelor.girlywallpapers.json.JsonUtils;
import com.pridelor.girlywallpapers.models.ItemRecent;
import com.pridelor.girlywallpapers.models.RewardedListDTO;
import com.pridelor.girlywallpapers.utilities.AppSession;
import com.pridelor.girlywallpapers.utilities.DatabaseHandler;
import com.pridelor.girlywallpapers.utilities.GlideApp;
import com.pridelor.girlywallpapers.utilities.OncheckPermissionResult;
import com.pridelor.girlywallpapers.utilities.Pojo;
import com.pridelor.girlywallpapers.utilities.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Slider Class
 */

public class ActivitySlideImage extends AppCompatActivity {
    /**
     * Holds the persisted premium list of unlocked image URLs. An item is locked while its isads
     * flag is set and its URL is missing from session.getPremium().list, and that same test recurs
     * wherever the lock state is evaluated.
     */
    AppSession session;
    ViewPager imageSlider;
    RelativeLayout progressLayout, downloadProgressLayout;
    ProgressBar progressBar, downloadProgressBar;
    TextView progressStatus, downloadProgressStatus;
    ImagePagerAdapter pagerAdapter;
    String category, currentImageUrl;
    /**
     * Backing list for the pager, indexed by pager position everywhere. onCreate fills it from the
     * Intent arrays and MyTask only appends to it, so a position that was valid once stays valid.
     */
    List<ItemRecent> items = new ArrayList<>();
    LinearLayout container;
    Handler handler;
    Runnable autoPlayRunnable;
    /**
     * Parallel Intent arrays in which index i describes one image. onCreate's loop reads
     * categoryNames and premiumImages at every index of imageArray, so all three must be present
     * and at least as long as imageArray.
     */
    String[] imageArray, categoryNames, itemIds, premiumImages;
    /**
     * currentPosition is written by the button handlers, onPageSelected and AutoPlay. Delayed
     * runnables read it when they run, not when they were posted. lastIndex is the highest items
     * index AutoPlay may advance to.
     */
    int currentPosition = 0, lastIndex;
    FloatingActionButton fabSet, fabFav, fabDownload, fabShare, fabSave, fabSetAsWallpaper;
    private long lastUpdate;
    /**
     * Flipped by the play menu action. AutoPlay resets it to false when it stops at the last
     * image.
     */
    boolean autoPlaying = false;
    private AdView adView;
    private Menu menu;
    int counter = 0;
    /**
     * Extra keys shared by startActivityWithParams and onCreate. ARG_KEY_POSITION is also the
     * saved-instance-state key for the current page.
     */
    private static final String ARG_KEY_IMAGE_ARRAY = "IMAGE_ARRAY", ARG_KEY_IMAGE_CATNAME = "IMAGE_CATNAME", ARG_KEY_ITEM_ID = "ITEM_ID", ARG_KEY_PREMIUM_IMAGES = "PREMIUM_IMAGES";
    private static final String ARG_KEY_POSITION = "POSITION_ID";
    private static final String ARG_KEY_PAGE = "PAGE", ARG_KEY_API = "API";
    /**
     * Query string for fetching further pages; while it is null, reaching the last page fetches
     * nothing. page is the last page number requested and is incremented before each MyTask
     * request.
     */
    String apiUrl = null;
    int page = 0;

    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Pager position whose video icon was last tapped, which onRewarded unlocks. It is -1 until
     * the first tap.
     */
    int rewardedPosition = -1;
    private InterstitialAd iInterstitialAd;
    public DatabaseHandler databaseHandler;
    private boolean checkImage = false;
    /**
     * Shared database singleton. It is opened in onCreate and onResume and closed in onPause and
     * onDestroy, so favourites are only read while the activity is in the foreground.
     */
    private DatabaseHandler.DatabaseManager databaseManager;

    /**
     * Created lazily and not cancelable. It is shown while a rewarded video asked for by a tap is
     * loading, and dismissed when the load succeeds or fails, or in onDestroy.
     */
    private ProgressDialog iAdLoadingDialog;

    /**
     * Safe to call whether or not the dialog was ever created.
     */
    private void dismissAdLoadingDialogIfShown() {
        if (iAdLoadingDialog != null && iAdLoadingDialog.isShowing()) {
            iAdLoadingDialog.dismiss();
        }
    }

    /**
     * The view argument is ignored. Every toast is placed by Gravity.CENTER with a 300 pixel
     * vertical offset, whichever button is passed.
     */
    private void displayToastAboveButton(View button, String message) {
        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 300);
        toast.show();
    }

    /**
     * Builds the dialog on first use only, so every later show reuses one instance with the
     * please_wait message.
     */
    private void ensureAdLoadingDialogExists() {
        if (iAdLoadingDialog == null) {
            iAdLoadingDialog = new ProgressDialog(this);
            iAdLoadingDialog.setMessage(getString(R.string.please_wait));
            iAdLoadingDialog.setCancelable(false);
        }
    }

    /**
     * Requests a rewarded video and installs a listener that captures showLoadingDialog. With
     * true, a tap is waiting: the wait dialog appears, and the video plays as soon as it loads or
     * a no_ads toast shows on failure. With false the call only preloads, silently. Each call
     * replaces the listener, so later callbacks follow the flag of the most recent call.
     */
    private void loadRewardsVideo(final boolean showLoadingDialog) {
        mRewardedVideoAd.loadAd(getString(R.string.reward_video_key), new AdRequest.Builder().build());

        if (showLoadingDialog)
            showAdLoadingDialogIfHidden();

        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewarded(RewardItem rewardItem) {
                // Unlocks the tapped item by adding its URL to the persisted premium list and
                // clearing its isads flag. notifyDataSetChanged then rebuilds every page, because
                // getItemPosition returns POSITION_NONE, so the dim overlay disappears. A silent
                // preload then readies the next video.
                RewardedListDTO rewardedListDTO = session.getPremium();
                rewardedListDTO.list.add(items.get(rewardedPosition).getImageurl());
                session.setPremium(rewardedListDTO);

                items.get(rewardedPosition).setIsads(false);
                pagerAdapter.notifyDataSetChanged();
                loadRewardsVideo(false);
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                // Whether or not a tap asked for the video, the wait dialog is cleared so it can't
                // stay on screen after a failed load.
                dismissAdLoadingDialogIfShown();
                // Only a load started by a tap reports the failure; background preloads fail
                // silently.
                if (showLoadingDialog)
                    Toast.makeText(ActivitySlideImage.this, ActivitySlideImage.this.getResources().getString(R.string.no_ads), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                dismissAdLoadingDialogIfShown();
                // A preload started with false just keeps the loaded video until the next tap
                // finds isLoaded true.
                if (showLoadingDialog)
                    mRewardedVideoAd.show();
            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });
    }

    /**
     * Opens this app's system details screen through a package URI built from its package name,
     * where the user can grant a permanently denied permission.
     */
    private void openSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    private void showAdLoadingDialogIfHidden() {
        ensureAdLoadingDialogExists();

        if (!iAdLoadingDialog.isShowing())
            iAdLoadingDialog.show();
    }

    /**
     * Does nothing while no interstitial has loaded. The onAdClosed listener set in onCreate loads
     * the next one after each show.
     */
    private void showInterstitialAd() {
        if (iInterstitialAd.isLoaded()) {
            iInterstitialAd.show();
        }
    }

    /**
     * Reached only from requestAllPermissions after a permanent denial. The positive button closes
     * the dialog and opens app settings, and the negative one just closes it.
     */
    private void showSettingsDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.need_permissions));
        builder.setMessage(getString(R.string.permissions_message));
        builder.setPositiveButton(getString(R.string.go_to_settings), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings(context);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.show();
    }

    /**
     * Launch helper for callers. Position and page are always stored, arrays only when non-null,
     * and the API query only when non-empty. Because onCreate reads page and api only when both
     * extras exist, paging is enabled exactly when a non-empty api is passed. imageList, catNames
     * and premiumImages are optional here, but onCreate reads all three.
     */
    public static void startActivityWithParams(@NonNull Context context, int position, @Nullable String[] imageList, @Nullable String[] catNames, @Nullable String[] itemIds, int page, @Nullable String api, @Nullable String[] premiumImages) {
        Intent i = new Intent(context, ActivitySlideImage.class);
        i.putExtra(ARG_KEY_POSITION, position);
        i.putExtra(ARG_KEY_PAGE, page);
        if (imageList != null)
            i.putExtra(ARG_KEY_IMAGE_ARRAY, imageList);
        if (catNames != null)
            i.putExtra(ARG_KEY_IMAGE_CATNAME, catNames);
        if (itemIds != null)
            i.putExtra(ARG_KEY_ITEM_ID, itemIds);
        if (premiumImages != null)
            i.putExtra(ARG_KEY_PREMIUM_IMAGES, premiumImages);
        if (!TextUtils.isEmpty(api))
            i.putExtra(ARG_KEY_API, api);
        context.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the platform throws. Together
        // with the fullscreen flag, this gives the pager the whole screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_slider_image);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // A transparent toolbar keeps only the up arrow and the menu visible over the image.
        toolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        databaseHandler = new DatabaseHandler(this);
        databaseManager = DatabaseHandler.DatabaseManager.INSTANCE;
        // The singleton is initialised with the application context so it does not keep this
        // activity alive.
        databaseManager.init(getApplicationContext());

        session = new AppSession(this);
        final Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, getResources().getString(R.string.analytics_item_id_2));
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, getResources().getString(R.string.analytics_item_name_2));
        // Logs a select_content analytics event whose item id and name come from string resources,
        // then sets the session timing on the shared analytics instance.
        Analytics.getFirebaseAnalytics().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        Analytics.getFirebaseAnalytics().setAnalyticsCollectionEnabled(true);
        Analytics.getFirebaseAnalytics().setMinimumSessionDuration(5000);
        Analytics.getFirebaseAnalytics().setSessionTimeoutDuration(1000000);

        adView = (AdView) findViewById(R.id.adView);
        // The banner is requested once. Its listener decides visibility when it arrives, and the
        // page and lock code afterwards shows or hides it with Utils.showAdView.
        adView.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Utils.showAdView(adView, !(items.size() > 0 && items.get(imageSlider.getCurrentItem()).isIsads() && !session.getPremium().list.contains(items.get(imageSlider.getCurrentItem()).getImageurl())));
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed banner stays hidden, so no empty ad area appears.
                Utils.showAdView(adView, false);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when when the user has left the app.
            }

            @Override
            public void onAdClosed() {
            }
        });

        iInterstitialAd = Utils.initializeInterstitialAd(this, new AdListener() {
            @Override
            public void onAdClosed() {
                // Reloads after every close so the next showInterstitialAd call finds an ad ready.
                iInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // A silent preload lets the first video-icon tap play at once if loading has finished.
        loadRewardsVideo(false);

        fabSetAsWallpaper = (FloatingActionButton) findViewById(R.id.fab_set_as_wallpaper);
        fabShare = (FloatingActionButton) findViewById(R.id.fab_share);
        fabSave = (FloatingActionButton) findViewById(R.id.fab_save);
        fabFav = (FloatingActionButton) findViewById(R.id.fab_fav);
        fabSet = (FloatingActionButton) findViewById(R.id.fab_set);
        fabDownload = (FloatingActionButton) findViewById(R.id.fab_download);
        progressLayout = (RelativeLayout) findViewById(R.id.rr_progess);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressStatus = (TextView) findViewById(R.id.tv_progress_status);

        downloadProgressLayout = (RelativeLayout) findViewById(R.id.rr_progess_download);
        downloadProgressBar = (ProgressBar) findViewById(R.id.progress_bar_download);
        downloadProgressStatus = (TextView) findViewById(R.id.tv_progress_status_download);

        // Both progress overlays stay hidden until a save runs. fabSave's handler reveals the
        // download overlay.
        progressLayout.setVisibility(View.GONE);
        downloadProgressLayout.setVisibility(View.GONE);
        container = (LinearLayout) findViewById(R.id.ll_container);

        fabSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Captures the page before the permission dialog can change focus. With
                // permission, it waits 500 ms and then runs SetWallpaperLocal, which snapshots the
                // shown image2 and offers it through the attach-data chooser. The URL passed only
                // supplies the extension used to look up the MIME type, and the file written is
                // always wallpaper.jpeg. Nothing happens on refusal, because requestAllPermissions
                // calls back only with true.
                currentPosition = imageSlider.getCurrentItem();
                OncheckPermissionResult oncheckPermissionResult = new OncheckPermissionResult() {
                    @Override
                    public void onCheckPermisiionResult(boolean hasPermission) {
                        if (hasPermission) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    new ActivitySlideImage.SetWallpaperLocal(ActivitySlideImage.this, currentPosition).execute(new String[]{"http://images.example/gallery/upload/wallpaper.jpeg"});
                                }
                            }, 500);
                        }
                    }
                };

                requestAllPermissions(ActivitySlideImage.this, oncheckPermissionResult);
            }
        });

        fabFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the favourite. An empty result from getFavRow means the URL is not
                // stored, so it is added. If the first row matches the URL, it is removed. Any
                // other result changes nothing.
                currentPosition = imageSlider.getCurrentItem();
                currentImageUrl = items.get(currentPosition).getImageurl();
                final List<Pojo> finalSelectedImages = databaseHandler.getFavRow(currentImageUrl);
                if (finalSelectedImages.size() == 0) {
                    addtoFav(currentPosition);
                } else if (finalSelectedImages.get(0).getImageurl().equals(currentImageUrl)) {
                    RemoveFav(currentPosition);
                }

            }
        });
        fabDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                OncheckPermissionResult oncheckPermissionResult = new OncheckPermissionResult() {
                    @Override
                    public void onCheckPermisiionResult(boolean hasPermission) {
                        if (hasPermission) {
                            // The counter is a static on MainActivity, shared with that screen.
                            // Each granted download adds one, and at the third one (1, 2, 3) it
                            // resets to 0 and shows an interstitial if loaded.
                            MainActivity.addCout++;
                            if (MainActivity.addCout > 2) {
                                MainActivity.addCout = 0;
                                showInterstitialAd();
                            }
                            currentPosition = imageSlider.getCurrentItem();
                            String imageUrl = "http://images.example/gallery/upload/" + items.get(currentPosition).getImageurl();
                            // If Image_<last URL segment> already exists in the saved folder,
                            // nothing is fetched and fabSet is shown. Otherwise SaveTask writes
                            // the page's on-screen image2 under that name rather than downloading
                            // the URL.
                            if (checkImageExist(imageUrl)) {
                                fabSet.setVisibility(View.VISIBLE);
                                ActivitySlideImage.this.displayToastAboveButton(container, ActivitySlideImage.this.getResources().getString(R.string.this_image_alredy_downloaded));
                            } else {
                                new SaveTask(ActivitySlideImage.this, currentPosition).execute(new String[]{"http://images.example/gallery/upload/" + items.get(currentPosition).getImageurl()});
                            }

                        }
                    }
                };
                ActivitySlideImage.this.requestAllPermissions(ActivitySlideImage.this, oncheckPermissionResult);
            }
        });
        fabShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After 100 ms, SetWallPaperTask offers the file Image_wallpaper_wallpaper.jpeg
                // written by DownloadFileAndSaveFromURL's sibling DownloadFileFromURL. The item
                // URL only supplies the extension for the MIME type. If that file is missing or
                // does not decode, a load_image toast appears instead.
                currentPosition = imageSlider.getCurrentItem();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new SetWallPaperTask(ActivitySlideImage.this, currentPosition).execute(new String[]{"http://images.example/gallery/upload/" + items.get(currentPosition).getImageurl()});
                    }
                }, 100);
            }
        });
        fabSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPosition = imageSlider.getCurrentItem();
                // On Android M and later, a missing permission starts the system request and ends
                // this tap, so the user taps again after granting.
                if (!isStoragePermissionGranted())
                    return;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The download overlay is shown before the fetch starts.
                        // DownloadFileAndSaveFromURL fills it with percentages and hides it when
                        // finished.
                        downloadProgressLayout.setVisibility(View.VISIBLE);
                        // Unlike the download button, this fetches the file over the network and
                        // writes the bytes as received, so the saved file does not depend on what
                        // the page has drawn.
                        new DownloadFileAndSaveFromURL(true).execute(new String[]{"http://images.example/gallery/upload/" + items.get(currentPosition).getImageurl()});
                    }
                }, 100);
                // Runs right after scheduling, independent of the download counter, so every save
                // can show an interstitial if one is loaded.
                showInterstitialAd();
            }
        });

        fabSetAsWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page is captured before the permission prompt. DownloadFileFromURL then
                // fetches the image into Image_wallpaper_wallpaper.jpeg and, because of the true
                // flag, chains to SetWallpaperLocal.
                currentPosition = imageSlider.getCurrentItem();
                requestAllPermissions(ActivitySlideImage.this, new OncheckPermissionResult() {
                    @Override
                    public void onCheckPermisiionResult(boolean hasPermission) {
                        if (hasPermission)
                            new DownloadFileFromURL(true).execute(new String[]{"http://images.example/gallery/upload/" + items.get(currentPosition).getImageurl()});
                    }
                });
            }
        });

        Intent intent = getIntent();

        // Both extras are needed, and startActivityWithParams always stores the page, so the api
        // extra decides whether apiUrl stays null.
        if (intent.hasExtra(ARG_KEY_API) && intent.hasExtra(ARG_KEY_PAGE)) {
            page = intent.getIntExtra(ARG_KEY_PAGE, 0);
            apiUrl = intent.getStringExtra(ARG_KEY_API);
        }
        imageArray = intent.getStringArrayExtra(ARG_KEY_IMAGE_ARRAY);
        categoryNames = intent.getStringArrayExtra(ARG_KEY_IMAGE_CATNAME);
        itemIds = intent.getStringArrayExtra(ARG_KEY_ITEM_ID);
        premiumImages = intent.getStringArrayExtra(ARG_KEY_PREMIUM_IMAGES);
        // After recreation the saved page wins over the launch position, so rotating the screen
        // keeps the user's place.
        if (savedInstanceState != null)
            currentPosition = savedInstanceState.getInt(ARG_KEY_POSITION);
        else
            currentPosition = intent.getIntExtra(ARG_KEY_POSITION, 0);
        // Builds one item per imageArray entry. Only a premium value of "1" locks an item; for
        // example "0" or "" leave it free.
        for (int i = 0; i < imageArray.length; i++) {
            ItemRecent item = new ItemRecent();
            item.setImageurl(imageArray[i]);
            item.setCategoryName(categoryNames[i]);
            Log.d("str_image_premium", "" + premiumImages[i]);
            if (premiumImages[i].equals("1"))
                item.setIsads(true);
            else
                item.setIsads(false);
            items.add(item);
        }

        // Download and set are enabled only when the current item's image2 load has already
        // succeeded. Glide callbacks and onPageSelected re-check this later. currentPosition must
        // lie inside items.
        if (items.size() > 0 && items.get(currentPosition).isLoaded()) {
            fabDownload.setEnabled(true);
            fabSet.setEnabled(true);
            fabDownload.setClickable(true);
            fabSet.setClickable(true);
        } else {
            fabDownload.setEnabled(false);
            fabSet.setEnabled(false);
            fabDownload.setClickable(false);
            fabSet.setClickable(false);
        }
        // Initial lock state for the first page. A locked item hides download, set, favourite and
        // the banner; otherwise all four are shown.
        if ((items.size() > 0 && items.get(currentPosition).isIsads() && !session.getPremium().list.contains(items.get(currentPosition).getImageurl()))) {
            fabDownload.setVisibility(View.GONE);
            fabSet.setVisibility(View.GONE);
            fabFav.setVisibility(View.GONE);
            Utils.showAdView(adView, false);
        } else {
            Utils.showAdView(adView, true);
            fabDownload.setVisibility(View.VISIBLE);
            fabSet.setVisibility(View.VISIBLE);
            fabFav.setVisibility(View.VISIBLE);
        }

        // lastIndex is the last item of this first batch; AutoPlay moves it on as MyTask appends
        // pages.
        lastIndex = items.size() - 1;
        // With an offscreen limit of 1, ViewPager keeps one page on each side, so at most three
        // page views and their Glide loads exist at once.
        imageSlider = (ViewPager) findViewById(R.id.image_slider);
        imageSlider.setOffscreenPageLimit(1);
        handler = new Handler();
        pagerAdapter = new ImagePagerAdapter();
        imageSlider.setAdapter(pagerAdapter);
        // The page-change listener is added after this call, so the initial page gets no
        // onPageSelected. That is why the blocks above and FirstFav set its state directly.
        imageSlider.setCurrentItem(currentPosition);
        lastUpdate = System.currentTimeMillis();
        // Sets the star icon for the initial page from the favourites table.
        FirstFav();

        // Updates the favourite icon, paging and premium state on every slide change
        imageSlider.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentPosition in step with swipes and AutoPlay. The button handlers and
                // delayed tasks read it.
                currentPosition = position;
                currentImageUrl = items.get(position).getImageurl();
                try {
                    // A database failure is caught and printed, leaving the previous star icon in
                    // place.
                    final List<Pojo> finalSelectedImages = databaseHandler.getFavRow(currentImageUrl);
                    if (finalSelectedImages.size() == 0) {
                        fabFav.setImageResource(R.drawable.ic_star_outline);
                    } else if (finalSelectedImages.get(0).getImageurl().equals(currentImageUrl)) {
                        fabFav.setImageResource(R.drawable.ic_star_white);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Paging trigger. For example, selecting position 19 of 20 items with apiUrl set
                // and network up moves page from 1 to 2 and requests that page; MyTask appends the
                // result. Without network, nothing is requested and the page number stays put.
                if (items.size() - 1 == position && apiUrl != null && JsonUtils.isNetworkAvailable(ActivitySlideImage.this)) {
                    page++;
                    new MyTask().execute(new String[]{"http://images.example/gallery/api.php?" + apiUrl + "&page=" + page});

                }
                // The page view is found by the tag "myview"+position that instantiateItem sets.
                View view = imageSlider.findViewWithTag("myview" + (imageSlider.getCurrentItem()));
                // Once image2 has loaded, it replaces image and download and set become usable.
                // Until then image stays in front and both buttons are disabled.
                if (items.get(position).isLoaded()) {
                    fabDownload.setEnabled(true);
                    fabSet.setEnabled(true);
                    fabDownload.setClickable(true);
                    fabSet.setClickable(true);

                    ImageView image2 = (ImageView) view.findViewById(R.id.image2);
                    image2.setVisibility(View.VISIBLE);
                    ImageView image = (ImageView) view.findViewById(R.id.image);
                    image.setVisibility(View.INVISIBLE);
                } else {
                    fabDownload.setEnabled(false);
                    fabSet.setEnabled(false);
                    fabDownload.setClickable(false);
                    fabSet.setClickable(false);

                    ImageView image2 = (ImageView) view.findViewById(R.id.image2);
                    image2.setVisibility(View.INVISIBLE);
                    ImageView image = (ImageView) view.findViewById(R.id.image);
                    image.setVisibility(View.VISIBLE);
                }

                // A locked item is drawn at half alpha with the premium panel over it, and loses
                // the banner and its download, set and favourite buttons. The else branch restores
                // all of them.
                if ((items.get(position).isIsads() && !session.getPremium().list.contains(items.get(position).getImageurl()))) {

                    ImageView image = (ImageView) view.findViewById(R.id.image);
                    image.setAlpha(0.5f);
                    ImageView image2 = (ImageView) view.findViewById(R.id.image2);
                    image2.setAlpha(0.5f);
                    LinearLayout premiumLayout = (LinearLayout) view.findViewById(R.id.ll_premium);
                    premiumLayout.setVisibility(View.VISIBLE);

                    Utils.showAdView(adView, false);

                    fabDownload.setVisibility(View.GONE);
                    fabSet.setVisibility(View.GONE);
                    fabFav.setVisibility(View.GONE);
                } else {
                    ImageView image = (ImageView) view.findViewById(R.id.image);
                    image.setAlpha(1f);
                    ImageView image2 = (ImageView) view.findViewById(R.id.image2);
                    image2.setAlpha(1f);
                    LinearLayout premiumLayout = (LinearLayout) view.findViewById(R.id.ll_premium);
                    premiumLayout.setVisibility(View.GONE);

                    Utils.showAdView(adView, true);

                    fabDownload.setVisibility(View.VISIBLE);
                    fabSet.setVisibility(View.VISIBLE);
                    fabFav.setVisibility(View.VISIBLE);
                }
            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is kept so AutoPlay can reset its first item to the play icon when it stops by
        // itself.
        getMenuInflater().inflate(R.menu.menu_slide, menu);
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            // The play action toggles. Turning it off removes the pending runnable, which is
            // always the latest one AutoPlay queued, and the icon follows the new state.
            case R.id.action_play:
                if (autoPlaying) {
                    handler.removeCallbacks(autoPlayRunnable);
                } else {
                    AutoPlay();
                }
                autoPlaying = !autoPlaying;
                item.setIcon(autoPlaying ? R.drawable.ic_pause : R.drawable.ic_play);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Same star logic as onPageSelected, run once for the page shown at start because that page
     * never fires the listener.
     */
    public void FirstFav() {
        int position = imageSlider.getCurrentItem();
        String imageUrl = items.get(position).getImageurl();
        final List<Pojo> finalSelectedImages = databaseHandler.getFavRow(imageUrl);

        if (finalSelectedImages.size() == 0) {
            fabFav.setImageResource(R.drawable.ic_star_outline);
        } else if (finalSelectedImages.get(0).getImageurl().equals(imageUrl)) {
            fabFav.setImageResource(R.drawable.ic_star_white);
        }

    }

    // Removing Image from Favourites
    public void RemoveFav(int currentPosition) {
        // Deletes by URL and sets the outline star right away, without re-reading the table.
        currentImageUrl = items.get(currentPosition).getImageurl();
        databaseHandler.RemoveFav(new Pojo(currentImageUrl));
        displayToastAboveButton(container, getResources().getString(R.string.removed_from_favorite));
        fabFav.setImageResource(R.drawable.ic_star_outline);
    }

    // Storing Images to Favourites
    public void addtoFav(int currentPosition) {
        // Stores the category, the URL and the premium flag, so the favourites list can apply the
        // same lock to the image later.
        category = items.get(currentPosition).getCategoryName();
        currentImageUrl = items.get(currentPosition).getImageurl();
        databaseHandler.AddtoFavorite(new Pojo(category, currentImageUrl, items.get(currentPosition).isIsads()));
        displayToastAboveButton(container, getResources().getString(R.string.added_to_favorite));
        fabFav.setImageResource(R.drawable.ic_star_white);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved so onCreate can reopen on the same page after recreation.
        outState.putInt(ARG_KEY_POSITION, currentPosition);
        super.onSaveInstanceState(outState);
    }

    /**
     * Checks for the file the download and save buttons write. For example, ".../upload/abc.jpg"
     * maps to <external storage>/<saved_folder_name>/Image_abc.jpg. A malformed URL or any other
     * exception counts as absent.
     */
    public boolean checkImageExist(String imageUrl) {

        boolean State = false;
        try {
            URL imgUrl = new URL(imageUrl);
            String path = imgUrl.getPath();
            String imageName = path.substring(path.lastIndexOf('/') + 1);
            File sd = Environment.getExternalStorageDirectory();
            File dirDownload = new File(sd.getAbsolutePath() + "/" + this.getResources().getString(R.string.saved_folder_name) + "/" + "Image_" + imageName);
            Log.d("File name", imageName);
            Log.d("File path", dirDownload.getAbsolutePath());
            State = dirDownload.exists();
        } catch (Exception e) {
            e.printStackTrace();
            State = false;
        }
        return State;
    }

    /**
     * The file checked is always Image_wallpaper_wallpaper.jpeg in the saved folder. The URL is
     * only parsed and its last segment logged, so a malformed URL returns false.
     */
    public boolean checkImageExistWallpaper(String imageUrl) {

        boolean State = false;
        try {
            URL imgUrl = new URL(imageUrl);
            String path = imgUrl.getPath();
            String imageName = path.substring(path.lastIndexOf('/') + 1);
            File sd = Environment.getExternalStorageDirectory();
            File dirDownload = new File(sd.getAbsolutePath() + "/" + this.getResources().getString(R.string.saved_folder_name) + "/" + "Image_" + "wallpaper" + "_" + "wallpaper.jpeg");
            Log.d("File name", imageName);
            Log.d("File path", dirDownload.getAbsolutePath());
            State = dirDownload.exists();
        } catch (Exception e) {
            e.printStackTrace();
            State = false;
        }
        return State;
    }

    /**
     * Resolves the same path as checkImageExist without testing that the file exists. It returns
     * null when the URL does not parse.
     */
    public File getLocalImage(String imageUrl) {

        try {
            URL imgUrl = new URL(imageUrl);
            String path = imgUrl.getPath();
            String imageName = path.substring(path.lastIndexOf('/') + 1);
            File sd = Environment.getExternalStorageDirectory();
            File dirDownload = new File(sd.getAbsolutePath() + "/" + this.getResources().getString(R.string.saved_folder_name) + "/" + "Image_" + imageName);
            Log.d("File name", imageName);
            Log.d("File path", dirDownload.getAbsolutePath());
            return dirDownload;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Returns the fixed Image_wallpaper_wallpaper.jpeg path that DownloadFileFromURL writes,
     * whatever the URL, or null if the URL does not parse.
     */
    public File getLocalWallaperImage(String imageUrl) {

        try {
            URL imgUrl = new URL(imageUrl);
            String path = imgUrl.getPath();
            String imageName = path.substring(path.lastIndexOf('/') + 1);
            File sd = Environment.getExternalStorageDirectory();
            File dirDownload = new File(sd.getAbsolutePath() + "/" + this.getResources().getString(R.string.saved_folder_name) + "/" + "Image_" + "wallpaper" + "_" + "wallpaper.jpeg");
            Log.d("File name", imageName);
            Log.d("File path", dirDownload.getAbsolutePath());
            return dirDownload;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Each run schedules the next one before advancing. handler.removeCallbacks only drops a
     * pending post, so the chain stops at the last image because that removal comes after AutoPlay
     * has already queued a new run.
     */
    public void AutoPlay() {
        // Each run first queues the next run, then advances one page. For example, with 5 items
        // (lastIndex 4), moving from page 3 to 4 meets lastIndex, so the chain is cancelled, a
        // toast shows, the icon resets and autoPlaying becomes false.
        autoPlayRunnable = new Runnable() {
            @Override
            public void run() {
                AutoPlay();
                currentPosition = imageSlider.getCurrentItem();
                currentPosition++;
                // Auto play stops at the last image there is, pages appended by MyTask included.
                lastIndex = items.size() - 1;
                if (currentPosition >= lastIndex) {
                    currentPosition = lastIndex;
                    handler.removeCallbacks(autoPlayRunnable);
                    Toast.makeText(getApplicationContext(), "Last Image Auto Play Stoped", Toast.LENGTH_SHORT)
                            .show();
                    menu.getItem(0).setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_play));
                    autoPlaying = false;
                }
                imageSlider.setCurrentItem(currentPosition);
            }
        };
        // The first move happens 1.5 s after play is pressed, and each later one 1.5 s after the
        // previous.
        handler.postDelayed(autoPlayRunnable, 1500);
    }

    @Override
    public void onDestroy() {
        // Clears dialogs, ad views and the pending auto-play post before the window goes, so no
        // callback runs against a destroyed activity.
        dismissAdLoadingDialogIfShown();
        adView.destroy();
        mRewardedVideoAd.destroy(this);
        handler.removeCallbacks(autoPlayRunnable);
        if (databaseManager != null) databaseManager.closeDatabase();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Ads are paused with the activity. The database is closed only if open, and onResume
        // reopens it.
        adView.pause();
        mRewardedVideoAd.pause(this);
        if (!databaseManager.isDatabaseClosed()) databaseManager.closeDatabase();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adView.resume();
        mRewardedVideoAd.resume(this);
        // If the database is still open, nothing more is needed; otherwise it is re-initialised
        // with the application context.
        if (databaseManager == null) databaseManager = DatabaseHandler.DatabaseManager.INSTANCE;
        else if (!databaseManager.isDatabaseClosed()) return;
        databaseManager.init(getApplicationContext());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Builds one page per item. Each page has a placeholder image (image), the main image
     * (image2), a spinner and a premium panel with a video icon that starts a rewarded video.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        public ImagePagerAdapter() {
            inflater = getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are removed from the pager as ViewPager discards them beyond the offscreen
            // limit.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Reads the live list, so items appended by MyTask appear after notifyDataSetChanged.
            return items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            // Inflated without attaching, because the view is added explicitly at the end of this
            // method.
            View imageLayout = inflater.inflate(R.layout.view_pager_item, view, false);
            assert imageLayout != null;
            final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
            final ImageView image2 = (ImageView) imageLayout.findViewById(R.id.image2);
            final ImageView videoImage = (ImageView) imageLayout.findViewById(R.id.image3);
            final ProgressBar progress = (ProgressBar) imageLayout.findViewById(R.id.loading);
            final LinearLayout premiumLayout = (LinearLayout) imageLayout.findViewById(R.id.ll_premium);
            ImageView videoIcon = (ImageView) imageLayout.findViewById(R.id.iv_vedio);
            progress.setVisibility(View.VISIBLE);
            Log.e("image Url", "http://images.example/gallery/upload/custom/" + items.get(position).getImageurl());

            // Spaces are escaped so the URL is valid: "a b.jpg" becomes "a%20b.jpg". image loads
            // the custom/ path and image2 the base upload path.
            final String mediumImage = "http://images.example/gallery/upload/" + items.get(position).getImageurl().replace(" ", "%20");
            final String highImage = "http://images.example/gallery/upload/custom/" + items.get(position).getImageurl().replace(" ", "%20");


            // A page re-created after notifyDataSetChanged shows image2 at once if its item
            // already loaded, instead of the placeholder.
            if (items.get(position).isLoaded()) {
                imageView.setVisibility(View.INVISIBLE);
                image2.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                image2.setVisibility(View.INVISIBLE);
            }
            // First load into image from the custom/ path. Its callback only updates shared
            // buttons for the page currently shown.
            GlideApp.with(ActivitySlideImage.this)
                    .load(highImage)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                            // Only the page the pager shows sets the fabs and its own views here.
                            // A neighbouring page can finish loading while the user is on another
                            // one; it keeps what instantiateItem set from its own item.
                            if (position == imageSlider.getCurrentItem() && items.get(imageSlider.getCurrentItem()).isLoaded()) {
                                fabDownload.setEnabled(true);
                                fabSet.setEnabled(true);
                                fabDownload.setClickable(true);
                                fabSet.setClickable(true);
                                imageView.setVisibility(View.INVISIBLE);
                                image2.setVisibility(View.VISIBLE);
                                // Same lock test as onPageSelected. A locked page keeps download
                                // and set disabled even though its image has arrived.
                                if ((items.get(imageSlider.getCurrentItem()).isIsads() && !session.getPremium().list.contains(items.get(imageSlider.getCurrentItem()).getImageurl()))) {
                                    fabDownload.setEnabled(false);
                                    fabSet.setEnabled(false);
                                    fabDownload.setClickable(false);
                                    fabSet.setClickable(false);
                                    imageView.setAlpha(0.5f);
                                    image2.setAlpha(0.5f);
                                    premiumLayout.setVisibility(View.VISIBLE);

                                    Utils.showAdView(adView, false);

                                    fabDownload.setVisibility(View.GONE);
                                    fabSet.setVisibility(View.GONE);
                                    fabFav.setVisibility(View.GONE);
                                } else {
                                    imageView.setAlpha(1f);
                                    image2.setAlpha(1f);
                                    premiumLayout.setVisibility(View.GONE);

                                    Utils.showAdView(adView, true);

                                    fabDownload.setVisibility(View.VISIBLE);
                                    fabSet.setVisibility(View.VISIBLE);
                                    fabFav.setVisibility(View.VISIBLE);
                                }
                            }
                            // Returning false lets Glide place the drawable into the target
                            // itself.
                            return false;
                        }
                    })
                    .into(imageView);

            // The image2 load from the base upload path starts 10 ms later. Its outcome sets the
            // item's loaded flag, which decides whether download and set may be used.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    GlideApp.with(ActivitySlideImage.this)
                            .load(mediumImage)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // On failure the spinner goes and the item stays unloaded, so
                                    // download and set remain disabled on this page.
                                    progress.setVisibility(View.GONE);
                                    items.get(position).setLoaded(false);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // Marks the item loaded before the current-page check, so a
                                    // neighbouring page finishing early is already enabled when
                                    // the user swipes to it.
                                    progress.setVisibility(View.GONE);
                                    items.get(position).setLoaded(true);
                                    if (position == imageSlider.getCurrentItem()) {
                                        fabDownload.setEnabled(true);
                                        fabSet.setEnabled(true);
                                        fabDownload.setClickable(true);
                                        fabSet.setClickable(true);
                                        imageView.setVisibility(View.INVISIBLE);
                                        image2.setVisibility(View.VISIBLE);
                                        if ((items.get(imageSlider.getCurrentItem()).isIsads() && !session.getPremium().list.contains(items.get(imageSlider.getCurrentItem()).getImageurl()))) {
                                            fabDownload.setEnabled(false);
                                            fabSet.setEnabled(false);
                                            fabDownload.setClickable(false);
                                            fabSet.setClickable(false);
                                            imageView.setAlpha(0.5f);
                                            image2.setAlpha(0.5f);
                                            premiumLayout.setVisibility(View.VISIBLE);

                                            Utils.showAdView(adView, false);

                                            fabDownload.setVisibility(View.GONE);
                                            fabSet.setVisibility(View.GONE);
                                            fabFav.setVisibility(View.GONE);
                                        } else {
                                            imageView.setAlpha(1f);
                                            image2.setAlpha(1f);
                                            premiumLayout.setVisibility(View.GONE);

                                            Utils.showAdView(adView, true);

                                            fabDownload.setVisibility(View.VISIBLE);
                                            fabSet.setVisibility(View.VISIBLE);
                                            fabFav.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    Utils.drawable = null;
                                    return false;
                                }
                            })
                            .into(image2);
                }
            }, 10);


            // Applies the lock overlay as the page is built, independent of both loads.
            // onPageSelected and the callbacks re-apply it later.
            if (items.get(position).isIsads() && !session.getPremium().list.contains(items.get(position).getImageurl())) {
                imageView.setAlpha(0.5f);
                image2.setAlpha(0.5f);
                premiumLayout.setVisibility(View.VISIBLE);
            } else {
                imageView.setAlpha(1f);
                image2.setAlpha(1f);
                premiumLayout.setVisibility(View.GONE);
            }
            // Remembers which page asked, so onRewarded unlocks the right item. A loaded video
            // plays at once; otherwise a load starts with the wait dialog and plays when ready.
            videoIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rewardedPosition = position;
                    if (mRewardedVideoAd.isLoaded())

                        mRewardedVideoAd.show();
                    else {
                        loadRewardsVideo(true);
                    }
                }
            });
            // This tag is how onPageSelected and captureShownImage find the page's views.
            imageLayout.setTag("myview" + position);

            // Added at index 0 of the pager's children; the pager orders pages by position, not by
            // child index.
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are matched by identity with the view instantiateItem returned.
            return view.equals(object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged destroy and rebuild all live pages,
            // which refreshes lock overlays after a reward and shows pages appended by MyTask.
            return POSITION_NONE;
        }
    }


    /**
     * Downloads the image bytes into the fixed file Image_wallpaper_wallpaper.jpeg. When
     * setAsWallpaper is true, it then starts SetWallpaperLocal.
     */
    class DownloadFileFromURL extends AsyncTask {
        File dirDownload;
        int progress = 0;
        boolean setAsWallpaper;

        public DownloadFileFromURL(boolean setAsWallpaper) {
            this.setAsWallpaper = setAsWallpaper;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return downloadFile((String[]) params);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {

            updateProgress((String[]) values);
        }

        @Override
        protected void onPostExecute(Object result) {

            onDownloadFinished((String) result);
        }

        /**
         * Always returns null, so onPostExecute depends only on the file system state left behind.
         * It returns early if the activity is finishing.
         */
        protected String downloadFile(String... params) {
            if (isFinishing()) {
                return null;
            }
            try {
                URL imgUrl = new URL(params[0]);
                File sd = Environment.getExternalStorageDirectory();

                dirDownload = new File(sd.getAbsolutePath() + "/" + ActivitySlideImage.this.getResources().getString(R.string.saved_folder_name) + "/");
                dirDownload.mkdirs();

                // Every call overwrites the same file, which is the one SetWallPaperTask later
                // offers for sharing.
                File f2 = new File(dirDownload, "Image_" + "wallpaper" + "_" + "wallpaper" + ".jpeg");

                // The connection is used only for the content length; the bytes come from a second
                // stream opened with openStream.
                URLConnection conection = imgUrl.openConnection();
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();

                // input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(imgUrl.openStream(), 8192);

                // Output stream to write file
                OutputStream output = new FileOutputStream(f2);

                byte data[] = new byte[1024];

                long total = 0;
                int count;

                // Copies in 1 KB chunks and publishes a whole-number percentage. For example, 4096
                // of 16384 bytes gives 25.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress(new String[]{"" + (int) ((total * 100) / lenghtOfFile)});
                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                // Any failure (network, storage, parse) is only logged. The result stays null, and
                // onDownloadFinished decides from what exists on disk.
                Log.e("Error: ", e.getMessage());
            }

            return null;
        }

        /**
         * Progress values are received but nothing is shown for this task.
         */
        protected void updateProgress(String... params) {
            if (isFinishing()) {

                return;
            }

        }

        /**
         * Runs on the main thread after the download. The adapter refresh rebuilds the pages
         * before the optional chained step.
         */
        protected void onDownloadFinished(String unused) {


            if (dirDownload != null && dirDownload.exists() && dirDownload.length() > 0) {
                pagerAdapter.notifyDataSetChanged();
                if (setAsWallpaper) {
                    // The pages were just rebuilt, so SetWallpaperLocal waits, as fabSet's does,
                    // until the current page is laid out and drawn again before reading its cache.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new SetWallpaperLocal(ActivitySlideImage.this, currentPosition).execute(new String[]{"http://images.example/gallery/upload/wallpaper.jpeg"});
                        }
                    }, 500);
                } else {
                    displayToastAboveButton(container, ActivitySlideImage.this.getResources().getString(R.string.saved_successfully));
                }

            } else if (dirDownload.exists()) {
                dirDownload.delete();
            }


        }

    }

    /**
     * Downloads an image into Image_<last URL segment> in the saved folder and drives the download
     * overlay's bar and text.
     */
    class DownloadFileAndSaveFromURL extends AsyncTask {
        File dirDownload;

        int progress = 0;
        boolean saveOnly;

        public DownloadFileAndSaveFromURL(boolean saveOnly) {
            this.saveOnly = saveOnly;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isFinishing()) {
                return;
            }
            // Tells the user the fetch has started, before any bytes arrive.
            ActivitySlideImage.this.displayToastAboveButton(container, ActivitySlideImage.this.getResources().getString(R.string.load_image));
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return downloadFile((String[]) params);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {

            updateProgress((String[]) values);
        }

        @Override
        protected void onPostExecute(Object result) {

            onDownloadFinished((String) result);
        }

        /**
         * Returns null in every case; success is judged in onDownloadFinished by the size of the
         * written file.
         */
        protected String downloadFile(String... params) {
            if (isFinishing()) {
                return null;
            }
            try {
                URL imgUrl = new URL(params[0]);
                String path = imgUrl.getPath();
                // For example, a URL ending "/upload/abc.jpg" gives imageName "abc.jpg" and the
                // file Image_abc.jpg, the same name checkImageExist looks for.
                String imageName = path.substring(path.lastIndexOf('/') + 1);
                File sd = Environment.getExternalStorageDirectory();

                dirDownload = new File(sd.getAbsolutePath() + "/" + ActivitySlideImage.this.getResources().getString(R.string.saved_folder_name) + "/");
                dirDownload.mkdirs();

                File f2 = new File(dirDownload, "Image_" + imageName);
                // onDownloadFinished checks the file written, not the folder that holds it.
                dirDownload = f2;

                URLConnection conection = imgUrl.openConnection();
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();

                // input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(imgUrl.openStream(), 8192);

                // Output stream to write file
                OutputStream output = new FileOutputStream(f2);

                byte data[] = new byte[1024];

                long total = 0;
                int count;

                // The same 1 KB copy loop as DownloadFileFromURL, with percentages feeding
                // updateProgress.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress(new String[]{"" + (int) ((total * 100) / lenghtOfFile)});
                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                // Failures are only logged. A partly written file is judged by onDownloadFinished.
                Log.e("Error: ", e.getMessage());
            }

            return null;
        }

        protected void updateProgress(String... params) {
            if (isFinishing()) {
                return;
            }

            // Values below 1 show the loading text instead of "0%"; for example "37" shows 37%.
            downloadProgressBar.setProgress(Integer.parseInt(params[0]));
            if (Integer.parseInt(params[0]) < 1) {
                downloadProgressStatus.setText(ActivitySlideImage.this.getResources().getString(R.string.loading));
            } else {
                downloadProgressStatus.setText(Integer.parseInt(params[0]) + "%");
            }


        }

        /**
         * A non-empty file means success and refreshes the pages with a toast. An empty one that
         * exists is deleted. The overlay is then reset for the next save, and the download and set
         * buttons come back in every case.
         */
        protected void onDownloadFinished(String unused) {
            if (dirDownload != null && dirDownload.exists() && dirDownload.length() > 0) {
                pagerAdapter.notifyDataSetChanged();
                displayToastAboveButton(container, ActivitySlideImage.this.getResources().getString(R.string.saved_successfully));

            } else if (dirDownload.exists()) {
                dirDownload.delete();
            }
            downloadProgressLayout.setVisibility(View.GONE);
            fabDownload.setVisibility(View.VISIBLE);
            fabSet.setEnabled(true);
            fabSet.setClickable(true);
            downloadProgressStatus.setText("0%");
            downloadProgressBar.setProgress(0);
        }

    }


    /**
     * Snapshots the shown image2 into wallpaper.jpeg in the saved folder, adds it to the media
     * store, and offers it through the attach-data chooser.
     */
    public class SetWallpaperLocal extends AsyncTask {
        private ProgressDialog pDialog;
        Bitmap bmp = null;
        private int position;
        private Context context;
        URL imageUrl;
        File dirDownload;

        public SetWallpaperLocal(Context context, int position) {
            this.context = context;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isFinishing()) {
                return;
            }
            // Non-cancelable dialog that shareSavedImage dismisses.
            pDialog = new ProgressDialog(context);
            pDialog.setMessage(getResources().getString(R.string.downloading));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            // The shown image is read here, on the thread that draws it; doInBackground only
            // writes it.
            bmp = captureShownImage();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return captureAndSave((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {

            shareSavedImage((String) result);
        }

        // Saves the currently shown image as wallpaper.jpeg in the saved folder
        protected String captureAndSave(String... params) {
            if (isFinishing()) {
                return null;
            }
            // Stays "fail" when no snapshot was taken or writing throws; shareSavedImage shows the
            // chooser only for "ok".
            String status = "fail";
            try {
                imageUrl = new URL(params[0]);

                if (bmp != null) {
                    File sd = Environment.getExternalStorageDirectory();

                    File directory = new File(sd.getAbsolutePath() + "/" + ActivitySlideImage.this.getResources().getString(R.string.saved_folder_name) + "/");
                    directory.mkdirs();

                    dirDownload = new File(directory, "wallpaper" + ".jpeg");

                    FileOutputStream fos = new FileOutputStream(dirDownload);
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                    // Registers the file with the media scanner so gallery apps can list it. The
                    // completion callback is empty.
                    MediaScannerConnection.scanFile(ActivitySlideImage.this, new String[]{dirDownload.toString()}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });
                    status = "ok";
                }

            } catch (Exception e) {

                e.printStackTrace();
            }

            return status;
        }


        /**
         * With no snapshot, only the dialog is dismissed. A failed write shows the load_image
         * toast. On success the MIME type comes from the URL's extension, for example "jpeg" gives
         * image/jpeg.
         */
        protected void shareSavedImage(String string) {

            if (isFinishing()) {

                return;
            }
            if (bmp != null) {
                if (string.endsWith("ok")) {
                    String path = imageUrl.getPath();
                    final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    String extension = path.substring(path.lastIndexOf('.') + 1);
                    String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    // FileProvider turns the file into a content URI under the authority
                    // <package>.provider. The read grant on the intent lets the chosen app open
                    // it.
                    Uri screenshotUri = FileProvider.getUriForFile(
                            context,
                            context.getApplicationContext()
                                    .getPackageName() + ".provider", dirDownload);
                    intent.setDataAndType(screenshotUri, type);
                    intent.putExtra("mimeType", type);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(intent, getString(R.string.app_name)));

                } else {
                    ActivitySlideImage.this.displayToastAboveButton(container, ActivitySlideImage.this.getResources().getString(R.string.load_image));
                }
            }
            // Reached on every path once the activity is not finishing, so the dialog opened in
            // onPreExecute is always closed.
            pDialog.dismiss();
        }
    }


    /**
     * Offers the previously downloaded Image_wallpaper_wallpaper.jpeg through the attach-data
     * chooser after confirming in the background that it decodes.
     */
    public class SetWallPaperTask extends AsyncTask {
        private ProgressDialog pDialog;
        Bitmap bmp = null, decodedBitmap = null;
        private int position;
        private Context context;
        String imageUrl;
        File localFile;

        public SetWallPaperTask(Context context, int position) {
            this.context = context;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isFinishing()) {
                return;
            }
            // Non-cancelable wait dialog, dismissed at the end of shareWallpaper.
            pDialog = new ProgressDialog(context);
            pDialog.setMessage(getResources().getString(R.string.please_wait));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return decodeWallpaper((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {

            shareWallpaper((String) result);
        }


        /**
         * Returns "ok" only when the fixed wallpaper file exists and BitmapFactory can decode it.
         * A missing file, an undecodable one or any exception gives "fail". The decoded bitmap is
         * used only as that check.
         */
        protected String decodeWallpaper(String... params) {
            if (isFinishing()) {
                return null;
            }
            String State = "fail";
            try {
                imageUrl = params[0];
                if (checkImageExistWallpaper(params[0])) {
                    localFile = getLocalWallaperImage(params[0]);
                    BitmapFactory.Options bitmapFatoryOptions = new BitmapFactory.Options();
                    decodedBitmap = BitmapFactory.decodeFile(localFile.getAbsolutePath(), bitmapFatoryOptions);
                    if (decodedBitmap == null) {
                        State = "fail";
                    } else {
                        State = "ok";
                    }
                }
                else
                {
                    State="fail";
                }

            } catch (Exception e) {
                e.printStackTrace();
                State = "fail";
            }
            return State;
        }

        /**
         * The full URL string serves as the path for the extension lookup, so the MIME type
         * depends on the text after the last dot in the URL.
         */
        protected void shareWallpaper(String result) {
            if (isFinishing()) {

                return;
            }
            if (result.endsWith("ok")) {
                String path = imageUrl;
                final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                String extension = path.substring(path.lastIndexOf('.') + 1);
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                // Shares localFile, the fixed wallpaper file, not a file named after the item.
                Uri photoURI = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", localFile);
                intent.setDataAndType(photoURI, type);
                intent.putExtra("mimeType", type);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, getString(R.string.app_name)));

            } else {
                ActivitySlideImage.this.displayToastAboveButton(container, ActivitySlideImage.this.getResources().getString(R.string.load_image));
            }
            // Dismissed on success and failure alike once the activity is not finishing.
            pDialog.dismiss();
        }
    }

    /**
     * Saves the shown image2 snapshot under Image_<last URL segment>, the name the download button
     * checks, and reports the result in a toast.
     */
    public class SaveTask extends AsyncTask {
        private ProgressDialog pDialog;
        Bitmap bmp = null;
        private int position;
        private Context context;
        URL imageUrl;
        File dirDownload;

        public SaveTask(Context context, int position) {
            this.context = context;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isFinishing()) {
                return;
            }
            // The dialog covers the short capture and write, and onSaved closes it.
            pDialog = new ProgressDialog(context);
            pDialog.setMessage(getResources().getString(R.string.downloading));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            // The shown image is read here, on the thread that draws it; doInBackground only
            // writes it.
            bmp = captureShownImage();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return captureAndSave((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {

            onSaved((String) result);
        }

        /**
         * This saves the current page's image2 cache as "Image_"+last url segment. It returns
         * "ok" only once the file is written, as SetWallpaperLocal does.
         */
        protected String captureAndSave(String... params) {
            if (isFinishing()) {
                return null;
            }
            String status = "fail";
            try {
                imageUrl = new URL(params[0]);

                if (bmp != null) {
                    String path = imageUrl.getPath();
                    String imageName = path.substring(path.lastIndexOf('/') + 1);
                    File sd = Environment.getExternalStorageDirectory();

                    File directory = new File(sd.getAbsolutePath() + "/" + ActivitySlideImage.this.getResources().getString(R.string.saved_folder_name) + "/");
                    directory.mkdirs();

                    dirDownload = new File(directory, "Image_" + imageName);

                    FileOutputStream fos = new FileOutputStream(dirDownload);
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                    MediaScannerConnection.scanFile(ActivitySlideImage.this, new String[]{dirDownload.toString()}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });
                    status = "ok";
                }

            } catch (Exception e) {

                e.printStackTrace();
            }

            return status;
        }

        /**
         * Chooses the toast text from the status: "ok" shows saved_successfully, and "fail" or
         * anything else shows load_image.
         */
        protected void onSaved(String string) {
            if (isFinishing()) {
                return;
            }

            ActivitySlideImage.this.displayToastAboveButton(fabDownload, ActivitySlideImage.this.getResources().getString("ok".equals(string) ? R.string.saved_successfully : R.string.load_image));
            pDialog.dismiss();
        }
    }

    /**
     * The current page's image2 drawing cache, for SaveTask and SetWallpaperLocal. A missing page
     * or cache gives null.
     */
    Bitmap captureShownImage() {
        try {
            // findViewWithTag returns null when no page carries the tag, and the call on it then
            // throws, which the catch below turns into a null result.
            View view = imageSlider.findViewWithTag("myview" + (imageSlider.getCurrentItem()));
            ImageView image2 = (ImageView) view.findViewById(R.id.image2);
            // Enables the cache, builds it, reads the bitmap, then disables the cache again, so
            // the view does not keep caching later frames.
            image2.buildDrawingCache(true);
            image2.buildDrawingCache();
            Bitmap bmp = image2.getDrawingCache();
            image2.buildDrawingCache(false);
            return bmp;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns true when the storage write permission is already held, or on versions before M
     * where it is granted at install. Otherwise it requests the permission with code 1 and returns
     * false.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted");
                return true;
            } else {
                Log.v("TAG", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("TAG", "Permission is granted");
            return true;
        }
    }

    /**
     * Asks for storage write permission through Dexter. The callback runs only with true, when all
     * permissions are granted, so callers do nothing on refusal. A permanent denial opens the
     * settings dialog instead.
     */
    public void requestAllPermissions(final Activity context, final OncheckPermissionResult permissionResult) {
        Dexter.withActivity(context)
                .withPermissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            permissionResult.onCheckPermisiionResult(true);
                        }

                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            showSettingsDialog(context);
                            // permission is denied permenantly, navigate user to app settings
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues straight to the system prompt without showing any rationale
                        // first.
                        token.continuePermissionRequest();
                    }
                })
                .withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                    }
                })
                .onSameThread()
                .check();


    }

    // Fetches the next page of wallpapers and appends it to the slider
    private class MyTask extends AsyncTask {

        /**
         * The loop below runs from 0 to RETRY_COUNT inclusive, so a page is tried up to 11 times.
         */
        private static final int RETRY_COUNT = 10;

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isFinishing()) {

                return;
            }
            // Blocks the pager with a non-cancelable dialog while the next page loads, so the user
            // can't swipe past the end during the fetch.
            progressDialog = new ProgressDialog(ActivitySlideImage.this);
            progressDialog.setMessage(ActivitySlideImage.this.getResources().getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchJson((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onJsonLoaded((String) result);
        }

        /**
         * Fetch Json from Particular  URL
         */

        protected String fetchJson(String... params) {
            if (isFinishing()) {
                return null;
            }
            String strjson = null;
            // Stops at the first non-empty response. If all 11 attempts return null or empty, the
            // last result is passed on.
            for (int i = 0; i <= RETRY_COUNT; i++) {
                strjson = JsonUtils.getJSONString(params[0]);
                if (strjson != null && strjson.length() != 0)
                    break;

            }
            return strjson;
        }

        /**
         * When Json fetching is completed
         */

        protected void onJsonLoaded(String strjson) {
            if (isFinishing()) {
                return;
            }
            // The dialog is dismissed before parsing, so it also closes on a network error.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // A null or empty response leaves items unchanged and shows network_error. Since page
            // was already incremented, the next trigger asks for the page after it.
            if (strjson == null || strjson.length() == 0) {
                displayToastAboveButton(container, getResources().getString(R.string.network_error));
            } else {

                List<ItemRecent> listData = new ArrayList<>();
                try {

                    JSONObject jObj = new JSONObject(strjson);
                    // The response must hold the array "MaterialWallpaper"; a missing key throws
                    // and is printed, so nothing is appended.
                    JSONArray jArry = jObj.getJSONArray("MaterialWallpaper");

                    for (int i = 0; i < jArry.length(); i++) {

                        JSONObject jsonObject = jArry.getJSONObject(i);

                        ItemRecent item = new ItemRecent();
                        // Falls back from category_name to cat_name and from images to image,
                        // since responses may use either key. If neither key is present, parsing
                        // stops at that entry and nothing from the page is appended.
                        item.setCategoryName(jsonObject.has("category_name") ? jsonObject.getString("category_name") : jsonObject.getString("cat_name"));
                        item.setImageurl(jsonObject.has("images")?jsonObject.getString("images"):jsonObject.getString("image"));
                        // Only an is_premium of "1" locks the item, as in the fragments.
                        item.setIsads(jsonObject.optString("is_premium").equals("1"));
                        listData.add(item);

                    }
                    // Appends in response order and rebuilds the pages. The current position is
                    // unchanged, so the user can swipe on into the new items.
                    items.addAll(listData);
                    pagerAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
