/*
 * Runs after the hide animation: it detaches the controller view from its anchor, clears its
 * showing flag and drops one kind of queued handler message.
 */
package unnamed;

import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.app_data.HDvp_VideoControllerView;

/**
 * Once the bars have slid out, takes the controller off its anchor and marks it hidden, which also
 * ends the progress loop.
 */
public class HideControllerListener implements AnimationEndListener {
    public HDvp_VideoControllerView controller;

    public HideControllerListener(HDvp_VideoControllerView controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationEnd() {
        // Skips the removal when the controller has no anchor, but still updates the flag and the
        // handler.
        if (controller.anchorView != null) {
            controller.anchorView.removeView(controller);
        }
        controller.isShowing = false;
        controller.controlHandler.removeMessages(2);
    }
}
