/*
 * Robolectric tests of the player screen. VideoPlayerActivity plays either a list passed in the
 * video_info bundle or a file from an ACTION_VIEW intent, and HDvp_VideoControllerView carries the
 * buttons, seek bar, swipe gestures and texts. Media come from ShadowMediaPlayer, which knows only
 * the durations registered through media. ShadowVideoPlayer supplies the video size and tracks
 * through static fields that setUp resets. start drives the activity as a device would, handing
 * over the surface after setup, and saved positions and settings are read back from the
 * VIDEOPLAYERS preferences.
 */
package videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.app_data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.R;
import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.app_data.model.HDvp_Video;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoPlayerActivityTest.ShadowVideoPlayer.class)
public class VideoPlayerActivityTest {
    /**
     * One minute in milliseconds.
     */
    static final int MIN = 60_000;

    /**
     * The host's media: ShadowMediaPlayer reports no video size and no tracks, this one does; and a
     * player with no source yet has length 0, as on a device, instead of throwing.
     */
    @Implements(MediaPlayer.class)
    public static class ShadowVideoPlayer extends ShadowMediaPlayer {
        /**
         * Shared by every player. setUp restores 1280x720, one audio track and track 1 selected.
         */
        static int width, height, audioTracks, selected;

        @Override public MediaInfo getMediaInfo() {
            return getDataSource() == null ? new MediaInfo(0, 0) : super.getMediaInfo();
        }

        @Implementation protected int getVideoWidth() { return width; }

        @Implementation protected int getVideoHeight() { return height; }

        @Implementation protected int getSelectedTrack(int type) { return selected; }

        @Implementation protected void selectTrack(int index) { selected = index; }

        @Implementation protected MediaPlayer.TrackInfo[] getTrackInfo() {
            // One video track at index 0 followed by audioTracks audio tracks, so audio track k
            // has index k.
            MediaPlayer.TrackInfo[] tracks = new MediaPlayer.TrackInfo[audioTracks + 1];
            for (int i = 0; i < tracks.length; i++) {
                // TrackInfo has no public constructor, so it is built by reflection from a track
                // type and an empty MediaFormat.
                tracks[i] = ReflectionHelpers.callConstructor(MediaPlayer.TrackInfo.class,
                        ClassParameter.from(int.class, i == 0 ? MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO : MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO),
                        ClassParameter.from(MediaFormat.class, new MediaFormat()));
            }
            return tracks;
        }
    }

    SharedPreferences prefs;

    @Before
    public void setUp() {
        ShadowVideoPlayer.width = 1280;
        ShadowVideoPlayer.height = 720;
        ShadowVideoPlayer.audioTracks = 1;
        ShadowVideoPlayer.selected = 1;
        // The player keeps its saved positions, brightness and options in this preferences file.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("VIDEOPLAYERS", 0);
    }

    static String path(String name) {
        return "/sdcard/Movies/" + name + ".mp4";
    }

