/*
 * Checks how MainActivity and the exit dialog handle native ads without touching the network, by
 * replacing parts of the ads SDK with Robolectric shadows. ShadowAdLoader records the request
 * instead of sending it, and ShadowVideoController decides whether an ad has video.
 * ShadowListenerBuilder captures the app-install callback so a test can deliver made-up ads, and
 * ShadowFailingBuilder makes build() fail. Tests set the network, build the home screen, then read
 * the recorded request and the views bound into the ad container. The shadows keep their state in
 * static fields, so tests reset them before relying on them.
 */
package videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.dynamic.ObjectWrapper;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.splash.BackActivity;

/**
 * instrumentedPackages lets Robolectric instrument the ads SDK's classes, so the shadows declared
 * here can replace their methods.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HomeAdTest.ShadowAdLoader.class, HomeAdTest.ShadowVideoController.class},
        instrumentedPackages = "com.google.android.gms.ads")
public class HomeAdTest {

    // The ads SDK's loader keeps the request the app asks it to load; nothing goes out.
    @Implements(AdLoader.class)
    public static class ShadowAdLoader {
        /**
         * Static so a test can read it after the activity has loaded; null means no ad was
         * requested.
         */
        static AdRequest request;

        @Implementation
        protected void loadAd(AdRequest adRequest) {
            request = adRequest;
        }
    }

    @Implements(VideoController.class)
    public static class ShadowVideoController {
        /**
         * Set by ad() before each made-up ad is delivered, because that ad's controller is a new
         * VideoController whose hasVideoContent reads this.
         */
        static boolean videoContent;

        @Implementation
        protected boolean hasVideoContent() {
            return videoContent;
        }
    }

    // Keeps the app-install listener that the app hands the builder.
    @Implements(AdLoader.Builder.class)
    public static class ShadowListenerBuilder {
        static NativeAppInstallAd.OnAppInstallAdLoadedListener listener;
        /**
         * The builder being shadowed is returned so the app's chained builder calls keep working.
         */
        @RealObject AdLoader.Builder builder;

        @Implementation
        protected AdLoader.Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener) {
            // The shadow replaces the real method, so the listener is only kept, never registered;
            // ads arrive only when a test calls it.
            listener = appInstallListener;
            return builder;
        }
    }

    // Also clears the recorded request, so a later check sees only what the next screen asked for.
    private static void setNetwork(NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(info);
        ShadowAdLoader.request = null;
    }

    private static NativeAd.Image image(int color) {
        return new NativeAd.Image() {
            @Override public Drawable getDrawable() { return new ColorDrawable(color); }
            @Override public Uri getUri() { return null; }
            @Override public double getScale() { return 1; }
        };
    }

    // Builds a fixed app-install ad: a blue image, a red icon, an "Install" call to action, and
    // the given headline and rating. The video flag is stored in ShadowVideoController because
    // getVideoController returns a new controller on every call.
    private static NativeAppInstallAd ad(String headline, Double stars, boolean video) {
        ShadowVideoController.videoContent = video;
        return new NativeAppInstallAd() {
            @Override public CharSequence getHeadline() { return headline; }
            @Override public List<NativeAd.Image> getImages() { return Collections.singletonList(image(Color.BLUE)); }
            @Override public CharSequence getBody() { return headline + " body"; }
            @Override public NativeAd.Image getIcon() { return image(Color.RED); }
            @Override public CharSequence getCallToAction() { return "Install"; }
            // A null rating stands for an ad without stars.
            @Override public Double getStarRating() { return stars; }
            @Override public CharSequence getStore() { return null; }
            @Override public CharSequence getPrice() { return null; }
            @Override public VideoController getVideoController() { return new VideoController(); }
            @Override public Bundle getExtras() { return null; }
            @Override public NativeAd.AdChoicesInfo getAdChoicesInfo() { return null; }
            @Override public CharSequence getMediationAdapterClassName() { return null; }
            @Override public void destroy() { }
            @Override protected Object zzjo() { return ObjectWrapper.wrap(this); }
            @Override public void performClick(Bundle bundle) { }
            @Override public boolean recordImpression(Bundle bundle) { return false; }
            @Override public void reportTouchEvent(Bundle bundle) { }
        };
    }

    private static String text(View adView, int id) {
        return ((TextView) adView.findViewById(id)).getText().toString();
    }

    @Test
    @Config(shadows = ShadowListenerBuilder.class)
    public void onlineRequestsNativeAdAndBindsDeliveredAdsIntoContainer() {
        setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Online, the home ad area is visible and a request reached the loader.
        assertEquals(View.VISIBLE, home.findViewById(R.id.adsize).getVisibility());
        assertNotNull(ShadowAdLoader.request);

        // An image ad with a rating.
        ShadowListenerBuilder.listener.onAppInstallAdLoaded(ad("First", 4.0, false));
        FrameLayout container = home.findViewById(R.id.native_ad_container);
        NativeAppInstallAdView view = (NativeAppInstallAdView) container.getChildAt(0);
        assertEquals("First", text(view, R.id.appinstall_headline));
        assertEquals("First body", text(view, R.id.appinstall_body));
        assertEquals("Install", text(view, R.id.appinstall_call_to_action));
        // An image ad keeps the media view hidden, and the 4.0 rating shows as 4 stars.
        assertEquals(View.GONE, view.findViewById(R.id.appinstall_media).getVisibility());
        assertEquals(4f, ((RatingBar) view.findViewById(R.id.appinstall_stars)).getRating(), 0f);

        // A video ad without a rating replaces it.
        ShadowListenerBuilder.listener.onAppInstallAdLoaded(ad("Second", null, true));
        // Still one child: the new ad's view takes the old one's place rather than sitting next to
        // it.
        assertEquals(1, container.getChildCount());
        view = (NativeAppInstallAdView) container.getChildAt(0);
        assertEquals("Second", text(view, R.id.appinstall_headline));
        // With video, the still image is hidden, and a null rating leaves the stars INVISIBLE,
        // still taking up space, rather than GONE.
        assertEquals(View.GONE, view.findViewById(R.id.appinstall_image).getVisibility());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.appinstall_stars).getVisibility());
    }

    // The SDK's build() gives null when the loader can't be built.
    @Implements(AdLoader.Builder.class)
    public static class ShadowFailingBuilder {
        @Implementation
        protected AdLoader build() {
            return null;
        }
    }

    @Test
    @Config(shadows = ShadowFailingBuilder.class)
    public void loaderThatFailsToBuildLeavesHomeAndExitDialogWithoutAd() {
        // Reset here because this test does not call setNetwork, and the static field could still
        // hold a request from an earlier test.
        ShadowAdLoader.request = null;
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.adsize).getVisibility());
        // Even when build() returns null, home keeps its ad area visible without requesting
        // anything, and the exit dialog still opens.
        assertNull(ShadowAdLoader.request);
        Robolectric.buildActivity(BackActivity.class).setup().get().onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void offlineShowsBannerAndRequestsNoAd() {
        // With no active network, home shows the banner layout in place of the native-ad area and
        // requests no ad.
        setNetwork(null);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.banner_layout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.adsize).getVisibility());
        assertNull(ShadowAdLoader.request);
    }
}
