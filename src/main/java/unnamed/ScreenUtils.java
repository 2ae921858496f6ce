/*
 * Reads the default display's metrics afresh on each call, so results follow rotation;
 * SwipeGestureListener scales swipes by these values.
 */
package unnamed;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The display's current size in pixels.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Width and height swap when the device rotates.
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }
}
