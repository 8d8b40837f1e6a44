/*
 * Represents one replication of a table as a tree leaf. The constructor trims the replication,
 * owner and table names, turns the NUL-separated list of projected columns into a comma-separated
 * one, and caches the display label. displayObject writes a status message and opens a
 * ReplicationInfo panel with those values. isFound lets callers locate the node by owner, table
 * and replication name.
 */
package dalravia.TreeNode;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.Popupmenu.List_Popupmenu;
import dalravia.Replication.ReplicationInfo;

import zenvedex.GuiUt;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

public class ReplicationTreeNode extends DBATreeNode
{
	private String	repl_name		= null;
	private String	table_owner		= null;
	private String	table_name		= null;
	private String	type			= null;
	private String	project_column	= "";
	public DBATreeNode	parent_node		= null;

	/**
	 * Shared by every instance and loaded on the first getImageIcon call.
	 */
	private static javax.swing.ImageIcon icon = null;
	private String toString=null;

	public ReplicationTreeNode( String repl_name, String table_owner, String table_name,String type, String project_column, DBATreeNode par ) {
		this.parent_node=par;
		this.repl_name=GuiUt.rightTrim( repl_name );
		this.table_owner=GuiUt.rightTrim( table_owner );
		this.table_name=GuiUt.rightTrim( table_name );	
		
		String columns=GuiUt.rightTrim( project_column );
		
		// The loop splits on NUL characters from the end and puts each piece in front, so the
		// original order is kept: "a\0b\0c" yields "c", then "b,c", then "a,b,c". When no NUL is
		// left, lastIndexOf returns -1, substring(0) takes the whole remainder, type is set and
		// the loop ends; an empty list gives an empty result.
		int index;
		do {
			index=columns.lastIndexOf( 0 );
			if ( this.project_column.length() == 0 )
				this.project_column=columns.substring( index + 1 );
			else
				this.project_column=columns.substring( index + 1 ) + ","
						+ this.project_column;						
			if ( index < 0 ) {			
				this.type=type;
				break;
			}
			
			// Only the remainder is trimmed, so spaces that follow a NUL stay inside the next
			// piece.
			columns= ( columns.substring( 0, index ) ).trim();
		} while ( true );
		
		toString = this.repl_name+" ("+this.table_owner+"."+this.table_name+")";	
	}

	public  String	getHelpID( ) {
		return "replication.info";
	}

	public String toString()
	{
		return toString;	
	}

	public javax.swing.ImageIcon getImageIcon()
	{
		if ( icon == null )
			icon = DBAImageResource.getResource( this.getClass(), "/jdbaimages/single_replication.gif" );
		return icon;
	}
	
	public	DbaTabbedPane		displayObject() {
		DBAResourceBundle	res=DbFrame.frame.getResourceBundle();
		DbFrame.frame.setStatusDisc(GuiUt.mapStringForProperty(res.getString("Information_about"), repl_name));
		return new ReplicationInfo( this, repl_name, table_owner, table_name, project_column, type );
	}
	
	public	void			displayMenu( MouseEvent e ) {
		List_Popupmenu popup=new List_Popupmenu( this );
		popup.show( e.getComponent(), e.getX(), e.getY() );
	}
	
	public	void			localeChanged(LocaleChangeEvent e) {
		
	}

	public boolean isFound( String owner, String table, String repl_name ) {
		// All three names must match, ignoring case; an argument with trailing blanks won't match
		// because the stored values are right-trimmed.
		if ( ( table_owner.equalsIgnoreCase( owner ) ) && ( table_name.equalsIgnoreCase( table ) ) &&
				( this.repl_name.equalsIgnoreCase( repl_name ) ) )
		{			
			return true;
		}			
		else
			return false;
	}

	public String getTableOwner( ) {
		return table_owner;
	}	
	
	public String getTableName( ) {
		return table_name;
	}
	
	public String getReplicationName( ) {
		return repl_name;
	}
	
	public	void	refresh() {
	    display(true);
	}
}
