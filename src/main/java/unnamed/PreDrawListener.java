/*
 * Defers a TransitionSetup to the first pre-draw pass after registration, when the helper's view
 * has been measured and laid out.
 */
package unnamed;

import android.view.ViewTreeObserver;

/**
 * Runs a TransitionSetup once, just before the next draw, and then removes itself.
 */
public class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public TransitionHelper helper;
    public TransitionSetup setup;

    public PreDrawListener(TransitionHelper helper, TransitionSetup setup) {
        this.helper = helper;
        this.setup = setup;
    }

    @Override
    public boolean onPreDraw() {
        // The listener is removed before setup runs, so a redraw caused by setup cannot run it
        // again; returning true lets this frame draw.
        helper.view.getViewTreeObserver().removeOnPreDrawListener(this);
        setup.apply(helper);
        return true;
    }
}
