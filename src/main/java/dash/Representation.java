/*
 * One representation of an adaptation set, built by AdaptationSet.parse; its template is null when
 * the element has none of its own.
 */
package dash;

/**
 * One Representation of a DASH adaptation set: its id and its own SegmentTemplate, if any.
 */
public final class Representation {

    public final String id;
    public final SegmentTemplate template;

    public Representation(String id, SegmentTemplate template) {
        this.id = id;
        this.template = template;
    }
}
