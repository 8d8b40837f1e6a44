/*
 * Shows trigger rows read from SYSTEM.SYSTRIGGER in a sortable Swing table, either for one table
 * (when built with a TableTreeNode) or for every table. Construction runs jbInit, which builds the
 * panel, wires the authority object and then calls getTriggerList to fill the TriggerCols model.
 * The JTable shows that model through a DalraViaAbstractTableModel wrapper. RowInfo turns the
 * numeric event, timing and status codes into display values. Selecting a row hands its owner to
 * the authority object, the buttons call back through ReflectionAction, and double-clicking opens
 * the matching tree node.
 */
package dalravia.Trigger;

import com.syscom.dm.dba.sca.ComponentPrivilege;
import com.syscom.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.TreeNode.DBATreeNode;
import dalravia.TreeNode.TableTreeNode;
import dalravia.tableModel.ColumnSorting;
import dalravia.tableModel.DalraViaAbstractTableModel;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.DbaTable;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.ReflectionListSelection;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class TriggerList extends DbaTabbedPane implements ComponentPrivilege {

    //resource bundle
    private DBAResourceBundle res = DbFrame.frame.getResourceBundle();

    /**
     * Holds the RowInfo rows; absModel wraps it for the JTable and its header, and change events
     * are fired on absModel so the view sees them.
     */
    private TriggerCols model1 = null;
    private DalraViaAbstractTableModel absModel = null;

    private JTable table = null;
    /**
     * Field initializers run in declaration order, so res above is already set when these buttons
     * fetch their labels; ReflectionAction is given the handler method's name as a string, so it
     * must match the public method below.
     */
    private DbaButton Prop_Create_Button = new DbaButton(new Dimension(100, 24),
    res.getString("Create"), 'C',
    DBAImageResource.getResource(this.getClass(), "/jdbaimages/create.gif"),
                new ReflectionAction(this, "Prop_Create_Button_actionPerformed"));
    private DbaButton Prop_Drop_Button = new DbaButton(new Dimension(100, 24),
    res.getString("Drop"), 'D',
    DBAImageResource.getResource(this.getClass(), "/jdbaimages/drop.gif"),
                new ReflectionAction(this, "Prop_Drop_Button_actionPerformed"));

    //list the triggers of table table_name, which owned by table_owner.
    private String table_owner = null;
    /**
     * Both stay null when the one-argument constructor is used, which puts getTriggerList, the
     * Drop handler and the double-click handler into all-triggers mode.
     */
    private String table_name = null;

    private DBATreeNode parent_node = null;

    /**
     * Owner and table are read from the table node before jbInit, because jbInit loads the list at
     * once and filters by these two fields.
     */
    public  TriggerList(DBATreeNode treeNode, TableTreeNode tableNode) {
        super(treeNode);
        try {
            table_owner = tableNode.getTableOwner();
            table_name = tableNode.getTableName();
            parent_node = parent_node;
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public  TriggerList(DBATreeNode treeNode) {
        super(treeNode);
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the layout, disables Drop through grant(false) until a row is picked, and only then
     * loads the data; the table and absModel must exist before getTriggerList fires its change
     * event.
     */
    private void jbInit() throws Exception {
        setName("TriggersTabbedPane");
        Prop_Drop_Button.setName("DropButton");
        DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres, "trigger.list");
        JScrollPane jScrollPane1 = new JScrollPane();
        JPanel jPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        model1 = new TriggerCols();
        absModel = new DalraViaAbstractTableModel(model1);
        table = new DbaTable(absModel);
        // Lets the wrapper model react to clicks on the table header.
        absModel.addMouseListenerToHeaderInTable(table);

        jPanel1.setLayout(new BorderLayout());
        table.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
            table_mouseClicked(e);
        }
        });
        this.add(jPanel1, res.getTitle("Triggers"));
        jPanel1.add(jPanel2, BorderLayout.NORTH);
        jPanel2.setName("TriggersButtonPanel");
        Prop_Create_Button.setName("CreateButton");
        jPanel2.add(Prop_Create_Button, null);
        jPanel2.add(Prop_Drop_Button, null);

        jPanel1.add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getViewport().add(table, null);

        table.setName("TriggersListTable");
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // table_valueChanged is named here only as a string, so this string and the method name
        // must stay in step.
        table.getSelectionModel().addListSelectionListener(
            new ReflectionListSelection(this, "table_valueChanged"));

        // authoriseOnce runs once at setup; Drop then starts disabled and is decided again on each
        // selection in table_valueChanged.
        this.authority = DbaAuthorityFactory.create(this);
        this.authority.authoriseOnce();
        this.grant(false);

        getTriggerList();
    }


    // ComponentPrivilege methods
    public int getComponentType() {
        return 15;
    }

    /**
     * Only the Create button follows this flag; grant below drives only the Drop button.
     */
    public void grantOnce(boolean grantFlag) {
        Prop_Create_Button.setEnabled(grantFlag);
    }

    public void grant(boolean grantFlag) {
        Prop_Drop_Button.setEnabled(grantFlag);
    }

    /**
     * An empty selection disables Drop; otherwise column 0 of the selected row, the owner in the
     * seven-column layout, is handed to the authority object.
     */
    public void table_valueChanged(ListSelectionEvent e) {
        ListSelectionModel lsm = (ListSelectionModel)e.getSource();
        if(lsm.isSelectionEmpty() == true) {
            this.grant(false);
        }
        else {
            int r = table.getSelectedRow();
            Object value = table.getValueAt(r, 0);
            String owner = (String) value;
            this.authority.authorise(owner);
        }
    }


    /**
     * Builds one seven-cell row: owner, table, trigger name, enabled flag, event, timing and
     * level, with the texts localised through res.
     */
    private class RowInfo {
        Object[] data = new Object[7];

        public RowInfo(String table_owner, String table_name, String trigname, short trigevent,
                       short trigtype, short status) {
            data[0] = table_owner;
            data[1] = table_name;
            data[2] = trigname;
            // Only status 1 counts as enabled; 0 and every other value show as false.
            switch(status) {
                case 0:
                    data[3] = new Boolean(false);
                    break;
                case 1:
                    data[3] = new Boolean(true);
                    break;
                default:
                    data[3] = new Boolean(false);
            }
            // Event codes 1 to 4 map to Insert, Delete, Update and Update_Column; any other code
            // leaves an empty cell.
            switch(trigevent) {
                case 1:
                    data[4] = new String(res.getString("Insert"));
                    break;
                case 2:
                    data[4] = new String(res.getString("Delete"));
                    break;
                case 3:
                    data[4] = new String(res.getString("Update"));
                    break;
                case 4:
                    data[4] = new String(res.getString("Update_Column"));
                    break;
                default:
                    data[4] = new String("");
            }

            // Only the codes 1, 2, 4 and 8 are known: trigtype 2 gives Before and For_each_row,
            // trigtype 8 gives After and For_each_row, while a code such as 3 leaves both cells
            // empty.
            switch(trigtype) {
                case 1:
                    data[5] = new String(res.getString("Before"));
                    data[6] = new String(res.getString("For_each_statement"));
                    break;
                case 2:
                    data[5] = new String(res.getString("Before"));
                    data[6] = new String(res.getString("For_each_row"));
                    break;
                case 4:
                    data[5] = new String(res.getString("After"));
                    data[6] = new String(res.getString("For_each_statement"));
                    break;
                case 8:
                    data[5] = new String(res.getString("After"));
                    data[6] = new String(res.getString("For_each_row"));
                    break;
                default:
                    data[5] = new String("");
                    data[6] = new String("");
            }
        }

        /**
         * With parent_node set, the index is shifted by 2 so the owner and table cells are
         * skipped; for example index 0 then returns the trigger name held in data[2].
         */
        public Object getValueAt(int index) {
            if(parent_node!=null)
                return data[index+2];
            else
                return data[index];
        }
    };


    /**
     * Table model over the RowInfo vector; its column count and names use the same parent_node
     * test as RowInfo.getValueAt, giving five columns or all seven.
     */
    public class TriggerCols extends AbstractTableModel implements ColumnSorting {
        private String[] allColumnNames =
        {res.getString("Schema_Name_Big"),
           res.getString("Table_Name"),
           res.getString("Name"),
           res.getString("Enable"),
           res.getString("Event"),
           res.getString("Time"),
           res.getString("Type")};
           
           private String[] columnNames =
           {res.getString("Name"),
              res.getString("Enable"),
              res.getString("Event"),
              res.getString("Time"),
              res.getString("Type")};
              
              private Vector data = new Vector();
              
              public int getColumnCount() {
                  if(parent_node!=null)
                      return columnNames.length;
                  else
                      return allColumnNames.length;
              }
              
              public int getRowCount() {
                  return data.size();
              }
              
              public String getColumnName(int col) {
                  if(parent_node!=null)
                      return columnNames[col];
                  else
                      return allColumnNames[col];
              }
              
              public Object getValueAt(int row, int col) {
                  RowInfo rowData = (RowInfo)data.elementAt(row);
                  return rowData.getValueAt(col);
              }
              
              /**
               * Takes the class from the value in row 0, so the Enable column reports Boolean and
               * the others String.
               */
              public Class getColumnClass(int c) {
                  RowInfo rowData = (RowInfo)data.elementAt(0);
                  return rowData.getValueAt(c).getClass();
              }
              
              public void addValue(RowInfo newData) {
                  data.addElement(newData);
              }
              
              public void removeAll() {
                  data.removeAllElements();
              }
              
              /**
               * Swaps the two rows in place; for example switchOrder(0, 3) moves row 3 to the top
               * and row 0 to index 3.
               */
              public void switchOrder(int godown, int goup) {
                  Object downRow = data.elementAt(godown);
                  Object upRow = data.elementAt(goup);
                  data.setElementAt(downRow, goup);
                  data.setElementAt(upRow, godown);
              }
              
    }

    /**
     * Rows are appended to model1 without clearing it first.
     */
    private void getTriggerList() {

        Statement stmt = null;
        ResultSet rs = null;

        try {

            stmt = _conn.getDbConnection().createStatement();
            // Rows whose RESERVE1 is 1 are excluded in both modes; the owner and table filter is
            // added only in single-table mode.
            String query = "select TBOWNER, TBNAME, TRIGNAME, TRIGEVENT, TRIGTYPE, STATUS from SYSTEM.SYSTRIGGER where RESERVE1 != 1 ";
            // quotes in the names are doubled so they stay inside the string literals
            if(table_name != null)
                query = query + "and TBOWNER = '" + table_owner.replace("'", "''") + "' " + 
                                "and TBNAME = '" + table_name.replace("'", "''") + "' ";
            // Ordering by name in SQL gives the starting row order before any header click.
            query = query + "order by TRIGNAME";
            rs = stmt.executeQuery(query);

            // These locals shadow the fields of the same names, so the loop never changes the
            // list's own table_owner and table_name.
            String trigname, table_owner, table_name;
            RowInfo aTrigger = null;

            while(rs.next()) {

                // Column indices follow the select list: 1 owner, 2 table, 3 name, 4 event, 5
                // type, 6 status.
                trigname = GuiUt.rightTrim(rs.getString(3));
                table_owner = GuiUt.rightTrim(rs.getString(1));
                table_name = GuiUt.rightTrim(rs.getString(2));

                aTrigger =
                        new RowInfo(table_owner, table_name, trigname, rs.getShort(4), rs.getShort( 5), rs.getShort(6));
                model1.addValue(aTrigger);
            }

            if(model1.getRowCount() == 0)
                DbFrame.frame.setStatusDisc(res.getString("No_data_found"));

            // The handles are nulled after closing; only the SQLException path below closes them
            // otherwise.
            rs.close();
            stmt.close();
            rs = null;
            stmt = null;

            DbFrame.frame.setStatusDisc(GuiUt.mapStringForProperty(res.getString("The_number_of_triggers_is"), 
                                                                     Integer.toString(model1.getRowCount())));

            // Fired on the wrapper rather than on model1, so the JTable bound to absModel redraws
            // with the loaded rows.
            absModel.fireTableChanged(new TableModelEvent(absModel));

        }
        catch(SQLException sqle) {
            // On failure both handles are closed and the error is shown; rows already appended
            // stay in model1 but no change event is fired for them.
            DbaObject.close(rs);
            DbaObject.close(stmt);
            GuiUt.showSQLException(DbFrame.frame, null, sqle);
        }
    }

    /**
     * Ignores the click when no valid row is selected; in single-table mode owner and table come
     * from the fields and only the name from column 2, otherwise all three come from columns 0 to
     * 2, and the drop itself is left to the connection's dropTrigger.
     */
    public void Prop_Drop_Button_actionPerformed(ActionEvent e) {

        int row = table.getSelectedRow();

        if(row >= table.getRowCount() || row < 0)
            return ;

        String tbname, tbowner, trgname;
        if(table_name != null) {
            tbname = table_name;
            tbowner = table_owner;
            trgname = (String) (model1.getValueAt(row, 2));
        } else {
            tbowner = (String) (model1.getValueAt(row, 0));
            tbname = (String) (model1.getValueAt(row, 1));
            trgname = (String) (model1.getValueAt(row, 2));
        }

        _conn.dropTrigger(trgname, tbowner, tbname);

    }

    public void Prop_Create_Button_actionPerformed(ActionEvent e) {
        // Passes the current owner and table, both null in all-triggers mode, to the shared
        // create-object chooser.
        DbFrame.frame.menubar.CreateObjectChoice(5, table_owner, table_name, _treeNode);
    }

    /**
     * Only double clicks act; the selected row is checked against absModel because getSelectedRow
     * returns -1 when nothing is selected.
     */
    void table_mouseClicked(MouseEvent e) {

        if(e.getClickCount() >= 2) {

            int row = table.getSelectedRow();

            if(row < 0 || row >= absModel.getRowCount())
                return ;

            // Double-click opens the trigger's node: from the tree root by owner and table in
            // all-triggers mode, or under this list's tree node in single-table mode.
            if(table_name == null) {
                String owner = (String) absModel.getValueAt(row, 0);
                String name = (String) absModel.getValueAt(row, 1);
                String trgname = (String) absModel.getValueAt(row, 2);
                DbFrame.frame.treePanel. openTreeNode(_treeNode.getRoot(), 15, owner, name, trgname);
            } else {
                String owner = table_owner;
                String name = table_name;
                String trgname = (String) absModel.getValueAt(row, 2);
                DbFrame.frame.treePanel. openTreeNode( _treeNode, owner, name, trgname);
            }
        }
    }
}
