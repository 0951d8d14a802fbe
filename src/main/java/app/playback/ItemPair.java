/*
 * An immutable pair that lets one search return both an item and the item above it.
 */
package app.playback;

/** An item of a favourites tree and the item just above it (null at the top). */
public final class ItemPair {
    public final Object first;
    public final Object second;

    public ItemPair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
