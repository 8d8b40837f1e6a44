// Stands in for the tools' XML tree node: an element or attribute of an XML document, DTD or schema, with its XPath.
package com.syscom.xml.node;

import java.util.Hashtable;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * A node named null is a hidden root that holds the top elements and takes no part in the XPath.
 * An attribute's name starts with "@".
 */
public abstract class AbstractXmlMutableTreeNode extends DefaultMutableTreeNode
{
    private final String name;
    private final String namespace;
    private final String prefix;

    /** namespace and prefix: the namespace the node's name is in (null for none). */
    protected AbstractXmlMutableTreeNode(String name, String namespace, String prefix)
    {
        super(name);
        this.name = name;
        this.namespace = namespace;
        this.prefix = prefix;
    }

    /** The path from the document root to this node, e.g. /a/p:b/@c. */
    public String getXPath()
    {
        StringBuilder path = new StringBuilder();
        for (TreeNode n : getPath()) {
            AbstractXmlMutableTreeNode x = (AbstractXmlMutableTreeNode) n;
            if (x.name != null)
                path.append('/').append(x.name);
        }
        return path.length() == 0 ? "/" : path.toString();
    }

    /** The namespaces that the path uses, namespace to prefix, or null when it uses none. */
    public Hashtable getNamespaces()
    {
        Hashtable<String, String> ns = new Hashtable<String, String>();
        for (TreeNode n : getPath()) {
            AbstractXmlMutableTreeNode x = (AbstractXmlMutableTreeNode) n;
            if (x.namespace != null && x.prefix != null)
                ns.put(x.namespace, x.prefix);
        }
        return ns.isEmpty() ? null : ns;
    }
}
