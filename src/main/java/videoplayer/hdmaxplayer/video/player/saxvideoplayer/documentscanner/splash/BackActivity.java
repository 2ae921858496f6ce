/*
 * Shows a three-column grid of apps read from a JSON list that is cached in AppPreferences and
 * fetched again from the server once the saved fetch time is six or more hours old, and turns the
 * back key into an exit dialog that carries a native ad. onCreate sets up the grid and calls
 * checkCache, which chooses between showCachedApps and fetchApps. A finished fetch stores the body
 * and the time, then calls checkCache again so the new cache is shown. The shared fetched flag
 * stops showCachedApps from starting another fetch once one has ended. The exit dialog loads an
 * app-install ad through loadNativeAd, whose listener fills the ad view through
 * populateAppInstallAdView.
 */
package videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.splash;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.HttpHelper;
import unnamed.AppPreferences;
import unnamed.AppListSeeMoreAdapter;

import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.MainActivity;
import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.R;

public class BackActivity extends AppCompatActivity {
    /**
     * Three parallel static lists: entry i of each holds the icon URL, name and link of the same
     * app, and all three are cleared and rebuilt together from the cached JSON.
     */
    public static ArrayList<String> iconUrls = new ArrayList<>();
    public static ArrayList<String> appNames = new ArrayList<>();
    public static ArrayList<String> appLinks = new ArrayList<>();
    public RecyclerView recyclerView;
    public AppPreferences preferences;
    /**
     * Age in whole hours of the saved fetch time, as last computed by checkCache, and 0 when the
     * saved time could not be parsed.
     */
    public int hoursSinceFetch;
    public LinearLayout nativeAdLayout;
    /**
     * Set once a fetch has ended, whether it succeeded or failed, so an empty or missing cache
     * does not start fetch after fetch from showCachedApps.
     */
    public boolean fetched = false;

    /**
     * Static bridge that the ad listener in loadNativeAd uses to reach populateAppInstallAdView.
     */
    public static void bindAppInstallAd(BackActivity activity, NativeAppInstallAd ad, NativeAppInstallAdView view) {
        activity.populateAppInstallAdView(ad, view);
    }

    // Uses the cached list while it is younger than 6 hours, otherwise fetches it again when online.
    public final void checkCache() {
        Calendar instance = Calendar.getInstance();
        // Both times go through the same seconds-level format, so milliseconds are dropped before
        // the subtraction.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String now = format.format(instance.getTime());
        String savedTime = preferences.getString("time_of_get_app_EXIT");
        try {
            Date date = format.parse(now);
            Date savedDate = format.parse(savedTime);
            // Integer division truncates to whole hours: a save at 10:00:00 and now 17:30:00 give
            // 27,000,000 ms / 3,600,000 = 7, so the list is fetched again when online, while now
            // 15:59:59 gives 5 and the cache is used.
            this.hoursSinceFetch = (int) ((date.getTime() - savedDate.getTime()) / 3600000L);
        } catch (Exception e) {
            e.printStackTrace();
            // A missing or unparsable saved time ends up here and counts as fresh, so the cache
            // path is taken; showCachedApps still fetches if that cache is empty.
            this.hoursSinceFetch = 0;
        }
        int hours = this.hoursSinceFetch;
        // A negative age, from a saved time later than now, fails this test and falls to the fetch
        // branch just like an old one.
        if (hours >= 0 && hours < 6) {
            showCachedApps();
        } else if (isNetworkAvailable()) {
            fetchApps();
        } else {
            showCachedApps();
        }
    }

    /**
     * Stores the current time in the same format checkCache parses, under this screen's own time
     * key.
     */
    public void saveFetchTime() {
        Calendar instance = Calendar.getInstance();
        String now = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(instance.getTime());
        preferences.putString("time_of_get_app_EXIT", now);
    }

