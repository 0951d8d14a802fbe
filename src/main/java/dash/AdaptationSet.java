/*
 * Parses an AdaptationSet element into its Representation children and picks the SegmentTemplate
 * that governs the set's segments, rejecting sets that cannot be played.
 */
package dash;

import java.util.ArrayList;
import java.util.List;

import xml.XmlElement;
import xml.XmlNode;

/**
 * A DASH AdaptationSet: its representations and the SegmentTemplate they use.
 */
public final class AdaptationSet {

    public final List<Representation> representations = new ArrayList<>();
    public final SegmentTemplate template;

    public AdaptationSet(SegmentTemplate template) {
        this.template = template;
    }

    /** Null when the set has no representation or no segment template. */
    public static AdaptationSet parse(XmlElement element) {
        // Only a direct child counts as the set's own template.
        XmlNode own = element.child("SegmentTemplate");
        AdaptationSet set = new AdaptationSet(own == null ? null : new SegmentTemplate(own));
        for (XmlNode node : element.children) {
            if (!node.name.equals("Representation")) continue;
            XmlNode id = node.attributes.find("id");
            XmlNode template = node.child("SegmentTemplate");
            // A missing id becomes "". A representation without its own template keeps null and
            // relies on the set or the first representation.
            set.representations.add(new Representation(id == null ? "" : id.value, template == null ? null : new SegmentTemplate(template)));
        }
        // isEmpty is tested first so that segmentTemplate never calls get(0) on an empty list.
        if (set.representations.isEmpty() || set.segmentTemplate() == null) return null;
        return set;
    }

    /** The set's own template, else that of its first representation. */
    public final SegmentTemplate segmentTemplate() {
        // Precondition: when template is null, representations must be non-empty; parse guarantees
        // this for every set it returns.
        return template != null ? template : representations.get(0).template;
    }
}
