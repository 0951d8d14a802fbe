/*
 * Handles animator updates in one of two ways, chosen by mode. Mode 0 rotates target using owner
 * as a FloatEvaluator. Any other mode reads a view through owner's fields and invalidates that
 * view's parent so it redraws.
 */
package app.ui2;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

public final class AnimatorUpdateHandler implements ValueAnimator.AnimatorUpdateListener {

    public final int mode;
    public final Object owner;
    public final View target;

    public AnimatorUpdateHandler(Object owner, View target, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (mode != 0) {
            Object mHost = ((U.g) owner).n;
            ((View) ((app.playback.handler.N) mHost).d.getParent()).invalidate();
            return;
        }
        // FloatEvaluator maps the fraction onto -8 to 8 degrees. For example, fraction 0 gives -8,
        // 0.5 gives 0, and 1 gives 8.
        target.setRotation(((FloatEvaluator) owner).evaluate(valueAnimator.getAnimatedFraction(), -8, 8));
    }
}
