package a;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Stand-in for material's SheetDelegate (obfuscated name): the geometry of a side sheet on one
 * edge, as its behavior asks for it.
 */
public abstract class a_2 {
    /** shouldHide by fling velocity */
    public abstract boolean B(float velocity);

    /** isReleasedCloseToOriginEdge */
    public abstract boolean C(View view);

    /** isSwipeSignificant */
    public abstract boolean D(float velocityX, float velocityY);

    /** shouldHide */
    public abstract boolean L(View view, float velocity);

    /** updateCoplanarSiblingAdjacentMargin */
    public abstract void N(ViewGroup.MarginLayoutParams params, int margin);

    /** updateCoplanarSiblingLayoutParams */
    public abstract void O(ViewGroup.MarginLayoutParams params, int position, int margin);

    /** getCoplanarSiblingAdjacentMargin */
    public abstract int e(ViewGroup.MarginLayoutParams params);

    /** calculateSlideOffset */
    public abstract float f(int position);

    /** getParentInnerEdge */
    public abstract int n(ViewGroup.MarginLayoutParams params);

    /** getHiddenOffset */
    public abstract int p();

    /** getExpandedOffset */
    public abstract int r();

    /** getMaxViewPositionHorizontal */
    public abstract int s();

    /** getMinViewPositionHorizontal */
    public abstract int t();

    /** getOuterEdge */
    public abstract int v(CoordinatorLayout layout);

    /** getSheetEdge */
    public abstract int w();

    /** getOuterEdge of a view */
    public abstract int u(View view);
}
