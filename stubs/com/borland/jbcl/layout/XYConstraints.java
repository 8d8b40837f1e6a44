// Stands in for the GUI builder's absolute-position constraints: a component's x, y, width and height.
package com.borland.jbcl.layout;

/** A width or height of 0 or less means the component's preferred one. */
public class XYConstraints
{
    int x, y, width, height;

    public XYConstraints()
    {
        this(0, 0, 0, 0);
    }

    public XYConstraints(int x, int y, int width, int height)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
