/*
 * Lists the server's database links in a single-tab pane, with Create and Drop buttons above a
 * table. Rows come from SYSDBLINK through getDatabaseLinkList and are trimmed by getRowInfo. They
 * are held in a DbaTableModel that the JTable sees through a DalraViaAbstractTableModel wrapper.
 * Create's button is handled by grantOnce, while Drop starts disabled and is re-evaluated by
 * passing the selected row's owner to the authority object. Create reloads the list after its
 * dialog call, and Drop reloads it after a successful statement, so changes appear through a fresh
 * query.
 */
package dalravia.DatabaseLink;

import com.syscom.dm.dba.sca.ComponentPrivilege;
import com.syscom.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.TreeNode.DBATreeNode;
import dalravia.tableModel.DBARowInfo;
import dalravia.tableModel.DalraViaAbstractTableModel;
import dalravia.tableModel.DbaTableModel;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.ReflectionListSelection;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

/**
 * A tabbed pane that displays the collection of database links on the connected server.
 */
public class DatabaseLinkList extends DbaTabbedPane implements ComponentPrivilege
{
    /**
     * Column indices into each row array; they follow the order of columnNames and of the SELECT
     * list, so changing one order means changing all three.
     */
    private int OWNER       = 0;
    private int DBLINK      = 1;
    private int DBSERVER    = 2;
    private int USER        = 3;

    /**
     * The handler is named by string, so it must match the public method
     * Create_Button_actionPerformed; renaming either one breaks the link.
     */
    private DbaButton Create_Button      = new DbaButton(new Dimension(100,24),DbFrame.frame.res.getString("Create"),
                                                                            'C', DBAImageResource.getResource(getClass(),"/jdbaimages/create.gif"),
                                                                            new ReflectionAction(this,"Create_Button_actionPerformed"));
    private DbaButton Drop_Button        = new DbaButton(new Dimension(100,24),DbFrame.frame.res.getString("Drop"),
                                                                            'D', DBAImageResource.getResource(getClass(),"/jdbaimages/drop.gif"),
                                                                            new ReflectionAction(this,"Drop_Button_actionPerformed"));

    /**
     * Holds the row data; the JTable reads it through absModel, which must be told via
     * fireTableChanged after the rows change.
     */
    private DbaTableModel model = null;
    private DalraViaAbstractTableModel absModel = null;
    private JTable table = null;

    public DatabaseLinkList(DBATreeNode treeNode)
    {
        super(treeNode);
        // Any exception from building the UI is only printed, leaving a pane that may be half
        // built.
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
        setName("DatabaseLinksTabbedPane");
        String columnNames[] = { DbFrame.frame.res.getString("Owner"), DbFrame.frame.res.getString("Link_Name"),DbFrame.frame.res.getString("Database_Server"),DbFrame.frame.res.getString("User_Name") };

        model = new DbaTableModel(columnNames);
        absModel = new DalraViaAbstractTableModel(model);

        table = new JTable(absModel);
        table.setName("DatabaseLinksTable");
        Create_Button.setName("CreateButton");
        Drop_Button.setName("DropButton");

        DbaPanel panel = new DbaPanel(DbFrame.helpres,"databaselink.list");
        JScrollPane scrollPane = new JScrollPane();
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttonPanel.setName("DatabaseLinksButtonPanel");
        panel.setLayout(new BorderLayout());
        add(panel,DbFrame.frame.res.getString("Database_Link"));
        panel.add(buttonPanel,BorderLayout.NORTH);
        buttonPanel.add(Create_Button, null);
        buttonPanel.add(Drop_Button, null);
        panel.add(scrollPane,BorderLayout.CENTER);
        scrollPane.getViewport().add(table,null);

        // Sizing needs the table to already exist with its four columns, so it runs after the
        // table is built.
        initColumnSizes();

        getDatabaseLinkList();

        // authoriseOnce runs a single check for the pane, and grant(false) then disables Drop
        // since no row is selected yet.
        authority = DbaAuthorityFactory.create(this);
        authority.authoriseOnce();
        grant(false);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // The listener is added after the initial load, so that load does not reach
        // table_valueChanged.
        table.getSelectionModel().addListSelectionListener(new ReflectionListSelection(this, "table_valueChanged"));
        absModel.addMouseListenerToHeaderInTable(table);
    }

    /**
     * Returns a fixed code for this kind of pane through ComponentPrivilege.
     */
    public int getComponentType()
    {
        return 18;
    }

    /**
     * Controls only the Create button, which does not depend on any selected row.
     */
    public void grantOnce(boolean enabled)
    {
        Create_Button.setEnabled(enabled);
    }

    /**
     * Controls only the Drop button; table_valueChanged disables it directly on an empty selection
     * and otherwise leaves the decision to authority.authorise.
     */
    public void grant(boolean enabled)
    {
        Drop_Button.setEnabled(enabled);
    }

