package app.consent;

// Stand-in for an immutable, ordered list with no null elements (a Guava-style ImmutableList).
public class ImmutableItems<E> extends java.util.AbstractList<E> implements java.util.RandomAccess {
    private final Object[] items;

    @SafeVarargs
    public ImmutableItems(E... items) {
        for (E e : items) {
            if (e == null) {
                throw new NullPointerException("null element");
            }
        }
        this.items = items.clone();
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int index) {
        return (E) items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
