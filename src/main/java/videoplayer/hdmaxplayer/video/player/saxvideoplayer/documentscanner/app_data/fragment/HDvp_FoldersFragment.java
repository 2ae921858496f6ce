/*
 * Shows the device's video folders in a list and lets the user open one, select several, view
 * their details or delete them. onCreateView binds the list shared through
 * VideoFolderActivity.folders to a FolderAdapter, and every touch on the RecyclerView feeds a
 * gesture detector whose single taps and long presses go to onClick. A tap outside selection mode
 * swaps in HDvp_VideosListFragment and saves the scroll state, which onViewStateRestored brings
 * back later. A long press starts an action mode in which taps toggle rows; its delete action
 * removes rows from the adapter and hands their paths to FolderDeleteTask, which clears matching
 * MediaStore entries in the background and then asks the activity to reload its videos.
 */
package videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.app_data.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import unnamed.VideoUtils;
import unnamed.FolderAdapter;
import unnamed.FolderItem;
import unnamed.MediaFetcher;
import unnamed.StringUtils;

import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.R;
import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.app_data.HDvp_MyRecyclerView;
import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.app_data.VideoFolderActivity;
import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.splash.SplashActivity;

/**
 * Acts as its own refresh, item-touch, action-mode and click listener, so the same onClick serves
 * taps from the gesture detector and rows picked after a long press.
 */
public class HDvp_FoldersFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        RecyclerView.OnItemTouchListener, ActionMode.Callback, View.OnClickListener {

    public Context context;
    public FolderAdapter adapter;
    public GestureDetectorCompat gestureDetector;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Starts empty but is replaced in onCreateView by the activity's shared folder list; adapter
     * positions are used as indices into it.
     */
    public List<FolderItem> folders = new ArrayList<>();
    /**
     * Set from startActionMode on a long press and reset to null in onDestroyActionMode; onClick
     * checks it to choose between toggling a selection and opening the folder.
     */
    public ActionMode actionMode;
    public HDvp_MyRecyclerView recyclerView;
    public View rootView;

    /*-------------------->>>  Main Functions  <<<---------------------- */
    public static HDvp_FoldersFragment newInstance() {
        return new HDvp_FoldersFragment();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // listState is the layout manager state saved in onClick just before a folder is opened,
        // so coming back to this list puts back the scroll position; nothing is restored while it
        // is null or before the list exists.
        if (VideoFolderActivity.listState != null) {
            if (recyclerView != null) {
                recyclerView.getLayoutManager().onRestoreInstanceState(VideoFolderActivity.listState);
            }
        }
    }

    public class SingleTapListener extends GestureDetector.SimpleOnGestureListener {

        public final HDvp_FoldersFragment owner;

        public SingleTapListener(HDvp_FoldersFragment owner) {
            this.owner = owner;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // findChildViewUnder returns null when the tap lands between rows or below the last
            // one, and onClick ignores a null view.
            owner.onClick(owner.recyclerView.findChildViewUnder(e.getX(), e.getY()));
            return super.onSingleTapConfirmed(e);
        }

        // A long press on a row starts the action mode, and the row is selected through onClick.
        @Override
        public void onLongPress(MotionEvent e) {
            View view = owner.recyclerView.findChildViewUnder(e.getX(), e.getY());
            // Ignored while an action mode is already open, so a second long press does not start
            // another one.
            if (owner.actionMode == null && view != null) {
                owner.actionMode = owner.getActivity().startActionMode(owner);
                owner.onClick(view);
            }
        }
    }
    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getActivity();
        rootView = inflater.inflate(R.layout.fragment_folders, container, false);
        folders = VideoFolderActivity.folders;
        adapter = new FolderAdapter(context, folders);

        recyclerView = (HDvp_MyRecyclerView) rootView.findViewById(R.id.rv_folders);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(this);
        // Taps are detected here rather than by per-row listeners, because onInterceptTouchEvent
        // passes every RecyclerView touch to this detector.
        gestureDetector = new GestureDetectorCompat(context, new SingleTapListener(this));

