/*
 * A HashMap whose only addition is a constructor that presizes its table.
 */
package app.station.db;

import java.util.HashMap;

/**
 * Characters mapped to the plain text that stands for them.
 */
public final class KeyTypeMap extends HashMap<Character, String> {

    public KeyTypeMap(int capacity) {
        super(capacity);
    }
}
