/*
 * Overlays playback controls on a video: a top bar with back, title and audio-track buttons, a
 * center readout for volume or brightness, and a bottom bar with play/pause, next/previous, lock,
 * resize and a seek bar. Taps go to the MediaPlayerControl or the VideoPlayerActivity. Touches go
 * through a GestureDetector with SwipeGestureListener, which calls back into onSwipeAdjust,
 * onHorizontalSeek and onRequestShow. A MessageHandler runs two messages: what=1 slides the bars
 * away 6 seconds after the last showController call, and what=2 refreshes progress on each whole
 * second while playing. The shared flags isShowing, isLocked and isSeeking gate both loops, and
 * the constructor looks up every view through setAnchorView before anything else runs.
 */
package videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.app_data;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.Formatter;
import java.util.Locale;

import unnamed.VideoUtils;
import unnamed.AnimationEndListener;
import unnamed.AnimationStartListener;
import unnamed.AudioFocusListener;
import unnamed.HideControllerListener;
import unnamed.PreDrawListener;
import unnamed.SwipeGestureListener;
import unnamed.TransitionHelper;
import unnamed.TransitionSetup;
import unnamed.VideoControllerListener;
import unnamed.ViewHelper;
import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.R;

/**
 * The view is added into the anchor by showController and holds the inflated media_controller
 * layout as its only child.
 */
@SuppressLint({"ViewConstructor"})
public class HDvp_VideoControllerView extends FrameLayout implements VideoControllerListener {
    public ImageButton backButton;
    public VideoPlayerActivity activity;
    public View controllerView;
    public RelativeLayout headLayout;
    public TextView titleView;
    public View topLayout;
    public View bottomLayout;
    public RelativeLayout centerLayout;
    public TextView volumeBrightnessText;
    public ProgressBar volumeBrightnessProgress;
    public ImageView volumeBrightnessIcon;
    public TextView infoText;
    public ImageView rotationButton;
    public ImageView pauseButton;
    public ImageView lockButton;
    public ImageView nextButton;
    public ImageView previousButton;
    public ImageView fullscreenButton;
    public SeekBar seekBar;
    public TextView totalTimeText;
    public TextView currentTimeText;
    public Formatter formatter;
    public StringBuilder formatBuilder;
    public MediaPlayerControl playerControl;
    // Set to true by showController; while true, showController skips re-adding and re-animating,
    // and the what=2 loop keeps rescheduling.
    public boolean isShowing;
    // True while a finger is on the seek bar; updateProgress then returns 0 without touching any
    // view, so the periodic refresh does not pull the thumb away from the finger.
    public boolean isSeeking;
    public AudioManager audioManager;
    // The same instance is passed to requestAudioFocus and abandonAudioFocus, so the abandon call
    // matches the earlier request.
    public AudioFocusListener audioFocusListener = new AudioFocusListener(this);
    // Left at 0 unless volume gestures are enabled, because it is read from the AudioManager only
    // in that case.
    public int maxVolume;
    public GestureDetector gestureDetector;
    public ViewGroup anchorView;
    public String videoTitle;
    public boolean isBrightnessEnabled;
    public boolean isVolumeEnabled;
    public int backIcon, lockOpenIcon, pauseIcon, playIcon;
    // Index of the mode the next resize tap applies; starting at 1 makes the first tap apply
    // "Crop", then the index cycles 2, 3, 0, 1.
    public int resizeModeIndex = 1;
    // These strings are passed to onResizeModeChanged and are also shown as the info message.
    public String resizeModes[] = {
            "Fit Screen",
            "Crop",
            "Stretch",
            "100%"
    };
    // Indexed by the same resizeModeIndex as resizeModes and set on the resize button right after
    // a mode is applied.
    public int resizeIcons[] = {R.drawable.ic_crop, R.drawable.ic_stretch, R.drawable.ic_100, R.drawable.ic_fit_screen};

    // -1 means no baseline has been read for the current swipe; onTouchEvent resets it on
    // ACTION_UP.
    public float initialBrightness = -1;
    // Same -1 sentinel for the volume baseline, reset together with the brightness one.
    public int initialVolume = -1;

