/*
 * Lists the locks held by other database connections in a Swing tab, with filters by object and by
 * connection, a button that kills the connection holding the selected lock, and an optional lock
 * graph below the table. jbInit builds the UI and then does the first load. Every refresh path
 * (the button, the checkboxes, filter changes and the alarm's wakeUp) runs getLockInfo and then
 * getComboBoxList in that order. getLockInfo queries the lock catalogs into modeltb, and
 * getComboBoxList rebuilds the filter lists from those rows. The static isRefreshing flag makes
 * refreshes started by listeners return early while another load or list rebuild is running.
 */
package dalravia.Monitor;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.TreeNode.DBATreeNode;
import dalravia.tableModel.DalraViaAbstractTableModel;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.alarm.Alarm2;
import zenvedex.alarm.Sleeper;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.JComboBoxShowPopup;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.ReflectionListSelection;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;

import javax.help.CSH;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.text.JTextComponent;

import queryAnalyzer.QueryFrame;

/**
 * A tabbed pane that also acts as a Sleeper, so an Alarm2 set with this instance can call wakeUp
 * for periodic refreshes.
 */
public class LockInfo extends DbaTabbedPane implements Sleeper {
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.dalravia.MonitorRes",
            LocaleManager.getLocale());
    /**
     * Static, so the lock graph checkbox state carries over to new LockInfo instances; jbInit
     * reapplies it when it finishes.
     */
    private static boolean lockSelected = false;
    /**
     * modeltb holds the rows shown in the table and is filled by lockInfoSub; model2 is filled
     * separately by UtForSessionAndLock and is used only by the lock graph.
     */
    private LockTableModel modeltb = new LockTableModel();
    private LockTableModel model2 = new LockTableModel();

    /**
     * The JTable reads modeltb through this wrapper, so each reload fires its change event on
     * absModel rather than on modeltb.
     */
    private DalraViaAbstractTableModel absModel = new DalraViaAbstractTableModel(modeltb);

    private JTable table = new JTable(absModel);

    private JCheckBox show_system_table = new JCheckBox();
    private JCheckBox show_system_level = new JCheckBox();

    public JComboBox Object_Name_Filter = new JComboBox();
    public JComboBox Connection_ID_Filter = new JComboBox();

    private JCheckBox Auto_Refresh_Checkbox = new JCheckBox();
    private JCheckBox lockGraph_Checkbox = new JCheckBox();

    /**
     * Stays null until the first load succeeds or Auto Refresh is ticked.
     */
    private Alarm2 clock = null;

    /**
     * Static, so the flag is shared by every LockInfo instance; while it is true,
     * Refresh_Button_actionPerformed, wakeUp and table_valueChanged return at once.
     */
    private static boolean isRefreshing = false;

    private JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    private LockGraphScrollPane drawLockGraph = null;

    /**
     * When true, system-owned tables and system-granularity locks are queried whatever the
     * checkboxes say; updateTableModel sets it for a single getLockInfo call only.
     */
    private boolean needSystable = false;

    public DefaultComboBoxModel getConnection_model() {
        return connection_model;
    }

    /**
     * Set in jbInit; getComboBoxList reads the same model back from Connection_ID_Filter into a
     * local of the same name.
     */
    private DefaultComboBoxModel connection_model = null;

    public static boolean selectBlank = true;

    public LockTableModel getModeltb() {
        return modeltb;
    }

    /**
     * Kept as a field because table_valueChanged and the kill handler enable and disable it; its
     * action reaches Kill_Button_actionPerformed through the method name given as a string.
     */
    private DbaButton Kill_Button = new DbaButton(new Dimension(120, 24), res.getString("Kill_Connection"), 'K',
            DBAImageResource.getResource(getClass(), "/jdbaimages/kill_connection.gif"),
            new ReflectionAction(this, "Kill_Button_actionPerformed"));

    /**
     * Any exception from jbInit is only printed, so the pane may be left partly built.
     */
    public LockInfo(DBATreeNode treeNode) {
        super(treeNode);

        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters here: both combo models must hold "All" before getLockInfo runs, because it
     * calls toString on the connection combo's selected item. The item listeners are attached only
     * after the first getComboBoxList, so filling the lists for the first time starts no refresh.
     */
    private void jbInit() throws Exception {

        setName("LockInfoTabbedPane");

        DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres, "lock.info");
        JPanel jPanel2 = new JPanel();
        JPanel jPanel21 = new JPanel();
        JPanel jPanel22 = new JPanel();
        JPanel jPanel3 = new JPanel();
        JPanel jPanel4 = new JPanel();
        JLabel jLabel1 = new JLabel();

        JLabel jLabel2 = new JLabel();
        JScrollPane jScrollPane1 = new JScrollPane();

        jPanel1.setLayout(new BorderLayout(5, 5));

        show_system_table.setName("ShowSystemTableCheckBox");
        show_system_table.setText(res.getString("Show_system_table"));
        // ReflectionAction is given the handler by name, so renaming a public *_actionPerformed
        // method means changing its string as well.
        show_system_table.addActionListener(new ReflectionAction(this, "show_system_table_actionPerformed"));
        jPanel2.setLayout(new GridLayout(2, 1));
        show_system_level.setName("ShowSystemLevelCheckBox");
        show_system_level.setText(res.getString("Show_system_level"));
        show_system_level.addActionListener(new ReflectionAction(this, "show_system_level_actionPerformed"));
        jPanel3.setLayout(new BorderLayout());
        jPanel4.setLayout(new BorderLayout());
        DbaButton Refresh_Button = new DbaButton(new Dimension(120, 24), res.getString("Refresh"), 'R',
                DBAImageResource.getResource(getClass(), "/jdbaimages/refresh.gif"),
                new ReflectionAction(this, "Refresh_Button_actionPerformed"));
        Refresh_Button.setName("RefreshButton");

        jScrollPane1.setPreferredSize(new Dimension(400, 300));

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText(res.getString("Object_"));
        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText(res.getString("Connection_ID") + ":");

        Object_Name_Filter.setName("ObjectNameComboBox");
        Object_Name_Filter.setMinimumSize(new Dimension(200, 24));
        Object_Name_Filter.setPreferredSize(new Dimension(200, 24));

        Connection_ID_Filter.setName("ConnectionIDComboBox");
        Connection_ID_Filter.setMinimumSize(new Dimension(200, 24));
        Connection_ID_Filter.setPreferredSize(new Dimension(200, 24));

        // The initial Auto Refresh state comes from the shared preferences object px.
        if (DbFrame.frame.px.getAutoRefresh()) {
            Auto_Refresh_Checkbox.setSelected(true);
        } else {
            Auto_Refresh_Checkbox.setSelected(false);
        }

        Auto_Refresh_Checkbox.setMargin(new Insets(0, 0, 0, 0));
        Auto_Refresh_Checkbox.setText(res.getString("Auto_Refresh"));

        Auto_Refresh_Checkbox.addActionListener(new ReflectionAction(this, "Auto_Refresh_Checkbox_actionPerformed"));

        lockGraph_Checkbox.setText(res.getString("Lock_Graph"));

        lockGraph_Checkbox.addActionListener(new ReflectionAction(this, "LockGraphCheckBox_actionPreformed"));

        // jPanel1 is added as the "Lock" tab here; adding it to splitPane later moves it out of
        // the tabbed pane, which is standard Swing reparenting, so the final "Lock" tab holds the
        // split pane.
        add(jPanel1, res.getTitle("Lock"));

        jPanel1.add(jScrollPane1, BorderLayout.CENTER);

        jPanel1.add(jPanel3, BorderLayout.NORTH);
        jPanel3.setName("LockInfoButtonPanel");

        jPanel3.add(jPanel2, BorderLayout.CENTER);
        jPanel2.add(jPanel21);
        jPanel2.add(jPanel22);
        jPanel21.setLayout(new FlowLayout(FlowLayout.LEFT));
        jPanel22.setLayout(new FlowLayout(FlowLayout.LEFT));
        jPanel21.add(show_system_table);
        jPanel21.add(show_system_level);
        jPanel21.add(lockGraph_Checkbox);
        jPanel22.add(jLabel2);
        jPanel22.add(Connection_ID_Filter);
        jPanel22.add(jLabel1);
        jPanel22.add(Object_Name_Filter);

        jPanel3.add(jPanel4, BorderLayout.NORTH);

        JPanel panel0 = new JPanel(new GridLayout(1, 2, 1, 1));

        panel0.add(Refresh_Button);
        panel0.add(Kill_Button);

        jPanel4.add(panel0, BorderLayout.WEST);
        jPanel4.add(Auto_Refresh_Checkbox, BorderLayout.EAST);

        table.setName("LockInfoTable");
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        table.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.getViewport().add(table, null);

        // "All" is the entry getLockInfo treats as no filter for each combo.
        DefaultComboBoxModel object_model = new DefaultComboBoxModel();
        object_model.addElement(new String("All"));
        Object_Name_Filter.setModel(object_model);

        connection_model = new DefaultComboBoxModel();
        connection_model.addElement(new String("All"));
        Connection_ID_Filter.setModel(connection_model);

        // The alarm is created only if the first load succeeds. If it fails, clock stays null
        // until Auto Refresh is ticked.
        boolean result = getLockInfo();
        // Runs even when the load failed, and builds the lists from whatever rows modeltb holds at
        // that point.
        getComboBoxList();

        if (result) {
            clock = new Alarm2();
            clock.setAlarm(this, DbFrame.frame.px.getAutoRefreshTime());
        }

        initColumnSizes();
        absModel.addMouseListenerToHeaderInTable(table);
        // Any selection change, including text typed into the editable combo, starts a full
        // refresh. The handler returns early while getComboBoxList rebuilds the lists, because
        // that method sets isRefreshing.
        Object_Name_Filter.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                Refresh_Button_actionPerformed(null);
            }
        });
        Connection_ID_Filter.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                Refresh_Button_actionPerformed(null);
            }
        });
        // The editor's document is replaced with a JComboBoxShowPopup tied to this combo, so typed
        // text goes through that class.
        Object_Name_Filter.setEditable(true);
        JTextComponent editor = (JTextComponent) Object_Name_Filter.getEditor().getEditorComponent();
        editor.setDocument(new JComboBoxShowPopup(Object_Name_Filter));

        Connection_ID_Filter.setEditable(true);
        JTextComponent editor2 = (JTextComponent) Connection_ID_Filter.getEditor().getEditorComponent();
        editor2.setDocument(new JComboBoxShowPopup(Connection_ID_Filter));
        jPanel1.setPreferredSize(new Dimension(600, 400));

        splitPane.setDividerSize(7);
        splitPane.setLeftComponent(jPanel1);

        add(splitPane, res.getTitle("Lock"));

        // Restores the remembered graph state; the direct handler call then shows the graph, or
        // keeps it hidden, to match the checkbox.
        if (lockSelected)
            lockGraph_Checkbox.setSelected(true);

        LockGraphCheckBox_actionPreformed(null);
    }

    /**
     * Synchronized. It clears modeltb, finds this session's connection id, builds three queries
     * for table-, file- and tablespace-level locks, adds the active filters and appends " for
     * browse" to each. It then fills modeltb through lockInfoSub and fires a table change. On an
     * SQLException it shows a dialog and returns false, leaving modeltb with the rows read before
     * the failure.
     */
    private synchronized boolean getLockInfo() {
        Statement stmt = null;
        ResultSet rs = null;

        try {
            modeltb.removeAll();

            stmt = _conn.getDbConnection().createStatement();
            // own connection id, its locks are left out of the list
            String query1 = "SELECT CONNECTION_ID FROM SYSCONINFO";
            rs = stmt.executeQuery(query1);
            // The loop keeps the value from the last row; if SYSCONINFO returns no rows, the id
            // stays 0 and the queries leave out connection 0.
            int my_connection_id = 0;
            while (rs.next()) {
                my_connection_id = rs.getInt(1);
            }
            rs.close();

            // Table_Level_Lock
            String[] query = new String[3];
            // Each entry starts as an empty string so the concatenations below build on it.
            query[0] = "";
            query[1] = "";
            query[2] = "";

            // For newer file versions the first column goes through OIDTOSTR(...,1). Column 9 is
            // the raw LK_OBJECT_ID in every branch, and it becomes the oid that the object filter
            // later splices back in.
            if (_conn.isFileVersionLater35()) {
                query[0] = "select OIDTOSTR(a.LK_OBJECT_ID,1), ";
            } else {
                query[0] = "select a.LK_OBJECT_ID, ";
            }

            // The table-level query joins each lock to its table through TABLE_ID and its holder
            // to SYSUSER; its third column is the lock's own granularity.
            query[0] = query[0] + "RTRIM(b.TABLE_OWNER)||'.'||b.TABLE_NAME, a.LK_GRAN, "
                    + "c.CONNECTION_ID, c.USER_NAME, a.LK_STATUS, "
                    + "a.LK_CURRENT_MODE, a.LK_NEW_MODE, a.LK_OBJECT_ID "
                    + "from SYSTEM.SYSLOCK a, SYSTEM.SYSTABLE b, SYSTEM.SYSUSER c " + "where a.TABLE_ID=b.TABLE_OID "
                    + "and a.TABLE_ID != '0000000000000000'x " + "and a.HOLD_LK_CONNECTION = c.CONNECTION_ID "
                    + "and a.HOLD_LK_CONNECTION != " + my_connection_id;
            // The system checkboxes and needSystable affect only this table-level query.
            if (!show_system_table.isSelected() && !needSystable) {
                query[0] = query[0] + " and b.TABLE_OWNER != 'SYSTEM' ";
            }

            if (!show_system_level.isSelected() && !needSystable) {
                query[0] = query[0] + " and a.LK_GRAN != 'SYSTEM' ";
            }

            // File_Level_Lock
            if (_conn.isFileVersionLater35()) {
                query[1] = query[1] + "select OIDTOSTR(a2.LK_OBJECT_ID,1), ";
            } else {
                query[1] = query[1] + "select a2.LK_OBJECT_ID, ";
            }
            // The file and tablespace queries put the literals 'FILE' and 'TABLESPACE' in the
            // granularity column, so they return the same nine columns in the same order as the
            // table query.
            query[1] = query[1] + "b2.FILE_NAME, 'FILE', " + "c2.CONNECTION_ID, c2.USER_NAME, a2.LK_STATUS, "
                    + "a2.LK_CURRENT_MODE, a2.LK_NEW_MODE, a2.LK_OBJECT_ID "
                    + "from SYSTEM.SYSLOCK a2, SYSTEM.SYSFILE b2, SYSTEM.SYSUSER c2 "
                    + "where a2.LK_OBJECT_ID=b2.FILE_OID " + "and a2.HOLD_LK_CONNECTION = c2.CONNECTION_ID "
                    + "and a2.HOLD_LK_CONNECTION != " + my_connection_id;

            // TableSpace_Level_Lock
            if (_conn.isFileVersionLater35()) {
                query[2] = query[2] + "select OIDTOSTR(a3.LK_OBJECT_ID,1), ";
            } else {
                query[2] = query[2] + "select a3.LK_OBJECT_ID, ";
            }
            query[2] = query[2] + "b3.TS_NAME, 'TABLESPACE', " + "c3.CONNECTION_ID, c3.USER_NAME, a3.LK_STATUS, "
                    + "a3.LK_CURRENT_MODE, a3.LK_NEW_MODE, a3.LK_OBJECT_ID "
                    + "from SYSTEM.SYSLOCK a3, SYSTEM.SYSTABLESPACE b3, SYSTEM.SYSUSER c3 "
                    + "where a3.LK_OBJECT_ID=b3.TS_OID " + "and a3.HOLD_LK_CONNECTION = c3.CONNECTION_ID "
                    + "and a3.HOLD_LK_CONNECTION != " + my_connection_id;

            // Only an entry picked from the list is an Object0; "All" and typed text are Strings
            // and add no object filter. The one oid is added to all three queries as a hex
            // literal, matched against FILE_OID, TS_OID and TABLE_ID.
            Object selected_object = Object_Name_Filter.getSelectedItem();
            if (selected_object instanceof Object0) {
                String oid = ((Object0) selected_object).oid;
                query[1] = query[1] + " and b2.FILE_OID = '" + oid + "'x";
                query[2] = query[2] + " and b3.TS_OID = '" + oid + "'x";
                query[0] = query[0] + " and a.TABLE_ID = '" + oid + "'x";
            }

            String connection_id = Connection_ID_Filter.getSelectedItem().toString();
            if (!connection_id.equals("All")) {
                // the combo box is editable, so only a numeric id goes into the query
                int filter_id;
                try {
                    // Example: " 12 " becomes 12 and is added to every query; "abc" raises an
                    // SQLException with "Invalid connection ID: abc", which the catch below shows.
                    filter_id = Integer.parseInt(connection_id.trim());
                } catch (NumberFormatException nfe) {
                    throw new SQLException("Invalid connection ID: " + connection_id, nfe);
                }
                query[0] = query[0] + " and a.HOLD_LK_CONNECTION = " + filter_id;
                query[1] = query[1] + " and a2.HOLD_LK_CONNECTION = " + filter_id;
                query[2] = query[2] + " and a3.HOLD_LK_CONNECTION = " + filter_id;
            }

            // All three queries run on the one Statement in turn; lockInfoSub closes each
            // ResultSet before the next query starts.
            for (int i = 0; i < query.length; i++) {
                lockInfoSub(stmt, query[i] + " for browse");
            }

            stmt.close();
            rs = null;
            stmt = null;

            // Fired on the wrapper so the JTable repaints with the new rows.
            absModel.fireTableChanged(new TableModelEvent(absModel));

            table.getSelectionModel().addListSelectionListener(
                    new ReflectionListSelection(this, "table_valueChanged"));

            // Brings the Kill button into line with the table's current selection after the
            // reload.
            table_valueChanged(null);

            return true;

        } catch (SQLException sqle) {
            DbaObject.close(rs);
            DbaObject.close(stmt);
            GuiUt.showSQLException(DbFrame.frame, null, sqle);
            return false;
        }
    }

    /**
     * Reads the nine columns by position, in the order the queries select them, and appends one
     * LockRowInfo per row to modeltb without removing duplicates. Text columns are trimmed, but
     * column 9, the oid, is kept exactly as returned.
     */
    private void lockInfoSub(Statement stmt, String query) throws SQLException {
        ResultSet rs = stmt.executeQuery(query);

        String object_id, object_name, lk_gran, user_name, lk_status, lk_current_mode, lk_new_mode, oid;
        int lk_connection;

        while (rs.next()) {
            object_id = rs.getString(1).trim();
            object_name = rs.getString(2).trim();
            lk_gran = rs.getString(3).trim();
            lk_connection = rs.getInt(4);
            user_name = rs.getString(5).trim();
            lk_status = rs.getString(6).trim();
            lk_current_mode = rs.getString(7).trim();
            lk_new_mode = rs.getString(8).trim();
            oid = rs.getString(9);
            LockRowInfo one_row = new LockRowInfo(object_id, object_name, lk_gran, lk_connection, user_name,
                    lk_status, lk_current_mode, lk_new_mode, oid);
            modeltb.addValue(one_row);

        }

        rs.close();
    }

    /**
     * Pairs a displayed object name with its oid; toString returns the name so the combo shows it,
     * and getLockInfo recognizes a chosen filter by this type.
     */
    public class Object0 {
        String name;
        String oid;

        Object0(String name, String oid) {
            this.name = name;
            this.oid = oid;
        }

        public String toString() {
            return name;
        }
    }

    /**
     * Keeps the first entry for each name and preserves order; for example [(T1,a),(T2,b),(T1,c)]
     * becomes [(T1,a),(T2,b)], so the oid c is dropped.
     */
    public static ArrayList<Object0> removeDuplicateStrings(ArrayList<Object0> list) {
        HashSet<String> set = new HashSet<>();
        ArrayList<Object0> newList = new ArrayList<>();

        for (Object0 obj : list) {
            if (set.add(obj.name)) {
                newList.add(obj);
            }
        }

        return newList;
    }

    /**
     * A HashSet does not keep order, so the caller sorts the result afterwards.
     */
    public static ArrayList<Integer> removeDuplicateInteger(ArrayList<Integer> list) {
        HashSet<Integer> set = new HashSet<>(list);
        ArrayList<Integer> listWithoutDuplicates = new ArrayList<>(set);
        return listWithoutDuplicates;
    }

    /**
     * Saves the current selections, empties both models back to "All", and adds the distinct
     * object names and connection ids found in modeltb, sorted. It then restores the saved
     * selections. isRefreshing stays set throughout, so the item events fired by these model
     * changes do not start refreshes.
     */
    private synchronized void getComboBoxList() {
        isRefreshing = true;
        Object selected_object = Object_Name_Filter.getSelectedItem();

        DefaultComboBoxModel object_model = (DefaultComboBoxModel) Object_Name_Filter.getModel();
        object_model.removeAllElements();
        object_model.addElement(new String("All"));

        Object selected_connection = Connection_ID_Filter.getSelectedItem();

        DefaultComboBoxModel connection_model = (DefaultComboBoxModel) Connection_ID_Filter.getModel();
        connection_model.removeAllElements();
        connection_model.addElement(new String("All"));

        int size = modeltb.getRowCount();
        String object_name = null;
        String object_oid = null;
        Integer connection_id = null;
        int selected_index = -1;
        ArrayList<Object0> object_list = new ArrayList<Object0>();
        ArrayList<Integer> connection_list = new ArrayList<Integer>();

        for (int i = 0; i < size; i++) {
            object_name = (String) modeltb.getValueAt(i, LockRowInfo.NAME);
            object_oid = (String) modeltb.getValueAt(i, LockRowInfo.OID);
            object_list.add(new Object0(object_name, object_oid));
            // The model returns the connection column as an Integer, so the cast and the numeric
            // sort depend on that.
            connection_id = (Integer) modeltb.getValueAt(i, LockRowInfo.LK_CONNECTION);
            connection_list.add(connection_id);
        }

        object_list = removeDuplicateStrings(object_list);
        connection_list = removeDuplicateInteger(connection_list);
        Collections.sort(object_list, new Comparator<Object0>() {
            public int compare(Object0 o1, Object0 o2) {
                return o1.name.compareTo(o2.name);
            }
        });
        Collections.sort(connection_list);

        Iterator<Object0> i0 = object_list.iterator();

        while (i0.hasNext()) {
            object_model.addElement(i0.next());
        }

        Iterator<Integer> i1 = connection_list.iterator();
        while (i1.hasNext()) {
            connection_model.addElement(i1.next());
        }

        // Auto refresh keep selected object and connection_id;
        if (selected_object != null)
            object_model.setSelectedItem(selected_object);
        else
            object_model.setSelectedItem("All");
        if (selected_connection != null)
            connection_model.setSelectedItem(selected_connection);
        else
            connection_model.setSelectedItem("All");

        isRefreshing = false;
    }

    /**
     * Sets preferred widths for the first eight columns, matching each width to its column index,
     * and gives all eight one shared ColorRenderer built over modeltb; the table needs at least
     * eight columns.
     */
    private void initColumnSizes() {
        TableColumn column = null;
        ColorRenderer renderer = new ColorRenderer(modeltb);
        int[] sizes = new int[] { 100, 60, 60, 80, 80, 80, 80, 80 };

        for (int i = 0; i < sizes.length; i++) {
            column = table.getColumnModel().getColumn(i);
            column.setPreferredWidth(sizes[i]);
            column.setCellRenderer(renderer);
        }
    }

    /**
     * Both system checkboxes only change the table-level query, so they just rerun the normal
     * refresh.
     */
    public void show_system_table_actionPerformed(ActionEvent e) {
        Refresh_Button_actionPerformed(e);
    }

    public void show_system_level_actionPerformed(ActionEvent e) {
        Refresh_Button_actionPerformed(e);
    }

    /**
     * Called by the alarm. It does nothing during another refresh, while the pane is not showing
     * or when Auto Refresh is off in preferences; unlike the Refresh button, it leaves the lock
     * graph as it is.
     */
    public synchronized void wakeUp() {
        if (isRefreshing)
            return;

        if (this.isShowing() && DbFrame.frame.px.getAutoRefresh()) {
            getLockInfo();
            getComboBoxList();
        }
    }

    /**
     * Does nothing unless the graph checkbox is ticked. It creates the graph pane on first use and
     * places it in the lower half of the split pane, then refills model2 with its own query, which
     * ignores the table's filters, and redraws.
     */
    private void updateLockGraph() {
        if (lockGraph_Checkbox.isSelected()) {
            if (drawLockGraph == null) {
                drawLockGraph = new LockGraphScrollPane(model2, res, this);
                splitPane.setRightComponent(drawLockGraph);
            }
            UtForSessionAndLock u = new UtForSessionAndLock();
            u.getLockInfo(_conn, model2);
            drawLockGraph.setModel(model2);
            drawLockGraph.removeAll();
            drawLockGraph.drawPanel();
            drawLockGraph.repaint();
        }
    }

    /**
     * The guard keeps a refresh from starting inside another one; the graph is updated after the
     * flag is cleared.
     */
    public void Refresh_Button_actionPerformed(ActionEvent e) {
        if (isRefreshing)
            return;

        isRefreshing = true;
        getLockInfo();
        getComboBoxList();
        isRefreshing = false;
        updateLockGraph();
    }

    /**
     * Loads once with system tables and system-level locks included, then resets the flag so later
     * loads follow the checkboxes again; it does not check isRefreshing or update the graph.
     */
    public void updateTableModel(boolean bool) {
        needSystable = bool;
        getLockInfo();
        needSystable = false;
        getComboBoxList();
    }

    /**
     * Writes the choice to preference slot 3. Ticking creates the alarm if there is none and sets
     * it with the configured refresh time; unticking only changes the preference, which wakeUp
     * reads to skip refreshing.
     */
    public void Auto_Refresh_Checkbox_actionPerformed(ActionEvent e) {
        if (Auto_Refresh_Checkbox.isSelected()) {
            DbFrame.frame.px.updateVariables(3, "true");
            if (clock == null)
                clock = new Alarm2();
            clock.setAlarm(this, DbFrame.frame.px.getAutoRefreshTime());

        } else {
            DbFrame.frame.px.updateVariables(3, "false");
        }
    }

    /**
     * The state goes into the static lockSelected. When it is ticked, updateLockGraph has already
     * created drawLockGraph before it is shown, and the divider is placed 300 pixels down.
     */
    public void LockGraphCheckBox_actionPreformed(ActionEvent e) {
        boolean isSelected = lockGraph_Checkbox.isSelected();
        lockSelected = isSelected;
        if (lockSelected) {
            updateLockGraph();
            splitPane.setDividerLocation(300);
            drawLockGraph.setVisible(true);
            drawLockGraph.validate();
        } else if (drawLockGraph != null) {
            drawLockGraph.setVisible(false);
            drawLockGraph.validate();
        }

    }

    /**
     * Passes the selected tab's help id, taken from a DbaPanel or a QueryFrame, to the frame's
     * help menu and to context-sensitive help. The cursor is set to wait and then reset right
     * away, because the switch has only a default case.
     */
    public void this_stateChanged(ChangeEvent e) {
        int index;
        index = getSelectedIndex();
        if (index < 0 || index >= getComponentCount()) {
            return;
        }

        Component panel = getComponentAt(index);
        if (panel instanceof DbaPanel) {
            String helpid = ((DbaPanel) panel).getHelpIDString();
            DbFrame.frame.setHelpMenuitem(helpid);
            CSH.setHelpIDString(this, helpid);
        } else if (panel instanceof QueryFrame) {
            String helpid = ((QueryFrame) panel).getHelpIDString();
            DbFrame.frame.setHelpMenuitem(helpid);
            CSH.setHelpIDString(this, helpid);
        }

        DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        switch (index) {
            default:
                DbFrame.frame.setCursor(Cursor.getDefaultCursor());
                break;
        }
    }

    /**
     * Kills the connection holding the lock in the selected row, using the connection id from
     * modeltb at that row index. The button is disabled first and is enabled again only through
     * table_valueChanged; after the reload the selection is empty, so it stays disabled.
     */
    public void Kill_Button_actionPerformed(ActionEvent e) {
        Statement stmt = null;

        try {
            int row = table.getSelectedRow();
            String msg = "";

            // disable 'Kill connection' button
            Kill_Button.setEnabled(false);

            stmt = _conn.getDbConnection().createStatement();

            Object connection_id = modeltb.getValueAt(row, LockRowInfo.LK_CONNECTION);

            String query = "KILL CONNECTION " + connection_id;

            stmt.execute(query);

            stmt.close();

            DbFrame.frame.setStatusDisc(res.getString("Connection") + connection_id + res.getString("has_been_killed"));

            // table data is changed, therefore updated with next query!
            table.clearSelection();
            modeltb.removeAll();
            // The flag is set so selection events during the reload leave the button alone;
            // table_valueChanged is then called once directly.
            isRefreshing = true;
            getLockInfo();
            absModel.fireTableChanged(new TableModelEvent(absModel));
            isRefreshing = false;
            table_valueChanged(null);
            updateLockGraph();

        } catch (SQLException sqle) {
            DbaObject.close(stmt);
            GuiUt.showSQLException(DbFrame.frame, null, sqle);
            return;
        }
    }

    /**
     * Enables Kill only while a row is selected, and ignores selection events while isRefreshing
     * is set.
     */
    public void table_valueChanged(ListSelectionEvent e) {
        if (isRefreshing)
            return;

        if (table.getSelectionModel().isSelectionEmpty()) {
            Kill_Button.setEnabled(false);
            return;
        }

        // enable 'Kill connection' button
        Kill_Button.setEnabled(true);

    }

}
