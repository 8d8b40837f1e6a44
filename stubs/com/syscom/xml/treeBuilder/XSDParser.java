// Stands in for the tools' XML schema reader: the elements and attributes a schema declares, as a tree.
package com.syscom.xml.treeBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import com.syscom.xml.node.AbstractXmlMutableTreeNode;

public class XSDParser
{
    private static final String XS = "http://www.w3.org/2001/XMLSchema";

    private final Map<String, Element> elements = new HashMap<String, Element>();
    private final Map<String, Element> types = new HashMap<String, Element>();
    private final Map<String, Element> groups = new HashMap<String, Element>();
    private String namespace, prefix;
    private boolean qualified;

    /** A hidden root holding the schema's top-level elements, each with what it may contain. */
    public static AbstractXmlMutableTreeNode getTree(String filename) throws Exception
    {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Element schema = f.newDocumentBuilder().parse(new File(filename)).getDocumentElement();
        XSDParser p = new XSDParser();
        p.namespace = schema.hasAttribute("targetNamespace") ? schema.getAttribute("targetNamespace") : null;
        p.qualified = "qualified".equals(schema.getAttribute("elementFormDefault"));
        if (p.namespace != null) {
            NamedNodeMap attrs = schema.getAttributes();
            for (int i = 0; i < attrs.getLength(); i++) {
                Node a = attrs.item(i);
                if ("xmlns".equals(a.getPrefix()) && p.namespace.equals(a.getNodeValue()))
                    p.prefix = a.getLocalName();
            }
            if (p.prefix == null)
                p.prefix = "ns";
        }
        for (Node c = schema.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c instanceof Element && XS.equals(c.getNamespaceURI())) {
                Element e = (Element) c;
                if (e.getLocalName().equals("element"))
                    p.elements.put(e.getAttribute("name"), e);
                else if (e.getLocalName().equals("complexType"))
                    p.types.put(e.getAttribute("name"), e);
                else if (e.getLocalName().equals("group") || e.getLocalName().equals("attributeGroup"))
                    p.groups.put(e.getLocalName() + ":" + e.getAttribute("name"), e);
            }
        }
        XmlTreeBuilder.XmlNode root = new XmlTreeBuilder.XmlNode(null, null, null);
        for (Element e : p.elements.values())
            p.element(root, e, true, new LinkedHashSet<Element>());
        return root;
    }

    private static String local(String qname)
    {
        return qname.substring(qname.indexOf(':') + 1);
    }

    private void element(XmlTreeBuilder.XmlNode parent, Element e, boolean top, Set<Element> path)
    {
        if (e.hasAttribute("ref")) {
            Element ref = elements.get(local(e.getAttribute("ref")));
            if (ref != null)
                element(parent, ref, true, path);
            return;
        }
        boolean inNamespace = namespace != null && (top || qualified || "qualified".equals(e.getAttribute("form")));
        String name = (inNamespace ? prefix + ":" : "") + e.getAttribute("name");
        XmlTreeBuilder.XmlNode node = XmlTreeBuilder.child(parent,
            new XmlTreeBuilder.XmlNode(name, inNamespace ? namespace : null, inNamespace ? prefix : null));
        // a type that contains itself is shown once on each path
        if (!path.add(e))
            return;
        if (e.hasAttribute("type")) {
            Element type = types.get(local(e.getAttribute("type")));
            if (type != null)
                content(node, type, path);
        }
        content(node, e, path);
        path.remove(e);
    }

    private void content(XmlTreeBuilder.XmlNode node, Element parent, Set<Element> path)
    {
        for (Node c = parent.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (!(c instanceof Element) || !XS.equals(c.getNamespaceURI()))
                continue;
            Element e = (Element) c;
            String kind = e.getLocalName();
            if (kind.equals("element")) {
                element(node, e, false, path);
            } else if (kind.equals("attribute")) {
                String name = e.hasAttribute("ref") ? local(e.getAttribute("ref")) : e.getAttribute("name");
                XmlTreeBuilder.child(node, new XmlTreeBuilder.XmlNode("@" + name, null, null));
            } else if ((kind.equals("group") || kind.equals("attributeGroup")) && e.hasAttribute("ref")) {
                Element g = groups.get(kind + ":" + local(e.getAttribute("ref")));
                if (g != null)
                    content(node, g, path);
            } else if ((kind.equals("extension") || kind.equals("restriction")) && e.hasAttribute("base")) {
                Element base = types.get(local(e.getAttribute("base")));
                if (base != null && path.add(base)) {
                    content(node, base, path);
                    path.remove(base);
                }
                content(node, e, path);
            } else if (!kind.equals("annotation")) {
                content(node, e, path);
            }
        }
    }
}
