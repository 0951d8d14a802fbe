/*
 * Immutable entry. Equality uses only kind, path and the ids array compared element by element, so
 * title and number are ignored.
 */
package app.model;

import java.util.Objects;

public final class Entry {
    public final String title;
    public final Integer number;
    public final int kind;
    public final String path;
    public final int[] ids;

    public Entry(String title, Integer number, int kind, String path, int[] ids) {
        this.title = title;
        this.number = number;
        this.kind = kind;
        this.path = path;
        this.ids = ids;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Entry) {
            Entry a = (Entry) obj;
            if (kind == a.kind && Objects.equals(path, a.path)) {
                // Two null ids arrays count as equal. A null array against a non-null one never
                // matches, and neither do arrays of different length.
                if (ids != null || a.ids != null) {
                    if (ids == null || a.ids == null || ids.length != a.ids.length) {
                        return false;
                    }
                    for (int i = 0; i < ids.length; i++) {
                        if (ids[i] != a.ids[i]) {
                            return false;
                        }
                    }
                }

                return true;
            }
        }
        return false;
    }
}
