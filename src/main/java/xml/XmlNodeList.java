/*
 * Keeps the attribute nodes of an element in order. find scans from the start and returns the
 * first node whose name equals the given one exactly, or null if there is none.
 */
package xml;

import java.util.ArrayList;

/**
 * Nodes in document order; find looks one up by name.
 */
public final class XmlNodeList extends ArrayList<XmlNode> {

    public final XmlNode find(String name) {
        for (XmlNode node : this) {
            if (node.name.equals(name)) return node;
        }
        return null;
    }
}
