// Stands in for the GUI builder's absolute layout: each component sits where its XYConstraints put it.
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

public class XYLayout implements LayoutManager2
{
    private final int width, height;
    private final Map<Component, XYConstraints> constraints = new HashMap<Component, XYConstraints>();

    public XYLayout()
    {
        this(0, 0);
    }

    /** The layout's preferred size; 0 or less sizes the container to hold every component. */
    public XYLayout(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    public void addLayoutComponent(Component comp, Object c)
    {
        constraints.put(comp, c instanceof XYConstraints ? (XYConstraints) c : new XYConstraints());
    }

    public void addLayoutComponent(String name, Component comp)
    {
        addLayoutComponent(comp, null);
    }

    public void removeLayoutComponent(Component comp)
    {
        constraints.remove(comp);
    }

    private XYConstraints get(Component comp)
    {
        XYConstraints c = constraints.get(comp);
        return c == null ? new XYConstraints() : c;
    }

    private Dimension size(Component comp, XYConstraints c)
    {
        Dimension d = comp.getPreferredSize();
        return new Dimension(c.width > 0 ? c.width : d.width, c.height > 0 ? c.height : d.height);
    }

    public Dimension preferredLayoutSize(Container parent)
    {
        Insets in = parent.getInsets();
        int w = 0, h = 0;
        for (Component comp : parent.getComponents()) {
            if (!comp.isVisible())
                continue;
            XYConstraints c = get(comp);
            Dimension d = size(comp, c);
            w = Math.max(w, c.x + d.width);
            h = Math.max(h, c.y + d.height);
        }
        if (width > 0)
            w = width;
        if (height > 0)
            h = height;
        return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
    }

    public Dimension minimumLayoutSize(Container parent)
    {
        return preferredLayoutSize(parent);
    }

    public Dimension maximumLayoutSize(Container target)
    {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public void layoutContainer(Container parent)
    {
        Insets in = parent.getInsets();
        for (Component comp : parent.getComponents()) {
            XYConstraints c = get(comp);
            Dimension d = size(comp, c);
            comp.setBounds(in.left + c.x, in.top + c.y, d.width, d.height);
        }
    }

    public float getLayoutAlignmentX(Container target)
    {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container target)
    {
        return 0.5f;
    }

    public void invalidateLayout(Container target)
    {
    }
}
