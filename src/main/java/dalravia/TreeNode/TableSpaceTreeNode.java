/*
 * Represents one tablespace as a tree leaf, labelled by its right-trimmed name. displayObject
 * posts a status message built from the Information_about resource and the name, then opens a
 * TableSpaceInfo panel. isFound matches the name ignoring case.
 */
package dalravia.TreeNode;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.Popupmenu.List_Popupmenu;
import dalravia.Tablespace.TableSpaceInfo;

import zenvedex.GuiUt;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

public class TableSpaceTreeNode extends DBATreeNode
{
	/**
	 * The field is public and mutable; toString and isFound read it directly, so changing it
	 * changes both the label and the lookup.
	 */
	public String name;
	
	/**
	 * Shared across instances and loaded on the first getImageIcon call.
	 */
	private static javax.swing.ImageIcon	icon = null;
	
	public TableSpaceTreeNode( String tablespace_name ) {
		name = GuiUt.rightTrim( tablespace_name );
	}
	
	public	String	getHelpID( ) {
		return "tablespace.info";
	}

	public String toString()
	{		
		return name;
	}
	
	public String getTableSpaceName( ) {
		return name;	
	}		

	public javax.swing.ImageIcon getImageIcon()
	{
		if ( icon == null )
			icon = DBAImageResource.getResource( this.getClass(), "/jdbaimages/single_tablespace.gif" );
		return icon;
	}
	
	public	DbaTabbedPane		displayObject() {
		DBAResourceBundle	res=DbFrame.frame.getResourceBundle();
		DbFrame.frame.setStatusDisc(GuiUt.mapStringForProperty(res.getString( "Information_about"),name ));
		return new TableSpaceInfo( this, name );
	}
	
	public	void			displayMenu( MouseEvent e ) {
		List_Popupmenu popup=new List_Popupmenu( this );
		popup.show( e.getComponent(), e.getX(), e.getY() );
	}
	
	public	void			localeChanged(LocaleChangeEvent e) {
		
	}
	
	/**
	 * Only the first argument is compared; because the stored name is trimmed, an argument with
	 * trailing blanks won't match.
	 */
	public boolean isFound( String name, String n1, String n2 ) {
		if ( this.name.equalsIgnoreCase( name ) )
		{			
			return true;
		}			
		else
			return false;	
	}
	
	public	void	refresh() {
	    display(true);
	}
}
