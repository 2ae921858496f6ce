/*
 * Callback that TransitionHelper.Builder invokes once its view's animation has finished.
 */
package unnamed;

/**
 * Called when a TransitionHelper animation ends.
 */
public interface AnimationEndListener {

    void onAnimationEnd();
}
