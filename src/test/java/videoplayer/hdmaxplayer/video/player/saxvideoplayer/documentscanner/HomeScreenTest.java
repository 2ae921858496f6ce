/*
 * Robolectric tests of the home screen (MainActivity). They cover the app strip filled from the
 * catalog answer at /splash_13/297, the home buttons, the rate dialog cycle and the one-time
 * gm_check call. The base class supplies the pieces used here: the app, the canned answers map,
 * the record of requested paths, waitFor for background work, cacheAnswer to seed a cached splash
 * answer, and setOnline to switch connectivity. Tests that are not about the catalog first seed a
 * cached answer stamped hoursAgo(0). Results are read from MainActivity's static lists appNames
 * and imageUrls as well as from its views.
 */
package videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConfig;
import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.app_data.VideoFolderActivity;
import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.splash.SeeMoreAppsActivity;
import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.splash.WebActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends CatalogTestBase {

    @Test
    public void stripShowsFirstTenCatalogAppsWithIconsAndOpensLink() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The adapter appears only once the catalog answer has been handled, so waitFor polls for
        // it instead of asserting straight after setup.
        waitFor(() -> activity.gridview.getAdapter() != null);
        assertTrue(requests.contains("/splash_13/297"));
        // The canned catalog holds more than ten apps. The strip keeps the first ten, so index 9
        // is the tenth name.
        assertEquals(10, activity.gridview.getAdapter().getItemCount());
        assertEquals("Maple Notes", MainActivity.appNames.get(0));
        assertEquals("Fennel Recipes", MainActivity.appNames.get(9));
        assertEquals("http://catalog.example/images/maple_notes.png", MainActivity.imageUrls.get(0));
        // Row 0 must be laid out before its view can be read, and its icon loads separately, so
        // each needs its own wait. The request for the png shows the icon came from imageUrls.
        waitFor(() -> activity.gridview.findViewHolderForAdapterPosition(0) != null);
        View row = activity.gridview.findViewHolderForAdapterPosition(0).itemView;
        waitFor(() -> ((ImageView) row.findViewById(R.id.app_icon)).getDrawable() != null);
        assertTrue(requests.contains("/images/maple_notes.png"));

        row.performClick();
        // The first click resolves normally, so the started intent carries that app's market link.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.example.maplenotes", opened.getDataString());
        // checkActivities(true) makes startActivity fail when nothing resolves the intent. The
        // click turns that failure into the no-Play-Store toast instead of a crash.
        shadowOf(app).checkActivities(true);
        row.performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shortCatalogFillsStripWithAllItsApps() throws Exception {
        // Replaces the catalog answer with a single app, so the strip shows exactly one item
        // rather than padding to ten or failing.
        answers.put("/splash_13/297", "{\"data\":[{\"application_name\":\"Solo\",\"application_link\":\"x\",\"icon\":\"x.png\"}]}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> activity.gridview.getAdapter() != null);
        assertEquals(List.of("Solo"), MainActivity.appNames);
    }

    @Test
    public void homeButtonsStartTheirScreens() throws Exception {
        cacheAnswer("splash1_json", "time_of_get_app_splash", "Cached ", hoursAgo(0));
        // Storage permissions are granted up front, so the start button opens the folder browser
        // instead of asking for them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.btnstart.performClick();
        // A second of looper time is idled so that the start, posted to the main looper, has run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(VideoFolderActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        ByteArrayOutputStream banner = new ByteArrayOutputStream();
        Uri bannerUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        // Anything written to the MediaStore image row with id 1 lands in banner. Its non-empty
        // size below shows the banner image was written before that URI was shared.
        shadowOf(app.getContentResolver()).registerOutputStream(bannerUri, banner);
        activity.findViewById(R.id.share_app).performClick();
        ShadowLooper.idleMainLooper();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertEquals(bannerUri, share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(banner.size() > 0);

        activity.findViewById(R.id.privacy).performClick();
        assertEquals(WebActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.more_app).performClick();
        assertEquals(AppConfig.moreAppLink, shadowOf(app).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.see_more).performClick();
        // see_more is started from the activity, so its intent is read from the activity's shadow,
        // not the app's.
        assertEquals(SeeMoreAppsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.rate_app).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
        // Offline, the privacy button only toasts and starts nothing, as the null check confirms.
        setOnline(false);
        activity.findViewById(R.id.privacy).performClick();
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void rateDialogComesBackEveryFifthResumeUntilRated() {
        cacheAnswer("splash1_json", "time_of_get_app_splash", "Cached ", hoursAgo(0));
        SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
        // With isRated true and rateEnabled set, the dialog shows at start. Clicking rate below
        // sets isRated to false.
        prefs.edit().putBoolean("isRated", true).commit();
        MainActivity.rateEnabled = true;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        first.cancel();
        // Each later resume moves dialog_count through 3, 4 and 5, then back to 1, without showing
        // a new dialog. The latest dialog stays the cancelled first one.
        for (int expected : new int[] {3, 4, 5, 1}) {
            controller.pause().resume();
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            assertEquals(expected, prefs.getInt("dialog_count", 0));
            assertEquals(first, ShadowDialog.getLatestDialog());
        }
        // The resume after the counter wraps shows a fresh dialog, so the dialog returns once
        // every fifth resume.
        controller.pause().resume();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != first && again.isShowing());

        // Rating closes the dialog and clears both AppConfig.showRate and isRated, and the counter
        // stays at 1.
        again.findViewById(R.id.rate).performClick();
        assertFalse(again.isShowing());
        assertFalse(AppConfig.showRate);
        assertFalse(prefs.getBoolean("isRated", true));
        assertEquals(1, prefs.getInt("dialog_count", 0));
    }

    @Test
    public void firstStartWithNetworkSendsAppNameOnce() throws Exception {
        cacheAnswer("splash1_json", "time_of_get_app_splash", "Cached ", hoursAgo(0));
        SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
        // gm stays "0" while offline. The first start with a network sets it to "1" and sends the
        // app name, with + for spaces. A third start sends nothing more, leaving exactly one
        // gm_check request.
        setOnline(false);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("0", prefs.getString("gm", ""));
        setOnline(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("1", prefs.getString("gm", ""));
        waitFor(() -> requests.contains("/gm_check?app_name=SX+Video+Player"));
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(1, requestsOf("/gm_check"));
    }
}
