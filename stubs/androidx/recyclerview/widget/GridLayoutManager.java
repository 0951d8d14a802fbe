// Stand-in for androidx.recyclerview.widget.GridLayoutManager: a vertical grid of F columns (the
// span count); K (the SpanSizeLookup) gives each item its width in columns and its column.
package androidx.recyclerview.widget;

import android.view.View;
import android.view.ViewGroup;

public class GridLayoutManager extends LinearLayoutManager {
    /** Stand-in for GridLayoutManager.SpanSizeLookup: each item's width in columns and its column. */
    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);

        public int getSpanIndex(int position, int spanCount) {
            int index = 0;
            for (int p = 0; p < position; p++) {
                int size = Math.min(getSpanSize(p), spanCount);
                if (index + size > spanCount) index = 0;
                index += size;
                if (index == spanCount) index = 0;
            }
            return index + Math.min(getSpanSize(position), spanCount) > spanCount ? 0 : index;
        }
    }

    /** Stand-in for GridLayoutManager.DefaultSpanSizeLookup: one column per item. */
    public static final class DefaultSpanSizeLookup extends SpanSizeLookup {
        @Override public int getSpanSize(int position) { return 1; }
    }

    /** Left over from the library's static set-up; read and ignored by callers. */
    public static final Object P = new Object();

    /** Span count. */
    public int F;
    /** Span size lookup. */
    public SpanSizeLookup K = new DefaultSpanSizeLookup();

    /**
     * Takes no Context, unlike the library's constructor. A span count below 1 becomes 1 here,
     * where the library throws IllegalArgumentException.
     */
    public GridLayoutManager(int spanCount) {
        super(VERTICAL);
        F = Math.max(1, spanCount);
    }

    /**
     * A count below 1 is raised to 1 rather than rejected; the library's setSpanCount throws
     * IllegalArgumentException for it.
     */
    public void setSpanCount(int spanCount) {
        F = Math.max(1, spanCount);
        if (recyclerView != null) recyclerView.requestLayout();
    }

    public int getSpanCount() { return F; }

    public void x1(int spanCount) { setSpanCount(spanCount); }

    @Override
    int[] measure(RecyclerView rv, int widthSpec, int heightSpec) {
        int n = rv.getChildCount();
        lefts = new int[n];
        tops = new int[n];
        int spans = Math.max(1, F);
        int padW = rv.getPaddingLeft() + rv.getPaddingRight();
        boolean known = View.MeasureSpec.getMode(widthSpec) != View.MeasureSpec.UNSPECIFIED;
        int column = known ? Math.max(0, View.MeasureSpec.getSize(widthSpec) - padW) / spans : 0;
        int rowTop = 0, rowHeight = 0, cursor = 0, widest = 0;
        for (int i = 0; i < n; i++) {
            View c = rv.getChildAt(i);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) c.getLayoutParams();
            int size = Math.max(1, Math.min(K.getSpanSize(i), spans));
            int index = Math.max(0, Math.min(K.getSpanIndex(i, spans), spans - size));
            if (i > 0 && (index < cursor || cursor + size > spans)) {
                rowTop += rowHeight;
                rowHeight = 0;
            }
            cursor = index + size;
            int mw = lp.leftMargin + lp.rightMargin, mh = lp.topMargin + lp.bottomMargin;
            int ws = known ? View.MeasureSpec.makeMeasureSpec(Math.max(0, column * size - mw), View.MeasureSpec.EXACTLY)
                    : childSpec(widthSpec, mw, lp.width, true);
            c.measure(ws, childSpec(heightSpec, mh, lp.height, true));
            widest = Math.max(widest, (c.getMeasuredWidth() + mw) / size);
            lefts[i] = index;
            tops[i] = rowTop + lp.topMargin;
            if (c.getVisibility() != View.GONE) rowHeight = Math.max(rowHeight, c.getMeasuredHeight() + mh);
        }
        if (!known) column = widest;
        for (int i = 0; i < n; i++) {
            lefts[i] = lefts[i] * column + ((ViewGroup.MarginLayoutParams) rv.getChildAt(i).getLayoutParams()).leftMargin;
        }
        return new int[] {column * spans, rowTop + rowHeight};
    }
}
