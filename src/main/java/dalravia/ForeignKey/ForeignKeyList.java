/*
 * Lists foreign keys, either of one table or of every table when no table name is given, in a
 * Swing table with Create and Drop buttons. Construction builds the panel, then getForeignKeyInfo
 * queries SYSTEM.SYSFOREIGNKEY and fills the inner model with one RowInfo per key. For each key it
 * turns the stored column-order byte lists into comma-separated column names with getColumnOrder.
 * The table_name field picks the mode: when it is set, the owner and table columns are hidden and
 * every cell lookup shifts by two. Selecting a row passes an owner to the authority object, and
 * dropping or creating a key reloads the whole list.
 */
package dalravia.ForeignKey;

import com.syscom.dm.dba.sca.ComponentPrivilege;
import com.syscom.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.TreeNode.DBATreeNode;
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

/**
 * Implements ComponentPrivilege so that grantOnce sets the Create button's enabled state and grant
 * sets the Drop button's.
 */
public class ForeignKeyList extends DbaTabbedPane implements ComponentPrivilege {

    /**
     * Holds the RowInfo rows; the JTable never reads it directly, only through absModel.
     */
    private ForeignKeyTableModel foreignkeyTableModel = null;

    /**
     * Wrapper built around foreignkeyTableModel in jbInit; the JTable is bound to it, and header
     * mouse listeners are attached through it.
     */
    private DalraViaAbstractTableModel absModel = null;

    private JTable table = null;

    //button Panel
    private DbaButton Prop_Create_Button = new DbaButton(new Dimension(100, 24), DbFrame.frame.res
        .getString("Create"), 'C',
                                                         DBAImageResource.getResource(getClass(),
                                                                                      "/jdbaimages/create.gif"),
                                                         new ReflectionAction(this,
                "Prop_Create_Button_actionPerformed"));

    /**
     * Bound by name to Prop_Drop_Button_actionPerformed; its enabled state is changed only through
     * grant and the drop handler.
     */
    private DbaButton Prop_Drop_Button = new DbaButton(new Dimension(100, 24), DbFrame.frame.res
        .getString("Drop"), 'D',
                                                       DBAImageResource.getResource(getClass(),
                                                                                    "/jdbaimages/drop.gif"),
                                                       new ReflectionAction(this,
            "Prop_Drop_Button_actionPerformed"));

    /**
     * May be null even when table_name is set; the query then matches the table name in any
     * schema, and the owner is read from each row.
     */
    private String table_owner = null;

    /**
     * Null selects all-tables mode with eight columns; non-null limits the query to that table and
     * shows six columns.
     */
    private String table_name = null;

