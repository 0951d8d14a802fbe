package com.google.android.material.behavior;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Stand-in for com.google.android.material.behavior.SwipeDismissBehavior: n is its drag helper,
 * o the listener told of a dismissal, q true while it asks the parent not to intercept, r the
 * swipe direction (0 to the end, 1 to the start, 2 both), s/t the drag fractions of the width
 * where fading starts and ends; e says whether a view may be swiped.
 */
public class SwipeDismissBehavior extends CoordinatorLayout.Behavior {
    /**
     * No touch handling: views never swipe away here, unlike the Material behavior.
     */
    public Z.d_2 n;
    public i3.e_2 o;
    public boolean q;
    public int r = 2;
    public float s = 0.1f;
    public float t = 0.6f;

    /** canSwipeDismissView */
    public boolean e(View view) {
        return true;
    }
}
