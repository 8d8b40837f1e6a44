package dorviria.importXML;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The element structure of an XML file: one XmlElement for each element name under each parent,
 * with the attributes and children that any of its occurrences has.
 */
public class XmlDTD {
    /** Name of the root element. */
    public String name = null;
    private XmlElement root = null;

    /** Reads the structure of the file; 0 on success, -1 when it is missing or not well-formed. */
    public int getSchema(String fileName) {
        try {
            // Parses the whole file into a DOM. On any failure, root and name keep their earlier
            // values.
            Element e = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new File(fileName)).getDocumentElement();
            root = new XmlElement(e.getTagName());
            merge(root, e);
            name = root.name;
            return 0;
        } catch (Exception ex) {
            return -1;
        }
    }

    private static void merge(XmlElement x, Element e) {
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            String n = attrs.item(i).getNodeName();
            // Only the first value seen for an attribute is kept; later occurrences add nothing.
            if (x.getAttributeValue(n) == null)
                x.attribute.add(new XmlAttribute(n, attrs.item(i).getNodeValue()));
        }
        NodeList nl = e.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            // Text, comments and other non-element nodes are not part of the structure.
            if (n.getNodeType() != Node.ELEMENT_NODE)
                continue;
            Element ce = (Element) n;
            XmlElement c = null;
            // Children with the same tag under one parent merge into one XmlElement. Repeated row
            // elements therefore appear once, with the union of their attributes and children.
            for (XmlElement k : x.child) {
                if (k.name.equals(ce.getTagName()))
                    c = k;
            }
            if (c == null) {
                c = new XmlElement(ce.getTagName());
                x.child.add(c);
            }
            merge(c, ce);
        }
    }

    /** The first element of the structure with the given name, or null. */
    public XmlElement searchElement(String elementName) {
        return root == null ? null : root.searchElement(elementName);
    }
}
