/*
 * Provides the last wizard page of a JSON import: the user picks an existing table or types a new
 * name, maps each source column from `imx.model` to a destination column, type, size and scale,
 * and chooses create, delete, append or replace. Picking in `tableCombo` drives the radio buttons,
 * `destinationCombo` and the grid through `tableCombo_actionPerformed`. Index 0 or below means a
 * new table. Execute builds a parameterised INSERT and runs the SQL for the chosen mode. It then
 * streams the file through Gson's `JsonReader`, inserting one row per object. `infoMsg` and `rc`
 * are reset before each load and read afterwards. Files of 10,000,000 bytes or more are loaded on
 * a worker thread behind a progress dialog.
 */
package dorviria.importJson;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.syscom.dm.dtt.sca.DataTransferAuthority;
import com.syscom.dm.dtt.sca.DefaultDataTransferAuthority;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;

import zenvedex.ComboEditorField;
import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.ComboBoxCellEditor;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaTable;
import zenvedex.comp.ProgressDialog;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
import zenvedex.infoObject.ColumnInfoObject;
import zenvedex.infoObject.TableInfoObject;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.IntegerField;
import zenvedex.textField.SmallintField;
import zenvedex.util.PlatformUtil;

import dbmaker.sql.JdbcOdbcConnection;

import dorviria.importText.SchemaTypes;
import dorviria.importText.TransferCols;
import dorviria.importText.TransferRowInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Page shown by `ImJsonDialog`. The previous wizard page is kept so Previous can return to it.
 */
public class TransferSetting extends AbstractWizardPanel {

    private static final long serialVersionUID = 7429192388525138201L;

