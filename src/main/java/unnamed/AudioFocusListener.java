/*
 * Pauses the player controller's playback on any loss of audio focus; regaining focus does not
 * resume it.
 */
package unnamed;

import android.media.AudioManager;

import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.app_data.HDvp_VideoControllerView;

/**
 * Pauses the player when another app takes the audio focus (any AUDIOFOCUS_LOSS* value).
 */
public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public HDvp_VideoControllerView controller;

    public AudioFocusListener(HDvp_VideoControllerView controller) {
        this.controller = controller;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Loss values are negative and gains are positive; the null check covers a controller
        // whose playerControl is still null.
        if (focusChange < 0 && controller.playerControl != null) {
            controller.playerControl.pause();
            controller.updatePlayPauseIcon();
        }
    }
}
