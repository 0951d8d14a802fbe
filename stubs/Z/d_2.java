package Z;

import android.view.View;
import android.widget.OverScroller;

/**
 * Stand-in for androidx.customview.widget.ViewDragHelper (obfuscated name): mEdgeSize is the
 * width of the edge that starts a drag; g moves a settling view one frame and says whether it
 * still moves.
 */
public class d_2 {
    public int mEdgeSize;
    private final OverScroller scroller;
    private View settling;

    public d_2(View parent) {
        mEdgeSize = (int) (20 * parent.getResources().getDisplayMetrics().density + 0.5f);
        scroller = new OverScroller(parent.getContext());
    }

    /** Starts moving the view to (left, top). */
    public void settle(View view, int left, int top) {
        settling = view;
        // The duration is fixed at 250 ms, whereas the library derives it from distance and
        // velocity.
        scroller.startScroll(view.getLeft(), view.getTop(), left - view.getLeft(), top - view.getTop(), 250);
    }

    /** The view being dragged, which p settles. */
    public View captured;

    /** settleCapturedViewAt: starts moving the dragged view to (left, top); says whether it moves. */
    public boolean p(int left, int top) {
        // No check that a release is in progress, whereas the library throws IllegalStateException
        // outside onViewReleased.
        if (captured == null) {
            return false;
        }
        settle(captured, left, top);
        return left != captured.getLeft() || top != captured.getTop();
    }

    /** continueSettling */
    public boolean g() {
        if (settling == null) {
            return false;
        }
        boolean more = scroller.computeScrollOffset();
        settling.offsetLeftAndRight(scroller.getCurrX() - settling.getLeft());
        settling.offsetTopAndBottom(scroller.getCurrY() - settling.getTop());
        if (!more) {
            settling = null;
        }
        return more;
    }
}
