/*
 * Runnable wrapper that calls showRateDialog on the MainActivity it holds, on whichever thread
 * runs it.
 */
package unnamed;

import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.MainActivity;

/**
 * Posted by MainActivity.onResume: shows the rate dialog.
 */
public class RateDialogRunnable implements Runnable {
    public final MainActivity activity;

    public RateDialogRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void run() {
        this.activity.showRateDialog();
    }
}
