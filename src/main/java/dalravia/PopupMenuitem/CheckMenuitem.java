/*
 * Popup item that runs one of five database CHECK statements after the user confirms. The type
 * chosen at construction indexes three parallel arrays of label, confirmation text and success
 * text, and picks which name fields form the statement. The statement runs on the connection of
 * the tree's current root, with a wait cursor shown while it runs.
 */
package dalravia.PopupMenuitem;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.TreeNode.RootTreeNode;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.ReflectionAction;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class CheckMenuitem extends JMenuItem
{
    /**
     * Each type is an index into titles, successfulstrs and msgs, so it must stay in 0..4 and the
     * arrays in this order.
     */
    public static final int CHECKDB=0;
    public static final int CHECKCATALOG=1;
    public static final int CHECKTABLE=2;
    public static final int CHECKINDEX=3;
    public static final int CHECKTABLESPACE=4;
    /**
     * Filled from the frame's resources when each item is built, so DbFrame.frame must already
     * exist.
     */
    private String[] titles=
            {
            DbFrame.frame.res.getString("Check_Database"),
            DbFrame.frame.res.getString("Check_Catalog"),
            DbFrame.frame.res.getString("Check_Table"),
            DbFrame.frame.res.getString("Check_Index"),
            DbFrame.frame.res.getString("Check_Tablespace")
    };
    private String[] successfulstrs=
            {
            DbFrame.frame.res.getString("Check_Database_Successful"),
            DbFrame.frame.res.getString("Check_Catalog_Successful"),
            DbFrame.frame.res.getString("Check_Table_Successful"),
            DbFrame.frame.res.getString("Check_Index_Successful"),
            DbFrame.frame.res.getString("Check_Tablespace_Successful")

    };
    private String[] msgs=
            {
            DbFrame.frame.res.getString("Do_you_want_to_check_database"),
            DbFrame.frame.res.getString("Do_you_want_to_check_catalog"),
            DbFrame.frame.res.getString("Do_you_want_to_check_table"),
            DbFrame.frame.res.getString("Do_you_want_to_check_index"),
            DbFrame.frame.res.getString("Do_you_want_to_check_tablespace")
    };
    private int type=CHECKDB;
    private String name=null;
    private String table_owner=null;
    private String table_name=null;
    /**
     * Which names are used depends on type: table uses owner and table, index uses all three,
     * tablespace uses name only; database and catalog use none.
     */
    public CheckMenuitem(int type, String name, String table_owner, String table_name)
    {
        this.type=type;
        this.name=name;
        this.table_owner=table_owner;
        this.table_name=table_name;
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        // An unknown type leaves the name unset, and titles[type] then throws; the catch below
        // prints it and the item gets no listener.
        switch (type)
        {
        case CHECKDB:
            this.setName("CheckDatabasePopMenuItem");
            break;
        case CHECKCATALOG:
            this.setName("CheckCatalogPopMenuItem");
            break;
        case CHECKTABLE:
            this.setName("CheckTablePopMenuItem");
            break;
        case CHECKINDEX:
            this.setName("CheckIndexPopMenuItem");
            break;
        case CHECKTABLESPACE:
            this.setName("CheckTableSpacePopMenuItem");
            break;
        default:
            break;
        }
        this.setText(titles[type]);
        this.addActionListener(new ReflectionAction(this,"this_actionPerformed"));
    }

    public void this_actionPerformed(ActionEvent e)
    {
        int reply=GuiUt.showOptionDlg(DbFrame.frame, titles[type], msgs[type]);
        // Any answer but Yes, including closing the dialog, cancels without touching the database.
        if (reply != JOptionPane.YES_OPTION)
          return;
        String query=null;
        switch (type)
        {
        case CHECKCATALOG:
            query="CHECK CATALOG";
            break;
        case CHECKTABLE:
            // Each part is double-quoted, so owner A and table t1 give CHECK TABLE "A"."t1",
            // keeping case and special characters.
            query="CHECK TABLE \""+table_owner+"\".\""+table_name+"\"";
            break;
        case CHECKINDEX:
            query="CHECK INDEX \""+table_owner+"\".\""+table_name+"\".\""+name+"\"";
            break;
        case CHECKTABLESPACE:
            query="CHECK TABLESPACE \""+name+"\"";
            break;
        case CHECKDB:
        // CHECKDB and any other value fall through to a full database check.
        default:
            query="CHECK DB";
            break;
        }
        DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // The connection comes from whichever root is current in the tree at click time, not from
        // the node the menu was built for.
        RootTreeNode root=DbFrame.frame.treePanel.getCurrentRoot();
        DatabaseConnection _conn=root.getConnection();
        Statement stmt=null;
        try
        {
            Connection conn=_conn.getDbConnection();
            stmt=conn.createStatement();
            stmt.execute(query);
            stmt.close();
            // The success message shows only if execute returns without an SQLException.
            GuiUt.showInformationDlg(DbFrame.frame,successfulstrs[type]);
        }
        catch (SQLException sqle)
        {
            DbaObject.close(stmt);
            GuiUt.showSQLException(DbFrame.frame,null,sqle);
        }
        // Runs after both the success and the error path, so the wait cursor is always reset.
        DbFrame.frame.setCursor(Cursor.getDefaultCursor());
    }
}