    static void media(String name, int duration) {
        // Registers the file's duration with a preparation delay of 0, so preparation completes
        // without waiting.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.fromFile(new File(path(name)))), new ShadowMediaPlayer.MediaInfo(duration, 0));
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // As the host does: the activity starts, then the window delivers the video surface.
    static VideoPlayerActivity start(Intent intent) {
        VideoPlayerActivity a = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        // The callback list is copied first in case a callback adds or removes callbacks while it
        // runs. idle(0) then runs whatever they posted.
        for (SurfaceHolder.Callback cb : new ArrayList<>(shadowOf(a.surfaceView).getFakeSurfaceHolder().getCallbacks())) {
            cb.surfaceCreated(a.surfaceView.getHolder());
        }
        idle(0);
        return a;
    }

    // As HDvp_VideosListFragment starts it; the videos get ids 1, 2, 3...
    static VideoPlayerActivity startList(int index, int duration, String... names) {
        ArrayList<HDvp_Video> list = new ArrayList<>();
        for (String n : names) {
            media(n, duration);
            // Each video gets id list.size() + 1, its duration as a string, and the path that
            // media registered.
            list.add(new HDvp_Video(list.size() + 1, n + ".mp4", n, "0", "" + duration, "1280x720", 1000, path(n)));
        }
        Bundle b = new Bundle();
        b.putInt("video_index", index);
        b.putSerializable("video_list", list);
        return start(new Intent().putExtra("video_info", b));
    }

    static int icon(ImageView v) {
        // The resource id the drawable was created from, which tells the play icon from the pause
        // icon.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    static void touch(View v, int action, float x, float y) {
        // Every event has down time 0, and only the event time moves.
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-port")
    public void chosenVideoPlaysAndControllerHidesAndComesBack() {
        // Granted beforehand, so the activity asks for nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        VideoPlayerActivity a = startList(1, 2 * MIN, "a", "b", "c");
        HDvp_VideoControllerView c = a.controller;
        assertNull(shadowOf(a).getLastRequestedPermission());
        int screenWidth = a.getWindow().getDecorView().getWidth();
        // The fullscreen and rotation buttons must have a width and end inside the 360dp screen.
        for (View button : new View[]{c.fullscreenButton, c.rotationButton}) {
            int[] at = new int[2];
            button.getLocationOnScreen(at);
            assertTrue(button.getWidth() > 0 && at[0] + button.getWidth() <= screenWidth);
        }
        assertEquals(View.GONE, a.loadingView.getVisibility());
        assertTrue(a.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_pause, icon(c.pauseButton));
        assertEquals("b", c.titleView.getText().toString());
        // Index 1 is b, and 2 * MIN reads as 02:00.
        assertEquals("02:00", c.totalTimeText.getText().toString());
        assertEquals(View.GONE, c.languageTrackButton.getVisibility());
        idle(3500);
        assertEquals("00:03", c.currentTimeText.getText().toString());
        // Progress is out of 1000: 3,000 of 120,000 ms gives 25.
        assertEquals(25, c.seekBar.getProgress());
        assertSame(c.anchorView, c.getParent());
        idle(3000);
        // 6.5 s after start the controller has hidden and left its anchor. A click on the video
        // container attaches it again.
        assertNull(c.getParent());
        assertFalse(c.isShowing());
        a.findViewById(R.id.video_container).performClick();
        idle(500);
        assertSame(c.anchorView, c.getParent());
        assertTrue(c.isShowing());
    }

    @Test
    public void fileIntentPlaysPausesAndSeeks() {
        media("clip", 2 * MIN);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(path("clip"))), "video/mp4");
        // The manifest routes an mp4 view intent to this activity.
        assertEquals(VideoPlayerActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name);
        VideoPlayerActivity a = start(view);
        HDvp_VideoControllerView c = a.controller;
        c.pauseButton.performClick();
        assertFalse(a.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_play, icon(c.pauseButton));
        c.pauseButton.performClick();
        assertTrue(a.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_pause, icon(c.pauseButton));
        // a drag to the middle of the seek bar
        float mid = c.seekBar.getPaddingLeft() + (c.seekBar.getWidth() - c.seekBar.getPaddingLeft() - c.seekBar.getPaddingRight()) / 2f;
        // The touch lands at the centre of the track between the paddings, which is half of two
        // minutes, about MIN.
        touch(c.seekBar, MotionEvent.ACTION_DOWN, mid, 5);
        touch(c.seekBar, MotionEvent.ACTION_UP, mid, 5);
        idle(0);
        assertEquals(MIN, a.mediaPlayer.getCurrentPosition(), 200);
        c.previousButton.performClick();
        // previous, seekTo and fastForward on a single file all leave playback running.
        assertTrue(a.mediaPlayer.isPlaying());
        c.seekTo(MIN);
        assertTrue(a.mediaPlayer.isPlaying());
        c.fastForward();
        assertTrue(a.mediaPlayer.isPlaying());
    }

    @Test
    public void nextAndPreviousWrapAndSavePosition() {
        VideoPlayerActivity a = startList(2, MIN, "a", "b", "c");
        idle(2000);
        int position = a.mediaPlayer.getCurrentPosition();
        a.controller.nextButton.performClick();
        // Next from the last of three videos wraps to 0 and saves c's position under lptrack3,
        // keyed by c's video id 3.
        assertEquals(0, a.currentIndex);
        assertEquals(position, prefs.getLong("lptrack3", -1));
        assertEquals("a", a.controller.videoTitle);
        idle(1000);
        position = a.mediaPlayer.getCurrentPosition();
        a.controller.previousButton.performClick();
        // Previous from 0 wraps to 2 and saves a's position under lptrack1.
        assertEquals(2, a.currentIndex);
        assertEquals(position, prefs.getLong("lptrack1", -1));
        // Letting c run past its one-minute end moves on to the next video, wrapping to index 0.
        idle(MIN + 1000);
        assertEquals(0, a.currentIndex);
    }