    /**
     * Any exception from jbInit is printed and swallowed, so a partly built pane can still be
     * returned.
     */
    public ForeignKeyList(DBATreeNode treeNode, String table_owner, String table_name) {
        super(treeNode);
        this.table_owner = table_owner;
        this.table_name = table_name;
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves both filter fields null, so the pane lists the foreign keys of every table.
     */
    public ForeignKeyList(DBATreeNode treeNode) {
        super(treeNode);
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters here: the model and JTable must exist before getForeignKeyInfo fills and fires
     * them, and grant(false) runs after authorisation so Drop starts disabled.
     */
    private void jbInit() throws Exception {
        DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres, "foreignkey.list");
        JPanel jPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JScrollPane jScrollPane1 = new JScrollPane();

        foreignkeyTableModel = new ForeignKeyTableModel();
        absModel = new DalraViaAbstractTableModel(foreignkeyTableModel);
        table = new JTable(absModel);

        jPanel1.setLayout(new BorderLayout());
        this.add(jPanel1, DbFrame.frame.res.getTitle("Properties"));
        jPanel1.add(jPanel2, BorderLayout.NORTH);
        jPanel2.add(Prop_Create_Button, null);
        jPanel2.add(Prop_Drop_Button, null);
        jPanel1.add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getViewport().add(table, null);

        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel()
            .addListSelectionListener(new ReflectionListSelection(this, "table_valueChanged"));
        // The first load runs here, before header listeners and authority are set up.
        getForeignKeyInfo();
        absModel.addMouseListenerToHeaderInTable(table);

        // authority is not declared in this class; it is created for this pane, and authoriseOnce
        // is called a single time per pane.
        authority = DbaAuthorityFactory.create(this);
        authority.authoriseOnce();
        // Nothing is selected yet, so Drop starts disabled until a row is chosen.
        this.grant(false);

        setName("ForeighKeysTabbedPane");
        jPanel2.setName("ForeignKeyButtonPanel");
        Prop_Create_Button.setName("CreateButton");
        Prop_Drop_Button.setName("DropButton");
        table.setName("ForeignKeysTable");
    }

    //authority
    public int getComponentType() {
        return 14;
    }

    /**
     * Sets only the Create button; grant below sets only Drop.
     */
    public void grantOnce(boolean isGranted) {
        Prop_Create_Button.setEnabled(isGranted);
    }

    public void grant(boolean isGranted) {
        Prop_Drop_Button.setEnabled(isGranted);
    }

    public void table_valueChanged(ListSelectionEvent e) {
        ListSelectionModel lsm = (ListSelectionModel) e.getSource();
        // An empty selection, such as after clearSelection in the drop handler, disables Drop.
        if (lsm.isSelectionEmpty()) {
            this.grant(false);
        } else {
            int r = table.getSelectedRow();
            // The row's owner is passed to authorise, which decides whether Drop is enabled; in
            // single-table mode view column 0 is the key name, so it comes from the row data.
            Object value = table.getValueAt(r, 0);
            String owner = (table_name != null) ? rowOwner(r) : (String) value;
            this.authority.authorise(owner);
        }

    }

    /**
     * Reads the owner straight from data[0] of the RowInfo, bypassing the two-column shift that
     * getValueAt applies in single-table mode.
     */
    private String rowOwner(int row) {
        return (String) ((RowInfo) foreignkeyTableModel.data.elementAt(row)).data[0];
    }

    /**
     * One key's display row, holding eight cells in all-tables order; in single-table mode only
     * the last six are exposed.
     */
    private class RowInfo {
        Object[] data = new Object[8];
        public RowInfo(String fk_tbl_owner, String fk_tbl_name, String fk_name,
                       String fk_col_order, String pk_tbl_owner, String pk_tbl_name,
                       String pk_col_order, short upd_act, short del_act) {

            data[0] = fk_tbl_owner;
            data[1] = fk_tbl_name;
            data[2] = fk_name;
            data[3] = fk_col_order;
            // The referenced table is one cell, for example owner S and table T give "S.T".
            data[4] = pk_tbl_owner + "." + pk_tbl_name;
            data[5] = pk_col_order;

            // Codes 0 to 3 map to the four referential actions; any other code leaves the cell
            // null.
            switch (upd_act) {
            case 0:
                data[6] = new String("No Action");
                break;
            case 1:
                data[6] = new String("Set Null");
                break;
            case 2:
                data[6] = new String("Cascade");
                break;
            case 3:
                data[6] = new String("Set Default");
                break;
            }
            switch (del_act) {
            case 0:
                data[7] = new String("No Action");
                break;
            case 1:
                data[7] = new String("Set Null");
                break;
            case 2:
                data[7] = new String("Cascade");
                break;
            case 3:
                data[7] = new String("Set Default");
                break;
            }
        }
        /**
         * In single-table mode index 0 maps to data[2], the key name, so indexes 0 to 5 cover
         * data[2] to data[7]; otherwise indexes map one to one.
         */
        public Object getValueAt(int index) {
            if (ForeignKeyList.this.table_name != null) {
                return data[index + 2];
            } else {
                return data[index];
            }
        }
        public void setValueAt(Object value, int index) {
            data[index] = value;
        }
    }

    /**
     * Column names and count depend on the same table_name test as RowInfo.getValueAt, so the two
     * must change together.
     */
    public class ForeignKeyTableModel
        extends AbstractTableModel
        implements ColumnSorting
    {

        /**
         * Eight headers, one for each of data[0] to data[7].
         */
        private String allColumnNames[] = { DbFrame.frame.res.getString("Schema_Name_Big"), //for table_name=null
            DbFrame.frame.res.getString("Table_Name"),
                                            DbFrame.frame.res.getString("Name"),
                                            DbFrame.frame.res.getString("Columns"),
                                            DbFrame.frame.res.getString("Referenced_Table"),
                                            DbFrame.frame.res.getString("Referenced_Keys"),
                                            DbFrame.frame.res.getString("Update_Action"),
                                            DbFrame.frame.res.getString("Delete_Action")};

        /**
         * Six headers, one for each of data[2] to data[7].
         */
        private String columnNames[] = { DbFrame.frame.res.getString("Name"), //for table_name!=null
            DbFrame.frame.res.getString("Columns"),
                                         DbFrame.frame.res.getString("Referenced_Table"),
                                         DbFrame.frame.res.getString("Referenced_Keys"),
                                         DbFrame.frame.res.getString("Update_Action"),
                                         DbFrame.frame.res.getString("Delete_Action")
        };

        /**
         * RowInfo elements, in the query's ORDER BY order until switchOrder swaps them.
         */
        private Vector data = new Vector();

        //return number of columns
        public int getColumnCount() {
            if (ForeignKeyList.this.table_name != null) {
                return columnNames.length;
            } else {
                return allColumnNames.length;
            }
        }

        //return number of rows
        public int getRowCount() {
            return data.size();
        }

        //return column name
        public String getColumnName(int col) {
            if (ForeignKeyList.this.table_name != null) {
                return columnNames[col];
            } else {
                return allColumnNames[col];
            }
        }

        public Object getValueAt(int row, int col) {
            RowInfo rowData = (RowInfo) data.elementAt(row);
            return rowData.getValueAt(col);

        }
        /**
         * Takes each column's class from row 0, so it needs at least one row in data.
         */
        public Class getColumnClass(int c) {
            RowInfo rowData = (RowInfo) data.elementAt(0);
            return rowData.getValueAt(c).getClass();
        }
        public void addValue(RowInfo newData) {
            data.addElement(newData);
        }

        //set value based on row and column number
        public void setValueAt(Object value, int row, int col) {
            RowInfo rowData = (RowInfo) data.elementAt(row);
            rowData.setValueAt(value, col);
        }

        public void removeAll() {
            data.removeAllElements();
        }

        /**
         * Swaps the two rows in place; equal indexes leave data unchanged.
         */
        public void switchOrder(int godown, int goup) {
            Object downRow = data.elementAt(godown);
            Object upRow = data.elementAt(goup);
            data.setElementAt(downRow, goup);
            data.setElementAt(upRow, godown);
        }

    }

    // Column orders are stored as 16-bit little-endian numbers; a non-positive number ends the list.
    public static String getColumnOrder(DatabaseConnection conn, String tb_owner, String tb_name,
                                        byte[] col_order_bytes) {
        // Starts empty, so the result is "" when the first pair is zero or every lookup misses; a
        // number with no SYSCOLUMN row is skipped without adding a separator.
        String column_order = "";
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            String query =
                "select COLUMN_NAME from SYSTEM.SYSCOLUMN where TABLE_OWNER = ? and TABLE_NAME = ? and COLUMN_ORDER = ?";
            // One prepared statement serves every column number; owner and table are reset each
            // time, and only parameter 3 changes between pairs.
            stmt = conn.getDbConnection().prepareStatement(query);
            rs = null;

            int count = 0;
            byte litterBit = 0x0;
            byte highBit = 0x0;
            while (true) {
                // Pair number count occupies bytes 2*count and 2*count+1, low byte first.
                litterBit = col_order_bytes[count * 2];
                highBit = col_order_bytes[count * 2 + 1];
                int temp = 0x0;
                // Example: low byte 0x02 and high byte 0x01 give (0x01 << 8) | 0x02 = 258; masking
                // with 0xff keeps each byte unsigned, so column_num lies in 0 to 65535 and only a
                // zero pair stops the loop.
                temp |= highBit & 0xff;
                temp <<= 8;
                temp |= litterBit & 0xff;
                int column_num = temp;
                if (column_num > 0) {
                    stmt.setString(1, tb_owner);
                    stmt.setString(2, tb_name);
                    stmt.setInt(3, column_num);
                    rs = stmt.executeQuery();
                    // Example: pairs 3, 1, then zero, with column 3 named B and column 1 named A,
                    // give "B, A", keeping the stored key order rather than the table's column
                    // order.
                    if (rs.next()) {
                        if (column_order.length() == 0) {
                            column_order = rs.getString(1).trim();
                        } else {
                            column_order += ", " + rs.getString(1).trim();
                        }
                    }
                    rs.close();
                    count++;
                } else {
                    break;
                }
            }
            stmt.close();
        } catch (SQLException sqle) {
            DbaObject.close(rs);
            DbaObject.close(stmt);
            GuiUt.showSQLException(DbFrame.frame, null, sqle);
        }

        return column_order;
    }

