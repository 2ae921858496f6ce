/*
 * Wraps a view so callers can get a Builder around its ViewPropertyAnimator, and the Builder
 * forwards the animator's start and end events to optional listeners. Callers set properties on
 * the animator directly and never call start.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Animates one view through its ViewPropertyAnimator, which starts by itself on the next frame.
 */
public class TransitionHelper {
    public View view;

    public TransitionHelper(View view) {
        this.view = view;
    }

    public Builder begin() {
        return new Builder(this);
    }

    /**
     * One view's animation. startListener and endListener are read when the animation starts and
     * ends, so they may be set after the animator has been configured.
     */
    public static class Builder {
        public TransitionHelper helper;
        public ViewPropertyAnimator animator;
        public AnimationStartListener startListener;
        public AnimationEndListener endListener;

        public Builder(TransitionHelper helper) {
            this.helper = helper;
            // animate() returns the view's one shared animator, so setListener here replaces any
            // listener that an earlier Builder on the same view installed.
            this.animator = helper.view.animate();
            this.animator.setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (startListener != null) {
                        startListener.onAnimationStart();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (endListener != null) {
                        endListener.onAnimationEnd();
                    }
                }
            });
        }

        // Another view's animation, which starts on the same frame as this one.
        public Builder and(View other) {
            // The returned Builder has its own listener fields, separate from this one's, and does
            // not use this Builder's helper.
            return new Builder(new TransitionHelper(other));
        }
    }
}
