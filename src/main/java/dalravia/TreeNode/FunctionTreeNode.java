/*
 * Defines a tree node for one database function, labelled owner.name. Selecting it shows a status
 * message and opens a FunctionInfo pane through the base display logic, a right click opens the
 * list popup menu, and isFound matches it by owner and name.
 */
package dalravia.TreeNode;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.Function.FunctionInfo;
import dalravia.Popupmenu.List_Popupmenu;

import zenvedex.GuiUt;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

public class FunctionTreeNode extends DBATreeNode 
{
    private String func_owner;
    private String func_name;
    private String toString;
    /**
     * Shared by every function node and loaded on the first getImageIcon call.
     */
    private static ImageIcon icon = null;

    public FunctionTreeNode(String func_owner, String func_name)
    {
	this.toString = null;
	this.func_owner = GuiUt.rightTrim(func_owner);
	this.func_name = GuiUt.rightTrim(func_name);
        toString = this.func_owner + "." + this.func_name;
    }

    public String getHelpID()
    {
	// Functions use the same help topic as stored procedures.
	return "storedprocedure.info";
    }

    public String toString()
    {
	return this.toString;
    }

    public ImageIcon getImageIcon()
    {
	if (icon == null)
	    icon = DBAImageResource.getResource(getClass(), "/jdbaimages/single_function.gif");
	return icon;
    }

    public DbaTabbedPane displayObject()
    {
	DBAResourceBundle res = DbFrame.frame.getResourceBundle();
        DbFrame.frame.setStatusDisc(GuiUt.mapStringForProperty(res.getString("Information_about"), func_owner + "." + func_name));
        return new FunctionInfo(this, func_owner, func_name);
    }

    public void displayMenu(MouseEvent e)
    {
	List_Popupmenu popup = new List_Popupmenu(this);
	popup.show(e.getComponent(), e.getX(), e.getY()); 
    }

    public void localeChanged(LocaleChangeEvent e)
    {
    }

    /**
     * The module argument is ignored. Owner and name must both match, ignoring case, so "SYS" and
     * "sys" count as the same owner.
     */
    public boolean isFound(String module, String owner, String name)
    {
	if (func_owner.equalsIgnoreCase(owner) && func_name.equalsIgnoreCase(name))
	    return true;

	return false;
    }

    public void refresh()
    {
	// Discards the cached FunctionInfo and builds a new one in the same tab slot.
	display(true);
    }

    public String getFuncOwner()
    {
	return this.func_owner;
    }
	
    public String getFuncName()
    {
	return this.func_name;
    }
}
