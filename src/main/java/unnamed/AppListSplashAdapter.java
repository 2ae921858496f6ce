/*
 * Shows promoted apps from three parallel lists that share one index: position i takes its name
 * from appNames, its icon URL from imageUrls and its link from appLinks. Row creation reads
 * rowLayout, and each bind asks newClickListener for the tap handler, so a subclass changes layout
 * and tap behavior through those two points.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.R;
import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.splash.adapter.SplashAppClickListener;

/**
 * Promoted apps of the catalog answer: each row shows the app's name and its icon; a tap opens
 * the app's link.
 */
public class AppListSplashAdapter extends RecyclerView.Adapter<AppListSplashAdapter.Holder> {
    public final Activity context;
    public final ArrayList<String> appLinks;
    public final ArrayList<String> imageUrls;
    public final ArrayList<String> appNames;
    /**
     * Default row layout; a subclass overwrites it in its constructor, before RecyclerView creates
     * any row.
     */
    public int rowLayout = R.layout.item_app_splash;

    public AppListSplashAdapter(Activity activity, ArrayList<String> appLinks, ArrayList<String> imageUrls, ArrayList<String> appNames) {
        this.context = activity;
        this.appLinks = appLinks;
        this.imageUrls = imageUrls;
        this.appNames = appNames;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;

        public Holder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.app_icon);
            this.name = (TextView) view.findViewById(R.id.app_name);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(this.context).inflate(this.rowLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.name.setText(this.appNames.get(position));
        // Glide, tied to the activity, loads the icon asynchronously and drops the request when
        // the activity is destroyed; a recycled row's earlier request for this ImageView is
        // replaced.
        Glide.with(this.context).load(this.imageUrls.get(position)).into(holder.icon);
        // A new listener is made on every bind because a recycled row now stands for a different
        // position.
        holder.itemView.setOnClickListener(newClickListener(position));
    }

    public View.OnClickListener newClickListener(int position) {
        return new SplashAppClickListener(this, position);
    }

    @Override
    public int getItemCount() {
        // The count comes from appNames alone, so imageUrls, which is read during binding, must
        // hold at least as many entries or onBindViewHolder throws IndexOutOfBoundsException.
        return this.appNames.size();
    }
}
