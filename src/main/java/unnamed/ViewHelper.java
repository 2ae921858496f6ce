/*
 * Sets a view's vertical offset from its laid-out position, in pixels.
 */
package unnamed;

import android.view.View;

public final class ViewHelper {

    private ViewHelper() {
    }

    public static void setTranslationY(View view, float translationY) {
        view.setTranslationY(translationY);
    }
}
