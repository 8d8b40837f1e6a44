/*
 * Represents a view in the object tree by owner and name. Unlike the other node types, the names
 * are stored exactly as given, without right-trimming. The label is rebuilt on every toString
 * call. displayObject sets the status text and builds a ViewInfo pane, which it keeps so
 * getContentPanel can return it; getContentPanel returns null before the first display.
 */
package dalravia.TreeNode;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.View.ViewInfo;

import zenvedex.GuiUt;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

public class ViewTreeNode extends DBATreeNode {

  private String view_owner;
  private String view_name;
  /**
   * Holds the pane from the latest displayObject call; each call replaces it.
   */
  private ViewInfo vInfo = null;
  private static ImageIcon icon = null;

  public ViewTreeNode(String owner, String name){
    view_owner = owner;
    view_name = name;
  }
  public String getHelpID(){
	return "view.info";
  }
  public String getViewOwner(){
    return view_owner;
  }

  public String getViewName(){
    return view_name;
  }

  public String toString(){
    return view_owner+"."+view_name;
  }
  
  public ImageIcon getImageIcon() {
  	if(icon == null) {
  		icon = DBAImageResource.getResource(getClass(), "/jdbaimages/single_view.gif");
  	}
	return icon;
  }

  public ViewInfo getContentPanel(){
	return vInfo;
  }
  public DbaTabbedPane displayObject(){
	// set status discript is information about the object  
	DBAResourceBundle res = DbFrame.frame.getResourceBundle();
	DbFrame.frame.setStatusDisc(GuiUt.mapStringForProperty(res.getString("Information_about"), view_owner + "." + view_name));
	  	
	return vInfo = new ViewInfo(this, view_owner, view_name);
  }

  public void displayMenu(MouseEvent e){
	dalravia.Popupmenu.List_Popupmenu popup = new dalravia.Popupmenu.List_Popupmenu(this);
	popup.show(e.getComponent(), e.getX(), e.getY());
  }
  
  public void localeChanged(LocaleChangeEvent e) {
  }

  /**
   * Owner and name are compared ignoring case, but because nothing is trimmed, trailing blanks
   * count toward the match.
   */
  public boolean isFound(String owner, String name, String type) {
  	if(view_owner.equalsIgnoreCase(owner) && view_name.equalsIgnoreCase(name))
  		return true;
  	return false;
  }
  public void refresh(){
  	
	display(true);
  }
}
