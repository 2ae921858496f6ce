/*
 * Robolectric tests of the video folder browser. VideoFolderActivity shows HDvp_FoldersFragment
 * under the tag "home" and, after a tap on a folder, HDvp_VideosListFragment under "open_folder".
 * setUp seeds TestMediaStore with four videos in three folders and waits for the folder list to
 * load. The helpers send real touch events through the RecyclerViews and advance the main looper
 * while background loads finish. The tests cover grouping and sorting, selection action modes,
 * deleting, details dialogs, starting playback, back navigation and the VideoUtils size and time
 * formatters.
 */
package videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.app_data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.VideoUtils;
import unnamed.AppConfig;
import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.MainActivity;
import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.R;
import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.app_data.fragment.HDvp_FoldersFragment;
import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.app_data.fragment.HDvp_VideosListFragment;

@RunWith(RobolectricTestRunner.class)
public class VideoFolderActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    Application app = RuntimeEnvironment.getApplication();
    TestMediaStore store;
    File movies, movies2, sub;
    /**
     * Row ids from TestMediaStore. Each test gets a fresh table, so AUTOINCREMENT gives 1 to 4 in
     * insertion order.
     */
    long a, b, c, d;
    VideoFolderActivity activity;

    // Movies holds a and b (3.5 GB together, past the int range); Movies2 shares its prefix and
    // Movies/sub lies below it. d is watched already.
    @Before
    public void setUp() throws Exception {
        store = TestMediaStore.install();
        movies = new File(tmp.getRoot(), "Movies");
        movies2 = new File(tmp.getRoot(), "Movies2");
        sub = new File(movies, "sub");
        // Durations of 65,000 and 3,725,000 ms show as "01:05" and "1:02:05". date_added values
        // 100 and 200 put b before a when the newest comes first.
        a = store.add(new File(movies, "a.mp4"), 2_000_000_000L, 65_000, 100);
        b = store.add(new File(movies, "b.mp4"), 1_500_000_000L, 3_725_000, 200);
        c = store.add(new File(movies2, "c.mp4"), 10, 1000, 150);
        d = store.add(new File(sub, "d.mp4"), 20, 1000, 300);
        // d is watched, so sub has no unwatched video and gets no new mark.
        VideoUtils.setVideoWatched(app, true, "" + d);
        activity = Robolectric.buildActivity(VideoFolderActivity.class).setup().get();
        // Folders load asynchronously. Three rows means Movies, Movies2 and sub are all bound.
        waitFor(() -> folders() != null && folders().recyclerView != null && folders().recyclerView.getChildCount() == 3);
    }

    HDvp_FoldersFragment folders() {
        // These are framework fragments (getFragmentManager), looked up by the tag the activity
        // gives them. findFragmentByTag returns null until the fragment is added.
        return (HDvp_FoldersFragment) activity.getFragmentManager().findFragmentByTag("home");
    }

    HDvp_VideosListFragment videos() {
        return (HDvp_VideosListFragment) activity.getFragmentManager().findFragmentByTag("open_folder");
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Up to 400 rounds, each advancing the main looper 20 ms and sleeping 5 ms of real time so
     * background threads can post their results. That is about 8 s of looper time before the final
     * assert fails the test.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            idle(20);
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    static View row(RecyclerView rv, int pos) {
        // A holder exists only for a laid-out position. For any other position
        // findViewHolderForAdapterPosition returns null and this throws NullPointerException.
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String dialogText(int id) {
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), id);
    }

    static void clickDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    // A finger on the row's centre, lifted at once (tap) or after the long-press timeout.
    static void touch(RecyclerView rv, int pos, boolean hold) {
        View row = row(rv, pos);
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        // Both events share the down time t, so the view sees them as one gesture.
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (hold) {
            // Holding past the long-press timeout lets the long click fire while the finger is
            // still down.
            idle(ViewConfiguration.getLongPressTimeout() + 50);
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // Idling past the double-tap timeout after the lift lets a tap that waits for a possible
        // second tap be delivered before the next step.
        idle(ViewConfiguration.getDoubleTapTimeout() + 50);
    }

    HDvp_VideosListFragment openMovies() throws InterruptedException {
        // Row 0 is Movies, since folders sort by name.
        touch(folders().recyclerView, 0, false);
        waitFor(() -> videos() != null && videos().recyclerView != null && videos().recyclerView.getChildCount() > 0);
        return videos();
    }

    void canWrite(boolean allowed) {
        // WRITE_SETTINGS is granted through app ops for this uid and package, and MODE_ERRORED
        // makes the check fail.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(),
                app.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    @Test
    public void listsOneRowPerFolderSortedByNameWithCountAndUnwatchedMark() {
        RecyclerView rv = folders().recyclerView;
        assertEquals("Movies", text(row(rv, 0), R.id.folder_name));
        assertEquals("Movies2", text(row(rv, 1), R.id.folder_name));
        assertEquals("sub", text(row(rv, 2), R.id.folder_name));
        // Only the two direct children count. d in Movies/sub is listed under sub and not added to
        // Movies.
        assertEquals("2 videos", text(row(rv, 0), R.id.folder_count));
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.folder_new).getVisibility());
        assertEquals(View.GONE, row(rv, 2).findViewById(R.id.folder_new).getVisibility());
    }

    @Test
    public void refreshReloadsTheFolders() throws Exception {
        // Camera sorts before Movies, so after the reload it becomes row 0 and the list grows to
        // four rows.
        store.add(new File(tmp.getRoot(), "Camera/e.mp4"), 5, 1000, 400);
        HDvp_FoldersFragment f = folders();
        f.onRefresh();
        // onRefresh turns the spinner on at once, and the reload turns it off when it is done.
        assertTrue(f.swipeRefreshLayout.isRefreshing());
        waitFor(() -> !f.swipeRefreshLayout.isRefreshing() && f.recyclerView.getChildCount() == 4);
        assertEquals("Camera", text(row(f.recyclerView, 0), R.id.folder_name));
    }

    @Test
    public void tapOnFolderListsItsOwnVideosNewestFirstNotSubfolderOrSibling() throws Exception {
        HDvp_VideosListFragment v = openMovies();
        // Two rows: c in Movies2 shares the path prefix and d lies in a subfolder, yet neither is
        // listed.
        assertEquals(2, v.adapter.getItemCount());
        View first = row(v.recyclerView, 0), second = row(v.recyclerView, 1);
        assertEquals("b", text(first, R.id.video_title));
        assertEquals("1:02:05", text(first, R.id.video_duration));
        // 1,500,000,000 / 1,073,741,824 is about 1.397, shown as 1.4 GiB in binary units.
        assertEquals("1.4 GiB", text(first, R.id.video_size));
        assertEquals("a", text(second, R.id.video_title));
        assertEquals("01:05", text(second, R.id.video_duration));
    }

    @Test
    public void longPressStartsActionModeAndTapsToggleRowsInBothLists() throws Exception {
        HDvp_FoldersFragment f = folders();
        RecyclerView rv = f.recyclerView;
        // A long press on row 1 starts the action mode with only that row selected. Later taps
        // toggle rows instead of opening them, and getSelectedItems returns positions in ascending
        // order.
        touch(rv, 1, true);
        assertNotNull(f.actionMode);
        assertEquals(Arrays.asList(1), f.adapter.getSelectedItems());
        assertEquals("1 selected", f.actionMode.getTitle().toString());
        touch(rv, 0, false);
        assertEquals(Arrays.asList(0, 1), f.adapter.getSelectedItems());
        assertEquals("2 selected", f.actionMode.getTitle().toString());
        int selected = app.getColor(R.color.folders_row_selected);
        assertEquals(selected, ((ColorDrawable) row(rv, 0).getBackground()).getColor());
        touch(rv, 0, false);
        touch(rv, 1, false);
        // Deselecting the last row ends the action mode, and the fragment clears its reference to
        // it.
        assertNull(f.actionMode);
        assertEquals(app.getColor(R.color.folders_row_normal), ((ColorDrawable) row(rv, 1).getBackground()).getColor());

        HDvp_VideosListFragment v = openMovies();
        // The videos list follows the same rules: a long press selects and a tap on the only
        // selected row ends the mode.
        touch(v.recyclerView, 1, true);
        assertNotNull(v.actionMode);
        assertEquals(Arrays.asList(1), v.adapter.getSelectedPositions());
        assertEquals(selected, ((ColorDrawable) row(v.recyclerView, 1).getBackground()).getColor());
        touch(v.recyclerView, 1, false);
        assertNull(v.actionMode);
    }

    @Test
    public void deletingAFolderRemovesOnlyItsOwnVideosAndReloads() throws Exception {
        HDvp_FoldersFragment f = folders();
        touch(f.recyclerView, 0, true);
        f.onActionItemClicked(f.actionMode, f.actionMode.getMenu().findItem(R.id.menu_delete));
        assertEquals(app.getString(R.string.this_will_delete_folder), dialogText(R.id.message));
        List<Runnable> held = new ArrayList<>();
        // The AsyncTask's work is captured in held instead of run, so the test can check the state
        // before the deletion. Resetting the executor to null restores normal execution.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        clickDialog(R.id.btn_ok);
        ShadowPausedAsyncTask.overrideExecutor(null);
        assertNull(f.actionMode);
        // The deleted folder's row goes right away, before any file is removed: three rows become
        // two.
        assertEquals(2, f.adapter.getItemCount());
        // A folder opens before the deletion runs, so this fragment is gone when it ends.
        idle(500);
        openMovies();
        // The held deletion now runs while a videos list is open. The wait ends once the store has
        // two rows and the activity's static folders list has been replaced.
        held.get(0).run();
        waitFor(() -> store.count() == 2 && VideoFolderActivity.folders != f.folders);
        assertEquals("Movies2", VideoFolderActivity.folders.get(0).name);
        assertEquals("sub", VideoFolderActivity.folders.get(1).name);
        // Only a and b, the videos directly in Movies, are deleted. d in Movies/sub and c in
        // Movies2 remain.
        assertFalse(new File(movies, "a.mp4").exists());
        assertTrue(new File(sub, "d.mp4").exists());
        assertTrue(new File(movies2, "c.mp4").exists());
    }

    @Test
    public void folderDetailsShowOneFolderOrCountAndTotalSize() throws Exception {
        HDvp_FoldersFragment f = folders();
        touch(f.recyclerView, 0, true);
        Menu menu = f.actionMode.getMenu();
        f.onActionItemClicked(f.actionMode, menu.findItem(R.id.menu_details));
        assertEquals("Movies", dialogText(R.id.folder_name));
        assertEquals(movies.getPath(), dialogText(R.id.folder_path));
        assertEquals("2", dialogText(R.id.total_videos));
        // a + b = 3,500,000,000 bytes, about 3.26 GiB. That total is past the int range, so the
        // correct 3.3 shows the sizes are summed as long.
        assertEquals("3.3 GiB", dialogText(R.id.HDvpSize));
        clickDialog(R.id.btn_ok);
        // Adding sub (row 2) switches the dialog to the multi-folder form: the selected count, and
        // a total size of 3,500,000,020, which is a + b + d.
        touch(f.recyclerView, 2, false);
        f.onActionItemClicked(f.actionMode, menu.findItem(R.id.menu_details));
        assertEquals("2", dialogText(R.id.total_selected));
        assertEquals(VideoUtils.formatSize(3_500_000_020L, false), dialogText(R.id.video_size));
    }

    @Test
    public void videoActionsPlayAndDetails() throws Exception {
        canWrite(true);
        HDvp_VideosListFragment v = openMovies();
        touch(v.recyclerView, 0, true);
        Menu menu = v.actionMode.getMenu();
        v.onActionItemClicked(v.actionMode, menu.findItem(R.id.menu_details));
        assertEquals("b", dialogText(R.id.video_title));
        assertEquals("b.mp4", dialogText(R.id.video_name));
        assertEquals(new File(movies, "b.mp4").getPath(), dialogText(R.id.video_path));
        // date_added 200 is stored in seconds, and the dialog formats 200 × 1000 ms.
        assertEquals(VideoUtils.formatDate(200_000), dialogText(R.id.video_date_added));
        assertEquals("video/mp4", dialogText(R.id.video_mime));
        assertEquals("1280x720", dialogText(R.id.video_resolution));
        assertEquals("1:02:05", dialogText(R.id.video_duration));
        assertEquals("1.4 GiB", dialogText(R.id.video_size));
        clickDialog(R.id.btn_ok);
        touch(v.recyclerView, 1, false);
        // With two videos selected, play is hidden. It returns once only one video is left.
        assertFalse(menu.findItem(R.id.menu_play).isVisible());
        v.onActionItemClicked(v.actionMode, menu.findItem(R.id.menu_details));
        assertEquals("2", dialogText(R.id.total_selected));
        assertEquals("3.3 GiB", dialogText(R.id.video_size));
        clickDialog(R.id.btn_ok);
        touch(v.recyclerView, 0, false);
        // Deselecting b leaves a, at list position 1, which becomes the video_index passed to the
        // player.
        assertTrue(menu.findItem(R.id.menu_play).isVisible());
        v.onActionItemClicked(v.actionMode, menu.findItem(R.id.menu_play));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getBundleExtra("video_info").getInt("video_index"));
    }

    @Test
    public void deletingVideosRemovesTheirRowsAndReloads() throws Exception {
        HDvp_VideosListFragment v = openMovies();
        touch(v.recyclerView, 1, true);
        v.onActionItemClicked(v.actionMode, v.actionMode.getMenu().findItem(R.id.menu_delete));
        assertEquals(app.getString(R.string.this_will_delete_video), dialogText(R.id.message));
        // Row 1 was a. After the delete the adapter keeps only b straight away, while the store
        // and the activity's static videos list shrink to three once the background delete ends.
        clickDialog(R.id.btn_ok);
        assertNull(v.actionMode);
        assertEquals("b", v.adapter.items.get(0).getTitle());
        assertEquals(1, v.adapter.getItemCount());
        waitFor(() -> store.count() == 3 && VideoFolderActivity.videos.size() == 3);
        assertFalse(new File(movies, "a.mp4").exists());
    }

    @Test
    public void tapOnVideoPlaysWithWriteSettingsGrantElseOpensSettings() throws Exception {
        canWrite(true);
        HDvp_VideosListFragment v = openMovies();
        // Tapping a (position 1) with the permission passes the whole two-video list and index 1,
        // and marks a as watched.
        touch(v.recyclerView, 1, false);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        Bundle info = intent.getBundleExtra("video_info");
        assertEquals(1, info.getInt("video_index"));
        assertEquals(2, ((List<?>) info.getSerializable("video_list")).size());
        assertTrue(VideoUtils.isVideoWatched(app, "" + a));

        canWrite(false);
        // Without the permission the tap opens the write-settings screen and shows a toast, and b
        // is not marked watched.
        touch(v.recyclerView, 0, false);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals("Please allow this permission after access video player", ShadowToast.getTextOfLatestToast());
        assertFalse(VideoUtils.isVideoWatched(app, "" + b));
    }

    void backInList() throws InterruptedException {
        // A full back key press, down then up, dispatched through the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Returns once the list fragment is removed and the folder list shows its three rows
        // again.
        waitFor(() -> videos() == null && folders() != null && folders().recyclerView.getChildCount() == 3);
    }

    @Test
    public void backInListReturnsToFoldersAndClearsMarkOnceAllWatched() throws Exception {
        // With a watched but b not, Movies still has an unwatched video, so selected stays true.
        VideoUtils.setVideoWatched(app, true, "" + a);
        openMovies();
        backInList();
        assertTrue(VideoFolderActivity.folders.get(0).selected);
        openMovies();
        VideoUtils.setVideoWatched(app, true, "" + b);
        // Once b is watched too, selected turns false and the row's new mark is hidden.
        backInList();
        assertFalse(VideoFolderActivity.folders.get(0).selected);
        assertEquals(View.GONE, row(folders().recyclerView, 0).findViewById(R.id.folder_new).getVisibility());
        // Without arguments the list shows every video; back with all watched still returns.
        VideoUtils.setVideoWatched(app, true, "" + c);
        // A list fragment added with no arguments shows all four videos, so the wait looks for
        // four rows.
        activity.getFragmentManager().beginTransaction().replace(R.id.flyt_show_frag, new HDvp_VideosListFragment(), "open_folder").commit();
        waitFor(() -> videos() != null && videos().recyclerView != null && videos().recyclerView.getChildCount() == 4);
        backInList();
    }

    @Test
    public void backInFolderBrowserSetsFlagsAndReturnsHome() {
        // Seeded so the test can see onBackPressed clear it.
        VideoFolderActivity.listState = new Bundle();
        AppConfig.returnFromFolder = false;
        MainActivity.fromVideoFolder = false;
        activity.onBackPressed();
        assertNull(VideoFolderActivity.listState);
        assertTrue(AppConfig.returnFromFolder);
        assertTrue(MainActivity.fromVideoFolder);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void formatsSizesAndDurations() {
        // Below 1024 bytes the size stays in B. 1536 / 1024 = 1.5 KiB, and with SI units 1500 /
        // 1000 = 1.5 kB.
        assertEquals("1023 B", VideoUtils.formatSize(1023, false));
        assertEquals("1.5 KiB", VideoUtils.formatSize(1536, false));
        assertEquals("1.5 kB", VideoUtils.formatSize(1500, true));
        // formatMillis takes a string. 3,599,999 ms drops the last partial second to give 59:59,
        // and exactly one hour adds the hour field.
        assertEquals("59:59", VideoUtils.formatMillis("3599999"));
        assertEquals("1:00:00", VideoUtils.formatMillis("3600000"));
    }
}
