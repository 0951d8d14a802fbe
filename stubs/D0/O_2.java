// Stand-in for androidx.recyclerview.widget.RecyclerView.Adapter (obfuscated name; holds the work,
// RecyclerView.Adapter points here): a() = getItemCount, c() = getItemViewType,
// g() = onBindViewHolder, h() = onCreateViewHolder, i() = onViewRecycled, a_3 = its observers.
package D0;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class O_2 {
    public final P_2 a_3 = new P_2();

    public abstract int a();

    public int c(int position) { return 0; }

    public abstract void g(q0 holder, int position);

    public abstract q0 h(ViewGroup parent, int viewType);

    public void i(q0 holder) {}

    /**
     * Unlike RecyclerView.Adapter.createViewHolder, this does not throw when the new item view
     * already has a parent.
     */
    public final q0 create(RecyclerView parent, int viewType) {
        q0 holder = h(parent, viewType);
        holder.viewType = viewType;
        return holder;
    }

    /**
     * Unlike bindViewHolder, this records only the position; it sets no stable id or bound flags
     * and passes no payloads.
     */
    public final void bind(q0 holder, int position) {
        holder.position = position;
        g(holder, position);
    }

    public final void recycled(q0 holder) { i(holder); }

    public final void notifyDataSetChanged() { a_3.b(); }

    public final void d() { notifyDataSetChanged(); }

    public final void e(int position) { notifyItemChanged(position); }

    public final void f(int position) { notifyItemRemoved(position); }

    public final void notifyItemChanged(int position) { a_3.d(position, 1, null); }

    public final void notifyItemRangeChanged(int start, int count) { a_3.d(start, count, null); }

    public final void notifyItemInserted(int position) { a_3.e(position, 1); }

    public final void notifyItemRangeInserted(int start, int count) { a_3.e(start, count); }

    public final void notifyItemRemoved(int position) { a_3.f(position, 1); }

    public final void notifyItemRangeRemoved(int start, int count) { a_3.f(start, count); }

    public final void notifyItemMoved(int from, int to) { a_3.c(from, to); }
}
