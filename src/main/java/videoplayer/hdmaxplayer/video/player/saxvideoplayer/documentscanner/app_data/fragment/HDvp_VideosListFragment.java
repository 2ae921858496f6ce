/*
 * Lists the videos of one folder, or the shared list of all videos when no arguments are given,
 * and turns taps into playback and long presses into a multi-select contextual action mode.
 * onCreateView queries the media store for the folder, builds the video objects and wires the
 * adapter, layout manager and a gesture detector. Touches seen by the RecyclerView go through
 * TapListener into onClick. The adapter's selectedMap holds the selection and is shared by
 * onClick, onPrepareActionMode, onActionItemClicked and onDestroyActionMode. Deletion removes rows
 * from the adapter at once, then DeleteVideosTask deletes the media entries in the background and
 * asks the host activity to reload.
 */
package videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.app_data.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.VideoUtils;
import unnamed.FolderItem;
import unnamed.MediaFetcher;
import unnamed.StringUtils;
import unnamed.VideoAdapter;

import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.R;
import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.app_data.HDvp_MyRecyclerView;
import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.app_data.VideoFolderActivity;
import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.app_data.VideoPlayerActivity;
import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.app_data.model.HDvp_Video;

/**
 * Acts as its own item touch listener, action-mode callback and click listener. The host activity
 * must be a VideoFolderActivity, because DeleteVideosTask casts the context to it.
 */
public class HDvp_VideosListFragment extends Fragment implements RecyclerView.OnItemTouchListener, ActionMode.Callback, View.OnClickListener {

    public VideoAdapter adapter;
    public HDvp_MyRecyclerView recyclerView;
    /**
     * Holds either the folder list built in onCreateView or the shared static
     * VideoFolderActivity.videos list. Positions from the adapter index straight into it.
     */
    public List<HDvp_Video> videos = new ArrayList<>();
    /**
     * Non-null only while the contextual mode is active. onClick uses it to choose between
     * toggling a selection and playing.
     */
    public ActionMode actionMode;
    public Context context;
    public View rootview;
    public GestureDetectorCompat gestureDetector;
    /**
     * Null when the fragment was shown without arguments. In that case showFolders clears no
     * folder flag.
     */
    public Bundle args;

