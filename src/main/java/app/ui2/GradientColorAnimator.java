/*
 * Animates the two colors of a gradient background. On each frame the animator's fraction blends
 * the first color from startColor toward the fixed constant, and the second from the constant back
 * toward startColor. At fraction 0 the ends are {startColor, constant}, and at 1 they have
 * swapped.
 */
package app.ui2;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;

public final class GradientColorAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final ArgbEvaluator evaluator;
    public final int startColor;
    public final GradientDrawable background;
    
    public GradientColorAnimator(ArgbEvaluator evaluator, int startColor, GradientDrawable background) {
        this.evaluator = evaluator;
        this.startColor = startColor;
        this.background = background;
    }
    
    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        background.setColors(new int[] {
                (int) evaluator.evaluate(fraction, startColor, 0xaf56adcf),
                (int) evaluator.evaluate(fraction, 0xaf56adcf, startColor)
        });
    }
}
