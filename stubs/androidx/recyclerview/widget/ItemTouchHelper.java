// Stand-in for androidx.recyclerview.widget.ItemTouchHelper: once startDrag is called, the
// RecyclerView's touch stream moves the dragged item view; crossing another item asks the callback
// to move it there (onMove), and lifting the finger ends the drag (clearView).
package androidx.recyclerview.widget;

import android.view.MotionEvent;
import android.view.View;

import D0.q0;
import D0.y_2;

/**
 * Only dragging is handled here. Swipe flags are never read, a long press never starts a drag, and
 * the list never scrolls as the item nears its edge, unlike the library's ItemTouchHelper.
 */
public class ItemTouchHelper {
    public static final int UP = 1, DOWN = 1 << 1, LEFT = 1 << 2, RIGHT = 1 << 3, START = 1 << 4, END = 1 << 5;

    final y_2 callback;
    RecyclerView recyclerView;
    q0 dragging;
    private float downX, downY;
    private int startLeft, startTop;

    public ItemTouchHelper(y_2 callback) { this.callback = callback; }

    public void attachToRecyclerView(RecyclerView rv) {
        if (recyclerView == rv) return;
        if (recyclerView != null) recyclerView.touchHelper = null;
        recyclerView = rv;
        if (rv != null) rv.touchHelper = this;
    }

    public void startDrag(q0 holder) {
        if (recyclerView == null || holder.a.getParent() != recyclerView) return;
        dragging = holder;
        startLeft = holder.a.getLeft();
        startTop = holder.a.getTop();
        if (recyclerView.getParent() != null) recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
    }

    void down(MotionEvent e) {
        downX = e.getX();
        downY = e.getY();
    }

    boolean onTouch(RecyclerView rv, MotionEvent e) {
        if (dragging == null) return false;
        View v = dragging.a;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                int drag = (callback.d() >> 16) & 0xff;
                boolean across = (drag & (LEFT | RIGHT | START | END)) != 0, along = (drag & (UP | DOWN)) != 0;
                v.setTranslationX(across ? e.getX() - downX - (v.getLeft() - startLeft) : 0);
                v.setTranslationY(along ? e.getY() - downY - (v.getTop() - startTop) : 0);
                float cx = v.getLeft() + v.getTranslationX() + v.getWidth() / 2f - rv.getScrollX();
                float cy = v.getTop() + v.getTranslationY() + v.getHeight() / 2f - rv.getScrollY();
                v.setVisibility(View.INVISIBLE);
                View under = rv.findChildViewUnder(cx, cy);
                v.setVisibility(View.VISIBLE);
                q0 target = under == null ? null : rv.getChildViewHolder(under);
                if (target != null && target != dragging && allowed(drag, under)) {
                    callback.g(rv, dragging, target);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                q0 done = dragging;
                dragging = null;
                v.setTranslationX(0);
                v.setTranslationY(0);
                callback.a(rv, done);
                return true;
            }
            default:
                return true;
        }
    }

    private boolean allowed(int drag, View target) {
        View v = dragging.a;
        if (target.getTop() > v.getTop()) return (drag & DOWN) != 0;
        if (target.getTop() < v.getTop()) return (drag & UP) != 0;
        if (target.getLeft() > v.getLeft()) return (drag & (RIGHT | END)) != 0;
        return (drag & (LEFT | START)) != 0;
    }
}