    public OnClickListener backClickListener = new OnClickListener() {
        public void onClick(View view) {
            playerControl.onBackClicked();

        }
    };
    // Applies the current mode and then advances the index. With index 3, "100%" is applied and
    // the index wraps to 0; with index 0, "Fit Screen" is applied and the index becomes 1.
    public OnClickListener fullscreenClickListener = new OnClickListener() {
        public void onClick(View view) {
            if (resizeModeIndex < 4) {
                playerControl.onResizeModeChanged(resizeModes[resizeModeIndex]);
                fullscreenButton.setImageResource(resizeIcons[resizeModeIndex]);
                showInfoMessage(resizeModes[resizeModeIndex]);
            }
            if (resizeModeIndex == 3) {
                resizeModeIndex = 0;
            } else {
                resizeModeIndex++;
            }
            // Showing the controller here also restarts the 6-second hide timer, so the bars stay
            // up while the user taps through modes.
            showController();
        }
    };
    // Carries the hide (what=1) and progress (what=2) messages, which showController and the seek
    // bar listener schedule and cancel.
    public Handler controlHandler = new MessageHandler(this);
    // Used only for the info-text fade, so clearing all of its callbacks in showInfoMessage cannot
    // cancel the hide or progress messages.
    public Handler delayHandler = new Handler();
    public boolean isLocked = false;
    // The lock state only flips when the views and player control exist. While locked, the hide
    // message leaves the bars in place and onTouchEvent stops feeding gestures.
    public OnClickListener lockClickListener = new OnClickListener() {
        public void onClick(View view) {
            if (!(controllerView == null || fullscreenButton == null || playerControl == null)) {
                if (isLocked) {
                    isLocked = false;
                    setControlsLocked(false);
                } else {
                    isLocked = true;
                    setControlsLocked(true);
                }
            }

            showController();
        }
    };
    public OnClickListener nextClickListener = new OnClickListener() {
        public void onClick(View view) {
            activity.playNext();
            showController();
        }
    };
    public OnClickListener pauseClickListener = new OnClickListener() {
        public void onClick(View view) {
            HDvp_VideoControllerView.this.togglePlayPause();
            showController();
        }
    };
    public int lockIconResource;
    public OnClickListener previousClickListener = new OnClickListener() {
        public void onClick(View view) {
            activity.playPrevious();
            showController();
        }
    };
    public OnClickListener rotateClickListener = new OnClickListener() {
        public void onClick(View view) {
            if (playerControl != null) {
                playerControl.onRotate();
            }
            showController();
        }
    };
    public boolean isFastSeeking = false;
    // The bar runs from 0 to 1000 (set in setAnchorView), so a thumb position is a per-mille
    // fraction of the duration.
    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (playerControl != null && fromUser) {
                // The long cast avoids int overflow for long videos. Example: progress 250 and
                // duration 200000 ms give 50000 ms, shown as "00:50".
                int position = (int) (((long) progress) * playerControl.getDuration() / 1000L);
                playerControl.seekTo(position);
                if (currentTimeText != null) {
                    currentTimeText.setText(formatTime(position));
                }
            }
        }

        // showController queues a what=2 message, so it must run before removeMessages(2); this
        // stops the refresh loop for the whole drag.
        public void onStartTrackingTouch(SeekBar seekBar) {
            showController();
            isSeeking = true;
            controlHandler.removeMessages(2);
        }

        // The flag is cleared before updateProgress, because updateProgress returns early while
        // isSeeking is true; the final sendEmptyMessage restarts the loop.
        public void onStopTrackingTouch(SeekBar seekBar) {
            isSeeking = false;
            updateProgress();
            updatePlayPauseIcon();
            showController();
            controlHandler.sendEmptyMessage(2);
        }
    };
    public ViewConfiguration viewConfiguration;
    // Opens the activity's audio-track dialog; setLanguageTrackVisible decides whether this button
    // can be seen.
    public OnClickListener languageClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            activity.showAudioTrackDialog();
        }
    };
    public ImageView languageTrackButton;
    public boolean isPendingSeek = false;
    // Only onHorizontalSeek checks this flag; dragging the seek bar works either way.
    public boolean isSeekEnabled;

    // Positions and durations are in milliseconds, as formatTime and the seek conversions treat
    // them. updateProgress multiplies the buffer percentage by 10 to fit the 0..1000 bar.
    public interface MediaPlayerControl {

        void seekTo(int pos);

        void onResizeModeChanged(String mode);

        boolean isCompleted();

        void onRotate();

        int getDuration();

        boolean isPlaying();

        int getCurrentPosition();

        int getBufferPercentage();

        void onBackClicked();

        void start();

        void pause();

    }

    // Holds the view through a WeakReference, so queued delayed messages do not keep a strong
    // reference to it. A message is dropped if the view is gone or has no player control.
    public static class MessageHandler extends Handler {
        public final WeakReference<HDvp_VideoControllerView> viewRef;

        public MessageHandler(HDvp_VideoControllerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message message) {
            HDvp_VideoControllerView controllerView = viewRef.get();
            if (controllerView != null && controllerView.playerControl != null) {

                switch (message.what) {
                    // The bars are not hidden while locked or before an anchor is set.
                    case 1:
                        // Slide the top and bottom bars off-screen
                        if (!controllerView.isLocked && controllerView.anchorView != null) {
                            TransitionHelper topTransHelper = new TransitionHelper(controllerView.topLayout);
                            TransitionHelper.Builder topBuilder = new TransitionHelper.Builder(topTransHelper);
                            // A negative offset the height of the top bar moves it up out of view,
                            // and the positive bottom height moves the bottom bar down. Both use
                            // the same 300 ms that showController uses to slide them in.
                            float topOffset = -controllerView.topLayout.getHeight();
                            topBuilder.animator.translationY(topOffset);
                            topBuilder.animator.setDuration(300L);
                            TransitionHelper.Builder bottomBuilder = topBuilder.and(controllerView.bottomLayout);
                            float bottomOffset = controllerView.bottomLayout.getHeight();
                            bottomBuilder.animator.translationY(bottomOffset);
                            bottomBuilder.animator.setDuration(300L);
                            bottomBuilder.endListener = new HideControllerListener(controllerView);
                        }
                        return;
                    // The next tick is aligned to the next whole second of playback. For example,
                    // position 12345 gives a delay of 1000 - 345 = 655 ms. The loop stops while
                    // seeking, when hidden or when paused, and showController restarts it.
                    case 2:
                        int position = controllerView.updateProgress();
                        if (!controllerView.isSeeking && controllerView.isShowing && controllerView.playerControl.isPlaying()) {
                            sendMessageDelayed(obtainMessage(2), 1000 - (position % 1000));
                        }
                        return;
                    default:
                        return;
                }
            }
        }
    }

    // Holds construction settings with defaults. The activity must be a VideoPlayerActivity,
    // because the constructor casts it to that type.
    public static class Options {
        public boolean brightnessEnabled = true;
        public boolean volumeEnabled = true;
        public boolean seekEnabled = true;
        public ViewGroup anchor;
        public Activity activity;
        public MediaPlayerControl playerControl;
        public int backIcon = R.drawable.ic_back;
        public int lockOpenIcon = R.drawable.ic_lock_open;
        public int nextIcon = R.drawable.ic_next;
        public int pauseIcon = R.drawable.ic_pause;
        public int playIcon = R.drawable.ic_play;
        public int previousIcon = R.drawable.ic_previous;
        public int fitScreenIcon = R.drawable.ic_fit_screen;
        public int resize100Icon = R.drawable.ic_100;
        public int lockIcon = R.drawable.ic_lock;
        public String title = "";
        public SurfaceView surfaceView;

        public Options(Activity activity, MediaPlayerControl playerControl) {
            this.activity = activity;
            this.playerControl = playerControl;
        }
    }

    // Copies the options, sets the window brightness, builds the layout and then shows it.
    // setAnchorView must come before showController, which uses the bars and the anchor.
    public HDvp_VideoControllerView(Options options) {
        super(options.activity);
        activity = (VideoPlayerActivity) options.activity;
        playerControl = options.playerControl;
        videoTitle = options.title;
        isSeekEnabled = options.seekEnabled;
        isVolumeEnabled = options.volumeEnabled;
        isBrightnessEnabled = options.brightnessEnabled;
        backIcon = options.backIcon;
        pauseIcon = options.pauseIcon;
        playIcon = options.playIcon;
        lockOpenIcon = options.lockOpenIcon;
        lockIconResource = options.lockIcon;
        int fitScreenIcon = options.fitScreenIcon;
        int resize100Icon = options.resize100Icon;
        int nextIcon = options.nextIcon;
        int previousIcon = options.previousIcon;
        SurfaceView surfaceView = options.surfaceView;
        // From API 23 the write needs the write-settings grant, which a video opened from another
        // app may lack; the window brightness below does not.
        if (Build.VERSION.SDK_INT < 23 || Settings.System.canWrite(activity))
            Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);

        try {
            WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
            // Either the system brightness, scaled from 0..255 into 0..1 (128 gives about 0.502),
            // or the value from VideoUtils is applied to this window only.
            if (VideoUtils.getBrightness(getContext()) == 101.0f) {
                layoutParams.screenBrightness = ((float) Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS)) / 255.0f;
            } else {
                layoutParams.screenBrightness = VideoUtils.getBrightness(getContext());
            }
            activity.getWindow().setAttributes(layoutParams);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        setAnchorView(options.anchor);
        showController();
    }


    // Gives back the focus that setAnchorView requested, when the player goes away.
    public void abandonAudioFocus() {
        if (audioManager != null) audioManager.abandonAudioFocus(audioFocusListener);
    }

    // Swaps the player the controls act on and refreshes the play/pause icon right away.
    public void setMediaPlayerControlListener(MediaPlayerControl mediaPlayerControl) {
        this.playerControl = mediaPlayerControl;
        updatePlayPauseIcon();
    }

    // The new title appears on the next updateProgress, which sets the title text each time it
    // runs.
    public void setVideoTitle(String title) {
        this.videoTitle = title;
    }


    // removeAllViews first means a repeat call replaces the layout rather than stacking a second
    // one. Click listeners are attached only to the views that were found.
    private void setAnchorView(ViewGroup viewGroup) {
        this.anchorView = viewGroup;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        removeAllViews();
        this.controllerView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.media_controller, null);
        this.topLayout = this.controllerView.findViewById(R.id.layout_top);
        headLayout = (RelativeLayout) this.controllerView.findViewById(R.id.layout_head);
        this.backButton = (ImageButton) this.controllerView.findViewById(R.id.top_back);
        backButton.setImageResource(this.backIcon);
        if (this.backButton != null) {
            this.backButton.requestFocus();
            this.backButton.setOnClickListener(this.backClickListener);
        }
        this.titleView = (TextView) this.controllerView.findViewById(R.id.top_title);
        centerLayout = (RelativeLayout) this.controllerView.findViewById(R.id.layout_center);
        // The center readout stays hidden until a volume or brightness swipe shows it.
        centerLayout.setVisibility(View.GONE);
        volumeBrightnessText = (TextView) this.controllerView.findViewById(R.id.tv_volume_brightness);
        volumeBrightnessProgress = (ProgressBar) this.controllerView.findViewById(R.id.prg_volume_brightness);
        volumeBrightnessIcon = (ImageView) this.controllerView.findViewById(R.id.iv_volume_brightness);
        this.infoText = (TextView) this.controllerView.findViewById(R.id.tv_info);
        this.rotationButton = (ImageView) this.controllerView.findViewById(R.id.ib_rotation);
        this.bottomLayout = this.controllerView.findViewById(R.id.layout_bottom);
        this.pauseButton = (ImageView) this.controllerView.findViewById(R.id.bottom_pause);
        this.lockButton = (ImageView) this.controllerView.findViewById(R.id.bottom_lock);
        this.nextButton = (ImageView) this.controllerView.findViewById(R.id.bottom_next);
        this.previousButton = (ImageView) this.controllerView.findViewById(R.id.bottom_previous);
        this.fullscreenButton = (ImageView) this.controllerView.findViewById(R.id.bottom_fullscreen);
        this.seekBar = (SeekBar) this.controllerView.findViewById(R.id.bottom_seekbar);
        languageTrackButton = (ImageView) this.controllerView.findViewById(R.id.top_languageTrack);
        languageTrackButton.setOnClickListener(this.languageClickListener);
        viewConfiguration = ViewConfiguration.get(activity);
        viewConfiguration.getScaledTouchSlop();
        if (rotationButton != null) {
            rotationButton.setOnClickListener(this.rotateClickListener);
        }
        if (pauseButton != null) {
            pauseButton.setOnClickListener(this.pauseClickListener);
        }
        if (nextButton != null) {
            nextButton.setOnClickListener(this.nextClickListener);
        }
        if (previousButton != null) {
            previousButton.setOnClickListener(this.previousClickListener);
        }
        if (lockButton != null) {
            lockButton.setOnClickListener(this.lockClickListener);
        }
        if (this.fullscreenButton != null) {
            this.fullscreenButton.setOnClickListener(this.fullscreenClickListener);
        }
        if (this.seekBar != null) {
            this.seekBar.setOnSeekBarChangeListener(this.seekBarListener);
            // The bar works in per-mille, which matches the 1000 used in updateProgress and the
            // seek listener.
            this.seekBar.setMax(1000);
        }
        this.totalTimeText = (TextView) this.controllerView.findViewById(R.id.bottom_time);
        this.currentTimeText = (TextView) this.controllerView.findViewById(R.id.bottom_time_current);
        this.formatBuilder = new StringBuilder();
        // formatter writes into formatBuilder, which formatTime empties before each use.
        this.formatter = new Formatter(formatBuilder, Locale.getDefault());
        ((KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode();
        addView(this.controllerView, layoutParams);
        if (isVolumeEnabled) {
            this.audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            // The same stream is read and set during volume swipes.
            this.maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            this.audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        // Created last; onTouchEvent checks it for null, so touches that arrive before this line
        // are ignored.
        this.gestureDetector = new GestureDetector(activity, new SwipeGestureListener(activity, this));
    }

    // Locking makes the bottom controls INVISIBLE so the bar keeps its height, and it hides the
    // rotation button and head bar. The lock button stays visible with the locked icon so the user
    // can unlock. Unlocking restores them all and the bottom background.
    @SuppressLint("WrongConstant")
    public final void setControlsLocked(boolean locked) {
        if (locked) {
            bottomLayout.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
            lockButton.setImageResource(lockIconResource);
            pauseButton.setVisibility(View.INVISIBLE);
            fullscreenButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
            previousButton.setVisibility(View.INVISIBLE);
            seekBar.setVisibility(View.INVISIBLE);
            currentTimeText.setVisibility(View.INVISIBLE);
            totalTimeText.setVisibility(View.INVISIBLE);
            rotationButton.setVisibility(View.GONE);
            headLayout.setVisibility(View.INVISIBLE);
            return;
        }
        this.activity.surfaceView.setClickable(true);
        bottomLayout.setBackgroundColor(getResources().getColor(R.color.colorCyprus));
        lockButton.setImageResource(lockOpenIcon);
        pauseButton.setVisibility(View.VISIBLE);
        fullscreenButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        previousButton.setVisibility(View.VISIBLE);
        seekBar.setVisibility(View.VISIBLE);
        currentTimeText.setVisibility(View.VISIBLE);
        totalTimeText.setVisibility(View.VISIBLE);
        rotationButton.setVisibility(View.VISIBLE);
        headLayout.setVisibility(View.VISIBLE);
    }

    // Moves the seek bar and player back to the start and shows the play icon; it does not call
    // pause itself.
    public void resetPlayback() {
        this.seekBar.setProgress(0);
        this.pauseButton.setImageResource(this.playIcon);
        this.playerControl.seekTo(0);
    }

    // Returns the current position in ms for the what=2 tick to align on, or 0 when there is no
    // player or a drag is in progress.
    public final int updateProgress() {
        if (playerControl == null || isSeeking) {
            return 0;
        }
        int currentPosition = this.playerControl.getCurrentPosition();
        int duration = this.playerControl.getDuration();
        if (seekBar != null) {
            if (duration > 0) {
                // Example: 30000 ms of 120000 ms gives a progress of 250. The long math avoids
                // overflow, and a duration of 0 or less leaves the bar where it was.
                seekBar.setProgress((int) ((((long) currentPosition) * 1000) / ((long) duration)));
            }
            // A buffer of 40 percent becomes a secondary progress of 400 out of 1000.
            this.seekBar.setSecondaryProgress(this.playerControl.getBufferPercentage() * 10);
        }
        if (totalTimeText != null) {
            totalTimeText.setText(formatTime(duration));
        }
        if (currentTimeText != null) {
            this.currentTimeText.setText(formatTime(currentPosition));
            // Once playback has completed, the current-time label shows the full duration, so both
            // labels match.
            if (playerControl.isCompleted()) {
                this.currentTimeText.setText(formatTime(duration));
            }
        }
        this.titleView.setText(videoTitle);
        return currentPosition;
    }

    // The first call after hiding adds this view to the anchor when the anchor holds exactly 2
    // children, and it slides the bars in. Every call refreshes progress, restarts the 6-second
    // hide timer, updates the icon and kicks the progress loop.
    @SuppressLint("WrongConstant")
    public final void showController() {
        if (!isShowing && anchorView != null) {
            isShowing = true;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            if (anchorView.getChildCount() == 2) {
                anchorView.addView(this, layoutParams);
            }
            TransitionHelper topTransHelper = new TransitionHelper(this.topLayout);
            // Before the next draw, move the bars off-screen and slide them back in
            final TransitionSetup setup = new TransitionSetup() {
                @Override
                public void apply(TransitionHelper helper) {
                    TransitionHelper.Builder topBuilder = helper.begin();
                    float topOffset = -topLayout.getHeight();
                    View topView = topBuilder.helper.view;
                    if (topView != null) {
                        ViewHelper.setTranslationY(topView, topOffset);
                    }
                    topBuilder.animator.translationY(0f);
                    topBuilder.animator.setDuration(300L);
                    TransitionHelper.Builder bottomBuilder = topBuilder.and(bottomLayout);
                    float bottomOffset = bottomLayout.getHeight();
                    View bottomView = bottomBuilder.helper.view;
                    if (bottomView != null) {
                        ViewHelper.setTranslationY(bottomView, bottomOffset);
                    }
                    bottomBuilder.animator.translationY(0f);
                    bottomBuilder.animator.setDuration(300L);
                    bottomBuilder.startListener = new AnimationStartListener() {};
                }
            };

            topTransHelper.view.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(topTransHelper, setup));
        }
        updateProgress();
        if (pauseButton != null) {
            this.pauseButton.requestFocus();
        }
        // Removing earlier hide messages before sending the new one leaves a single pending hide,
        // 6 seconds from this call.
        Message sMsg = controlHandler.obtainMessage(1);
        controlHandler.removeMessages(1);
        controlHandler.sendMessageDelayed(sMsg, 6000);
        updatePlayPauseIcon();
        controlHandler.sendEmptyMessage(2);

    }

    // Called once the player has started: shows the bars with the pause icon and the progress loop.
    public void onPlaybackStarted() {
        showController();
    }

    // Behaves as a toggle. If the bars are already up, the hide is moved to 100 ms from now;
    // otherwise they are shown. onRequestShow routes gesture requests here.
    public void showControllerDelayed() {
        if (isShowing()) {
            Message obtainMessage = controlHandler.obtainMessage(1);
            controlHandler.removeMessages(1);
            controlHandler.sendMessageDelayed(obtainMessage, 100);
        } else {
            showController();
        }
    }


    // Shows the pause icon while the player reports playing and the play icon otherwise; it does
    // nothing until the views and player exist.
    public void updatePlayPauseIcon() {
        if (controllerView != null && pauseButton != null && playerControl != null) {
            if (playerControl.isPlaying()) {
                pauseButton.setImageResource(pauseIcon);
            } else {
                pauseButton.setImageResource(playIcon);
            }
        }
    }

    // Always returning true keeps later events of the gesture coming to this view, which the
    // GestureDetector needs to see scrolls. When locked, only the ACTION_UP reset runs.
    @Override
    @SuppressLint("WrongConstant")
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Clearing both baselines makes the next swipe re-read the current brightness and volume,
        // and the overlay is hidden when the finger lifts.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            this.initialVolume = -1;
            this.initialBrightness = -1.0f;
            this.centerLayout.setVisibility(View.GONE);
        }
        if (!isLocked && this.gestureDetector != null) {
            this.gestureDetector.onTouchEvent(motionEvent);
        }
        return true;
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (this.pauseButton != null) {
            this.pauseButton.setEnabled(enabled);
        }
        if (this.seekBar != null) {
            this.seekBar.setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }

    @Override
    public void onRequestShow() {
        showControllerDelayed();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onSwipeAdjust(float fraction, int swipeType) {
        if (swipeType == 1) {
            if (isBrightnessEnabled) {
                volumeBrightnessIcon.setImageResource(R.drawable.ic_brightness);
                if (this.initialBrightness == -1.0f) {
                    this.initialBrightness = activity.getWindow().getAttributes().screenBrightness;
                    // The window attribute can be negative (-1 means "follow the system"), so a
                    // baseline that low is raised to 0.01 before the fraction is added.
                    if (this.initialBrightness <= 0.01f) {
                        this.initialBrightness = 0.01f;
                    }
                }
                this.centerLayout.setVisibility(View.VISIBLE);
                WindowManager.LayoutParams attributes = this.activity.getWindow().getAttributes();
                // Example: baseline 0.5 and fraction 0.3 give 0.8, shown as 80%. Results are
                // clamped to 0.01..1, so a swipe never drives the window brightness to zero.
                attributes.screenBrightness = this.initialBrightness + fraction;
                if (attributes.screenBrightness >= 1.0f) {
                    attributes.screenBrightness = 1.0f;
                } else if (attributes.screenBrightness <= 0.01f) {
                    attributes.screenBrightness = 0.01f;
                }
                activity.getWindow().setAttributes(attributes);
                volumeBrightnessProgress.setProgress((int) (attributes.screenBrightness * 100.0f));
                volumeBrightnessText.setText(MessageFormat.format("{0}%", volumeBrightnessProgress.getProgress()));
                // This stores the brightness just applied, which a reopened player restores.
                SharedPreferences.Editor editor = VideoUtils.getPreferences(getContext()).edit();
                editor.putFloat("brightness11", attributes.screenBrightness);
                // commit writes synchronously on every swipe step.
                editor.commit();
            }
        } else if (isVolumeEnabled) {
            volumeBrightnessIcon.setImageResource(R.drawable.ic_volume);
            centerLayout.setVisibility(View.VISIBLE);
            if (initialVolume == -1) {
                initialVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (initialVolume < 0) {
                    initialVolume = 0;
                }
            }
            // The swipe fraction is scaled to volume steps and added to the baseline, then clamped
            // to 0..maxVolume. For example, with max 15, fraction 0.2 and baseline 7, the volume
            // becomes 10, shown as 66%. maxVolume is set only when volume is enabled, which is
            // also the only case that reaches this branch.
            int volume = ((int) (((float) maxVolume) * fraction)) + initialVolume;
            if (volume > maxVolume) {
                volume = maxVolume;
            }
            if (volume < 0) {
                volume = 0;
            }
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            // Integer division turns the step into a percentage. For example, 10 of 15 gives 66.
            volumeBrightnessProgress.setProgress((volume * 100) / maxVolume);
            volumeBrightnessText.setText(MessageFormat.format("{0}%", volumeBrightnessProgress.getProgress()));
        }
    }

    // Flips play/pause and then shows the controller, which also restarts the hide timer and the
    // progress loop.
    public void refreshPlayback() {
        togglePlayPause();
        showController();
        updatePlayPauseIcon();
    }

    // Starts or pauses based on what the player reports now, then updates the icon to match.
    public final void togglePlayPause() {
        if (playerControl != null) {
            if (playerControl.isPlaying()) {
                playerControl.pause();

            } else {
                playerControl.start();
            }
            updatePlayPauseIcon();
        }
    }

    public void fastForward() {
        if (playerControl != null) {
            this.isFastSeeking = true;
            // Skips 800 ms ahead and keeps the play state.
            int currentPosition = (int) (playerControl.getCurrentPosition() + 800L);
            // showController refreshes the labels from the player first; the target time is
            // written after it, so the label shows the requested position even if the player has
            // not reached it yet.
            playerControl.seekTo(currentPosition);
            showController();
            if (this.currentTimeText != null) {
                this.currentTimeText.setText(formatTime(currentPosition));
            }
        }
    }

    public boolean isLocked() {
        return this.isLocked;
    }

    public boolean isShowing() {
        return this.isShowing;
    }


    // Both values are in milliseconds and are passed to VideoUtils.formatMillis as decimal
    // strings, giving "current / total".
    public final String formatFraction(int current, int total) {
        return VideoUtils.formatMillis("" + current) + " / " + VideoUtils.formatMillis("" + total);
    }

    // Each call cancels any pending fade, so a message repeated within 500 ms stays fully visible.
    // After 500 ms the text fades over 200 ms and is then removed from layout.
    @SuppressLint("WrongConstant")
    public void showInfoMessage(String message) {
        this.infoText.setVisibility(View.VISIBLE);
        this.infoText.setAlpha(1.0f);
        this.infoText.setText(message);
        this.delayHandler.removeCallbacksAndMessages(null);
        this.delayHandler.postDelayed(new Runnable() {
            public void run() {
                TransitionHelper infoTransHelper = new TransitionHelper(infoText);
                TransitionHelper.Builder infoBuilder = new TransitionHelper.Builder(infoTransHelper);
                infoBuilder.animator.alpha(0f);
                infoBuilder.animator.setDuration(200L);
                infoBuilder.endListener = new AnimationEndListener() {
                    @Override
                    @SuppressLint("WrongConstant")
                    public void onAnimationEnd() {
                        infoText.setVisibility(View.GONE);
                    }
                };
            }
        }, 500);
    }

    // Example: 3725000 ms gives hour 1, minute 2, second 5, so "1:02:05"; 65000 ms gives "01:05".
    // The Formatter appends to formatBuilder, so setLength(0) keeps earlier results out of the new
    // text.
    public final String formatTime(int time) {
        int second = (time / 1000) % 60;
        int minute = (time / (1000 * 60)) % 60;
        int hour = (time / (1000 * 60 * 60));
        this.formatBuilder.setLength(0);

        if (hour > 0) {
            return this.formatter.format("%d:%02d:%02d", hour, minute, second).toString();
        } else {
            return this.formatter.format("%02d:%02d", minute, second).toString();
        }
    }

    // The long time is cast to int before seeking, then the controller is shown.
    public void seekTo(long time) {
        playerControl.seekTo((int) time);
        showController();
    }

    @SuppressLint("WrongConstant")
    public void setLanguageTrackVisible(int audioTracksCount) {
        if (audioTracksCount > 1) {
            languageTrackButton.setVisibility(View.VISIBLE);
        } else {
            languageTrackButton.setVisibility(View.GONE);
        }
    }

    // Each call moves the playhead 800 ms forward or back, refreshes the bar and shows "current /
    // total" as the info message. Nothing happens when seek gestures are disabled or there is no
    // player.
    @Override
    public void onHorizontalSeek(boolean forward) {
        if (!isSeekEnabled) return;
        if (forward) {
            if (playerControl != null) {
                int progress = 800;
                this.isFastSeeking = true;
                int currentPosition = (int) (playerControl.getCurrentPosition() + (long) progress);
                playerControl.seekTo(currentPosition);
                updateProgress();
                showInfoMessage(formatFraction(currentPosition, playerControl.getDuration()));
                if (isShowing() && !isFastSeeking) {
                    showController();
                }
            }
        } else {
            if (playerControl != null) {
                isFastSeeking = true;
                int progress = 800;
                // Near the start this target can be below zero; it is passed to seekTo unchanged.
                int currentPosition = (int) (playerControl.getCurrentPosition() - (long) progress);
                playerControl.seekTo(currentPosition);
                updateProgress();
                showInfoMessage(formatFraction(currentPosition, playerControl.getDuration()));
                if (isShowing() && !isFastSeeking) {
                    showController();
                }
            }
        }

    }
}