        //swipe refresh layout
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posting defers the call until the view is attached, so the spinner stays hidden on first
        // display.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        return rootView;
    }

    /*-------------------->>>  On - Functions  <<<---------------------- */
    @Override
    public void onClick(View v) {
        // Play click sound
        if (v != null) {
            v.playSoundEffect(SoundEffectConstants.CLICK);
        }

        if (v != null) {
            if (v.getId() == R.id.folder_item) {
                // The row's adapter position indexes both the selection map and the folders list.
                int idx = recyclerView.getChildAdapterPosition(v);

                if (actionMode != null) {
                    // Toggle the selection of the tapped folder
                    if (adapter.selectedItems.get(idx, false)) {
                        adapter.selectedItems.delete(idx);
                    } else {
                        adapter.selectedItems.put(idx, true);
                    }
                    adapter.notifyItemChanged(idx);
                    actionMode.setTitle(getString(R.string.selected_count,
                            adapter.getSelectedItemCount()));

                    // Unselecting the last row closes selection mode, and onDestroyActionMode then
                    // clears the map and redraws; for example, with rows 0 and 3 selected the
                    // title shows 2, and tapping both again ends the mode.
                    if (adapter.getSelectedItemCount() == 0) {
                        actionMode.finish();
                    }
                } else {
                    // The arguments carry the folder's path, name and position to the videos
                    // fragment, which replaces this one in flyt_show_frag under the tag
                    // open_folder.
                    Bundle bundle = new Bundle();
                    bundle.putString("folder_path", folders.get(idx).path);
                    bundle.putString("folder_name", folders.get(idx).name);
                    bundle.putInt("folder_position", idx);
                    Fragment frag = new HDvp_VideosListFragment();
                    frag.setArguments(bundle);
                    getFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in, 0)
                            .replace(R.id.flyt_show_frag, frag, "open_folder").commit();
                    // Saved here because commit only schedules the transaction, so the layout
                    // manager still holds the current scroll position; onViewStateRestored reads
                    // it back.
                    VideoFolderActivity.listState = recyclerView.getLayoutManager().onSaveInstanceState();
                    SplashActivity.showInterstitialIfLoaded();
                }
            }
        }
    }

    /*-------------------->>>  Configuring ActionMode  <<<---------------------- */
    @TargetApi(21)
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_cab_folders, menu);

        return true;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Positions of the selected rows, read once before any dialog opens, so both actions work
        // on the selection as it was when the menu item was tapped.
        final List<Integer> selected = adapter.getSelectedItems();

        switch (item.getItemId()) {
            case R.id.menu_delete: {

                LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getActivity());
                View mView = layoutInflaterAndroid.inflate(R.layout.dialog_box_delete, null);
                TextView message = (TextView) mView.findViewById(R.id.message);
                TextView titleText = (TextView) mView.findViewById(R.id.title_text);
                Button allow = (Button) mView.findViewById(R.id.btn_ok);
                Button no = (Button) mView.findViewById(R.id.btn_cancel);

                message.setText(getResources().getString(R.string.this_will_delete_folder));
                titleText.setText(getResources().getString(R.string.delete_folder));

                Dialog dialog;
                dialog = new Dialog(getActivity());
                dialog.setContentView(mView);
                dialog.show();

                allow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        List<String> paths = new ArrayList<String>();

                        // Walks the selected positions from the end of the list backwards; each
                        // path is read before its row is removed, and each removal is announced as
                        // a one-row range.
                        for (int i = selected.size() - 1; i >= 0; i--) {
                            int pos = selected.get(i);
                            paths.add(folders.get(pos).path);
                            adapter.folders.remove(pos);
                            adapter.notifyItemRangeRemoved(pos, 1);
                        }

                        // The file and MediaStore work runs off the main thread; finishing the
                        // mode afterwards clears the selection through onDestroyActionMode.
                        new FolderDeleteTask(HDvp_FoldersFragment.this).execute(paths);
                        dialog.dismiss();
                        mode.finish();
                    }
                });

                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                return true;
            }

            case R.id.menu_details: {
                long totalSize = 0;
                View mView;
                Dialog dialog;
                LayoutInflater layoutInflaterAndroid;
                Button ok ;

                // One folder gets a full details dialog; two or more get a count and a summed
                // size.
                if (adapter.getSelectedItemCount() == 1) {
                    layoutInflaterAndroid = LayoutInflater.from(getActivity());
                    mView = layoutInflaterAndroid.inflate(R.layout.dialog_box_details_folder, null);

                    TextView title = (TextView) mView.findViewById(R.id.folder_name);
                    TextView path = (TextView) mView.findViewById(R.id.folder_path);
                    TextView count =  mView.findViewById(R.id.total_videos);
                    TextView size =  mView.findViewById(R.id.HDvpSize);
                    ok = mView.findViewById(R.id.btn_ok);

                    // With exactly one selected position this loop runs once and fills the views
                    // from that folder; Locale.US keeps the count in ASCII digits.
                    for (int i = selected.size() - 1; i >= 0; i--) {
                        int pos = selected.get(i);
                        title.setText(folders.get(pos).name);
                        path.setText(folders.get(pos).path);
                        count.setText(String.format(Locale.US, "%d", folders.get(pos).videoCount));
                        size.setText(VideoUtils.formatSize(folders.get(pos).size, false));
                    }

                } else {
                    layoutInflaterAndroid = LayoutInflater.from(getActivity());
                    mView = layoutInflaterAndroid.inflate(R.layout.dialog_box_details_multiple_folder, null);
                    TextView size =  mView.findViewById(R.id.video_size);
                    ok = mView.findViewById(R.id.btn_ok);
                    TextView foldersSelected =  mView.findViewById(R.id.total_selected);

                    foldersSelected.setText(""+adapter.getSelectedItemCount());

                    // Sums the sizes of all selected folders; for example, folders of 100 and 250
                    // bytes give 350, which formatSize then renders for display.
                    for (int i = selected.size() - 1; i >= 0; i--) {
                        int pos = selected.get(i);
                        totalSize += folders.get(pos).size;
                    }
                    size.setText(VideoUtils.formatSize(totalSize, false));

                }

                dialog = new Dialog(getActivity());
                dialog.setContentView(mView);
                dialog.show();

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            }
        }

        // Reached by the details action and by any unmatched item; the delete case has already
        // returned true.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Clearing the selection and redrawing every row removes the selected highlight; this runs
        // whenever the mode finishes, whether from onClick, the delete dialog, onPause or the user
        // closing it.
        actionMode = null;
        adapter.selectedItems.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was not changed.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        // The detector only watches the events; returning false leaves scrolling and child touches
        // to the RecyclerView.
        gestureDetector.onTouchEvent(motionEvent);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public void onRefresh() {
        // Empties the current list before the MediaStore is queried again.
        folders.clear();
        MediaFetcher fetch = new MediaFetcher(getActivity());
        VideoFolderActivity.videos = fetch.fetchVideos();
        VideoFolderActivity.folders = fetch.fetchFolders();
        // An empty list deletes nothing; the task only triggers a reload when it finishes
        List<String> paths = new ArrayList<String>();
        // execute runs onPreExecute, which hides the spinner, before it returns; the next line
        // then shows the spinner, and onPostExecute hides it again after requesting the activity
        // reload.
        new FolderDeleteTask(HDvp_FoldersFragment.this).execute(paths);
        swipeRefreshLayout.setRefreshing(true);
        folders.addAll(VideoFolderActivity.folders);
        adapter.notifyDataSetChanged();
        Collections.sort(folders, new NameComparator());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // Leaving the screen ends selection mode, so no selection survives the pause.
        if (actionMode != null) {
            actionMode.finish();
        }
        super.onPause();
    }

    /*-------------------->>>  Deleting folders and their video entries  <<<---------------------- */
    public class FolderDeleteTask extends AsyncTask<List<String>, Void, Void> {

        public final HDvp_FoldersFragment owner;

        public FolderDeleteTask(HDvp_FoldersFragment owner) {
            this.owner = owner;
        }

        /**
         * Runs on the main thread inside execute, before doInBackground starts.
         */
        @Override
        public void onPreExecute() {
            owner.swipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public Void doInBackground(List<String>[] params) {
            // The fragment's context stays the activity after the fragment is detached.
            MediaFetcher util = new MediaFetcher(owner.context);
            // Only the first argument list is processed, and an empty list skips the loop
            // entirely.
            for (String path : params[0]) {
                File fileOrDirectory = new File(path);
                if (fileOrDirectory.exists() && fileOrDirectory.isDirectory()) {
                    // The LIKE pattern matches any DATA path that begins with the folder path, so
                    // /x/Movies also matches /x/Movies2/a.mp4 and /x/Movies/sub/b.mp4; the
                    // case-insensitive getParent check below keeps only files lying directly
                    // inside the folder.
                    String[] selectionArgs = {
                            StringUtils.concat(path, "%")
                    };
                    Cursor cursor = util.context.getContentResolver().query(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA},
                            MediaStore.Video.Media.DATA + " Like ?", selectionArgs, "date_added DESC");
                    assert cursor != null;
                    while (cursor.moveToNext()) {
                        File file = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                        if (file.getParent().equalsIgnoreCase(path)) {
                            long id = Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)));
                            Uri trackUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                            // Removes that video's MediaStore row through a content URI built from
                            // its _ID.
                            util.context.getContentResolver().delete(trackUri, null, null);
                        }
                    }
                    cursor.close();
                }
                // File.delete reports failure by returning false rather than throwing, and it
                // removes a directory only when the directory is empty.
                fileOrDirectory.delete();
            }

            return null;
        }

        /**
         * Runs on the main thread once the background loop ends; owner.context is cast to
         * VideoFolderActivity so it can be asked to reload with loadVideos(true), and the spinner
         * is hidden afterwards.
         */
        @Override
        public void onPostExecute(Void aVoid) {
            ((VideoFolderActivity) owner.context).loadVideos(true);
            owner.swipeRefreshLayout.setRefreshing(false);
        }
    }

    /* Sorting according to folder names */
    public class NameComparator implements Comparator {

        /**
         * String.compareTo orders by UTF-16 code unit, so case matters: Zoo sorts before apple
         * because uppercase letters come first.
         */
        @Override
        public int compare(Object o1, Object o2) {
            FolderItem first = (FolderItem) o1;
            FolderItem second = (FolderItem) o2;
            return first.name.compareTo(second.name);
        }
    }

}
