/*
 * Binds FolderItem rows for the folder browser and tracks a selection by adapter position.
 * Backgrounds are read only during binding, so whoever edits selectedItems must notify the adapter
 * before the change shows. getSelectedItems turns the sparse set into a plain list for bulk
 * actions.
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

/**
 * The folder browser's rows: name, video count and the mark of a folder with unwatched videos.
 * selectedItems holds the positions selected in the action mode; those rows show selected.
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderHolder> {
    public Context context;
    public List<FolderItem> folders;
    /**
     * Keys are positions, so they go stale if folders is reordered or shrinks without this being
     * cleared.
     */
    public SparseBooleanArray selectedItems = new SparseBooleanArray();

    public FolderAdapter(Context context, List<FolderItem> folders) {
        this.context = context;
        this.folders = folders;
    }

    public static class FolderHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView count;
        public TextView mark;

        public FolderHolder(View view) {
            super(view);
            name = view.findViewById(R.id.folder_name);
            count = view.findViewById(R.id.folder_count);
            mark = view.findViewById(R.id.folder_new);
        }
    }

    @Override
    public FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderHolder(LayoutInflater.from(context).inflate(R.layout.item_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(FolderHolder holder, int position) {
        FolderItem folder = folders.get(position);
        holder.name.setText(folder.name);
        // Formats the count through the folder_video_count string resource, with videoCount as its
        // argument.
        holder.count.setText(context.getString(R.string.folder_video_count, folder.videoCount));
        // The mark follows FolderItem.selected, which MediaFetcher sets for a folder holding an
        // unwatched video; it is not the action-mode selection.
        holder.mark.setVisibility(folder.selected ? View.VISIBLE : View.GONE);
        holder.itemView.setBackgroundResource(selectedItems.get(position, false) ? R.color.folders_row_selected : R.color.folders_row_normal);
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    public int getSelectedItemCount() {
        // Counts the stored positions; the result is zero when nothing is selected.
        return selectedItems.size();
    }

    public List<Integer> getSelectedItems() {
        // SparseBooleanArray keeps its keys sorted, so positions come back ascending: selections
        // made at 5 and then 2 yield [2, 5].
        List<Integer> items = new ArrayList<>();
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }
}
