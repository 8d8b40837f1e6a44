/*
 * Represents a task in the object tree, identified by owner and task name. Both are right-trimmed,
 * joined into a cached "owner.name" label and handed to the TaskInfo pane built on selection.
 * Before that pane is built, the status text is set to the localized "Task" word plus the name.
 * One icon, loaded on first use, is shared by all task nodes.
 */
package dalravia.TreeNode;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.Task.TaskInfo;

import zenvedex.GuiUt;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

public class TaskTreeNode extends DBATreeNode {
	private String owner;
	private String name;
	/**
	 * Leaves owner, name and the cached label null; only the two-argument constructor sets them.
	 */
	public TaskTreeNode() {
		
	}
	private static ImageIcon icon = null;
	private String toString = null;
	
	public TaskTreeNode(String user_name, String task_name) {
		name = GuiUt.rightTrim(task_name);
		owner = GuiUt.rightTrim(user_name);
		toString = owner + "." + name;
	}
	public String getHelpID(){
		return "task.info";
	}
	public String getTaskName() {
		return name;
	}
	public String getTaskOwner() {
		return owner;
	}
	  public String toString(){
		return toString;
	  }
	  public ImageIcon getImageIcon() {
	  	if(icon == null) {
	  		icon = DBAImageResource.getResource(getClass(), "/jdbaimages/single_task.gif");
	  	}
		return icon;
	  }
	  	  
		
	  public DbaTabbedPane displayObject(){
		DBAResourceBundle res = DbFrame.frame.getResourceBundle();
		DbFrame.frame.setStatusDisc(GuiUt.mapStringForProperty(res.getString("Information_about"), res.getString("Task") + " " + name));
				 
		return new TaskInfo(this, owner, name);
	
	  }
	  
	  
	  public void displayMenu(MouseEvent e){
		dalravia.Popupmenu.List_Popupmenu popup = new dalravia.Popupmenu.List_Popupmenu(this);
		popup.show(e.getComponent(), e.getX(), e.getY());
	  }
	  
  	public void localeChanged(LocaleChangeEvent e) {
	}
  	/**
  	 * Owner and task name are compared ignoring case; the third argument is unused.
  	 */
  	public boolean isFound(String user_name, String task_name, String type) {
  		if(owner.equalsIgnoreCase(user_name) && this.name.equalsIgnoreCase(task_name))
  			return true;
  		return false;
  	}
  	/**
  	 * Unlike the table node, no subtree is rebuilt here; only the display is redone.
  	 */
  	public void refresh(){
		display(true);
	  }
}
