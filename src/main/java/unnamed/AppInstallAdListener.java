/*
 * Renders each native install ad that loads for the home screen: it inflates the install-ad
 * layout, lets MainActivity fill it from the ad, and swaps it into the container.
 */
package unnamed;

import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.MainActivity;
import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.R;

/**
 * Puts each loaded install ad into the home screen's ad container, replacing the one shown before.
 */
public final class AppInstallAdListener implements NativeAppInstallAd.OnAppInstallAdLoadedListener {
    public final MainActivity activity;

    public AppInstallAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
        // The container is looked up on every load, so it must exist in the activity's current
        // layout when an ad arrives.
        FrameLayout layout = (FrameLayout) activity.findViewById(R.id.native_ad_container);
        NativeAppInstallAdView view = (NativeAppInstallAdView) activity.getLayoutInflater()
                .inflate(R.layout.ad_app_install, null);
        MainActivity.populateAdViewStatic(activity, ad, view);
        // Clearing first keeps at most one ad view in the container.
        layout.removeAllViews();
        layout.addView(view);
    }
}
