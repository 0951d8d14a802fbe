/*
 * BaseSegment that also carries a sequence number and a float duration, both fixed at
 * construction.
 */
package app.media.stream;

import C2.BaseSegment;

public final class FloatSegment extends BaseSegment {

    public final long sequence;
    public final float duration;

    public FloatSegment(final String url, final String tag, final String extra, long sequence, float duration) {
        super(url, tag, extra);
        this.sequence = sequence;
        this.duration = duration;
    }
}
