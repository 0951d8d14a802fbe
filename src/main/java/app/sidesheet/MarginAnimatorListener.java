/*
 * Updates a view's margin on each animation frame: M2.a_2.c maps the animated fraction between
 * startMargin and 0, and the result goes with the layout params to the behavior's n.N.
 */
package app.sidesheet;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class MarginAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final SideSheetBehavior behavior;
    public final ViewGroup.MarginLayoutParams params;
    public final int startMargin;
    public final View view;

    public MarginAnimatorListener(final SideSheetBehavior behavior, final ViewGroup.MarginLayoutParams params, final int startMargin, final View view) {
        super();
        this.behavior = behavior;
        this.params = params;
        this.startMargin = startMargin;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator animator) {
        // animates the margin from startMargin down to 0
        this.behavior.n.N(this.params, M2.a_2.c(animator.getAnimatedFraction(), this.startMargin, 0));
        // Changing the layout params alone does not move the view; requestLayout makes the new
        // margin take effect.
        this.view.requestLayout();

    }
}
