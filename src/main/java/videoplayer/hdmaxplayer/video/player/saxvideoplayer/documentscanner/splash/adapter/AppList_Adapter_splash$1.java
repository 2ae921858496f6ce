package videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.splash.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import unnamed.AppListSplashAdapter;

public class AppList_Adapter_splash$1 implements View.OnClickListener {
    public final AppListSplashAdapter adapter;
    public final int position;

    public AppList_Adapter_splash$1(AppListSplashAdapter appListSplashAdapter, int i) {
        this.adapter = appListSplashAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        // Reads appLinks at click time with the position captured earlier, so a shorter list
        // throws IndexOutOfBoundsException.
        Uri parse = Uri.parse(this.adapter.appLinks.get(this.position));
        Intent intent = new Intent("android.intent.action.VIEW", parse);
        try {
            this.adapter.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 1 is Toast.LENGTH_LONG; this is reached only if no app resolves the VIEW intent.
            Toast.makeText(this.adapter.context, "You don't have Google Play installed", 1).show();
        }
    }
}
