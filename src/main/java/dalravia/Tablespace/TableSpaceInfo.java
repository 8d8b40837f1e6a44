/*
 * Shows and edits one tablespace's properties. The tablespace mode and its data files are read
 * from SYSTEM.SYSTABLESPACE and SYSTEM.SYSFILE into the TableCols model, and Tables and Indexes
 * tabs are added. The Properties tab has a view mode and an edit mode, both switched by
 * setEditable. In edit mode new file rows can be typed. Confirm then writes each new logical file
 * into dmconfig.ini before running ALTER TABLESPACE, and if the SQL fails it removes those entries
 * and deletes the files. Other buttons run CHECK, UPDATE STATISTICS and DROP DATAFILE or open
 * alter dialogs, and most paths end by reloading the table from the database.
 */
package dalravia.Tablespace;

import com.syscom.dm.dba.sca.ComponentPrivilege;
import com.syscom.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.TreeNode.DBATreeNode;
import dalravia.tableCell.PhysicalEditor;
import dalravia.tableCell.PhysicalRenderer;
import dalravia.tableModel.DBARowInfo;
import dalravia.tableModel.DalraViaAbstractTableModel;
import dalravia.tableModel.DbaTableModel;
import dalravia.tableModel.FileSize;

import zenvedex.DbaObject;
import zenvedex.ZenveDexDef;
import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.Logical_file;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.DbaTable;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.TableColumnSelectionListener;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.CharField;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Tabbed pane for a single tablespace; its Properties tab holds the file table and the mode
 * buttons, and the ComponentPrivilege callbacks grantOnce and grant switch its buttons on and off.
 */
public class TableSpaceInfo extends DbaTabbedPane implements ComponentPrivilege {
    /**
     * Every label, title and message in this class comes from this bundle, and the button
     * initializers below call it, so it has to be declared before them.
     */
    private DBAResourceBundle res = DbFrame.frame.getResourceBundle();
    /**
     * These four buttons form two ButtonGroups, Regular/AutoExtend and ReadOnly/ReadWrite.
     * Together they mirror ts_type 0 to 3, and on Confirm their state is compared with ts_type to
     * choose the SET statements.
     */
    private JRadioButton Prop_Regular_Button = new JRadioButton();
    private JRadioButton Prop_AutoExtend_Button = new JRadioButton();
    private JRadioButton Prop_ReadOnly_RadioButton = new JRadioButton();
    private JRadioButton Prop_ReadWrite_RadioButton = new JRadioButton();
    /**
     * Holds one DBARowInfo per data file, each wrapping a 10-slot array built by getRowInfo;
     * absModel wraps it for the table and carries the header mouse listener.
     */
    private TableCols model = new TableCols();
    private DalraViaAbstractTableModel absModel = new DalraViaAbstractTableModel(
            model);
    private DbaTable table1 = new DbaTable(absModel);
    /**
     * Trimmed in the constructor; it is doubled-quote escaped in the SELECTs and wrapped in double
     * quotes in the ALTER, CHECK and UPDATE statements.
     */
    private String ts_name = "";
    private String db_name = "";
    /**
     * Base directory that getFullPath joins to physical names that have no file separator.
     */
    private String db_dir = null;
    /**
     * Loaded tablespace type: 0 regular read-write, 1 autoextend read-write, 2 regular read-only,
     * 3 autoextend read-only, as the switch in getTableSpaceInfo maps it.
     */
    private short ts_type = 0;
    private Connection db_connection = null;

    /**
     * Field initializers run after super(treeNode) returns, so this and the next two fields read
     * whatever _conn the superclass holds by then.
     */
    private int byteperpage = _conn.getDbPageSize();

    /**
     * Used in place of byteperpage when getRowInfo converts BLOB file pages to bytes.
     */
    private int byteperframe = _conn.getBlobFrameSize();

    /**
     * Index into ZenveDexDef.PE_PER_BE and ZenveDexDef.PG_PER_PE, which getRowInfo uses to derive
     * the BLOB byte count.
     */
    private int bepeIndex = _conn.getBePeIndex();

    /**
     * Column positions used both as slots in the getRowInfo array and as table column indices;
     * TableCols.names gives titles only for positions 0 to 8.
     */
    private int LOGICAL_NAME = 0;

    private int PHYSICAL_NAME = 1;

    private int TYPE = 2;

    private int SIZE = 3;

    private int SIZE_IN_BYTE = 4;

    private int FREE_SIZE = 5;

    private int FREE_SIZE_IN_BYTE = 6;

    private int CREATE_TIME = 7;

    private int OFFSET = 8;

    /**
     * Slot 9 holds a Boolean that is true only for rows added during an edit session;
     * isCellEditable allows editing only on such rows, and Confirm processes only those rows.
     */
    private int NEW = 9;

    /**
     * Each ReflectionAction string matches the name of a public handler method further down, so a
     * renamed handler has to be renamed in its string as well.
     */
    private DbaButton Update_Statistics_Button = new DbaButton(
            new Dimension(140, 24), res.getString("Update_Statistics"), 'U',
            DBAImageResource.getResource(getClass(),
                    "/jdbaimages/update_statistics.gif"),
                    new ReflectionAction(this, "Update_Statistics_Button_actionPerformed"));
    private DbaButton Check_Button = new DbaButton(
            new Dimension(140, 24), res.getString("Check_Tablespace"),
            'K', DBAImageResource.getResource(
                    getClass(), "/jdbaimages/rebuild.gif"),
                    new ReflectionAction(this, "Check_Button_actionPerformed"));


    private DbaButton Prop_Cancel_Button = new DbaButton(new Dimension(100, 24),
            res.getString("Cancel"), 'C', DBAImageResource.getResource(
                    getClass(), "/jdbaimages/cancel.gif"), new ReflectionAction(
                            this, "Prop_Cancel_Button_actionPerformed"));

    private DbaButton Prop_Confirm_Button = new DbaButton(new Dimension(100, 24),
            res.getString("Confirm"), 'N', DBAImageResource.getResource(
                    getClass(), "/jdbaimages/confirm.gif"), new ReflectionAction(
                            this, "Prop_Confirm_Button_actionPerformed"));

    private DbaButton Prop_Modify_Button = new DbaButton(new Dimension(100, 24),
            res.getString("Start_Modify"), 'M', DBAImageResource
            .getResource(getClass(),
                    "/jdbaimages/start_modify.gif"), new ReflectionAction(this,
                            "Prop_Modify_Button_actionPerformed"));

