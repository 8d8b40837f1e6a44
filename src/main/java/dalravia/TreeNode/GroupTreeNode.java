/*
 * Defines a tree node for one user group, identified only by its name. It shows a GroupInfo pane
 * and the list popup menu through the base class, and a search matches it by name.
 */
package dalravia.TreeNode;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.Group.GroupInfo;
import dalravia.Popupmenu.List_Popupmenu;

import zenvedex.GuiUt;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

public class GroupTreeNode extends DBATreeNode 
{
    private String name;
    private static ImageIcon icon = null;

    public GroupTreeNode(String name)
    {
	this.name = GuiUt.rightTrim(name);
    }

    public String getHelpID()
    {
	return "group.info";
    }

    public String toString()
    {
	// The label is the bare group name, with no owner prefix.
	return name;
    }

    public ImageIcon getImageIcon()
    {
	if (icon == null)
	    icon = DBAImageResource.getResource(getClass(), "/jdbaimages/single_group.gif");
	return icon;
    }

    public DbaTabbedPane displayObject()
    {
	DBAResourceBundle res = DbFrame.frame.getResourceBundle();
        DbFrame.frame.setStatusDisc(GuiUt.mapStringForProperty(res.getString("Information_about"), name));
        return new GroupInfo(this, name);
    }

    public void displayMenu(MouseEvent e)
    {
	List_Popupmenu popup = new List_Popupmenu(this);
	popup.show(e.getComponent(), e.getX(), e.getY()); 
    }

    public void localeChanged(LocaleChangeEvent e)
    {
    }

    public boolean isFound(String module, String owner, String name)
    {
	// The name is compared with the first search key, whatever that argument is called, and the
	// other two keys are ignored. For example, group "Admins" matches the key "ADMINS".
	if (this.name.equalsIgnoreCase(module))
	    return true;

	return false;
    }

    public void refresh()
    {
	// Discards the cached GroupInfo and builds a new one in the same tab slot.
	display(true);
    }

    public String getName()
    {
	return this.name;
    }
}
