// Stands in for the GUI builder's group box: a panel framed by an etched border that carries its title.
package com.borland.jbcl.control;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class GroupBox extends JPanel
{
    public GroupBox()
    {
        this("");
    }

    public GroupBox(String label)
    {
        setLabel(label);
    }

    public void setLabel(String label)
    {
        setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), label));
    }
}
