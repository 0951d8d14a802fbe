// Stand-in for androidx.recyclerview.widget.RecyclerView.AdapterDataObservable (obfuscated name):
// relays an adapter's change notices to the RecyclerViews that show it.
package D0;

import android.database.Observable;

import androidx.recyclerview.widget.RecyclerView;

public final class P_2 extends Observable<RecyclerView> {
    /** notifyChanged. */
    public final void b() {
        for (int i = mObservers.size() - 1; i >= 0; i--) mObservers.get(i).dataSetChanged();
    }

    /** notifyItemMoved. */
    public final void c(int from, int to) {
        for (int i = mObservers.size() - 1; i >= 0; i--) mObservers.get(i).itemMoved(from, to);
    }

    /** notifyItemRangeChanged(start, count, payload). */
    public final void d(int start, int count, Object payload) {
        // The payload is dropped; RecyclerView passes it on for partial rebinds.
        for (int i = mObservers.size() - 1; i >= 0; i--) mObservers.get(i).itemsChanged(start, count);
    }

    /** notifyItemRangeInserted. */
    public final void e(int start, int count) {
        for (int i = mObservers.size() - 1; i >= 0; i--) mObservers.get(i).itemsInserted(start, count);
    }

    /** notifyItemRangeRemoved. */
    public final void f(int start, int count) {
        for (int i = mObservers.size() - 1; i >= 0; i--) mObservers.get(i).itemsRemoved(start, count);
    }
}