    /**
     * Holds the page's labels and messages. Every user-visible string except the JSON load error
     * comes from here.
     */
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
        "dttproperties.Import.dtt_ImportXmlRes", LocaleManager.getLocale());

    /**
     * Second resource bundle, used only for the `Json_load_error` text appended when `process`
     * fails.
     */
    private DBAResourceBundle textRes = DBAResourceBundle
        .getDBAResourceBundle("dttproperties.Import.dtt_ImportTextRes",
            LocaleManager.getLocale());

    private String title = res.getString("Page_title_trnasferset");

    /**
     * Owning dialog. It supplies the connection, source file name, target owner and name, user ID
     * and data model, and is disposed when the import ends or is cancelled.
     */
    private ImJsonDialog imx = null;

    /**
     * Page returned to by `back_Button_actionPerformed` through `imx.Next`.
     */
    private AbstractWizardPanel previous = null;

    private JRadioButton create_RadioButton = new JRadioButton(res
        .getString("Create_destination_table"), true);

    private JRadioButton delete_RadioButton = new JRadioButton(res
        .getString("Delete_rows_in"));

    private JRadioButton append_RadioButton = new JRadioButton(res
        .getString("Append_rows_to"));

    private JRadioButton replace_RadioButton = new JRadioButton(res
        .getString("Replace_destination_table"));

    private DbaButton next_Button = new DbaButton(new Dimension(100, 24), false,
        res.getString("Execute"), 'E',
        DBAImageResource.getResource(this.getClass(),
            "/dbautimages/execute.gif"), new ReflectionAction(this,
            "next_Button_actionPerformed"));

    /**
     * Model behind the schema grid. Columns 0 to 5 are read as source, destination, type, size,
     * scale and nullable, and listeners on it re-check the Execute button.
     */
    private TransferCols transferCols = new TransferCols();

    /**
     * Grid view of `transferCols`. Its cell values drive both the INSERT column list and the
     * CREATE TABLE text.
     */
    private DbaTable tableSchema_Table = new DbaTable(transferCols);

    /**
     * Holds an empty string at index 0 followed by one `TableInfoObject` per listed table. Index
     * 0, or a typed name not in the list, means a new table.
     */
    private SteppedComboBox tableCombo = new SteppedComboBox();

    /**
     * Last `tableCombo` index that `tableCombo_actionPerformed` fully handled. When it equals the
     * new index, only the radio buttons are reset and the grid is left alone.
     */
    private int previousSelectedItemCount = 0;

    private JComboBox sourceCombo = new JComboBox();

    private JComboBox destinationCombo = new JComboBox();

    /**
     * Source column list taken from the dialog in the constructor. `assignTableData` builds one
     * grid row per entry.
     */
    private DataFileTableModel model = null;

    /**
     * Set by `initResult()` and `assignTableName()`: false after a catalog query error that was
     * reported to the user.
     */
    boolean initResult = true;

    public TransferSetting(ImJsonDialog imx, AbstractWizardPanel previous) {
        // Any exception from `jbInit` is only printed, so a failed build leaves a partly built or
        // empty page.
        try {
            this.imx = imx;
            this.previous = previous;
            model = imx.model;
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the table name combo first focus when the page is shown.
     */
    public Component getFocusComponent() {
        return tableCombo;
    }

    void jbInit() throws Exception {
        // If the catalog probe fails with the handled error code, the page is left without content
        // or buttons.
        if(initResult() == false) {
            return;
        }

        // buttons on button bar
        DbaButton back_Button = new DbaButton(new Dimension(100, 24), false,
            res.getString("Previous"), 'P', DBAImageResource.getResource(this
                .getClass(), "/dbautimages/previous.gif"), new ReflectionAction(
                this, "back_Button_actionPerformed"));

        DbaButton cancel_Button = new DbaButton(new Dimension(100, 24), false,
            res.getString("Cancel"), 'C', DBAImageResource.getResource(this
                .getClass(), "/dbautimages/cancel.gif"), new ReflectionAction(
                this, "cancel_Button_actionPerformed"));

        HelpButton help_Button = new HelpButton();

        JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JPanel panel6 = new JPanel(new BorderLayout(0, 8));
        JPanel panel7 = new JPanel();
        JPanel panel8 = new JPanel(new BorderLayout());
        JPanel panel9 = new JPanel(new GridLayout(2, 2, 0, 0));

        JPanel panel14 = new JPanel(new BorderLayout());

        WizardTextArea area1 = new WizardTextArea(title, res
            .getString("You_can_select_exist"));

        JScrollPane jscroll2 = new JScrollPane(tableSchema_Table);

        ButtonGroup group = new ButtonGroup();
        JLabel jlabel7 = new JLabel(res.getString("Table_name"));

        // Both combos use `ComboEditorField` as their text editor and are editable, so a new table
        // name can be typed.
        destinationCombo.setEditor(new ComboEditorField());
        tableCombo.setEditor(new ComboEditorField());
        imx.setTitle(res.getString("Import_from_odbc"));

        tableCombo.setEditable(true);
        destinationCombo.setEditable(true);
        // lay out the composite
        next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
        panel7.setPreferredSize(new Dimension(80, 0));
        panel7.setBorder(null);
        jscroll2.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        group.add(create_RadioButton);
        group.add(delete_RadioButton);
        group.add(append_RadioButton);
        group.add(replace_RadioButton);
        panel8.setBorder(BorderFactory.createEtchedBorder());
        jlabel7.setPreferredSize(new Dimension(100, 24));
        tableSchema_Table.setBorder(BorderFactory.createLoweredBevelBorder());
        tableSchema_Table.setRowHeight(24);
        // Grid column 2 edits types with a `SchemaTypes` combo. Column 1 edits destinations with
        // `destinationCombo`, whose items change with the selected table.
        setColType(tableSchema_Table.getColumnModel().getColumn(2));
        setColDestination(tableSchema_Table.getColumnModel().getColumn(1));
        panel9.setBorder(BorderFactory.createCompoundBorder(new EtchedBorder(
            EtchedBorder.RAISED, Color.white, new Color(148, 145, 140)),
            BorderFactory.createEmptyBorder(0, 10, 5, 20)));
        // All four mode buttons share one handler. It switches schema editability and re-checks
        // whether Execute may be enabled.
        create_RadioButton.addActionListener(new ReflectionAction(this,
            "setDestinationComboEditable"));
        delete_RadioButton.addActionListener(new ReflectionAction(this,
            "setDestinationComboEditable"));
        append_RadioButton.addActionListener(new ReflectionAction(this,
            "setDestinationComboEditable"));
        replace_RadioButton.addActionListener(new ReflectionAction(this,
            "setDestinationComboEditable"));
        // Choosing or typing a table refreshes the modes, destination combo and grid rows through
        // `tableCombo_actionPerformed`.
        tableCombo.addActionListener(new ReflectionAction(this,
            "tableCombo_actionPerformed"));
        // `keyReleased` always re-checks the typed name. `keyTyped` does so as well only where
        // `PlatformUtil` reports that typed events are needed.
        tableCombo.addKeyListener(new KeyAdapter() {

            public void keyTyped(KeyEvent e) {
                if(PlatformUtil.isKeyTypedEnabled()) {
                    tableCombo_keyReleased(e);
                }
            }

            public void keyReleased(KeyEvent e) {
                tableCombo_keyReleased(e);
            }
        });
        setUpSchemaSizeEditor();
        setUpSchemaScaleEditor();
        panel4.add(back_Button);
        panel4.add(next_Button);
        panel4.add(panel7);
        panel4.add(cancel_Button);
        panel4.add(help_Button);
        panel9.add(create_RadioButton);
        panel9.add(delete_RadioButton);
        panel9.add(replace_RadioButton);
        panel9.add(append_RadioButton);
        panel14.add(jlabel7, BorderLayout.WEST);
        panel14.add(tableCombo, BorderLayout.CENTER);
        panel8.add(panel9, BorderLayout.NORTH);
        panel8.add(jscroll2, BorderLayout.CENTER);
        panel6.add(panel14, BorderLayout.NORTH);
        panel6.add(panel8, BorderLayout.CENTER);
        setImage(DBAImageResource.getResource(this.getClass(),
            "/dttimages/ImportXML.jpg"));
        setButtonBar(panel4);
        setTextArea(area1);
        setContent(panel6, false);
        // enable help
        DataTransferFrame frame = DataTransferFrame.frame;
        DataTransferFrame.enableDialogHelp(this, help_Button,
            "wizard_ImportXml_TransferSetting", null);
        // Preferred widths for the six grid columns, in the same order that `createTable` reads
        // them.
        TableColumnModel tcmodel = tableSchema_Table.getColumnModel();
        TableColumn col = tcmodel.getColumn(0);
        col.setPreferredWidth(110);

        col = tcmodel.getColumn(1);
        col.setPreferredWidth(130);

        col = tcmodel.getColumn(2);
        col.setPreferredWidth(120);

        col = tcmodel.getColumn(3);
        col.setPreferredWidth(60);
        col = tcmodel.getColumn(4);
        col.setPreferredWidth(45);
        col = tcmodel.getColumn(5);
        col.setPreferredWidth(55);

        // Order matters here. The table list and the blank destination item must exist before the
        // grid rows are filled from the source model.
        assignTableName();
        assignDestinationColumn();
        assignTableData();
        // Any change in the grid model re-runs `setNextButton`, so Execute follows whether a
        // destination is mapped.
        transferCols.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                setNextButton();
            }
        });

        // With no source columns there is nothing to import, so Execute and table selection are
        // turned off.
        if(tableSchema_Table.getRowCount() <= 0) {
            next_Button.setEnabled(false);
            tableCombo.setEnabled(false);
        }

        // When the dialog was opened for a specific table, that table is preselected by a
        // case-insensitive owner and name match and the combo is locked.
        if(imx.tbowner != null && imx.tbname != null) {
            TableInfoObject tio = null;
            int count = tableCombo.getItemCount();
            // The loop starts at 1 because index 0 holds the empty string, which is not a
            // `TableInfoObject` and would fail the cast.
            for(int i = 1; i < count; i++) {
                tio = (TableInfoObject)tableCombo.getItemAt(i);
                if(tio.owner.compareToIgnoreCase(imx.tbowner) == 0
                    && tio.name.compareToIgnoreCase(imx.tbname) == 0) {
                    tableCombo.setSelectedIndex(i);
                    tableCombo.setEnabled(false);
                    break;
                }
            }
        }
    }

    /**
     * Create and replace build a new table, so names and types in the grid may be edited. Delete
     * and append write to existing columns, so they may not.
     */
    public void setDestinationComboEditable(ActionEvent e) {
        if(create_RadioButton.isSelected() || replace_RadioButton.isSelected()) {
            destinationCombo.setEditable(true);
            transferCols.isSchemaEditable = true;
        }
        else {
            destinationCombo.setEditable(false);
            transferCols.isSchemaEditable = false;
        }
        setNextButton();
    }

    /**
     * Adds one grid row per source column. The column's `ColumnInfoObject` goes in the source cell
     * and its name is the starting destination name.
     */
    void assignTableData() {
        TransferRowInfo rowInfo = null;
        ArrayList<DataFileTableModel.ColumnInfo> columnNames = model.getColumnNames();
        int count = columnNames.size();
        String precision = "";
        DataFileTableModel.ColumnInfo col = null;
        for(int i = 0; i < count; i++) {

            col = columnNames.get(i);
            ColumnInfoObject cio = new ColumnInfoObject(col.name, col.type,
                col.precision, 0, true, false, col.isEncrypted);
            // A precision of 0 is shown as an empty size cell, so `createTable` later emits no
            // "(n)" for it. For example, precision 20 becomes "20" and 0 becomes "".
            precision = "";
            if(col.precision != 0) {
                precision = Integer.toString(col.precision);
            }

            // Every row starts as nullable (`Boolean.TRUE`), so `createTable` adds "not null" only
            // after the user changes that cell.
            rowInfo = new TransferRowInfo(cio, col.name, col.type, precision,
                "", Boolean.TRUE, Boolean.valueOf(col.isEncrypted));
            transferCols.addValue(rowInfo);
        }
    }

    public void next_Button_actionPerformed(ActionEvent e) {
        // Each early return and error path below resets the cursor to default before leaving.
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // Index 0 or below means a new table, and that needs a typed name that is not blank.
        if(tableCombo.getSelectedIndex() <= 0
            && tableCombo.getSelectedItem().toString().trim().length() == 0) {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

            GuiUt.showErrorDlg(imx, res
                .getString("Please_input_table_name"), null);
            return;
        }

        // Double check current editing is successful.
        tableSchema_Table.editingStopped(null);

        // A typed name is wrapped in double quotes. A picked table is written as the combo item's
        // text, unquoted.
        String insertStr;
        if(tableCombo.getSelectedIndex() <= 0) {
            insertStr = "insert into \""
                + tableCombo.getSelectedItem().toString().trim() + "\" (";
        }
        else {
            insertStr = "insert into "
                + tableCombo.getSelectedItem().toString().trim() + " (";
        }

        // `columnList` collects source names (grid column 0) in the same order as the INSERT
        // placeholders. `handleRow` uses each name's list position as the parameter index.
        int rowCount = tableSchema_Table.getRowCount();
        ArrayList<String> columnList = new ArrayList<String>();
        // For several rows, a new table includes every row, using the destination name or, if
        // blank, the source name. An existing table includes only rows with a destination.
        if(rowCount > 1) {
            if(tableCombo.getSelectedIndex() <= 0) {
                for(int i = 0; i < rowCount; i++) {
                    // Add user input table
                    if(i == (rowCount - 1)) {
                        if(tableSchema_Table.getValueAt(i, 1).toString()
                            .trim().length() == 0) {
                            insertStr += quoteIdentifier(tableSchema_Table
                                .getValueAt(i, 0).toString()) + ")";
                        }
                        else {
                            insertStr += quoteIdentifier(String
                                .valueOf(tableSchema_Table.getValueAt(i, 1))) + ")";
                        }

                    }
                    else {
                        if(tableSchema_Table.getValueAt(i, 1).toString()
                            .trim().length() == 0) {
                            insertStr += quoteIdentifier(tableSchema_Table
                                .getValueAt(i, 0).toString()) + ",";
                        }
                        else {
                            insertStr += quoteIdentifier(String
                                .valueOf(tableSchema_Table.getValueAt(i, 1))) + ",";
                        }
                    }

                    columnList.add(tableSchema_Table.getValueAt(i, 0)
                        .toString());
                }
            }
            else {
                // Rows without a destination are skipped. Example: rows a→"X", b→"", c→"Z" give
                // `("X","Z")` with `columnList` [a, c]. If c were blank, the trailing comma after
                // "X" is cut before ")" is added.
                for(int i = 0; i < rowCount; i++) {
                    // Add user input table
                    if(i == (rowCount - 1)) {
                        if(tableSchema_Table.getValueAt(i, 1).toString()
                            .trim().length() != 0) {
                            insertStr += quoteIdentifier(tableSchema_Table
                                .getValueAt(i, 1).toString().trim()) + ")";

                            columnList.add(tableSchema_Table.getValueAt(i, 0)
                                .toString());
                        }
                        else if(insertStr.endsWith(",")) {
                            insertStr = insertStr.substring(0, insertStr
                                .length() - 1);
                            insertStr += ")";
                        }
                        else {
                            insertStr += ")";
                        }
                    }
                    else {
                        if(tableSchema_Table.getValueAt(i, 1).toString()
                            .trim().length() != 0) {
                            insertStr += quoteIdentifier(tableSchema_Table
                                .getValueAt(i, 1).toString().trim()) + ",";
                            columnList.add(tableSchema_Table.getValueAt(i, 0)
                                .toString());
                        }
                    }
                }
            }
        }
        else {
            // With one row, a new table always gets that single column. An existing table gets it
            // only if a destination name is set.
            if(tableCombo.getSelectedIndex() <= 0) {

                if(tableSchema_Table.getValueAt(0, 1).toString().trim()
                    .length() != 0) {
                    insertStr += quoteIdentifier(tableSchema_Table
                        .getValueAt(0, 1).toString().trim())
                        + ")";
                }
                else {
                    insertStr += quoteIdentifier(tableSchema_Table
                        .getValueAt(0, 0).toString().trim())
                        + ")";
                }

                columnList
                    .add(tableSchema_Table.getValueAt(0, 0).toString());
            }
            else {
                if(tableSchema_Table.getValueAt(0, 1).toString().trim()
                    .length() != 0) {
                    insertStr += quoteIdentifier(tableSchema_Table
                        .getValueAt(0, 1).toString().trim())
                        + ")";
                    columnList.add(tableSchema_Table.getValueAt(0, 0)
                        .toString());
                }
            }
        }

        // Placeholders follow the same rule as the column list. There is one "?" per included row,
        // so the counts match `columnList`.
        insertStr += " values (";

        String[] stringA = new String[rowCount];
        short insertCount = 0;
        int j = 0;
        if(rowCount > 1) {
            if(tableCombo.getSelectedIndex() <= 0) {
                for(int i = 0; i < rowCount; i++) {
                    if(i == (rowCount - 1)) {
                        insertStr += "?)";
                    }
                    else {
                        insertStr += "?,";
                    }

                    stringA[j++] = tableSchema_Table.getValueAt(i, 0)
                        .toString().trim();
                    insertCount++;
                }
            }
            else {

                for(int i = 0; i < rowCount; i++) {
                    // Add user input table
                    if(i == (rowCount - 1)) {
                        if(tableSchema_Table.getValueAt(i, 1).toString()
                            .trim().length() != 0) {
                            insertStr += "?)";
                            stringA[j++] = tableSchema_Table.getValueAt(i, 0)
                                .toString().trim();
                            insertCount++;
                        }
                        else if(insertStr.endsWith(",")) {
                            insertStr = insertStr.substring(0, insertStr
                                .length() - 1);
                            insertStr += ")";
                        }
                        else {
                            insertStr += ")";
                        }
                    }
                    else {
                        if(tableSchema_Table.getValueAt(i, 1).toString()
                            .trim().length() != 0) {
                            insertStr += "?,";

                            stringA[j++] = tableSchema_Table.getValueAt(i, 0)
                                .toString().trim();
                            insertCount++;
                        }
                    }
                }
            }
        }
        else {
            if(tableCombo.getSelectedIndex() <= 0
                || tableSchema_Table.getValueAt(0, 1).toString().trim().length() != 0) {
                stringA[j++] = tableSchema_Table.getValueAt(0, 0).toString()
                    .trim();
                insertStr += "?)";
                insertCount++;
            }
        }

        Statement stmt = null;
        // The wizard's connection is used for the mode SQL, the prepared INSERT and the cancel
        // rollback alike.
        Connection conn = imx.connection.getDbConnection();

        // Create runs the `createTable()` DDL before inserting. If it fails, the error is shown
        // and the import stops before any row is read.
        if(create_RadioButton.isSelected()) {
            try {
                String sqlStr = createTable();

                stmt = conn.createStatement();
                stmt.execute(sqlStr);
                DbaObject.close(stmt);
                stmt = null;
            }
            catch(SQLException sqle) {
                this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                DbaObject.close(stmt);
                GuiUt.showSQLException(imx, null, sqle);
                return;
            }
        }
        else if(delete_RadioButton.isSelected()) {
            // Delete removes all rows of the chosen table, named by the combo text as is, before
            // the insert.
            try {
                String sqlStr = "delete from "
                    + tableCombo.getSelectedItem().toString().trim();

                stmt = conn.createStatement();
                stmt.execute(sqlStr);

                DbaObject.close(stmt);
                stmt = null;
            }
            catch(SQLException sqle) {
                this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                DbaObject.close(stmt);
                GuiUt.showSQLException(imx, null, sqle);
                return;
            }
        }
        else if(!append_RadioButton.isSelected()) {
            // Replace the destination table: drop it, then create it again
            try {
                // Reaching here means no mode but replace is selected. The table is dropped and
                // recreated from the grid, and a failure in either step aborts the import.
                String sqlStr = "drop table "
                    + tableCombo.getSelectedItem().toString().trim();
                stmt = conn.createStatement();
                stmt.execute(sqlStr);

                DbaObject.close(stmt);
                stmt = null;
                sqlStr = createTable();
                stmt = conn.createStatement();
                stmt.execute(sqlStr);

                DbaObject.close(stmt);
                stmt = null;
            }
            catch(SQLException sqle) {
                this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                DbaObject.close(stmt);
                GuiUt.showSQLException(imx, null, sqle);
                return;
            }
        }

        // Append falls straight through to here, since it needs no preparation SQL.
        int result = 0;
        try {
            JdbcOdbcConnection jdbcConn = (JdbcOdbcConnection)conn;
            // Sets a driver-specific option on the connection, cast to the driver's
            // `JdbcOdbcConnection`, before the INSERT is prepared.
            jdbcConn.setOption(1136, 1);
            PreparedStatement pstmt = conn.prepareStatement(insertStr);

            // The file is re-opened here from the dialog's stored path.
            File file = new File(imx.sourceFileName.trim());
            String msg = null;
            // Files under 10,000,000 bytes are loaded on the calling thread with no progress
            // dialog. Larger ones go through `loadJson`, which uses a worker thread and the
            // dialog.
            if(file.length() < 10*1000*1000) {
                msg = loadJson0(pstmt, columnList, file);
            }
            else {
                msg = loadJson(pstmt, columnList, file);
            }
    
            pstmt.close();

            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

            // `rc` stays 0 unless the load was cancelled or threw. Only then is the collected
            // `infoMsg` shown instead of the success text.
            if(rc==0) {
                if(imx.tbowner != null && imx.tbname != null) {
                    GuiUt.showInformationDlg(imx, res
                        .getString("Import_xml_file")
                        + imx.sourceFileName
                        + " "
                        + res.getString("successfully"));
                }
                else {
                    GuiUt.showInformationDlg(imx, res
                        .getString("Import_xml_file")
                        + imx.sourceFileName
                        + " "
                        + res.getString("To_database")
                        + imx.connection.dbname
                        + " "
                        + res.getString("successfully"));
                }
            }
            else if(msg!=null && msg.length()>0)
            {
                GuiUt.showInformationDlg(imx, msg);
            }
            // The dialog is disposed whether the load succeeded or reported a problem. Only an
            // exception escaping this block leaves it open.
            imx.dispose();
        }
        catch(Exception e1) {
            e1.printStackTrace();
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            GuiUt.showErrorDlg(imx, e1.getMessage() ,null);
        }

    }

    /**
     * Streams the file as UTF-8 JSON. It expects one or more top-level arrays of objects and
     * inserts one row per object. Results go into the shared `infoMsg` and `rc`, which the caller
     * must have reset first.
     */
    void process(PreparedStatement pstmt, ArrayList<String> columnList, File file) {
        long lStartTime = System.nanoTime();
        int recordNum = 0;

        try {
            InputStream is = new FileInputStream(file);
            InputStreamReader isr = new InputStreamReader(is,
                "UTF-8");
            
            // Progress is the share of bytes already taken from the file stream. For example,
            // total 50,000,000 with 20,000,000 still available gives 0.6, shown as 60.
            double total = file.length();
            double left = 0;
            double p = 0.0f;
            int count = 0;
            
            JsonReader reader = new JsonReader(isr);
            // Lenient mode lets the reader accept more than one top-level value, so the outer loop
            // can read several arrays in a row.
            reader.setLenient(true);
            JsonToken token = null;
            // The outer loop stops at the first top-level value that is not an array. The label
            // `l1` lets a cancel leave both loops at once.
            l1: while(reader.hasNext()) {
                token = reader.peek();
                if(token.equals(JsonToken.BEGIN_ARRAY) == false) {
                    break;
                }
                reader.beginArray();
                // Each pass reads one array element. Objects continue the loop, while an end of
                // array or any other token ends this array and returns to the outer loop.
                while(true)
                {
                    token = reader.peek();
                    if(token.equals(JsonToken.END_ARRAY) == true) {
                        reader.endArray();
                    }else if(token.equals(JsonToken.BEGIN_OBJECT) == true) {
                        // After each object, the cancel flag is checked. If cancelled, the
                        // connection is rolled back and control falls to the cancel check below,
                        // which records the message and sets `rc` to -1.
                        handleRow(pstmt, columnList, reader);
                        recordNum++;
    
                        count++;
                        // The progress bar is updated once every 10,000 rows, which keeps the
                        // `available()` calls and repaints infrequent.
                        if(count == 10000)
                        {
                            count = 0;
                            // A value of `Integer.MAX_VALUE` from `available()` gives no usable
                            // remaining size, so the bar is set to 0 instead.
                            left = is.available();
                            if(left == Integer.MAX_VALUE)
                            {
                                progressDialog.setProgressBarValue(0);
                            }else
                            {
                                p = (total - left)/total;
                                progressDialog.setProgressBarValue((int)(p*100));
                            }
                        }
    
                        if(progressDialog.isUserCanceled() == true) {
                            pstmt.getConnection().rollback();
                        }else
                        {
                            continue;
                        }
                    }
                    
                    if(progressDialog.isUserCanceled() == true) {
                        infoMsg.append(res.getString("Process_is_canceled")+" ");
                        rc = -1;
                        break l1;
                    }
                    // Reached after an end of array or a token that is neither an object nor an
                    // end of array. Either way, parsing returns to the outer loop.
                    break;
                }
            }
        }catch(Exception e) {
            // A parse, I/O or SQL error ends the load. Its message and the localized load error go
            // into `infoMsg`, and `rc` becomes -1.
            e.printStackTrace();
            
            infoMsg.append(e.getMessage()+"\n");
            infoMsg.append(textRes.getString("Json_load_error"));
            rc = -1;
        }

        // Hidden on the event thread, so never before loadJson has shown it.
        SwingUtilities.invokeLater(() -> progressDialog.setVisible(false));

        // Elapsed nanoseconds divided by 1,000,000 then 1,000 give whole seconds, truncated. For
        // example, 2,500,000,000 ns gives 2.
        long lEndTime = System.nanoTime();
        long output = lEndTime - lStartTime;
        if(infoMsg.length() > 0) {
            infoMsg.append("\n");
        }
        // The localized template is filled with the record count and the seconds. The result is
        // appended even after an error or a cancel.
        String importedRecords = res.getString("Json_process_keyword");
        importedRecords = GuiUt.mapStringForProperty(importedRecords,
            new String[] { Integer.toString(recordNum),
          Integer.toString((int)(output / 1000000L / 1000L)) });
        infoMsg.append(importedRecords).append("\n");
    }

    /**
     * Text shown to the user after a failed or cancelled load. It is written by `process`,
     * possibly on the worker thread, and read after the worker is joined.
     */
    StringBuffer infoMsg = null;
    /**
     * Load status: 0 means success, -1 means cancelled or failed. It is reset by `loadJson0` and
     * `loadJson`.
     */
    int rc = 0;
        
    
    /**
     * Created once per page, so every load reuses the same dialog and its cancel state.
     */
    final ProgressDialog progressDialog = new ProgressDialog(DataTransferFrame.frame,
    "Importing...");
    
    
    /**
     * Worker thread that runs `process` with the statement, column list and file it was given.
     */
    class MyProcess extends Thread {
            
        PreparedStatement pstmt = null;
        ArrayList<String> columnList = null;
        File file = null;
        
        MyProcess(PreparedStatement pstmt, ArrayList<String> columnList, File file) {
            this.pstmt = pstmt;
            this.columnList = columnList;
            this.file = file;
        }
        
        public void run() {
            process(pstmt, columnList, file);
        }
    }

    /**
     * Runs the load on the caller's thread for small files. It resets the shared status first and
     * returns the collected message text.
     */
    private String loadJson0(PreparedStatement pstmt, ArrayList<String> columnList, File file) throws Exception {
        infoMsg = new StringBuffer();
        rc = 0;
        
        process(pstmt, columnList, file);
        
        return infoMsg.toString();
    }

    /**
     * Starts the import on a worker thread and then shows the progress dialog until the worker
     * hides it. The worker is joined, so the returned text is its whole infoMsg.
     */
    private String loadJson(PreparedStatement pstmt, ArrayList<String> columnList, File file) throws Exception {
        infoMsg = new StringBuffer();
        rc = 0;
        
        Thread worker = new MyProcess(pstmt, columnList, file);
        worker.start();

        progressDialog.setProgressBarValue(0);
        progressDialog.setVisible(true);
        worker.join();

        return infoMsg.toString();
    }
    
    /**
     * Reads one JSON object and inserts it as one row. Each member whose name is in `columnLists`
     * fills the parameter at the name's list position plus 1, and other members are skipped.
     */
    private void handleRow(PreparedStatement pstmt, ArrayList<String> columnLists, JsonReader reader) throws Exception
    {
        reader.beginObject();
        
        JsonToken token = null;
        String name = null;
        int index = 0;
        String s = null;
        // Every parameter starts as "null", so columns missing from the object, or present as JSON
        // null, are bound as SQL NULL of type CHAR.
        boolean[] isNull = new boolean[columnLists.size()];
        for(int i=0; i<isNull.length; i++) {
            isNull[i] = true;
        }
        while(reader.hasNext()) {
            token = reader.peek();
            if(token.equals(JsonToken.NAME) == true){
                name = reader.nextName();
                
                // `indexOf` matches names exactly and returns the first position. If a name
                // repeats in the object, its later value overwrites the earlier one.
                if((index = columnLists.indexOf(name))<0) {
                    reader.skipValue();
                    continue;
                }
                if(reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                    continue;
                }
                // Gson's `nextString` returns numbers as their text. Booleans, arrays and nested
                // objects make it throw, which `process` catches and reports.
                s = reader.nextString();
                pstmt.setString(index+1, s);
                isNull[index] = false;
            }
        }

        for(int i=0; i<isNull.length; i++) {
            if(isNull[i] == true) {
                pstmt.setNull(i+1, Types.CHAR);
            }
        }
        // The row is executed before the closing brace is consumed. A failing insert therefore
        // leaves the reader inside the object.
        pstmt.executeUpdate();

        reader.endObject();
    }


    /**
     * Cancel closes the whole wizard without running any SQL.
     */
    public void cancel_Button_actionPerformed(ActionEvent e) {
        imx.dispose();
    }

    public void back_Button_actionPerformed(ActionEvent e) {
        imx.Next(previous);
    }

    public String getTitle() {
        return title;
    }

    /**
     * Fills `tableCombo` with tables from the `SYSTABLE` catalog that the current user may write
     * to. The query depends on the authority level: all tables of type `TABLE`, owned tables plus
     * those with insert grants, or granted tables only.
     */
    private void assignTableName() {
        Statement stmt = null;
        ResultSet rs = null;
        try {
            stmt = imx.connection.getDbConnection().createStatement();
            String dbname = imx.dbName;

            DataTransferAuthority authority = new DefaultDataTransferAuthority(
                imx.connection);
            String query = null;
            // The user ID is embedded as a string literal, with each single quote doubled. For
            // example, O'Neil becomes O''Neil.
            if(authority.isAboveDba()) {
                // Only select tables with type "TABLE".
                query = "SELECT TABLE_OWNER, TABLE_NAME, TABLE_TYPE"
                    + " FROM SYSTABLE"
                    + " WHERE TABLE_TYPE = 'TABLE'" + " ORDER BY TABLE_OWNER, TABLE_NAME ";
            }
            else if(authority.isResource()) {
                // Tables owned by the current user or with insert privilege
                query = "SELECT TABLE_OWNER, TABLE_NAME, TABLE_TYPE"
                    + " FROM SYSTABLE"
                    + " WHERE TABLE_OWNER='"
                    + String.valueOf(imx.userID).replace("'", "''")
                    + "'"
                    + " OR EXISTS(SELECT TABLE_NAME FROM SYSAUTHTABLE "
                    + "WHERE  TABLE_OWNER=SYSTABLE.TABLE_OWNER AND TABLE_NAME=SYSTABLE.TABLE_NAME "
                    + "AND (INS_ALL<>0 OR INS<>0))"
                    + "ORDER BY TABLE_OWNER, TABLE_NAME";
            }
            else if(authority.isConnect()) {
                query = "SELECT TABLE_OWNER, TABLE_NAME, TABLE_TYPE FROM SYSTABLE WHERE "
                    + "EXISTS(SELECT TABLE_NAME FROM SYSAUTHTABLE "
                    + "WHERE TABLE_OWNER=SYSTABLE.TABLE_OWNER AND TABLE_NAME=SYSTABLE.TABLE_NAME "
                    + "AND (INS_ALL<>0 OR INS<>0))" + "ORDER BY TABLE_OWNER, TABLE_NAME";
            }

            // Column 3 (table type) is read but not stored. Each row becomes a `TableInfoObject`
            // built from owner, name and the connection's user name.
            rs = stmt.executeQuery(query);
            Vector v = new Vector();
            TableInfoObject tio = null;
            while(rs.next()) {
                String owner = rs.getString(1).trim();
                String table = rs.getString(2).trim();
                String type = rs.getString(3).trim();

                tio = new TableInfoObject(owner, table, false, false, imx.connection
                    .getUserName());
                v.add(tio);
                tio = null;
            }

            // The empty string at index 0 is the "new table" choice. Code elsewhere treats index 0
            // or below as a typed table name.
            v.insertElementAt("", 0);
            ComboBoxModel cbm = new DefaultComboBoxModel(v);
            tableCombo.setModel(cbm);
            tableCombo.setSelectedIndex(0);

            DbaObject.close(rs);
            DbaObject.close(stmt);
            initResult = true;
        }
        catch(SQLException sqle) {
            // A query error marks the page as failed and shows the error.
            initResult = false;
            GuiUt.showSQLException(imx, null, sqle);
            DbaObject.close(rs);
            DbaObject.close(stmt);
        }
    }

    /**
     * Returns the chosen table's columns in `COLUMN_ORDER`, preceded by a blank char(10) item at
     * index 0 meaning "no destination". On an SQL error, only the items read so far are returned,
     * without the blank item.
     */
    private Vector getColumnName() {
        Statement stmt = null;
        ResultSet rs = null;
        Vector v = new Vector();
        try {
            // The combo's current item must be a `TableInfoObject` here. Callers reach this only
            // when the selected index is above 0.
            TableInfoObject tio = (TableInfoObject)tableCombo.getSelectedItem();
            String tb_owner = tio.getOwner();
            String tb_name = tio.getName();
            stmt = imx.connection.getDbConnection().createStatement();
            // Owner and name are placed in string literals with single quotes doubled, as in
            // `assignTableName`.
            StringBuilder sb = new StringBuilder(
                "select COLUMN_NAME, TYPE_NAME, PRECISION, SCALE, "
                    + "LENGTH, RESERVE5 from SYSTEM.SYSCOLUMN where "
                    + "TABLE_NAME = '").append(String.valueOf(tb_name).replace("'", "''")).append("' ")
                .append("and TABLE_OWNER = '").append(String.valueOf(tb_owner).replace("'", "''")).append(
                    "' order by COLUMN_ORDER");

            rs = stmt.executeQuery(sb.toString());
            String colname = "";
            String type = "";
            ColumnInfoObject cio = null;
            int reserve5 = 0;
            boolean isDBTDE = imx.connection.isTDE();
            boolean isEncrypted = false;
            while(rs.next()) {
                colname = rs.getString(1).trim();
                type = rs.getString(2).trim();
                int precision = rs.getInt(3);
                int scale = rs.getInt(4);
                int length = rs.getInt(5);
                reserve5 = rs.getInt(6);
                // encrypted columns are only listed for a TDE database
                if(!isDBTDE && (reserve5 & 8) != 0) {
                    continue;
                }
                // Bit value 8 of `RESERVE5` marks a column as encrypted, per the comment above. It
                // is copied into the column info.
                isEncrypted = (reserve5 & 8) != 0;
                // For decimal, nchar and nvarchar, the catalog `PRECISION` is used as the size.
                // Every other type uses `LENGTH`.
                if(type.equalsIgnoreCase("decimal") || type.equalsIgnoreCase("nchar")
                    || type.equalsIgnoreCase("nvarchar")) {
                    cio = new ColumnInfoObject(colname, type, precision, scale, true, false,
                        isEncrypted);
                }
                else {
                    cio = new ColumnInfoObject(colname, type, length, scale, true, false,
                        isEncrypted);
                }
                v.add(cio);
                cio = null;
            }

            cio = new ColumnInfoObject("", "char", 10, 0, true, true);
            v.insertElementAt(cio, 0);
            rs.close();
            stmt.close();
        }
        catch(SQLException qce) {
            GuiUt.showSQLException(imx, null, qce);
            DbaObject.close(rs);
            DbaObject.close(stmt);
        }
        return v;
    }

    /**
     * Resets `destinationCombo` to only the blank "no destination" item, as used when the target
     * is a new table.
     */
    void assignDestinationColumn() {
        Vector v = new Vector();
        ColumnInfoObject cio = new ColumnInfoObject("", "char", 10, 0, true, true);

        // add the null item to destination column combo
        v.add(cio);
        ComboBoxModel cbm = new DefaultComboBoxModel(v);
        destinationCombo.setModel(cbm);
        destinationCombo.setSelectedIndex(0);
    }

    /**
     * Reacts to any choice or entry in `tableCombo`. A typed name that matches a listed table is
     * turned into that selection first, so it is treated as existing.
     */
    public void tableCombo_actionPerformed(ActionEvent e) {
        isExistTableName(tableCombo);
        int index = tableCombo.getSelectedIndex();
        // Only the "new table" entry stays editable, so a picked table cannot be renamed in the
        // combo.
        if(tableCombo.getSelectedIndex() <= 0) {
            tableCombo.setEditable(true);
        }
        else {
            tableCombo.setEditable(false);
            tableCombo.setSelectedIndex(index);
        }
        // Same index as last time: only the mode buttons are reset. A new table allows create
        // only. An existing one defaults to append and allows delete and replace.
        if(previousSelectedItemCount == tableCombo.getSelectedIndex()) {
            previousSelectedItemCount = tableCombo.getSelectedIndex();
            if(previousSelectedItemCount <= 0) {
                next_Button.setEnabled(false);
                create_RadioButton.setSelected(true);
                create_RadioButton.setEnabled(true);
                delete_RadioButton.setEnabled(false);
                append_RadioButton.setEnabled(false);
                replace_RadioButton.setEnabled(false);
                setDestinationComboEditable(null);
            }
            else {
                append_RadioButton.setSelected(true);
                append_RadioButton.setEnabled(true);
                create_RadioButton.setEnabled(false);
                delete_RadioButton.setEnabled(true);
                replace_RadioButton.setEnabled(true);
                setDestinationComboEditable(null);
            }

        }
        else {
            // The in-progress cell edit is committed before the destination combo is rebuilt. This
            // keeps an edit from being written into the wrong item list.
            if(tableCombo.getSelectedIndex() <= 0) {
                tableSchema_Table.editingStopped(null);

                destinationCombo.removeAllItems();
                assignDestinationColumn();
                create_RadioButton.setSelected(true);
                create_RadioButton.setEnabled(true);
                delete_RadioButton.setEnabled(false);
                append_RadioButton.setEnabled(false);
                replace_RadioButton.setEnabled(false);

                // With a blank name, each row's destination becomes its own source column. Type,
                // size and scale are copied from the source, as with an existing table.
                if(tableCombo.getSelectedItem().toString().trim().length() == 0) {
                    ColumnInfoObject cio = null;
                    String type = "";
                    String precision = "";
                    String scale = "";
                    for(int i = 0; i < tableSchema_Table.getRowCount(); i++) {
                        cio = (ColumnInfoObject)tableSchema_Table.getValueAt(i,
                            0);
                        tableSchema_Table.setValueAt(cio, i, 1);
                        type = cio.dataType.toLowerCase().trim();
                        precision = new Integer(cio.precision).toString();
                        scale = new Integer(cio.scale).toString();
                        // Types with no length get empty size and scale cells, so `createTable`
                        // adds no "(n)". Scale is kept only for decimal. For example, decimal with
                        // precision 10 and scale 2 gives "10" and "2", while char 20 gives "20"
                        // and "".
                        if(type.equals("smallint") || type.equals("integer")
                            || type.equals("bigint") || type.equals("real")
                            || type.equals("double") || type.equals("date")
                            || type.equals("time") || type.equals("oid")
                            || type.equals("timestamp") || type.equals("file")
                            || type.equals("long varbinary") || type.equals("long varchar")
                            || type.equals("serial") || type.equals("bigserial")
                            || type.equals("nclob") || type.equals("clob")
                            || type.equals("blob")) {
                            precision = "";
                            scale = "";
                        }
                        if(!type.equals("decimal"))
                            scale = "";
                        tableSchema_Table.setValueAt(cio, i, 1);
                        tableSchema_Table.setValueAt(type, i, 2);
                        tableSchema_Table.setValueAt(precision, i, 3);
                        tableSchema_Table.setValueAt(scale, i, 4);
                    }
                    tableSchema_Table.editingStopped(null);
                    next_Button.setEnabled(false);
                    setDestinationComboEditable(null);
                }

            }
            else {
                // Existing table: append becomes the default mode, and the table's columns become
                // the destination choices.
                next_Button.setEnabled(true);
                append_RadioButton.setEnabled(true);
                append_RadioButton.setSelected(true);
                create_RadioButton.setEnabled(false);
                delete_RadioButton.setEnabled(true);
                replace_RadioButton.setEnabled(true);
                Vector v = getColumnName();
                ComboBoxModel cbm = new DefaultComboBoxModel(v);
                destinationCombo.setModel(cbm);

                ColumnInfoObject cio = null;
                String type = "";
                String precision = "";
                String scale = "";
                for(int i = 0; i < tableSchema_Table.getRowCount(); i++) {
                    // Rows are mapped to table columns by position, skipping the blank item at 0.
                    // For example, with 2 table columns and 3 rows: row 0 gets column 1, row 1
                    // gets column 2, and row 2 gets the blank item.
                    if(i >= (destinationCombo.getItemCount() - 1)) {
                        cio = (ColumnInfoObject)destinationCombo.getItemAt(0);
                    }
                    else {
                        cio = (ColumnInfoObject)destinationCombo.getItemAt(i + 1);
                    }
                    // The type shown comes from the column info's own data type name and is then
                    // trimmed of size and scale by the same rule as above.
                    type = cio.getDBMakerDataType();
                    precision = new Integer(cio.precision).toString();
                    scale = new Integer(cio.scale).toString();
                    if(type.equals("smallint") || type.equals("integer")
                        || type.equals("bigint") || type.equals("real")
                        || type.equals("double") || type.equals("date") || type.equals("time")
                        || type.equals("oid") || type.equals("timestamp")
                        || type.equals("file") || type.equals("long varbinary")
                        || type.equals("long varchar") || type.equals("serial")
                        || type.equals("bigserial") || type.equals("nclob") || type.equals("clob")
                        || type.equals("blob")) {
                        precision = "";
                        scale = "";
                    }
                    if(!type.equals("decimal"))
                        scale = "";
                    tableSchema_Table.setValueAt(cio, i, 1);
                    tableSchema_Table.setValueAt(type, i, 2);
                    tableSchema_Table.setValueAt(precision, i, 3);
                    tableSchema_Table.setValueAt(scale, i, 4);
                }
                tableSchema_Table.editingStopped(null);
                setDestinationComboEditable(null);
            }
            // The index is recorded only on this path, so the next event with the same index takes
            // the light branch above.
            previousSelectedItemCount = tableCombo.getSelectedIndex();
        }
        // Re-applies schema editability and Execute state for whichever mode is now selected.
        setDestinationComboEditable(null);
        tableSchema_Table.revalidate();
        tableSchema_Table.repaint();
    }

    /**
     * Looks for a typed name among all items, ignoring case. If found, it selects that index so
     * the name is handled as an existing table.
     */
    private void isExistTableName(JComboBox comboBox) {
        if(comboBox.getSelectedIndex() <= 0 && comboBox.getSelectedItem() != null
            && comboBox.getSelectedItem().toString().trim().length() > 0) {
            String inputTableName = comboBox.getSelectedItem().toString().trim();
            for(int i = 0; i < comboBox.getItemCount(); i++) {
                if(inputTableName.equalsIgnoreCase(comboBox.getItemAt(i).toString()
                    .trim())) {
                    comboBox.setSelectedIndex(i);
                    break;
                }
            }
        }
    }

    private void setColSource(TableColumn colSource) {
        colSource.setCellEditor(new DefaultCellEditor(sourceCombo));
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setToolTipText(res.getString("Click_for_combo"));
        colSource.setCellRenderer(renderer);
    }

    /**
     * The destination editor uses `destinationCombo`, so the grid offers whatever items
     * `tableCombo_actionPerformed` last loaded into it.
     */
    private void setColDestination(TableColumn colDest) {
        colDest.setCellEditor(new ComboBoxCellEditor(destinationCombo, true, imx.connection
            .getUserName()));
        colDest.setCellRenderer(new DefaultTableCellRenderer());
    }

    /**
     * A fresh `SchemaTypes` combo from the dialog provides the type choices. The tooltip tells the
     * user to click for the list.
     */
    private void setColType(TableColumn colType) {
        SteppedComboBox comboBox = new SchemaTypes(imx);
        colType.setCellEditor(new DefaultCellEditor(comboBox));
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setToolTipText(res.getString("Click_for_combo"));
        colType.setCellRenderer(renderer);
    }

    /**
     * Execute is enabled only while the editor text is non-empty. Enter with a non-empty name
     * starts the import directly.
     */
    void tableCombo_keyReleased(KeyEvent e) {
        String s = tableCombo.getEditor().getItem().toString();
        next_Button.setEnabled(s.length() > 0);
        if(s.length() > 0) {
            tableCombo.getEditor().setItem(s);
            if(e.getKeyCode() == KeyEvent.VK_ENTER) {
                next_Button_actionPerformed(null);
            }
        }
    }

    /**
     * Grid column 3 (size) is edited with an `IntegerField` and stored as a string.
     */
    private void setUpSchemaSizeEditor() {
        tableSchema_Table.setUpIntegerEditorStr(3, new IntegerField(4, true, true));
    }

    /**
     * Grid column 4 (scale) is edited with a `SmallintField` and stored as a string.
     */
    private void setUpSchemaScaleEditor() {
        tableSchema_Table.setUpShortEditorStr(4, new SmallintField(true));
    }

    /**
     * Wraps a name in double quotes and doubles any quote inside it. For example, a"b becomes
     * "a""b".
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * Builds CREATE TABLE from the schema grid. Index -1 means the name was typed. Otherwise the
     * selected table's owner and name are used. Example: "create table \"t\" (\"id\"
     * integer not null ,\"nm\" char(10))".
     */
    String createTable() {

        // `sign` is false only for the first row, so that row is written without a leading
        // separator. Later rows are prefixed with " ,".
        boolean sign = false;
        String createStr = "";
        // Index 0 or above takes the selected item as a `TableInfoObject` and writes the name
        // qualified by its owner.
        if(tableCombo.getSelectedIndex() == -1) {
            createStr = "create table \"" + tableCombo.getSelectedItem().toString().trim()
                + "\" (";
        }
        else {
            TableInfoObject tio = (TableInfoObject)tableCombo.getSelectedItem();
            createStr = "create table \"" + tio.getOwner() + "\".\"" + tio.getName() + "\" (";
        }
        int rowCount = tableSchema_Table.getRowCount();
        String tmpStr = "";
        String myStr = "";
        // Both branches read the same cells and build one column definition. They differ only in
        // how that definition is joined to the statement.
        for(int i = 0; i < rowCount; i++) {
            if(!sign) {

                sign = true;
                String cName = transferCols.getValueAt(i, 1).toString().trim();
                String type = transferCols.getValueAt(i, 2).toString().trim();
                String size = transferCols.getValueAt(i, 3).toString().trim();
                String scale = transferCols.getValueAt(i, 4).toString().trim();
                String nullable = transferCols.getValueAt(i, 5).toString().trim();
                tmpStr = "";

                // A blank destination name falls back to the source column name in grid column 0.
                if(cName.length() == 0)
                    cName = transferCols.getValueAt(i, 0).toString().trim();

                myStr += quoteIdentifier(cName);

                // Size and scale become "(size)" or "(size,scale)". Scale is used only when a size
                // is present, so "10" and "2" give "(10,2)".
                if(!size.equalsIgnoreCase("")) {
                    tmpStr += "(" + size;
                    if(scale.equalsIgnoreCase("")) {
                        tmpStr += ")";
                    }
                    else {
                        tmpStr += "," + scale + ")";
                    }
                }
                // Multi-word types are quoted, except long varchar and long varbinary, which are
                // written bare. Single-word types are always bare.
                if(type.indexOf(" ") >= 0) {
                    if(type.equalsIgnoreCase("long varchar")
                        || type.equalsIgnoreCase("long varbinary")
                        || type.equalsIgnoreCase("nclob")
                        || type.equalsIgnoreCase("clob")
                        || type.equalsIgnoreCase("blob"))
                        myStr += " " + type + tmpStr;
                    else
                        myStr += " " + "\"" + type + "\"" + tmpStr;
                }
                else {
                    myStr += " " + type + tmpStr;
                }
                // "not null" is added when the nullable cell reads false. Serial and bigserial
                // columns never get it.
                if(nullable.equalsIgnoreCase("false") && !type.equalsIgnoreCase("serial")
                    && !type.equalsIgnoreCase("bigserial"))
                    myStr += " not null";
                createStr += myStr;
            }
            else {
                myStr = "";
                String cName = transferCols.getValueAt(i, 1).toString().trim();
                String type = transferCols.getValueAt(i, 2).toString().trim();
                String size = transferCols.getValueAt(i, 3).toString().trim();
                String scale = transferCols.getValueAt(i, 4).toString().trim();
                String nullable = transferCols.getValueAt(i, 5).toString().trim();
                tmpStr = "";
                if(cName.length() == 0)
                    cName = transferCols.getValueAt(i, 0).toString().trim();

                myStr += quoteIdentifier(cName);
                if(!size.equalsIgnoreCase("")) {
                    tmpStr += "(" + size;
                    if(scale.equalsIgnoreCase("")) {
                        tmpStr += ")";
                    }
                    else {
                        tmpStr += "," + scale + ")";
                    }
                }
                if(type.indexOf(" ") >= 0) {
                    if(type.equalsIgnoreCase("long varchar")
                        || type.equalsIgnoreCase("long varbinary")
                        || type.equalsIgnoreCase("nclob")
                        || type.equalsIgnoreCase("clob")
                        || type.equalsIgnoreCase("blob"))
                        myStr += " " + type + tmpStr;
                    else
                        myStr += " " + "\"" + type + "\"" + tmpStr;
                }
                else {
                    myStr += " " + type + tmpStr;
                }

                if(nullable.equalsIgnoreCase("false") && !type.equalsIgnoreCase("serial")
                    && !type.equalsIgnoreCase("bigserial"))
                    myStr += " not null";

                createStr += " ," + myStr;
            }
        }
        // Closes the column list. With no rows, the result is just the table name followed by
        // "()".
        createStr += ")";

        return createStr;
    }

    /**
     * Returns whether any row has a destination name. Delete and append need one to enable
     * Execute, while create and replace always enable it.
     */
    public boolean setNextButton() {
        int rowCount = tableSchema_Table.getRowCount();

        boolean b = false;
        for(int i = 0; i < rowCount; i++) {
            if(tableSchema_Table.getValueAt(i, 1).toString().trim().length() != 0) {
                b = true;
                break;
            }
            else {
                b = false;
            }
        }
        if(delete_RadioButton.isSelected() || append_RadioButton.isSelected()) {
            if(b) {
                next_Button.setEnabled(true);
            }
            else {
                next_Button.setEnabled(false);
            }
        }
        else {
            next_Button.setEnabled(true);
        }
        return b;
    }

    /**
     * Probes the catalog with a query on `SYSTEM.SYSTABLE`. Error code 1102 is the only failure it
     * reports and returns false for. Any other SQL error still counts as success.
     */
    public boolean initResult() {
        Statement stmt = null;
        try {
            stmt = imx.connection.getDbConnection().createStatement();
            String s = "select * from SYSTEM.SYSTABLE";

            stmt.execute(s);
            initResult = true;
            return true;
        }
        catch(SQLException sqle) {
            if(sqle.getErrorCode() == 1102) {
                GuiUt.showSQLException(imx, null, sqle);
                initResult = false;
                return false;
            }
            else {
                initResult = true;
                return true;
            }
        }
    }

    /**
     * Sets schema editability from the mode buttons as `setDestinationComboEditable` does. It
     * leaves the destination combo and the Execute button unchanged.
     */
    public void set_TableTransferCols_Editable(ActionEvent e) {
        if(create_RadioButton.isSelected() || replace_RadioButton.isSelected()) {
            transferCols.isSchemaEditable = true;
        }
        else {
            transferCols.isSchemaEditable = false;
        }
    }
}
