// Stands in for the tools' XML tree builder: the elements and attributes of an XML document as a tree.
package com.syscom.xml.treeBuilder;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import com.syscom.xml.node.AbstractXmlMutableTreeNode;

public class XmlTreeBuilder
{
    static class XmlNode extends AbstractXmlMutableTreeNode
    {
        XmlNode(String name, String namespace, String prefix)
        {
            super(name, namespace, prefix);
        }
    }

    /** The document's root element and, once each, the element and attribute names under it. */
    public static AbstractXmlMutableTreeNode getTree(String filename) throws Exception
    {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Element root = f.newDocumentBuilder().parse(new File(filename)).getDocumentElement();
        XmlNode node = node(root);
        add(node, root);
        return node;
    }

    private static XmlNode node(Node n)
    {
        String prefix = n.getPrefix();
        String uri = n.getNamespaceURI();
        if (uri != null && prefix == null)
            prefix = "ns";
        String local = n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
        String name = (prefix != null ? prefix + ":" : "") + local;
        if (n instanceof Attr)
            name = "@" + name;
        return new XmlNode(name, uri, prefix);
    }

    private static void add(XmlNode parent, Element e)
    {
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Node a = attrs.item(i);
            if (!"http://www.w3.org/2000/xmlns/".equals(a.getNamespaceURI()))
                child(parent, node(a));
        }
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c instanceof Element)
                add(child(parent, node(c)), (Element) c);
        }
    }

    /** The child of parent named as n: the one it has, else n, added. */
    static XmlNode child(XmlNode parent, XmlNode n)
    {
        for (int i = 0; i < parent.getChildCount(); i++) {
            XmlNode c = (XmlNode) parent.getChildAt(i);
            if (c.getUserObject().equals(n.getUserObject()))
                return c;
        }
        parent.add(n);
        return n;
    }
}
