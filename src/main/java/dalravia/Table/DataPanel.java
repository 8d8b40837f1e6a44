/*
 * Shows one database table's rows a page at a time in a Swing table and lets the user edit, delete
 * and filter them. initPanel builds the buttons and table, initRetrieveMethods decides how each
 * column is read, and getTableData copies up to data_offset rows from the scrollable cursor in rs
 * into dataModel. The paging handlers move rs and track the shown range in data_start, data_end
 * and hasNext before calling getTableData again. Modify turns autocommit off, Confirm commits and
 * Cancel rolls back, then reopens the cursor on the same page.
 */
package dalravia.Table;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.syscom.dm.dba.sca.ComponentPrivilege;
import com.syscom.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.tableCell.BlobCellObject;
import dalravia.tableCell.BlobEditor;
import dalravia.tableCell.BlobEditorButton;
import dalravia.tableCell.BlobEditorButtonInterface;
import dalravia.tableCell.BlobEditorNoJAIButton;
import dalravia.tableCell.OidEditor;
import dalravia.tableCell.OidRenderer;
import dalravia.tableModel.DalraViaAbstractTableModel;
import dalravia.tableModel.DbaTableModel;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.DbaTable;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.TableColumnSelectionListener;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.DecimalField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * DataPanel is used to access table's raw data.
 */
