package androidx.collection;

import java.util.ArrayList;
import java.util.Iterator;

/** Stand-in for androidx.collection.ArraySet (AppCompatDelegate keeps weak references to its live delegates in one). */
public final class ArraySet<E> {
    /**
     * Unlike the library's unsynchronized hashed set, this one locks on each add, and its iterator
     * walks a copy.
     */
    final ArrayList<E> items = new ArrayList<>();

    public synchronized boolean add(E value) {
        if (items.contains(value)) {
            return false;
        }
        return items.add(value);
    }

    /** ArraySet.ElementIterator, the set's iterator: walks a snapshot of the elements. */
    public static final class ElementIterator<E> implements Iterator<E> {
        private final Iterator<E> it;

        public ElementIterator(ArraySet<E> set) {
            synchronized (set) {
                it = new ArrayList<>(set.items).iterator();
            }
        }

        @Override
        public boolean hasNext() {
            return it.hasNext();
        }

        @Override
        public E next() {
            return it.next();
        }
    }
}
