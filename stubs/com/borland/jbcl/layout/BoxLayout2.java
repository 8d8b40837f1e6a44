// Stands in for the GUI builder's box layout bean: a Swing BoxLayout (along the x axis) made for its container on first use.
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

import javax.swing.BoxLayout;

public class BoxLayout2 implements LayoutManager2
{
    private Container target;
    private BoxLayout box;

    private BoxLayout box(Container parent)
    {
        if (box == null || target != parent) {
            target = parent;
            box = new BoxLayout(parent, BoxLayout.X_AXIS);
        }
        return box;
    }

    public void addLayoutComponent(Component comp, Object constraints)
    {
    }

    public void addLayoutComponent(String name, Component comp)
    {
    }

    public void removeLayoutComponent(Component comp)
    {
    }

    public Dimension preferredLayoutSize(Container parent)
    {
        return box(parent).preferredLayoutSize(parent);
    }

    public Dimension minimumLayoutSize(Container parent)
    {
        return box(parent).minimumLayoutSize(parent);
    }

    public Dimension maximumLayoutSize(Container parent)
    {
        return box(parent).maximumLayoutSize(parent);
    }

    public void layoutContainer(Container parent)
    {
        box(parent).layoutContainer(parent);
    }

    public float getLayoutAlignmentX(Container parent)
    {
        return box(parent).getLayoutAlignmentX(parent);
    }

    public float getLayoutAlignmentY(Container parent)
    {
        return box(parent).getLayoutAlignmentY(parent);
    }

    public void invalidateLayout(Container parent)
    {
        box(parent).invalidateLayout(parent);
    }
}
