/*
 * Checks how MainActivity, SeeMoreAppsActivity and BackActivity use the catalog answer saved in
 * AppPreferences. Each test walks the SCREENS table, seeds the saved answer and fetch time through
 * cacheAnswer, builds the screen, and inspects its static name list and the requests the local
 * server logged. The first test covers when a refetch happens, the second a refetch that gets a
 * 404, and the third answers with no apps, which must leave the shown list and the AppConfig links
 * unchanged.
 */
package videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppConfig;
import unnamed.AppPreferences;
import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.splash.BackActivity;
import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.splash.SeeMoreAppsActivity;

@RunWith(RobolectricTestRunner.class)
public class CatalogCacheTest extends CatalogTestBase {
    // screen, its cached answer's key, its fetch time's key, its names, the served first name
    static final Object[][] SCREENS = {
            {MainActivity.class, "splash1_json", "time_of_get_app_splash", MainActivity.appNames, "Maple Notes"},
            {SeeMoreAppsActivity.class, "splash1_json", "time_of_get_app_splash", SeeMoreAppsActivity.appNames, "Maple Notes"},
            {BackActivity.class, "exit_json", "time_of_get_app_EXIT", BackActivity.appNames, "Juniper Radio"},
    };

    @SuppressWarnings("unchecked")
    @Test
    public void cacheIsRefetchedFromSixHoursOnOrWhenTheClockWentBack() throws Exception {
        // saved time, online, whether the catalog is fetched again
        Object[][] cases = {
                {hoursAgo(5.98), true, false},
                {hoursAgo(6), true, true},
                {hoursAgo(-2), true, true},
                {"not a time", true, false},
                {hoursAgo(7), false, false},
        };
        for (Object[] screen : SCREENS) {
            List<String> names = (List<String>) screen[3];
            for (Object[] c : cases) {
                String label = screen[0] + " " + c[0];
                // The name lists and the request log persist across iterations, so both are
                // emptied for each case, and the network is set before the screen is built.
                names.clear();
                requests.clear();
                setOnline((Boolean) c[1]);
                cacheAnswer((String) screen[1], (String) screen[2], "Cached ", (String) c[0]);
                Robolectric.buildActivity((Class<? extends Activity>) screen[0]).setup();
                if ((Boolean) c[2]) {
                    // A refetch is recognized when the first name changes from "Cached 0" to the
                    // served catalog's first name.
                    waitFor(() -> !names.isEmpty() && names.get(0).equals(screen[4]));
                } else {
                    // When the cache should be kept, 200 ms of looper time gives any unwanted
                    // fetch a chance to show. The checks then confirm that the cached names are
                    // shown and that no catalog path was requested.
                    ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
                    assertEquals(label, "Cached 0", names.get(0));
                    assertEquals(label, 0, requestsOf("/splash_13/") + requestsOf("/exit_13/"));
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Test
    public void failedRefetchShowsStaleCache() throws Exception {
        // Appending gone/ to the base URL makes every catalog request miss the stubs and get a
        // 404, while the server still logs it.
        AppConfig.baseUrl += "gone/";
        for (Object[] screen : SCREENS) {
            // Seven hours is past the refetch age, so each screen tries the network and must then
            // fall back to its stale cache.
            cacheAnswer((String) screen[1], (String) screen[2], "Cached ", hoursAgo(7));
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) screen[0]).setup().get();
            RecyclerView grid = activity.findViewById(R.id.grid_More_Apps);
            waitFor(() -> grid.getAdapter() != null);
            assertEquals("Cached 0", ((List<String>) screen[3]).get(0));
        }
        // Three screens, one failed request each.
        assertEquals(3, requestsOf("/gone/splash_13/") + requestsOf("/gone/exit_13/"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void answerWithEmptyDataOrEmptyBodyKeepsOldListAndLinks() throws Exception {
        AppConfig.moreAppLink = "http://old.example/more";
        AppConfig.privacyLink = "http://old.example/privacy";
        // Each of the two answers runs against all three screens, six rounds in all.
        for (String answer : new String[] {"{\"data\":[]}", ""}) for (Object[] screen : SCREENS) {
            answers.put("/splash_13/297", answer);
            answers.put("/exit_13/297", answer);
            List<String> names = (List<String>) screen[3];
            names.clear();
            names.add("Old app");
            requests.clear();
            Robolectric.buildActivity((Class<? extends Activity>) screen[0]).setup();
            // A non-empty saved fetch time is the sign that the answer came back. The extra 300 ms
            // lets any list update posted to the main thread run before the check.
            waitFor(() -> !AppPreferences.getInstance(app).getString((String) screen[2]).isEmpty());
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            assertEquals(List.of("Old app"), names);
            assertEquals(1, requestsOf("/splash_13/") + requestsOf("/exit_13/"));
            // Emptying the saved fetch time again means the next round's wait sees that round's
            // write, not this one's.
            AppPreferences.getInstance(app).putString((String) screen[2], "");
        }
        assertEquals("http://old.example/more", AppConfig.moreAppLink);
        assertEquals("http://old.example/privacy", AppConfig.privacyLink);
    }
}