    @Test
    public void resizeRotateAndLock() {
        ShadowVideoPlayer.width = 1280;
        // A 2:1 video.
        ShadowVideoPlayer.height = 640;
        VideoPlayerActivity a = startList(0, MIN, "a");
        HDvp_VideoControllerView c = a.controller;
        // Each click moves to the next mode and shows its name in infoText: Crop, Stretch, 100%,
        // then back to Fit Screen.
        for (String mode : new String[]{"Crop", "Stretch", "100%", "Fit Screen"}) {
            c.fullscreenButton.performClick();
            assertEquals(mode, a.resizeMode);
            assertEquals(mode, c.infoText.getText().toString());
            if (mode.equals("Stretch")) {
                // Stretch fills the whole 320 x 470 video area.
                assertEquals(320, a.surfaceView.getLayoutParams().width);
                assertEquals(470, a.surfaceView.getLayoutParams().height);
            }
        }
        // Fit Screen scales 1280 x 640 to the area's width, giving 320 x 160.
        assertEquals(160, a.surfaceView.getLayoutParams().height);
        // The activity starts in sensor landscape, and the rotation button then toggles between
        // portrait and landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, a.getRequestedOrientation());
        c.rotationButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        c.rotationButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        c.lockButton.performClick();
        // While locked, the controls are hidden and back does not finish the activity. Unlocking
        // shows them again.
        assertEquals(View.INVISIBLE, c.pauseButton.getVisibility());
        a.onBackPressed();
        assertFalse(a.isFinishing());
        c.lockButton.performClick();
        assertEquals(View.VISIBLE, c.pauseButton.getVisibility());
    }

