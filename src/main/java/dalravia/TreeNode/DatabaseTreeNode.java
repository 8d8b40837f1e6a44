/*
 * Defines the category nodes of the database tree, such as Tables, Views and Users. A single int
 * type picks the help ID, resource label key, image path and list pane class from four parallel
 * arrays. The label is rebuilt whenever the locale changes. Twelve of the categories load their
 * children on demand: they start with a dummy child and are reloaded through the frame's tree
 * panel.
 */
package dalravia.TreeNode;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.Popupmenu.List_Popupmenu;

import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

public class DatabaseTreeNode extends DBATreeNode
{
    /**
     * This is read while the field is initialised, so DbFrame.frame must already exist when any
     * DatabaseTreeNode is built.
     */
    protected DBAResourceBundle res = DbFrame.frame.getResourceBundle();
    private boolean isFreeze = false;
    /**
     * Used as an index into helpids, resources, images and classnames, so it must be between 0 and
     * 28. Any other value makes the constructor throw ArrayIndexOutOfBoundsException.
     */
    public final int type;
    private ImageIcon icon = null;
    private String toString = null;

    public static final int TABLESPACE = 0;
    public static final int TABLE = 1;
    public static final int VIEW = 2;
    public static final int LOCK = 3;
    public static final int STATUS = 4;
    public static final int SESSION = 5;
    public static final int PENDINGTRANX = 6;
    public static final int MONITOR = 7;
    public static final int USER = 8;
    public static final int GROUP = 9;
    public static final int SYNONYM = 10;
    public static final int DOMAIN = 11;
    public static final int INDEX = 12;
    public static final int TEXTINDEX = 13;
    public static final int FOREIGNKEY = 14;
    public static final int TRIGGER = 15;
    public static final int COMMAND = 16;
    public static final int PROCEDURE = 17;
    public static final int DATABASELINK = 18;
    public static final int SCHEDULE = 19;
    public static final int REPLICATION = 20;
    public static final int IVFTEXTINDEX = 21;
    public static final int SCHEMA = 22;
    public static final int ACL = 23;
    public static final int SYSCONFIG = 24;
    public static final int UPDATESTATISTICS = 25;
    public static final int JOURNALSTATUS = 26;
    public static final int TASK = 27;
    public static final int FUNCTION = 28;

    /**
     * The derived *_INFO and TABLE_* codes are the base type plus a multiple of 100. For example,
     * TABLE_SCHEMA = 100 * 2 + 1 = 201 and COMMAND_INFO = 100 + 16 = 116. These codes fall outside
     * the array range, so they cannot be passed to the constructor.
     */
    private static final int INTERNAL_MASK        = 100;

    public static final int TABLESPACE_INFO       = INTERNAL_MASK + TABLESPACE;
    public static final int TABLE_INFO            = INTERNAL_MASK + TABLE;
    public static final int TABLE_SCHEMA          = INTERNAL_MASK * 2 + TABLE;
    public static final int TABLE_PROPERTIES      = INTERNAL_MASK * 3 + TABLE;
    public static final int TABLE_PERMISSION      = INTERNAL_MASK * 4 + TABLE;
    public static final int TABLE_DEPENDENCY      = INTERNAL_MASK * 5 + TABLE;
    public static final int TABLE_STATISTICS      = INTERNAL_MASK * 6 + TABLE;
    public static final int TABLE_DATA            = INTERNAL_MASK * 7 + TABLE;
    public static final int VIEW_INFO             = INTERNAL_MASK + VIEW;
    public static final int USER_INFO             = INTERNAL_MASK + USER;
    public static final int COMMAND_INFO          = INTERNAL_MASK + COMMAND;