    /**
     * Reads the object saved under "exit_json": optional "ac_link" and "privacy_link" strings and
     * a "data" array of objects with "application_name", "application_link" and "icon".
     */
    public final void showCachedApps() {
        String json = preferences.getString("exit_json");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                // Only non-empty values overwrite the global AppConfig links, so a response
                // without them keeps the earlier ones.
                if (object.optString("ac_link") != null && !TextUtils.isEmpty(object.optString("ac_link"))) {
                    AppConfig.moreAppLink = object.optString("ac_link");
                }
                if (object.optString("privacy_link") != null && !TextUtils.isEmpty(object.optString("privacy_link"))) {
                    AppConfig.privacyLink = object.optString("privacy_link");
                }
                JSONArray jsonArray = object.getJSONArray("data");
                // An empty "data" array leaves the lists and grid untouched and, if no fetch has
                // ended yet, asks the server instead.
                if (jsonArray.length() != 0) {
                    // Clearing all three before the loop keeps them the same length and aligned by
                    // index.
                    iconUrls.clear();
                    appNames.clear();
                    appLinks.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // getString throws when a key is missing; the exception skips the rest of
                        // the loop and the adapter step, so the lists hold only the entries read
                        // before it.
                        String string = jsonObject.getString("application_name");
                        String string1 = jsonObject.getString("application_link");
                        String string2 = jsonObject.getString("icon");
                        System.out.println("photo_name -" + string);
                        System.out.println("photo_link -" + string1);
                        System.out.println("photo_icon -" + string2);
                        String s1 = "photo_name -" + string;
                        String s2 = "photo_link -" + string1;
                        String s3 = "photo_icon -" + string2;
                        // The "icon" value is a file name; the full URL is the image base path
                        // plus that name.
                        iconUrls.add("http://apps.example/images/" + string2);
                        appNames.add(string);
                        appLinks.add(string1);
                    }
                    AppListSeeMoreAdapter adapter = new AppListSeeMoreAdapter(this, appLinks, iconUrls, appNames);
                    // This can be reached from the fetch callback, so the adapter is set through
                    // runOnUiThread to touch the view on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BackActivity.this.recyclerView.setAdapter(adapter);
                        }
                    });
                } else if (!fetched) {
                    fetchApps();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (!fetched) {
            fetchApps();
        }
    }

    public void showExitDialog() {
        try {
            Dialog dialog = new Dialog(this, R.style.MyDialog);
            // The feature must be requested before setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.customdailog2);
            // Not cancelable, so the back key or a touch outside cannot close it; only the two
            // buttons do.
            dialog.setCancelable(false);
            nativeAdLayout = (LinearLayout) dialog.findViewById(R.id.layoutNativeAdvance);
            // The native ad area is made VISIBLE and loaded only with a network. Otherwise it is GONE.
            if (isNetworkAvailable()) {
                nativeAdLayout.setVisibility(View.VISIBLE);
                loadNativeAd(dialog);
            } else {
                nativeAdLayout.setVisibility(View.GONE);
            }
            dialog.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // "Yes" finishes this activity and the activities below it in the current task
                    // that share its affinity.
                    BackActivity.this.finishAffinity();
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(BackActivity.this.getApplicationContext(), MainActivity.class);
                    // "No" starts MainActivity in a new task after clearing the current one, then
                    // finishes this screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    BackActivity.this.startActivity(intent);
                    BackActivity.this.finish();
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Resources.NotFoundException e) {
            // A missing style or layout resource ends here, and no dialog is shown.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The default back action is not called, so back never leaves this screen directly; the
        // dialog decides.
        showExitDialog();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window features have to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_back);
        preferences = AppPreferences.getInstance(this);
        recyclerView = (RecyclerView) findViewById(R.id.grid_More_Apps);
        GridLayoutManager manager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // Runs last because both cache paths need preferences and recyclerView to be set.
        checkCache();
    }

    // Fetches the list on a background thread and caches it together with the fetch time.
    public final void fetchApps() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The path is "exit_13/" plus 297, that is "exit_13/297"; the other list screen
                // uses "splash_13/".
                HttpHelper.request("", new StringBuilder().append("exit_13/").append(297).toString(), false, new HttpHelper.ResponseCallback() {
                    @Override
                    public void onSuccess(int statusCode, String body) {
                        // Marked before checkCache below, which now sees an age of 0 hours and
                        // shows the new cache without fetching again even if it is empty.
                        BackActivity.this.fetched = true;
                        System.out.println("Response-" + body);
                        System.out.println("Code-" + statusCode);
                        // The raw body is stored as it is; if it is not valid JSON, showCachedApps
                        // catches the parse error and sets no adapter.
                        BackActivity.this.preferences.putString("exit_json", body);
                        BackActivity.this.saveFetchTime();
                        BackActivity.this.checkCache();
                    }

                    @Override
                    public void onFailure(int statusCode, String message) {
                        // The cached list, if any, is shown; fetched stops a second try.
                        BackActivity.this.fetched = true;
                        BackActivity.this.showCachedApps();
                    }
                });
            }
        }).start();
    }

    public boolean isNetworkAvailable() {
        // A connection still being set up also counts as available.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Takes the dialog so the loaded ad lands in that dialog's container rather than in the
     * activity's layout.
     */
    public final void loadNativeAd(Dialog dialog) {
        String string = getString(R.string.admob_native_advance);
        AdLoader.Builder loaderBuilder = new AdLoader.Builder(this, string);
        NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener = new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                // Runs when an app-install ad arrives; only this format is registered on the
                // builder, so no other native format is delivered here.
                FrameLayout layout = (FrameLayout) dialog.findViewById(R.id.native_advance_container);
                NativeAppInstallAdView view = (NativeAppInstallAdView) BackActivity.this.getLayoutInflater()
                        .inflate(R.layout.ad_app_install, null);
                BackActivity.bindAppInstallAd(BackActivity.this, ad, view);
                // Old views are removed first so the container holds a single ad view.
                layout.removeAllViews();
                layout.addView(view);
            }
        };
        loaderBuilder.forAppInstallAd(appInstallListener);
        VideoOptions videoOptions = new VideoOptions.Builder().build();
        NativeAdOptions.Builder optionsBuilder = new NativeAdOptions.Builder();
        optionsBuilder.setVideoOptions(videoOptions);
        NativeAdOptions nativeAdOptions = optionsBuilder.build();
        loaderBuilder.withNativeAdOptions(nativeAdOptions);
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {}
        };
        loaderBuilder.withAdListener(adListener);
        // build() gives null when the loader can't be built; then no ad is requested.
        AdLoader adLoader = loaderBuilder.build();
        if (adLoader != null) {
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Every asset view is registered on the NativeAppInstallAdView before setNativeAd at the end,
     * which ties the ad to the registered views.
     */
    public final void populateAppInstallAdView(NativeAppInstallAd ad, NativeAppInstallAdView view) {
        VideoController videoController = ad.getVideoController();
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {}
        });
        view.setHeadlineView(view.findViewById(R.id.appinstall_headline));
        view.setBodyView(view.findViewById(R.id.appinstall_body));
        view.setCallToActionView(view.findViewById(R.id.appinstall_call_to_action));
        view.setIconView(view.findViewById(R.id.appinstall_app_icon));
        view.setStarRatingView(view.findViewById(R.id.appinstall_stars));
        ((TextView) view.getHeadlineView()).setText(ad.getHeadline());
        ((TextView) view.getBodyView()).setText(ad.getBody());
        ((Button) view.getCallToActionView()).setText(ad.getCallToAction());
        ImageView iconView = (ImageView) view.getIconView();
        // Expects the ad to carry an icon and, further down, at least one image when it has no
        // video.
        iconView.setImageDrawable(ad.getIcon().getDrawable());
        MediaView mediaView = (MediaView) view.findViewById(R.id.appinstall_media);
        ImageView imageView = (ImageView) view.findViewById(R.id.appinstall_image);
        // Only one of the two media views stays visible: the MediaView when the ad has video,
        // otherwise the ImageView with the first image.
        if (videoController.hasVideoContent()) {
            view.setMediaView(mediaView);
            imageView.setVisibility(View.GONE);
        } else {
            view.setImageView(imageView);
            mediaView.setVisibility(View.GONE);
            imageView.setImageDrawable(ad.getImages().get(0).getDrawable());
        }
        if (ad.getStarRating() == null) {
            // Without a rating the bar is INVISIBLE, so it keeps its space and the layout does
            // not shift.
            view.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) view.getStarRatingView()).setRating(ad.getStarRating().floatValue());
            view.getStarRatingView().setVisibility(View.VISIBLE);
        }
        view.setNativeAd(ad);
    }
}
