/*
 * Robolectric test of the splash screen. It checks that the splash shows the loading indicator,
 * asks the ads SDK for one interstitial, opens MainActivity six seconds in and then finishes
 * itself. The ad shadow stops loadAd from reaching the network and counts its calls, so the test
 * can check every ad request the splash makes.
 */
package videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.splash.SplashActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SplashActivityTest.ShadowInterstitialAd.class, instrumentedPackages = "com.google.android.gms.ads")
public class SplashActivityTest {

    // The ads SDK's interstitial counts the requests the app asks it to load; nothing goes out.
    @Implements(InterstitialAd.class)
    public static class ShadowInterstitialAd {
        /**
         * Static and never reset, so the count adds up over the whole test.
         */
        static int requests;

        @Implementation
        protected void loadAd(AdRequest request) {
            requests++;
        }
    }

    @Test
    public void splashRequestsInterstitialThenOpensHomeAfterSixSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.avi).getVisibility());
        // The interstitial sits in a static field of SplashActivity, which lets the test reach its
        // ad unit id and its listener.
        InterstitialAd interstitial = SplashActivity.interstitialAd;
        assertEquals(splash.getString(R.string.interstitial_full_screen), interstitial.getAdUnitId());
        assertEquals(1, ShadowInterstitialAd.requests);

        // 5,900 ms and then 100 ms more bracket the six-second delay: nothing has started just
        // before it, and MainActivity has started just after.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // No fill: the interstitial never loaded, so nothing else was started.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Closing a shown interstitial asks for the next one.
        interstitial.getAdListener().onAdClosed();
        // The close handler called loadAd again, taking the count from 1 to 2.
        assertEquals(2, ShadowInterstitialAd.requests);
    }
}
