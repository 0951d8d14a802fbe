/*
 * Models a parsed XML tree. Element nodes keep their attributes in an XmlNodeList, their child
 * elements in document order, and the text gathered so far in a StringBuilder that a parser
 * appends to. Attribute nodes use only name and value. Lookups are linear scans that return the
 * first match by exact name.
 */
package xml;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a parsed XML document: an element (with its attributes, children and text) or one
 * attribute (its name and value).
 */
public class XmlNode {

    public final String name;
    public final String value;
    public final XmlNodeList attributes = new XmlNodeList();
    public final List<XmlNode> children = new ArrayList<>();
    public final StringBuilder content = new StringBuilder();

    public XmlNode(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /** The first child element with this name, or null. */
    public final XmlNode child(String name) {
        for (XmlNode node : children) {
            // Comparison is exact and case-sensitive, and every child must have a non-null name.
            // With two children of the same name, the earlier one wins.
            if (node.name.equals(name)) return node;
        }
        return null;
    }

    public final String text() {
        // Leading and trailing whitespace, such as indentation between tags, is removed. A node
        // with no text gives an empty string.
        return content.toString().trim();
    }
}
