/*
 * Shows a loading indicator at launch while an interstitial ad loads into a static field, then
 * hands control to SplashTimeoutRunnable after a fixed delay. SplashAdListener and that runnable
 * both receive this activity, and the static helpers let other code show the ad or request another
 * one.
 */
package videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.splash;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.wang.avi.AVLoadingIndicatorView;

import unnamed.SplashAdListener;
import unnamed.SplashTimeoutRunnable;

import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.R;

/**
 * Requests an interstitial at launch, then after 6 s runs SplashTimeoutRunnable with this
 * activity. The ad is kept static so the static showInterstitialIfLoaded can reach it without an instance.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * Set in onCreate and replaced on each launch; requestNewInterstitial and
     * showInterstitialIfLoaded both act on it.
     */
    public static InterstitialAd interstitialAd;
    public AVLoadingIndicatorView loadingIndicator;

    /**
     * Static bridge to requestNewInterstitial for code that holds the activity.
     */
    public static void requestInterstitial(SplashActivity activity) {
        activity.requestNewInterstitial();
    }

    // Shows the interstitial only once it has finished loading.
    public static void showInterstitialIfLoaded() {
        InterstitialAd ad = SplashActivity.interstitialAd;
        if (ad != null && ad.isLoaded()) {
            SplashActivity.interstitialAd.show();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        InterstitialAd interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_full_screen));
        // The listener is attached before loadAd so it receives the load events.
        interstitial.setAdListener(new SplashAdListener(this));
        SplashActivity.interstitialAd = interstitial;
        InterstitialAd ad = SplashActivity.interstitialAd;
        AdRequest request = new AdRequest.Builder().build();
        ad.loadAd(request);
        loadingIndicator = (AVLoadingIndicatorView) findViewById(R.id.avi);
        loadingIndicator.show();
        // Created in onCreate, the Handler posts to the UI thread; the 6000 ms delay runs whether
        // or not the ad has loaded.
        new Handler().postDelayed(new SplashTimeoutRunnable(this), 6000L);
    }

    public final void requestNewInterstitial() {
        // Reloads the same InterstitialAd, so onCreate must have run first; the field is null
        // before that.
        InterstitialAd ad = SplashActivity.interstitialAd;
        AdRequest request = new AdRequest.Builder().build();
        ad.loadAd(request);
    }
}
