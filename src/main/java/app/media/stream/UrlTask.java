/*
 * Runnable that builds a BaseSegment from the owner's mediaUrl, read when run executes, plus first
 * and second, then passes it to the owner's load method; every kind value does the same.
 */
package app.media.stream;

import C2.BaseSegment;

public final class UrlTask implements Runnable {

    public final StreamLoader owner;
    public final String first;
    public final String second;
    public final int kind;

    public UrlTask(final StreamLoader loader, final String first, final String second, int x) {
        kind = x;
        owner = loader;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                owner.load(new BaseSegment(owner.mediaUrl, first, second));
                break;
            default:
                owner.load(new BaseSegment(owner.mediaUrl, first, second));
                break;
        }
    }
}
