/*
 * Binds HDvp_Video rows from a list it shares with the caller and marks rows chosen in
 * selectedMap. Selection changes show only after a rebind, so whoever edits selectedMap must
 * notify the adapter; getSelectedPositions hands the keys out as a list.
 */
package unnamed;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.R;
import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.app_data.model.HDvp_Video;

/**
 * The video list's rows: title, duration and size. selectedMap holds the positions selected in
 * the action mode; those rows show selected.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoHolder> {
    public Context context;
    public List<HDvp_Video> items;
    /**
     * Keys are positions, not video ids, so the map no longer matches once items shrinks or is
     * reordered, unless it is cleared.
     */
    public SparseBooleanArray selectedMap = new SparseBooleanArray();

    public VideoAdapter(Context context, List<HDvp_Video> items) {
        this.context = context;
        this.items = items;
    }

    public static class VideoHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView duration;
        public TextView size;

        public VideoHolder(View view) {
            super(view);
            title = view.findViewById(R.id.video_title);
            duration = view.findViewById(R.id.video_duration);
            size = view.findViewById(R.id.video_size);
        }
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoHolder(LayoutInflater.from(context).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        HDvp_Video video = items.get(position);
        holder.title.setText(video.getTitle());
        // Duration and size arrive already formatted by VideoUtils when MediaFetcher built the
        // video, for example "1:02:05" and "1.5 MiB".
        holder.duration.setText(video.getDuration());
        holder.size.setText(video.getSizeReadable());
        // Uses the same colors as the folder rows, so both lists look alike when selected.
        holder.itemView.setBackgroundResource(selectedMap.get(position, false) ? R.color.folders_row_selected : R.color.folders_row_normal);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public int getSelectedCount() {
        // Number of stored positions; zero when none are selected.
        return selectedMap.size();
    }

    public List<Integer> getSelectedPositions() {
        // Comes back in ascending order because SparseBooleanArray keeps its keys sorted:
        // selecting 7 and then 3 yields [3, 7].
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < selectedMap.size(); i++) {
            positions.add(selectedMap.keyAt(i));
        }
        return positions;
    }
}
