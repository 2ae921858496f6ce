/*
 * Exercises the catalog screens end to end against the local server from CatalogTestBase. It
 * covers the see-more grid's layout, contents and click-through, and the path from home's back
 * press to the exit screen and its leave-or-stay dialog, both online and offline. It also covers
 * the privacy page taking its URL from a catalog answer and handing non-web links to other apps.
 * Activities are built with Robolectric, and waitFor lets background fetches post back to the main
 * thread.
 */
package videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.GridLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppConfig;
import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.splash.BackActivity;
import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.splash.SeeMoreAppsActivity;
import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.splash.WebActivity;

@RunWith(RobolectricTestRunner.class)
public class CatalogScreensTest extends CatalogTestBase {

    @Test
    public void seeMoreShowsWholeCatalogInThreeColumnsAndOpensLink() throws Exception {
        SeeMoreAppsActivity activity = Robolectric.buildActivity(SeeMoreAppsActivity.class).setup().get();
        // The adapter's arrival is taken as the sign that the fetched catalog has reached the
        // grid.
        waitFor(() -> activity.recyclerView.getAdapter() != null);
        assertTrue(requests.contains("/splash_13/297"));
        assertEquals(3, ((GridLayoutManager) activity.recyclerView.getLayoutManager()).getSpanCount());
        // All 12 apps of the served catalog appear, and the last one, index 11, has its icon URL
        // checked next.
        assertEquals(12, activity.recyclerView.getAdapter().getItemCount());
        assertEquals("http://apps.example/images/juniper_radio.png", SeeMoreAppsActivity.iconUrls.get(11));
        // A view holder exists only after layout, so the click waits for it. Clicking row 1 must
        // start a VIEW intent carrying that app's market link.
        waitFor(() -> activity.recyclerView.findViewHolderForAdapterPosition(1) != null);
        activity.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("market://details?id=com.example.cloudletweather", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void backOnHomeOpensExitScreenWhoseDialogLeavesOrReturns() throws Exception {
        // By the cache rules in CatalogCacheTest, a zero-hour-old cache keeps home from fetching,
        // so the only catalog request seen later comes from the exit screen.
        cacheAnswer("splash1_json", "time_of_get_app_splash", "Cached ", hoursAgo(0));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back on home starts BackActivity, which is read from home's shadow.
        home.onBackPressed();
        Intent exit = shadowOf(home).getNextStartedActivity();
        assertEquals(BackActivity.class.getName(), exit.getComponent().getClassName());
        // Building BackActivity from the captured intent carries over any extras that home put on
        // it.
        BackActivity activity = Robolectric.buildActivity(BackActivity.class, exit).setup().get();
        waitFor(() -> activity.recyclerView.getAdapter() != null);
        assertTrue(requests.contains("/exit_13/297"));
        assertEquals("Juniper Radio", BackActivity.appNames.get(0));
        assertEquals(12, activity.recyclerView.getAdapter().getItemCount());

        // Back on the exit screen opens a dialog that, while online, shows the native-ad area.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layoutNativeAdvance).getVisibility());
        // No sends the user home as a new task that clears the old one, and finishes the exit
        // screen.
        dialog.findViewById(R.id.btn_no).performClick();
        Intent home2 = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home2.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home2.getFlags());
        assertTrue(activity.isFinishing());

        // The second exit screen is built while still online, so only its dialog sees the network
        // drop and hides the ad area.
        BackActivity other = Robolectric.buildActivity(BackActivity.class).setup().get();
        setOnline(false);
        other.onBackPressed();
        Dialog offline = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, offline.findViewById(R.id.layoutNativeAdvance).getVisibility());
        // Yes finishes the screen and dismisses the dialog.
        offline.findViewById(R.id.btn_yes).performClick();
        assertTrue(other.isFinishing());
        assertFalse(offline.isShowing());
    }

    @Test
    public void privacyPageLoadsLinkFromCatalogAnswer() throws Exception {
        AppConfig.privacyLink = "http://old.example/privacy.html";
        // The answer has a privacy_link but an empty data array; the link must be taken even
        // though no apps come with it.
        answers.put("/exit_13/297", "{\"privacy_link\":\"http://catalog.example/privacy.html\",\"data\":[]}");
        Robolectric.buildActivity(BackActivity.class).setup();
        waitFor(() -> AppConfig.privacyLink.equals("http://catalog.example/privacy.html"));

        // Built only after the catalog update, so the privacy link it loads is the new one.
        WebActivity activity = Robolectric.buildActivity(WebActivity.class).setup().get();
        assertEquals("http://catalog.example/privacy.html", shadowOf(activity.webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        // An https link stays in the WebView (false), while a mailto link is passed on as a VIEW
        // intent (true).
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "https://catalog.example/terms.html"));
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "mailto:privacy@example.com"));
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:privacy@example.com", mail.getDataString());
        // With checkActivities(true), startActivity throws when no activity resolves the intent,
        // so the client must absorb that and still report the mailto link as handled.
        shadowOf(app).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "mailto:privacy@example.com"));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
