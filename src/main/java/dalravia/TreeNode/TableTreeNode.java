/*
 * Represents one database table in the object tree. The owner and name are right-trimmed and
 * joined into a cached "owner.name" label. Selecting the node sets the frame's status text and
 * builds a TableInfo pane, which stays reachable through the public tableInfo field. refresh
 * rebuilds the table's subtree in the tree panel before redisplaying.
 */
package dalravia.TreeNode;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.Table.TableInfo;

import zenvedex.GuiUt;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

public class TableTreeNode extends DBATreeNode {
	private String table_owner = null;
	private String table_name = null;
	private String table_type = null;
	/**
	 * Static, so one image serves every table node; getImageIcon loads it on first request.
	 */
	private static ImageIcon icon = null; 
	private String toString = null;
	public TableInfo tableInfo = null;
	
	public TableTreeNode(String owner, String name, String type) {
		table_name = GuiUt.rightTrim(name);
		table_owner = GuiUt.rightTrim(owner);
		table_type = type;
		toString = table_owner + "." + table_name;
	}

	public void finalize() throws Throwable {
		table_owner = null;
		table_name = null;
		table_type = null;
		// Clearing the shared icon only makes the next getImageIcon call, from any table node,
		// load the image again.
		icon = null;

		super.finalize();
	}
	public String getHelpID(){
		return "table.info";
	}

	public String toString() {
		return toString;
	}
	
	public String getTableType() {
		return table_type;
	}
	
	public String getTableName() {
		return table_name;
	}

	public String getTableOwner() {
		return table_owner;
	}
	  public DbaTabbedPane displayObject(){
	  	// set status discript is information about the object
		DBAResourceBundle res = DbFrame.frame.getResourceBundle();
		DbFrame.frame.setStatusDisc(GuiUt.mapStringForProperty(res.getString("Information_about"), table_owner + "." + table_name));

		// new a tabbed panel
		return tableInfo = new TableInfo(this);
	  }

	  public void displayMenu(MouseEvent e){
		dalravia.Popupmenu.List_Popupmenu popup = new dalravia.Popupmenu.List_Popupmenu(this);
		popup.show(e.getComponent(), e.getX(), e.getY());
		popup = null;
	  }
	  
	  public ImageIcon getImageIcon() {
	  	if(icon == null) {
	  		icon = DBAImageResource.getResource(getClass(), "/jdbaimages/single_table.gif");
	  	}
		return icon;
	  }

  	public void localeChanged(LocaleChangeEvent e) {
	}
  	/**
  	 * Owner and name are compared ignoring case, so "scott", "emp" finds the node labelled
  	 * SCOTT.EMP; the type argument is never consulted.
  	 */
  	public boolean isFound(String owner, String name, String type) {
  		if(table_owner.equalsIgnoreCase(owner) && table_name.equalsIgnoreCase(name))
  			return true;
  		return false;
  	}
  	public void refresh(){
  		// The subtree is rebuilt first so that display(true) shows the table's current children.
  		DbFrame.frame.treePanel.refreshTableSubTree(this);
		display(true);
	  }
}
