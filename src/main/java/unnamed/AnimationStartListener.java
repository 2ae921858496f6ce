/*
 * Callback that TransitionHelper.Builder invokes as its view's animation begins running.
 */
package unnamed;

/**
 * Called when a TransitionHelper animation starts; does nothing unless overridden.
 */
public interface AnimationStartListener {

    default void onAnimationStart() {
    }
}
