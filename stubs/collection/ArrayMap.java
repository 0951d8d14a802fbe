package collection;

/** Stand-in for androidx.collection.ArrayMap. */
public class ArrayMap extends SimpleArrayMap {
    public ArrayMap(int capacity) {
        super(capacity);
    }
}
