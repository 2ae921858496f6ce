package videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.splash.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import unnamed.AppListSeeMoreAdapter;

public class AppList_Adapter_seemore$1 implements View.OnClickListener {
    public final AppListSeeMoreAdapter adapter;
    public final int position;

    public AppList_Adapter_seemore$1(AppListSeeMoreAdapter appListSeeMoreAdapter, int i) {
        this.adapter = appListSeeMoreAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        // The position is fixed when the listener is created, so if appLinks shrinks later, get()
        // throws.
        Uri parse = Uri.parse(this.adapter.appLinks.get(this.position));
        Intent intent = new Intent("android.intent.action.VIEW", parse);
        try {
            this.adapter.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 1 is Toast.LENGTH_LONG; this runs only when no installed app can handle a VIEW
            // intent for the link.
            Toast.makeText(this.adapter.context, "You don't have Google Play installed", 1).show();
        }
    }
}
