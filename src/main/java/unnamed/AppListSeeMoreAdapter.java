/*
 * Reuses the splash adapter's binding of names, icons and taps, changing only the row layout and
 * the click listener each row receives.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.R;
import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.splash.adapter.SeeMoreAppClickListener;

/**
 * The 3-column grids of the see-more and exit screens: the home strip's rows in a grid cell; a tap
 * opens the app's link.
 */
public class AppListSeeMoreAdapter extends AppListSplashAdapter {

    public AppListSeeMoreAdapter(Activity activity, ArrayList<String> appLinks, ArrayList<String> imageUrls, ArrayList<String> appNames) {
        super(activity, appLinks, imageUrls, appNames);
        // This is set after super() but before any row is created, which works because
        // onCreateViewHolder reads rowLayout only when RecyclerView asks for rows.
        this.rowLayout = R.layout.item_app_seemore;
    }

    @Override
    public View.OnClickListener newClickListener(int position) {
        return new SeeMoreAppClickListener(this, position);
    }
}
