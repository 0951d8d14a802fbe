package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Stand-in for androidx.viewpager.widget.ViewPager: shows one page of its adapter at a time,
 * below the decor children; a horizontal swipe moves to the next or previous page.
 */
public class ViewPager extends ViewGroup {
    private PagerAdapter adapter;
    private final ArrayList<Object> keys = new ArrayList<>();
    private int current;
    private float downX;
    private final int touchSlop;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        // Old pages are dropped without calling destroyItem on the previous adapter, which the
        // library does.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (!isDecor(getChildAt(i))) {
                removeViewAt(i);
            }
        }
        keys.clear();
        this.adapter = adapter;
        current = 0;
        if (adapter != null) {
            // Creates every page at once, unlike the library, which keeps only the current page
            // and its offscreen neighbours, one on each side by default.
            for (int i = 0; i < adapter.getCount(); i++) {
                keys.add(adapter.instantiateItem(this, i));
            }
        }
        requestLayout();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        if (adapter != null && item >= 0 && item < adapter.getCount()) {
            // Jumps straight to the page, while the library scrolls smoothly to it once the pager
            // has been laid out.
            current = item;
            requestLayout();
        }
    }

    private static boolean isDecor(View child) {
        return child.getLayoutParams() instanceof LayoutParams && ((LayoutParams) child.getLayoutParams()).isDecor;
    }

    /** The page index of a child, or -1. */
    private int pageOf(View child) {
        for (int i = 0; i < keys.size(); i++) {
            if (adapter.isViewFromObject(child, keys.get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int decorHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDecor(child)) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                decorHeight += child.getMeasuredHeight();
            }
        }
        int pageHeight = Math.max(0, height - decorHeight);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isDecor(child)) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(pageHeight, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDecor(child)) {
                // Decor children are all stacked at the top here, while the library also places
                // them at the bottom, left or right by their gravity.
                child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
                top += child.getMeasuredHeight();
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isDecor(child)) {
                int left = (pageOf(child) - current) * width;
                child.layout(left, top, left + width, top + child.getMeasuredHeight());
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            if (Math.abs(dx) > touchSlop) {
                setCurrentItem(current + (dx < 0 ? 1 : -1));
            }
        }
        return true;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p.width, p.height);
    }

    /** ViewPager.LayoutParams: isDecor keeps a child fixed above the pages. */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public boolean isDecor;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