    public void table_valueChanged(ListSelectionEvent e)
    {
        ListSelectionModel lsm = (ListSelectionModel)e.getSource();
        if(lsm.isSelectionEmpty())
            grant(false);
        else {
            int r = table.getSelectedRow();
            // The owner is read from column 0 of the selected view row, so selecting a PUBLIC link
            // passes "PUBLIC" to authorise.
            Object value = table.getValueAt(r, 0);
            String owner = (String)value;
            authority.authorise(owner);
        }
    }

    private void initColumnSizes()
    {
        TableColumn column = null;
        // One preferred width per column; the array length must equal the column count, since
        // getColumn throws for an index past the last column.
        int[] sizes = { 100,100,100,100 };

        for(int i=0; i < sizes.length; i++) {
            column = table.getColumnModel().getColumn(i);
            column.setPreferredWidth(sizes[i]);
        }
    }
    private void getDatabaseLinkList()
    {
        // Rebuilds the model from scratch: it is cleared first, filled from the query, and then
        // one table-changed event repaints the view while the status bar shows the row count. On
        // failure the cleared model keeps only rows read before the error, the statement and
        // result set are closed, and the error is shown.
        Statement stmt = null;
        ResultSet rs = null;
        String query;
        try
        {
            model.removeAll();
            // Sorting is done by the database, so rows arrive grouped by owner and then by link
            // name.
            query = "select OWNER, DB_LINK, DBSVR, USER_NAME from SYSDBLINK order by OWNER, DB_LINK, DBSVR";
            stmt = _conn.getDbConnection().createStatement();
            rs = stmt.executeQuery(query);
            while(rs.next())
                model.addValue(new DBARowInfo(getRowInfo(rs.getString(1),rs.getString(2),rs.getString(3),rs.getString(4))));
            rs.close();
            stmt.close();
            // The event is fired on the wrapper, not on model, because the JTable listens to
            // absModel.
            absModel.fireTableChanged(new TableModelEvent(absModel));
            DbFrame.frame.setStatusDisc(GuiUt.mapStringForProperty(DbFrame.frame.res.getString("The_number_of_database_links_is"),Integer.toString(model.getRowCount())));
        }
        catch (SQLException sqle)
        {
            DbaObject.close(rs);
            DbaObject.close(stmt);
            GuiUt.showSQLException(DbFrame.frame, null, sqle);
        }
    }

    private Object[] getRowInfo(String owner, String dblink, String dbserver, String user)
    {
        Object [] data = new Object[4];

        // Owner, link and user lose trailing blanks only, while the server string is trimmed on
        // both ends, so "  srv1  " becomes "srv1".
        data[OWNER] = GuiUt.rightTrim(owner);
        data[DBLINK] = GuiUt.rightTrim(dblink);
        data[DBSERVER] = dbserver.trim();
        data[USER] = GuiUt.rightTrim(user);
        return data;
    }

    public void Create_Button_actionPerformed(ActionEvent e)
    {
        // Reloads the list once the create call returns, so a new link appears through the fresh
        // query.
        DbFrame.frame.menubar.CreateObjectChoice(16);
        getDatabaseLinkList();
    }

    public void Drop_Button_actionPerformed(ActionEvent e)
    {
        String owner, dblink, query, prompt, message;

        int row = table.getSelectedRow();

        // getSelectedRow gives -1 when nothing is selected, so this check returns early in that
        // case and also for an index past the last row.
        if (row >= table.getRowCount() || row < 0)
            return;
        owner = (String)model.getValueAt(row, OWNER);
        dblink = (String)model.getValueAt(row, DBLINK);

        prompt = DbFrame.frame.res.getString("Do_you_want_to_drop_database_link");
        message = GuiUt.mapStringForProperty(prompt,dblink);
        int reply = GuiUt.showOptionDlg(DbFrame.frame, DbFrame.frame.res.getString("Drop_Database_Link"), message + "?");
        // Nothing is executed unless the user answers YES in the confirm dialog.
        if (reply != JOptionPane.YES_OPTION)
            return;

        // Links owned by PUBLIC need the PUBLIC keyword: owner PUBLIC and link L1 give "DROP
        // PUBLIC DATABASE LINK " followed by the L1 identifier text from GuiUt.getIDString.
        if (owner.equals("PUBLIC"))
            query = "DROP PUBLIC DATABASE LINK ";
        else
            query = "DROP DATABASE LINK ";
        query += GuiUt.getIDString(dblink);

        boolean result = _conn.executeSQL(query);
        // A false result ends the handler without reloading, so the table keeps its current rows.
        if (!result)
            return;

        getDatabaseLinkList();
        // If the dropped row was the last one, for example row 2 of three, the reloaded model has
        // two rows and the stale selection is cleared.
        if (row >= model.getRowCount())
            table.clearSelection();
    }
}
