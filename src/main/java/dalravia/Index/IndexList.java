/*
 * Shows the indexes of one table, or of every table when no owner and name are given, in two tabs.
 * The Properties tab lists name, tablespace, type, key columns, disable status and creation time.
 * The Statistics tab lists page, level, leaf, distinct-key and cluster counts with a space
 * percentage. getIndexInfo fills both tab models from one join of SYSTEM.SYSINDEX and
 * SYSTEM.SYSTABLE and writes the "..." placeholder into each key-column cell. It resolves those
 * cells at once through JDBC metadata for a single table; otherwise the GetColumns thread or a row
 * click resolves them later. Selection listeners switch the buttons on and off, and each button
 * handler turns the selected rows into SQL, runs it as one batch after a confirmation dialog, and
 * reloads through getIndexInfo. The getIndexKeys helpers return key-column lists built from JDBC
 * metadata or from the packed column orders held in SYSTEM.SYSINDEX.
 */
package dalravia.Index;

import com.syscom.dm.dba.sca.ComponentPrivilege;
import com.syscom.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.Table.PrimaryKeyVector;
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
import zenvedex.textField.IntegerField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import wizard.idx.Wizard_idx;

/**
 * A tabbed pane whose buttons are switched by the ComponentPrivilege callbacks grant and
 * grantOnce. The shared int fields below give cell positions inside the row arrays of both tabs.
 */
public class IndexList extends DbaTabbedPane implements ComponentPrivilege {

    /**
     * Each ReflectionAction names its handler by a method-name string, so that string must match
     * the handler method below. The Dimension sets the button size and the char sets its mnemonic.
     */
    private DbaButton Prop_Create_Button = new DbaButton(new Dimension(100, 24),
            DbFrame.frame.res.getString("Create"),
            'C',
            DBAImageResource.getResource(getClass(), "/jdbaimages/create.gif"),
            new ReflectionAction(this, "Prop_Create_Button_actionPerformed"));
    private DbaButton Prop_Rebuild_Button = new DbaButton(new Dimension(80, 24),
            DbFrame.frame.res.getString("Rebuild"),
            'B',
            DBAImageResource.getResource(getClass(), "/jdbaimages/rebuild.gif"),
            new ReflectionAction(this, "Prop_Rebuild_Button_actionPerformed"));
    private DbaButton Prop_Drop_Button = new DbaButton(new Dimension(100, 24),
            DbFrame.frame.res.getString("Drop"),
            'D',
            DBAImageResource.getResource(getClass(), "/jdbaimages/drop.gif"),
            new ReflectionAction(this, "Prop_Drop_Button_actionPerformed"));
    /**
     * Lives on the Statistics tab, and table2_valueChanged switches it rather than grant. It sends
     * one UPDATE STATISTICS statement per selected Statistics row.
     */
    private DbaButton Statistics_Update_Button = new DbaButton(new Dimension(160, 24),
            DbFrame.frame.res.getString("Update_Statistics"),
            'U',
            DBAImageResource.getResource(getClass(), "/jdbaimages/update_statistics.gif"),
            new ReflectionAction(this, "Statistics_Update_Button_actionPerformed"));
    /**
     * grant switches it on only when editing is allowed and _conn.isFileVersionLater52() holds.
     */
    private DbaButton moveButton = new DbaButton(new Dimension(100, 24), DbFrame.frame.res.getString("Move"),
            'M', DBAImageResource.getResource(getClass(), "/jdbaimages/rebuild.gif"),
            new ReflectionAction(this, "moveButtonActionPerformed"));
    private DbaButton Rename_Button = new DbaButton(new Dimension(100, 24),
            DbFrame.frame.res.getString("Rename"),
            'R',
            DBAImageResource.getResource(getClass(), "/jdbaimages/rename.gif"),
            new ReflectionAction(this, "Rename_Button_actionPerformed"));
    private DbaButton Disable_Button = new DbaButton(new Dimension(100, 24),
            DbFrame.frame.res.getString("Disable"),
            'S',// set as DISABLE
            DBAImageResource.getResource(getClass(), "/jdbaimages/disable.gif"),
            new ReflectionAction(this, "Disable_Button_actionPerformed"));
    /**
     * Raw row store of the Properties tab. grant and the Statistics handlers reach it through
     * jIndexCols, while most handlers read cells through the absModel1 wrapper.
     */
    private IndexCols jIndexCols = null;//TableModel
    private DalraViaAbstractTableModel absModel1 = null;//absModel for jIndexCols
    private JTable table1 = null;
    private IndexStatCols jIndexStatCols = null;//TableModel
    private DalraViaAbstractTableModel absModel2 = null;//absModel for jIndexStatCols
    private JTable table2 = null;
    /**
     * Sample percentage for Update Statistics. jbInit sets its text to 100, and the handler
     * rejects values outside 1 to 100 before building any SQL.
     */
    private IntegerField Statistics_Sample_Ratio = new IntegerField(0, 0, 3);

    /**
     * Cell positions inside the row arrays. TB_OWNER, TB_NAME and INDEX are shared by both tabs.
     * TS_NAME, UNIQUE, KEYS_STRING, DISABLE_STATUS and CREATE_TIME index Properties rows, and
     * DISABLE_STATUS1 and PAGES through SPACE_RATE index Statistics rows. TS_NAME and
     * DISABLE_STATUS1 are both 3 but apply to different tables. Each position must stay in step
     * with the column-name array of its model.
     */
    private int TB_OWNER = 0;
    private int TB_NAME = 1;
    private int INDEX = 2;
    private int TS_NAME = 3;
    private int UNIQUE = 4;
    private int KEYS_STRING = 5;
    private int CREATE_TIME = 7;
    private int DISABLE_STATUS = 6;
    private int DISABLE_STATUS1 = 3;
    private int PAGES = 4;//only for Statistics page
    private int LEVEL = 5;//only for Statistics page
    private int LEAF_PAGES = 6;
    private int DIST_KEY = 7;
    private int CLUSTER_COUNT = 8;
    private int SPACE_RATE = 9;

    /**
     * Both stay null when the pane lists indexes of all tables. When both are set, the owner and
     * table columns are hidden and key columns are resolved during the load.
     */
    private String table_owner = null;
    private String table_name = null;
    /**
     * Set once the Statistics tab has first been shown and its space percentages recomputed, so
     * the work in this_stateChanged runs only once per pane.
     */
    private boolean initTableSize = false;

    /**
     * Placeholder written into every key-column cell at load time. GetColumns and the click
     * listener query only the rows that still hold exactly this text.
     */
    private static String EMPTY_KEYS = "...";

    /**
     * Stop flag for GetColumns threads, set by clean and never cleared.
     */
    private boolean isStopped = false;

    @Override
    public void clean() {
        // GetColumns checks the flag before each row, so a running fill ends after its current
        // row. Any thread started by a later reload exits at once.
        this.isStopped = true;
    }

