/*
 * Reads a SegmentTemplate's attributes once, filling in defaults for any that are missing, and
 * keeps them as immutable values.
 */
package dash;

import xml.XmlNode;

/**
 * A DASH SegmentTemplate: the initialization and media URL templates, the segment numbering and
 * the segment duration in timescale units.
 */
public final class SegmentTemplate {

    public final String initialization;
    public final String media;
    public final long timescale;
    public final long startNumber;
    public final long segmentDuration;

    public SegmentTemplate(XmlNode node) {
        initialization = value(node, "initialization", "");
        media = value(node, "media", "");
        // A missing timescale or startNumber defaults to 1 and a missing duration to 0. Any
        // present value that is not a number makes Long.parseLong throw NumberFormatException out
        // of the constructor.
        timescale = Long.parseLong(value(node, "timescale", "1"));
        startNumber = Long.parseLong(value(node, "startNumber", "1"));
        segmentDuration = Long.parseLong(value(node, "duration", "0"));
    }

    /**
     * In timescale units: 96000 with a timescale of 48000 is a 2-second segment.
     */
    public final long duration() {
        return segmentDuration;
    }

    private static String value(XmlNode node, String name, String fallback) {
        XmlNode attribute = node.attributes.find(name);
        return attribute == null ? fallback : attribute.value;
    }
}
