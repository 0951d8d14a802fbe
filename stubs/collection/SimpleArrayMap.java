package collection;

import java.util.HashMap;

/** Stand-in for androidx.collection.SimpleArrayMap, over a HashMap. */
public class SimpleArrayMap {
    private final HashMap<Object, Object> map;

    public SimpleArrayMap(int capacity) {
        map = new HashMap<>(capacity);
    }

    public Object get(Object key) {
        return map.get(key);
    }

    public Object put(Object key, Object value) {
        return map.put(key, value);
    }
}