    /**
     * Lists the indexes of one table; a null owner with a table name matches that table name under
     * any owner. An exception from jbInit is only printed, so the pane may be left partly built.
     */
    public IndexList(DBATreeNode treeNode, String table_owner, String table_name) {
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
     * With no owner or name, every index is listed, except those owned by SYSTEM unless the
     * frame's show-system-table setting is on.
     */
    public IndexList(DBATreeNode treeNode) {
        super(treeNode);
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Background fill for key-column cells that still hold EMPTY_KEYS. It runs off the Swing event
     * thread and reads and writes table1's model directly, one metadata lookup per placeholder
     * row.
     */
    class GetColumns extends Thread {
        @Override
        public void run() {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }

            TableModel dataModel = table1.getModel();
            int rowCount = dataModel.getRowCount();
            Object value = null;

            String keys = null;
            String schema = null;
            String table = null;
            String index = null;

            List<String> columnList = null;

            // One connection is taken before the loop and reused for every row's lookup.
            Connection conn = _conn.getDbConnection();

            String keys_String = null;

            // The loop condition also ends the scan early once clean has set isStopped.
            for (int rowIndex = 0; (rowIndex < rowCount) && !isStopped; rowIndex++) {
                //<editor-fold defaultstate="collapsed" desc="-- get keys --">
                //<editor-fold defaultstate="collapsed" desc="keys">
                value = dataModel.getValueAt(rowIndex, KEYS_STRING);
                if (value != null) {
                    keys = value.toString();
                }
                //</editor-fold>
                if (EMPTY_KEYS.equals(keys)) {
                    try {
                        //<editor-fold defaultstate="collapsed" desc="schema">
                        value = dataModel.getValueAt(rowIndex, TB_OWNER);
                        if (value != null) {
                            schema = value.toString();
                        }
                        //</editor-fold>
                        //<editor-fold defaultstate="collapsed" desc="table">
                        value = dataModel.getValueAt(rowIndex, TB_NAME);
                        if (value != null) {
                            table = value.toString();
                        }
                        //</editor-fold>
                        //<editor-fold defaultstate="collapsed" desc="index">
                        value = dataModel.getValueAt(rowIndex, INDEX);
                        if (value != null) {
                            index = value.toString();
                        }
                        //</editor-fold>

                        columnList = getIndexColumnList(conn, schema, table, index);
                        keys_String = concat(columnList, ", ");

                        dataModel.setValueAt(keys_String, rowIndex, KEYS_STRING);
                        // A full data-changed event is fired at rows 0, 100, 200 and so on, and
                        // only when the model is a DefaultTableModel. For any other model no event
                        // is fired from here.
                        if (rowIndex % 100 == 0) {
                            if (dataModel instanceof DefaultTableModel) {
                                ((DefaultTableModel) dataModel).fireTableDataChanged();
                            }
                        }
                    } catch (Exception sqlex) {
                        // A failure on one row is printed and the scan moves on to the next row.
                        sqlex.printStackTrace();
                    }
                }
                //</editor-fold>
            }

            if (isStopped) {
                System.out.println("GetColumns stopped!");
            }
        }
    }

    /**
     * Builds the Properties tab first and the Statistics tab second, so they are tab 0 and tab 1,
     * which this_stateChanged relies on. The models and tables are created before getIndexInfo
     * fills them. The authority object is created before the selection listeners can call
     * authorise. grant(false) leaves the row buttons off until a row is selected.
     */
    private void jbInit() throws Exception {
        this.setName("IndexesTabbedPane");
        DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres, "index.list.properties");
        DbaPanel jPanel2 = new DbaPanel(DbFrame.helpres, "index.list.statistics");
        JPanel jPanel4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JScrollPane jScrollPane1 = new JScrollPane();
        JScrollPane jScrollPane2 = new JScrollPane();
        JPanel jPanel3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel jLabel2 = new JLabel();
        JLabel jLabel3 = new JLabel();
        jIndexCols = new IndexCols();
        absModel1 = new DalraViaAbstractTableModel(jIndexCols);
        table1 = new JTable(absModel1);
        table1.setName("PropertiesIndexesTable");
        jIndexStatCols = new IndexStatCols();
        absModel2 = new DalraViaAbstractTableModel(jIndexStatCols);
        table2 = new JTable(absModel2);

        jPanel1.setLayout(new BorderLayout());
        jPanel2.setLayout(new BorderLayout(5, 5));
        jLabel2.setText(DbFrame.frame.res.getString("Sample_Ratio_"));
        // Default sample ratio; the field itself stays disabled until a Statistics row is
        // selected.
        Statistics_Sample_Ratio.setText("100");
        jLabel3.setText("%");
        jPanel2.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        table1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        this.add(jPanel1, DbFrame.frame.res.getTitle("Properties"));
        jPanel1.add(jPanel4, java.awt.BorderLayout.NORTH);
        jPanel4.setName("IndexesButtonPanel");
        Prop_Create_Button.setName("CreateButton");
        Prop_Drop_Button.setName("DropButton");
        Prop_Rebuild_Button.setName("RebuildButton");
        moveButton.setName("MoveButton");
        Rename_Button.setName("RenameButton");
        // Only the buttons added here appear in the Properties button bar.
        jPanel4.add(Prop_Create_Button, null);
        jPanel4.add(Prop_Drop_Button, null);
        jPanel4.add(Prop_Rebuild_Button, null);
        jPanel4.add(Rename_Button, null);
        jPanel4.add(Disable_Button, null);

        jPanel1.add(jScrollPane1, java.awt.BorderLayout.CENTER);
        jScrollPane1.getViewport().add(table1, null);

        this.add(jPanel2, DbFrame.frame.res.getTitle("Statistics"));//$NON-NLS-1$
        jPanel2.add(jScrollPane2, java.awt.BorderLayout.CENTER);
        jPanel2.add(jPanel3, java.awt.BorderLayout.NORTH);
        jPanel3.add(Statistics_Update_Button);
        jPanel3.add(jLabel2);
        jPanel3.add(Statistics_Sample_Ratio);
        jPanel3.add(jLabel3);
        jScrollPane2.getViewport().add(table2, null);

        // Like the buttons, each listener names its handler method by string.
        table1.getSelectionModel().addListSelectionListener(new ReflectionListSelection(this, "table1_valueChanged"));
        table2.getSelectionModel().addListSelectionListener(new ReflectionListSelection(this, "table2_valueChanged"));

        Statistics_Update_Button.setEnabled(false);
        Statistics_Sample_Ratio.setEnabled(false);

        // initIndexColumnSizes walks 8 columns and initIndexStatColumnSizes walks 9, and the two
        // models report 8 and 10 columns whether or not rows were loaded.
        getIndexInfo(table_owner, table_name);
        initIndexColumnSizes(table1);
        initIndexStatColumnSizes(table2);

        absModel1.addMouseListenerToHeaderInTable(table1);
        absModel2.addMouseListenerToHeaderInTable(table2);
        // The on-demand fill on click is added only when listing all tables, where key cells start
        // as placeholders. In single-table mode they are resolved during the load.
        if ((table_owner == null) && (table_name == null)) {
            MouseInputListener indexMouseClickedListener = new IndexMouseClickedListener();
            table1.addMouseListener(indexMouseClickedListener);
        }
        authority = DbaAuthorityFactory.create(this);

        authority.authoriseOnce();
        // With editable false, grant switches off Drop, Rebuild, Rename, Disable and Move until a
        // selection gives the authority object an owner to check.
        grant(false);
        if ((table_owner != null) && (table_name != null)) {
            // owner and table columns are redundant when listing a single table
            hideColumn(table1, 0);
            hideColumn(table1, 1);
            hideColumn(table2, 0);
            hideColumn(table2, 1);
        }
    }

    /**
     * Zero widths hide the column only in the view. The model keeps the column, so handlers that
     * read TB_OWNER or TB_NAME by model index still get the values.
     */
    void hideColumn(JTable table, int columnIndex) {
        TableColumn column = table.getColumnModel().getColumn(columnIndex);
        column.setMinWidth(0);
        column.setMaxWidth(0);
        column.setPreferredWidth(0);
    }

    @Override
    public int getComponentType() {
        // Fixed component type 12, the same number this pane passes to the tree panel after a drop
        // or a create.
        return 12;
    }

    @Override
    public void grantOnce(boolean editable) {
        // Only the Create button depends on this one-time grant. Every other button is switched in
        // grant.
        Prop_Create_Button.setEnabled(editable);
    }

    @Override
    public void grant(boolean editable) {
        // Drop follows editable alone. Rebuild also needs _conn.isFileVersionLater35(), and Rename
        // and Disable build on that same flag.
        Prop_Drop_Button.setEnabled(editable);
        boolean laterVersion35 = editable && _conn.isFileVersionLater35();
        Prop_Rebuild_Button.setEnabled(laterVersion35);

        int[] rows = table1.getSelectedRows();
        // Rename works on a single index, so it is enabled only when exactly one row is selected.
        boolean b = rows != null && rows.length == 1;
        Rename_Button.setEnabled(laterVersion35 && b);

        // getSelectedRow returns the lowest selected row, so with several rows selected only that
        // first row's disable state decides the Disable button.
        int r = table1.getSelectedRow();

        if ((r >= 0) && !jIndexCols.isDisable(r)) {
            Disable_Button.setEnabled(laterVersion35);
        } else {
            Disable_Button.setEnabled(false);
        }

        // Move requires both editable and the 5.2 file version check.
        editable = editable && _conn.isFileVersionLater52();
        moveButton.setEnabled(editable);
    }

    /**
     * Reads the disable status from the selected Statistics row itself, so it stays right after
     * either tab is sorted on its own. Update is turned off for
     * disabled indexes, but the ratio field stays editable.
     */
    public void table2_valueChanged(ListSelectionEvent e) {
        // An empty selection also disables the ratio field, so a ratio can be typed only while
        // some Statistics row is chosen.
        ListSelectionModel lsm = (ListSelectionModel) e.getSource();
        if (lsm.isSelectionEmpty()) {
            Statistics_Update_Button.setEnabled(false);
            Statistics_Sample_Ratio.setEnabled(false);
        } else {
            // Compares the localized "Disabled" label with the text in the status cell of the
            // lowest selected row. If that row shows "Enabled", Update is switched on.
            boolean isDisable = DbFrame.frame.res.getString("Disabled").equals(
                    absModel2.getValueAt(table2.getSelectedRow(), DISABLE_STATUS1));
            Statistics_Update_Button.setEnabled(!isDisable);
            Statistics_Sample_Ratio.setEnabled(true);
        }
    }

    public void table1_valueChanged(ListSelectionEvent e) {

        // Adjusting events are skipped, so authorise runs once per finished selection change
        // rather than on every drag step.
        if (e.getValueIsAdjusting()) {
            return;
        }

        ListSelectionModel lsm = (ListSelectionModel) e.getSource();
        if (lsm.isSelectionEmpty()) {
            grant(false);
        } else {
            // In single-table mode the owner comes from the field. Otherwise it is read from view
            // column 0, the owner column, of the lowest selected row.
            int r = table1.getSelectedRow();
            String owner = "";
            if (this.table_owner != null) {
                owner = this.table_owner;
            } else {
                Object value = table1.getValueAt(r, 0);
                owner = (String) value;
            }
            // Editability for the selected owner is decided by the authority object.
            authority.authorise(owner);
        }
    }

    private void initIndexColumnSizes(JTable table) {
        TableColumn column = null;

        // Preferred widths for the eight Properties columns, in model order. Column 7, the
        // creation time, also gets the highlighting renderer.
        int[] sizes = {80, 100, 100, 100, 60, 160, 120, 120};
        for (int i = 0; i < sizes.length; i++) {
            column = table.getColumnModel().getColumn(i);
            column.setPreferredWidth(sizes[i]);
            if (i == 7) {
                // Rows whose creation-time text starts with "1970" are drawn with a pink
                // background, the cancel icon and a rebuild tooltip.
                column.setCellRenderer(
                        new ColorfulTableCellRenderer(7, "1970", new Color(255, 160, 170))
                );
            }
        }
    }

    /**
     * Highlights a whole row when the text in targetColumn starts with targetValue. It is
     * installed on one column, so only that column's cells change colour.
     */
    public class ColorfulTableCellRenderer extends DefaultTableCellRenderer {

        private final int targetColumn;
        private final String targetValue;
        private final Color rowColor;
        private final ImageIcon icon;

        public ColorfulTableCellRenderer(int targetColumn, String targetValue, Color rowColor) {
            this.targetColumn = targetColumn;
            this.targetValue = targetValue;
            this.rowColor = rowColor;
            this.icon = DBAImageResource.getResource(getClass(), "/jdbaimages/cancelwizard.gif");
        }

