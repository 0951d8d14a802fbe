package collection;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/** Stand-in for androidx.collection.ArraySet of weak references (AppCompatDelegate's live delegates). */
public final class WeakRefList {
    final ArrayList<WeakReference<?>> items = new ArrayList<>();

    public synchronized void add(Object value) {
        for (WeakReference<?> ref : items) {
            if (ref.get() == value) {
                return;
            }
        }
        items.add(new WeakReference<>(value));
    }
}
