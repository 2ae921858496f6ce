/*
 * Interface that SwipeGestureListener calls on the controller for taps, vertical swipes and
 * horizontal swipes.
 */
package unnamed;

/**
 * What the player's gestures ask of the controller: show it, adjust brightness (type 1) or volume
 * (any other type) by a fraction of the screen height, and seek a step forward or back.
 */
public interface VideoControllerListener {

    void onRequestShow();

    void onSwipeAdjust(float fraction, int type);

    /**
     * Called once for every scroll event of a horizontal swipe.
     */
    void onHorizontalSeek(boolean forward);
}
