/*
 * Chains interstitial loads for the splash screen: whenever a shown interstitial is dismissed,
 * SplashActivity's static request method is asked to load another.
 */
package unnamed;

import com.google.android.gms.ads.AdListener;

import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.splash.SplashActivity;

/**
 * The splash interstitial's listener: once the shown ad is closed, the next one is requested.
 */
public final class SplashAdListener extends AdListener {
    public final SplashActivity activity;

    public SplashAdListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        SplashActivity.requestInterstitial(activity);
    }
}
