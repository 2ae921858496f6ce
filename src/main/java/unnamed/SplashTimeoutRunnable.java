/*
 * Hands the splash screen over to the home screen in one step.
 */
package unnamed;

import android.content.Intent;

import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.MainActivity;
import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.splash.SplashActivity;

/**
 * Ends the splash: opens the home screen, shows the interstitial if it has loaded, and finishes
 * the splash.
 */
public final class SplashTimeoutRunnable implements Runnable {
    public final SplashActivity activity;

    public SplashTimeoutRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The home screen starts before the splash finishes, so an activity is always on screen;
        // finishing last drops the splash from the back stack, so Back from the home screen does
        // not return to it.
        activity.startActivity(new Intent(activity, MainActivity.class));
        SplashActivity.showInterstitialIfLoaded();
        activity.finish();
    }
}
