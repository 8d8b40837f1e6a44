/*
 * Represents a database user in the object tree. The right-trimmed user name serves as both label
 * and search key. A sysdba flag is fixed at construction through a private setter. Selecting the
 * node puts the user name in the status text and builds a UserInfo pane for it. One icon, loaded
 * on first request, serves every user node.
 */
package dalravia.TreeNode;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.User.UserInfo;

import zenvedex.GuiUt;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

public class UserTreeNode extends DBATreeNode {
	private String  name ;
	/**
	 * Set only by the constructor; the private setter keeps it unchanged afterwards.
	 */
	private boolean isSysdba = false;
	private static ImageIcon icon = null;
	public UserTreeNode(String user_name, boolean sysdba) {
		name = GuiUt.rightTrim(user_name);
		setSysdba(sysdba);
	}
	public String getHelpID(){
		return "user.info";
	}
	public String toString() {
		return name;
	}
	
	public ImageIcon getImageIcon() {
	  	if(icon == null) {
	  		icon = DBAImageResource.getResource(getClass(), "/jdbaimages/single_user.gif");
	  	}
		return icon;
	}
	
	public DbaTabbedPane displayObject() {
		DBAResourceBundle res = DbFrame.frame.getResourceBundle();
		DbFrame.frame.setStatusDisc(GuiUt.mapStringForProperty(res.getString("Information_about"), name));
		return new UserInfo(this, name);
	}
	
	public void displayMenu(MouseEvent e){
		dalravia.Popupmenu.List_Popupmenu popup = new dalravia.Popupmenu.List_Popupmenu(this);
		popup.show(e.getComponent(), e.getX(), e.getY());
  	}

  	public void localeChanged(LocaleChangeEvent e) {

	}

   	/**
   	 * Only the first argument is compared, ignoring case; the owner and type arguments are unused.
   	 */
   	public boolean isFound(String user_name, String owner, String type) {
   		if(name.equalsIgnoreCase(user_name))
   			return true;
   		return false;
   	}
   	
   	public void refresh(){
		display(true);
	  }

	public String getName() {
		return name;
	}

	public boolean isSysdba() {
		return isSysdba;
	}

	private void setSysdba(boolean b) {
		isSysdba = b;
	}


}