    /**
     * Rebuilds the model from scratch; it runs at construction, after a drop and after a create.
     * Each key costs two getColumnOrder calls, and each of those runs one query per column.
     */
    private void getForeignKeyInfo() {

        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            foreignkeyTableModel.removeAll();
            System.gc();

            String query =
                "select FK_NAME, FK_TBL_OWNER, FK_TBL_NAME, FK_COL_ORDER, "
                + "PK_TBL_OWNER, PK_TBL_NAME, PK_COL_ORDER, UPD_ACT, DEL_ACT from SYSTEM.SYSFOREIGNKEY ";

            // With only a table name, that name is matched in every schema; with neither field
            // set, no WHERE clause is added.
            if (table_name != null) {
                if (table_owner != null) {
                    query += "WHERE FK_TBL_OWNER = ? " + "AND FK_TBL_NAME = ? ";
                } else {
                    query += "WHERE FK_TBL_NAME = ? ";
                }
            }
            String fk_col_order, pk_col_order, pk_tbl_owner, pk_tbl_name, fk_tbl_owner, fk_tbl_name, fk_name;
            fk_col_order = pk_col_order = pk_tbl_owner = pk_tbl_name = fk_tbl_owner = fk_tbl_name =
                fk_name = null;
            byte[] fk_col_order_bytes = null;
            byte[] pk_col_order_bytes = null;
            short upd_act = 0;
            short del_act = 0;
            RowInfo aRow = null;
            // Appended after the optional WHERE clause so the SQL stays valid in all three cases.
            query += "ORDER BY FK_TBL_OWNER, FK_TBL_NAME, FK_NAME";

            stmt = _conn.getDbConnection().prepareStatement(query);
            // Parameters are bound in the order their placeholders were appended, so the table
            // name is parameter 2 when an owner is given and parameter 1 otherwise.
            int paramIndex = 1;
            if (table_name != null) {
                if (table_owner != null) {
                    stmt.setString(paramIndex++, table_owner);
                }
                stmt.setString(paramIndex, table_name);
            }
            rs = stmt.executeQuery();

            while (rs.next()) {
                // Columns are read by position and must follow the select list order.
                fk_name = GuiUt.rightTrim(rs.getString(1));
                fk_tbl_owner = GuiUt.rightTrim(rs.getString(2));
                fk_tbl_name = GuiUt.rightTrim(rs.getString(3));
                pk_tbl_owner = GuiUt.rightTrim(rs.getString(5));
                pk_tbl_name = GuiUt.rightTrim(rs.getString(6));

                // Columns 4 and 7 hold raw byte lists; the referencing ones are decoded against
                // the referencing table and the referenced ones against the referenced table.
                fk_col_order_bytes = rs.getBytes(4);
                pk_col_order_bytes = rs.getBytes(7);

                upd_act = rs.getShort(8);
                del_act = rs.getShort(9);

                fk_col_order = getColumnOrder(_conn, fk_tbl_owner, fk_tbl_name, fk_col_order_bytes);
                pk_col_order = getColumnOrder(_conn, pk_tbl_owner, pk_tbl_name, pk_col_order_bytes);

                aRow =
                        new RowInfo(fk_tbl_owner, fk_tbl_name, fk_name, fk_col_order, pk_tbl_owner,
                                    pk_tbl_name, pk_col_order, upd_act, del_act);
                foreignkeyTableModel.addValue(aRow);

            }

            if (foreignkeyTableModel.getRowCount() == 0) {
                DbFrame.frame.setStatusDisc(DbFrame.frame.res.getString("No_data_found"));
            }

            rs.close();
            stmt.close();
            rs = null;
            stmt = null;

            DbFrame.frame.setStatusDisc(GuiUt.mapStringForProperty(DbFrame.frame.res
                    .getString("The_number_of_foreign_keys_is"),
                                                                   Integer.toString(foreignkeyTableModel
                    .getRowCount())));
        } catch (SQLException sqle) {
            DbaObject.close(rs);
            DbaObject.close(stmt);
            GuiUt.showSQLException(this, null, sqle);
        }

