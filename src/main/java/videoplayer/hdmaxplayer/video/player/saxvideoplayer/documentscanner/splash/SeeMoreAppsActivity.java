/*
 * Fills a three-column grid with apps from a JSON list cached in AppPreferences under
 * "splash1_json", fetched again from the server once the saved fetch time is six or more hours
 * old. onCreate builds the grid and calls checkCache, which either shows the cache or starts
 * fetchApps. A finished fetch saves the body and the time and then calls checkCache again, which
 * now shows the new cache. The fetched flag, set when any fetch ends, keeps showCachedApps from
 * starting another one when the cache is empty. Its cache and time keys differ from the exit
 * screen's, so the two lists age and refresh on their own.
 */
package videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.splash;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.R;

public class SeeMoreAppsActivity extends AppCompatActivity {
    /**
     * Index-aligned static lists: entry i of each describes the same app, and all three are
     * cleared and refilled together.
     */
    public static ArrayList<String> iconUrls = new ArrayList<>();
    public static ArrayList<String> appNames = new ArrayList<>();
    public static ArrayList<String> appLinks = new ArrayList<>();
    public RecyclerView recyclerView;
    public AppPreferences preferences;
    public int hoursSinceFetch;
    /**
     * True once any fetch has ended, success or failure, which stops showCachedApps from fetching
     * again on an empty cache.
     */
    public boolean fetched = false;

    // Uses the cached list while it is younger than 6 hours, otherwise fetches it again when online.
    public final void checkCache() {
        Calendar instance = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String now = format.format(instance.getTime());
        String savedTime = preferences.getString("time_of_get_app_splash");
        try {
            Date date = format.parse(now);
            Date savedDate = format.parse(savedTime);
            // Whole hours by truncating division: 5 h 59 min gives 5 and keeps the cache, while 6
            // h 1 min gives 6 and fetches again when online.
            this.hoursSinceFetch = (int) ((date.getTime() - savedDate.getTime()) / 3600000L);
        } catch (Exception e) {
            e.printStackTrace();
            // No saved time, or one that will not parse, counts as age 0 and takes the cache path.
            this.hoursSinceFetch = 0;
        }
        int hours = this.hoursSinceFetch;
        if (hours >= 0 && hours < 6) {
            showCachedApps();
        } else if (isNetworkAvailable()) {
            fetchApps();
        } else {
            showCachedApps();
        }
    }

    public void saveFetchTime() {
        Calendar instance = Calendar.getInstance();
        String now = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(instance.getTime());
        // Called only after a successful fetch, so the six-hour window restarts from the last good
        // response.
        preferences.putString("time_of_get_app_splash", now);
    }

    public final void showCachedApps() {
        String json = preferences.getString("splash1_json");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                // Empty or missing links leave the current AppConfig values in place.
                if (object.optString("ac_link") != null && !TextUtils.isEmpty(object.optString("ac_link"))) {
                    AppConfig.moreAppLink = object.optString("ac_link");
                }
                if (object.optString("privacy_link") != null && !TextUtils.isEmpty(object.optString("privacy_link"))) {
                    AppConfig.privacyLink = object.optString("privacy_link");
                }
                JSONArray jsonArray = object.getJSONArray("data");
                String s1 = "" + jsonArray.length();
                // An empty "data" array leaves the grid as it was and fetches only if no fetch has
                // ended.
                if (jsonArray.length() != 0) {
                    iconUrls.clear();
                    appNames.clear();
                    appLinks.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String string = jsonObject.getString("application_name");
                        String string1 = jsonObject.getString("application_link");
                        String string2 = jsonObject.getString("icon");
                        // Icon file names become full URLs by prefixing the image base path.
                        iconUrls.add("http://apps.example/images/" + string2);
                        appNames.add(string);
                        appLinks.add(string1);
                    }
                    AppListSeeMoreAdapter adapter = new AppListSeeMoreAdapter(this, appLinks, iconUrls, appNames);
                    // Posted to the UI thread because this can run from the fetch callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SeeMoreAppsActivity.this.recyclerView.setAdapter(adapter);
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

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_see_more_apps);
        preferences = AppPreferences.getInstance(this);
        recyclerView = (RecyclerView) findViewById(R.id.grid_More_Apps);
        GridLayoutManager manager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        checkCache();
    }

    // Fetches the list on a background thread and caches it together with the fetch time.
    public final void fetchApps() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Requests "splash_13/297"; the body reaches onSuccess, or the status and message
                // reach onFailure.
                HttpHelper.request("", new StringBuilder().append("splash_13/").append(297).toString(), false, new HttpHelper.ResponseCallback() {
                    @Override
                    public void onSuccess(int statusCode, String body) {
                        SeeMoreAppsActivity activity = SeeMoreAppsActivity.this;
                        // Set before checkCache below, which sees a fresh time and shows the cache
                        // without another fetch even if it is empty.
                        activity.fetched = true;
                        activity.preferences.putString("splash1_json", body);
                        SeeMoreAppsActivity.this.saveFetchTime();
                        SeeMoreAppsActivity.this.checkCache();
                    }

                    @Override
                    public void onFailure(int statusCode, String message) {
                        // The cached list, if any, is shown; fetched stops a second try.
                        SeeMoreAppsActivity.this.fetched = true;
                        SeeMoreAppsActivity.this.showCachedApps();
                    }
                });
            }
        }).start();
    }

    public boolean isNetworkAvailable() {
        // No active network gives null, which counts as offline.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}
