/*
 * Builds the top node of a database connection's tree. It registers itself as the connection's
 * root, creates one category child for each object type, identified by a numeric id, and attaches
 * some categories only when the current authority allows. Categories whose contents are fetched on
 * demand get a placeholder child and are marked not loaded. isLoaded, getSubTreeNode and the add
 * methods then look categories up by the same ids, and the add methods insert new objects only
 * into categories that are already loaded. The label comes from the resource bundle and is rebuilt
 * when the locale changes.
 */
package dalravia.TreeNode;

import com.syscom.dm.dba.sca.DbaAuthority;
import com.syscom.dm.dba.sca.DbaAuthorityFactory;

import dalravia.Database.DatabaseInfo;
import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.Popupmenu.List_Popupmenu;

import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

import queryAnalyzer.QueryFrame;

public class RootTreeNode extends DBATreeNode
{
	private static final long	serialVersionUID	= -2715797474710431623L;
	/**
	 * This is read when the field is initialized, before the constructor body runs, so the label
	 * can be built there; localeChanged replaces it.
	 */
	private DBAResourceBundle	res					= DbFrame.frame.getResourceBundle();
	private String				dbname				= "";
	/**
	 * Unlike the other node classes, the icon is loaded per instance at construction rather than
	 * lazily into a static field.
	 */
	private ImageIcon	icon				= DBAImageResource.getResource( this.getClass(), "/jdbaimages/database.gif" );
	private String				toString;
	private DatabaseConnection _conn;
	private String _user;

	public QueryFrame	jsqlFrame			= null;

	public RootTreeNode( DatabaseConnection conn, String dbname, String user ) {		
		conn.setRoot( this );

		_conn = conn;
		this.dbname = dbname;
		_user = user;
		toString = res.getString( "Database" ) + " (" + this.dbname + "/" +_user + ")";

		// Registration makes localeChanged rebuild the label after a language switch.
		LocaleManager.getLocaleManager().addLocaleChangeListener( this );

		DbaAuthority	auth=DbaAuthorityFactory.create(null);
		// the numbers are the node type ids understood by DatabaseTreeNode
		tableSpaceNode = new DatabaseTreeNode( 0 );
		tableNode = new TableListTreeNode( 1 );
		viewNode = new DatabaseTreeNode( 2 );
		indexNode = new DatabaseTreeNode( 12 );
		tindexNode = new DatabaseTreeNode( 13 );
		foreignkeyNode = new DatabaseTreeNode( 14 );
		triggerNode = new DatabaseTreeNode( 15 );	
		domainNode = new DatabaseTreeNode( 11 );	
		userNode = new DatabaseTreeNode( 8 );									
		groupNode = new DatabaseTreeNode( 9 );		
		synonymNode = new DatabaseTreeNode( 10 );	
		commandNode = new DatabaseTreeNode( 16 );
		procNode = new DatabaseTreeNode( 17 );	
		funcNode = new DatabaseTreeNode( 28 );
		dbmonitorNode = new DatabaseTreeNode( 7 );
		dblinkNode = new DatabaseTreeNode( 18 );
		scheduleNode = new DatabaseTreeNode( 19 );
		replicationNode = new DatabaseTreeNode( 20 );
		ivftindexNode = new DatabaseTreeNode( 21 );
		schemaNode = new DatabaseTreeNode( 22 );
		aclNode = new DatabaseTreeNode( 23 );
		taskNode = new DatabaseTreeNode( 27 );
		
		// Tablespaces are shown for callers above DBA level or holding resource authority; the
		// schedule, group and monitor categories further down are shown only to callers above DBA
		// level. Categories left out are still created, so getSubTreeNode returns them even when
		// they are not in the tree.
		if ( auth.isAboveDba() || auth.isResource() )
			this.add( tableSpaceNode );
		add( tableNode );
		add( viewNode );
		add( indexNode );
		add( tindexNode );
		add( ivftindexNode );
		add( foreignkeyNode );
		add( triggerNode );
		add( commandNode );
		add( procNode );
		add( funcNode );
		add( dblinkNode );
		if ( auth.isAboveDba() )
			add( scheduleNode );
		add( replicationNode );
		add( domainNode );
		add( synonymNode );
		add( userNode );  
		if ( auth.isAboveDba() )
			add( groupNode );
		add( schemaNode );
		add( aclNode );
		add( taskNode );
		if ( auth.isAboveDba() )
			add( dbmonitorNode );
		// A placeholder child gives each of these categories a child before its contents are
		// fetched. setLoaded(false) below marks them as needing a load, which the add methods and
		// isLoaded check.
		tableSpaceNode.add( new DummyTreeNode() );
		tableNode.add( new DummyTreeNode() );
		viewNode.add( new DummyTreeNode() );		
		triggerNode.add( new DummyTreeNode() );
		procNode.add( new DummyTreeNode() );
		funcNode.add( new DummyTreeNode() );
		commandNode.add( new DummyTreeNode() );
		replicationNode.add( new DummyTreeNode() );
		scheduleNode.add( new DummyTreeNode() );
		userNode.add( new DummyTreeNode() );
		groupNode.add( new DummyTreeNode() );
		taskNode.add( new DummyTreeNode() );

		tableSpaceNode.setLoaded( false );
		tableNode.setLoaded( false );
		viewNode.setLoaded( false );		
		triggerNode.setLoaded( false );	
		procNode.setLoaded( false );
		funcNode.setLoaded( false );
		commandNode.setLoaded( false );
		replicationNode.setLoaded( false );
		scheduleNode.setLoaded( false );
		userNode.setLoaded( false );
		groupNode.setLoaded( false );
		taskNode.setLoaded( false );

		// The monitor category is filled at once with seven fixed sub-nodes instead of a
		// placeholder.
		dbmonitorNode.add( new DatabaseTreeNode( 5 ) );
		dbmonitorNode.add( new DatabaseTreeNode( 3 ) );
		dbmonitorNode.add( new DatabaseTreeNode( 4 ) );
		dbmonitorNode.add( new DatabaseTreeNode( 6 ) );
		dbmonitorNode.add( new DatabaseTreeNode( 24 ) );
		dbmonitorNode.add( new DatabaseTreeNode( 25 ) );
		dbmonitorNode.add( new DatabaseTreeNode( 26 ) );	
	}
	
