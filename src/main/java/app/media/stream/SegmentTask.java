/*
 * Runnable that builds a segment from uri, tag and extra and passes it to the owner's load method.
 * kind picks the class: 0 and 2 give a TaggedSegment, 1 a SimpleSegment, and 3 or any other value
 * a BaseSegment.
 */
package app.media.stream;

import C2.BaseSegment;

public final class SegmentTask implements Runnable {

    public final StreamLoader owner;
    public final String uri;
    public final String tag;
    public final String extra;
    public final int kind;

    public SegmentTask(final StreamLoader loader, String uri, final String tag, String extra, int x) {
        kind = x;
        owner = loader;
        this.uri = uri;
        this.tag = tag;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                owner.load(new TaggedSegment(uri, tag, extra));
                break;
            case 1:
                owner.load(new SimpleSegment(uri, tag, extra));
                break;
            case 2:
                owner.load(new TaggedSegment(uri, tag, extra));
                break;
            case 3:
                owner.load(new BaseSegment(uri, tag, extra));
                break;
            default:
                owner.load(new BaseSegment(uri, tag, extra));
                break;
        }
    }
}
