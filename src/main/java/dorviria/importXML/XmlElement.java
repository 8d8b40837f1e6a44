package dorviria.importXML;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An element of an XML file (a batch file of the ODBC import) or of the element structure of a
 * source file (XmlDTD): name, text, attributes and child elements. toString gives the name, so the
 * element can stand in a tree node.
 */
public class XmlElement {
    public String name = null;
    /** The element's own text, trimmed. */
    public String data = "";
    public Vector<XmlAttribute> attribute = new Vector<XmlAttribute>();
    public Vector<XmlElement> child = new Vector<XmlElement>();

    public XmlElement(String name) {
        this.name = name;
    }

    /** The element and everything below it, read from a DOM element. */
    public static XmlElement fromDom(Element e) {
        XmlElement x = new XmlElement(e.getTagName());
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++)
            x.attribute.add(new XmlAttribute(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue()));
        StringBuilder text = new StringBuilder();
        NodeList nl = e.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE)
                x.child.add(fromDom((Element) n));
            else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE)
                text.append(n.getNodeValue());
        }
        x.data = text.toString().trim();
        return x;
    }

    /** The value of the named attribute, or null. */
    public String getAttributeValue(String attrName) {
        for (XmlAttribute a : attribute) {
            // The first attribute with that name wins, and names compare case-sensitively.
            if (a.name.equals(attrName))
                return a.value;
        }
        return null;
    }

    /** The server type named by the "type" attribute; "char" without one. */
    public String getType() {
        String t = getAttributeValue("type");
        // Lower-cased so that "INTEGER" and "integer" name the same type.
        return t == null ? "char" : t.toLowerCase();
    }

    /** This element or the first one below it (depth first) with the given name, or null. */
    public XmlElement searchElement(String elementName) {
        // Depth first in child order. A deep match in an earlier branch beats a shallow match in a
        // later one.
        if (name.equals(elementName))
            return this;
        for (XmlElement c : child) {
            XmlElement found = c.searchElement(elementName);
            if (found != null)
                return found;
        }
        return null;
    }

    public String toString() {
        return name;
    }
}
