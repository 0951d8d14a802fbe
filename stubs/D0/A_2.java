// Stand-in for androidx.recyclerview.widget.ItemTouchHelper (obfuscated name; the real name holds
// the work): g() = attachToRecyclerView, r() = startDrag.
package D0;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public final class A_2 extends ItemTouchHelper {
    public A_2(y_2 callback) { super(callback); }
    public final void g(RecyclerView rv) { attachToRecyclerView(rv); }
    public final void r(q0 holder) { startDrag(holder); }
}
