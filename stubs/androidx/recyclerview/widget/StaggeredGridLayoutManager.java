// Stand-in for androidx.recyclerview.widget.StaggeredGridLayoutManager: vertical columns, each
// item going to the column that is shortest so far.
package androidx.recyclerview.widget;

import android.view.View;
import android.view.ViewGroup;

public class StaggeredGridLayoutManager extends LinearLayoutManager {
    final int spanCount;

    /**
     * Takes no orientation and is always vertical; the library's constructor takes the span count
     * and an orientation.
     */
    public StaggeredGridLayoutManager(int spanCount) {
        super(VERTICAL);
        this.spanCount = Math.max(1, spanCount);
    }

    @Override
    int[] measure(RecyclerView rv, int widthSpec, int heightSpec) {
        int n = rv.getChildCount();
        lefts = new int[n];
        tops = new int[n];
        int padW = rv.getPaddingLeft() + rv.getPaddingRight();
        boolean known = View.MeasureSpec.getMode(widthSpec) != View.MeasureSpec.UNSPECIFIED;
        int column = known ? Math.max(0, View.MeasureSpec.getSize(widthSpec) - padW) / spanCount : 0;
        int[] heights = new int[spanCount];
        int[] columns = new int[n];
        int widest = 0;
        for (int i = 0; i < n; i++) {
            View c = rv.getChildAt(i);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) c.getLayoutParams();
            int mw = lp.leftMargin + lp.rightMargin, mh = lp.topMargin + lp.bottomMargin;
            int ws = known ? View.MeasureSpec.makeMeasureSpec(Math.max(0, column - mw), View.MeasureSpec.EXACTLY)
                    : childSpec(widthSpec, mw, lp.width, true);
            c.measure(ws, childSpec(heightSpec, mh, lp.height, true));
            widest = Math.max(widest, c.getMeasuredWidth() + mw);
            int shortest = 0;
            for (int s = 1; s < spanCount; s++) if (heights[s] < heights[shortest]) shortest = s;
            columns[i] = shortest;
            tops[i] = heights[shortest] + lp.topMargin;
            if (c.getVisibility() != View.GONE) heights[shortest] += c.getMeasuredHeight() + mh;
        }
        if (!known) column = widest;
        int tallest = 0;
        for (int h : heights) tallest = Math.max(tallest, h);
        for (int i = 0; i < n; i++) {
            lefts[i] = columns[i] * column + ((ViewGroup.MarginLayoutParams) rv.getChildAt(i).getLayoutParams()).leftMargin;
        }
        return new int[] {column * spanCount, tallest};
    }
}