    @Test
    public void swipesSetBrightnessVolumeAndSeek() {
        VideoPlayerActivity a = startList(0, MIN, "a");
        HDvp_VideoControllerView c = a.controller;
        View screen = a.getWindow().getDecorView();
        // x = 60 is on the left side, which drives brightness.
        touch(screen, MotionEvent.ACTION_DOWN, 60, 300);
        touch(screen, MotionEvent.ACTION_MOVE, 60, 200);
        // A 100 px upward move adds 100 / 470 of the full range to the 0.01 start: 0.2228, shown
        // as 22%.
        assertEquals(0.01f + 100 / 470f, a.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals("22%", c.volumeBrightnessText.getText().toString());
        float brightness = a.getWindow().getAttributes().screenBrightness;
        // Each change is saved under brightness11 and read back by the next start, as the last
        // line checks.
        assertEquals(brightness, prefs.getFloat("brightness11", -1), 0f);
        touch(screen, MotionEvent.ACTION_UP, 60, 200);
        AudioManager am = (AudioManager) a.getSystemService(AudioManager.class);
        int before = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        // x = 260 is on the right side, which drives volume. The same 100 px move gives 3 of the
        // 15 steps.
        touch(screen, MotionEvent.ACTION_DOWN, 260, 300);
        touch(screen, MotionEvent.ACTION_MOVE, 260, 200);
        assertEquals(before + 3, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals((before + 3) * 100 / 15 + "%", c.volumeBrightnessText.getText().toString());
        touch(screen, MotionEvent.ACTION_UP, 260, 200);
        int position = a.mediaPlayer.getCurrentPosition();
        touch(screen, MotionEvent.ACTION_DOWN, 100, 300);
        // A horizontal move of 100 px seeks 800 ms ahead, which is 8 ms per pixel.
        touch(screen, MotionEvent.ACTION_MOVE, 200, 300);
        idle(0);
        assertEquals(position + 800, a.mediaPlayer.getCurrentPosition());
        assertEquals(brightness, startList(0, MIN, "a").getWindow().getAttributes().screenBrightness, 0f);
    }

    @Test
    public void trackDialogSelectsAudioTrack() {
        ShadowVideoPlayer.audioTracks = 2;
        VideoPlayerActivity a = startList(0, MIN, "a");
        assertEquals(View.VISIBLE, a.controller.languageTrackButton.getVisibility());
        a.controller.languageTrackButton.performClick();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The items list the audio tracks counting from 1. Item 1, Track 2, selects track index 2
        // because index 0 is the video track.
        assertEquals("Track 2", dialog.getItems()[1].toString());
        dialog.clickOnItem(1);
        assertEquals(2, ShadowVideoPlayer.selected);
    }

    @Test
    public void longVideoWithSavedPositionAsksToResume() {
        // A saved position of 10 minutes for video id 1.
        prefs.edit().putLong("lptrack1", 600_000).commit();
        VideoPlayerActivity first = startList(0, 40 * MIN, "a");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The 40-minute video asks whether to resume, and the negative button starts it from the
        // beginning.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertTrue(first.mediaPlayer.isPlaying());
        assertTrue(first.mediaPlayer.getCurrentPosition() < 1000);
        // A second start asks again. Clicking the first child of the dialog view sets
        // AlwaseStartTrack, and the positive button resumes at 600,000 ms.
        VideoPlayerActivity a = startList(0, 40 * MIN, "a");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0).performClick();
        assertTrue(prefs.getBoolean("AlwaseStartTrack", false));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(600_000, a.mediaPlayer.getCurrentPosition(), 100);
        assertTrue(a.mediaPlayer.isPlaying());
    }

    @Test
    public void backSavesAndClosesAndDenialReRequestsPermission() {
        VideoPlayerActivity a = startList(0, MIN, "a");
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // Without READ_PHONE_STATE the activity asks for it with request code 101. A denial shows
        // a dialog whose positive button asks again.
        assertEquals(101, asked.requestCode);
        assertEquals("android.permission.READ_PHONE_STATE", asked.requestedPermissions[0]);
        a.onRequestPermissionsResult(101, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertNotSame(asked, shadowOf(a).getLastRequestedPermission());
        assertEquals(101, shadowOf(a).getLastRequestedPermission().requestCode);
        idle(1500);
        int position = a.mediaPlayer.getCurrentPosition();
        // Back saves the current position under lptrack1 and finishes the activity.
        a.onBackPressed();
        assertEquals(position, prefs.getLong("lptrack1", -1));
        assertTrue(a.isFinishing());
    }

    @Test
    public void formatTimeWithAndWithoutHours() {
        HDvp_VideoControllerView c = startList(0, MIN, "a").controller;
        // Minutes always take two digits. Hours appear only from one hour up, without padding.
        assertEquals("01:05", c.formatTime(65_000));
        assertEquals("1:02:05", c.formatTime(3_725_000));
    }

    @Test
    public void seekBarProgressPast35_8Minutes() {
        // 40 minutes is 2,400,000 ms, and times 1000 that is 2.4e9, above Integer.MAX_VALUE; the
        // limit is crossed at 2,147,483 ms, about 35.8 minutes. The expected 666 (40/60 of 1000,
        // truncated) shows the product does not overflow.
        VideoPlayerActivity a = startList(0, 60 * MIN, "a");
        HDvp_VideoControllerView c = a.controller;
        a.seekTo(40 * MIN);
        idle(0);
        c.updateProgress();
        assertEquals(666, c.seekBar.getProgress());
        // The reverse path: progress 900 of 1000 on a 60-minute video seeks to 54 minutes.
        c.seekBarListener.onProgressChanged(c.seekBar, 900, true);
        idle(0);
        assertEquals(54 * MIN, a.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void brightnessAndVolumeClamp() {
        VideoPlayerActivity a = startList(0, MIN, "a");
        HDvp_VideoControllerView c = a.controller;
        AudioManager am = (AudioManager) a.getSystemService(AudioManager.class);
        // Type 1 sets brightness and type 2 sets volume. A delta of 2 clamps at 1 and 15, and -2
        // clamps at 0.01 and 0.
        c.onSwipeAdjust(2f, 1);
        c.onSwipeAdjust(2f, 2);
        assertEquals(1f, a.getWindow().getAttributes().screenBrightness, 0f);
        assertEquals(15, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        c.onSwipeAdjust(-2f, 1);
        c.onSwipeAdjust(-2f, 2);
        assertEquals(0.01f, a.getWindow().getAttributes().screenBrightness, 0f);
        assertEquals(0, am.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    // The "Fit Screen" size of a video in an area of w x h, as "width x height".
    static String fit(int w, int h, int videoWidth, int videoHeight) {
        // Calls computeLayout directly on a new view, with no player or activity involved.
        unnamed.SurfaceSize s = new HDvp_ResizeSurfaceView(RuntimeEnvironment.getApplication())
                .computeLayout(w, h, videoWidth, videoHeight, "Fit Screen", false);
        return s.width + "x" + s.height;
    }

    @Test
    public void computeLayoutFitsLandscapeAndPortraitVideo() {
        // 2000 x 1000 is bound by width: 320 / 2 = 160 high. 1000 x 2000 is bound by height: 470 /
        // 2 = 235 wide.
        assertEquals("320x160", fit(320, 470, 2000, 1000));
        assertEquals("235x470", fit(320, 470, 1000, 2000));
    }

    @Test
    @Config(qualifiers = "w800dp-h360dp-land")
    public void fitScreenKeepsAspectOnLandscapeDisplay() {
        assertEquals("640x360", fit(800, 360, 640, 360));
        // 640 x 360 already fills the area's 360 height. 3840 x 1600 is bound by width: 800 × 1600
        // / 3840 = 333.3, truncated to 333.
        assertEquals("800x333", fit(800, 360, 3840, 1600));
    }
}
