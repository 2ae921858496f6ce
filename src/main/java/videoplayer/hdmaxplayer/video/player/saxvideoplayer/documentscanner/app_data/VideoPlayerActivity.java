/*
 * Plays videos full screen, either one entry from a serialized playlist passed under "video_info"
 * or a single Uri taken from the launching intent, and acts as the playback back end that
 * HDvp_VideoControllerView drives. When the surface is created, initPlayer builds a fresh
 * MediaPlayer and, on the first call only, the controller. onPrepared then sets the orientation,
 * starts playback, may offer to resume a saved position and reports the audio track count to the
 * controller. Completion moves through the playlist with wrap-around, saving the position of the
 * item being left. The mediaPlayer, controller and currentIndex fields are shared by all these
 * callbacks, and clearing controller on back is what makes surfaceDestroyed release the player
 * instead of pausing it.
 */
package videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.app_data;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.VideoUtils;
import unnamed.ScreenUtils;
import unnamed.UriUtils;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TintableCompoundButton;

import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.R;
import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.app_data.model.HDvp_Video;
import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.splash.SplashActivity;

public class VideoPlayerActivity extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, HDvp_VideoControllerView.MediaPlayerControl {
    /**
     * Created by the first initPlayer call and reused after that; onBackPressed sets it back to
     * null.
     */
    public HDvp_VideoControllerView controller;
    /**
     * Set true in onCompletion and cleared by onPrepared and start(); isCompleted reports it to
     * the controller.
     */
    public boolean completed;
    public HDvp_ResizeSurfaceView surfaceView;
    /**
     * currentPath is the file path of the current playlist entry, and currentUri is what
     * setDataSource actually opens, built from that path or taken from the intent.
     */
    public String currentPath;
    public Uri currentUri;

    /**
     * Index into videoList. It is briefly -1 only during the wrap inside playNext.
     */
    public int currentIndex;

    /**
     * Stays empty when the activity is launched with a plain Uri, which disables playlist
     * navigation and the resume dialog.
     */
    public List<HDvp_Video> videoList = new ArrayList();
    public MediaPlayer mediaPlayer;
    public View loadingView;
    /**
     * The video's width and height are 0 until onPrepared stores them, and several methods use 0
     * to mean "size not known yet".
     */
    public int videoWidth;
    public int videoHeight;
    public String currentTitle;
    public View videoContainer;

    /**
     * Rebuilt each time the audio track dialog opens.
     */
    public ArrayList<TrackItem> trackList = new ArrayList<>();

