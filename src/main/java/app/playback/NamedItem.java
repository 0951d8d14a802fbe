/*
 * Mutable fields are filled in while the sync compares lists. equals and hashCode use only the
 * guid in name, so items work as keys in sets and lookups.
 */
package app.playback;

/**
 * A user station as the sync compares it: its guid (name), version (index), image version (count),
 * and whether it (active) or its image (selected) changed here since the last sync. Two items are
 * the same station when their guids match.
 */
public final class NamedItem {
    public String name;
    public int index;
    public int count;
    public boolean active;
    public boolean selected;

    @Override
    public boolean equals(Object o) {
        // An item with a null name equals nothing, not even itself.
        return o instanceof NamedItem && name != null && name.equals(((NamedItem) o).name);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }

    @Override
    public String toString() {
        // Returns the guid, which may be null.
        return name;
    }
}