        // Fired even after an SQL error, so the table shows whatever rows were loaded before the
        // failure.
        absModel.fireTableChanged(new TableModelEvent(absModel));
    }

    public void Prop_Drop_Button_actionPerformed(ActionEvent e) {

        int reply;
        int row = table.getSelectedRow();

        // Guards against no selection, which gives -1, and against an index past the end.
        if ((row >= table.getRowCount()) || (row < 0)) {
            return;
        }
        String tb_owner = null, tb_name = null, name = null;
        // In single-table mode, owner (from the row when the field is null) and table come from
        // the fields, and model column 0 is the key name. Otherwise they come from the row's first
        // two columns, and the name is column 2.
        if (table_name != null) {
            tb_owner = (table_owner != null) ? table_owner : rowOwner(row);
            tb_name = table_name;
            name = (String) foreignkeyTableModel.getValueAt(row, 0);
        } else {
            tb_owner = (String) absModel.getValueAt(row, 0);
            tb_name = (String) absModel.getValueAt(row, 1);
            name = (String) foreignkeyTableModel.getValueAt(row, 2);
        }

        String str1 = DbFrame.frame.res.getString("Do_you_want_to_drop_foreignKey");
        String str2 = GuiUt.mapStringForProperty(str1, name);
        reply = GuiUt.showOptionDlg(DbFrame.frame,
                                    DbFrame.frame.res.getString("Drop_Foreign_Key"), str2 + " ?");

        // Only reply 0 goes on to drop the key.
        if (reply != 0) {
            return;
        } else {
            // Each identifier is double-quoted, for example owner S, table T and key K give ALTER
            // TABLE "S"."T" DROP FOREIGN KEY "K".
            String query =
                "ALTER TABLE \"" + tb_owner + "\".\"" + tb_name + "\" DROP FOREIGN KEY \"" + name +
                "\"";
            boolean result = _conn.executeSQL(query);

            // Only a true result reloads the list and notifies the tree.
            if (result) {
                DbFrame.frame.setStatusDisc((DbFrame.frame.res.getString("Foreign_Key") + name +
                                             DbFrame.frame.res.getString("has_been_droped")));
                getForeignKeyInfo();
                // The reloaded list is one row shorter, so dropping the last row leaves its index
                // out of range; for example with 3 rows, dropping row 2 leaves rows 0 and 1, and
                // the selection is cleared.
                if (row >= table.getRowCount()) {
                    table.clearSelection();
                    Prop_Drop_Button.setEnabled(false);
                }
                absModel.fireTableChanged(new TableModelEvent(absModel));
                DbFrame.frame.treePanel
                    .afterDropObject(this._treeNode.getRoot(),
                                     14);
            }
        }
    }

    public void Prop_Create_Button_actionPerformed(ActionEvent e) {
        // Passes the pane's owner and table, either of which may be null, then reloads so a newly
        // created key appears.
        DbFrame.frame.menubar.CreateObjectChoice(2, table_owner,
                                                 table_name,
                                                 _treeNode);
        foreignkeyTableModel.removeAll();
        System.gc();
        getForeignKeyInfo();
        absModel.fireTableChanged(new TableModelEvent(absModel));

    }
}
