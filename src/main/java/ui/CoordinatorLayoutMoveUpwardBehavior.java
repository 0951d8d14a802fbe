/*
 * A CoordinatorLayout behavior that lifts its child above a Snackbar while one is shown and
 * animates it back to zero translation when the Snackbar is removed.
 */
package ui;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

@Keep
public final class CoordinatorLayoutMoveUpwardBehavior extends CoordinatorLayout.Behavior {
    public CoordinatorLayoutMoveUpwardBehavior() {
        super();
    }

    /**
     * The attributes are ignored. This two-argument constructor lets the behavior be named in
     * layout XML.
     */
    public CoordinatorLayoutMoveUpwardBehavior(Context context, AttributeSet attrs) {
        super();
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // Keeps the child just above the Snackbar's visible top. With a 120-pixel Snackbar at
        // translation 0, the child moves to -120, and the value rises toward 0 as the Snackbar
        // slides down. min never lets the child move below its resting place.
        child.setTranslationY(Math.min(0.0f, dependency.getTranslationY() - dependency.getHeight()));

        return true;
    }

    @Override
    public void onDependentViewRemoved(CoordinatorLayout parent, View child, View dependency) {
        final ViewPropertyAnimatorCompat vc = ViewCompat.animate(child);

        vc.translationY(0.0f); // move back to the original position

        // The animation is started on the view held by the animator's reference and skipped once
        // that view is gone.
        final View v = (View) vc.viewRef.get();

        if (v != null) {
            v.animate().start();
        }
    }
}
