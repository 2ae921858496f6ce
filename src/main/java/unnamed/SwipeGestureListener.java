/*
 * Turns GestureDetector callbacks into VideoControllerListener calls; each gesture fixes its
 * direction at its first scroll and keeps it until the next finger-down.
 */
package unnamed;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gestures on the player: a tap asks to show the controls; a vertical swipe on the left half
 * adjusts brightness and on the right half volume by the swiped fraction of the screen height
 * (upwards raises); a horizontal swipe seeks forward or back. The first scroll of a gesture decides
 * whether it is vertical or horizontal.
 */
public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    public Activity activity;
    public VideoControllerListener listener;
    public boolean scrollDecided;
    public boolean horizontal;

    public SwipeGestureListener(Activity activity, VideoControllerListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        scrollDecided = false;
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        listener.onRequestShow();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (e1 == null) {
            return false;
        }
        if (!scrollDecided) {
            scrollDecided = true;
            horizontal = Math.abs(distanceX) > Math.abs(distanceY);
        }
        if (horizontal) {
            // distanceX is the previous x minus the current x, so a finger moving right gives a
            // negative value and seeks forward; this fires on every scroll event, so one swipe
            // seeks several steps.
            listener.onHorizontalSeek(distanceX < 0);
        } else {
            // Measured from the gesture's first touch, so each call carries the total travel so
            // far: on a 2000-pixel-tall screen, a finger 500 pixels above its start gives 0.25,
            // and moving down gives negative values.
            float fraction = (e1.getY() - e2.getY()) / ScreenUtils.getScreenHeight(activity);
            // Uses the integer half of the width: on a 1080-pixel screen, a touch starting at x
            // 300 sends type 1 and one starting at x 700 sends type 2.
            listener.onSwipeAdjust(fraction, e1.getX() < ScreenUtils.getScreenWidth(activity) / 2 ? 1 : 2);
        }
        return true;
    }
}
