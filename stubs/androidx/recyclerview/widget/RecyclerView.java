// Stand-in for androidx.recyclerview.widget.RecyclerView (with its nested Adapter, ViewHolder,
// LayoutManager, LayoutParams and ItemAnimator). Every item of the adapter gets a bound holder
// whose view is a child of this view, in adapter order; the layout manager measures and places them.
package androidx.recyclerview.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import D0.O_2;
import D0.q0;

/**
 * Every adapter item gets a view that stays attached. The library creates and binds only the items
 * in view and recycles the rest as they scroll out.
 */
public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private O_2 adapter;
    private LayoutManager layout;
    private ItemAnimator animator = new DefaultItemAnimator();
    // holders.get(i) shows adapter position i; its view is child i
    final ArrayList<q0> holders = new ArrayList<>();
    private final ArrayList<ArrayList<q0>> pool = new ArrayList<>();
    private boolean binding, dirty;
    ItemTouchHelper touchHelper;

    public RecyclerView(Context context) { this(context, null); }
    public RecyclerView(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public RecyclerView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public O_2 getAdapter() { return adapter; }

    public void setAdapter(O_2 newAdapter) {
        if (adapter != null) adapter.a_3.unregisterObserver(this);
        recycleAll();
        pool.clear();
        adapter = newAdapter;
        if (adapter != null) adapter.a_3.registerObserver(this);
        dataSetChanged();
    }

    public LayoutManager getLayoutManager() { return layout; }

    public void setLayoutManager(LayoutManager manager) {
        // A manager already attached to another RecyclerView is simply taken over here; the
        // library throws IllegalArgumentException for it.
        layout = manager;
        if (manager != null) manager.recyclerView = this;
        dataSetChanged();
    }

    public ItemAnimator getItemAnimator() { return animator; }

    public void setItemAnimator(ItemAnimator itemAnimator) { animator = itemAnimator; }

    /** Scrolls so that the item at position comes first. */
    public void i0(int position) { scrollToPosition(position); }

    /**
     * Always puts the item first, as far as scrollTo's clamp allows; the library's
     * LinearLayoutManager scrolls only the least amount that makes the item visible.
     */
    public void scrollToPosition(int position) {
        if (layout != null) { layout.pendingPosition = position; requestLayout(); }
    }

    /** Describes this view for error messages. */
    public String C() {
        return " " + super.toString() + ", adapter:" + adapter + ", layout:" + layout + ", context:" + getContext();
    }

    /**
     * A view that is not a child gives null here; the library throws IllegalArgumentException for
     * a view whose parent is another view.
     */
    public q0 getChildViewHolder(View child) {
        int i = indexOfChild(child);
        return i < 0 || i >= holders.size() ? null : holders.get(i);
    }

    public q0 findViewHolderForAdapterPosition(int position) {
        return position < 0 || position >= holders.size() ? null : holders.get(position);
    }

    public View findChildViewUnder(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View c = getChildAt(i);
            // Children keep fixed positions and the whole view scrolls, so the scroll is
            // subtracted. The library moves the children instead and leaves its own scroll at
            // zero.
            float left = c.getLeft() + c.getTranslationX() - getScrollX();
            float top = c.getTop() + c.getTranslationY() - getScrollY();
            if (x >= left && x < left + c.getWidth() && y >= top && y < top + c.getHeight()) return c;
        }
        return null;
    }

    // ---- adapter changes, called by the adapter's observable ----

    public void dataSetChanged() {
        // A change reported while binding is remembered and redone later as a full rebuild. The
        // library throws IllegalStateException when notified during layout, which is when it
        // binds.
        if (binding) { dirty = true; return; }
        recycleAll();
        if (adapter == null || layout == null) return;
        binding = true;
        try {
            do {
                dirty = false;
                recycleAll();
                int n = adapter.a();
                for (int p = 0; p < n; p++) insertHolder(p);
            } while (dirty);
        } finally { binding = false; }
        requestLayout();
        invalidate();
    }

    /**
     * Holders are rebound at once, inside the notify call; the library defers binding to its next
     * layout pass.
     */
    public void itemsChanged(int start, int count) {
        if (!ready(start + count <= holders.size())) return;
        binding = true;
        try {
            for (int p = start; p < start + count; p++) {
                q0 h = holders.get(p);
                if (h.viewType != adapter.c(p)) {
                    recycle(h);
                    holders.remove(p);
                    removeViewAt(p);
                    insertHolder(p);
                } else {
                    adapter.bind(h, p);
                }
            }
        } finally { binding = false; }
        finish();
    }

    public void itemsInserted(int start, int count) {
        if (!ready(start <= holders.size())) return;
        binding = true;
        try {
            for (int p = start; p < start + count; p++) insertHolder(p);
        } finally { binding = false; }
        renumber();
        finish();
    }

    public void itemsRemoved(int start, int count) {
        if (!ready(start + count <= holders.size())) return;
        for (int i = 0; i < count; i++) {
            recycle(holders.remove(start));
            removeViewAt(start);
        }
        renumber();
        finish();
    }

    public void itemMoved(int from, int to) {
        if (!ready(from < holders.size() && to < holders.size())) return;
        q0 h = holders.remove(from);
        View v = getChildAt(from);
        removeViewAt(from);
        holders.add(to, h);
        addView(v, to);
        renumber();
        finish();
    }

    private boolean ready(boolean inRange) {
        if (adapter == null || layout == null) return false;
        if (binding || !inRange) { if (binding) dirty = true; else dataSetChanged(); return false; }
        return true;
    }

    private void finish() {
        if (dirty) dataSetChanged();
        requestLayout();
        invalidate();
    }

    private void renumber() {
        for (int i = 0; i < holders.size(); i++) holders.get(i).position = i;
    }

    private void insertHolder(int p) {
        int type = adapter.c(p);
        while (pool.size() <= type) pool.add(new ArrayList<>());
        ArrayList<q0> free = pool.get(type);
        q0 h = free.isEmpty() ? adapter.create(this, type) : free.remove(free.size() - 1);
        h.viewType = type;
        holders.add(p, h);
        View v = h.a;
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
        addView(v, p, lp == null ? generateDefaultLayoutParams() : checkLayoutParams(lp) ? lp : generateLayoutParams(lp));
        adapter.bind(h, p);
    }

    private void recycleAll() {
        while (!holders.isEmpty()) recycle(holders.remove(holders.size() - 1));
        removeAllViews();
    }

    private void recycle(q0 h) {
        h.position = -1;
        if (adapter != null) adapter.recycled(h);
        int type = Math.max(h.viewType, 0);
        while (pool.size() <= type) pool.add(new ArrayList<>());
        pool.get(type).add(h);
    }

    // ---- measuring and layout ----

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (layout == null) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
            return;
        }
        int[] size = layout.measure(this, widthSpec, heightSpec);
        setMeasuredDimension(resolveSize(size[0] + getPaddingLeft() + getPaddingRight(), widthSpec),
                resolveSize(size[1] + getPaddingTop() + getPaddingBottom(), heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layout == null) return;
        layout.place(this);
        if (layout.pendingPosition >= 0 && layout.pendingPosition < getChildCount()) {
            View c = getChildAt(layout.pendingPosition);
            scrollTo(0, 0);
            if (layout.vertical()) scrollBy(0, c.getTop() - getPaddingTop()); else scrollBy(c.getLeft() - getPaddingLeft(), 0);
            layout.pendingPosition = -1;
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        int maxX = 0, maxY = 0;
        for (int i = 0; i < getChildCount(); i++) {
            maxX = Math.max(maxX, getChildAt(i).getRight() + getPaddingRight() - getWidth());
            maxY = Math.max(maxY, getChildAt(i).getBottom() + getPaddingBottom() - getHeight());
        }
        super.scrollTo(Math.max(0, Math.min(x, maxX)), Math.max(0, Math.min(y, maxY)));
    }

    /** Adapter position of the first item in view. */
    int firstVisiblePosition() {
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (layout.vertical() ? c.getBottom() > getScrollY() : c.getRight() > getScrollX()) return i;
        }
        return 0;
    }

    // ---- dragging (ItemTouchHelper) ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (touchHelper == null) return false;
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) touchHelper.down(e);
        return touchHelper.dragging != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // A touch never scrolls the list here; only a drag by the touch helper is handled. The
        // library scrolls by drag and fling.
        if (touchHelper != null && touchHelper.onTouch(this, e)) return true;
        return super.onTouchEvent(e);
    }

    // ---- layout params ----

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Width is MATCH_PARENT unless the manager is horizontal. The library asks the layout
        // manager instead, and LinearLayoutManager gives WRAP_CONTENT both ways.
        return new LayoutParams(layout != null && !layout.vertical() ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) { return new LayoutParams(getContext(), attrs); }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) { return p instanceof LayoutParams; }

    /** RecyclerView.LayoutParams: margins around an item view. */
    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) { super(c, attrs); }
        public LayoutParams(int width, int height) { super(width, height); }
        public LayoutParams(MarginLayoutParams source) { super(source); }
        public LayoutParams(ViewGroup.LayoutParams source) { super(source); }
    }

    /** RecyclerView.Adapter under its real member names; D0.O_2 holds the work. */
    public abstract static class Adapter extends O_2 {
        public abstract int getItemCount();
        public abstract void onBindViewHolder(ViewHolder holder, int position);
        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);
        public int getItemViewType(int position) { return 0; }
        public void onViewRecycled(ViewHolder holder) {}
        @Override public final int a() { return getItemCount(); }
        @Override public final int c(int position) { return getItemViewType(position); }
        @Override public final void g(q0 holder, int position) { onBindViewHolder((ViewHolder) holder, position); }
        @Override public final q0 h(ViewGroup parent, int viewType) { return onCreateViewHolder(parent, viewType); }
        @Override public final void i(q0 holder) { onViewRecycled((ViewHolder) holder); }
    }

    /** RecyclerView.ViewHolder under its real member names; D0.q0 holds the work. */
    public abstract static class ViewHolder extends q0 {
        public final View itemView;
        public ViewHolder(View itemView) { super(itemView); this.itemView = itemView; }
    }

    /** RecyclerView.ItemAnimator: items change in place here, so it only holds its settings. */
    public abstract static class ItemAnimator {
    }

    /** RecyclerView.LayoutManager: measures the item views and places them. */
    public abstract static class LayoutManager {
        RecyclerView recyclerView;
        int pendingPosition = -1;

        abstract boolean vertical();

        /** Measures the children and returns the content width and height. */
        abstract int[] measure(RecyclerView rv, int widthSpec, int heightSpec);

        /** Lays the measured children out. */
        abstract void place(RecyclerView rv);

        public boolean supportsPredictiveItemAnimations() { return false; }

        /**
         * Saves only the first item in view, without its offset. The library's base LayoutManager
         * saves nothing, and LinearLayoutManager saves the anchor item with its offset.
         */
        public Parcelable onSaveInstanceState() {
            Bundle state = new Bundle();
            state.putInt("position", recyclerView == null ? 0 : recyclerView.firstVisiblePosition());
            return state;
        }

        public void onRestoreInstanceState(Parcelable state) {
            if (state instanceof Bundle) scrollToPosition(((Bundle) state).getInt("position"));
        }

        public void scrollToPosition(int position) {
            pendingPosition = position;
            if (recyclerView != null) recyclerView.requestLayout();
        }

        public Parcelable k0() { return onSaveInstanceState(); }

        public void j0(Parcelable state) { onRestoreInstanceState(state); }

        static int childSpec(int parentSpec, int padding, int childDimension, boolean scrolling) {
            if (scrolling && childDimension == ViewGroup.LayoutParams.MATCH_PARENT) childDimension = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (scrolling) parentSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            return getChildMeasureSpec(parentSpec, padding, childDimension);
        }
    }
}
