package app.media.stream;

import C2.BaseSegment;

/**
 * Adds a timestamp and ratio to a BaseSegment; both are kept unchanged.
 */
public final class FloatSegment extends BaseSegment {

    public final long timestamp;
    public final float ratio;

    public FloatSegment(final String url, final String tag, final String extra, long timestamp, float ratio) {
        super(url, tag, extra);
        this.timestamp = timestamp;
        this.ratio = ratio;
    }
}