    /**
     * Passed to applyLayout on resize-mode changes and configuration changes.
     */
    public String resizeMode = "Fit Screen";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so these two calls have to come
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_player);

        Bundle data = getIntent().getBundleExtra("video_info");

        if (data != null) {
            videoList = (List<HDvp_Video>) data.getSerializable("video_list");

            currentIndex = data.getInt("video_index");
            // video_index must be a valid position in the list, or get throws.
            currentPath = videoList.get(currentIndex).getData();
            currentTitle = videoList.get(currentIndex).getTitle();


            if (currentPath != null && !currentPath.isEmpty()) {
                currentUri = UriUtils.fromFile(this, new File(currentPath));
            } else {
                // finish() does not end this method, so the view lookups below still run.
                finish();
            }
        } else {
            // This path leaves videoList empty, so later playlist code sees size 0.
            currentUri = getIntent().getData();
        }

        surfaceView = (HDvp_ResizeSurfaceView) findViewById(R.id.videoSurface);
        videoContainer = findViewById(R.id.video_container);
        loadingView = findViewById(R.id.loading);
        // Registering this callback starts playback, because surfaceCreated calls initPlayer.
        surfaceView.getHolder().addCallback(this);
        videoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controller.showControllerDelayed();
            }
        });
        // Request code 101 is matched in onActivityResult and onRequestPermissionsResult.
        requestPhoneStatePermission();

    }

    public void requestPhoneStatePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 101);
        }
    }

    public void onPermissionGranted() {

    }

    @Override
    public void onResizeModeChanged(String currentResizeMode) {
        resizeMode = currentResizeMode;
        surfaceView.applyLayout(
                ScreenUtils.getScreenWidth(this),
                ScreenUtils.getScreenHeight(this),
                videoWidth,
                videoHeight,
                resizeMode);
    }

    @Override
    public boolean isCompleted() {
        return completed;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onRotate() {
        // isLandscape compares the requested orientation, not the current one; both LANDSCAPE and
        // the SENSOR_LANDSCAPE that onPrepared asks for count.
        if (isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public int getBufferPercentage() {
        // Always reports 0 buffered.
        return 0;
    }

    @Override
    public int getDuration() {
        // These getters return 0 or false once releasePlayer has set mediaPlayer to null.
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    @SuppressLint("WrongConstant")
    public boolean isLandscape() {
        // Reads the requested orientation, so before any request it reads UNSPECIFIED and counts
        // as portrait.
        return getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }

    public void playNext() {
        // Saves the playback position of the item being left, keyed by its ID, before the index
        // changes.
        if (videoList != null && currentIndex >= 0 && currentIndex < videoList.size()) {
            VideoUtils.savePosition(this, mediaPlayer.getCurrentPosition(), "" + videoList.get(currentIndex).get_ID());
        }
        // With size 3 and index 2, 3 < 3 fails, so the index becomes -1 and the recursive call
        // skips the save and plays index 0. An empty list does nothing.
        if (currentIndex + 1 < videoList.size()) {
            currentIndex++;
            startCurrentVideo();
        } else if (!videoList.isEmpty()) {
            // Wrap around to the first video
            currentIndex = -1;
            playNext();
        }


    }

    public void playPrevious() {
        if (videoList != null && currentIndex >= 0 && currentIndex < videoList.size()) {
            VideoUtils.savePosition(this, mediaPlayer.getCurrentPosition(), "" + videoList.get(currentIndex).get_ID());
        }

        // Going back from index 0 wraps to the last entry, size() - 1. An empty list does nothing.
        if (currentIndex - 1 >= 0) {
            currentIndex--;
            startCurrentVideo();
        } else if (!videoList.isEmpty()) {
            currentIndex = videoList.size() - 1;
            startCurrentVideo();
        }
    }

    /**
     * Start playing item at current index in playlist
     */
    public final void startCurrentVideo() {

        // Marks the new entry as watched and updates the path, title and Uri before rebuilding the
        // player. It needs controller to be non-null and currentIndex to be in range.
        VideoUtils.setVideoWatched(this, true, "" + videoList.get(currentIndex).get_ID());

        currentPath = videoList.get(currentIndex).getData();
        currentTitle = videoList.get(currentIndex).getTitle();
        currentUri = UriUtils.fromFile(this, new File(currentPath));
        controller.setVideoTitle(currentTitle);
        initPlayer();
    }

    public final void releasePlayer() {
        if (mediaPlayer != null) {
            // The player is reset and then released, and the field is set to null so the null
            // checks elsewhere see that no player exists. Repeated calls do nothing.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @SuppressLint("WrongConstant")
    public final void initPlayer() {
        // Each call replaces the previous player, so the listeners are registered again on the new
        // instance.
        releasePlayer();
        // Keep screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnVideoSizeChangedListener(this);
        // The controller is built once, and later calls reset its playback state instead.
        if (controller == null) {

            HDvp_VideoControllerView.Options options = new HDvp_VideoControllerView.Options(this, this);
            options.title = currentTitle;
            options.surfaceView = surfaceView;
            options.volumeEnabled = true;
            options.seekEnabled = true;
            options.anchor = (FrameLayout) findViewById(R.id.videoSurfaceContainer);
            controller = new HDvp_VideoControllerView(options);
        } else {
            controller.resetPlayback();
        }
        // Stays visible until onPrepared hides it.
        loadingView.setVisibility(View.VISIBLE);
        try {
            mediaPlayer.setDataSource(this, currentUri);
            mediaPlayer.setOnPreparedListener(this);
            // prepare() blocks until the source is ready. Playback starts in onPrepared, not here,
            // and any Throwable leads to a toast and finish().
            mediaPlayer.prepare();
        } catch (Throwable e) {
            e.printStackTrace();
            mediaPlayer.setDisplay(surfaceView.getHolder());
            Toast.makeText(this, "Can't play this video", Toast.LENGTH_SHORT).show();
            finish();
        }
        // The display is attached after prepare.
        mediaPlayer.setDisplay(surfaceView.getHolder());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Skipped until onPrepared has recorded a non-zero video size.
        if (videoWidth > 0 && videoHeight > 0)
            surfaceView.applyLayout(
                    ScreenUtils.getScreenWidth(this),
                    ScreenUtils.getScreenHeight(this),
                    videoWidth,
                    videoHeight,
                    resizeMode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Back has already released both; any other finish (a failed prepare, the system) has not.
        releasePlayer();
        if (controller != null) controller.abandonAudioFocus();
    }

    @Override
    public void onPause() {
        super.onPause();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        boolean screenOn;
        // isInteractive exists from API 20, and older releases use isScreenOn.
        if (Build.VERSION.SDK_INT >= 20)
            screenOn = pm.isInteractive();
        else
            screenOn = pm.isScreenOn();
        // Playback pauses only when the screen has gone off. Leaving the app with the screen on is
        // handled by surfaceDestroyed.
        if (!screenOn) {
            mediaPlayer.pause();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onPrepared(MediaPlayer mp) {
        loadingView.setVisibility(View.GONE);
        surfaceView.setVisibility(View.VISIBLE);
        completed = false;

        videoHeight = mp.getVideoHeight();
        videoWidth = mp.getVideoWidth();
        // The orientation follows the aspect ratio: 1920x1080 asks for sensor landscape, while
        // 1080x1920 or a square 720x720 gets portrait, since the test is strictly greater.
        if (videoWidth > videoHeight)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mediaPlayer.start();
        controller.onPlaybackStarted();
        // The completion listener is registered only after start.
        mediaPlayer.setOnCompletionListener(this);

        boolean from_list = false;

        // True only when launched with a non-empty playlist.
        if ((videoList != null) && (videoList.size() > 0)) {
            from_list = true;
        }


        if (from_list) {
            String luukey = videoList.get(currentIndex).get_ID() + "";

            SharedPreferences sp = getSharedPreferences("VIDEOPLAYERS", Context.MODE_PRIVATE);
            // -1 is the default when nothing is stored under "lptrack" plus the item ID.
            long lptrack = sp.getLong("lptrack" + luukey, -1);

            // The dialog needs a saved position other than -1 or 0, a duration of at least
            // 1,800,000 ms (30 minutes) and AlwaseStartTrack not set. A 20-minute video never
            // shows it, and with AlwaseStartTrack set this code does not seek.
            if ((lptrack != -1) && (lptrack != 0) && (mediaPlayer.getDuration() >= (30 * 60 * 1000)) && (!getSharedPreferences("VIDEOPLAYERS", Context.MODE_PRIVATE).getBoolean("AlwaseStartTrack", false))) {
                controller.refreshPlayback();
                showResumeDialog(lptrack);
            }
        }


        // Counts the audio-type entries. One video track and two audio tracks give 2.
        MediaPlayer.TrackInfo[] info = mediaPlayer.getTrackInfo();
        int audioTracksCount = 0;
        for (MediaPlayer.TrackInfo inf : info) {
            if (inf.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO)
                audioTracksCount++;
        }
        controller.setLanguageTrackVisible(audioTracksCount);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        completed = true;
        controller.resetPlayback();
        // With an empty playlist, playNext does nothing and completed stays true.
        playNext();
    }

    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Runs only after onPrepared has stored sizes. It lays out against the container size with
        // "Fit Screen" regardless of resizeMode, then recomputes the size limits for the new
        // dimensions.
        if (videoHeight > 0 && videoWidth > 0) {
            surfaceView.applyLayout(
                    videoContainer.getWidth(),
                    videoContainer.getHeight(),
                    mediaPlayer.getVideoWidth(),
                    mediaPlayer.getVideoHeight(),
                    "Fit Screen");
            surfaceView.computeMaxMinSizes(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        }
    }

    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            // Starting again clears the completion state reported to the controller.
            completed = false;
        }
    }

    public void pause() {
        // Pauses only when playing.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void onBackClicked() {
        // Unlike onBackPressed, this path leaves controller set, so onDestroy still abandons audio
        // focus.
        releasePlayer();
        finish();
        SplashActivity.showInterstitialIfLoaded();
    }

    public void seekTo(int pos) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(pos);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // The first surface builds the player. A surface that returns after surfaceDestroyed
        // paused playback is reattached and playback restarts.
        if (mediaPlayer == null) {
            initPlayer();
        } else {
            mediaPlayer.setDisplay(surfaceView.getHolder());
            mediaPlayer.start();
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // controller is null only after onBackPressed, and then releasePlayer finds no player.
        // Otherwise the player is kept paused for a later surfaceCreated.
        if (controller == null) releasePlayer();
        else if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Touches are never consumed here; taps reach the controller through the container's click
        // listener.
        return false;
    }

    //************************************** Audio track selection ***********************************

    public AlertDialog trackDialog;


    @SuppressLint("WrongConstant")
    public void showAudioTrackDialog() {
        int selectedTrackIndex = 0;
        // getSelectedTrack exists from API 21, and older releases assume index 1.
        if (Build.VERSION.SDK_INT >= 21)
            selectedTrackIndex = mediaPlayer.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO);
        else
            selectedTrackIndex = 1;
        trackList.clear();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // Asks the controller to refresh its playback only when the player is playing.
            controller.refreshPlayback();
        }
        MediaPlayer.TrackInfo[] info = mediaPlayer.getTrackInfo();
        int audioTrackCounter = 0;
        int selected = -1;
        for (int i = 0; i < info.length; i++) {
            MediaPlayer.TrackInfo tr = info[i];
            if (tr.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                // Maps the selected index in getTrackInfo to a position among the audio tracks.
                // With tracks [video, audio, audio] and selected index 2, selected becomes 1 and
                // the labels are "Track 1" and "Track 2".
                if (selectedTrackIndex == i) selected = audioTrackCounter;
                audioTrackCounter++;
                TrackItem ti = new TrackItem(this);
                ti.trackIndex = i;
                ti.label = "Track " + (audioTrackCounter);
                trackList.add(ti);
            }
        }
        CharSequence[] trackTitles = new CharSequence[trackList.size()];
        for (int i = 0; i < trackTitles.length; i++) {
            trackTitles[i] = trackList.get(i).label;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        builder.setTitle("Select audio track");
        // A value of -1 leaves no item checked.
        builder.setSingleChoiceItems(trackTitles, selected, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // selectTrack takes the index into getTrackInfo, which is why trackIndex stores i
                // and not the audio position.
                mediaPlayer.selectTrack(trackList.get(which).trackIndex);
                controller.updatePlayPauseIcon();
                // Uses the field because the dialog does not exist inside the builder yet, and it
                // is assigned before any click can happen.
                trackDialog.dismiss();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling asks the controller to refresh its playback only if the player is not
                // playing.
                if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                    controller.refreshPlayback();
                }
            }
        });
        trackDialog = builder.create();
        trackDialog.show();
    }

    /**
     * trackIndex indexes the full getTrackInfo array, and label is the text shown in the dialog.
     */
    public class TrackItem {
        public int trackIndex = -1;
        public String label = "";

        public TrackItem(VideoPlayerActivity activity) {
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reuses request code 101 from requestPhoneStatePermission.
        if (resultCode == RESULT_OK && requestCode == 101) onPermissionGranted();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Permisssion Denied");
                    builder.setMessage("We need 'Phone' permission for automatically video play and pause when you make phone calls. If you deny this then the video is never paused during calls.")
                            .setCancelable(false)
                            .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Asking again leads back to this handler, so the dialog can
                                    // repeat for as long as the request is denied.
                                    requestPhoneStatePermission();
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // While the controller is locked, back is ignored completely.
        if (controller != null && !controller.isLocked()) {
            if (videoList != null && currentIndex >= 0 && currentIndex < videoList.size()) {
                // Saves the position of the current entry in the same way playNext does.
                VideoUtils.savePosition(this, mediaPlayer.getCurrentPosition(), "" + videoList.get(currentIndex).get_ID());
            }
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            controller.abandonAudioFocus();
            // Clearing controller makes surfaceDestroyed call releasePlayer, which then finds no
            // player, and onDestroy skips abandoning audio focus a second time.
            controller = null;

            super.onBackPressed();
            SplashActivity.showInterstitialIfLoaded();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any playback still running when the activity resumes is paused.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @SuppressLint("WrongConstant")
    public void showResumeDialog(final long currPos) {

        // Toggling the box writes AlwaseStartTrack at once with commit, whichever button is
        // pressed later. Once it is checked, later onPrepared calls skip this dialog.
        CheckBox checkBoxTitle = new CheckBox(this);
        checkBoxTitle.setText("Use by default");
        checkBoxTitle.setTextColor(Color.WHITE);

        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_checked}  // checked
        };

        // Both states use the same grey, so the box looks the same checked or unchecked.
        int[] colors = new int[]{
                Color.parseColor("#cccccc"),
                Color.parseColor("#cccccc")
        };

        ColorStateList colorStateList = new ColorStateList(states, colors);

        // Set the color for the checkbox
        if (Build.VERSION.SDK_INT >= 21)
            checkBoxTitle.setButtonTintList(colorStateList);
        else if (checkBoxTitle instanceof TintableCompoundButton)
            ((TintableCompoundButton) checkBoxTitle).setSupportButtonTintList(colorStateList);

        checkBoxTitle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {

                    SharedPreferences sharedPreferencesuse = getSharedPreferences("VIDEOPLAYERS", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editoruse = sharedPreferencesuse.edit();
                    editoruse.putBoolean("AlwaseStartTrack", true);
                    editoruse.commit();
                } else {

                    SharedPreferences sharedPreferencesuse = getSharedPreferences("VIDEOPLAYERS", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editoruse = sharedPreferencesuse.edit();
                    editoruse.putBoolean("AlwaseStartTrack", false);
                    editoruse.commit();
                }
            }
        });

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);


        LinearLayout.LayoutParams parambars = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        parambars.weight = 1;
        parambars.gravity = Gravity.START;

        checkBoxTitle.setLayoutParams(parambars);


        // Padding values are in pixels.
        linearLayout.setPadding(55, 10, 10, 10);

        linearLayout.addView(checkBoxTitle);


        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);

        builder.setView(linearLayout);
        // Only reached from onPrepared when a playlist exists, so currentIndex is valid.
        builder.setTitle(videoList.get(currentIndex).getTitle());
        builder.setMessage("Do you wish to resume from where you stopped?");
        builder.setPositiveButton("RESUME", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // onPrepared paused playback for this dialog, and each answer resumes it; only
                // RESUME first seeks to the saved position.
                controller.seekTo(currPos);
                controller.refreshPlayback();
            }
        });
        builder.setNegativeButton("START OVER", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Start over does not seek, so playback continues from where prepare left it.
                controller.refreshPlayback();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling behaves like START OVER.
                controller.refreshPlayback();
            }
        });
        builder.show();
    }

    /**
     * The creator must set permission, requestCode and activity; a click requests that one
     * permission with that code.
     */
    public class PermissionRequestClickListener implements DialogInterface.OnClickListener {
        public String permission;
        public int requestCode;
        public VideoPlayerActivity activity;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }
}
