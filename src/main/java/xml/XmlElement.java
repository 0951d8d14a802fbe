/*
 * An element node: a named XmlNode whose value stays null, with its text kept in content instead.
 */
package xml;

/**
 * An element node of a parsed XML document.
 */
public final class XmlElement extends XmlNode {

    public XmlElement(String name) {
        super(name, null);
    }
}
