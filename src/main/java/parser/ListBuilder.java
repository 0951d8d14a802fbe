/*
 * Gathers XML text piece by piece and, on build, turns it into a tree of element nodes with their
 * attributes, children and text. A stack follows the currently open elements during parsing.
 */
package parser;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayDeque;

import xml.XmlElement;
import xml.XmlNode;
import xml.XmlNodeList;

/**
 * Collects XML text and parses it into a tree of nodes; build gives the root elements.
 */
public final class ListBuilder {

    public final int capacity;
    public final StringBuilder text = new StringBuilder();

    public ListBuilder(int capacity) {
        this.capacity = capacity;
    }

    /**
     * Returns this so calls can be chained before build.
     */
    public final ListBuilder append(String part) {
        text.append(part);
        return this;
    }

    /**
     * Parses the whole collected text again on each call. Malformed XML makes the parser throw
     * XmlPullParserException.
     */
    public final XmlNodeList build() throws XmlPullParserException, IOException {
        XmlNodeList roots = new XmlNodeList();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(text.toString()));
        ArrayDeque<XmlNode> open = new ArrayDeque<>();
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                XmlElement element = new XmlElement(parser.getName());
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    // Attributes are stored as name/value nodes, which is what attributes.find
                    // looks up.
                    element.attributes.add(new XmlNode(parser.getAttributeName(i), parser.getAttributeValue(i)));
                }
                // An element opened when the stack is empty is a root. For example, "<a><b/>x</a>"
                // gives one root, a, with child b and content "x".
                if (open.isEmpty()) roots.add(element);
                else open.peek().children.add(element);
                open.push(element);
            } else if (event == XmlPullParser.END_TAG) {
                // Every end tag pops the element its start tag pushed, so the top of the stack is
                // always the innermost open element.
                open.pop();
            } else if (event == XmlPullParser.TEXT && !open.isEmpty()) {
                open.peek().content.append(parser.getText());
            }
        }
        return roots;
    }
}
