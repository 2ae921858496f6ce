package videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.splash;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.wang.avi.AVLoadingIndicatorView;

import unnamed.AdRequest;
import unnamed.SplashAdListener;
import unnamed.SplashTimeoutRunnable;
import unnamed.hr;

import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.R;

/**
 * Requests an interstitial at launch, then after 6 s runs SplashTimeoutRunnable with this
 * activity. The ad is kept static so the static showInterstitialIfLoaded can reach it without an instance.
 */
public class SplashActivity extends AppCompatActivity {
    public static hr interstitialAd;
    public AVLoadingIndicatorView loadingIndicator;

    public static void requestInterstitial(SplashActivity activity) {
        activity.requestNewInterstitial();
    }

    // Shows the interstitial only once it has finished loading.
    public static void showInterstitialIfLoaded() {
        hr ad = SplashActivity.interstitialAd;
        if (ad != null && ad.a.b()) {
            SplashActivity.interstitialAd.a.c();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.activity_splash);
        hr interstitial = new hr(this);
        interstitial.a(getString(R.string.interstitial_full_screen));
        interstitial.a(new SplashAdListener(this));
        SplashActivity.interstitialAd = interstitial;
        hr ad = SplashActivity.interstitialAd;
        AdRequest request = new AdRequest.Builder().build();
        ad.a.a(request.a);
        loadingIndicator = (AVLoadingIndicatorView) findViewById(R.id.avi);
        loadingIndicator.show();
        // Handler() binds to the calling thread's looper, the main one during onCreate.
        new Handler().postDelayed(new SplashTimeoutRunnable(this), 6000L);
    }

    public final void requestNewInterstitial() {
        hr ad = SplashActivity.interstitialAd;
        AdRequest request = new AdRequest.Builder().build();
        ad.a.a(request.a);
    }
}
