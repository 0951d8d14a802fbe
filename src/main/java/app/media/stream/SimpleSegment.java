/*
 * BaseSegment subtype that adds no state of its own.
 */
package app.media.stream;

import C2.BaseSegment;

public final class SimpleSegment extends BaseSegment {

    public SimpleSegment(final String url, final String tag, final String extra) {
        super(url, tag, extra);
    }
}
