/*
 * Lists video folders: onCreate starts a background load that fetches videos and folders into
 * static lists and sorts the folders by name. Back on the main thread, the load puts the folders
 * fragment into the frame. The lists are static, so they outlive the activity and are replaced
 * whole on each load.
 */
package videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.app_data;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.AppConfig;
import unnamed.FolderItem;
import unnamed.MediaFetcher;

import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.MainActivity;
import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.R;
import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.app_data.fragment.HDvp_FoldersFragment;
import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.app_data.model.HDvp_Video;

public class VideoFolderActivity extends AppCompatActivity {
    public static List<FolderItem> folders = new ArrayList<>();
    public static List<HDvp_Video> videos = new ArrayList<>();
    public static Parcelable listState;

    /**
     * isPopBackStack reaches the task through execute; when true the lists are refreshed but the
     * fragment is left in place.
     */
    @SuppressLint("StaticFieldLeak")
    public void loadVideos(final boolean isPopBackStack) {
        new AsyncTask<Boolean, Void, Void>() {
            boolean isPopBackStack;
            VideoFolderActivity activity;

            // Sorts by name with case-sensitive String.compareTo, so uppercase names come before
            // lowercase ones. The constructor also stores the owner in the task's activity field.
            class FolderComparator implements Comparator {
                FolderComparator(VideoFolderActivity owner) {
                    activity = owner;
                }//constructor

                public int compare(Object o1, Object o2) {
                    FolderItem videoFolder = (FolderItem) o1;
                    return videoFolder.name.compareTo(((FolderItem) o2).name);
                }
            }

            public void onPreExecute() {
            }

            public Void doInBackground(Boolean... params) {
                this.isPopBackStack = params[0];
                MediaFetcher videoLoader = new MediaFetcher(VideoFolderActivity.this);
                // Both fetches and the sort run off the main thread.
                VideoFolderActivity.videos = videoLoader.fetchVideos();
                VideoFolderActivity.folders = videoLoader.fetchFolders();
                Collections.sort(VideoFolderActivity.folders, new FolderComparator(VideoFolderActivity.this));
                return null;
            }

            public void onPostExecute(Void result) {
                try {
                    HDvp_FoldersFragment fragment;
                    if (!this.isPopBackStack) {
                        fragment = HDvp_FoldersFragment.newInstance();
                        // commitAllowingStateLoss lets the replace go through even after the
                        // activity's state has been saved.
                        getFragmentManager().beginTransaction()
                                .replace(R.id.flyt_show_frag, fragment, "home").commitAllowingStateLoss();
                    }
                } catch (Exception e) {
                }

            }
        }.execute(isPopBackStack);
    }

    /**
     * Back resets state, sets the return flags and finishes, which returns to the home screen below.
     */
    @Override
    public void onBackPressed() {
        AppState.reset();
        AppConfig.returnFromFolder = true;
        MainActivity.fromVideoFolder = true;
        finish();


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_folder);

        TextView header = (TextView) findViewById(R.id.header);


        // false is a fresh load, so the folders fragment is added once the fetch ends.
        loadVideos(false);
    }
}