        @Override
        public Component getTableCellRendererComponent(
                JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            // The renderer instance is reused for every cell of its column, so icon and tooltip
            // are reset on each call. Otherwise a highlighted cell would leave them on the next
            // one.
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            setIcon(null);
            setToolTipText(null);

            // Selected rows keep the table's selection colours and get no icon, even when they
            // match.
            if (isSelected) {
                setBackground(table.getSelectionBackground());
                setForeground(table.getSelectionForeground());
            } else {
                // The value is read through the JTable, so targetColumn is a view column index and
                // hidden columns do not shift it.
                if (
                        table.getValueAt(row, targetColumn).toString().
                                startsWith(targetValue)) {
                    setBackground(rowColor);
                    setForeground(table.getForeground());
                    setIcon(icon);
                    setToolTipText("Advise rebuilding the index.");
                } else {
                    setBackground(table.getBackground());
                    setForeground(table.getForeground());
                }
            }

            return this;
        }
    }

    /**
     * Sets preferred widths for the first nine Statistics columns. The tenth, the space
     * percentage, keeps the default width.
     */
    private void initIndexStatColumnSizes(JTable table) {
        TableColumn column = null;

        DefaultTableCellRenderer renderer = null;
        int LEFT = JLabel.LEFT;
        int RIGHT = JLabel.RIGHT;
        int[] sizes = {100, 100, 120, 80, 80, 80, 80, 80, 80};
        int[] alignments = {LEFT, LEFT, LEFT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT};
        for (int i = 0; i < sizes.length; i++) {
            column = table.getColumnModel().getColumn(i);
            column.setPreferredWidth(sizes[i]);
        }
    }

    /**
     * One Statistics row held as ten display strings. A statistic of -1 becomes "N/A", and the
     * disable status reuses the flag decoded for the matching Properties row.
     */
    private class IndexStatRowInfo {

        Object[] data = new Object[10];

        public IndexStatRowInfo(String index, String tb_owner, String tb_name, int num_page, int num_level, int num_leaf,
                int dist_key, int num_page_key, int clstr_count, int table_size, boolean disable_status) {
            data[TB_OWNER] = GuiUt.rightTrim(tb_owner);
            data[TB_NAME] = GuiUt.rightTrim(tb_name);
            data[INDEX] = GuiUt.rightTrim(index);

            if (disable_status)//true:disabled
            {
                data[DISABLE_STATUS1] = DbFrame.frame.res.getString("Disabled");
            } else { //false:enabled
                data[DISABLE_STATUS1] = DbFrame.frame.res.getString("Enabled");
            }

            // Without a page count the space percentage cannot be computed, so both cells show
            // N/A.
            if (num_page == -1) {
                data[PAGES] = new String("N/A");
                data[SPACE_RATE] = new String("N/A");
            } else {
                data[PAGES] = new String(new Integer(num_page).toString());
                if (table_size == 0) {
                    data[SPACE_RATE] = new String("N/A");
                } else {
                    // Integer percentage of the table's pages, rounded down. Example: 30 index
                    // pages on a 120-page table gives 3000 / 120 = 25, shown as "25%". A table
                    // size of 0 gives N/A instead of a division by zero.
                    int rate = (num_page * 100) / table_size;
                    data[SPACE_RATE] = new String(rate + "%");
                }
            }
            if (num_level == -1) {
                data[LEVEL] = new String("N/A");
            } else {
                data[LEVEL] = new String(new Integer(num_level).toString());
            }
            if (num_leaf == -1) {
                data[LEAF_PAGES] = new String("N/A");
            } else {
                data[LEAF_PAGES] = new String(new Integer(num_leaf).toString());
            }
            if (dist_key == -1) {
                data[DIST_KEY] = new String("N/A");
            } else {
                data[DIST_KEY] = new String(new Integer(dist_key).toString());
            }
            if (clstr_count == -1) {
                data[CLUSTER_COUNT] = new String("N/A");
            } else {
                data[CLUSTER_COUNT] = new String(new Integer(clstr_count).toString());
            }
        }

        public Object getValueAt(int index) {
            return data[index];
        }

        public void setValueAt(Object value, int index) {
            data[index] = value;
        }
    }

    /**
     * List-backed model for the Statistics tab. Cells are set through setValueAt when
     * this_stateChanged recomputes space percentages, and switchOrder reorders rows for
     * ColumnSorting.
     */
    private class IndexStatCols extends AbstractTableModel implements ColumnSorting {

        private String[] allColumnNames = {
            DbFrame.frame.res.getString("Schema_Name_Big"),
            DbFrame.frame.res.getString("Table_Name"),
            DbFrame.frame.res.getString("Index"),
            DbFrame.frame.res.getString("Disable_Status"),
            DbFrame.frame.res.getString("Pages"),
            DbFrame.frame.res.getString("Level"),
            DbFrame.frame.res.getString("Leaf_Pages"),
            DbFrame.frame.res.getString("Distinct_Key"),
            DbFrame.frame.res.getString("Cluster_Count"),
            DbFrame.frame.res.getString("Space_Percentage")};
        private ArrayList data = new ArrayList();

        public IndexStatCols() {
        }

        @Override
        public int getColumnCount() {
            return allColumnNames.length;
        }

        @Override
        public int getRowCount() {
            return data.size();
        }

        @Override
        public String getColumnName(int col) {
            return allColumnNames[col];
        }

        @Override
        public Object getValueAt(int row, int col) {
            IndexStatRowInfo rowData = (IndexStatRowInfo) data.get(row);
            return rowData.getValueAt(col);
        }

        @Override
        public Class getColumnClass(int c) {
            // Derives the column class from row 0's cell, so it needs at least one row and a
            // non-null cell there. Every cell built by IndexStatRowInfo is a String.
            IndexStatRowInfo rowData = (IndexStatRowInfo) data.get(0);
            return rowData.getValueAt(c).getClass();
        }

        public void addValue(IndexStatRowInfo newData) {
            data.add(newData);

        }

        public void removeAll() {
            data.clear();
        }

        @Override
        public void switchOrder(int godown, int goup) {
            // Swaps the two rows in place; both indexes must be valid list positions.
            Object downRow = data.get(godown);
            Object upRow = data.get(goup);
            data.set(goup, downRow);
            data.set(godown, upRow);
        }

        @Override
        public void setValueAt(Object v, int r, int c) {
            IndexStatRowInfo rowData = (IndexStatRowInfo) data.get(r);
            rowData.setValueAt(v, c);
        }
    }

    /**
     * One Properties row as eight cells plus the disable flag. The flag is what grant and the
     * Statistics row read, rather than the status text.
     */
    private class IndexRowInfo {

        Object[] data = new Object[8];
        boolean disable = false;

        public IndexRowInfo(String name, String tb_owner, String tb_name, String ts_name, short unique, String keys_String,
                String create_time) {
            data[TB_OWNER] = GuiUt.rightTrim(tb_owner);
            data[TB_NAME] = GuiUt.rightTrim(tb_name);
            data[INDEX] = GuiUt.rightTrim(name);
            data[TS_NAME] = GuiUt.rightTrim(ts_name);
            // Codes 0, 1, 3 and 4 map to Not unique, Unique, Primary key and Auto index with
            // status Enabled. Codes 8, 9, 11 and 12 map to the same four types, each 8 above its
            // enabled code, with status Disabled and the disable flag set. Any other code leaves
            // the type and status cells null and the flag false.
            switch (unique) {
                case 0:
                    data[UNIQUE] = new String(DbFrame.frame.res.getString("Not_Unique"));
                    data[DISABLE_STATUS] = DbFrame.frame.res.getString("Enabled");
                    break;
                case 1:
                    data[UNIQUE] = new String(DbFrame.frame.res.getString("Unique"));
                    data[DISABLE_STATUS] = DbFrame.frame.res.getString("Enabled");
                    break;
                case 3:
                    data[UNIQUE] = new String(DbFrame.frame.res.getString("Primary_Key"));
                    data[DISABLE_STATUS] = DbFrame.frame.res.getString("Enabled");
                    break;
                case 4:
                    data[UNIQUE] = new String(DbFrame.frame.res.getString("Auto_Index"));
                    data[DISABLE_STATUS] = DbFrame.frame.res.getString("Enabled");
                    break;
                //disabled
                case 8:
                    data[UNIQUE] = new String(DbFrame.frame.res.getString("Not_Unique"));
                    data[DISABLE_STATUS] = DbFrame.frame.res.getString("Disabled");
                    disable = true;
                    break;
                case 9:
                    data[UNIQUE] = new String(DbFrame.frame.res.getString("Unique"));
                    data[DISABLE_STATUS] = DbFrame.frame.res.getString("Disabled");
                    disable = true;
                    break;
                case 11:
                    data[UNIQUE] = new String(DbFrame.frame.res.getString("Primary_Key"));
                    data[DISABLE_STATUS] = DbFrame.frame.res.getString("Disabled");
                    disable = true;
                    break;
                case 12:
                    data[UNIQUE] = new String(DbFrame.frame.res.getString("Auto_Index"));
                    data[DISABLE_STATUS] = DbFrame.frame.res.getString("Disabled");
                    disable = true;
                    break;
            }

            // KEYS_STRING holds EMPTY_KEYS at load time until a column lookup replaces it.
            data[KEYS_STRING] = keys_String;
            data[CREATE_TIME] = create_time;
        }

        public Object getValueAt(int index) {
            return data[index];
        }

        public void setValueAt(Object value, int index) {
            data[index] = value;
        }

        public String getKeyUpperCase() {
            // Builds the same key that getIndexColumnMap stores, so the two can be matched.
            // Example: owner "sa", table "t1" and index "ix" give "SAT1IX".
            return concat2UpperCase(data[TB_OWNER].toString(), data[TB_NAME].toString(), data[INDEX].toString());
        }

        public void setKeysString(String value) {
            setValueAt(value, KEYS_STRING);
        }
    }

    /**
     * Vector-backed model for the Properties tab. Its column names follow the positions TB_OWNER
     * through CREATE_TIME.
     */
    private class IndexCols extends AbstractTableModel implements ColumnSorting {

