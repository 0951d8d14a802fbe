package collection;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/** Stand-in for the iterator of androidx.collection.ArraySet: walks a snapshot of the references. */
public final class WeakRefIterator implements Iterator<WeakReference<?>> {
    private final Iterator<WeakReference<?>> it;

    public WeakRefIterator(WeakRefList list) {
        synchronized (list) {
            it = new ArrayList<>(list.items).iterator();
        }
    }

    @Override
    public boolean hasNext() {
        return it.hasNext();
    }

    @Override
    public WeakReference<?> next() {
        return it.next();
    }
}
