/*
 * Defines a tree node for one stored procedure, identified by module, owner and name. The label
 * shows only owner.name, while the status text and the StoredProcedureInfo pane receive all three
 * parts. Searches must match all three keys, ignoring case.
 */
package dalravia.TreeNode;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.Popupmenu.List_Popupmenu;
import dalravia.StoredProcedure.StoredProcedureInfo;

import zenvedex.GuiUt;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

public class ProcedureTreeNode extends DBATreeNode 
{
    private String modulename;
    private String proc_owner;
    private String proc_name;
    private String toString;
    private static ImageIcon icon = null;

    public ProcedureTreeNode(String modulename, String proc_owner, String proc_name)
    {
	this.toString = null;
	// The module name is trimmed on both sides with String.trim, so a null module throws
	// NullPointerException here.
	this.modulename = modulename.trim();
	this.proc_owner = GuiUt.rightTrim(proc_owner);
	this.proc_name = GuiUt.rightTrim(proc_name);
        // The module is left out, so procedures with the same owner and name in different modules
        // show the same label.
        toString = this.proc_owner + "." + this.proc_name;
    }

    public String getHelpID()
    {
	return "storedprocedure.info";
    }

    public String toString()
    {
	return this.toString;
    }

    public ImageIcon getImageIcon()
    {
	if (icon == null)
	    icon = DBAImageResource.getResource(getClass(), "/jdbaimages/single_stored_procedure.gif");
	return icon;
    }

    public DbaTabbedPane displayObject()
    {
	DBAResourceBundle res = DbFrame.frame.getResourceBundle();
        DbFrame.frame.setStatusDisc(GuiUt.mapStringForProperty(res.getString("Information_about"), modulename + "." + proc_owner + "." + proc_name));
        return new StoredProcedureInfo(this, modulename, proc_owner, proc_name);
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
	// All three parts must match, ignoring case, against the trimmed stored values. For example,
	// module "M1", owner "DBA" and name "P" match the keys "m1", "dba" and "p".
	if (modulename.equalsIgnoreCase(module) && proc_owner.equalsIgnoreCase(owner) &&
	    proc_name.equalsIgnoreCase(name))
	    return true;

	return false;
    }

    public void refresh()
    {
	// Throws away the cached StoredProcedureInfo and rebuilds it in the same tab slot.
	this.display(true);
    }

    public String getProcOwner()
    {
	return proc_owner;
    }
	
    public String getProcName()
    {
	return proc_name;
    }
    
    public String getModuleName()
    {
        return this.modulename;
    }
}