    private DbaButton Alter_TS_Button = new DbaButton(new Dimension(130, 24),
            res.getString("Alter_TS"), 'A',
                    DBAImageResource.getResource(getClass(),
                            "/jdbaimages/alter_tablespace.gif"),
                            new ReflectionAction(this, "Alter_TS_Button_actionPerformed"));

    private DbaButton Alter_File_Button = new DbaButton(new Dimension(120, 24),
            res.getString("Alter_File"), 'F',
                    DBAImageResource.getResource(getClass(),
                            "/jdbaimages/alter_file.gif"),
                            new ReflectionAction(this, "Alter_File_Button_actionPerformed"));

    private DbaButton Drop_File_Button = new DbaButton(new Dimension(120, 24),
            res.getString("Drop_File"), 'D',
                    DBAImageResource.getResource(getClass(),
                            "/jdbaimages/drop.gif"),
                            new ReflectionAction(this, "Drop_File_Button_actionPerformed"));

    /**
     * Created in jbInit with the isReadOnlyTs value that getTableSpaceInfo has just loaded.
     */
    private TablesPanel tp = null;

    private IndexesPanel indexesPanel = null;

    /**
     * Compared with ts_name in jbInit before the Tables and Indexes tabs are added.
     */
    private static final String tmpTSName = "TMPTABLESPACE";
    private static final String sysTSName = "SYSTABLESPACE";

    // is read only tablespace
    private boolean isReadOnlyTs = false;

	/**
	 * These four totals are filled only by getPercentSize.
	 */
	private int dataTotal = 0;

	private int blobTotal = 0;

	private int dataFree = 0;

	private int blobFree = 0;

