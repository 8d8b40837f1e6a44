/*
 * Defines a tree node for one stored command, identified by module, owner, name and parameter
 * count. Its label is owner.name, which is built once in the constructor. Selecting the node shows
 * a status message and opens a StoredCommandInfo pane through the base class display logic, while
 * a right click opens the shared list popup menu.
 */
package dalravia.TreeNode;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.Popupmenu.List_Popupmenu;
import dalravia.StoredCommand.StoredCommandInfo;

import zenvedex.GuiUt;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

public class CommandTreeNode extends DBATreeNode 
{
    private String modulename;
    private String owner;
    private String name;
    private int num_parm;
    private String toString;
    /**
     * Shared by every command node and loaded lazily on the first getImageIcon call, so the image
     * resource is read at most once per class.
     */
    private static ImageIcon icon = null;

    public CommandTreeNode(String modulename, String owner, String name, int num_parm)
    {
	this.toString = null;
	this.modulename = modulename;
	this.owner = GuiUt.rightTrim(owner);
	this.name = GuiUt.rightTrim(name);
        this.num_parm = num_parm;
        // The label leaves out the module, so owner "A" and name "B" give "A.B" whatever the
        // module is.
        toString = this.owner + "." + this.name;
    }

    public String getHelpID()
    {
	return "storedcommand.info";
    }

    public String toString()
    {
	return this.toString;
    }

    public ImageIcon getImageIcon()
    {
	if (icon == null)
	    icon = DBAImageResource.getResource(getClass(), "/jdbaimages/single_stored_command.gif");
	return icon;
    }

    public DbaTabbedPane displayObject()
    {
	DBAResourceBundle res = DbFrame.frame.getResourceBundle();
        // The status text uses module.owner.name, which is fuller than the tree label, so commands
        // in different modules can be told apart.
        DbFrame.frame.setStatusDisc(GuiUt.mapStringForProperty(res.getString("Information_about"),modulename + "." + owner + "." + name));
        return new StoredCommandInfo(this, modulename, owner, name, num_parm);      
    }

    public void displayMenu(MouseEvent e)
    {
	List_Popupmenu popup = new List_Popupmenu(this);
	popup.show(e.getComponent(), e.getX(), e.getY()); 
    }

    public void localeChanged(LocaleChangeEvent e)
    {
    }

    // owner and name are matched against the first two search keys
    public boolean isFound(String module, String owner, String name)
    {
	return (this.owner.equalsIgnoreCase(module) && 
		this.name.equalsIgnoreCase(owner));
    }

    public void refresh()
    {
	// Passing true throws away the cached panel and builds a new StoredCommandInfo, so the pane
	// reloads its data instead of reusing the old view.
	display(true);
    }

    public String getOwner()
    {
	return owner;
    }
	
    public String getName()
    {
	return name;
    }
}
