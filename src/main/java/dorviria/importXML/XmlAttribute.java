/*
 * An attribute's name and value; toString returns the name, which is what lists show.
 */
package dorviria.importXML;

/**
 * An attribute of an XmlElement.
 */
public class XmlAttribute {
    public String name = null;
    public String value = null;

    public XmlAttribute(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String toString() {
        return name;
    }
}
