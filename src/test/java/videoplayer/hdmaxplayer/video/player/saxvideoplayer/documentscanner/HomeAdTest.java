package videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.RemoteException;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import unnamed.AdLoaderBuilderService;
import unnamed.MobileAdsComponents;
import unnamed.NativeAdImage;
import unnamed.NativeAppInstallAdImpl;
import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.splash.BackActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeAdTest {

    private static void setNetwork(NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(info);
        MobileAdsComponents.instance.clientApi.builder = null;
    }

    private static NativeAppInstallAdImpl ad(String headline, Double stars, boolean video) {
        NativeAppInstallAdImpl ad = new NativeAppInstallAdImpl();
        ad.headline = headline;
        ad.body = headline + " body";
        ad.callToAction = "Install";
        ad.starRating = stars;
        ad.videoController.videoContent = video;
        ad.icon = new NativeAdImage(new ColorDrawable(Color.RED));
        ad.images.add(new NativeAdImage(new ColorDrawable(Color.BLUE)));
        return ad;
    }

    private static String text(View adView, int id) {
        return ((TextView) adView.findViewById(id)).getText().toString();
    }

    @Test
    public void onlineRequestsNativeAdAndBindsDeliveredAdsIntoContainer() {
        setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.adsize).getVisibility());
        AdLoaderBuilderService builder = MobileAdsComponents.instance.clientApi.builder;
        assertEquals(home.getString(R.string.admob_native_advance), builder.adUnitId);
        assertNotNull(builder.request);

        // An image ad with a rating.
        NativeAppInstallAdImpl first = ad("First", 4.0, false);
        builder.appInstallAdListener.listener.a(first);
        FrameLayout container = home.findViewById(R.id.native_ad_container);
        NativeAppInstallAdView view = (NativeAppInstallAdView) container.getChildAt(0);
        assertSame(first, view.nativeAd);
        assertEquals("First", text(view, R.id.appinstall_headline));
        assertEquals("First body", text(view, R.id.appinstall_body));
        assertEquals("Install", text(view, R.id.appinstall_call_to_action));
        assertEquals(View.GONE, view.findViewById(R.id.appinstall_media).getVisibility());
        assertEquals(4f, ((RatingBar) view.findViewById(R.id.appinstall_stars)).getRating(), 0f);

        // A video ad without a rating replaces it.
        builder.appInstallAdListener.listener.a(ad("Second", null, true));
        assertEquals(1, container.getChildCount());
        view = (NativeAppInstallAdView) container.getChildAt(0);
        assertEquals("Second", text(view, R.id.appinstall_headline));
        assertEquals(View.GONE, view.findViewById(R.id.appinstall_image).getVisibility());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.appinstall_stars).getVisibility());
    }

    @Implements(AdLoaderBuilderService.class)
    public static class ShadowFailingBuilder {
        @Implementation
        protected AdLoaderBuilderService buildAdLoader() throws RemoteException {
            throw new RemoteException();
        }
    }

    @Test
    @Config(shadows = ShadowFailingBuilder.class, instrumentedPackages = "unnamed")
    public void loaderThatFailsToBuildLeavesHomeAndExitDialogWithoutAd() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.adsize).getVisibility());
        assertNull(MobileAdsComponents.instance.clientApi.builder.request);
        Robolectric.buildActivity(BackActivity.class).setup().get().onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void offlineShowsBannerAndRequestsNoAd() {
        setNetwork(null);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.banner_layout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.adsize).getVisibility());
        assertNull(MobileAdsComponents.instance.clientApi.builder);
    }
}
