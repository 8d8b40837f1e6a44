/*
 * Represents a trigger in the object tree, keyed by table owner, table name and trigger name, all
 * right-trimmed. The label is "owner.table.trigger", unless the node is built from a parent table
 * node; then the label is the bare trigger name. Selecting the node sets the status text and opens
 * a TriggerInfo pane with the three names; that pane loads and edits the definition. All trigger
 * nodes share one icon, loaded lazily.
 */
package dalravia.TreeNode;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.Trigger.TriggerInfo;

import zenvedex.GuiUt;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

public class TriggerTreeNode  extends DBATreeNode {

    private String name;
    private String table_owner;
    private String table_name;
    private static ImageIcon icon = null;
	private String toString = null;
	public TriggerTreeNode(String user_name, String table_name, String trigger_name) {
 		this.table_name = GuiUt.rightTrim(table_name);
		table_owner = GuiUt.rightTrim(user_name);
		name = GuiUt.rightTrim(trigger_name);
		toString = table_owner + "." + this.table_name + "." + name;
	}

	/**
	 * Takes owner and table from the parent table node, then replaces the label with the trigger
	 * name exactly as passed (untrimmed). For example, the label is "TRG1" rather than
	 * "SCOTT.EMP.TRG1".
	 */
	public TriggerTreeNode(String trigger_name, TableTreeNode parent_node){
		this(parent_node.getTableOwner(),
		     parent_node.getTableName(),
		     trigger_name);
		toString = trigger_name;
	}
	public String getHelpID(){
		return "trigger.info";
	}
	public String getTableOwner(){
		return table_owner;
	}
	public String getTableName() {
		return table_name;
	}
	public String getTriggerName() {
		return name;
	}
	  public String toString(){
		return toString;
	  }
	  public ImageIcon getImageIcon() {
	  	if(icon == null) {
	  		icon = DBAImageResource.getResource(getClass(), "/jdbaimages/single_trigger.gif");
	  	}
		return icon;
	  }
	  public DbaTabbedPane displayObject(){
		DBAResourceBundle res = DbFrame.frame.getResourceBundle();
		DbFrame.frame.setStatusDisc(GuiUt.mapStringForProperty(res.getString("Information_about"), res.getString("Trigger") + " " + name));
		// Arguments go in the order TriggerInfo expects: trigger name, then table owner, then
		// table name.
		return new TriggerInfo(this, name, table_owner, table_name);
	  }
	  public void displayMenu(MouseEvent e){
		dalravia.Popupmenu.List_Popupmenu popup = new dalravia.Popupmenu.List_Popupmenu(this);
		popup.show(e.getComponent(), e.getX(), e.getY());
	  }
	  
  	public void localeChanged(LocaleChangeEvent e) {
	}
  	/**
  	 * All three names must match ignoring case, so the same trigger name on two tables gives two
  	 * distinct nodes.
  	 */
  	public boolean isFound(String tableOwner, String tableName, String triggerName) {
  		if(table_owner.equalsIgnoreCase(tableOwner) && table_name.equalsIgnoreCase(tableName) && name.equalsIgnoreCase(triggerName))
  			return true;
  		return false;
  	}
  	public void refresh(){
		display(true);
	  }
}
