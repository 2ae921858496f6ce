/*
 * Starts the activity for a promoted app's link when its row in the splash strip is clicked, with
 * one listener per row that keeps the adapter and the row's position. The link is read from the
 * adapter's appLinks at click time and opened as a VIEW intent through the adapter's context, with
 * a long toast when no app can take it.
 */
package videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.splash.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import unnamed.AppListSplashAdapter;

public class SplashAppClickListener implements View.OnClickListener {
    public final AppListSplashAdapter adapter;
    public final int position;

    /**
     * Both fields are final, so a listener always opens the same position; pointing a row
     * elsewhere takes a new listener.
     */
    public SplashAppClickListener(AppListSplashAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Reads appLinks at click time with the position captured earlier, so a shorter list
        // throws IndexOutOfBoundsException.
        Uri uri = Uri.parse(this.adapter.appLinks.get(this.position));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            this.adapter.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // This is reached only if no app resolves the VIEW intent.
            Toast.makeText(this.adapter.context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }
}
