// Stand-in for androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup under renamed members
// spanSize/spanIndex; D0.u_2 holds the work.
package app.support;

public abstract class SpanLookup extends D0.u_2 {
    public abstract int spanSize(int position);
    public abstract int spanIndex(int position, int spanCount);
    @Override public final int i(int position) { return spanSize(position); }
    @Override public final int h(int position, int spanCount) { return spanIndex(position, spanCount); }
}
