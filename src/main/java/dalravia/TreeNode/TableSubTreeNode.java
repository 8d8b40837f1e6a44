/*
 * Represents one per-table category (indexes, text indexes, foreign keys, triggers, replications,
 * IVF text indexes) under a table node, chosen by an integer type. The type indexes three parallel
 * arrays holding the label resource key, help id and icon. It also selects which list panel
 * displayObject builds from the owner and table name copied from the table node given to the
 * constructor. The trigger and replication cases cast getParent() to TableTreeNode, so the node
 * must be placed under a table node before they are displayed or refreshed.
 */
package dalravia.TreeNode;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.ForeignKey.ForeignKeyList;
import dalravia.IVFTextIndex.IVFTextIndexList;
import dalravia.Index.IndexList;
import dalravia.NoInfo;
import dalravia.Popupmenu.List_Popupmenu;
import dalravia.Replication.ReplicationList;
import dalravia.TextIndex.TextIndexList;
import dalravia.Trigger.TriggerList;

import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

public class TableSubTreeNode extends DBATreeNode {
    /**
     * The constant values are positions in resources, helpids and icons, so their order must stay
     * in step with those arrays.
     */
    public static final int INDEX = 0;
    public static final int TEXT_INDEX = 1;
    public static final int FOREIGN_KEY = 2;
    public static final int TRIGGER = 3;
    public static final int REPLICATION = 4;
    public static final int IVF_TEXT_INDEX = 5;	
		
    private static String resources[] = { "Index", "Text_Index", "Foreign_Key", "Trigger", "Replication", "Ivf_Text_Index" };
    private static String helpids[] = { "index.list", "textindex.list", "foreignkey.list", "trigger.list", "replication.list", "ivftextindex.list" };
    /**
     * Built once on the first getImageIcon call and shared by all instances.
     */
    private static ImageIcon[] icons = null;
	
    private DBAResourceBundle res = DbFrame.frame.getResourceBundle();
	
    private String table_owner;
    private String table_name;
    private int type = INDEX;
    private String toString=null;
	
    public TableSubTreeNode( int type, TableTreeNode parent_node ) {
        table_name = parent_node.getTableName();
        table_owner = parent_node.getTableOwner();
        this.type = type;
        // The type indexes resources directly, so a value outside 0 to 5 throws here.
        toString = res.getString( resources[ type ] );
		
        LocaleManager.getLocaleManager().addLocaleChangeListener( this );
    }
	
    public	String	getHelpID( ) {
        // A type outside the array falls back to the "home" help id.
        if ( type >= 0 && type < helpids.length )
            return helpids[type];

        return "home";
    }
	
    public String toString()
    {
        return toString;
    }

    public	void	localeChanged(LocaleChangeEvent e) {
        res = DbFrame.frame.getResourceBundle();
        toString = res.getString( resources[ type ] );
    }
		
    public javax.swing.ImageIcon getImageIcon()
    {
        if ( icons == null )
            icons = new ImageIcon[]{
                DBAImageResource.getResource( this.getClass(), "/jdbaimages/index.gif" ),
                DBAImageResource.getResource( this.getClass(), "/jdbaimages/text_index.gif" ),
                DBAImageResource.getResource( this.getClass(), "/jdbaimages/foreign_key.gif" ),
                DBAImageResource.getResource( this.getClass(), "/jdbaimages/trigger.gif" ),
                DBAImageResource.getResource( this.getClass(), "/jdbaimages/replication.gif" ),
                DBAImageResource.getResource( this.getClass(), "/jdbaimages/ivf_text_index.gif" ) };
		
        // Example: a TRIGGER node (3) gets the fourth image, trigger.gif.
        return icons[type];
    }
	
    public	DbaTabbedPane		displayObject() {
        DbaTabbedPane info = null;
        switch ( type )
        {
            case INDEX:
                info = new IndexList( this, table_owner, table_name );
                break;
            case TEXT_INDEX:
                info = new TextIndexList( this, table_owner, table_name );
                break;
            case FOREIGN_KEY:
                info = new ForeignKeyList( this,  table_owner, table_name );
                break;
            case TRIGGER:
                // The trigger list receives the parent table node itself rather than the owner and
                // table name.
                info = new TriggerList( this, (TableTreeNode)getParent() );
                break;
            case REPLICATION:
                info = new ReplicationList( this, (TableTreeNode)getParent(), table_owner, table_name );
                break;
            case IVF_TEXT_INDEX:
                info = new IVFTextIndexList( this, table_owner, table_name );
                break;
            default:
                info = new NoInfo( this );
                break;
        }
        return info;
    }
	
    public	void			displayMenu( MouseEvent e ) {
        List_Popupmenu popup=new List_Popupmenu( this );
        popup.show( e.getComponent(), e.getX(), e.getY() );
    }
	
    public	void		refresh() {
        // Trigger and replication lists are rebuilt in the tree panel under the parent table
        // before the panel is redisplayed; other types only redisplay.
        if ( type == TRIGGER )
            DbFrame.frame.treePanel.refreshTriggerTree( (TableTreeNode)getParent() );
        else if ( type == REPLICATION )
            DbFrame.frame.treePanel.refreshReplicationTree( (TableTreeNode)getParent() );
        display(true);
    }
	
    public	int		getType() {
        return type;
    }
		
    public String getTableOwner( ) {
        return table_owner;
    }	
	
    public String getTableName( ) {
        return table_name;
    }
	
    public boolean isFound( String type, String n1, String n2 ) {
        // The type arrives as text and is parsed, so "3" matches a TRIGGER node; a non-numeric
        // string throws NumberFormatException, and n1 and n2 are ignored.
        int type_value = Integer.parseInt( type );
        if ( type_value == this.type )	
            return true;
        else
            return false;
    }
}
