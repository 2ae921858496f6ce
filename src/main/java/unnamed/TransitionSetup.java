/*
 * Callback given the TransitionHelper whose view is about to draw.
 */
package unnamed;

/**
 * Sets up a transition once the views have been laid out (see PreDrawListener).
 */
public interface TransitionSetup {

    void apply(TransitionHelper helper);
}
