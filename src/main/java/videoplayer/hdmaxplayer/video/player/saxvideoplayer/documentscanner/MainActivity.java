/*
 * Runs the app's home screen. On creation it loads a native app-install ad when a network is
 * present, wires the buttons, and fills a one-row horizontal grid of other apps from a JSON list
 * cached in AppPreferences. checkCurrentTimeInMinutis compares the saved fetch time with now to
 * choose between the cache and a new fetch. getAddAppData fetches on a background thread and feeds
 * back into that same check. setData parses the cache into three static parallel lists and binds
 * the adapter on the UI thread. On API 23 and above, the start, creations and share buttons first
 * pass a storage permission request, which then dispatches by a one-character action code.
 */
package videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.AppInstallAdListener;
import unnamed.AppListSplashAdapter;
import unnamed.AppPreferences;
import unnamed.AdLoadListener;
import unnamed.GmCheckTask;
import unnamed.HttpHelper;
import unnamed.RateDialogRunnable;

import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.app_data.VideoFolderActivity;
import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.splash.BackActivity;
import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.splash.SeeMoreAppsActivity;
import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.splash.SplashActivity;
import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.splash.WebActivity;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * appLinks, appNames and imageUrls are parallel lists: index i of each describes the same app.
     * setData clears and fills all three together before handing them to the adapter, so their
     * sizes stay equal.
     */
    public static ArrayList<String> appLinks = new ArrayList<>();
    public static ArrayList<String> appNames = new ArrayList<>();
    public static ArrayList<String> cachedItems = new ArrayList<>();
    /**
     * Mirrors the stored "dialog_count". onResume posts the rate dialog only when it reads 1, and
     * advances it through 1 to 5 while "isRated" is true.
     */
    public static int dialogCount = 0;
    public static SharedPreferences.Editor prefsEditor = null;
    /**
     * Starts false. While it is false, onResume skips all rate-dialog logic.
     */
    public static boolean rateEnabled = false;
    public static boolean fromVideoFolder;
    public static ArrayList<String> imageUrls = new ArrayList<>();
    public Animation anim;
    public LinearLayout bannerLayout;
    public TextView btnmore;
    public ImageView btnmorebtn;
    public ImageView btnPrivacybtn;
    public ImageView btnRateapp;
    public ImageView btnsetName;
    public LinearLayout adsSize;
    public ImageView btnshareapp;
    public ImageView btnstart;
    /**
     * Whole hours between the saved fetch time and now, set by checkCurrentTimeInMinutis. The
     * field below holds the same gap in milliseconds.
     */
    public int diff;
    public long diffMinutes = 0L;
    public RecyclerView gridview;
    /**
     * Set true by either fetch callback. Once true, setData no longer starts a fetch when the
     * cache is empty or has no entries, so a failed or empty response ends the chain instead of
     * fetching again and again.
     */
    public boolean isLoadApp = false;
    public AppPreferences settings;
    public SharedPreferences prefs;
    /**
     * Empty when never stored, "0" after the first creation, and "1" once GmCheckTask has been
     * started.
     */
    public String gmSharedPref;
    /**
     * Stays 0 in this class, so the first-launch check in onCreate depends only on the stored "gm"
     * value being empty.
     */
    public int startupCount = 0;

    /**
     * Opens this package's store page through a market: URI in a new, cleared task. If no
     * installed app handles that URI, the ActivityNotFoundException is caught and a toast is shown
     * instead.
     */
    public void rateApp() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e1) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Gives true only for an active network that is connected or connecting. A null active
     * network, as with no connection at all, gives false. The ad load, list fetch, privacy page,
     * more-apps link and GmCheckTask all use this gate.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Formats now and parses it back with the same pattern, so both times lose their milliseconds.
     * The saved value must therefore be in the pattern written by setDatatoSharedPreference. If
     * parsing fails, the catch sets diff to 0 and the cache path is taken, where setData can still
     * fetch if the cache is empty.
     */
    public final void checkCurrentTimeInMinutis() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentDate = df.format(cal.getTime());
        String savedDate = this.settings.getString("time_of_get_app_splash");
        try {
            Date d1 = df.parse(currentDate);
            Date d2 = df.parse(savedDate);
            this.diffMinutes = d1.getTime() - d2.getTime();
            // whole hours since the app list was last fetched
            this.diff = (int) (this.diffMinutes / 3600000L);
        } catch (Exception e) {
            e.printStackTrace();
            this.diff = 0;
        }
        int i = this.diff;
        // Fetches again when 6 or more whole hours have passed, or when the gap is negative (saved
        // time later than now). Example: saved 10:00:00, now 16:30:00 gives 23,400,000 ms /
        // 3,600,000 = 6, so it fetches if online. At 15:59:59 the result is 5, so the cache is
        // shown. When offline it always shows the cache.
        if (i < 0 || i >= 6) {
            if (isNetworkAvailable()) {
                getAddAppData();
            } else {
                setData();
            }
        } else {
            setData();
        }
    }

    /**
     * Stamps the current time in the pattern that checkCurrentTimeInMinutis parses. Calling it
     * right after the JSON is stored makes the next check see a gap of 0 hours.
     */
    public void setDatatoSharedPreference() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String formattedDate = df.format(cal.getTime());
        this.settings.putString("time_of_get_app_splash", formattedDate);
    }

    /**
     * Sends share text with the store link and attaches the banner drawable as an image stream.
     */
    public final void shareApp() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/*");
        String shareBody = "SX Video Player" + "\nCreated By :"
                + "https://play.google.com/store/apps/details?id=videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner";
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        // The banner is written into the MediaStore images collection to get a content URI string
        // that other apps can read. This write is why the share button asks for storage permission
        // on API 23 and above.
        String imgBitmapPath = MediaStore.Images.Media.insertImage(getContentResolver(),
                BitmapFactory.decodeResource(getResources(), R.drawable.banner), null, null);
        Uri imgBitmapUri = Uri.parse(imgBitmapPath);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, imgBitmapUri);
        startActivity(Intent.createChooser(sharingIntent, "Share Image using"));
    }

    public void showRateDialog() {
        // A full-screen translucent dialog sized from the real display metrics. It can't be
        // cancelled by back or an outside touch, so the rate view is its only way to close.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        double y = metrics.heightPixels;
        double x = metrics.widthPixels;

        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(R.color.black_trans);
        dialog.getWindow().setLayout((int) x, (int) y);
        dialog.setContentView(R.layout.rate_dialog);
        SimpleRatingBar rateBar = dialog.findViewById(R.id.rate_bar);
        // Rating changes are ignored; only a click on the rate view acts.
        rateBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {

            }
        });


        TextView rate = dialog.findViewById(R.id.rate);
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing AppConfig.showRate stops this method from showing the dialog again
                // while the flag stays false. The two preference writes then store isRated as
                // false and reset dialog_count to 1.
                AppConfig.showRate = false;
                SharedPreferences mSharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                SharedPreferences.Editor mEditor1 = mSharedPreferences.edit();
                mEditor1.putBoolean("isRated", false);
                mEditor1.apply();

                SharedPreferences mSharedPreferences2 = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                SharedPreferences.Editor mEditor2 = mSharedPreferences2.edit();
                mEditor2.putInt("dialog_count", 1);
                mEditor2.apply();


                dialog.cancel();
            }
        });

        // When AppConfig.showRate is false, the dialog is built but never shown.
        if (AppConfig.showRate)
            dialog.show();
    }

    public final void setData() {
        // Expects an object with optional "ac_link" and "privacy_link" strings and a "data" array
        // of objects, each holding "application_name", "application_link" and "icon".
        String json = this.settings.getString("splash1_json");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject mainJson = new JSONObject(json);
                // optString gives an empty string for a missing key, so the emptiness check leaves
                // the AppConfig defaults in place when either link is absent.
                if (mainJson.optString("ac_link") != null && !TextUtils.isEmpty(mainJson.optString("ac_link"))) {
                    AppConfig.moreAppLink = mainJson.optString("ac_link");
                }
                if (mainJson.optString("privacy_link") != null && !TextUtils.isEmpty(mainJson.optString("privacy_link"))) {
                    AppConfig.privacyLink = mainJson.optString("privacy_link");
                }

                // getJSONArray throws when "data" is missing. The catch below logs it and leaves
                // the grid unchanged.
                JSONArray jArray = mainJson.getJSONArray("data");
                String datebyServer = "" + jArray.length();
                if (jArray.length() != 0) {
                    // The lists are cleared only when the new array has entries, so an empty
                    // response keeps the previously shown apps.
                    MainActivity.imageUrls.clear();
                    MainActivity.appNames.clear();
                    MainActivity.appLinks.clear();
                    // Reads the first ten entries, or all of a shorter list; any JSONException is
                    // caught and logged, and the grid is left as it was.
                    for (int j = 0; j < 10 && j < jArray.length(); j++) {
                        JSONObject app_obj = jArray.getJSONObject(j);
                        String appname = app_obj.getString("application_name");
                        String applink = app_obj.getString("application_link");
                        String image = app_obj.getString("icon");
                        // Each icon field is a file name joined to a fixed base path to form the
                        // image address the adapter loads.
                        MainActivity.imageUrls.add("http://catalog.example/images/" + image);
                        MainActivity.appNames.add(appname);
                        MainActivity.appLinks.add(applink);
                    }
                    final AppListSplashAdapter appAdapter = new AppListSplashAdapter(MainActivity.this, MainActivity.appLinks, MainActivity.imageUrls, MainActivity.appNames);
                    // setData can be reached from getAddAppData's callbacks, so the adapter is
                    // attached through runOnUiThread, since RecyclerView changes belong on the
                    // main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            gridview.setAdapter(appAdapter);
                        }
                    });
                } else if (!isLoadApp) {
                    getAddAppData();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (!isLoadApp) {
            getAddAppData();
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens BackActivity instead of finishing; super isn't called, so this activity stays
        // on the stack.
        Intent i = new Intent(MainActivity.this, BackActivity.class);
        startActivity(i);
    }

    @Override
    public void onClick(View v) {
        Intent browserIntent;
        // Each case returns after acting, and ids not listed fall to default and do nothing.
        switch (v.getId()) {
            case R.id.rate_app:
                rateApp();
                return;
            case R.id.share_app:
                // On API 23 and above, sharing waits for runtime storage permission because
                // shareApp writes to MediaStore. Code "3" maps to shareApp once both permissions
                // are granted.
                if(Build.VERSION.SDK_INT>=23)
                {
                    checkStoragePermission("3");
                }
                else {
                    shareApp();
                }
                return;
            case R.id.privacy:
                // The privacy page opens only when online; otherwise a toast is shown.
                if (isNetworkAvailable())
                {
                    startActivity(new Intent(getApplicationContext(), WebActivity.class));
                }
                else {
                    Toast.makeText(this,"No Internet Connection..",Toast.LENGTH_SHORT).show();
                }
                return;
            case R.id.see_more:
                // The see-more screen opens without a network check, unlike the privacy and
                // more-apps buttons.
                browserIntent = new Intent(this, SeeMoreAppsActivity.class);
                startActivity(browserIntent);
                return;
            case R.id.more_app:
                if(isNetworkAvailable())
                {
                    // AppConfig.moreAppLink may have been replaced by "ac_link" from the cached
                    // JSON in setData.
                    Uri uri = Uri.parse(AppConfig.moreAppLink);
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    Toast.makeText(this,"No Internet Connection..",Toast.LENGTH_SHORT).show();
                }
                return;
                default:
                    return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView, so the first layout pass already has
        // no status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        bannerLayout = findViewById(R.id.banner_layout);
        adsSize = findViewById(R.id.adsize);
        // Online, the native ad container adsize is shown and banner_layout is hidden (kept in
        // layout); offline, the banner shows and adsize is removed from layout.
        if(isNetworkAvailable())
        {
            bannerLayout.setVisibility(View.INVISIBLE);
            adsSize.setVisibility(View.VISIBLE);
            String adUnitId = getString(R.string.admob_native_advance);
            // The builder chain below must finish before build(). Listeners and options set
            // later would not reach the loader already built.
            AdLoader.Builder builder = new AdLoader.Builder(this, adUnitId);
            AppInstallAdListener appInstallAdListener = new AppInstallAdListener(this);
            builder.forAppInstallAd(appInstallAdListener);
            VideoOptions videoOptions = new VideoOptions.Builder().build();

            NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
            adOptionsBuilder.setVideoOptions(videoOptions);
            NativeAdOptions adOptions = adOptionsBuilder.build();
            builder.withNativeAdOptions(adOptions);

            AdLoadListener adLoadListener = new AdLoadListener(this);
            builder.withAdListener(adLoadListener);
            // build() gives null when the loader can't be built; then no ad is requested.
            AdLoader adLoader = builder.build();
            if (adLoader != null) {
                adLoader.loadAd(new AdRequest.Builder().build());
            }

        }
        else{
            bannerLayout.setVisibility(View.VISIBLE);
            adsSize.setVisibility(View.GONE);
        }
        // A single animation object is shared by the start and creations buttons.
        this.anim = AnimationUtils.loadAnimation(this, R.anim.jump);
        cachedItems.clear();
        // settings must be assigned before checkCurrentTimeInMinutis runs below, because that
        // method and setData read from it.
        this.settings = AppPreferences.getInstance(this);
        // The app name is the argument given to GmCheckTask.
        String ln = getResources().getString(R.string.app_name);
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        gmSharedPref = prefs.getString("gm", "");
        // On the very first launch "gm" is empty. It is written as "0" with commit, which is
        // synchronous, and read back so the check below sees "0".
        if (startupCount == 0 && gmSharedPref.equals("")) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("gm", "0");
            editor.commit();
            gmSharedPref = prefs.getString("gm", "");
        }
        if (isNetworkAvailable())
        {
            try {
                // Runs GmCheckTask at most once per stored flag: when online with "gm" at "0" it
                // starts the task and sets "1". Offline launches leave "0", so a later online
                // launch tries again. Any exception is swallowed and the launch continues.
                if (gmSharedPref.equals("0")) {
                    GmCheckTask task = new GmCheckTask(getApplicationContext());
                    task.execute(new String[]{ln});
                    prefsEditor = prefs.edit();
                    prefsEditor.putString("gm", "1");
                    prefsEditor.commit();
                }
            } catch (Exception e) {
            }
        }

        // The same adsize view as above; its visibility is set again from the network state.
        LinearLayout tv = findViewById(R.id.adsize);
        if (isNetworkAvailable())
        {
            tv.setVisibility(View.VISIBLE);
        }
        else
        {
            tv.setVisibility(View.GONE);
        }
        this.btnmore = findViewById(R.id.see_more);
        this.btnmore.setOnClickListener(this);
        this.btnRateapp = findViewById(R.id.rate_app);
        this.btnRateapp.setOnClickListener(this);
        this.btnshareapp = findViewById(R.id.share_app);
        this.btnshareapp.setOnClickListener(this);
        this.btnPrivacybtn = findViewById(R.id.privacy);
        this.btnPrivacybtn.setOnClickListener(this);
        this.btnmorebtn = findViewById(R.id.more_app);
        this.btnmorebtn.setOnClickListener(this);
        this.btnstart = findViewById(R.id.start);
        this.btnsetName = findViewById(R.id.my_creation);
        this.gridview = findViewById(R.id.grid_More_Apps);
        // A span count of 1 with horizontal orientation lays the apps out in a single scrolling
        // row.
        GridLayoutManager layoutManagerOfrecycle = new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false);
        this.gridview.setLayoutManager(layoutManagerOfrecycle);
        // Runs only after the grid and settings are ready. It either binds the cached list or
        // starts a background fetch.
        checkCurrentTimeInMinutis();
        this.btnstart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnstart.startAnimation(anim);
                // The listener is attached to the shared animation on every click. Whichever
                // button was clicked last decides the action run when the animation ends.
                anim.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        if(Build.VERSION.SDK_INT>=23)
                        {
                            // Code "1" makes the permission callback open the video folder screen
                            // once both permissions are granted.
                            checkStoragePermission("1");
                        }
                        else {
                            openAlbumActivity();
                        }

                    }

                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        });
        this.btnsetName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnsetName.startAnimation(anim);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        if(Build.VERSION.SDK_INT>=23){
                            // Code "2" makes the permission callback run myCreationsMethod once
                            // both permissions are granted.
                            checkStoragePermission("2");
                        }
                        else{
                            myCreationsMethod();
                        }
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        });
    }

    public final void myCreationsMethod() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (rateEnabled) {
            SharedPreferences mSharedPreferences;

            SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
            // Defaults to 1 when nothing is stored, so the first resume with rateEnabled true
            // posts the dialog.
            MainActivity.dialogCount = sharedPreferences.getInt("dialog_count", 1);

            new StringBuilder().append("onCreate: pref").append(MainActivity.dialogCount).toString();
            if (MainActivity.dialogCount == 1 && !isFinishing()) {
                // Posts RateDialogRunnable for this activity after 100 ms, and only while the
                // activity isn't finishing.
                new Handler().postDelayed(new RateDialogRunnable(this), 100);
            }
            mSharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
            // The counter advances only while "isRated" is true. Example: stored 5 is read, no
            // dialog is posted, it becomes 6 and wraps to 1, and 1 is saved. The next resume reads
            // 1 and posts the dialog, so it comes back every fifth resume.
            if (mSharedPreferences.getBoolean("isRated", false)) {
                MainActivity.dialogCount++;
                if (MainActivity.dialogCount == 6) {
                    MainActivity.dialogCount = 1;
                }
                AppConfig.saveInt(this, "dialog_count", MainActivity.dialogCount);
            }
        }
    }

    /**
     * Fetches on a new thread. On success it stores the JSON and the fetch time, then re-runs the
     * time check. Because the time was just saved, the gap is 0 hours, so the check goes straight
     * to setData and does not fetch again. A failure keeps the cache and shows it.
     */
    public final void getAddAppData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpHelper.request("", "splash_13/" + 297, false, new HttpHelper.ResponseCallback() {
                    @Override
                    public void onSuccess(int statusCode, String result) {
                        // Set before the result is stored, so the setData reached through the
                        // re-check can't start another fetch if the response has an empty "data"
                        // array.
                        MainActivity.this.isLoadApp = true;
                        MainActivity.this.settings.putString("splash1_json", result);
                        MainActivity.this.setDatatoSharedPreference();
                        MainActivity.this.checkCurrentTimeInMinutis();
                    }

                    @Override
                    public void onFailure(int statusCode, String responce) {
                        // With isLoadApp already true, an empty cache stops at setData here
                        // instead of looping into another fetch.
                        MainActivity.this.isLoadApp = true;
                        MainActivity.this.setData();
                    }
                });
            }
        }).start();
    }

    public void openAlbumActivity() {
        // Starts the video folder screen and then asks SplashActivity to show its interstitial if
        // one has loaded.
        Intent gotoImagesActivity = new Intent(MainActivity.this, VideoFolderActivity.class);
        startActivity(gotoImagesActivity);
        SplashActivity.showInterstitialIfLoaded();
    }
    /**
     * action selects the follow-up action: "1" opens the album, "2" opens creations, "3" shares. Any
     * other value, or any denied permission, does nothing.
     */
    public void checkStoragePermission(final String action) {
        // Dexter requests both storage permissions in one dialog and reports the combined result
        // to the listener below.
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .withListener(new MultiplePermissionsListener() {
                    @Override public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            if (action.equals("1")) {
                                openAlbumActivity();
                            } else if (action.equals("2")) {
                                myCreationsMethod();
                            }
                            else if (action.equals("3")) {
                                shareApp();
                            }

                        }
                    }

                    @Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues to the system permission dialog without showing a custom
                        // rationale first.
                        token.continuePermissionRequest();
                    }
                })
                .check();
    }
    /**
     * Binds a loaded app-install ad into the given view. Each asset view is registered with the ad
     * view and filled from the ad, and setNativeAd runs last so the SDK sees the registered views.
     */
    public final void populateAdView(NativeAppInstallAd nativeAd, NativeAppInstallAdView adView) {
        VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
            }
        });
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        TextView headlineView = (TextView) adView.getHeadlineView();
        headlineView.setText(nativeAd.getHeadline());
        TextView bodyView = (TextView) adView.getBodyView();
        bodyView.setText(nativeAd.getBody());
        Button callToActionView = (Button) adView.getCallToActionView();
        callToActionView.setText(nativeAd.getCallToAction());
        ImageView iconView = (ImageView) adView.getIconView();
        iconView.setImageDrawable(nativeAd.getIcon().getDrawable());
        MediaView mediaView = adView.findViewById(R.id.appinstall_media);
        ImageView mainImageView = adView.findViewById(R.id.appinstall_image);
        // With video, the media view is registered and the static image hidden. Without it, the
        // image view is registered, the media view hidden, and the ad's first image shown, so such
        // an ad must carry at least one image.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            mainImageView.setImageDrawable(nativeAd.getImages().get(0).getDrawable());

        }

        // The star rating is optional. INVISIBLE hides it but keeps its space, so the layout
        // doesn't shift between ads.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }

    /**
     * Static forwarders let code outside this class call the instance methods by passing the
     * activity explicitly.
     */
    public static void shareAppFromStatic(MainActivity activity) {
        activity.shareApp();
    }

    /**
     * Forwards to populateAdView for the given activity, ad and view.
     */
    public static void populateAdViewStatic(MainActivity activity, NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        activity.populateAdView(nativeAppInstallAd, adView);
    }

    /**
     * Forwards to myCreationsMethod on the given activity.
     */
    public static void callEmptyCallback(MainActivity activity) {
        activity.myCreationsMethod();
    }
}
