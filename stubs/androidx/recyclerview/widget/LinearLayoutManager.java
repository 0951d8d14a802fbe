// Stand-in for androidx.recyclerview.widget.LinearLayoutManager: items in one column (vertical)
// or one row (horizontal), each measured to its own size along the list.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    int orientation;
    int[] lefts = new int[0], tops = new int[0];

    /**
     * Takes no Context, unlike the library's constructors.
     */
    public LinearLayoutManager(int orientation) { this.orientation = orientation; }

    public LinearLayoutManager(Context context) { this(VERTICAL); }

    /**
     * Only android:orientation is read from attrs; the library also reads reverseLayout and
     * stackFromEnd.
     */
    public LinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(attrs == null ? VERTICAL
                : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation", VERTICAL));
    }

    @Override
    boolean vertical() { return orientation == VERTICAL; }

    @Override
    int[] measure(RecyclerView rv, int widthSpec, int heightSpec) {
        int n = rv.getChildCount();
        lefts = new int[n];
        tops = new int[n];
        int padW = rv.getPaddingLeft() + rv.getPaddingRight(), padH = rv.getPaddingTop() + rv.getPaddingBottom();
        int along = 0, across = 0;
        for (int i = 0; i < n; i++) {
            View c = rv.getChildAt(i);
            if (c.getVisibility() == View.GONE) continue;
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) c.getLayoutParams();
            int mw = lp.leftMargin + lp.rightMargin, mh = lp.topMargin + lp.bottomMargin;
            if (vertical()) {
                c.measure(childSpec(widthSpec, padW + mw, lp.width, false), childSpec(heightSpec, padH + mh, lp.height, true));
                lefts[i] = lp.leftMargin;
                tops[i] = along + lp.topMargin;
                along += c.getMeasuredHeight() + mh;
                across = Math.max(across, c.getMeasuredWidth() + mw);
            } else {
                c.measure(childSpec(widthSpec, padW + mw, lp.width, true), childSpec(heightSpec, padH + mh, lp.height, false));
                lefts[i] = along + lp.leftMargin;
                tops[i] = lp.topMargin;
                along += c.getMeasuredWidth() + mw;
                across = Math.max(across, c.getMeasuredHeight() + mh);
            }
        }
        return vertical() ? new int[] {across, along} : new int[] {along, across};
    }

    @Override
    void place(RecyclerView rv) {
        int n = Math.min(rv.getChildCount(), lefts.length);
        for (int i = 0; i < n; i++) {
            View c = rv.getChildAt(i);
            int l = rv.getPaddingLeft() + lefts[i], t = rv.getPaddingTop() + tops[i];
            c.layout(l, t, l + c.getMeasuredWidth(), t + c.getMeasuredHeight());
        }
    }
}
