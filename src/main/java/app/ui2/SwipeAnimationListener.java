/*
 * Slides two views outward from a central handle as the animation runs, each by up to a third of
 * the left view's width.
 */
package app.ui2;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

public final class SwipeAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final View leftView, handle, rightView;
    public final FloatEvaluator evaluator;

    public SwipeAnimationListener(View leftView, View handle, FloatEvaluator evaluator, View rightView) {
        this.leftView = leftView;
        this.handle = handle;
        this.evaluator = evaluator;
        this.rightView = rightView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        float width = leftView.getWidth();
        float x0 = handle.getLeft() - width;
        float rightX0 = handle.getRight();

        // With a width of 300 and a fraction of 0.5 the end value is -100, so the left view sits
        // 50 px left of x0 and the right view 50 px past the handle.
        float left = x0 + evaluator.evaluate(fraction, 0, (int) -width / 3);
        float right = rightX0 + evaluator.evaluate(fraction, 0, (int) width / 3);

        leftView.setX(left);
        rightView.setX(right);
    }
}
