/*
 * Segment whose url is its template with every "$Number$" replaced by its number, e.g.
 * "seg-$Number$.m4s" with 7 gives "seg-7.m4s".
 */
package app.media.stream;

import C2.BaseSegment;

public final class NumberedSegment extends BaseSegment {

    public final long duration;
    public final long number;
    public final String template;

    public NumberedSegment(
            final String template,
            final String tag, final String extra,
            final long duration, final long number) {
        super(template.replace("$Number$", String.valueOf(number)), tag, extra);
        this.number = number;
        this.template = template;
        this.duration = duration;
    }

    @Override
    public final long getRetryDelay() {
        // Half the duration, in the same unit as duration.
        return duration / 2;
    }
}
