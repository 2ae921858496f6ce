/*
 * Shows a web page in a WebView with JavaScript enabled, keeping http and https links inside the
 * view and handing other schemes to the system. Load errors appear as a short toast.
 */
package videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.splash;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.AppConfig;

import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.R;

/**
 * Loads AppConfig.privacyLink, which the app-list screens overwrite from their cached JSON when it
 * carries a non-empty "privacy_link".
 */
public class WebActivity extends AppCompatActivity {
    public WebView webView;

    @Override
    public void onBackPressed() {
        // Back closes the screen at once instead of stepping back through pages opened in the
        // WebView.
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_web);
        webView = (WebView) findViewById(R.id.wvPrivacyPolicy);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The WebView's own description of the failure is shown as it is.
                Toast.makeText(WebActivity.this, description, Toast.LENGTH_SHORT).show();
            }

            // Links that are not http(s) are handed to other apps.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        WebActivity.this.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No installed app handles the link: the page stays as it is.
                    }
                    // True is returned even when no app took the link, so the WebView never tries
                    // to load a non-http scheme itself.
                    return true;
                }
                // False lets the WebView load http and https links in place.
                return false;
            }
        });
        // The link is read once here, so a later change to AppConfig.privacyLink does not reload
        // this page.
        webView.loadUrl(AppConfig.privacyLink);
    }
}