	public	String			getHelpID() {
		return "home";
	}

	public	void			localeChanged(LocaleChangeEvent e) {
		// Both the bundle and the cached label must be refreshed, because toString only returns
		// the cached text.
		res = DbFrame.frame.getResourceBundle();
		toString = res.getString( "Database" ) + " (" + dbname + "/"+_user+")";
	}
	
	public String toString()
	{
		return toString;
	}

	public ImageIcon getImageIcon()
	{
		return icon;
	}

	public	DbaTabbedPane		displayObject() {
		DatabaseInfo info = new DatabaseInfo( this );
		return info;
	}

	public	void			displayMenu( MouseEvent e ) {
		List_Popupmenu popup = new List_Popupmenu( this );
		popup.show( e.getComponent(), e.getX(), e.getY() );
	}
	
	public	void		refresh() {
		// Rebuilds the whole tree in the tree panel before redisplaying this node's panel.
		DbFrame.frame.treePanel.refreshTree();
	    display(true);
	}
	
	public TableTreeNode addTable( String table_owner, String table_name )	 
	{
		// If the table category has not been loaded, nothing is added and null is returned, so
		// callers must handle null. The new node gets a placeholder child so its own contents can
		// be loaded later.
		if ( !tableNode.isLoaded() )
			return null;
		TableTreeNode tbnode = new TableTreeNode( table_owner, table_name, "TABLE" );
		tbnode.add( new DummyTreeNode() );
		tableNode.add( tbnode );
		return tbnode;
	}

	public TableSpaceTreeNode addTablespace( String tsname )
	{		
		// Follows the same rule as addTable, but the tablespace node gets no placeholder child.
		if ( !tableSpaceNode.isLoaded() )
			return null;
		TableSpaceTreeNode tsnode = new TableSpaceTreeNode( tsname );
		tableSpaceNode.add( tsnode );
		return tsnode;
	}

	public ViewTreeNode addView( String view_owner, String view_name )
	{		
		if ( !viewNode.isLoaded() ) // not yet load pass all
			return null;
		ViewTreeNode vnode= new ViewTreeNode( view_owner, view_name );
		viewNode.add( vnode );
		return vnode;
	}	
	 