    /**
     * Starts the player with the whole list and the tapped index, then marks that video as
     * watched. A negative position is ignored, such as -1 when the view has no adapter position.
     * isAdded keeps getActivity from being used after detach.
     */
    @SuppressLint("WrongConstant")
    public final void playVideo(int pos) {
        if (isAdded()) {
            if (pos >= 0) {
                if (Build.VERSION.SDK_INT < 23) {
                    Intent in1 = new Intent(getActivity(), VideoPlayerActivity.class);
                    // A row with a null path is neither launched nor marked watched.
                    if (videos.get(pos).getData() != null) {
                        Bundle b = new Bundle();
                        b.putInt("video_index", pos);
                        // The receiving activity gets the full list and the start index together
                        // in one bundle under "video_info".
                        b.putSerializable("video_list", (Serializable) videos);
                        in1.putExtra("video_info", b);
                        startActivity(in1);
                        // The watched key is the long ID appended to an empty builder, so ID 42
                        // gives "42". showFolders reads the same key.
                        VideoUtils.setVideoWatched(getActivity(), true, StringUtils.newBuilder("").append(videos.get(pos).get_ID()).toString());
                    }
                } else {

                    // Settings.System.canWrite exists only from API 23, which is why the lower
                    // branch plays without this check.
                    if (Settings.System.canWrite(getActivity())) {
                        View view = rootview;
                        if (view != null) {
                            view.playSoundEffect(SoundEffectConstants.CLICK);
                        }

                        Intent in1 = new Intent(getActivity(), VideoPlayerActivity.class);
                        if (videos.get(pos).getData() != null) {
                            Bundle b = new Bundle();
                            b.putInt("video_index", pos);
                            b.putSerializable("video_list", (Serializable) videos);
                            in1.putExtra("video_info", b);
                            startActivity(in1);
                            VideoUtils.setVideoWatched(getActivity(), true, StringUtils.newBuilder("").append(videos.get(pos).get_ID()).toString());

                        }
                    } else {
                        // Opens the system screen for this package's write-settings permission.
                        // Playback is not retried afterwards, so the user has to tap the video
                        // again.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner"));
                        startActivity(intent);
                        Toast.makeText(context, "Please allow this permission after access video player", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Runs when the back key is released and replaces this fragment with the folders fragment
     * tagged "home".
     */
    public void showFolders() {
        // The folder's flag is cleared only once every video in it has been watched
        boolean isViewed = true;
        for (int i = 0; i < videos.size(); i++) {
            if (!VideoUtils.isVideoWatched(getActivity(), StringUtils.newBuilder("").append(videos.get(i).get_ID()).toString())) {
                isViewed = false;
                break;
            }
        }
        // Without arguments the list is not one folder's, so no folder's flag is cleared.
        if (isViewed && args != null) {
            // Bundle.getInt returns 0 when the key is absent. The range check below keeps a stale
            // position from indexing outside the folders list.
            int position = args.getInt("folder_position");
            if (position >= 0 && position < VideoFolderActivity.folders.size()) {
                FolderItem folderItem = VideoFolderActivity.folders.get(position);
                folderItem.selected = false;
                VideoFolderActivity.folders.set(position, folderItem);
            }
        }
        getActivity().getFragmentManager().beginTransaction().replace(R.id.flyt_show_frag, new HDvp_FoldersFragment(), "home").commit();
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {
        // Taken once, when the menu item is clicked. The OK listener below uses this snapshot, not
        // the selection as it is when OK is pressed.
        final List<Integer> selectedItemPositions = adapter.getSelectedPositions();
        switch (item.getItemId()) {
            case R.id.menu_delete:
                LayoutInflater li = LayoutInflater.from(getActivity());
                final View view = li.inflate(R.layout.dialog_box_delete, null);
                TextView message = view.findViewById(R.id.message);
                TextView titleText = view.findViewById(R.id.title_text);
                titleText.setText(getResources().getString(R.string.delete_video));
                message.setText(getResources().getString(R.string.this_will_delete_video));
                Button btnOk = view.findViewById(R.id.btn_ok);
                Button btnCancel = view.findViewById(R.id.btn_cancel);
                final Dialog openDialog = new Dialog(getActivity());
                openDialog.setContentView(view);
                openDialog.show();
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<Long> videoIDs = new ArrayList<>();
                        // Walking from the end removes later rows first. When the positions are
                        // ascending, the earlier positions still point at the same rows.
                        for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
                            int selectedItemPosition = selectedItemPositions.get(i);
                            videoIDs.add(videos.get(selectedItemPosition).get_ID());
                            VideoAdapter adapter = HDvp_VideosListFragment.this.adapter;
                            adapter.items.remove(selectedItemPosition);
                            adapter.notifyItemRemoved(selectedItemPosition);
                        }
                        // The IDs are gathered before any media entry is deleted. The task then
                        // deletes them off the main thread.
                        new DeleteVideosTask(HDvp_VideosListFragment.this).execute(videoIDs);
                        openDialog.dismiss();
                        // Finishing the mode triggers onDestroyActionMode, which clears the
                        // selection and redraws the list.
                        actionMode.finish();
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDialog.dismiss();
                    }
                });
                return true;
            case R.id.menu_details:
                View view1;
                final Dialog dialog;
                final Button btnOk1;
                // With exactly one selection the full details dialog is shown. With several, only
                // their count and combined size are shown.
                if (adapter.getSelectedCount() == 1) {
                    LayoutInflater li1 = LayoutInflater.from(getActivity());
                    view1 = li1.inflate(R.layout.dialog_box_details_video, null);
                    TextView videoTitle = view1.findViewById(R.id.video_title);
                    TextView videoName = view1.findViewById(R.id.video_name);
                    TextView videoPath = view1.findViewById(R.id.video_path);
                    TextView videoDate = view1.findViewById(R.id.video_date_added);
                    TextView videoType = view1.findViewById(R.id.video_mime);
                    TextView videoResolution = view1.findViewById(R.id.video_resolution);
                    TextView videoDuration = view1.findViewById(R.id.video_duration);
                    TextView videoSize = view1.findViewById(R.id.video_size);
                    btnOk1 = view1.findViewById(R.id.btn_ok);
                    // With a single selection this loop runs once and fills each field from that
                    // video.
                    for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
                        int selectedItemPosition = selectedItemPositions.get(i);
                        videoTitle.setText(videos.get(selectedItemPosition).getTitle());
                        videoName.setText(videos.get(selectedItemPosition).getName());
                        videoPath.setText(videos.get(selectedItemPosition).getData());
                        videoDate.setText(videos.get(selectedItemPosition).getDateAdded());
                        videoType.setText(videos.get(selectedItemPosition).getMime());
                        videoResolution.setText(videos.get(selectedItemPosition).getResolution());
                        videoDuration.setText(videos.get(selectedItemPosition).getDuration());
                        videoSize.setText(videos.get(selectedItemPosition).getSizeReadable());
                    }

                    dialog = new Dialog(getActivity());
                    dialog.setContentView(view1);
                    dialog.show();
                    btnOk1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                        }
                    });


                } else {
                    long totalFileSize = 0;
                    LayoutInflater li1 = LayoutInflater.from(getActivity());
                    view1 = li1.inflate(R.layout.dialog_box_details_multiple_video, null);
                    TextView videoSize = view1.findViewById(R.id.video_size);
                    final Button btnOk2 = view1.findViewById(R.id.btn_ok);
                    TextView totalSelceted = view1.findViewById(R.id.total_selected);
                    totalSelceted.setText(adapter.getSelectedCount() + "");

                    // Sums the raw byte sizes before formatting. For example, 1,500,000 and
                    // 2,500,000 give 4,000,000, which is then passed to formatSize.
                    for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
                        int selectedItemPosition = selectedItemPositions.get(i);
                        totalFileSize += videos.get(selectedItemPosition).getSize();
                    }
                    videoSize.setText(VideoUtils.formatSize(totalFileSize, false));

                    dialog = new Dialog(getActivity());
                    dialog.setContentView(view1);
                    dialog.show();
                    btnOk2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                        }
                    });
                }
                break;
            case R.id.menu_play:
                // Plays the first entry of the selection list.
                int selectedItemPosition = selectedItemPositions.get(0);
                playVideo(selectedItemPosition);
                return true;
            default:
                break;

        }
        return false;
    }

    /**
     * The raw List type parameter means params[0] is the list of Long IDs handed over by the
     * delete dialog.
     */
    public class DeleteVideosTask extends AsyncTask<List, Void, Void> {

        public final HDvp_VideosListFragment fragment;

        public DeleteVideosTask(HDvp_VideosListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public Void doInBackground(List[] params) {
            MediaFetcher mediaQuery = new MediaFetcher(fragment.context);
            for (Long videoID : (List<Long>) params[0]) {
                // Each ID is appended to the external video content URI and deleted through the
                // content resolver. The returned row count is not used.
                mediaQuery.context.getContentResolver().delete(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoID), null, null);
            }
            return null;
        }

        @Override
        public void onPreExecute() {
        }

        /**
         * Runs on the main thread after every delete has been issued, and has the host activity
         * reload its videos.
         */
        @Override
        public void onPostExecute(Void result) {
            ((VideoFolderActivity) fragment.context).loadVideos(true);
        }
    }

    @Override
    public void onClick(View view) {
        // A null view, as when a tap lands outside any row, does nothing.
        if (view != null) {
            switch (view.getId()) {
                case R.id.video_item:
                    int pos = recyclerView.getChildAdapterPosition(view);
                    if (actionMode != null) {
                        // Toggles the row's selection, redraws that row and re-runs
                        // onPrepareActionMode so the menu matches the new count.
                        if (adapter.selectedMap.get(pos, false)) {
                            adapter.selectedMap.delete(pos);
                        } else {
                            adapter.selectedMap.put(pos, true);
                        }
                        adapter.notifyItemChanged(pos);
                        actionMode.invalidate();
                        // Deselecting the last row ends the mode.
                        if (adapter.getSelectedCount() == 0) {
                            actionMode.finish();
                        }
                        return;
                    }
                    // Outside selection mode a tap plays the video.
                    playVideo(pos);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    @TargetApi(21)
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        // Returning true lets the mode start with the contextual video menu.
        actionMode.getMenuInflater().inflate(R.menu.menu_cab_videos, menu);
        return true;
    }
    // get Video
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        rootview = inflater.inflate(R.layout.fragment_videos_list, container, false);
        // The arguments are kept for showFolders, which later reads folder_position from them.
        args = getArguments();
        String folderPath;
        if (args != null) {

            MediaFetcher mediaQuery = new MediaFetcher(getActivity());
            folderPath = args.getString("folder_path");
            List<HDvp_Video> listVideoOfFolder = new ArrayList<>();
            // The LIKE pattern folderPath% also matches files in subfolders, newest first. The
            // parent check below keeps only direct children: for the folder "/sdcard/Movies",
            // "/sdcard/Movies/Trips/a.mp4" has the parent "/sdcard/Movies/Trips" and is skipped.
            Cursor cursor = mediaQuery.context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaQuery.projection, "_data Like ?", new String[]{StringUtils.concat(folderPath, "%")}, "date_added DESC");
            assert cursor != null;
            while (cursor.moveToNext()) {
                File videoFile = new File(cursor.getString(cursor.getColumnIndexOrThrow("_data")));
                if (videoFile.getParent().equalsIgnoreCase(folderPath)) {
                    // date_added is stored in seconds, so it is multiplied by 1000 before
                    // formatDate. For example, 1000 becomes 1,000,000 ms.
                    HDvp_Video video = new HDvp_Video(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("_id"))), cursor.getString(cursor.getColumnIndexOrThrow("_display_name")), cursor.getString(cursor.getColumnIndexOrThrow("title")), VideoUtils.formatDate(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("date_added"))) * 1000), VideoUtils.formatMillis(cursor.getString(cursor.getColumnIndexOrThrow("duration"))), cursor.getString(cursor.getColumnIndexOrThrow("resolution")), Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("_size"))), cursor.getString(cursor.getColumnIndexOrThrow("_data")));
                    // The setters repeat the constructor values and add the readable size and the
                    // MIME type, which the details dialogs display.
                    video.set_ID(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("_id"))));
                    video.setName(cursor.getString(cursor.getColumnIndexOrThrow("_display_name")));
                    video.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                    video.setDateAdded(VideoUtils.formatDate(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("date_added"))) * 1000));
                    video.setDuration(VideoUtils.formatMillis(cursor.getString(cursor.getColumnIndexOrThrow("duration"))));
                    video.setResolution(cursor.getString(cursor.getColumnIndexOrThrow("resolution")));
                    video.setSize(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("_size"))));
                    video.setSizeReadable(VideoUtils.formatSize(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("_size"))), false));
                    video.setData(cursor.getString(cursor.getColumnIndexOrThrow("_data")));
                    video.setMime(cursor.getString(cursor.getColumnIndexOrThrow("mime_type")));
                    listVideoOfFolder.add(video);
                }
            }
            cursor.close();
            videos = listVideoOfFolder;
        } else {
            // Without arguments the fragment shares the activity's static list, so a reload there
            // changes what these rows index.
            videos = VideoFolderActivity.videos;
        }
        adapter = new VideoAdapter(context, videos);
        recyclerView = rootview.findViewById(R.id.rv_videos);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Registering the fragment as an item touch listener feeds every touch into the gesture
        // detector created next.
        recyclerView.addOnItemTouchListener(this);
        gestureDetector = new GestureDetectorCompat(context, new TapListener(this));
        return rootview;
    }

    /**
     * Maps gestures found by the detector to rows by finding the child view under the touch point.
     */
    public class TapListener extends GestureDetector.SimpleOnGestureListener {

        public final HDvp_VideosListFragment fragment;

        public TapListener(HDvp_VideosListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Fires only after the double-tap timeout has passed, so a double tap is not delivered
            // as two clicks.
            fragment.onClick(fragment.recyclerView.findChildViewUnder(e.getX(), e.getY()));
            return super.onSingleTapConfirmed(e);
        }

        // A long press on a row starts the action mode, and the row is selected through onClick.
        @Override
        public void onLongPress(MotionEvent e) {
            View view = fragment.recyclerView.findChildViewUnder(e.getX(), e.getY());
            // Starts a mode only when none is active and the press is on a row.
            if (fragment.actionMode == null && view != null) {
                // The fragment is the callback, so onCreateActionMode inflates the menu. The mode
                // is stored before onClick runs, so onClick selects the row instead of playing it.
                fragment.actionMode = fragment.getActivity().startActionMode(fragment);
                fragment.onClick(view);
            }
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        // Clears the reference so later taps play again, and drops every selection so no row stays
        // highlighted.
        this.actionMode = null;
        adapter.selectedMap.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        // Ends selection mode when the fragment is no longer in front.
        if (actionMode != null) {
            actionMode.finish();
        }
        super.onPause();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // Menu item 0 is shown only for a single selection. At zero selected it is left as it is,
        // because onClick finishes the mode then.
        if (adapter.getSelectedCount() == 1) {
            menu.getItem(0).setVisible(true);
        } else if (adapter.getSelectedCount() > 1) {
            menu.getItem(0).setVisible(false);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused to receive key events, including Back.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only on ACTION_UP handles one Back press once, not on both key down and
                // key up.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    showFolders();
                    return true;
                }
                return false;
            }
        });
        RecyclerView.Adapter currentAdapter = adapter;
        if (currentAdapter != null) {
            // Rebinds all rows on return, for example after the player activity finishes.
            currentAdapter.notifyDataSetChanged();
        }

    }

    // Touches are passed to the gesture detector so that single taps reach onClick
    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        // The detector only watches the touches. Returning false leaves scrolling and other touch
        // handling to the RecyclerView.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    /**
     * Never called with events, because onInterceptTouchEvent never claims the touch stream.
     */
    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
