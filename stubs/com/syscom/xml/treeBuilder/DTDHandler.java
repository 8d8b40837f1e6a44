// Stands in for the tools' DTD reader: the elements a DTD declares, each with its child elements and attributes, as a tree.
package com.syscom.xml.treeBuilder;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.syscom.xml.node.AbstractXmlMutableTreeNode;

public class DTDHandler
{
    private static final Pattern ELEMENT = Pattern.compile("<!ELEMENT\\s+([^\\s>]+)\\s+([^>]*)>");
    private static final Pattern ATTLIST = Pattern.compile("<!ATTLIST\\s+([^\\s>]+)\\s+([^>]*)>");
    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w:.-]+)\\s+(?:CDATA|ID|IDREF|IDREFS|ENTITY|ENTITIES|NMTOKEN|NMTOKENS|NOTATION\\s*\\([^)]*\\)|\\([^)]*\\))");
    private static final Pattern NAME = Pattern.compile("[\\w:.-]+");

    /**
     * A hidden root holding the elements that no other element contains (the document's
     * possible roots), each with the elements and attributes declared under it.
     */
    public static AbstractXmlMutableTreeNode getTree(String filename) throws Exception
    {
        String dtd = new String(Files.readAllBytes(Paths.get(filename)), StandardCharsets.UTF_8).replaceAll("(?s)<!--.*?-->", "");
        Map<String, List<String>> children = new LinkedHashMap<String, List<String>>();
        Map<String, List<String>> attributes = new LinkedHashMap<String, List<String>>();
        Set<String> contained = new LinkedHashSet<String>();
        Matcher m = ELEMENT.matcher(dtd);
        while (m.find()) {
            List<String> list = new ArrayList<String>();
            Matcher n = NAME.matcher(m.group(2).replaceAll("#PCDATA|EMPTY|ANY", " "));
            while (n.find())
                if (!list.contains(n.group()))
                    list.add(n.group());
            children.put(m.group(1), list);
            contained.addAll(list);
        }
        m = ATTLIST.matcher(dtd);
        while (m.find()) {
            List<String> list = attributes.get(m.group(1));
            if (list == null)
                attributes.put(m.group(1), list = new ArrayList<String>());
            Matcher a = ATTRIBUTE.matcher(m.group(2));
            while (a.find())
                list.add(a.group(1));
        }
        XmlTreeBuilder.XmlNode root = new XmlTreeBuilder.XmlNode(null, null, null);
        for (String name : children.keySet())
            if (!contained.contains(name))
                add(root, name, children, attributes, new LinkedHashSet<String>());
        if (root.getChildCount() == 0 && !children.isEmpty())
            add(root, children.keySet().iterator().next(), children, attributes, new LinkedHashSet<String>());
        return root;
    }

    private static void add(XmlTreeBuilder.XmlNode parent, String name, Map<String, List<String>> children,
        Map<String, List<String>> attributes, Set<String> path)
    {
        XmlTreeBuilder.XmlNode node = XmlTreeBuilder.child(parent, new XmlTreeBuilder.XmlNode(name, null, null));
        // an element that contains itself is shown once on each path
        if (!path.add(name))
            return;
        if (attributes.containsKey(name))
            for (String a : attributes.get(name))
                XmlTreeBuilder.child(node, new XmlTreeBuilder.XmlNode("@" + a, null, null));
        if (children.containsKey(name))
            for (String c : children.get(name))
                add(node, c, children, attributes, path);
        path.remove(name);
    }
}
