/*
 * Holds a position, index and size, with a mutable child list. Two chunks are equal when their
 * positions match, whatever their index, size or children.
 */
package app.model;

import java.util.ArrayList;

public final class Chunk {
    public final long position;
    public final int index;
    public final long size;
    public ArrayList children;

    public Chunk(int index, long position, long size) {
        this.position = position;
        this.index = index;
        this.size = size;

        children = new ArrayList(0);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Chunk && ((Chunk) obj).position == position;
    }
}
