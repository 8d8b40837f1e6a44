/*
 * Lists replication definitions from SYSTEM.SYSPUBLISH in a sortable table on a tabbed pane, with
 * Create and Drop buttons. The pane is built either for all tables or for one owner and table;
 * once table_name is set, the query is filtered and TableCols hides the owner and table columns by
 * shifting column indexes by two. Each result row becomes a RowInfo held by TableCols, and
 * DalraViaAbstractTableModel wraps TableCols to add header sorting. Create, Drop and double-click
 * act through the connection, menu bar or tree panel, then reload the list and refresh the parent
 * tree node if one was given. The authority object created at the end of jbInit decides when the
 * buttons are enabled.
 */
package dalravia.Replication;

import com.syscom.dm.dba.sca.ComponentPrivilege;
import com.syscom.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.MenuObject.CreateReplicationDlg;
import dalravia.TreeNode.DBATreeNode;
import dalravia.TreeNode.TableTreeNode;
import dalravia.tableModel.ColumnSorting;
import dalravia.tableModel.DalraViaAbstractTableModel;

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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

public class ReplicationList extends DbaTabbedPane implements ComponentPrivilege {
    /**
     * Slot indexes into RowInfo.data, giving the full layout: owner, table, replication name,
     * type, columns, subscribers. This differs from the SELECT column order, so RowInfo maps each
     * value by these constants.
     */
    private int TABLE_OWNER = 0;
    private int TABLE_NAME = 1;
    private int REPLICATION_NAME = 2;
    private int TYPE = 3;
    private int COLUMNS = 4;
    private int NUM_SUBSCRIBER = 5;
    private DbaButton Drop_Button = new DbaButton(new Dimension(100, 24), DbFrame.frame.res.getString("Drop"), 'D', DBAImageResource.getResource(getClass(), "/jdbaimages/drop.gif"), new ReflectionAction(this, "Drop_Button_actionPerformed"));
    private DbaButton Create_Button = new DbaButton(new Dimension(100, 24), DbFrame.frame.res.getString("Create"), 'C', DBAImageResource.getResource(getClass(), "/jdbaimages/create.gif"), new ReflectionAction(this, "Create_Button_actionPerformed"));
    /**
     * Raw row store; absModel wraps it for the JTable and sorts it through switchOrder, so view
     * row numbers also index this model.
     */
    private TableCols model = null;
    private DalraViaAbstractTableModel absModel = null;
    private JTable table = null;
    private String table_owner = null;
    private String table_name = null;
    /**
     * Only set by the per-table constructor; when non-null, each create or drop also refreshes
     * this node's replication subtree.
     */
    private TableTreeNode parent_node = null;

