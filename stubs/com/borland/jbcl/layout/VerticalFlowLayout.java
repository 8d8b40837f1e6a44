// Stands in for the GUI builder's vertical flow layout: components one under the other, optionally stretched.
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class VerticalFlowLayout implements LayoutManager
{
    public static final int TOP = 0;
    public static final int MIDDLE = 1;
    public static final int BOTTOM = 2;

    private final int alignment, hgap, vgap;
    /** hfill: every component as wide as the container; vfill: the last one takes the height left. */
    private final boolean hfill, vfill;

    public VerticalFlowLayout()
    {
        this(TOP, 5, 5, true, false);
    }

    public VerticalFlowLayout(int alignment)
    {
        this(alignment, 5, 5, true, false);
    }

    public VerticalFlowLayout(int alignment, int hgap, int vgap, boolean hfill, boolean vfill)
    {
        this.alignment = alignment;
        this.hgap = hgap;
        this.vgap = vgap;
        this.hfill = hfill;
        this.vfill = vfill;
    }

    public void addLayoutComponent(String name, Component comp)
    {
    }

    public void removeLayoutComponent(Component comp)
    {
    }

    private Dimension size(Container parent, boolean preferred)
    {
        Insets in = parent.getInsets();
        int w = 0, h = 0, n = 0;
        for (Component comp : parent.getComponents()) {
            if (!comp.isVisible())
                continue;
            Dimension d = preferred ? comp.getPreferredSize() : comp.getMinimumSize();
            w = Math.max(w, d.width);
            h += d.height;
            n++;
        }
        if (n > 0)
            h += (n - 1) * vgap;
        return new Dimension(w + 2 * hgap + in.left + in.right, h + 2 * vgap + in.top + in.bottom);
    }

    public Dimension preferredLayoutSize(Container parent)
    {
        return size(parent, true);
    }

    public Dimension minimumLayoutSize(Container parent)
    {
        return size(parent, false);
    }

    public void layoutContainer(Container parent)
    {
        Insets in = parent.getInsets();
        int width = parent.getWidth() - in.left - in.right - 2 * hgap;
        int height = parent.getHeight() - in.top - in.bottom - 2 * vgap;
        java.util.List<Component> visible = new java.util.ArrayList<Component>();
        int total = 0;
        for (Component comp : parent.getComponents()) {
            if (comp.isVisible()) {
                visible.add(comp);
                total += comp.getPreferredSize().height;
            }
        }
        if (!visible.isEmpty())
            total += (visible.size() - 1) * vgap;
        int y = in.top + vgap;
        if (!vfill && alignment == MIDDLE)
            y += Math.max(0, (height - total) / 2);
        else if (!vfill && alignment == BOTTOM)
            y += Math.max(0, height - total);
        for (int i = 0; i < visible.size(); i++) {
            Component comp = visible.get(i);
            Dimension d = comp.getPreferredSize();
            int w = hfill ? width : Math.min(d.width, width);
            int h = d.height;
            if (vfill && i == visible.size() - 1)
                h = Math.max(h, in.top + vgap + height - y);
            comp.setBounds(in.left + hgap, y, w, h);
            y += h + vgap;
        }
    }
}