	private DBATreeNode			tableSpaceNode = null;
	private TableListTreeNode	tableNode = null;
	private DBATreeNode			viewNode = null;	
	private DBATreeNode			domainNode = null;
	private DBATreeNode			userNode = null;
	private DBATreeNode			groupNode = null;
	private DBATreeNode			synonymNode = null;
	private DBATreeNode			commandNode = null;
	private DBATreeNode			procNode = null;
	private DBATreeNode			funcNode = null;
	private DBATreeNode			dbmonitorNode = null;
	private DBATreeNode			dblinkNode = null;
	private DBATreeNode			scheduleNode = null;
	private DBATreeNode			replicationNode = null;
	private DBATreeNode			indexNode = null;
	private DBATreeNode			tindexNode = null;
	private DBATreeNode			foreignkeyNode = null;
	private DBATreeNode			triggerNode = null;
	private DBATreeNode			ivftindexNode = null;
	private DBATreeNode			schemaNode = null;
	private DBATreeNode			aclNode = null;
	private DBATreeNode			taskNode = null;

	/**
	 * Reports the loaded state for ids 0, 1, 2, 8, 9, 16, 17, 19, 27 and 28; any other id returns
	 * true, so callers treat it as needing no load. Example: isLoaded(1) returns false before the
	 * table category is loaded, and isLoaded(11) always returns true.
	 */
	public boolean isLoaded( int type )
	{
		switch( type )
		{
			case 0:
				return tableSpaceNode.isLoaded();
			case 1:
				return tableNode.isLoaded();
			case 2:
				return viewNode.isLoaded();
			case 28:
				return funcNode.isLoaded();
			case 17:
				return procNode.isLoaded();
			case 8:
				return userNode.isLoaded();
			case 9:
				return groupNode.isLoaded();
			case 16:
				return commandNode.isLoaded();
			case 19:
				return scheduleNode.isLoaded();
			case 27:
				return taskNode.isLoaded();
		}
		return true;
	}

	/**
	 * Maps a category id to the node made in the constructor, using the same ids passed to
	 * DatabaseTreeNode; the cast holds for tableNode because TableListTreeNode extends
	 * DatabaseTreeNode. An id with no case, such as the monitor sub-node ids 3 or 24, prints a
	 * message and returns null.
	 */
	public DatabaseTreeNode getSubTreeNode( int mode )
	{
		switch ( mode )
		{
			case 0:
				return (DatabaseTreeNode)tableSpaceNode;
			case 1:
				return (DatabaseTreeNode)tableNode;
			case 2:
				return (DatabaseTreeNode)viewNode;
			case 11:
				return (DatabaseTreeNode)domainNode;
			case 8:
				return (DatabaseTreeNode)userNode;
			case 10:
				return (DatabaseTreeNode)synonymNode;
			case 9:
				return (DatabaseTreeNode)groupNode;
			case 16:
				return (DatabaseTreeNode)commandNode;
			case 17:
				return (DatabaseTreeNode)procNode;
			case 28:
				return (DatabaseTreeNode)funcNode;
			case 7:
				return (DatabaseTreeNode)dbmonitorNode;
			case 18:
				return (DatabaseTreeNode)dblinkNode;
			case 19:
				return (DatabaseTreeNode)scheduleNode;
			case 20:
				return (DatabaseTreeNode)replicationNode;
			case 12:
				return (DatabaseTreeNode)indexNode;
			case 13:
				return (DatabaseTreeNode)tindexNode;
			case 21:
				return (DatabaseTreeNode)ivftindexNode;
			case 14:
				return (DatabaseTreeNode)foreignkeyNode;
			case 15:
				return (DatabaseTreeNode)triggerNode;
			case 22:
				return (DatabaseTreeNode)schemaNode;
			case 23:
				return (DatabaseTreeNode)aclNode;
			case 27:
				return (DatabaseTreeNode)taskNode;
			default:
				System.out.println( this.getClass().getName() + " something wrong" );
				break;
		}
		return null;
	}
	
	public	DatabaseConnection	getConnection() {
		return _conn;
	}
}