    /**
     * All-tables mode: table_owner and table_name stay null, so the model shows all six columns
     * and the query has no filter.
     */
    public ReplicationList(DBATreeNode treeNode) {
        super(treeNode);
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Per-table mode: owner and name are stored before jbInit, because jbInit reads them when
     * sizing columns and building the query.
     */
    public ReplicationList(DBATreeNode treeNode, TableTreeNode node, String table_owner, String table_name) {
        super(treeNode);
        this.table_owner = table_owner;
        this.table_name = table_name;
        parent_node = node;
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void jbInit() throws Exception {
        this.setName("RepTabbedPane");
        DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres, "replication.list");
        JPanel jPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JScrollPane jScrollPane1 = new JScrollPane();

        // The wrapper must exist before the JTable, and the TableCols inner class reads table_name
        // from this pane, so the filter mode has to be fixed by now.
        model = new TableCols();
        absModel = new DalraViaAbstractTableModel(model);
        table = new JTable(absModel);
        table.setName("RepListTable");
        jPanel1.setLayout(new BorderLayout());
        table.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                table_mouseClicked(e);
            }
        });

        add(jPanel1, DbFrame.frame.res.getString("Replication"));
        jPanel1.add(jPanel2, BorderLayout.NORTH);
        jPanel2.setName("RepListButtonPanel");
        Create_Button.setName("CreateButton");
        Drop_Button.setName("DropButton");
        jPanel2.add(Create_Button, null);
        jPanel2.add(Drop_Button, null);

        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        jScrollPane1.getViewport().add(table, null);
        jPanel1.add(jScrollPane1, BorderLayout.CENTER);
        // Column sizing runs after the JTable exists, because it reads the table's column model.
        initColumnSizes();

        // The list loads before the selection listener is attached, so the initial fill doesn't
        // trigger authority checks.
        getReplicationList();
        table.getSelectionModel().addListSelectionListener(new ReflectionListSelection(this, "table_valueChanged"));
        absModel.addMouseListenerToHeaderInTable(table);
        // authoriseOnce runs before grant(false), so Drop starts disabled whatever authority
        // allows; it is re-evaluated only when a row is selected.
        authority = DbaAuthorityFactory.create(this);
        authority.authoriseOnce();
        grant(false);
    }
    
    // authority begin
    public int getComponentType() {
       return 20;
    }
   
    /**
     * Controls only Create, which needs no selected row.
     */
    public void grantOnce(boolean enabled) {
       Create_Button.setEnabled(enabled);
    }
   
    /**
     * Controls only Drop, which acts on the selected row.
     */
    public void grant(boolean enabled) {
       Drop_Button.setEnabled(enabled);
    }
    // authority end
    public void table_valueChanged(ListSelectionEvent e) {
   
       // An empty selection always disables Drop; otherwise the authority object decides.
       ListSelectionModel lsm = (ListSelectionModel) e.getSource();
   
       if (lsm.isSelectionEmpty()) 
           grant(false);
       else
           authority.authorise();
    }

    /**
     * The sizes array follows the full six-column layout; the per-table view shows only its last
     * four entries.
     */
    private void initColumnSizes() {
        TableColumn column = null;
        // 为了和列的顺序相对应（从0开始），将数组前加了两个占位
        int[] sizes = {80, 80, 100, 80, 120, 60};

        // Checks table_owner while the model checks table_name; both are set together by the
        // per-table constructor. Per-table column i gets sizes[i + 2], so column 0 (replication
        // name) is 100 wide.
        if (table_owner != null)
            for (int i = 0; i < 4; i++) {
                column = table.getColumnModel().getColumn(i);
                column.setPreferredWidth(sizes[i + 2]);
            }
        else {
            for (int i = 0; i < 6; i++) {
                column = table.getColumnModel().getColumn(i);
                column.setPreferredWidth(sizes[i]);
            }
        }
    }

    /**
     * Rebuilds the model from the database, then fires a full table change and reports the row
     * count in the status bar.
     */
    private void getReplicationList() {
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            // Old rows are cleared before the query runs, so each reload starts from an empty
            // model.
            model.removeAll();
            String query =
                "select REPLICATION_NAME, TYPE, TABLE_OWNER, TABLE_NAME, PROJECT, NUM_SUBSCRIBER from SYSTEM.SYSPUBLISH ";
            if (table_name != null)
                query =
                        query + "where TABLE_OWNER = ? " +
                        "and TABLE_NAME = ? ";
            query = query + "order by TABLE_OWNER, TABLE_NAME, REPLICATION_NAME";
            stmt = _conn.getDbConnection().prepareStatement(query);
            // The parameters are bound in the same order as the placeholders added above: owner
            // first, then table.
            if (table_name != null) {
                stmt.setString(1, table_owner);
                stmt.setString(2, table_name);
            }
            rs = stmt.executeQuery();

            RowInfo aRow = null;
            // PROJECT holds 128-character slots, the last of which may be shorter. Each slot is
            // trimmed, and slots are joined with ", " except after the last.
            while (rs.next()) {
                //每行长度为128，为确定最后一行的标志，加一标志位
                String proj = rs.getString(5);
                // A null or empty PROJECT leaves newStr as "", and RowInfo then shows an empty
                // Columns cell.
                String newStr = "";
                if (proj != null && proj.length() > 0) {
                    int len = proj.length();
                    int i = 0;
                    while (i < len) {
                        // Example: a 300-character PROJECT gives slots [0,128), [128,256) and
                        // [256,300); after them i is 128, 256 and 384. Only 384 reaches 300, so
                        // the first two slots get ", " and the last gets none.
                        String sub = proj.substring(i, Math.min(128 + i, len)).trim();
                        i += 128;
                        String mark = "";
                        if (i >= len)
                            mark = ""; // 最后一行
                        else
                            mark = ", ";
                        newStr += sub + mark;
                    }
                }
                // Arguments follow the SELECT order (name, type, owner, table), and RowInfo stores
                // them into their layout slots.
                aRow = new RowInfo(rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4), newStr,
                                   rs.getInt(6));
                model.addValue(aRow);
            }
            rs.close(); 
            stmt.close();

            // Notifies through the wrapper rather than TableCols, because the JTable listens to
            // absModel.
            absModel.fireTableChanged(new TableModelEvent(absModel));
            DbFrame.frame.setStatusDisc(GuiUt.mapStringForProperty(DbFrame.frame.res.getString("The_number_of_replications_is"), Integer.toString(model.getRowCount())));
        }
        catch (SQLException sqle) {
           // Only the error path closes through DbaObject; the success path closed both objects
           // directly above.
           DbaObject.close(rs);
           DbaObject.close(stmt);
           GuiUt.showSQLException(DbFrame.frame, null, sqle);
        }
    }

    /**
     * One result row stored in the full six-slot layout, whatever view mode is active.
     */
    private class RowInfo {
        Object[] data = new Object[6];

        public RowInfo(String name, String type, String tb_owner, String tb_name, String columns,
                       int num_subscriber) {
            data[REPLICATION_NAME] = GuiUt.rightTrim(name);
            // Any type that trims to "A" in either case shows as Asynchronous; every other value
            // shows as Synchronous.
            data[TYPE] =
                    type.trim().equalsIgnoreCase("A") ? DbFrame.frame.res.getString("Asynchronous") : DbFrame.frame.res.getString("Synchronous");
            data[TABLE_OWNER] = GuiUt.rightTrim(tb_owner);
            data[TABLE_NAME] = GuiUt.rightTrim(tb_name);

            String str = columns.trim();
            String resultStr = "";
            int index;
            while (true) {
                // lastIndexOf(int) here searches for the character with code 0, not the digit '0'.
                index = str.lastIndexOf(0);
                if (resultStr.length() == 0)
                    resultStr = str.substring(index + 1);
                else
                    resultStr = str.substring(index + 1) + "," + resultStr;
                // The piece before the first separator is added on the same pass that sees index
                // -1, so no text is lost.
                if (index < 0) {
                    data[COLUMNS] = resultStr;
                    break;
                }
                str = str.substring(0, index).trim();
            }
            data[NUM_SUBSCRIBER] = new Integer(num_subscriber);
        }

        public Object getValueAt(int index) {
            return data[index];
        }
    }

    /**
     * Presents RowInfo rows in one of two shapes: all six slots, or, when table_name is set, only
     * slots 2 to 5, reached by adding 2 to the column index.
     */
    public class TableCols extends AbstractTableModel implements ColumnSorting {
        private String[] allColumnNames =
        {DbFrame.frame.res.getString("Schema_Name_Big"), DbFrame.frame.res.getString("Table_Name"),
         DbFrame.frame.res.getString("Replication_Name"), DbFrame.frame.res.getString("Type"), DbFrame.frame.res.getString("Columns"),
         DbFrame.frame.res.getString("Num_of_Subscribers")};
        /**
         * The per-table header, matching slots 2 to 5 in order.
         */
        private String[] columnNames =
        {DbFrame.frame.res.getString("Replication_Name"), DbFrame.frame.res.getString("Type"), DbFrame.frame.res.getString("Columns"),
         DbFrame.frame.res.getString("Num_of_Subscribers")};
        private Vector data = new Vector();

        public int getColumnCount() {
            if (table_name != null)
                return columnNames.length;
            else
                return allColumnNames.length;
        }

        public int getRowCount() {
            return data.size();
        }

        public String getColumnName(int col) {
            if (table_name != null)
                return columnNames[col];
            else
                return allColumnNames[col];
        }

        /**
         * Example: in per-table mode, column 0 reads slot 2 (the replication name) and column 3
         * reads slot 5 (the subscriber count).
         */
        public Object getValueAt(int row, int col) {
            RowInfo rowData = (RowInfo) data.elementAt(row);
            if (table_name != null)
                return rowData.getValueAt(col + 2);
            else
                return rowData.getValueAt(col);
        }

        /**
         * The class is taken from the first row's value, so the subscriber column reports Integer.
         */
        public Class getColumnClass(int c) {
            RowInfo rowData = (RowInfo) data.elementAt(0);
            if (table_name != null)
                return rowData.getValueAt(c + 2).getClass();
            else
                return rowData.getValueAt(c).getClass();
        }

        public void addValue(RowInfo newData) {
            data.addElement(newData);
        }

        public void removeAll() {
            data.removeAllElements();
        }

        /**
         * Swaps two stored rows in place; absModel's header sorting calls this through
         * ColumnSorting.
         */
        public void switchOrder(int godown, int goup) {
            Object downRow = data.elementAt(godown);
            Object upRow = data.elementAt(goup);
            data.setElementAt(downRow, goup);
            data.setElementAt(upRow, godown);
        }
    }

    /**
     * The dialog only returns a choice; the menu bar performs the creation, passing the owner and
     * table, which are null in all-tables mode.
     */
    public void Create_Button_actionPerformed(ActionEvent e) {
        CreateReplicationDlg dlg;
        if (DbFrame.isWindows)
            dlg = new CreateReplicationDlg(DbFrame.frame);
        else
            dlg = new CreateReplicationDlg(DbFrame.frame, "", true);
        GuiUt.setCenterLocation(DbFrame.frame, dlg);
        dlg.show();
        // The choice is read after show returns, so it reflects what the user picked in the
        // dialog.
        int choice = dlg.getChoice();
        dlg = null;
        System.gc();
        DbFrame.frame.menubar.CreateObjectChoice(choice, table_owner, table_name, _treeNode);
        // Reloads from the database instead of adding a row, so the list shows whatever the menu
        // action actually created.
        getReplicationList();
        if (parent_node != null)
            DbFrame.frame.treePanel.refreshReplicationTree(parent_node);
    }

    public void Drop_Button_actionPerformed(ActionEvent e) {
        int row = table.getSelectedRow();
        // Does nothing without a valid selected row, e.g. when row is -1.
        if (row >= table.getRowCount() || row < 0)
            return;
        String repl_name, tb_owner, tb_name;
        // In per-table mode the replication name is view column 0, because of the two-column
        // offset; owner and table come from the pane itself.
        if (table_name != null) {
            repl_name = (String) model.getValueAt(row, 0);
            tb_owner = table_owner;
            tb_name = table_name;
        }
        else {
            // In all-tables mode the slot constants match view columns directly, with no offset.
            repl_name = (String) model.getValueAt(row, REPLICATION_NAME);
            tb_owner = (String) model.getValueAt(row, TABLE_OWNER);
            tb_name = (String) model.getValueAt(row, TABLE_NAME);
        }
        // The list reloads after the drop, so a failed drop still shows the current database
        // state.
        _conn.dropReplication(repl_name, tb_owner, tb_name);

        getReplicationList();
        if (parent_node != null)
            DbFrame.frame.treePanel.refreshReplicationTree(parent_node);
    }

    /**
     * Only double-clicks (click count 2 or more) open the replication's tree node; single clicks
     * only change the selection.
     */
    void table_mouseClicked(MouseEvent e) {
        if (e.getClickCount() >= 2) { // the double-click event
            int row = table.getSelectedRow();
            if (row < 0 || row >= absModel.getRowCount())
                return;
            String owner, name, rpname;
            if (table_name != null) {
                owner = table_owner;
                name = table_name;
                // TABLE_OWNER is 0, and in per-table mode view column 0 holds the replication
                // name, so this reads the replication name.
                rpname = (String) absModel.getValueAt(row, TABLE_OWNER);
                DbFrame.frame.treePanel.openTreeNode(parent_node, owner, name, rpname);
            }
            else {
                owner = (String) absModel.getValueAt(row, TABLE_OWNER);
                name = (String) absModel.getValueAt(row, TABLE_NAME);
                rpname = (String) absModel.getValueAt(row, REPLICATION_NAME);
                // All-tables mode searches from the tree root and passes 20, the same value
                // getComponentType returns, plus the owner, table and replication name read from
                // the row.
                DbFrame.frame.treePanel.openTreeNode(_treeNode.getRoot(), 20, owner, name, rpname);
            }
        }
    };

}
