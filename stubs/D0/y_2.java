// Stand-in for androidx.recyclerview.widget.ItemTouchHelper.Callback (obfuscated name):
// d() = movement flags (drag directions in bits 16-23), g() = onMove, a() = clearView.
package D0;

import androidx.recyclerview.widget.RecyclerView;

public abstract class y_2 {
    public abstract int d();

    public abstract void g(RecyclerView recyclerView, q0 source, q0 target);

    /** clearView: the dragged view goes back to rest. */
    public void a(RecyclerView recyclerView, q0 holder) {
        // Resets translation only; the library's clearView also restores the elevation raised
        // during the drag.
        holder.a.setTranslationX(0);
        holder.a.setTranslationY(0);
    }

    /** onSwiped-style hook; nothing swipes here. */
    public void h(RecyclerView recyclerView, q0 holder, q0 target, int direction) {}
}
