/*
 * Listener for the home screen's ad request; it keeps the MainActivity it was made for and
 * overrides only the failed-load event.
 */
package unnamed;

import com.google.android.gms.ads.AdListener;

import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.MainActivity;

/**
 * The home screen's ad listener. A failed load leaves the ad area as it is.
 */
public final class AdLoadListener extends AdListener {
    public final MainActivity activity;

    public AdLoadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }
}
