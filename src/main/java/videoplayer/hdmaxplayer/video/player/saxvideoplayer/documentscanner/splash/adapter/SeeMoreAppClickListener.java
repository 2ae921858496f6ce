/*
 * Opens a promoted app's link when its row in the see-more grid is clicked. Each row gets its own
 * listener that keeps the adapter and that row's position. On click it reads the link from the
 * adapter's appLinks, sends a VIEW intent through the adapter's context, and shows a long toast if
 * nothing can open the link.
 */
package videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.splash.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import unnamed.AppListSeeMoreAdapter;

public class SeeMoreAppClickListener implements View.OnClickListener {
    public final AppListSeeMoreAdapter adapter;
    public final int position;

    public SeeMoreAppClickListener(AppListSeeMoreAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The position is fixed when the listener is created, so if appLinks shrinks later, get()
        // throws.
        Uri uri = Uri.parse(this.adapter.appLinks.get(this.position));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            this.adapter.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // This runs only when no installed app can handle a VIEW intent for the link.
            Toast.makeText(this.adapter.context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }
}
