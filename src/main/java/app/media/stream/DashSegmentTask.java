/*
 * Holds one segment's URL template, headers, timing and number. When run, it builds a
 * NumberedSegment from them and passes it to owner.load.
 */
package app.media.stream;

/**
 * Loads the DASH media segment of the given number; the segment duration is given in timescale
 * units and handed on in milliseconds.
 */
public final class DashSegmentTask implements Runnable {

    public final StreamLoader owner;
    public final String template;
    public final String userAgent;
    public final String referer;
    public final long duration;
    public final long timescale;
    public final long number;

    public DashSegmentTask(StreamLoader owner, String template, String userAgent, String referer, long duration, long timescale, long number) {
        this.owner = owner;
        this.template = template;
        this.userAgent = userAgent;
        this.referer = referer;
        this.duration = duration;
        this.timescale = timescale;
        this.number = number;
    }

    @Override
    public final void run() {
        // For example, duration 96000 at timescale 48000 gives 2000 ms. The long division
        // truncates, and a zero timescale throws ArithmeticException.
        owner.load(new NumberedSegment(template, userAgent, referer, duration * 1000L / timescale, number));
    }
}
