/*
 * Represents a schedule to one remote database as a tree leaf. The trimmed remote database name
 * serves as its label, padded as " to name ", as the key that isFound matches, and as the value
 * ScheduleInfo receives when the node is displayed.
 */
package dalravia.TreeNode;

import dalravia.DbaTabbedPane;
import dalravia.Popupmenu.List_Popupmenu;
import dalravia.Schedule.ScheduleInfo;

import zenvedex.GuiUt;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.resource.DBAImageResource;

import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

public class ScheduleTreeNode extends DBATreeNode
{
	private String	remote_db	= null;
	
	/**
	 * Shared by every instance and loaded on first use.
	 */
	private static javax.swing.ImageIcon	icon		= null;
	private String	toString	= null;

	public ScheduleTreeNode( String remote_db ) {
		this.remote_db=GuiUt.rightTrim( remote_db );
		toString=" to " + this.remote_db + " ";
	}
	
	public	String	getHelpID( ) {
		return "schedule.info";
	}
	
	public String toString()
	{
		return toString;
	}

	public javax.swing.ImageIcon getImageIcon()
	{
		if ( icon == null )
			icon = DBAImageResource.getResource( this.getClass(), "/jdbaimages/single_schedule.gif" );
		return icon;
	}
	
	public	DbaTabbedPane		displayObject() {
		return new ScheduleInfo( this, remote_db );
	}
	
	public	void			displayMenu( MouseEvent e ) {
		List_Popupmenu popup=new List_Popupmenu( this );
		popup.show( e.getComponent(), e.getX(), e.getY() );
	}
	
	public	void			localeChanged(LocaleChangeEvent e) {
		
	}
	
	/**
	 * Only the first argument is compared, ignoring case; n1 and n2 are ignored.
	 */
	public boolean isFound( String remote_db, String n1, String n2 ) {
		if ( this.remote_db.equalsIgnoreCase( remote_db ) )
		{			
			return true;
		}			
		else
			return false;	
	}
	
	public	void	refresh() {
	    display(true);
	}
	
	public	String	getRemoteDB() {
		return remote_db;
	}
}