    /**
     * Stores the names and connection details that jbInit and the queries need, then builds the
     * pane.
     */
    public TableSpaceInfo(DBATreeNode treeNode, String ts_name) {
        super(treeNode);
        try {
            this.ts_name = ts_name.trim();
            db_name = _conn.dbname;
            db_connection = _conn.getDbConnection();
            db_dir = _conn.getDBDir();
            // jbInit needs db_connection and db_dir already set. Any exception is only printed, so
            // construction finishes with a partly built pane.
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the Properties tab, loads the data and then adds the extra tabs. The order of the
     * later steps matters and is noted below.
     */
    private void jbInit() throws Exception {
        setName("TablespaceTabbedPane");
        Check_Button.setName("CheckTablespaceButton");
        Update_Statistics_Button.setName("UpdateStatisticsButton");
        Alter_File_Button.setName("AlterFileButton");
        Drop_File_Button.setName("DropFileButton");
        Alter_TS_Button.setName("AlterTablespaceButton");
        Prop_Confirm_Button.setName("ConfirmButton");
        Prop_Modify_Button.setName("ModifyButton");
        Prop_Cancel_Button.setName("CancelButton");
        table1.setName("TablespaceInfoPropertiesTable");
        // Root of the Properties tab: a four-row button and radio block at the top and the
        // scrolling file table in the centre.
        DbaPanel jPanel2 = new DbaPanel(DbFrame.helpres, "tablespace.info");
        Prop_Regular_Button.setText(res.getString("Regular"));
        Prop_AutoExtend_Button.setText(res.getString("Auto_Extend"));
        Prop_ReadOnly_RadioButton.setText(res.getString("Read_Only"));
        Prop_ReadWrite_RadioButton.setText(res.getString("Read_Write"));
        table1.getTableHeader().setReorderingAllowed(false);
        table1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        JScrollPane jScrollPane1 = new JScrollPane();
        jScrollPane1.setPreferredSize(new Dimension(480, 404));
        ButtonGroup tstype_group = new ButtonGroup();
        ButtonGroup readonly_group = new ButtonGroup();

        tstype_group.add(Prop_Regular_Button);
        tstype_group.add(Prop_AutoExtend_Button);

        readonly_group.add(Prop_ReadOnly_RadioButton);
        readonly_group.add(Prop_ReadWrite_RadioButton);

        jScrollPane1.setBorder(null);
        JPanel jPanel4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel label0 = new JLabel(res.getString("Tablespace_Mode_"));
        label0.setPreferredSize(new Dimension(160, 24));
        jPanel4.add(label0);
        jPanel4.add(Prop_AutoExtend_Button);
        jPanel4.add(Prop_Regular_Button);
        JPanel jPanel5 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        label0 = new JLabel(res.getString("Read_Only_Mode"));
        label0.setPreferredSize(new Dimension(160, 24));
        jPanel5.add(label0);
        jPanel5.add(Prop_ReadOnly_RadioButton);
        jPanel5.add(Prop_ReadWrite_RadioButton);
        JPanel jPanel7 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        jPanel7.setName("TableSpaceInfoButtonPanel2");
        jPanel7.add(Prop_Modify_Button, null);
        jPanel7.add(Prop_Confirm_Button, null);
        jPanel7.add(Prop_Cancel_Button, null);
        JPanel jPanel8 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        jPanel8.setName("TableSpaceInfoButtonPanel1");

        jPanel8.add(Check_Button, null);
        jPanel8.add(Update_Statistics_Button, null);
        jPanel8.add(Alter_File_Button, null);
        jPanel8.add(Drop_File_Button, null);
        jPanel8.add(Alter_TS_Button, null);

        // One row each for the action buttons, the Modify/Confirm/Cancel buttons, the mode radios
        // and the read-only radios.
        JPanel jPanel3 = new JPanel(new GridLayout(4, 1));
        jPanel3.add(jPanel8, null);
        jPanel3.add(jPanel7, null);
        jPanel3.add(jPanel4, null);
        jPanel3.add(jPanel5, null);
        jPanel2.setLayout(new BorderLayout());
        jPanel2.add(jPanel3, BorderLayout.NORTH);
        jPanel2.add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getViewport().add(table1, null);
        add(jPanel2, res.getTitle("Properties"));

        // Loading here sets ts_type and isReadOnlyTs. setEditable needs ts_type, and the Tables
        // and Indexes panels further down receive isReadOnlyTs.
        getTableSpaceInfo();
        // Confirm edits dmconfig.ini through the local file system, and Modify starts edit mode
        // only when the frame reports a local host.
        if (!DbFrame.frame.isLocalHost)
            Prop_Modify_Button.setEnabled(false);

        // The column editors are installed after the columns exist; SIZE gets the big-integer
        // editor, OFFSET the integer editor and the logical-name column a 128-character field.
        initColumnSizes(table1);
        table1.setUpIntegerEditor();
        table1.setUpBigIntEditor(SIZE, false);
        table1.setUpIntegerEditor(OFFSET);
        table1.setUpCharEditor(0, new CharField(128, true));
        setUpPhysicalColumn();
        setUpTypeEditor();
        // This header listener is removed when editing starts and added back on Cancel.
        absModel.addMouseListenerToHeaderInTable(table1);
        table1.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        // Column and row selection changes both go to TableSelectionChanged once the selection
        // stops adjusting.
        table1
        .addColumnSelectionListener(new TableColumnSelectionListener() {
            @Override
			public void columnSelectionChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting())
                    TableSelectionChanged(e);
            }
        });
        table1.addRowSelectionListener(new ListSelectionListener() {
            @Override
			public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting())
                    TableSelectionChanged(e);
            }
        });
        // The authority has to exist before setEditable(false), which calls
        // authority.authoriseOnce and then authorise.
        authority = DbaAuthorityFactory.create(this);
        setEditable(false);

        // Both panels take the read-only flag loaded by getTableSpaceInfo above.
        if (!ts_name.equals(tmpTSName) || !ts_name.equals(sysTSName)) {
            tp = new TablesPanel(_conn, ts_name, isReadOnlyTs);
            tp.setName("TablespaceTablesPanel");
            add(tp, res.getTitle("Tables"));
        }
        if (!ts_name.equals(tmpTSName) || !ts_name.equals(sysTSName)) {
            indexesPanel = new IndexesPanel(_conn, ts_name, isReadOnlyTs);
            indexesPanel.setName("TablespaceIndexesPanel");
            add(indexesPanel, res.getTitle("Indexes"));
        }
    }

    /**
     * Fixed component type code reported to ComponentPrivilege.
     */
    @Override
	public int getComponentType() {
        return 100;
    }

    /**
     * Alter TS and Check follow the privilege directly. Modify needs the privilege and a local
     * host too, which is the same rule jbInit applies.
     */
    @Override
	public void grantOnce(boolean isSelect) {
        Alter_TS_Button.setEnabled(isSelect);
        boolean bl = isSelect && DbFrame.frame.isLocalHost;
        Prop_Modify_Button.setEnabled(bl);
        Check_Button.setEnabled(isSelect);
    }

    /**
     * Recomputes Alter File and Drop File from the current selection and mode radios instead of
     * from the isSelect argument.
     */
    @Override
	public void grant(boolean isSelect) {
        int row = table1.getSelectedRow();
        // Alter File needs a selected row that is in range and the Read/Write radio selected.
        if (!table1.getSelectionModel().isSelectionEmpty() && row >= 0
                && row < table1.getRowCount()
                && Prop_ReadWrite_RadioButton.isSelected()) {
            Alter_File_Button.setEnabled(true);
        } else
            Alter_File_Button.setEnabled(false);
        // setEditable(true) disables Modify, so Drop File stays off while editing. It also stays
        // off when the tablespace has a single file row.
        if (Prop_Modify_Button.isEnabled()
                && !table1.getSelectionModel().isSelectionEmpty()
                && row >= 0 && row < table1.getRowCount()
                && table1.getRowCount() > 1) {
            Drop_File_Button.setEnabled(true);
        } else {
            Drop_File_Button.setEnabled(false);
        }
    }

    /**
     * Passes the button refresh to the authority object; it is called from both branches of
     * setEditable and on every selection change.
     */
    private void setAlterFileButton() {
        authority.authorise();
    }

    /**
     * true enters edit mode: the action buttons are locked and Confirm and Cancel are enabled.
     * false returns to view mode and lets the authority re-enable the privileged buttons.
     */
    private void setEditable(boolean editable) {
        table1.getSelectedRow();
        if (editable) {
            Check_Button.setEnabled(false);
            Alter_TS_Button.setEnabled(false);
            Update_Statistics_Button.setEnabled(false);
            Prop_Modify_Button.setEnabled(false);
            Prop_Cancel_Button.setEnabled(true);
            Prop_Confirm_Button.setEnabled(true);
            // For a tablespace loaded as read-only (type 2 or 3) the mode radios stay disabled for
            // the whole edit session, so only the read-only setting can change.
            if (ts_type != 0 && ts_type != 1) {
                Prop_AutoExtend_Button.setEnabled(false);
                Prop_Regular_Button.setEnabled(false);
            }
            else {
                Prop_AutoExtend_Button.setEnabled(true);
                Prop_Regular_Button.setEnabled(true);
            }
            Prop_ReadOnly_RadioButton.setEnabled(true);
            Prop_ReadWrite_RadioButton.setEnabled(true);

        } else {
            // In view mode, Check, Alter TS and Modify are set through the authority's grantOnce
            // path rather than enabled here.
            authority.authoriseOnce();
            Update_Statistics_Button.setEnabled(true);
            Prop_Cancel_Button.setEnabled(false);
            Prop_Confirm_Button.setEnabled(false);
            Prop_Regular_Button.setEnabled(false);
            Prop_AutoExtend_Button.setEnabled(false);
            Prop_ReadOnly_RadioButton.setEnabled(false);
            Prop_ReadWrite_RadioButton.setEnabled(false);
        }
        setAlterFileButton();
    }

    /**
     * Sets the preferred widths. The two byte columns share one right-aligned renderer because
     * their values are formatted size strings.
     */
    private void initColumnSizes(JTable table) {
        TableColumn column = null;
        column = table.getColumnModel().getColumn(LOGICAL_NAME);
        column.setPreferredWidth(80);
        column = table.getColumnModel().getColumn(PHYSICAL_NAME);
        column.setPreferredWidth(200);
        column = table.getColumnModel().getColumn(TYPE);
        column.setPreferredWidth(40);
        column = table.getColumnModel().getColumn(SIZE);
        column.setPreferredWidth(50);
        column = table.getColumnModel().getColumn(FREE_SIZE);
        column.setPreferredWidth(50);
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.RIGHT);
        column = table.getColumnModel().getColumn(FREE_SIZE_IN_BYTE);
        column.setPreferredWidth(70);
        column.setCellRenderer(renderer);
        column = table.getColumnModel().getColumn(SIZE_IN_BYTE);
        column.setPreferredWidth(70);
        column.setCellRenderer(renderer);
        column = table.getColumnModel().getColumn(CREATE_TIME);
        column.setPreferredWidth(110);
        column = table.getColumnModel().getColumn(OFFSET);
        column.setPreferredWidth(60);
    }

    /**
     * The physical-name renderer and editor both take the database directory, which is also the
     * base that getFullPath uses.
     */
    private void setUpPhysicalColumn() {
        // Set up the renderer and editor for the physical name cells.
        TableColumn column = table1.getColumnModel().getColumn(PHYSICAL_NAME);
        TableCellRenderer renderer = new PhysicalRenderer(_conn.getDBDir(),
                DbFrame.frame);
        TableCellEditor editor = new PhysicalEditor(_conn.getDBDir(),
                DbFrame.frame);
        column.setCellRenderer(renderer);
        column.setCellEditor(editor);
    }

    /**
     * The combo offers the same DATA and BLOB strings that getRowInfo writes and
     * getSizeDescription and getPercentSize test.
     */
    public void setUpTypeEditor() {
        // Set up the editor for the type cells.
        JComboBox comboBox = new JComboBox();
        comboBox.addItem("DATA");
        comboBox.addItem("BLOB");

        TableColumn column = table1.getColumnModel().getColumn(TYPE);
        column.setCellEditor(new DefaultCellEditor(comboBox));
        // Set up tool tips for the type cells.
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setToolTipText(res.getString("Click_for_combo_box"));
        column.setCellRenderer(renderer);

        // Set up tool tip for the type column header.
        TableCellRenderer headerRenderer = column.getHeaderRenderer();
        // A column's header renderer is null unless one has been set, so the header tooltip is
        // applied only when a DefaultTableCellRenderer is present.
        if ((headerRenderer != null)
                && (headerRenderer instanceof DefaultTableCellRenderer))
            ((DefaultTableCellRenderer) headerRenderer)
            .setToolTipText(res.getString("Click_the_DATA_or"));

    }

    /**
     * Reloads ts_type, the mode radios and every file row from the catalog, then keeps the
     * selected row if it still exists. Cancel, Alter TS, Alter File and Drop File all call it to
     * refresh.
     */
    private void getTableSpaceInfo() {
        Statement stmt = null;
        ResultSet rs = null;
        try {
            // Clearing first means a reload throws away any unsaved new rows from an edit session.
            model.removeAll();
            stmt = db_connection.createStatement();
            // Doubling single quotes keeps a name with an apostrophe inside the SQL string
            // literal; for example O'X becomes 'O''X'.
            String query = "select TS_TYPE from SYSTEM.SYSTABLESPACE where TS_NAME = '"
                + ts_name.replace("'", "''") + "'";
            rs = stmt.executeQuery(query);
            rs.next();
            ts_type = rs.getShort(1);
            // Sets both radio groups from the type; any other value leaves the radios and
            // isReadOnlyTs unchanged.
            switch (ts_type) {
            case 0:
                Prop_Regular_Button.setSelected(true);
                Prop_ReadWrite_RadioButton.setSelected(true);
                isReadOnlyTs = false;
                break;
            case 1:
                Prop_AutoExtend_Button.setSelected(true);
                Prop_ReadWrite_RadioButton.setSelected(true);
                isReadOnlyTs = false;
                break;
            case 2:
                Prop_Regular_Button.setSelected(true);
                Prop_ReadOnly_RadioButton.setSelected(true);
                isReadOnlyTs = true;
                break;
            case 3:
                Prop_AutoExtend_Button.setSelected(true);
                Prop_ReadOnly_RadioButton.setSelected(true);
                isReadOnlyTs = true;
                break;
            default:
                break;
            }
            rs.close();
            // Result columns: 1 logical file name, 2 total pages, 3 file type, 4 free pages, 5
            // physical file name, 6 creation time as text.
            query = "select FILE_NAME, FILE_NPAGES, FILE_TYPE,FILE_FREEPAGES, GETFILENAME(FILE_NAME), "
                + "DWTOSTR(CREATE_TIME)  from SYSTEM.SYSFILE where TS_NAME = '"
                + ts_name.replace("'", "''") + "'";
            rs = stmt.executeQuery(query);
            while (rs.next()) {
                // Catalog rows get an empty offset and isNew false, so isCellEditable never allows
                // them to be edited.
                model.addValue(new DBARowInfo(getRowInfo(rs.getString(1).trim(),
                        rs.getString(5).trim(), rs.getShort(3), rs.getInt(2), rs
                        .getInt(4), rs.getString(6), "", false)));
            }
            rs.close();
            stmt.close();
            rs = null;
            stmt = null;
            // One full-table event makes the view redraw every row after the model was rebuilt.
            absModel.fireTableChanged(new TableModelEvent(absModel));

            // A selection index beyond the new row count is cleared rather than left pointing past
            // the end.
            int sr = table1.getSelectedRow();
            if (sr >= 0 && absModel.getRowCount() > sr)
                table1.setSelectedRow(sr);
            else table1.clearSelection();
        }
        catch (SQLException sqle) {
            // catch exception from executing SQL
            DbaObject.close(rs);
            // Cleanup on failure; on success both objects were already closed and nulled above.
            DbaObject.close(stmt);
            GuiUt.showSQLException(DbFrame.frame, null, sqle);
        }
    }

    /**
     * Builds one 10-slot row array. Page counts go into SIZE and FREE_SIZE, and byte strings are
     * derived for the two byte columns.
     */
    private Object[] getRowInfo(String logical_name, String physical_name,
            short file_type, long file_npages, long file_freepages, String create_time,
            String offset, boolean isNew) {
        Object[] data = new Object[10];
        data[LOGICAL_NAME] = logical_name;
        data[PHYSICAL_NAME] = physical_name;

        // File type 1 is treated as DATA and every other value as BLOB.
        if (file_type == 1) {
            data[TYPE] = new String("DATA");
            // Pages times page size; for example 100 pages with a page size of 8192 give 819200
            // bytes before FileSize.sizeToStr formats the value.
            data[SIZE_IN_BYTE] = FileSize.sizeToStr((long) file_npages * byteperpage);
            data[FREE_SIZE_IN_BYTE] = FileSize.sizeToStr((long) file_freepages * byteperpage);
        } else {
            data[TYPE] = new String("BLOB");
            // Each BE group takes one page plus PE_PER_BE groups of PG_PER_PE + 1 pages, so BE is
            // the page count divided by that group size and rounded up.
            long BE = (long) Math.ceil((double) file_npages /
                    (1 + ZenveDexDef.PE_PER_BE[bepeIndex] *
                            (ZenveDexDef.PG_PER_PE[bepeIndex] + 1)));
            // The pages left after the BE pages are split into groups of PG_PER_PE + 1, and the
            // group count, rounded up, gives PE.
            long PE = (long) Math.ceil((double) (file_npages - BE) /
                    (ZenveDexDef.PG_PER_PE[bepeIndex] + 1));
            // BE and PE frames are counted with a page's size only
            data[SIZE_IN_BYTE] = FileSize.sizeToStr(file_npages * byteperframe - (byteperframe - byteperpage)
                    * (PE + BE));
            // Free BLOB pages are all counted at full frame size, with no BE or PE adjustment.
            data[FREE_SIZE_IN_BYTE] = FileSize.sizeToStr(file_freepages * byteperframe);

        }

        // Stored as Long; getSizeDescription, Confirm and Alter File cast these slots back to
        // Long.
        data[SIZE] = new Long(file_npages);
        data[FREE_SIZE] = new Long(file_freepages);
        data[CREATE_TIME] = create_time;
        data[NEW] = new Boolean(isNew);
        data[OFFSET] = offset;
        return data;
    }

    /**
     * Reports a logical name as taken when dmconfig.ini already has a value for it or another
     * table row uses it, ignoring case; row index is skipped.
     */
    private boolean isLogicalFileExists(String filename, int index) {
        JdmConfig config = new JdmConfig();
        int rc = config.fileOpen("dmconfig.ini", db_name, "r");
        // When the config file cannot be opened, the answer is false and the other table rows are
        // not checked.
        if (rc != 0)
            return false;
        boolean isFound = false;
        // Any non-empty value stored under the name counts as existing.
        String s = (String) config.getPara(filename, 4096);
        if (s != null && s.length() > 0)
            isFound = true;
        config.fileClose();
        if (isFound)
            return isFound;
        // Skipping the row being edited lets a row keep its own name without clashing with itself.
        int size = model.getRowCount();
        String temp = null;
        for (int i = 0; i < size; i++) {
            if (i == index)
                continue;
            temp = (String) model.getValueAt(i, LOGICAL_NAME);
            if (temp.length() > 0 && temp.equalsIgnoreCase(filename)) {
                isFound = true;
                break;
            }
        }
        return isFound;
    }

    /**
     * A name with no file separator is joined to path, adding a separator only if path lacks one;
     * on a system with '/' as separator, a.dbf and /db give /db/a.dbf. Any name that contains a
     * separator is returned unchanged.
     */
    private String getFullPath(String file, String path) {
        String fileseparator = System.getProperty("file.separator");
        String filename = null;
        if (file.indexOf(fileseparator) < 0) {
            if (path.endsWith(fileseparator))
                filename = path + file;
            else
                filename = path + fileseparator + file;
        } else
            filename = file;
        return filename;
    }

    /**
     * A physical name counts as taken if the resolved file already exists on disk or another row
     * resolves to the same path, ignoring case.
     */
    private boolean isFileExists(String file, String path, int index) {
        String filename = getFullPath(file, path);
        File f = new File(filename);
        if (f.exists())
            return true;
        int size = model.getRowCount();
        String temp = null;
        for (int i = 0; i < size; i++) {
            if (i == index)
                continue;
            temp = (String) model.getValueAt(i, PHYSICAL_NAME);
            if (temp.length() > 0
                    && getFullPath(temp, path).equalsIgnoreCase(filename))
                return true;
        }
        return false;
    }

    /**
     * Table model for the file rows. It adds the edit rules, duplicate checks and a trailing blank
     * row for new files.
     */
    private class TableCols extends DbaTableModel {
        private String[] names = { res.getString("Logical_Name"),
                res.getString("Physical_name"), res.getString("Type"),
                res.getString("Total_Pages"), res.getString("Total_Bytes"),
                res.getString("Free_Pages"), res.getString("Free_Bytes"),
                res.getString("Creation_Time"), res.getString("Offset") };

        public TableCols() {
            super.setColumnNames(names);
        }

        /**
         * Modify is disabled only while editing here, so its state serves as the edit-mode test,
         * and only rows with NEW true qualify.
         */
        @Override
		public boolean isCellEditable(int row, int col) {
            Boolean isNew = (Boolean) getValueAt(row, NEW);
            // On Windows the names, type and page count of a new row are editable, but the offset
            // is not.
            if (GuiUt.isWindows()) {
                if (!Prop_Modify_Button.isEnabled()
                        && isNew.booleanValue()
                        && col != SIZE_IN_BYTE
                        && col != FREE_SIZE_IN_BYTE
                        && col != FREE_SIZE
                        && col != CREATE_TIME
                        && col != OFFSET
                        && !Prop_ReadOnly_RadioButton.isSelected()
                        && !Prop_ReadOnly_RadioButton.isSelected()) {
                    return true;
                }
                return false;
            }
            // Off Windows the same rule applies, except that the offset column depends on the
            // tablespace mode as shown below.
            if (!Prop_Modify_Button.isEnabled() && isNew.booleanValue()
                    && col != SIZE_IN_BYTE && col != FREE_SIZE_IN_BYTE
                    && col != FREE_SIZE && col != CREATE_TIME
                    && !Prop_ReadOnly_RadioButton.isSelected()) {
                if (Prop_Regular_Button.isSelected()) {
                    // In regular mode the offset is editable only when the physical name, trimmed
                    // and lower-cased, starts with /dev/; in autoextend mode it is never editable.
                    if (col == OFFSET) {
                        String s = getValueAt(row, PHYSICAL_NAME).toString()
                        .trim().toLowerCase();
                        if (s.startsWith("/dev/"))
                            return true;
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    if (col == OFFSET)
                        return false;
                    else
                        return true;
                }
            }
            return false;
        }

        /**
         * Rejects a duplicate logical or physical name with an error dialog and leaves the cell
         * unchanged. Otherwise the value is stored.
         */
        @Override
		public void setValueAt(Object value, int row, int col) {
            // The duplicate check runs only for a non-empty value, so clearing a name is always
            // accepted.
            if (col == LOGICAL_NAME && value.toString().length() > 0
                    && isLogicalFileExists(((String) value).trim(), row)) {
                GuiUt.showErrorDlg(DbFrame.frame, value + " "
                        + res.getString("file_already_exists"), null);
                return;
            }
            if (col == PHYSICAL_NAME && value.toString().length() > 0
                    && isFileExists(((String) value).trim(), db_dir, row)) {
                GuiUt.showErrorDlg(DbFrame.frame, value + " "
                        + res.getString("file_already_exists"), null);
                return;
            } else {
                super.setValueAt(value, row, col);
                // Typing a logical name into the last row appends a new blank row, so the edit
                // session always ends with an empty row to fill.
                if (col == LOGICAL_NAME && value != null
                        && value.toString().length() > 0
                        && row == getRowCount() - 1) {
                    model.addValue(new DBARowInfo(getRowInfo("", "",
                            (short) 1, 0, 0, "", "", true)));
                }
            }
        }

        /**
         * Sums the page counts of DATA rows and the counts of all other rows, which are treated as
         * frames, for the Alter TS dialog.
         */
        public String[][] getSizeDescription() {
            int row_count = getRowCount();
            long total_pages = 0;
            long total_free_pages = 0;
            long total_frames = 0;
            long total_free_frames = 0;
            String type = null;
            for (int i = 0; i < row_count; i++) {
                type = (String) getValueAt(i, TYPE);
                if (type.equalsIgnoreCase("DATA")) {
                    total_pages += ((Long) getValueAt(i, SIZE)).longValue();
                    total_free_pages += ((Long) getValueAt(i, FREE_SIZE))
                    .longValue();
                } else {
                    total_frames += ((Long) getValueAt(i, SIZE)).longValue();
                    total_free_frames += ((Long) getValueAt(i, FREE_SIZE))
                    .longValue();
                }
            }
            // Row 0 holds the page totals and row 1 the frame totals, each as label, value, label,
            // value.
            String[][] str = new String[2][4];
            str[0][0] = res.getString("Total_Pages") + " : ";
            str[0][1] = Long.toString(total_pages);
            str[0][2] = res.getString("free_pages") + " : ";
            str[0][3] = Long.toString(total_free_pages);
            str[1][0] = res.getString("Total_Frames") + " : ";
            str[1][1] = Long.toString(total_frames);
            str[1][2] = res.getString("free_frames") + " : ";
            str[1][3] = Long.toString(total_free_frames);
            return str;
        }
    }

    /**
     * Asks for confirmation and a sample ratio, then runs UPDATE TABLESPACE STATISTICS; leaving
     * the ratio blank drops the SAMPLE clause.
     */
    public void Update_Statistics_Button_actionPerformed(ActionEvent e) {
        int reply = GuiUt.showOptionDlg(DbFrame.frame, res
                .getString("Update_Statistics"), res
                .getString("Do_you_want_to_update_tablespace_statistics"));
        if (reply != JOptionPane.OK_OPTION)
            return;
        GetRatioDlg ratiodlg = null;
        // Windows uses the owner-only constructor; other systems pass an empty title and true.
        if (DbFrame.isWindows)
            ratiodlg = new GetRatioDlg(DbFrame.frame);
        else
            ratiodlg = new GetRatioDlg(DbFrame.frame, "", true);
        ratiodlg.setTitle(res.getString("Sample_Ratio"));
        GuiUt.setCenterLocation(DbFrame.frame, ratiodlg);
        ratiodlg.show();
        // Any result other than OK closes the dialog without running anything.
        if (ratiodlg.getResult() != JOptionPane.OK_OPTION) {
            ratiodlg.dispose();
            return;
        }
        String ratiostr = ratiodlg.getRatio();
        ratiodlg.dispose();
        String query = "UPDATE TABLESPACE STATISTICS \"" + ts_name + "\" ";
        if (ratiostr != null && ratiostr.length() > 0)
            query += "SAMPLE = " + ratiostr;
        // The success message and status text are shown only when executeSQL reports true.
        boolean result = _conn.executeSQL(query);
        if (result) {
            GuiUt.showInformationDlg(DbFrame.frame, res
                    .getString("Statistics_has_been"));
            DbFrame.frame.setStatusDisc(res.getString("Statistics_has_been"));
        }
    }

    /**
     * Enters edit mode and selects the first cell of the last row, so typing can begin at once.
     */
    public void Prop_Modify_Button_actionPerformed(ActionEvent e) {
        setEditable(true);
        // No blank row is offered for a read-only tablespace, so new files can only be added in
        // read-write mode.
        if (Prop_ReadWrite_RadioButton.isSelected()) {
            model.addValue(new DBARowInfo(getRowInfo("", "", (short) 1, 0, 0,
                    "", "", true)));
        }
        // Removing the header listener blocks header-click sorting while rows are being typed.
        absModel.removeMouseListenerToHeaderInTable(table1);
        absModel.fireTableChanged(new TableModelEvent(absModel));
        // After the rows changed, the last row is the blank one just added, when one was added.
        table1.setselectedCell(model.getRowCount() - 1, 0);
        fixTabbedPanelAt(0);
    }

    /**
     * Validates new rows, writes their dmconfig.ini entries, builds ADD DATAFILE and SET
     * statements, and runs them as one script. It reloads on success and rolls back the config
     * entries and files on failure.
     */
    public void Prop_Confirm_Button_actionPerformed(ActionEvent e) {
        // Commits the cell being edited, so the model holds what the user typed before it is read.
        table1.editingStopped(null);
        String logical_name = null;
        String physical_name = null;
        Boolean isNew = null;
        Long size = null;
        File f = null;
        int count = model.getRowCount();
        // Validation pass before anything is written. A new row with only one of the two names
        // set, or with a page count of zero, stops Confirm with an error.
        for (int i = 0; i < count; i++) {
            isNew = (Boolean) model.getValueAt(i, NEW);
            if (isNew.booleanValue()) {
                logical_name = ((String) model.getValueAt(i, LOGICAL_NAME))
                .trim();
                physical_name = ((String) model.getValueAt(i, PHYSICAL_NAME))
                .trim();
                size = (Long) model.getValueAt(i, SIZE);
                // A row with both names empty, such as the trailing blank row, is skipped.
                if (logical_name.length() > 0 || physical_name.length() > 0)
                    if (logical_name.length() <= 0
                            || physical_name.length() <= 0) {
                        GuiUt.showErrorDlg(DbFrame.frame, res
                                .getString("Both_logical_and_physical_name_are_required"),
                                null);
                        return;
                    } else if (size == null || size.longValue() == 0) {
                        GuiUt.showErrorDlg(DbFrame.frame, res
                                .getString("Data_file_size_cannot_be_zero"),
                                null);
                        return;
                    }
            }
        }

        // The config file is opened with r+ because entries are inserted into it. If it cannot be
        // opened, Confirm stops before any SQL runs.
        JdmConfig config = new JdmConfig();
        int rc = config.fileOpen("dmconfig.ini", db_name, "r+");
        if (rc != 0) {
            System.out.println("can't open dmconfig file rc =" + rc);
            GuiUt.showErrorDlg(DbFrame.frame,
                    "Cannot open dmconfig.ini for writing (rc=" + rc + ").",
                    "Adding a data file writes the logical file entry to the dmconfig.ini of database "
                            + db_name
                            + " before running ALTER TABLESPACE, so the account running this tool"
                            + " needs write access to that file.");
            return;
        }
        // Collects one statement per line, each ending in ";\n", for executeMultiSQL.
        StringBuffer query_sb = new StringBuffer();
        String file_type = null;
        Logical_file logfile = null;
        for (int i = 0; i < count; i++) {
            isNew = (Boolean) model.getValueAt(i, NEW);
            if (isNew.booleanValue()) {
                logical_name = (String) model.getValueAt(i, LOGICAL_NAME);
                physical_name = (String) model.getValueAt(i, PHYSICAL_NAME);
                file_type = (String) model.getValueAt(i, TYPE);
                size = (Long) model.getValueAt(i, SIZE);
                if (logical_name.length() > 0 || physical_name.length() > 0) {
                    // Builds the file entry from physical name and size; a raw /dev/ path in
                    // regular mode off Windows also carries the offset, and an empty offset means
                    // 0.
                    if (GuiUt.isWindows()) {
                        logfile = new Logical_file(physical_name, size
                                .longValue());
                    } else if (Prop_Regular_Button.isSelected()) {
                        if (physical_name.startsWith("/dev/")) {
                            String offset = model.getValueAt(i, OFFSET)
                            .toString().trim();
                            int r_offset = 0;
                            if (offset.length() == 0)
                                r_offset = 0;
                            else
                                r_offset = Integer.parseInt(offset);
                            logfile = new Logical_file(physical_name, size
                                    .longValue(), r_offset);
                        } else {
                            logfile = new Logical_file(physical_name, size
                                    .longValue());
                        }

                    } else {
                        logfile = new Logical_file(physical_name, size
                                .longValue());
                    }
                    // The entry is written before the SQL runs, and the failure branch further
                    // down removes it again.
                    config.insertPara(logical_name, logfile, 53760);
                    // One ADD DATAFILE per new row, using the logical name and the DATA or BLOB
                    // type from the row.
                    query_sb.append("ALTER TABLESPACE \"").append(ts_name)
                    .append("\" ").append("ADD DATAFILE \"").append(
                            logical_name).append("\" TYPE=").append(
                                    file_type)
                                    .append(";\n");
                }
            }
        }
        // The file is closed before the SQL runs, and reopened only if the SQL fails.
        config.fileClose();
        // Emits a SET statement only when a radio differs from the loaded type; for example, type
        // 1 with Regular and ReadOnly selected adds AUTOEXTEND OFF and then READ ONLY.
        switch (ts_type) {
        case 0:
            if (Prop_AutoExtend_Button.isSelected())
                query_sb.append("ALTER TABLESPACE \"").append(ts_name)
                .append("\" SET AUTOEXTEND ON;\n");
            if(Prop_ReadOnly_RadioButton.isSelected()){
                query_sb.append("ALTER TABLESPACE \"").append(ts_name)
                .append("\" SET READ ONLY;\n");
            }
            break;
        case 1:
            if (Prop_Regular_Button.isSelected())
                query_sb.append("ALTER TABLESPACE \"").append(ts_name)
                .append("\" SET AUTOEXTEND OFF;\n");
            if(Prop_ReadOnly_RadioButton.isSelected()){
                query_sb.append("ALTER TABLESPACE \"").append(ts_name)
                .append("\" SET READ ONLY;\n");
            }
            break;
        case 2:
            if(Prop_ReadWrite_RadioButton.isSelected()){
                query_sb.append("ALTER TABLESPACE \"").append(ts_name)
                .append("\" SET READ WRITE;\n");
            }
            if (Prop_AutoExtend_Button.isSelected())
                query_sb.append("ALTER TABLESPACE \"").append(ts_name)
                .append("\" SET AUTOEXTEND ON;\n");
            break;
        case 3:
            if(Prop_ReadWrite_RadioButton.isSelected()){
                query_sb.append("ALTER TABLESPACE \"").append(ts_name)
                .append("\" SET READ WRITE;\n");
            }
            if (Prop_Regular_Button.isSelected())
                query_sb.append("ALTER TABLESPACE \"").append(ts_name)
                .append("\" SET AUTOEXTEND OFF;\n");
            break;
        default:
            break;
        }
        // With no new files and no mode change there is nothing to run, so this behaves like
        // Cancel.
        if (query_sb.length() == 0) {
            Prop_Cancel_Button_actionPerformed(null);
            return;
        }
        // All statements go in one call, so the result covers the whole script.
        boolean result = _conn.executeMultiSQL(query_sb.toString());
        // On failure each new row's config entry is removed and its physical file, resolved
        // against db_dir, is deleted. The model is not reloaded, so edit mode stays on with the
        // typed rows.
        if (!result) {
            rc = config.fileOpen("dmconfig.ini", db_name, "r+");
            if (rc == 0) {
                logical_name = null;
                isNew = null;
                for (int i = 0; i < count; i++) {
                    isNew = (Boolean) model.getValueAt(i, NEW);
                    if (isNew.booleanValue()) {
                        logical_name = (String) model
                        .getValueAt(i, LOGICAL_NAME);
                        if (logical_name.length() > 0)
                            config.procDelete(logical_name, 0);
                        physical_name = (String) model.getValueAt(i,
                                PHYSICAL_NAME);
                        if (physical_name.length() > 0) {
                            f = new File(getFullPath(physical_name.trim(), db_dir));
                            f.delete();
                        }
                    }
                }
                config.fileClose();
            }
        } else
            Prop_Cancel_Button_actionPerformed(null);
    }

    /**
     * Leaves edit mode: stops any cell edit, reloads rows from the catalog, restores header
     * sorting and releases the tabbed pane. It also serves as the refresh after a successful
     * Confirm or drop.
     */
    public void Prop_Cancel_Button_actionPerformed(ActionEvent e) {
        table1.editingCanceled(null);
        getTableSpaceInfo();
        absModel.addMouseListenerToHeaderInTable(table1);
        releaseTabbedPanel();
        setEditable(false);
    }

    /**
     * Passes the page and frame totals to a modal dialog. Showing a modal dialog blocks until it
     * closes, so the reload afterwards sees its changes.
     */
    public void Alter_TS_Button_actionPerformed(ActionEvent e) {
        String[][] str = model.getSizeDescription();
        AlterTablespaceDlg dlg = null;
        if (DbFrame.isWindows)
            dlg = new AlterTablespaceDlg(_conn, DbFrame.frame, ts_name, str);
        else
            dlg = new AlterTablespaceDlg(_conn, DbFrame.frame, "", true,
                    ts_name, str);
        GuiUt.setCenterLocation(DbFrame.frame, dlg);
        dlg.setModal(true);
        dlg.show();
        dlg = null;
        getTableSpaceInfo();
    }

    /**
     * Drops the selected row's data file. On success the row is removed and the table reloaded,
     * then the physical file and its dmconfig.ini entry are deleted.
     */
    public void Drop_File_Button_actionPerformed(ActionEvent e) {
        int row = table1.getSelectedRow();
        int col = table1.getSelectedColumn();
        if (row >= 0 && col >= 0 && row < table1.getRowCount()
                && col < table1.getColumnCount()) {
            String logName = (String) model.getValueAt(row, LOGICAL_NAME);
            String phyName = (String) model.getValueAt(row, PHYSICAL_NAME);
            // Here the tablespace and file names go through GuiUt.getIDString instead of the
            // literal double quotes used elsewhere.
            String query = "ALTER TABLESPACE " + GuiUt.getIDString(ts_name)
            + " DROP DATAFILE " + GuiUt.getIDString(logName);
            boolean result = _conn.executeSQL(query);
            if (result) {
                model.removeItemAt(row);
                Prop_Cancel_Button_actionPerformed(null);
                File f = new File(phyName);
                f.delete();
                JdmConfig config = new JdmConfig();
                // The config file is opened for the database of the tree node's connection.
                DatabaseConnection conn = _treeNode.getConnection();
                config.fileOpen("dmconfig.ini", conn.dbname, "r+");
                config.procDelete(logName, 0);
                config.fileClose();
            }
        }
    }

    /**
     * Opens a modal dialog for the selected file with its logical name and page count, then
     * reloads once it closes.
     */
    public void Alter_File_Button_actionPerformed(ActionEvent e) {
        int row = table1.getSelectedRow();
        int col = table1.getSelectedColumn();
        if (row >= 0 && col >= 0 && row < table1.getRowCount()
                && col < table1.getColumnCount()) {
            AlterFileDlg dlg = null;
            if (DbFrame.isWindows)
                dlg = new AlterFileDlg(_conn, DbFrame.frame, ts_name, (String) model
                        .getValueAt(row, LOGICAL_NAME), ((Long) model
                                .getValueAt(row, SIZE)).longValue());
            else
                dlg = new AlterFileDlg(_conn, DbFrame.frame, "", true, ts_name, (String) model
                        .getValueAt(row, LOGICAL_NAME), ((Long) model.getValueAt(
                                row, SIZE)).longValue());
            GuiUt.setCenterLocation(DbFrame.frame, dlg);
            dlg.setModal(true);
            dlg.show();
            dlg = null;
            getTableSpaceInfo();
        }
    }

    /**
     * Refreshes the button states and starts editing the selected cell; JTable.editCellAt does
     * nothing when isCellEditable returns false.
     */
    void TableSelectionChanged(ListSelectionEvent e) {
        setAlterFileButton();
        int row = table1.getSelectedRow();
        int col = table1.getSelectedColumn();
        if (row >= 0 && col >= 0) {
            if (row < table1.getRowCount() && col < table1.getColumnCount())
                table1.editCellAt(row, col);
        }
    }

    /**
     * After confirmation, shows the CHECK TABLESPACE script through GuiUt.showSqlScript and runs
     * it with a wait cursor; declining at the script step returns without running it.
     */
    public void Check_Button_actionPerformed(ActionEvent e) {
        int reply = GuiUt.showOptionDlg(DbFrame.frame, res
                .getString("Check_Tablespace"), res
                .getString("Do_you_want_to_check_tablespace"));
        if (reply != JOptionPane.OK_OPTION)
            return;

        String query = "CHECK TABLESPACE \"" + ts_name + "\"";

	   	if(!GuiUt.showSqlScript(query))
	   		return;

        DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        Statement stmt = null;

        try {
            Connection conn = _conn.getDbConnection();
            stmt = conn.createStatement();
            // Runs the text held in GuiUt.sqlScript, the script returned by the dialog step,
            // rather than the local query string.
            stmt.execute(GuiUt.sqlScript);
            stmt.close();
            GuiUt.showInformationDlg(DbFrame.frame, res
                    .getString("Check_Tablespace_Successful"));
        }
        catch (SQLException sqle) {
            // catch exception from executing SQL
            DbaObject.close(stmt);
            GuiUt.showSQLException(DbFrame.frame, null, sqle);
        }

        // Reached after success and after a caught SQLException, so the wait cursor is reset on
        // both paths.
        DbFrame.frame.setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Adds each row's total and free pages into the DATA or BLOB totals by raw column index. The
     * totals are not reset first, and the compound assignment narrows each long sum back to int.
     */
    private void getPercentSize() {
        int rowCount = table1.getModel().getRowCount();
        for (int i = 0; i < rowCount; i++) {
            String type = (String) table1.getModel().getValueAt(i, 2);
            if (type.equalsIgnoreCase("DATA")) {
                dataTotal += (Long) table1.getModel().getValueAt(i, 3);
                dataFree += (Long) table1.getModel().getValueAt(i, 5);
            } else {
                blobTotal += (Long) table1.getModel().getValueAt(i, 3);
                blobFree += (Long) table1.getModel().getValueAt(i, 5);
            }
        }
    }
}