        private String[] allColumnNames = {
            DbFrame.frame.res.getString("Schema_Name_Big"),
            DbFrame.frame.res.getString("Table_Name"),
            DbFrame.frame.res.getString("Index"),
            DbFrame.frame.res.getString("Tablespace"),
            DbFrame.frame.res.getString("Type"),
            DbFrame.frame.res.getString("Column_Names"),
            DbFrame.frame.res.getString("Disable_Status"),
            DbFrame.frame.res.getString("Creation_Time")};
        private Vector data = new Vector();

        public IndexCols() {
        }

        @Override
        public int getColumnCount() {
            return allColumnNames.length;
        }

        @Override
        public int getRowCount() {
            return data.size();
        }

        @Override
        public String getColumnName(int col) {
            return allColumnNames[col];
        }

        @Override
        public Object getValueAt(int row, int col) {
            IndexRowInfo rowData = (IndexRowInfo) data.elementAt(row);
            return rowData.getValueAt(col);
        }

        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            IndexRowInfo rowData = (IndexRowInfo) data.elementAt(rowIndex);
            rowData.setValueAt(aValue, columnIndex);
        }

        @Override
        public Class getColumnClass(int c) {
            // Like IndexStatCols, it takes the class from row 0, so an empty model or a null cell
            // in row 0 gives no class.
            IndexRowInfo rowData = (IndexRowInfo) data.elementAt(0);
            return rowData.getValueAt(c).getClass();
        }

        public void addValue(IndexRowInfo newData) {
            data.addElement(newData);
        }

        public void removeAll() {
            data.removeAllElements();
        }

        @Override
        public void switchOrder(int godown, int goup) {
            Object downRow = data.elementAt(godown);
            Object upRow = data.elementAt(goup);
            data.setElementAt(downRow, goup);
            data.setElementAt(upRow, godown);
        }