    /**
     * All four tables are ordered by the type constants. A new category needs an entry at the same
     * position in each of them.
     */
    private static final String[] helpids = 
	{"tablespace.list",
	 "table.list",
	 "view.list",
	 "lock.info",
	 "status.info",
	 "session.info",
	 "pendingtransaction.info", 
	 "monitor.info",
	 "user.list",
	 "group.list",
	 "synonym.list",
	 "domain.list",
	 "index.list",
	 "textindex.list",
	 "foreignkey.list",
	 "trigger.list",
	 "storedcommand.list",
	 "storedprocedure.list",
	 "databaselink.list",
         "schedule.list",
	 "replication.list",
	 "ivftextindex.list",
	 "schema.list",
	 "acl.list",
	 "sysconfig.info",
	 "updatestatistics.info",
	 "JournalStatus.info",
	 "task.list",
	 "function.list"
	};

    /**
     * These are resource bundle keys and not display text. toString resolves them through res.
     */
    private static final String[] resources =
	{"Tablespaces",
	 "Tables",
	 "Views",
	 "Lock",
	 "Status",
	 "Session",
	 "Pending_Transaction",
	 "Database_Monitor",
	 "User",
	 "Group",
	 "Synonym",
	 "Domain",
	 "Indexes",
	 "Text_Indexes",
	 "Foreign_Key",
	 "Triggers",
	 "Stored_Command",
	 "Stored_Procedure",
	 "Database_Link",
         "Schedule",
	 "Replication",
	 "Ivf_Text_Indexes",
	 "Schema",
	 "Acl",
	 "SysConfig",
	 "UpdateStatistics",
	 "JournalStatus",
	 "Task",
	 "Function"
	};


    /**
     * Each node gets its own copy of this table, because it is an instance field. Entry 25
     * (UPDATESTATISTICS) reuses the session image.
     */
    String[] images =
    {"/jdbaimages/tablespace.gif",
     "/jdbaimages/table.gif",
     "/jdbaimages/view.gif",
     "/jdbaimages/lock.gif",
     "/jdbaimages/status.gif",
     "/jdbaimages/session.gif",
     "/jdbaimages/pending_tranx.gif",
     "/jdbaimages/database_monitor.gif",
     "/jdbaimages/user.gif",
     "/jdbaimages/group.gif",
     "/jdbaimages/synonym.gif",
     "/jdbaimages/domain.gif",
     "/jdbaimages/index.gif",
     "/jdbaimages/text_index.gif",
     "/jdbaimages/foreign_key.gif",
     "/jdbaimages/trigger.gif",
     "/jdbaimages/stored_command.gif",
     "/jdbaimages/stored_procedure.gif",
     "/jdbaimages/database_link.gif",
     "/jdbaimages/schedule.gif",
     "/jdbaimages/replication.gif",
     "/jdbaimages/ivf_text_index.gif",
     "/jdbaimages/schema.gif",
     "/jdbaimages/acl.gif",
     "/jdbaimages/sysConfig.gif",
     "/jdbaimages/session.gif",
     "/jdbaimages/journalstatus.gif",
     "/jdbaimages/task.gif",
     "/jdbaimages/function.gif"
    };

    /**
     * Each class is created by createTabbedPane, so each one needs a public constructor that takes
     * a DBATreeNode.
     */
    private static final String[] classnames = {
           "dalravia.Tablespace.TableSpaceList",
	    "dalravia.Table.TableList",
	    "dalravia.View.ViewList",
	    "dalravia.Monitor.LockInfo",
	    "dalravia.Monitor.StatusInfo",
	    "dalravia.Monitor.SessionInfo",
	    "dalravia.Monitor.PendingTranxInfo",
	    "dalravia.Monitor.MonitorInfo",
	    "dalravia.User.UserList",
	    "dalravia.Group.GroupList",
	    "dalravia.Synonym.SynonymList",    
	    "dalravia.Domain.DomainList",
	    "dalravia.Index.IndexList",
	    "dalravia.TextIndex.TextIndexList",
	    "dalravia.ForeignKey.ForeignKeyList",
	    "dalravia.Trigger.TriggerList",
	    "dalravia.StoredCommand.StoredCommandList",
	    "dalravia.StoredProcedure.StoredProcedureList",
	    "dalravia.DatabaseLink.DatabaseLinkList",
	    "dalravia.Schedule.ScheduleList",
	    "dalravia.Replication.ReplicationList",
	    "dalravia.IVFTextIndex.IVFTextIndexList",
            "dalravia.Schema.SchemaList",
	    "dalravia.Acl.AclList",
	    "dalravia.Monitor.SysConfigInfo",
	    "dalravia.Monitor.UpdateStatisticsInfo",
	    "dalravia.Monitor.JournalStatus",
	    "dalravia.Task.TaskList",
	    "dalravia.Function.FunctionList"
    };


