/*
 * Record of one media segment whose download attempt counter, starting at zero, is its only
 * mutable field.
 */
package app.media.stream;

public final class Segment {

    public final int sequence;
    public final double duration;
    public int downloadAttempts;

    public Segment(int sequence, double duration) {
        this.sequence = sequence;
        this.duration = duration;
        this.downloadAttempts = 0;
    }
}