        public boolean isDisable(int row) {
            // Takes a model row index and reports the flag decoded from the type code, not the
            // status text.
            IndexRowInfo rowData = (IndexRowInfo) data.elementAt(row);
            return rowData.disable;
        }
    }

    /**
     * Fills one row's key columns on demand when the user clicks a row that still shows the
     * placeholder.
     */
    private class IndexMouseClickedListener extends MouseInputAdapter {

        @Override
        public void mouseClicked(MouseEvent e) {
            // Uses the lowest selected row at the time of the click, which is normally the clicked
            // row.
            int rowIndex = table1.getSelectedRow();
            if (rowIndex >= 0) {
                TableModel dataModel = table1.getModel();

                Object value = dataModel.getValueAt(rowIndex, KEYS_STRING);
                String keys = null;
                if (value != null) {
                    keys = value.toString();
                }
                // Rows already resolved, by GetColumns or an earlier click, cause no query.
                if (EMPTY_KEYS.equals(keys)) {
                    DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    try {
                        String schema = null;
                        String table = null;
                        String index = null;

                        value = dataModel.getValueAt(rowIndex, TB_OWNER);
                        if (value != null) {
                            schema = value.toString();
                        }
                        value = dataModel.getValueAt(rowIndex, TB_NAME);
                        if (value != null) {
                            table = value.toString();
                        }
                        value = dataModel.getValueAt(rowIndex, INDEX);
                        if (value != null) {
                            index = value.toString();
                        }
                        // This lookup runs on the event thread under a wait cursor, so the pane
                        // waits for one metadata query.
                        List<String> v = getIndexColumnList(_conn.getDbConnection(), schema, table, index);
                        String keys_String = concat(v, ", "); //$NON-NLS-1$

                        dataModel.setValueAt(keys_String, rowIndex, KEYS_STRING);
                        // Only the one key-column cell of this row is reported as changed, so the
                        // table repaints just that cell.
                        table1.tableChanged(new TableModelEvent(dataModel, rowIndex, rowIndex, KEYS_STRING));
                    } catch (Exception sqlex) {

                    } finally {
                        // The cursor is restored whether the lookup succeeded or threw. On failure
                        // the cell keeps the placeholder, so a later click tries again.
                        DbFrame.frame.setCursor(Cursor.getDefaultCursor());
                    }

                }
            }
        }
    }

    private int getTableSize(String tb_owner, String tb_name) {
        // Returns NUM_PAGE for one table, or 0 when no row matches or the query fails after an
        // error dialog. Callers show 0 as N/A.
        int table_size = 0;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            String query = "select NUM_PAGE from SYSTEM.SYSTABLE where " + //$NON-NLS-1$
                    "TABLE_OWNER = ? and TABLE_NAME = ?"; //$NON-NLS-1$
            stmt = _conn.getDbConnection().prepareStatement(query);
            stmt.setString(1, tb_owner);
            stmt.setString(2, tb_name);
            rs = stmt.executeQuery();
            while (rs.next()) {
                table_size = rs.getInt(1);
            }
            rs.close();
            stmt.close();
        } catch (SQLException sqle) {
            DbaObject.close(rs);
            DbaObject.close(stmt);
            GuiUt.showSQLException(DbFrame.frame, null, sqle);
        }

        return table_size;
    }

    private int getTableSize(String tb_owner, String tb_name, ArrayList tableAL, ArrayList tbsizeAL) {
        // Linear lookup in the parallel lists filled by initTableSize, where entry i of tableAL
        // pairs with entry i of tbsizeAL. Both sides are right-trimmed, so names match exactly. An
        // absent table yields 0.
        String[] tbowner_name = null;
        int size = tableAL.size();
        for (int i = 0; i < size; i++) {
            tbowner_name = (String[]) tableAL.get(i);
            if (tbowner_name[0].equals(tb_owner) && tbowner_name[1].equals(tb_name)) {
                return ((Integer) tbsizeAL.get(i)).intValue();
            }
        }

        return 0;
    }

    private void initTableSize(ArrayList tableAL, ArrayList tbsizeAL) {
        // Loads the page count of every table in one query, in owner and table order. tableAL gets
        // {owner, name} pairs and tbsizeAL the sizes at the same positions. On an SQL error the
        // lists keep whatever was read and an error dialog is shown.
        int table_size = 0;
        Statement stmt = null;
        ResultSet rs = null;
        try {
            String[] tbowner_name = null;
            stmt = _conn.getDbConnection().createStatement();
            String query = "select TABLE_OWNER, TABLE_NAME, NUM_PAGE from SYSTEM.SYSTABLE ";
            if (!DbFrame.frame.px.getShowSystemTable()) {
                query = query + "WHERE TABLE_OWNER != 'SYSTEM' ";
            }
            query = query + "ORDER BY TABLE_OWNER, TABLE_NAME ";
            rs = stmt.executeQuery(query);

            while (rs.next()) {
                tbowner_name = new String[2];
                tbowner_name[0] = GuiUt.rightTrim(rs.getString(1));
                tbowner_name[1] = GuiUt.rightTrim(rs.getString(2));
                table_size = rs.getInt(3);
                tableAL.add(tbowner_name);
                tbsizeAL.add(new Integer(table_size));
            }
            rs.close();
            stmt.close();
        } catch (SQLException sqle) {
            DbaObject.close(rs);
            DbaObject.close(stmt);
            GuiUt.showSQLException(DbFrame.frame, null, sqle);
        }
    }

    /**
     * Reloads both tabs from the catalog. Both models are cleared and then filled from the same
     * result rows in the same order, so row i of each model describes the same index right after a
     * load. Key columns start as placeholders; they are resolved here only when owner and table
     * are both given, and GetColumns is started in every case.
     */
    private void getIndexInfo(String table_owner, String table_name) {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            jIndexCols.removeAll();
            jIndexStatCols.removeAll();
            String query = "select idx.INDEX_NAME, "; //$NON-NLS-1$
            query += "idx.UNIQUE, "; //$NON-NLS-1$
            query += "idx.NUM_PAGE, "; //$NON-NLS-1$
            query += "idx.NUM_LEVEL, "; //$NON-NLS-1$
            query += "idx.NUM_LEAF, "; //$NON-NLS-1$
            query += "idx.DIST_KEY, "; //$NON-NLS-1$
            query += "idx.NUM_PAGE_KEY, ";
            query += "idx.CLSTR_COUNT, "; //$NON-NLS-1$
            query += "DWTOSTR(idx.CREATE_TIME), "; //$NON-NLS-1$
            query += "idx.TABLE_OWNER, "; //$NON-NLS-1$
            query += "idx.TABLE_NAME, "; //$NON-NLS-1$
            query += "idx.RESERVE3, "; //$NON-NLS-1$
            query += "idx.NUM_COL, "; //$NON-NLS-1$
            query += "idx.TS_NAME , "; //$NON-NLS-1$
            query += "tb.NUM_PAGE "; //$NON-NLS-1$
            query += "from SYSTEM.SYSINDEX as idx, "; //$NON-NLS-1$
            query += "SYSTEM.SYSTABLE as tb ";
            String where = ""; //$NON-NLS-1$
            // Example with system tables hidden and both owner and table given: "WHERE
            // idx.TABLE_OWNER != 'SYSTEM' AND idx.TABLE_OWNER = ? AND idx.TABLE_NAME = ?" followed
            // by the join condition.
            if (!DbFrame.frame.px.getShowSystemTable()) {
                where = "WHERE idx.TABLE_OWNER != 'SYSTEM' "; //$NON-NLS-1$
            }
            if (table_name != null) {
                if (where.length() > 0) {
                    where += "AND "; //$NON-NLS-1$
                } //if
                else {
                    where = "WHERE "; //$NON-NLS-1$
                }
                if (table_owner != null) {
                    where += "idx.TABLE_OWNER = ? "; //$NON-NLS-1$
                    where += "AND idx.TABLE_NAME = ? "; //$NON-NLS-1$
                } //if
                else {
                    where += "idx.TABLE_NAME = ? "; //$NON-NLS-1$
                }
            }
            // The join to SYSTABLE is needed in every case, since its NUM_PAGE becomes the table
            // size for the space percentage. It is appended with AND or starts the WHERE clause.
            if (where.length() > 0) {
                where += " AND idx.TABLE_OWNER = tb.TABLE_OWNER AND idx.TABLE_NAME = tb.TABLE_NAME ";
            } else {
                where = " WHERE idx.TABLE_OWNER = tb.TABLE_OWNER AND idx.TABLE_NAME = tb.TABLE_NAME ";
            }
            query += where;
            // Primary keys and unique indexes of each table come before non-unique ones because
            // UNIQUE sorts descending.
            query += " order by idx.TABLE_OWNER, idx.TABLE_NAME, idx.UNIQUE DESC";

            Connection conn = _conn.getDbConnection();
            stmt = conn.prepareStatement(query);
            // Parameters are bound in the order the placeholders were added. With an owner, owner
            // is 1 and table name 2; without one, the table name is 1.
            if (table_name != null) {
                int paramIndex = 1;
                if (table_owner != null) {
                    stmt.setString(paramIndex++, table_owner);
                }
                stmt.setString(paramIndex, table_name);
            }
            rs = stmt.executeQuery();

            String key = null;
            List<String> keyUCList = new ArrayList<String>();

            List<IndexRowInfo> rowList = new ArrayList<IndexRowInfo>();

            List<String> columnList = null;
            String keys_String = null;

            // Result positions: 1 index name, 2 type code, 3 to 8 index statistics, 9 creation
            // time as text, 10 owner, 11 table, 14 tablespace, 15 table pages.
            while (rs.next()) {
                String index_name = rs.getString(1);
                String tb_owner = rs.getString(10);
                String tb_name = rs.getString(11);

                // Upper-case key of this index, collected so the single-table lookup matches only
                // indexes returned by this query.
                key = concat2UpperCase(tb_owner, tb_name, index_name);

                keyUCList.add(key);

                keys_String = EMPTY_KEYS;

                IndexRowInfo row = new IndexRowInfo(index_name, tb_owner, tb_name, rs.getString(14),
                        rs.getShort(2), keys_String, rs.getString(9));
                rowList.add(row);

                // Statistics rows go into their model at once and reuse row.disable, so both tabs
                // agree on the status.
                IndexStatRowInfo statRow = new IndexStatRowInfo(index_name, tb_owner, tb_name, rs.getInt(3),
                        rs.getInt(4), rs.getInt(5), rs.getInt(6), rs.getInt(7), rs.getInt(8), rs.getInt(15), row.disable);
                jIndexStatCols.addValue(statRow);
            }

            // for a single table the key columns are loaded at once; otherwise GetColumns fills them in later
            if ((table_name != null) && (table_owner != null)) {
                // keyNum 3 in this path means metadata rows are matched on the full
                // owner-table-index key.
                Map<String, List<String>> indexColumnMap = getIndexColumnMap(_conn.getDbConnection(), keyUCList, table_owner, table_name);
                for (IndexRowInfo row : rowList) {
                    // An index with no metadata entry keeps EMPTY_KEYS and is left to GetColumns.
                    if (indexColumnMap.containsKey(row.getKeyUpperCase())) {
                        columnList = indexColumnMap.get(row.getKeyUpperCase());
                        keys_String = concat(columnList, ", ");
                        row.setKeysString(keys_String);
                    }
                }
            }

            // Properties rows enter the model only after their keys were resolved, so in
            // single-table mode they already show their columns.
            for (IndexRowInfo row : rowList) {
                jIndexCols.addValue(row);
            }

            // Status bar shows either the not-found text or the index count, for example 12 when
            // twelve rows were loaded.
            if (jIndexCols.getRowCount() == 0) {
                DbFrame.frame.setStatusDisc(DbFrame.frame.res.getString("No_data_found"));
            } else {

                String s = GuiUt.mapStringForProperty(
                        DbFrame.frame.res.getString("The_number_of_indexes_is"), Integer.toString(jIndexCols.getRowCount()));
                DbFrame.frame.setStatusDisc(s);
            }

            rs.close();
            stmt.close();

            // A new GetColumns thread starts on every load, including reloads after a drop or a
            // rebuild. Threads stop only when clean sets isStopped.
            new GetColumns().start();

        } catch (SQLException sqle) {
            GuiUt.showSQLException(DbFrame.frame, null, sqle);
        } finally {
            DbaObject.close(rs);
            DbaObject.close(stmt);
            rs = null;
            stmt = null;
        }
    }

    private String concat2UpperCase(String schema, String table, String index) {
        // Trims each part, joins them with no separator and upper-cases the result, the form used
        // as a lookup key across this pane.
        return concat(schema.trim(), table.trim(), index.trim(), "").toUpperCase();
    }

    private String concat(String schema, String table, String index, String interval) {
        // Joins the three parts with interval between them. Example: "A", "B", "C" with "." gives
        // "A.B.C".
        StringBuffer result = new StringBuffer();
        result.append(schema).append(interval);
        result.append(table).append(interval);
        result.append(index);
        return result.toString();
    }

    private Map<String, Map<String, List<String>>> setSchemaTableIndexMap(
            Map<String, Map<String, List<String>>> schemaTableIndexMap,
            String schema, String table, String index) {

        // Adds the index to a nested schema → table → index-list map, all keys trimmed and
        // upper-cased. A blank or null part leaves the map unchanged, a repeated index is not
        // added twice, and the same map instance is returned.
        Map<String, Map<String, List<String>>> result = schemaTableIndexMap;

        if (schema == null || schema.trim().length() == 0
                || table == null || table.trim().length() == 0
                || index == null || index.trim().length() == 0) {
        } else {
            String schemaKey = schema.trim().toUpperCase();
            Map<String, List<String>> tableIndexMap = null;
            if (schemaTableIndexMap.containsKey(schemaKey)) {
                tableIndexMap = schemaTableIndexMap.get(schemaKey);
            } else {
                tableIndexMap = new HashMap<String, List<String>>();
            }
            String tableKey = table.trim().toUpperCase();
            List<String> indexList = null;
            if (tableIndexMap.containsKey(tableKey)) {
                indexList = tableIndexMap.get(tableKey);
            } else {
                indexList = new ArrayList<String>();
            }
            String indexKey = index.trim().toUpperCase();
            if (!indexList.contains(indexKey)) {
                indexList.add(indexKey);
            }

            tableIndexMap.put(tableKey, indexList);
            schemaTableIndexMap.put(schemaKey, tableIndexMap);
        }

        return result;
    }

    private Map<String, List<String>> getIndexColumnMap(Connection dbConnection, Map<String, Map<String, List<String>>> schemaTableIndexMap) {

        // Runs one metadata query per table in the nested map, with keyNum 1 so rows match by bare
        // index name. Results from all tables are merged into one map keyed by the full upper-case
        // key.
        Map<String, List<String>> result = new HashMap<String, List<String>>();

        int keyNum = 1;

        for (Iterator<String> schemaIter = schemaTableIndexMap.keySet().iterator(); schemaIter.hasNext();) {
            String schema = schemaIter.next();
            Map<String, List<String>> tableIndexMap = schemaTableIndexMap.get(schema);
            for (Iterator<String> tableIter = tableIndexMap.keySet().iterator(); tableIter.hasNext();) {
                String table = tableIter.next();
                List<String> indexMap = tableIndexMap.get(table);
                Map<String, List<String>> tempResult = getIndexColumnMap(
                        dbConnection,
                        schema, table,
                        indexMap, keyNum);
                result.putAll(tempResult);
            } //for2
        } //for


        return result;
    }

    private Map<String, List<String>> getIndexColumnMap(Connection dbConnection, List<String> keyUCList,
            String table_owner, String table_name) {

        // Single-table form: keyNum 3 matches metadata rows against full owner-table-index keys
        // from keyUCList.
        Map<String, List<String>> result = null;

        int keyNum = 3;
        result = getIndexColumnMap(dbConnection, table_owner, table_name, keyUCList, keyNum);

        return result;
    }

    /**
     * Joins the list elements, separated by the given interval.
     *
     * @param list
     * @param interval
     * @return result
     */
    private String concat(List<String> list, String interval) {
        StringBuffer result = new StringBuffer();
        for (String element : list) {
            result.append(element).append(interval);
        }
        // Cuts the last separator left by the loop. Example: ["A", "B"] with ", " builds "A, B, ",
        // and the cut leaves "A, B".
        result.delete(result.lastIndexOf(interval), result.length());
        return result.toString();
    }

    private Map<String, List<String>> getIndexColumnMap(Connection dbConnection, String schema, String table,
            List<String> keyUCList, int keyNum) {
        // Returns index key → ordered column names for one table. The JDBC getIndexInfo result is
        // ordered by ORDINAL_POSITION within each index, so each list follows key order. Columns
        // marked descending get "(desc)". On an SQL error, an error dialog is shown and the
        // entries gathered so far are returned.
        Map<String, List<String>> result = new HashMap<String, List<String>>();
        ResultSet rs = null;
        try {
            rs = getIndexInfo(dbConnection, null, schema, table, false, false);
            // Column positions are looked up once by label instead of on every row.
            int schemaIndex = rs.findColumn("TABLE_SCHEM");
            int tableIndex = rs.findColumn("TABLE_NAME");
            int indexIndex = rs.findColumn("INDEX_NAME");
            int columnIndex = rs.findColumn("COLUMN_NAME");
            int ascOrDescIndex = rs.findColumn("ASC_OR_DESC");
            while (rs.next()) {
                String tableSchema = rs.getString(schemaIndex);
                String tableName = rs.getString(tableIndex);
                String indexName = rs.getString(indexIndex);

                String key = null;

                // A metadata row missing schema, table or index name gets no key and is never
                // stored.
                if (tableSchema != null && tableName != null && indexName != null) {
                    key = concat2UpperCase(tableSchema, tableName, indexName);
                }

                String keyUC = null;

                // With keyNum 1 the filter compares the bare upper-case index name. Any other
                // keyNum compares the full concatenated key.
                if (keyNum == 1 && indexName != null) {
                    keyUC = indexName.trim().toUpperCase();
                } else {
                    keyUC = key;
                }

                if (keyUC != null && keyUCList.contains(keyUC)) {
                    String columnName = GuiUt.rightTrim(rs.getString(columnIndex));
                    if (rs.getString(ascOrDescIndex).equals("D")) {
                        columnName = columnName.concat("(desc)");
                    }

                    // Whichever comparison passed, the column is stored under the full key, which
                    // getKeyUpperCase reproduces.
                    if (key != null && key.length() != 0) {

                        List<String> columnList = null;

                        if (result.containsKey(key)) {
                            columnList = result.get(key);
                        } else {
                            columnList = new ArrayList<String>();
                        }

                        columnList.add(columnName);
                        result.put(key, columnList);
                    }
                }
            }
            rs.close();
        } catch (SQLException ex) {
            GuiUt.showSQLException(DbFrame.frame, null, ex);
        } finally {
            DbaObject.close(rs);
            rs = null;
        }
        return result;
    }

    private ResultSet getIndexInfo(Connection dbConnection, String catalog, String schema, String table,
            boolean unique, boolean approximate) throws SQLException {
        // Thin wrapper over DatabaseMetaData.getIndexInfo that rethrows SQL errors. The caller
        // must close the returned ResultSet.
        ResultSet result = null;
        try {
            DatabaseMetaData dbmd = dbConnection.getMetaData();
            result = dbmd.getIndexInfo(catalog, schema, table, unique, approximate);
        } catch (SQLException ex) {
            throw ex;
        }
        return result;
    }

    private List<String> getIndexColumnList(Connection dbConnection, String schema, String table, String index) {
        // Returns the key columns of one named index, in metadata order, with "(desc)" on
        // descending ones. Inputs are trimmed first, and an SQL error shows a dialog and returns
        // what was gathered so far.
        List<String> result = new ArrayList<String>();
        ResultSet rs = null;
        if (schema != null) {
            schema = schema.trim();
        }
        if (table != null) {
            table = table.trim();
        }
        if (index != null) {
            index = index.trim();
        }
        try {
            rs = getIndexInfo(dbConnection, null, schema, table, false, false);
            while (rs.next()) {
                String indexName = rs.getString("INDEX_NAME");

                String keyUC = null;

                if (indexName != null) {
                    keyUC = indexName.trim().toUpperCase();
                }

                // The case-insensitive compare makes the upper-casing irrelevant to the match. A
                // null index matches nothing, which leaves the list empty.
                if (keyUC != null && keyUC.equalsIgnoreCase(index)) {
                    String columnName = GuiUt.rightTrim(rs.getString("COLUMN_NAME"));
                    if (rs.getString("ASC_OR_DESC").equals("D")) {
                        columnName = columnName.concat("(desc)");
                    }
                    // A column already in the list is not added a second time.
                    if (!result.contains(columnName)) {
                        result.add(columnName);
                    }
                }
            }
            rs.close();
        } catch (SQLException ex) {
            GuiUt.showSQLException(DbFrame.frame, null, ex);
        } finally {
            DbaObject.close(rs);
            rs = null;
        }
        return result;
    }

    /**
     * Reads the key columns of an index from the JDBC metadata.
     *
     * @param connectDB
     * @param index_name
     * @param tb_owner
     * @param tb_name
     * @return keys_String
     */
    public static String getIndexKeys(Connection connectDB, Vector keys_Vector, short unique,
            String index_name, String tb_owner, String tb_name) {
        // Scans the table's index metadata for index_name, comparing without case after trimming.
        // The result has the form "A, B(desc)". keys_Vector, if given, gets bare column names when
        // unique is 3 and {name, "asc" or "desc"} pairs otherwise.
        String keys_String = "";
        try {
            String[] keysInfo = null;
            DatabaseMetaData dbmd = connectDB.getMetaData();
            ResultSet rs_index = dbmd.getIndexInfo(null, tb_owner, tb_name, false, false);
            String name = null;
            while (rs_index.next()) {
                name = rs_index.getString("INDEX_NAME");//$NON-NLS-1$
                // The trimmed metadata name is compared ignoring case with index_name.
                if (name != null && index_name.compareToIgnoreCase(name.trim()) == 0) {
                    keysInfo = new String[2];
                    keysInfo[0] = GuiUt.rightTrim(rs_index.getString("COLUMN_NAME"));//$NON-NLS-1$
                    if (keys_String.length() == 0) {
                        keys_String = keysInfo[0];
                    } else {
                        keys_String += ", " + keysInfo[0];//$NON-NLS-1$ 
                    }
                    if (rs_index.getString("ASC_OR_DESC").equals("D")) {//$NON-NLS-1$ //$NON-NLS-2$
                        keysInfo[1] = "desc";//$NON-NLS-1$
                        keys_String += "(desc)";
                    } else {
                        keysInfo[1] = "asc";//$NON-NLS-1$
                    }
                    if (keys_Vector != null) {
                        if (unique == 3) {
                            keys_Vector.addElement(keysInfo[0]);
                        } else {
                            keys_Vector.addElement(keysInfo);
                        }
                    }
                }
            }
            rs_index.close();
        } catch (Exception E) {
        }
        // Any exception ends the scan without a message; the text gathered so far, possibly empty,
        // is returned.
        return keys_String;
    }

    public static String getIndexKeys(Connection connectDB, Vector keys_Vector, String tb_owner, String tb_name) {
        // Lists the table's primary-key columns from getPrimaryKeys as "A, B". Rows without a
        // PK_NAME are skipped, and bare names are added to keys_Vector when one is given. Any
        // exception returns the text built so far.
        String keys_String = "";
        try {
            DatabaseMetaData dbmd = connectDB.getMetaData();
            ResultSet rs_index = dbmd.getPrimaryKeys(null, tb_owner, tb_name);
            String name = null;
            while (rs_index.next()) {
                name = rs_index.getString("PK_NAME");//$NON-NLS-1$
                if (name != null) {
                    String columnName = GuiUt.rightTrim(rs_index.getString("COLUMN_NAME"));//$NON-NLS-1$
                    if (keys_String.length() == 0) {
                        keys_String = columnName;
                    } else {
                        keys_String += ", " + columnName;//$NON-NLS-1$ 
                    }
                    if (keys_Vector != null) {
                        keys_Vector.addElement(columnName);
                    }
                }
            }
            rs_index.close();
        } catch (Exception E) {
        }
        return keys_String;
    }

    private String getIndexKeys(Connection connectDB, Vector keys_Vector, short unique, String dbname,
            String index_name, String tb_owner, String tb_name, byte[] reserve_bytes, short num_col) {
        // Resolves each of num_col packed column orders to a name with one SYSTEM.SYSCOLUMN query
        // per column. reserve_bytes must hold at least 2 * num_col bytes.
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String query = null;
        String keys_String = "";
        try {
            query = "select COLUMN_NAME from ";//$NON-NLS-1$
            // When dbname differs from the connection's own database, the catalog table is written
            // as "dbname:SYSTEM.SYSCOLUMN".
            if (!dbname.equals(_conn.dbname)) {
                query += dbname + ":";//$NON-NLS-1$
            }
            query += "SYSTEM.SYSCOLUMN "//$NON-NLS-1$
                    + "where TABLE_OWNER = ? and TABLE_NAME = ? and COLUMN_ORDER = ?"; //$NON-NLS-1$
            stmt = connectDB.prepareStatement(query);
            String[] keysInfo = null;
            for (int count = 0; count < num_col; count++) {
                keysInfo = new String[2];
                // each key column is a little-endian 16-bit column order; the sign bit marks descending
                byte litterBit = reserve_bytes[count * 2];
                byte bigBit = reserve_bytes[count * 2 + 1];
                int temp = 0;
                // Worked example: low byte 0x05 and high byte 0x80 give a sign-extended -128, then
                // -32768, then -32763. Adding 32768 gives column 5 marked descending. Bytes 0x05
                // and 0x00 give column 5 ascending.
                temp |= bigBit;
                temp <<= 8;
                temp |= (litterBit & 0xFF);
                int column_num = temp;
                if (column_num < 0) {
                    column_num += 32768;
                    keysInfo[1] = "desc";//$NON-NLS-1$
                } else {
                    keysInfo[1] = "asc";//$NON-NLS-1$
                }
                stmt.setString(1, tb_owner);
                stmt.setString(2, tb_name);
                stmt.setInt(3, column_num);
                rs = stmt.executeQuery();
                if (rs.next()) {
                    keysInfo[0] = GuiUt.rightTrim(rs.getString(1));
                }
                if (keys_Vector != null) {
                    // A PrimaryKeyVector receives bare column names; any other vector receives
                    // {name, "asc" or "desc"} pairs.
                    if (keys_Vector instanceof PrimaryKeyVector) {
                        keys_Vector.addElement(keysInfo[0]);
                    } else {
                        keys_Vector.addElement(keysInfo);
                    }
                }
                // The format differs from the metadata helpers. Example: A ascending and B
                // descending give "A ,B (desc)".
                if (keys_String.length() == 0) {
                    keys_String = keysInfo[0] + " ";//$NON-NLS-1$
                    if (keysInfo[1].equalsIgnoreCase("DESC"))//$NON-NLS-1$
                    {
                        keys_String += "(" + keysInfo[1] + ")";//$NON-NLS-1$//$NON-NLS-2$
                    }
                } else {
                    keys_String += "," + keysInfo[0] + " ";//$NON-NLS-1$//$NON-NLS-2$
                    if (keysInfo[1].equalsIgnoreCase("DESC"))//$NON-NLS-1$
                    {
                        keys_String += "(" + keysInfo[1] + ")";//$NON-NLS-1$//$NON-NLS-2$
                    }
                }
                rs.close();
            }
            stmt.close();
        } catch (SQLException E) {
            DbaObject.close(rs);
            DbaObject.close(stmt);
            System.out.println("Transaction failed: " + E.getMessage());//$NON-NLS-1$
        }
        return keys_String;
    }

    public String getIndexKeys(Connection connectDB, Vector keys_Vector, short unique, String dbname,
            String index_name, String tb_owner, String tb_name) {
        // Reads NUM_COL and the packed column orders from SYSTEM.SYSINDEX for indexes of the given
        // type code on the table. The search narrows to one index when index_name is given.
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String keys_String = null;
        try {
            String query = "select NUM_COL, RESERVE3 from ";//$NON-NLS-1$
            if (!dbname.equals(_conn.dbname)) {
                query += dbname + ":";//$NON-NLS-1$
            }
            // The type code is written into the SQL as a number, while owner, table and index name
            // are bound as parameters in positions 1, 2 and 3.
            query += "SYSTEM.SYSINDEX "//$NON-NLS-1$
                    + "where UNIQUE=" + unique//$NON-NLS-1$
                    + " and TABLE_OWNER = ?" //$NON-NLS-1$
                    + " and TABLE_NAME = ?";//$NON-NLS-1$
            if (index_name != null) {
                query += " and INDEX_NAME = ?";//$NON-NLS-1$
            }
            stmt = connectDB.prepareStatement(query);
            stmt.setString(1, tb_owner);
            stmt.setString(2, tb_name);
            if (index_name != null) {
                stmt.setString(3, index_name);
            }
            rs = stmt.executeQuery();
            short num_col = 0;
            byte[] reserve_bytes = null;
            // Each matching row overwrites keys_String, so the last row's text is returned, while
            // keys_Vector gathers columns from every row. With no matching row the method returns
            // null.
            while (rs.next()) {
                num_col = rs.getShort(1);
                reserve_bytes = rs.getBytes(2);
                keys_String = getIndexKeys(connectDB, keys_Vector, unique, dbname, index_name, tb_owner, tb_name,
                        reserve_bytes, num_col);
            }
            rs.close();
            stmt.close();
            stmt = null;
        } catch (SQLException E) {
            DbaObject.close(rs);
            DbaObject.close(stmt);
            System.out.println("Transaction failed: " + E.getMessage());//$NON-NLS-1$
        }
        return keys_String;
    }

    private static String joinList(List<String> list, String sep) {
        // Joins with sep only between elements. Example: ["A", "B", "C"] with ", " gives "A, B,
        // C", and an empty list gives "".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i));
            if (i < list.size() - 1) {
                sb.append(sep);
            }
        }
        return sb.toString();
    }

    public void Prop_Drop_Button_actionPerformed(ActionEvent e) {
        // Drops every selected index in one batch after a single confirmation. On success it
        // reloads both tabs, clears selections, switches off the row buttons and refreshes the
        // tree. If the batch fails, nothing is reloaded.
        int[] rows = table1.getSelectedRows();
        if (rows == null || rows.length == 0) {
            return;
        }

        List<String> indexNames = new ArrayList<>();
        for (int i = 0; i < rows.length; i++) {
            int row = rows[i];
            // Selected rows outside the current row count are skipped here and again when SQL is
            // built.
            if (row >= 0 && row < table1.getRowCount()) {
                String name = (String) absModel1.getValueAt(row, INDEX);
                indexNames.add(GuiUt.getIDString(name));
            }
        }

        String confirmMsg;
        // One name is shown with the localized question; several names are listed joined by
        // commas.
        if (indexNames.size() == 1) {
            confirmMsg = DbFrame.frame.res.getString("Do_you_want_to_drop_index") + " " + indexNames.get(0) + " ?";
        } else {
            confirmMsg = "Do you want to drop " + indexNames.size() + " selected indexes?\n" + joinList(indexNames, ", ");
        }

        int reply = GuiUt.showOptionDlg(DbFrame.frame,
                DbFrame.frame.res.getString("Drop_Index"),
                confirmMsg
        );
        if (reply != JOptionPane.OK_OPTION) {
            return;
        }

        DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        boolean anySuccess = false;
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < rows.length; i++) {
            int row = rows[i];
            if (row < 0 || row >= table1.getRowCount()) {
                continue;
            }

            String tb_owner = (String) absModel1.getValueAt(row, TB_OWNER);
            String tb_name = (String) absModel1.getValueAt(row, TB_NAME);
            String name = (String) absModel1.getValueAt(row, INDEX);
            String type = (String) absModel1.getValueAt(row, UNIQUE);

            String query;
            // A primary key is recognised by its localized type label and removed with ALTER TABLE
            // ... DROP PRIMARY KEY rather than DROP INDEX.
            if (type.equals(DbFrame.frame.res.getString("Primary_Key"))) {
                query = "ALTER TABLE " + GuiUt.getIDString(tb_owner) + "." + GuiUt.getIDString(tb_name) + " DROP PRIMARY KEY";
            } else {
                query = "DROP INDEX " + GuiUt.getIDString(name)
                        + " FROM " + GuiUt.getIDString(tb_owner)
                        + "." + GuiUt.getIDString(tb_name);
            }
            sb.append(query).append(";\n");
        }

        // All statements go in one string, each ending with ";\n", and executeMultiSQL reports one
        // result for the whole batch.
        boolean result = _conn.executeMultiSQL(sb.toString());

        if (result) {
            GuiUt.showInformationDlg(DbFrame.frame,
                    DbFrame.frame.res.getString("Selected_indexes_dropped_successfully"));

            // getIndexInfo also clears both models and starts a new GetColumns thread.
            jIndexCols.removeAll();
            jIndexStatCols.removeAll();
            System.gc();
            getIndexInfo(table_owner, table_name);

            table1.clearSelection();
            table2.clearSelection();

            Prop_Drop_Button.setEnabled(false);
            Prop_Rebuild_Button.setEnabled(false);
            Rename_Button.setEnabled(false);

            _treeNode.refresh();
            DbFrame.frame.treePanel.afterDropObject(_treeNode.getRoot(), 12);
            absModel1.fireTableChanged(new TableModelEvent(absModel1));
            absModel2.fireTableChanged(new TableModelEvent(absModel2));
        }

        DbFrame.frame.setCursor(Cursor.getDefaultCursor());
    }

    public void Rename_Button_actionPerformed(ActionEvent e) {
        // Opens the rename dialog for the lowest selected row, passing trimmed owner, table and
        // index name. The Rename button is enabled only while exactly one row is selected.
        RenameIndexDlg dlg = null;
        dlg = new RenameIndexDlg(_conn, DbFrame.frame, DbFrame.frame.res.getString("Rename_Index"), true, table1.getValueAt(table1.getSelectedRow(), TB_OWNER).toString().trim(), table1.getValueAt(table1.getSelectedRow(), TB_NAME).toString().trim(), table1.getValueAt(table1.getSelectedRow(), INDEX).toString().trim());
        GuiUt.setCenterLocation(DbFrame.frame, dlg);
        dlg.show();

    }

    public void Disable_Button_actionPerformed(ActionEvent e) {
        // Disables every selected index in one batch after listing them as bullet lines. On
        // success the tabs are reloaded and the row buttons switched off.
        int[] rows = table1.getSelectedRows();

        if (rows == null || rows.length == 0) {
            return;
        }

        StringBuilder confirmList = new StringBuilder();
        StringBuilder sqlBuilder = new StringBuilder();

        for (int r : rows) {
            String tb_owner = (String) absModel1.getValueAt(r, TB_OWNER);
            String tb_name = (String) absModel1.getValueAt(r, TB_NAME);
            String name = (String) absModel1.getValueAt(r, INDEX);
            String type = (String) absModel1.getValueAt(r, UNIQUE);
            confirmList.append("\u2022 ").append(name)
                    .append(" (").append(type).append(") ")
                    .append("on ").append(tb_owner).append(".").append(tb_name)
                    .append("\n");

            // Example for index IX on O.T: "DISABLE INDEX IX FOR O.T;", with each name passed
            // through GuiUt.getIDString.
            sqlBuilder.append("DISABLE INDEX ")
                    .append(GuiUt.getIDString(name))
                    .append(" FOR ")
                    .append(GuiUt.getIDString(tb_owner))
                    .append(".").append(GuiUt.getIDString(tb_name))
                    .append(";");
        }

        String msg = DbFrame.frame.res.getString("Do_you_want_to_disable_index")
                + ":\n\n" + confirmList.toString();
        
        int reply = GuiUt.showOptionDlg(DbFrame.frame, DbFrame.frame.res.getString("Disable_Index"), msg);
        
        
        if (reply != JOptionPane.OK_OPTION) {
            return;
        }

        DbFrame.frame.setStatusDisc(DbFrame.frame.res.getString("Disabling_index") + " ...");

        boolean result = _conn.executeMultiSQL(sqlBuilder.toString());

        // The progress text is cleared whether or not the batch succeeded.
        DbFrame.frame.setStatusDisc("  ");

        if (result) {
            GuiUt.showInformationDlg(DbFrame.frame,
                    DbFrame.frame.res.getString("Selected_indexes_disabled_successfully") + " !");

            DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            jIndexCols.removeAll();
            jIndexStatCols.removeAll();
            System.gc();
            getIndexInfo(table_owner, table_name);
            table1.clearSelection();
            table2.clearSelection();
            Prop_Drop_Button.setEnabled(false);
            Prop_Rebuild_Button.setEnabled(false);
            Rename_Button.setEnabled(false);
            absModel1.fireTableChanged(new TableModelEvent(absModel1));
            absModel2.fireTableChanged(new TableModelEvent(absModel2));
            DbFrame.frame.setCursor(Cursor.getDefaultCursor());
        }
    }

    public void moveButtonActionPerformed(ActionEvent e) {
        // Opens MoveIndexDialog for the lowest selected row, then reloads both tabs and reselects
        // the same row number.
        int row = table1.getSelectedRow();
        if (row < 0) {
            return;
        }
        String dtsName = null;
        String idxName = null;
        String tbName = null;
        String ownName = null;
        if (table_name != null) {
            tbName = table_name;
            ownName = table_owner;
            idxName = (String) absModel1.getValueAt(row, 0);
            dtsName = (String) absModel1.getValueAt(row, 1);
        } else {
            ownName = (String) absModel1.getValueAt(row, TB_OWNER);
            tbName = (String) absModel1.getValueAt(row, TB_NAME);
            idxName = (String) absModel1.getValueAt(row, INDEX);
            dtsName = (String) absModel1.getValueAt(row, TS_NAME);
        }

        new MoveIndexDialog(_conn, DbFrame.frame, tbName, ownName, idxName, dtsName);
        getIndexInfo(table_owner, table_name);
        absModel1.fireTableChanged(null);
        absModel2.fireTableChanged(null);
        table1.setRowSelectionInterval(row, row);
    }

    public void Prop_Rebuild_Button_actionPerformed(ActionEvent e) {
        // Rebuilds every selected index in one batch of "REBUILD INDEX name FOR owner.table;"
        // statements. On success the tabs are reloaded and the row buttons switched off.
        int[] rows = table1.getSelectedRows();

        if (rows == null || rows.length == 0) {
            return;
        }

        StringBuilder confirmList = new StringBuilder();
        StringBuilder sqlBuilder = new StringBuilder();

        for (int r : rows) {
            String index_name = (String) absModel1.getValueAt(r, INDEX);
            String tb_owner = (String) absModel1.getValueAt(r, TB_OWNER);
            String tb_name = (String) absModel1.getValueAt(r, TB_NAME);

            confirmList.append("\u2022 ").append(index_name)
                    .append(" on ").append(tb_owner).append(".").append(tb_name)
                    .append("\n");

            sqlBuilder.append("REBUILD INDEX ")
                    .append(GuiUt.getIDString(index_name))
                    .append(" FOR ")
                    .append(GuiUt.getIDString(tb_owner))
                    .append(".").append(GuiUt.getIDString(tb_name))
                    .append(";\n");
        }

        String msg = DbFrame.frame.res.getString("Do_you_want_to_rebuild_index")
                + ":\n\n" + confirmList.toString();

        int reply = GuiUt.showOptionDlg(DbFrame.frame, DbFrame.frame.res.getString("Rebuild"), msg);
        if (reply != JOptionPane.OK_OPTION) {
            return;
        }

        DbFrame.frame.setStatusDisc(DbFrame.frame.res.getString("Rebuilding_index") + " ...");

        boolean result = _conn.executeMultiSQL(sqlBuilder.toString());

        DbFrame.frame.setStatusDisc("  ");

        if (result) {
            // The "index has been" status text replaces the cleared progress text only on success.
            DbFrame.frame.setStatusDisc(DbFrame.frame.res.getString("Index_has_been"));
            GuiUt.showInformationDlg(DbFrame.frame,
                    DbFrame.frame.res.getString("Selected_indexes_rebuilt_successfully") + " !");

            getIndexInfo(table_owner, table_name);
            table1.clearSelection();
            table2.clearSelection();

            Prop_Drop_Button.setEnabled(false);
            Prop_Rebuild_Button.setEnabled(false);
            Rename_Button.setEnabled(false);

            absModel1.fireTableChanged(new TableModelEvent(absModel1));
            absModel2.fireTableChanged(new TableModelEvent(absModel2));
        }
    }

    public void Statistics_Update_Button_actionPerformed(ActionEvent e) {
        // Updates statistics for every selected Statistics row at the chosen sample ratio, as one
        // batch, after confirmation and a range check.
        int[] rows = table2.getSelectedRows();
        if (rows == null || rows.length == 0) return;

        int reply = GuiUt.showOptionDlg(DbFrame.frame,
                DbFrame.frame.res.getString("Update_Statistics"),
                (rows.length == 1)
                        ? DbFrame.frame.res.getString("Do_you_want_to_update_index_statistics")
                        : "Do you want to update statistics for " + rows.length + " selected indexes?"
        );
        if (reply != JOptionPane.OK_OPTION) return;

        // The ratio is checked after the confirmation. A value outside 1 to 100 ends the action
        // with a status message and no SQL is sent.
        Integer ratio = new Integer(Statistics_Sample_Ratio.getText());
        if (ratio < 1 || ratio > 100) {
            DbFrame.frame.setStatusDisc(DbFrame.frame.res.getString("Sample_ratio_should"));
            return;
        }

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < rows.length; i++) {
            int row = rows[i];
            if (row < 0 || row >= table2.getRowCount()) continue;

            String tb_owner = (String) absModel2.getValueAt(row, 0);
            String tb_name = (String) absModel2.getValueAt(row, 1);
            String index_name = (String) absModel2.getValueAt(row, 2);

            // Example for index IX on O.T at ratio 50: "UPDATE STATISTICS O.T ( INDEX IX) SAMPLE =
            // 50", with each name passed through GuiUt.getIDString.
            String query = "UPDATE STATISTICS " +
                    GuiUt.getIDString(tb_owner) + "." + GuiUt.getIDString(tb_name) +
                    " ( INDEX " + GuiUt.getIDString(index_name) + ") SAMPLE = " + ratio.toString();

            sb.append(query).append(";\n");
        }

        DbFrame.frame.setStatusDisc(DbFrame.frame.res.getString("Updating_statistics_"));

        boolean result = _conn.executeMultiSQL(null, sb.toString(), true);

        DbFrame.frame.setStatusDisc("  ");

        if (result) {
            GuiUt.showInformationDlg(DbFrame.frame,
                    (rows.length == 1)
                            ? DbFrame.frame.res.getString("Statistics_has_been")
                            : "Statistics for " + rows.length + " indexes have been updated successfully."
            );

            getIndexInfo(table_owner, table_name);

            absModel2.fireTableChanged(new TableModelEvent(absModel2));

            // After the reload, the first previously selected row number is reselected only if the
            // reloaded table still has that many rows.
            if (rows.length > 0 && rows[0] < table2.getRowCount()) {
                table2.setRowSelectionInterval(rows[0], rows[0]);
            }
        }
    }

    public void Prop_Create_Button_actionPerformed(ActionEvent e) {

        Wizard_idx dlg = null;
        if (table_name != null) {
            dlg = new Wizard_idx(_treeNode.getRoot(), DbFrame.frame, table_owner, table_name);
        } else {
            dlg = new Wizard_idx(_treeNode.getRoot(), DbFrame.frame);
        }

        GuiUt.setCenterLocation(DbFrame.frame, dlg);
        dlg.setModal(true);
        dlg.show();

        dlg = null;
        getIndexInfo(table_owner, table_name);
        _treeNode.refresh();
        DbFrame.frame.treePanel.refreshAfterCreation(_treeNode.getRoot(), 12);
        absModel1.fireTableChanged(new TableModelEvent(absModel1));
        absModel2.fireTableChanged(new TableModelEvent(absModel2));
    }

    // fills in the space percentages the first time the statistics tab is shown
    @Override
    public void this_stateChanged(ChangeEvent e) {
        // The base class handles the tab change first; only the Statistics tab, index 1 or above,
        // triggers the recomputation.
        super.this_stateChanged(e);
        int index = this.getSelectedIndex();
        if ((index < 1) || (index >= this.getComponentCount())) {
            return;
        }

        // Later visits skip the work. Rows reloaded afterwards keep the percentage computed in
        // IndexStatRowInfo from the joined table size.
        if (this.initTableSize) {
            return;
        }

        DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Both models were filled from the same result rows, so the Properties row count equals
        // the Statistics row count.
        int row_count = table1.getRowCount();
        int table_size = 0;
        int rate = 0;
        String num_page_str = null;
        // Under 100 rows, one NUM_PAGE query per row. From 100 rows on, one query loads every
        // table's size and each row looks its table up in the lists.
        if (row_count < 100) {
            for (int i = 0; i < row_count; i++) {
                num_page_str = (String) jIndexStatCols.getValueAt(i, PAGES);
                if (num_page_str.equals("N/A")) {
                    jIndexStatCols.setValueAt(new String("N/A"), i, SPACE_RATE);
                } else {
                    table_size = getTableSize((String) jIndexStatCols.getValueAt(i, 0), (String) jIndexStatCols.getValueAt(i, 1));
                    if (table_size == 0) {
                        jIndexStatCols.setValueAt(new String("N/A"), i, SPACE_RATE);
                    } else {
                        // Same rounding as IndexStatRowInfo. Example: "30" pages on a 120-page
                        // table gives 3000 / 120 = 25, stored as "25%".
                        rate = (Integer.parseInt(num_page_str) * 100) / table_size;
                        jIndexStatCols.setValueAt(new String(rate + "%"), i, SPACE_RATE);
                    }
                }
            }
        } else {
            ArrayList tableAL = new ArrayList(200);
            ArrayList tbsizeAL = new ArrayList(200);
            initTableSize(tableAL, tbsizeAL);
            for (int i = 0; i < row_count; i++) {
                num_page_str = (String) jIndexStatCols.getValueAt(i, PAGES);
                if (num_page_str.equals("N/A")) {
                    jIndexStatCols.setValueAt(new String("N/A"), i, SPACE_RATE);
                } else {
                    table_size = getTableSize((String) jIndexStatCols.getValueAt(i, 0), (String) jIndexStatCols.getValueAt(i, 1), tableAL, tbsizeAL);
                    if (table_size == 0) {
                        jIndexStatCols.setValueAt(new String("N/A"), i, SPACE_RATE);
                    } else {
                        rate = (Integer.parseInt(num_page_str) * 100) / table_size;
                        jIndexStatCols.setValueAt(new String(rate + "%"), i, SPACE_RATE);
                    }
                }
            }
        }
        // Set after both branches, so the flag holds even when some lookups failed and their rows
        // show N/A.
        initTableSize = true;
        DbFrame.frame.setCursor(Cursor.getDefaultCursor());

    }
}