    public DatabaseTreeNode(int type)
    {
        super();
	this.type = type;
	this.toString = null;
	// Registering here means localeChanged is called on this node and the label is translated
	// again.
	LocaleManager.getLocaleManager().addLocaleChangeListener(this);
	// The icon is loaded eagerly for each node, while the leaf node types share a static icon that
	// they load lazily.
	icon = DBAImageResource.getResource(getClass(), images[type]);
	toString = res.getString(resources[type]);
    }

    public int getType()
    {
	return type;
    }

 
    public String getHelpID()
    {
	return helpids[type];
    }

    public String toString()
    {
	return this.toString;
    }

    public void localeChanged(LocaleChangeEvent e)
    {
	res = DbFrame.frame.getResourceBundle();
	// The bundle is fetched again first, so the label comes from the bundle for the new locale.
	toString = res.getString(resources[type]);
    }

    public ImageIcon getImageIcon()
    {
	return icon;
    }

    public DbaTabbedPane displayObject()
    {
	try{
	    // Returns null if the pane could not be created. display then stores that null as the
	    // panel.
	    return createTabbedPane(classnames[type]);
	} catch(Exception ex) {
	    ex.printStackTrace();
	    System.out.println(ex.getMessage());
	    return null;
	}
    }


    public void displayMenu(MouseEvent e)
    {
	List_Popupmenu popup = new List_Popupmenu(this);
	popup.show(e.getComponent(), e.getX(), e.getY());    
	popup = null;
    }

    public void refresh()
    {
        // Only the twelve categories listed here reload their subtree through the frame's tree
        // panel, and any other type does nothing. This is the same set of types that isLoaded
        // checks.
        RootTreeNode root = getRoot();

       switch(type) {
	    case  USER :
		DbFrame.frame.treePanel.refreshUserTree(root);
		break;
	    case TABLESPACE :
		DbFrame.frame.treePanel.refreshTableSpaceTree(root);
		break;
	    case TABLE :
		DbFrame.frame.treePanel.refreshTableTree(root);
		break;
	    case GROUP :
		DbFrame.frame.treePanel.refreshGroupTree(root);
		break;
	    case VIEW :
		DbFrame.frame.treePanel.refreshViewTree(root);
		break;
	    case TRIGGER:
		DbFrame.frame.treePanel.refreshTriggerTree(root);
		break;
	    case PROCEDURE:
		DbFrame.frame.treePanel.refreshProcedureTree(root);
		break;
 	    case SCHEDULE:
		DbFrame.frame.treePanel.refreshScheduleTree(root);
		break;               
	    case REPLICATION:
		DbFrame.frame.treePanel.refreshReplicationTree(root);
		break;
            case COMMAND:
                DbFrame.frame.treePanel.refreshCommandTree(root);          
                break;
            case TASK:
                DbFrame.frame.treePanel.refreshTaskTree(root);          
                break;
            case FUNCTION:
                DbFrame.frame.treePanel.refreshFunctionTree(root);          
                break;
            default:
		break;
	}
    }

    public boolean isLoaded()
    {
        switch(type)
        {
        case  USER:
        case GROUP:
        case TABLESPACE:
        case TABLE:
        case VIEW:
        case COMMAND:
        case PROCEDURE:
        case TRIGGER:
        case SCHEDULE:
        case REPLICATION:
        case TASK:
        case FUNCTION:
            // A lone DummyTreeNode child counts as not loaded. For example, a TABLE node with one
            // dummy child gives false, while one with no children or with three real children
            // gives true.
            if (getChildCount() == 1 && (getChildAt(0) instanceof DummyTreeNode)) 
               return false;
            else 
                return true;
        default:
            return true;
        }
    }
}
