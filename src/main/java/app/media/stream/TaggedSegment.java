/*
 * BaseSegment subtype that adds no state; only its type sets it apart.
 */
package app.media.stream;

import C2.BaseSegment;

public final class TaggedSegment extends BaseSegment {

    public TaggedSegment(final String url, final String tag, final String extra) {
        super(url, tag, extra);
    }
}