public class DataPanel
    extends DbaPanel implements
    ComponentPrivilege {

    /**
     * The button initializers below read labels from this frame-wide bundle, because field
     * initializers run before the constructor, which then replaces it with the table's own bundle.
     */
    private DBAResourceBundle res = DbFrame.frame.getResourceBundle();
    /**
     * dataModel holds the page's rows and edit state; absDataModel wraps it and is the model the
     * DbaTable displays, so column counts are read from it.
     */
    private DataTableModel dataModel = null;
    private DalraViaAbstractTableModel absDataModel = null;
    private DbaTable Table_Data = null;
    private JLabel infoLabel = new JLabel();
    private DbaTableModel schemaModel = null;

    private String table_owner = "";
    private String table_name = "";
    /**
     * data_start is the 1-based cursor position of the first shown row and data_end the position
     * of the last row read; both are 0 before any row is shown.
     */
    private int data_start = 0;
    private int data_end = 0;
    /**
     * True when rs already sits on a row that next() returned but getTableData has not yet
     * displayed, so the next read must not call next() again.
     */
    private boolean hasNext = false;
    /**
     * Filter text from the dialog, trimmed; empty means no filter. It may begin with WHERE or
     * ORDER, or be a bare condition.
     */
    private String where_text = "";
    /**
     * Page size: the most rows getTableData shows at once.
     */
    private int data_offset = DbFrame.frame.px.getNumRecord();
    /**
     * Scroll-sensitive, updatable statement and its cursor; both are null until initResultSet runs
     * and again after Cancel, Filter, clean or a read error.
     */
    private Statement stmt = null;
    private ResultSet rs = null;
    private TableInfo tableInfo = null;

    /**
     * previous_row is the row whose new data is inserted before the selection may leave it during
     * editing; current_row filters out repeated selection events for the same row.
     */
    private int previous_row = -1;
    private int current_row = -1;

    /**
     * How a column is fetched: CLOB and BLOB columns select only their length, OBJECT reads
     * getObject and right-trims it, STRING reads getString.
     */
    enum MethodTypes {
        CLOB, BLOB, STRING, OBJECT
    };

    /**
     * Indexed by table column; index 0 is the OID column. Both arrays are filled by
     * initRetrieveMethods.
     */
    private MethodTypes[] retriveMethods = null;
    private String[] types = null;

    /**
     * Each button calls the public method named in its ReflectionAction, so renaming a handler
     * breaks its button.
     */
    private DbaButton Data_Down_Button = new DbaButton(new Dimension(100,
        24), res.getString("Page_Down"), 'W',
        DBAImageResource.getResource(getClass(),
        "/jdbaimages/pagedown.gif"),
        new ReflectionAction(this, "Data_Down_Button_actionPerformed"));

    private DbaButton Data_Up_Button = new DbaButton(new Dimension(100,
        24), res.getString("Page_Up"), 'U',
        DBAImageResource.getResource(getClass(),
        "/jdbaimages/pageup.gif"),
        new ReflectionAction(this, "Data_Up_Button_actionPerformed"));

    private DbaButton Confirm_Button = new DbaButton(new Dimension(100,
        24), res.getString("Confirm"), 'N',
        DBAImageResource.getResource(getClass(),
        "/jdbaimages/confirm.gif"),
        new ReflectionAction(this, "Confirm_Button_actionPerformed"));

    private DbaButton Cancel_Button = new DbaButton(new Dimension(100,
        24), res.getString("Cancel"), 'C',
        DBAImageResource.getResource(getClass(),
        "/jdbaimages/cancel.gif"),
        new ReflectionAction(this, "Cancel_Button_actionPerformed"));

    private DbaButton Modify_Button = new DbaButton(new Dimension(100,
        24), res.getString("Start_Modify"), 'M',
        DBAImageResource.getResource(getClass(),
        "/jdbaimages/start_modify.gif"),
        new ReflectionAction(this, "Modify_Button_actionPerformed"));

    private DbaButton Delete_Button = new DbaButton(new Dimension(100,
        24), res.getString("Delete"), 'E',
        DBAImageResource.getResource(getClass(),
        "/jdbaimages/delete.gif"),
        new ReflectionAction(this, "Delete_Button_actionPerformed"));

    private DbaButton Filter_Button = new DbaButton(new Dimension(100,
        24), res.getString("Filter"), 'F',
        DBAImageResource.getResource(getClass(),
        "/jdbaimages/filter.gif"),
        new ReflectionAction(this, "Filter_Button_actionPerformed"));

    private DbaButton Data_First_Button = new DbaButton(new Dimension(100,
        24), res.getString("First"), 'F',
        DBAImageResource.getResource(getClass(),
        "/jdbaimages/datafirst.gif"),
        new ReflectionAction(this, "Data_First_Button_actionPerformed"));

    private DbaButton Data_Last_Button = new DbaButton(new Dimension(100,
        24), res.getString("Last"), 'L',
        DBAImageResource.getResource(getClass(),
        "/jdbaimages/datalast.gif"),
        new ReflectionAction(this, "Data_Last_Button_actionPerformed"));

    /**
     * Saved enabled states of Up, Down, First and Last, in that order, the same order
     * setButtonStatus uses; setEditable stores them on entering edit mode and restores them on
     * leaving it.
     */
    private boolean[] button_status = {
        false, true, false, true};

    private DatabaseConnection _conn; /* connection to use for this panel */

    /**
     * creates a new DataPanel.
     */
    public DataPanel(String helpid, TableInfo tableInfo) {
        // Copies owner, name, bundle and connection from tableInfo; no UI is built and no data is
        // read until initPanel.
        super(DbFrame.helpres, helpid);
        this.tableInfo = tableInfo;
        table_owner = tableInfo.table_owner;
        table_name = tableInfo.table_name;
        res = tableInfo.res;
        _conn = tableInfo._conn;

    }

    /**
     * Needs absDataModel, schemaModel and dataModel, so it runs in initPanel after they exist, and
     * before getTableData, whose initResultSet indexes retriveMethods by column.
     */
    private void initRetrieveMethods() {
        int count = absDataModel.getColumnCount();
        retriveMethods = new MethodTypes[count];
        types = new String[count];
        // Table column 0 is the OID, so table column i matches schema row i - 1 in the loop below.
        types[0] = "oid";
        retriveMethods[0] = MethodTypes.STRING;
        for (int i = 1; i < count; i++) {
            types[i] = (String) schemaModel.getValueAt(i - 1,
                SchemaTableModel.TYPE);
            if (_conn.getSchemaType().isBlobType(types[i])) {
                // A domain whose type counts as a blob is replaced by the matching entry of
                // dataModel.types, and that name decides between CLOB and BLOB.
                if (_conn.getSchemaType().isDomainType(types[i])) {
                    types[i] = dataModel.types.elementAt(i - 1).toString();
                }
                // Only this test ignores case; the other type comparisons are exact, and any type
                // not listed falls through to STRING.
                if (types[i].equalsIgnoreCase("long varchar")
                    || types[i].equalsIgnoreCase("clob")) {
                    retriveMethods[i] = MethodTypes.CLOB;
                } else {
                    retriveMethods[i] = MethodTypes.BLOB;
                }
            } else if (types[i].equals("binary") || types[i].equals("oid")) {
                retriveMethods[i] = MethodTypes.STRING;
            } else if (types[i].equals("char") || types[i].equals("varchar")
                       || types[i].equals("nchar") || types[i].equals("nvarchar")
                       || types[i].equals("integer") || types[i].equals("smallint")
                       || types[i].equals("bigint")
                       ) {
                retriveMethods[i] = MethodTypes.OBJECT;
            } else {
                retriveMethods[i] = MethodTypes.STRING;
            }
        }
    }

    /**
     * Initialize this tab panel.
     */
    public void initPanel() {

        // The names are set before the early return, so they are applied on every call, even after
        // the panel is built.
        setName("TableDataPanel");
        Modify_Button.setName("ModifyButton");
        Confirm_Button.setName("ConfirmButton");
        Delete_Button.setName("DeleteButton");

        // A second call returns here once the components exist, so the table, listeners and cursor
        // are created only once.
        if (getComponentCount() > 0) {
            return;
        }
        schemaModel = tableInfo.schemaPanel.schemaTableModel;

        JPanel jPanel6 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel jPanel7 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel jPanel1 = new JPanel(new VerticalFlowLayout(FlowLayout.LEFT, 0, 0,
            true,
            true));
        JPanel jPanel2 = new JPanel(new BorderLayout());
        JPanel jPanel4 = new JPanel(new BorderLayout());
        JScrollPane jScrollPane9;

        infoLabel.setText("");

        jPanel1.add(jPanel6, null);
        jPanel6.setName("TableDataButtonPanel");
        jPanel6.add(Modify_Button, null);
        jPanel6.add(Confirm_Button, null);
        jPanel6.add(Cancel_Button, null);
        jPanel6.add(Delete_Button, null);
        jPanel1.add(jPanel7, null);
        jPanel7.add(Filter_Button, null);
        jPanel7.add(Data_Up_Button, null);
        jPanel7.add(Data_Down_Button, null);
        jPanel7.add(Data_First_Button, null);
        jPanel7.add(Data_Last_Button, null);
        jPanel1.add(jPanel2, null);
        jPanel2.add(infoLabel, BorderLayout.CENTER);

        // The data model needs the schema model for column definitions, and absDataModel wraps it;
        // both are told the table so that they can reach it.
        dataModel = new DataTableModel(_conn, schemaModel, table_owner, table_name);
        absDataModel = new DalraViaAbstractTableModel(dataModel);
        Table_Data = new DbaTable(absDataModel);

        Table_Data.setName("TableDataTable");
        dataModel.setTable(Table_Data);
        absDataModel.setTable(Table_Data, true);

        Table_Data.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        Table_Data.addColumnSelectionListener(new
                                              TableColumnSelectionListener() {
            public void columnSelectionChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    TableColumnSelectionChanged(e);
                }
            }
        });

        Table_Data.addRowSelectionListener(new
                                           ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                Component c = Table_Data.getEditorComponent();
                // adjusting events are only handled while a blob editor is active
                if (e != null && e.getValueIsAdjusting()
                    && !(c != null && c instanceof BlobEditorButton)) {
                    return;
                }

                TableRowSelectionChanged(e);
                setDeleteButton();
            }
        });

        // Editors come before setEditable, and the retrieve methods before getTableData, because
        // the first query is built from retriveMethods.
        setUpCellEditor(Table_Data);
        // setEditable(false) enables Modify_Button, so the setDeleteButton calls before the
        // authority exists only reach grant(false) and never authorise.
        setEditable(false);
        initRetrieveMethods();
        getTableData();
        absDataModel.addMouseListenerToHeaderInTable(Table_Data);

        // The authority calls back grantOnce and grant; authoriseOnce is called here for the
        // table.
        authority = DbaAuthorityFactory.create(this);
        authority.authoriseOnce(table_owner, table_name);

        jScrollPane9 = new JScrollPane(Table_Data);
        jScrollPane9.setPreferredSize(new Dimension(200, 200));
        jPanel4.add(jScrollPane9, BorderLayout.CENTER);

        // Column 0 holds the OID. A preferred width of 0 with resizing off keeps it in the model
        // but out of sight, and its own editor and renderer handle it.
        Table_Data.setAutoResizeMode(Table_Data.AUTO_RESIZE_OFF);
        TableColumnModel tcm = Table_Data.getColumnModel();
        TableColumn firstcolumn = tcm.getColumn(0);
        firstcolumn.setPreferredWidth(0);
        firstcolumn.setResizable(false);
        firstcolumn.setCellEditor(new OidEditor(Table_Data));
        firstcolumn.setCellRenderer(new OidRenderer());

        setLayout(new BorderLayout());
        this.add(jPanel4, BorderLayout.CENTER);
        this.add(jPanel1, BorderLayout.NORTH);

        Table_Data.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                Table_Data_mouseClicked(e);
            }
        });
    }

  /**
   * Fixed component code reported through ComponentPrivilege.
   */
  public int getComponentType() {
    return 701;
  }

  /**
   * Privilege callback that sets whether Modify_Button is enabled.
   */
  public void grantOnce(boolean enabled) {
    Modify_Button.setEnabled(enabled);
  }

  /**
   * Privilege callback that sets whether Delete_Button is enabled; setDeleteButton calls it with
   * false whenever deleting is not allowed.
   */
  public void grant(boolean enabled) {
    Delete_Button.setEnabled(enabled);
  }

    /**
     * Entering edit mode saves the four paging buttons into button_status and disables them so the
     * cursor cannot move while rows are pending; leaving edit mode restores them.
     */
    private void setEditable(boolean editable) {
        if (editable) {
            Modify_Button.setEnabled(false);
            Cancel_Button.setEnabled(true);
            Confirm_Button.setEnabled(true);
            Filter_Button.setEnabled(false);
            button_status[0] = Data_Up_Button.isEnabled();
            button_status[1] = Data_Down_Button.isEnabled();
            button_status[2] = Data_First_Button.isEnabled();
            button_status[3] = Data_Last_Button.isEnabled();
            Data_Up_Button.setEnabled(false);
            Data_Down_Button.setEnabled(false);
            Data_First_Button.setEnabled(false);
            Data_Last_Button.setEnabled(false);
        } else {
            Modify_Button.setEnabled(true);
            Cancel_Button.setEnabled(false);
            Confirm_Button.setEnabled(false);
            Filter_Button.setEnabled(true);
            setButtonStatus(button_status);
        }
        setDeleteButton();
    }

    /**
     * Delete is offered only in edit mode (Modify disabled) with a valid, non-empty row selection;
     * then authorise decides through grant.
     */
    private void setDeleteButton() {
        int row = Table_Data.getSelectedRow();
        int rowcount = Table_Data.getRowCount();
        if (Modify_Button.isEnabled()
            || Table_Data.getSelectionModel().isSelectionEmpty()
            || row < 0 || row >= rowcount) {
            grant(false);
            return;
        }
        authority.authorise(table_owner, table_name);
    }

    /**
     * <code>Data_First_Button_actionPerformed</code> method
     *
     * @param e an <code>ActionEvent</code> value
     */

    public void Data_First_Button_actionPerformed(ActionEvent e) {
        // Resets the range and puts rs on row 1, so data_start becomes 1, data_end stays 0, and
        // getTableData reads from row 1 without calling next().
        DbFrame.frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            data_end = 0;
            data_start = 0;
            hasNext = rs.first();
            if (hasNext) {
                data_start++;
            }

        } catch (SQLException e1) {
            e1.printStackTrace();
        }
        getTableData();
        DbFrame.frame.setCursor(Cursor.getDefaultCursor());

    }

    /**
     * <code>Data_Last_Button_actionPerformed</code> method
     *
     * @param e an <code>ActionEvent</code> value
     */

    public void Data_Last_Button_actionPerformed(ActionEvent e) {
        /*
         *  get the records number from the database,
         *  then move relatively to the last page
         */
        DbFrame.frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        int data_max = 0;

        Statement stmt0 = null;
        ResultSet rs0 = null;

        try {
            stmt0 = _conn.getDbConnection().createStatement();
            // Counts rows with the same filter. An ORDER-only filter is left off because ordering
            // cannot change the count.
            String query0 = "SELECT COUNT(*) FROM " + "\""+table_owner+"\"" + "." +
                            "\""+table_name+"\"" + " ";
            if (where_text.length() > 0) {
                String temp = where_text.toUpperCase();
                temp = temp.trim();
                if (temp.indexOf("WHERE") == 0) {
                    query0 += where_text;
                } else if (temp.indexOf("ORDER") == 0) {
                    // an ORDER BY clause does not change the count
                } else {
                    query0 += ("WHERE " + where_text);
                }
            }

            rs0 = stmt0.executeQuery(query0);
            if (rs0.next()) {
                data_max = rs0.getInt(1);
            }
            rs0.close();
            stmt0.close();
            rs0 = null;
            stmt0 = null;

            // Finds the first position of the last page. With 250 rows and a page size of 100, i =
            // 2 and j = 50, so data_start is 200; with 300 rows, j is 0, so i drops to 2 and the
            // last page is 201-300 rather than an empty page.
            int i = data_max / data_offset;
            int j = data_max % data_offset;

            if (j == 0 && i > 0)
                i--;
            // move relative to the current position
            data_start = i * data_offset;
            // After a full page, rs sits at data_end + 1. Moving by data_start - data_end leaves
            // it at the new page's first row: from rows 1-100, with the cursor on 101, a move of
            // 100 reaches row 201.
            int move = data_start - data_end;
            data_end = data_start;
            hasNext = rs.relative(move);
            if (hasNext) {
                data_start++;
            }
        } catch (SQLException e0) {
            // On a failed count the count statement is closed and getTableData still reloads from
            // the unchanged position.
            if (rs0 != null)
                DbaObject.close(rs0);
            if (stmt0 != null)
                DbaObject.close(stmt0);
        }

        getTableData();
        DbFrame.frame.setCursor(Cursor.getDefaultCursor());
    }

    /**
     * <code>Data_Down_Button_actionPerformed</code> method
     *
     * @param e an <code>ActionEvent</code> value
     */

    public void Data_Down_Button_actionPerformed(ActionEvent e) {
        DbFrame.frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        // rs already sits on the first row of the next page, so only data_start moves;
        // getTableData reads from there. With hasNext false the current page stays in place.
        if (hasNext) {
            data_start = data_end + 1;
        }
        getTableData();
        DbFrame.frame.setCursor(Cursor.getDefaultCursor());
    }

    /**
     * <code>Data_Up_Button_actionPerformed</code> method
     *
     * @param e an <code>ActionEvent</code> value
     */

    public void Data_Up_Button_actionPerformed(ActionEvent e) {
        DbFrame.frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        try {
            // Moves back over the rows shown plus one page. On rows 101-200, with the cursor on
            // 201, move is 100 + 100 = 200, so rs returns to row 1, data_start to 1 and data_end
            // to 0.
            int move = data_end - data_start + 1 + data_offset;
            data_start -= data_offset;
            data_end = data_start - 1;
            hasNext = rs.relative(-move);

        } catch (SQLException e1) {
            e1.printStackTrace();
        }

        getTableData();
        DbFrame.frame.setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Uses the JAI image button only when the JAI panel class can be loaded; otherwise the plain
     * blob button is used.
     */
    private void setUpBlobEditor(JTable table, int index) {
        BlobEditor editor;
        BlobEditorButtonInterface field;
        //javax.media.jai.widget.ScrollingImagePanel this class is from jai lib
        Class jaicls = null;
        try {
            jaicls = Class.forName("javax.media.jai.widget.ScrollingImagePanel");
        } catch (ClassNotFoundException cnfe) {
            System.out.println(cnfe.getMessage());
        }
        if (jaicls == null) {
          field = new BlobEditorNoJAIButton(_conn);
        } else {
          field = new BlobEditorButton(_conn);
        }
        editor = new BlobEditor(field, table, dataModel);
        TableColumn column = table.getColumnModel().getColumn(index);
        column.setCellEditor(editor);
    }

    /**
     * Chooses an editor for each data column from its schema type; column 0 is skipped, and types
     * not matched here keep the table's default editor.
     */
    private void setUpCellEditor(JTable table) {
        int col_count = dataModel.getColumnCount();
        String type = null;
        String precision = null;
        String scale = null;
        for (int i = 1; i < col_count; i++) {
            type = (String) schemaModel.getValueAt(i - 1, SchemaTableModel.TYPE);
            if (type.equals("integer") || type.equals("serial")) {
                Table_Data.setUpCharEditor(i);
            } else if (type.equals("bigint")) {
                Table_Data.setUpCharEditor(i);
            } else if (type.equals("bigserial")) {
                Table_Data.setUpCharEditor(i);
            }else if (type.equals("smallint")) {
                Table_Data.setUpCharEditor(i);
            } else if (type.equals("double")) {
                Table_Data.setUpDoubleEditor(i);
            } else if (type.equals("decimal")) {

                // Precision and scale come from the schema's SIZE and SCALE cells and go through
                // Integer.parseInt, so both must hold integer text for a decimal column.
                precision = (String) DataPanel.this.
                    schemaModel.getValueAt(i - 1, SchemaTableModel.SIZE);
                scale = (String) DataPanel.this.
                    schemaModel.getValueAt(i - 1, SchemaTableModel.SCALE);
                Table_Data.setUpDecimalEditorStr(i,
                    new DecimalField(Integer.
                                     parseInt(
                    precision),
                                     Integer.
                                     parseInt(
                    scale)));
            } else if (type.equals("real")) {
                Table_Data.setUpFloatEditor(i);
            } else if (type.equals("binary") || type.equals("oid")) {
                Table_Data.setUpBinaryEditor(i);
            } else if (type.equals("char") || type.equals("varchar")
                       || type.equals("nchar") || type.equals("nvarchar")) {
                Table_Data.setUpCharEditor(i);
            } else if (_conn.getSchemaType().isBlobType(type)) {
                setUpBlobEditor(table, i);
            }
        }
    }

    /**
     * Resets paging to the start, so each new cursor begins before the first row; callers
     * reposition it themselves afterwards if needed.
     */
    private ResultSet initResultSet() throws
        SQLException {

        data_end = 0;
        data_start = 0;
        hasNext = false;
        stmt = _conn.getDbConnection().
            createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
        //create a scrollable stmt here
        String query = "SELECT OID";
        int count = absDataModel.getColumnCount();
        String colName = null;
        for (int i = 1; i < count; i++) {
            colName = (String) schemaModel.
                getValueAt(i - 1, SchemaTableModel.NAME);
            switch (retriveMethods[i]) {
                case CLOB:
                case BLOB:
                    // Blob and clob columns fetch only bloblen, the value's length; getTableData
                    // stores it in a BlobCellObject instead of the content.
                    query += (", bloblen(" + GuiUt.getIDString(colName) + ")");
                    break;
                default:
                    query += (", " + GuiUt.getIDString(colName));
                    break;
            }
        }
        query += (" FROM " + "\""+table_owner+"\"" + "." +
                  "\""+table_name+"\"" + " ");

        if (where_text.length() > 0) {
            String temp = where_text.toUpperCase();
            temp = temp.trim();
            // A filter starting with WHERE or ORDER is appended as typed; anything else becomes a
            // WHERE condition.
            if (temp.indexOf("WHERE") == 0) {
                query += where_text;
            } else if (temp.indexOf("ORDER") == 0) {
                query += where_text;
            } else {
                query += ("WHERE " + where_text);
            }
        }
        PrimaryKeyVector primarykey = tableInfo.schemaPanel.primarykey;
        // The primary-key order is added only when the filter text holds no ORDER anywhere and the
        // key yields SQL, so the user's ordering takes precedence.
        if (where_text.toUpperCase().indexOf("ORDER") < 0
            && primarykey != null && primarykey.toSQLString().length() > 0) {
            query += (" ORDER BY " + primarykey.toSQLString());
        }

        return stmt.executeQuery(query);
    }

    /**
     * Opens the cursor if none exists. If hasNext is false it calls next() to start a page, then
     * reads up to data_offset rows. It sets the paging buttons and info label and refreshes the
     * view.
     */
    private void getTableData() {
        try {
            if (rs == null) {
                rs = initResultSet();
            }
            int count = absDataModel.getColumnCount();

            // After First, Last, Up or Down the cursor already sits on the page's first row, so
            // next() is called only when no row is waiting.
            if (!hasNext) {
                hasNext = rs.next();
                if (hasNext) {
                    data_start = data_end + 1;
                }
            }

            dataModel.removeAll();
            ArrayList one_row = null;
            Object obj = null;
            Object temp = null;
            String oid = null;
            int k = 1;
            Clob c = null;
            Blob b = null;

            // next() is called after each row and before the k check, so a full page ends with rs
            // on the next page's first row and hasNext showing whether it exists.
            while (hasNext) {
                data_end++;
                one_row = new ArrayList(count);
                oid = rs.getString(1);
                one_row.add(oid);
                long len = 0l;
                for (int i = 1; i < count; i++) {
                    switch (retriveMethods[i]) {
                        case CLOB:
                            len = rs.getLong(i + 1);
                            obj = new BlobCellObject(oid, table_owner, table_name,
                                                     absDataModel.getColumnName(i),
                                                     types[i],
                                                     len, rs.wasNull());
                            one_row.add(obj);
                            break;
                        case BLOB:
                            len = rs.getLong(i + 1);
                            obj = new BlobCellObject(oid, table_owner, table_name,
                                                     absDataModel.getColumnName(i),
                                                     types[i],
                                                     len, rs.wasNull());

                            one_row.add(obj);
                            break;
                        case OBJECT:
                            temp = rs.getObject(i + 1);
                            // wasNull is checked before temp is used, so a SQL NULL becomes null
                            // rather than the text of a value.
                            one_row.add(rs.wasNull() ? null : GuiUt.rightTrim(temp.toString()));
                            break;
                        case STRING:
                        default:
                            temp = rs.getString(i + 1);
                            one_row.add(rs.wasNull() ? null : temp);
                    }
                }
                dataModel.addValue(one_row);

                k++;

                hasNext = rs.next();
                if (k > data_offset) {
                    break;
                }
            }

            // With 250 rows and a page size of 100, the third page reads rows 201-250 and ends
            // with k = 51 and hasNext false, so Down and Last turn off; data_start = 201 exceeds
            // 100, so Up and First turn on.
            if (k > data_offset && hasNext) {
                Data_Down_Button.setEnabled(true);
                Data_Last_Button.setEnabled(true);
            } else {
                Data_Down_Button.setEnabled(false);
                Data_Last_Button.setEnabled(false);
            }
            if (data_start > data_offset) {
                Data_Up_Button.setEnabled(true);
                Data_First_Button.setEnabled(true);
            } else {
                Data_Up_Button.setEnabled(false);
                Data_First_Button.setEnabled(false);
            }
            String s = GuiUt.mapStringForProperty(res.getString("records_selected"),
                                                  Integer.toString(dataModel.getRowCount()));
            if (dataModel.getRowCount() > 0) {
                s += " (" + data_start + " - " + data_end + ")";
            }
            infoLabel.setText(s);
            DbFrame.frame.setStatusDisc(s);

            absDataModel.fireTableChanged(new TableModelEvent(absDataModel));
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            DbaObject.close(rs);
            DbaObject.close(stmt);
            rs = null;
            stmt = null;
            GuiUt.showSQLException(DbFrame.frame, null, sqle);
        } catch (Exception ex) {
            ex.printStackTrace();
            GuiUt.showErrorDlg(DbFrame.frame,
                               ex.getClass().toString() + ":" + ex.getMessage(),
                               null);
        }

        // Selecting the first cell fires the row listener, which updates current_row and the
        // Delete button.
        if (dataModel.getRowCount() > 0) {
            Table_Data.setselectedCell(0, 0);
        }
    }

    private void setButtonStatus(boolean[] status) {
        Data_Up_Button.setEnabled(status[0]);
        Data_Down_Button.setEnabled(status[1]);
        Data_First_Button.setEnabled(status[2]);
        Data_Last_Button.setEnabled(status[3]);
    }

    /**
     * <code>Confirm_Button_actionPerformed</code> method
     *
     * @param e an <code>ActionEvent</code> value
     */

    public void Confirm_Button_actionPerformed(ActionEvent e) {
        // Stopping the edit first moves the cell value being typed into the model; the edit row is
        // then reselected because stopping may change the selection.
        try {
            if (Table_Data.isEditing()) {
                int edit_row = Table_Data.getEditingRow();
                Table_Data.editingStopped(null);
                Table_Data.setSelectedRow(edit_row);
            }
            int row = Table_Data.getSelectedRow();
            if (row >= 0 && row < dataModel.getRowCount()
                && dataModel.withNewData(row)) {
                // A negative result leaves the panel in edit mode with nothing committed, so the
                // user can fix the row.
                int result = dataModel.insertNewRecord(row);
                if (result < 0) {
                    // cursor should remain in the row of data that
                    // was modified.
                    Table_Data.setSelectedRow(row);
                    return;
                }
            }
            _conn.getDbConnection().commit();

            // Cancel leaves edit mode, reloads the page and restores the buttons; its rollback
            // finds nothing to undo after this commit.
            Cancel_Button_actionPerformed(null);
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            GuiUt.showSQLException(DbFrame.frame, null, sqle);
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("exception=" + ex.getMessage());
        }
    }

    public void Cancel_Button_actionPerformed(ActionEvent e) {
        // setButtonStatus is applied again after setEditable. Closing the cursor before the
        // rollback lets the reload below see the committed or restored rows.
        Table_Data.editingCanceled(null);
        setEditable(false);
        setButtonStatus(button_status);
        dataModel.isEditable = false;

        if (rs != null) {
            try {
                rs.close();
                rs = null;
                DbaObject.close(stmt);
                stmt = null;
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
        }
        try {
            _conn.getDbConnection().rollback();
            _conn.getDbConnection().setAutoCommit(true);
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            GuiUt.showSQLException(DbFrame.frame, null, sqle);
        }
        try {
            // Reopens on the page that was shown. With data_start 101, relative(100) from before
            // the first row reaches row 100, and next() lands on 101. If that row is gone, the
            // cursor goes back one page, so data_start becomes 1.
            int original = data_start;
            rs = initResultSet();
            if (original > 0) {
                rs.relative(original - 1);
                data_end = original - 1;
                hasNext = rs.next();
                if (hasNext) {
                    data_start = data_end + 1;
                } else {
                    if (original > data_offset) {
                        hasNext = rs.relative( -data_offset);
                        data_start = data_end - data_offset + 1;
                        data_end = data_start - 1;
                    }
                }
            }
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
        getTableData();
        previous_row = -1;
        current_row = -1;

        // Restores the header listener that Modify removed, and releases the tab that Modify fixed
        // in place.
        absDataModel.addMouseListenerToHeaderInTable(Table_Data);
        Table_Data.clearSelection();
        tableInfo.releaseTabbedPanel();
    }

    /**
     * <code>Modify_Button_actionPerformed</code> method
     *
     * @param e an <code>ActionEvent</code> value
     */

    public void Modify_Button_actionPerformed(ActionEvent e) {
        try {
            // Two empty rows are appended when the table has only the OID and one data column.
            dataModel.isEditable = true;
            dataModel.addEmptyRow();

            // a table with a single data column gets a second empty row
            if (dataModel.getColumnCount() == 2) {
                dataModel.addEmptyRow();
            }
            // With autocommit off, changes wait until Confirm commits or Cancel rolls back.
            _conn.getDbConnection().setAutoCommit(false);
            absDataModel.removeMouseListenerToHeaderInTable(Table_Data);
            setEditable(true);
            // Editing starts in column 1 because column 0 is the hidden OID. previous_row marks
            // the first new row, so leaving it triggers an insert attempt in
            // TableRowSelectionChanged.
            Table_Data.setselectedCell(dataModel.getFirstNewData(), 1);
            previous_row = dataModel.getFirstNewData();
            current_row = -1;
            tableInfo.fixTabbedPanelAt(tableInfo.indexOfComponent(this));
        } catch (SQLException sqle) {
            GuiUt.showSQLException(DbFrame.frame, null, sqle);
        } catch (Exception ex) {
            GuiUt.showErrorDlg(DbFrame.frame, "ex=" + ex.getMessage(), null);
        }

    }

    public void Delete_Button_actionPerformed(ActionEvent e) {
        int row = -1;
        // A row being edited counts as the target even if the selection differs; its editor is
        // stopped before the row is removed.
        if (Table_Data.isEditing()) {
            row = Table_Data.getEditingRow();
            Table_Data.editingStopped(null);
        } else {
            row = Table_Data.getSelectedRow();
        }
        if (row < 0 || row >= Table_Data.getRowCount()) {
            return;
        }

        Table_Data.clearSelection();
        previous_row = -1;

        dataModel.deleteRow(row);

        absDataModel.fireTableChanged(new TableModelEvent(absDataModel));
        int row_count = Table_Data.getRowCount();
        // After the delete the same index stays selected, moved to the new last row when it falls
        // past the end; nothing is selected when the table becomes empty.
        if (row >= row_count && row_count > 0) {
            row = row_count - 1;
        }

        if (row < row_count) {
            Table_Data.setSelectedRow(row);
        }

        setDeleteButton();
    }

    /**
     * <code>Filter_Button_actionPerformed</code> method
     *
     * @param e an <code>ActionEvent</code> value
     */

    public void Filter_Button_actionPerformed(ActionEvent e) {
        DataFilterDlg dlg;
        if (DbFrame.isWindows) {
            dlg = new DataFilterDlg(DbFrame.frame);
        } else {
            dlg = new DataFilterDlg(DbFrame.frame, "", true);
        }
        GuiUt.setCenterLocation(DbFrame.frame, dlg);
        dlg.setTitle(res.getString("Data_Filter"));
        dlg.setText(where_text);
        dlg.show();

        // Any non-zero result leaves the filter and data unchanged.
        if (dlg.getResult() != 0) {
            dlg.dispose();
            return;
        }

        where_text = dlg.getText().trim();
        if (dlg.getResult() == 0) {
            // Dropping the cursor makes getTableData run initResultSet with the new filter, which
            // starts again at the first row.
            if (rs != null) {
                try {
                    rs.close();
                    stmt.close();
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
                rs = null;
                stmt = null;
            }
        }
        dlg.dispose();
        System.gc();
        if (where_text.length() > 0) {
            Filter_Button.setToolTipText(where_text);
        } else {
            Filter_Button.setToolTipText(null);
        }
        getTableData();
    }

    /**
     * Acts only in edit mode. When the selection leaves previous_row, that row's new data must
     * insert successfully before the move is allowed; otherwise the selection is sent back.
     */
    private void TableRowSelectionChanged(ListSelectionEvent e) {
        if (Modify_Button.isEnabled()) {
            return;
        }
        final int row = Table_Data.getSelectedRow();
        // A null event forces the check even when the row has not changed.
        if (current_row == row && e != null) {
            return;
        }
        current_row = row;

        int col = Table_Data.getSelectedColumn();
        if (row < 0 || col < 0) {
            return;
        }
        if (row >= dataModel.getRowCount()
            || col >= dataModel.getColumnCount()) {
            return;
        }

        if (previous_row == row) {
            return;
        }
        // && binds tighter than ||, and insertNewRecord runs only when previous_row holds new data
        // and the earlier tests fail. For example, with values typed in row 3 and a click on row
        // 5, insertNewRecord(3) runs; a negative result returns the selection to row 3.
        if (e != null && (previous_row < 0 || previous_row == row)
            || !dataModel.withNewData(previous_row)
            || dataModel.insertNewRecord(previous_row) >=
            0) {
            // Reaching a last row that holds new data appends another empty row, so an empty row
            // stays available at the bottom.
            if (row == dataModel.getRowCount() - 1 &&
                dataModel.withNewData(row)) {
                dataModel.addEmptyRow();
                absDataModel.fireTableChanged(new TableModelEvent(absDataModel));
            }
            previous_row = row;
            Table_Data.editCellAt(row, col);
            return;
        }

        Table_Data.setSelectedRow(previous_row);
        Table_Data.editCellAt(previous_row, col, e);
    }

    /**
     * Moving to another column of the selected row starts editing that cell; a selection out of
     * range is ignored.
     */
    private void TableColumnSelectionChanged(ListSelectionEvent e) {
        int col = Table_Data.getSelectedColumn();
        final int row = Table_Data.getSelectedRow();
        if (col < 0 || col >= Table_Data.getColumnCount()) {
            return;
        }
        if (row < 0 || row >= Table_Data.getRowCount()) {
            return;
        }
        Table_Data.editCellAt(row, col);
    }

    /**
     * Closes the cursor and statement; a later getTableData would open a fresh query from the
     * first row.
     */
    public void clean() {
        if (rs != null) {
            try {
                rs.close();
                stmt.close();
                rs = null;
                stmt = null;
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    private void Table_Data_mouseClicked(MouseEvent e) {
        if (e.getClickCount() >= 2) {
            // get selected row on the DbaTable
            int row = Table_Data.getSelectedRow();
            if (row < 0 || row >= dataModel.getRowCount()) {
                return;
            }

            int columnCount = Table_Data.getColumnCount();

            // Builds a two-column model of column name and value for columns 1 onward, leaving out
            // the OID column; the header's row number is 1-based within the current page.
            Object[][] newTableData = new Object[columnCount - 1][2];
            for (int i = 1; i < columnCount; i++) {
                newTableData[i - 1][0] = Table_Data.getColumnName(i);
                newTableData[i - 1][1] = dataModel.getValueAt(row, i);
            }

            final DefaultTableModel newModel = new DefaultTableModel(newTableData,
                    new String[]{"Columns", "Row #" + (row + 1)}) {
                @Override
                public boolean isCellEditable(int row, int column) {
                    return false;
                }
            };

            JTable newTable = new JTable(newModel);
            JScrollPane scrollPane = new JScrollPane(newTable);
            newTable.getColumnModel().getColumn(0).setPreferredWidth(100);
            newTable.getColumnModel().getColumn(1).setPreferredWidth(400);

            JFrame newFrame = new JFrame("Row Data");
            newFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            newFrame.getContentPane().add(scrollPane, BorderLayout.CENTER);
            newFrame.pack();
            newFrame.setLocationRelativeTo(null);
            newFrame.setAlwaysOnTop(true);  // keep the row window on top
            newFrame.setVisible(true);
        }
    }
}
