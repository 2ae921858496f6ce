/*
 * Queries MediaStore for external videos, newest first, turns each row into an HDvp_Video and
 * caches the list. fetchFolders groups that cached list by parent directory and queries only if no
 * list has been fetched yet. It flags any folder that holds a video not marked watched in
 * VideoUtils' preferences.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.app_data.model.HDvp_Video;

/**
 * Reads the external videos of MediaStore, and groups them by the folder that holds them.
 */
public class MediaFetcher {
    public Context context;
    /**
     * Every column listed here is looked up by name with getColumnIndexOrThrow, so their order
     * does not matter.
     */
    public String[] projection = {"_id", "_display_name", "title", "date_added", "duration", "resolution", "_size", "_data", "mime_type"};
    // The list of the last fetchVideos call, which fetchFolders groups instead of querying again.
    public List<HDvp_Video> videos;

    public MediaFetcher(Context context) {
        this.context = context;
    }

    public List<HDvp_Video> fetchVideos() {
        List<HDvp_Video> videos = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, "date_added DESC");
        // A null cursor yields an empty list and leaves the cached videos field unchanged.
        if (cursor == null) {
            return videos;
        }
        while (cursor.moveToNext()) {
            // Built as HDvp_VideosListFragment builds its rows; date_added is in seconds.
            HDvp_Video video = new HDvp_Video(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("_id"))), cursor.getString(cursor.getColumnIndexOrThrow("_display_name")), cursor.getString(cursor.getColumnIndexOrThrow("title")), VideoUtils.formatDate(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("date_added"))) * 1000), VideoUtils.formatMillis(cursor.getString(cursor.getColumnIndexOrThrow("duration"))), cursor.getString(cursor.getColumnIndexOrThrow("resolution")), Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("_size"))), cursor.getString(cursor.getColumnIndexOrThrow("_data")));
            // Sizes use binary units: 1536000 bytes divides twice by 1024 to about 1.46 and shows
            // as "1.5 MiB".
            video.setSizeReadable(VideoUtils.formatSize(video.getSize(), false));
            video.setMime(cursor.getString(cursor.getColumnIndexOrThrow("mime_type")));
            videos.add(video);
        }
        cursor.close();
        // The list is cached only after a full read, so fetchFolders later groups this exact list;
        // MediaStore changes are seen only after fetchVideos runs again.
        this.videos = videos;
        return videos;
    }

    // One item per parent folder, in the order the folders are first met.
    public List<FolderItem> fetchFolders() {
        LinkedHashMap<String, FolderItem> folders = new LinkedHashMap<>();
        for (HDvp_Video video : videos != null ? videos : fetchVideos()) {
            File parent = new File(video.getData()).getParentFile();
            // Folders are keyed by full parent path, so same-named folders in different places
            // stay separate; two videos in one directory give one item with videoCount 2 and the
            // sum of their sizes.
            FolderItem folder = folders.get(parent.getPath());
            if (folder == null) {
                folder = new FolderItem(parent.getName(), parent.getPath(), 0, 0, false);
                folders.put(parent.getPath(), folder);
            }
            folder.videoCount++;
            folder.size += video.getSize();
            // One unwatched video is enough to flag the folder, and the flag is never cleared once
            // set.
            if (!VideoUtils.isVideoWatched(context, String.valueOf(video.get_ID()))) {
                folder.selected = true;
            }
        }
        return new ArrayList<>(folders.values());
    }
}
