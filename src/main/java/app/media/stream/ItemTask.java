/*
 * Runnable that passes a ready-made segment to the owning StreamLoader's load method; every kind
 * value takes the same path.
 */
package app.media.stream;

import C2.BaseSegment;

public final class ItemTask implements Runnable {

    public final StreamLoader owner;
    public final BaseSegment item;
    public final int kind;

    public ItemTask(final StreamLoader loader, final BaseSegment item, int x) {
        kind = x;
        owner = loader;
        this.item = item;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                owner.load(item);
                break;
            case 1:
                owner.load(item);
                break;
            default:
                owner.load(item);
                break;
        }
    }
}
