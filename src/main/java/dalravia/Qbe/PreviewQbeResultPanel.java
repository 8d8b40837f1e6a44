/*
 * Shows the rows returned by a query string as a read-only, paged table. The constructor builds
 * the layout, and initPanel sets per-column editors from the schema model before getTableData runs
 * the query. getTableData counts the rows, keeps a scrollable result set in viewRS, and loads the
 * first page. The four page buttons call ButtonAction, which moves the [data_start, data_end)
 * window and reloads it through setData. Each page reads the same open viewRS, so closeResultSet
 * must only be called once paging is over.
 */
package dalravia.Qbe;

import com.borland.jbcl.layout.VerticalFlowLayout;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.Table.DataTableModel;
import dalravia.Table.SchemaTableModel;
import dalravia.TreeNode.RootTreeNode;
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
import zenvedex.util.JdbcUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class PreviewQbeResultPanel extends DbaPanel {
    /**
     * Declared before the buttons on purpose: field initializers run in source order, and the
     * button initializers read their labels from res.
     */
    private DBAResourceBundle res = DbFrame.frame.getResourceBundle();
    private DataTableModel dataModel = null;
    private DalraViaAbstractTableModel absDataModel = null;
    private DbaTable Table_Data = null;
    private JLabel infoLabel = new JLabel();
    private DbaTableModel schemaModel = null;
    
    // for data table
    private int data_start = 0;
    /**
     * End of the shown window, exclusive; with data_start it forms the 0-based row range
     * [data_start, data_end) that setData loads.
     */
    private int data_end = 0;
    private int next_data_start = 0;
    /**
     * Total row count, found by stepping through a first run of the query.
     */
    private int data_max = 0;
    /**
     * Page size from the frame's settings; ButtonAction divides by it with %, so it must not be
     * zero.
     */
    private int data_offset = 0;
    /**
     * Tracks the row where the current page starts, next to data_start; it is copied into
     * button_info but never decides which rows load.
     */
    private int data_counter = 0;
    /**
     * Last row whose cell was put into editing; stops TableRowSelectionChanged from handling the
     * same row twice.
     */
    private int previous_row = -1;
    /**
     * Row seen by the last row-selection event; a repeat event for the same row is ignored unless
     * the event is null.
     */
    private int current_row = -1;
    
    /**
     * ReflectionAction finds the handler by the method name in the string, so the four
     * *_actionPerformed methods must stay public and keep these exact names.
     */
    private DbaButton Data_Down_Button = new DbaButton(new Dimension(100, 24), res.getString("Page_Down"), 'W', DBAImageResource.getResource(getClass(), "/jdbaimages/pagedown.gif"), new ReflectionAction(this, "Data_Down_Button_actionPerformed"));
    private DbaButton Data_Up_Button = new DbaButton(new Dimension(100, 24), res.getString("Page_Up"), 'U',DBAImageResource.getResource(getClass(), "/jdbaimages/pageup.gif"), new ReflectionAction(this, "Data_Up_Button_actionPerformed"));
    private DbaButton Data_First_Button = new DbaButton(new Dimension(100, 24), res.getString("First"), 'F',DBAImageResource.getResource(getClass(), "/jdbaimages/datafirst.gif"), new ReflectionAction(this, "Data_First_Button_actionPerformed"));
    private DbaButton Data_Last_Button = new DbaButton(new Dimension(100, 24), res.getString("Last"), 'L',DBAImageResource.getResource(getClass(), "/jdbaimages/datalast.gif"), new ReflectionAction(this, "Data_Last_Button_actionPerformed"));
    
    // static final data types
    private final static int BLOB = 0;
    private final static int STRING = 1;
    private final static int BOOLEAN = 2;
    private final static int INTEGER = 3;
    private final static int REAL = 4;
    private final static int DOUBLE = 5;
    private final static int SHORT = 6;
    private final static int DATE = 7;
    private final static int TIME = 8;
    private final static int TIMESTAMP = 9;
    
    /**
     * Scrollable, read-only result set that every page is read from by absolute position; it stays
     * open until closeResultSet.
     */
    public ResultSet viewRS = null;
    
    /**
     * Snapshot of the paging state as start, end, max, offset and counter. It is all zeros at
     * construction, because the fields it copies are still zero then.
     */
    private int[] button_info = {
        data_start, data_end, data_max, data_offset, data_counter
    };
    
    /**
     * Enabled flags indexed by PAGEUP, PAGEDOWN, PAGEFIRST and PAGELAST. Since data_max and
     * data_offset are both 0 here, every flag starts false.
     */
    private boolean[] button_status = {
        false, (data_max > data_offset), false, (data_max > data_offset)
    };
    
    // static final variables for button control
    private final static int PAGEUP = 0;
    /**
     * Indexes into button_status and action codes for ButtonAction.
     */
    private final static int PAGEDOWN = 1;
    private final static int PAGEFIRST = 2;
    private final static int PAGELAST = 3;
    
    /**
     * Query text, run twice as is by getTableData.
     */
    String qbeStr = null;
    /**
     * Parent component handed to each BlobCellObject.
     */
    Component comp = null;
    
    /**
     * Statement that owns viewRS; it is kept so closeResultSet can release both.
     */
    private Statement stmt = null;
    private DatabaseConnection _conn;
    
    /* Creates new form PreviewQbeResultPanel */
    public PreviewQbeResultPanel(DatabaseConnection conn, String helpid, String inStr, DbaTableModel schemaModel, Component comp) {
        // Help resources and the help id go to DbaPanel.
        super(DbFrame.helpres, helpid);
        qbeStr = inStr;
        this.schemaModel = schemaModel;
        this.comp = comp;
        _conn = conn;
        // Runs last, because getTableData needs qbeStr, schemaModel and comp to be set first.
        initPanel();
    }
    
    /**
     * Builds the button bar, the info label and the table, then loads the first page. If the panel
     * already has children it returns at once, so calling it again adds nothing twice.
     */
    public void initPanel() {
        setName("PreviewQBEResultPanel");
        if (getComponentCount() > 0)
            return;
        JPanel jPanel7 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel jPanel1 = new JPanel(new VerticalFlowLayout(VerticalFlowLayout.TOP, 0, 0, true, true));
        JPanel jPanel2 = new JPanel(new BorderLayout());
        JPanel jPanel4 = new JPanel(new BorderLayout());
        
        infoLabel.setText("");
        
        jPanel1.add(jPanel7, null);
        
        jPanel7.add(Data_Up_Button, null);
        jPanel7.add(Data_Down_Button, null);
        jPanel7.add(Data_First_Button, null);
        jPanel7.add(Data_Last_Button, null);
        jPanel1.add(jPanel2, null);
        jPanel2.add(infoLabel, BorderLayout.CENTER);
        
        // The data model stores rows; absDataModel wraps it and is what the table shows. Both get
        // a reference back to the table.
        dataModel = new DataTableModel(_conn, schemaModel, null, null);
        absDataModel = new DalraViaAbstractTableModel(dataModel);
        Table_Data = new DbaTable(absDataModel);
        Table_Data.setName("ResultTable");
        dataModel.setTable(Table_Data);
        absDataModel.setTable(Table_Data, true);
        
        Table_Data.getTableHeader().setReorderingAllowed(false);
        Table_Data.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Columns keep their own widths, so the hidden first column can stay at width 0.
        Table_Data.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        Table_Data.addColumnSelectionListener(
        new TableColumnSelectionListener() {
            public void columnSelectionChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    //What to do when table column selection changed. Similar
                    //to the ListSelectionModel, we do not want this event
                    //to be fired twice. That is why we wait for event adjusting to be completed
                    TableColumnSelectionChanged(e);
                }
            }
        });
        // Handles a row change once the selection settles. It also fires while the selection is
        // still adjusting if the editor is a BlobEditorButton, and a null event is always passed
        // on.
        Table_Data.addRowSelectionListener(
        new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                //What to do when table row selection changed. Similar
                //to the ListSelectionModel, we do not want this event
                //to be fired twice. That is why we wait for event adjusting to be completed
                Component c = Table_Data.getEditorComponent();
                if (e == null ||
                !e.getValueIsAdjusting() ||
                c != null && c instanceof BlobEditorButton) {
                    TableRowSelectionChanged(e);
                }
            }
        });
        // Editors are set up before data loads; column 0 gets its own editor and renderer further
        // down.
        setUpCellEditor(Table_Data);
        getTableData();
        // With false nothing is changed here; getTableData has already set the button states.
        setEditable(false); //set to uneditable mode
        absDataModel.addMouseListenerToHeaderInTable(Table_Data);
        JScrollPane jScrollPane9 = new JScrollPane(Table_Data);
        jScrollPane9.setPreferredSize(new Dimension(200, 200));
        jPanel4.add(jScrollPane9, BorderLayout.CENTER);
        
        //No editable state for the "oid" column
        TableColumnModel tcm = Table_Data.getColumnModel();
        // Column 0 holds the marker that setData puts first in each row. Width 0 and no resizing
        // keep it out of view.
        TableColumn firstcolumn = tcm.getColumn(0);
        firstcolumn.setPreferredWidth(0);
        firstcolumn.setResizable(false);
        firstcolumn.setCellEditor(new OidEditor(Table_Data));
        firstcolumn.setCellRenderer(new OidRenderer());
        setLayout(new BorderLayout());
        add(jPanel4, BorderLayout.CENTER);
        add(jPanel1, BorderLayout.NORTH);
    }
    
    private void setEditable(boolean editable) {
        if (editable) {
            Data_Down_Button.setEnabled(false);
            Data_Up_Button.setEnabled(false);
        }
    }
    
    /**
     * Each button handler shows the wait cursor on the frame while ButtonAction reloads the page.
     */
    public void Data_First_Button_actionPerformed(ActionEvent e) {
        DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        ButtonAction(PAGEFIRST);
        DbFrame.frame.setCursor(Cursor.getDefaultCursor());
    }
    
    public void Data_Last_Button_actionPerformed(ActionEvent e) {
        DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        ButtonAction(PAGELAST);
        DbFrame.frame.setCursor(Cursor.getDefaultCursor());
    }
    
    public void Data_Down_Button_actionPerformed(ActionEvent e) {
        DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        ButtonAction(PAGEDOWN);
        DbFrame.frame.setCursor(Cursor.getDefaultCursor());
    }
    
    public void Data_Up_Button_actionPerformed(ActionEvent e) {
        DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        ButtonAction(PAGEUP);
        DbFrame.frame.setCursor(Cursor.getDefaultCursor());
    }
    
    /**
     * Puts a BLOB editor on column index. It uses the JAI-based button when javax.media.jai is on
     * the classpath and the plain button otherwise.
     */
    private void setUpBlobEditor(JTable table, int index) {
        BlobEditorButtonInterface field = null;
        Class jaicls = null;
        try {
            // Probing by name avoids a compile-time link to JAI; when it is absent, only the
            // exception message is printed.
            jaicls = Class.forName("javax.media.jai.widget.ScrollingImagePanel");
        } catch (ClassNotFoundException cnfe) {
            System.out.println(cnfe.getMessage());
        }
        if (jaicls == null) {
            // no JAI installed , do without it..
            field =
            new BlobEditorNoJAIButton(_conn);
        } else {
            field =
            new BlobEditorButton(_conn);
        }
        BlobEditor editor =
        new BlobEditor(field, table, dataModel);
        TableColumn column =
        table.getColumnModel().getColumn(index);
        column.setCellEditor(editor);
    }
    
    /**
     * Chooses a cell editor for each data column from the schema type name. Table column i is
     * described by schema row i-1, because column 0 is the marker column. Types that match nothing
     * and are not BLOB types keep the table's default editor.
     */
    private void setUpCellEditor(JTable table) {
        int col_count = table.getColumnCount();
        String type = null;
        String precision = null;
        String scale = null;
        for (int i = 1; i < col_count; i++) {
            type = (String)schemaModel.getValueAt(i - 1, SchemaTableModel.TYPE);
            // Type names are compared case-sensitively here. Other spellings fall through to the
            // BLOB check.
            if (type.equals("integer") || type.equals("serial")) {
                Table_Data.setUpIntegerEditorStr(i);
            } else if (type.equals("bigint")) {
                Table_Data.setUpBigIntEditor(i);
            } else if (type.equals("bigserial")) {
                Table_Data.setUpBigSerialEditor(i);
            } else if (type.equals("smallint")) {
                Table_Data.setUpShortEditor(i);
            } else if (type.equals("double")) {
                Table_Data.setUpDoubleEditor(i);
            } else if (type.equals("decimal")) {
                // SIZE and SCALE are stored as strings and parsed, so a value that is not a number
                // throws NumberFormatException. For example, "10" and "2" give a DecimalField(10,
                // 2).
                precision = (String)schemaModel.getValueAt(i - 1, SchemaTableModel.SIZE);
                scale = (String)schemaModel.getValueAt(i - 1, SchemaTableModel.SCALE);
                Table_Data.setUpDecimalEditorStr(i, new DecimalField(Integer.parseInt(precision), Integer.parseInt(scale)));
            } else if (type.equals("real")) {
                Table_Data.setUpFloatEditor(i);
            } else if (type.equals("binary") || type.equals("oid")) {
                Table_Data.setUpBinaryEditor(i);
            } else if (type.equals("char") ||
            type.equals("varchar") ||
            type.equals("nchar") ||
            type.equals("nvarchar")) {
                Table_Data.setUpCharEditor(i);
            } else {
                if (_conn.getSchemaType().isBlobType(type)) {
                    setUpBlobEditor(table, i);
                }
            }
        }
    }
    
    /**
     * Replaces the model's rows with result rows data_start to data_end-1. Each row becomes a list
     * whose first entry is the "VIEW" marker, followed by one cell per schema column. BLOB-type
     * columns get a BlobCellObject that keeps the result set and its position. Other columns are
     * stored as strings, with SQL NULL stored as "". Afterwards the info label and the status bar
     * are updated and row 0 is selected.
     */
    private void setData(ResultSet rs) {
        int count = absDataModel.getColumnCount();
        dataModel.removeAll();
        ArrayList one_row = null;
        Object obj = null;
        Object temp = null;
        String type = null;
        String oid = "VIEW";
        int k = 0;
        long length = -1;
        Clob c = null;
        Blob b = null;
        dataModel.removeAll();
        // fill the embedded arraylist with data content
        for (int i = data_start; i < data_end; i++) {
            // Sized to the model's column count, which includes the marker column.
            one_row = new ArrayList(count);
            try {
                // JDBC rows are 1-based, so window index 0 reads the first row.
                rs.absolute(i + 1);
                one_row.add(oid);
                //start from first column
                for (int j = 1; j < count; j++) {
                    // Result column j is described by schema row j-1, the same mapping
                    // setUpCellEditor uses.
                    type = (String)schemaModel.getValueAt(j - 1, SchemaTableModel.TYPE);
                    // deal with blobs
                    if (_conn.getSchemaType().isBlobType(type)) {
                        if (type.equalsIgnoreCase("long varchar") ||
                        type.equalsIgnoreCase("clob") ||
                        type.equalsIgnoreCase("longvarchar")) { //text field
                        	// b is cleared here so that the free(b) after the branch does not act
                        	// on a Blob left over from an earlier column.
                        	b = null;
                        	c = rs.getClob(j);
                        	if (!rs.wasNull()) {
                        		length = c.length();
                        	} else {
                        		length = -1;
                        	}
                        	// wasNull() is read again here, after c.length(). It still reports the
                        	// getClob call because no other getter ran in between.
                        	obj = new BlobCellObject(comp, rs, i + 1, j, absDataModel.getColumnName(j), type, length, rs.wasNull());
                        	JdbcUtil.free(c);
                        } else if (type.equalsIgnoreCase("nclob")) {
                        	//try to retrieve clob anyway
                        	b = null;
                        	c = rs.getClob(j);
                        	// A null check is used here, not wasNull(), so a null Clob gives
                        	// length -1 and length() is never called on it.
                        	long tmpLength = (c != null) ? c.length() : -1;
                        	obj = new BlobCellObject(comp, rs, i + 1, j, absDataModel.getColumnName(j), type, tmpLength, rs.wasNull());
                        	JdbcUtil.free(c);
                        }
                        else {
                            // A null value gives length -1, the same as in the text branches.
                            b = rs.getBlob(j);
                            if (rs.wasNull()) {
                                length = -1;
                            } else {
                                if (b != null) {
                                    length = b.length();
                                } else {
                                    length = -1;
                                }
                            }
                            obj = new BlobCellObject(comp, rs, i + 1, j, absDataModel.getColumnName(j), type, length, rs.wasNull());
                        }
                        one_row.add(obj);
                        JdbcUtil.free(b);
                    } else {
                        // other types than blob are retrieved as strings
                        if (type.equals("binary")) {
                            temp = rs.getString(j);
                            one_row.add(rs.wasNull() ? "" : temp.toString());
                        } else if (type.equals("oid")) {
                            temp = rs.getString(j);
                            one_row.add(rs.wasNull() ? "" : temp.toString());
                        } else if (type.equals("char") ||
                        type.equals("varchar") ||
                        type.equals("nchar") ||
                        type.equals("nvarchar") ||
                        type.equals("integer") || type.equals("smallint") || type.equals("bigint")) {
                            temp = rs.getString(j);
                            one_row.add(rs.wasNull() ? "" : temp.toString());
                        } else {
                            temp = rs.getString(j);
                            // Any other type is stored as the driver's string, or as "" for NULL.
                            one_row.add(rs.wasNull() ? "" : temp);
                        }
                    }
                }// for
                // A row is added only when all its columns were read.
                dataModel.addValue(one_row);
            } catch (SQLException sqle) {
                // On the first SQL error it stops filling. Rows already added stay, and the label
                // counts only those.
                GuiUt.showErrorDlg(DbFrame.frame, sqle.getMessage(), null);
                break;
            }
        }
        // The range is shown 1-based. For example, start 20 and end 40 give "(21 - 40)".
        String s = GuiUt.mapStringForProperty(res.getString("records_selected"), Integer.toString(dataModel.getRowCount()));
        if (dataModel.getRowCount() > 0) {
            s += " (" + (data_start + 1) + " - " + data_end + ")";
        }
        infoLabel.setText(s);
        DbFrame.frame.setStatusDisc(s);
        // The model changed behind the wrapper, so the table is told to reload everything.
        absDataModel.fireTableChanged(new TableModelEvent(absDataModel));
        if (dataModel.getRowCount() > 0) {
            Table_Data.setSelectedRow(0);
        }
    }//setData
    
    /**
     * Resets the paging state, runs qbeStr once to count rows, then runs it again to get viewRS
     * for paging. It loads the first page, whose size is the smaller of the row count and the page
     * size, and sets the buttons. On any error it closes the result sets and the statement, then
     * shows a dialog.
     */
    private void getTableData() {
        data_counter = 0;
        data_offset = 0;
        data_max = 0;
        data_end = 0;
        data_start = 0;
        dataModel.removeAll();
        ResultSet rs = null;

        try {
            RootTreeNode root = DbFrame.frame.treePanel.getCurrentRoot();
            // This local hides the _conn field, so the query runs on the connection of the tree's
            // current root.
            DatabaseConnection _conn = root.getConnection();
            // Scroll-insensitive is needed because setData jumps to rows by absolute position.
            stmt =
            _conn.getDbConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            int counts = 0;
            // The whole result is stepped through just to count rows. That result set is then
            // closed, and a new one is opened for display.
            rs = stmt.executeQuery(qbeStr);
            while (rs.next())
                ++counts;
            data_max = counts;
            //close previous result set.
            DbaObject.close(rs);
            // retrieve fresh result set.
            viewRS =
            stmt.executeQuery(qbeStr);
            // Puts the cursor before the first row. setData positions it again for every row.
            viewRS.absolute(0);
            data_offset = DbFrame.frame.px.getNumRecord();
            // For example, 45 rows with page size 20 give data_end 20, and 12 rows give data_end
            // 12.
            if (data_max < data_offset)
                data_end = data_max;
            else
                data_end = data_offset;
            // With no rows, setData is skipped, and the page buttons are set at once using the
            // same formula as below.
            if (data_max == 0) {
                button_status[PAGEUP] = false;
                button_status[PAGEDOWN] = (data_max > data_offset);
                button_status[PAGEFIRST] = false;
                button_status[PAGELAST] = (data_max > data_offset);
                setButtonStatus(button_status);
                return;
            } else {
                setData(viewRS);
            }
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            DbaObject.close(rs);
            DbaObject.close(viewRS);
            DbaObject.close(stmt);
            GuiUt.showSQLException(DbFrame.frame, null, sqle);
        } catch (Exception ex) {
            ex.printStackTrace();
            DbaObject.close(rs);
            DbaObject.close(viewRS);
            DbaObject.close(stmt);
            GuiUt.showErrorDlg(DbFrame.frame, ex.getClass().toString() + ":" + ex.getMessage(),
            null);
        }
        // Row 0 is selected again so the selection listener runs for the first page.
        if (dataModel.getRowCount() > 0) {
            //select first row
            Table_Data.setSelectedRow(0);
        }
        button_info[0] = data_start;
        button_info[1] = data_end;
        button_info[2] = data_max;
        button_info[3] = data_offset;
        button_info[4] = data_counter;
        // The first page is shown, so first and up start off. Last and down are on only when there
        // is more than one page.
        button_status[PAGEUP] = false;
        button_status[PAGEDOWN] = (data_max > data_offset);
        button_status[PAGEFIRST] = false;
        button_status[PAGELAST] = (data_max > data_offset);
        setButtonStatus(button_status);
    }
    
    /**
     * Closes the result set and the statement. ButtonAction reads viewRS, so pages cannot be
     * loaded after this.
     */
    public void closeResultSet() {
        System.out.println("close view resultset...");
        DbaObject.close(viewRS);
        DbaObject.close(stmt);
    }
    
    /**
     * The array must hold at least four flags, indexed by the PAGE constants.
     */
    private void setButtonStatus(boolean status[]) {
        Data_Up_Button.setEnabled(status[PAGEUP]);
        Data_Down_Button.setEnabled(status[PAGEDOWN]);
        Data_First_Button.setEnabled(status[PAGEFIRST]);
        Data_Last_Button.setEnabled(status[PAGELAST]);
    }
    
    /**
     * Moves the page window and reloads it from viewRS. For example, with 45 rows and page size
     * 20, down goes 0-20 to 20-40 to 40-45. Up from 40-45 gives 20-40, and last gives 40-45.
     * Afterwards first and up are on when start is not 0, and last and down are on when end is not
     * max.
     */
    private void ButtonAction(int action) {
        int start = button_info[0];
        int end = button_info[1];
        int max = button_info[2];
        int offset = button_info[3];
        int tmp = 0;
        switch (action) {
        // This early return leaves the decremented fields as they are and skips the reload.
        case PAGEUP:
            data_counter -= data_offset;
            data_start -= data_offset;
            if (data_start < 0) {
                return;
            }
            // If the window was a short last page, only its remainder is removed, so data_end
            // lands back on a page edge. For example, 45 % 20 = 5 gives 40.
            tmp = data_end % data_offset;
            if (tmp == 0)
                data_end -= data_offset;
            else
                data_end -= tmp;
            break;
        // The new page starts where the old one ended. Its end is clamped to data_max, so it can
        // be a short last page.
        case PAGEDOWN:
            data_counter += data_offset;
            data_start = data_end;
            // There are no rows past the end, so nothing is reloaded.
            if (data_start >= data_max)
                return;
            data_end += data_offset;
            if (data_end > data_max)
                data_end = data_max;
            break;
        case PAGEFIRST:
            data_start = 0;
            data_counter = 0;
            data_end = data_offset;
            break;
        case PAGELAST:
            // The last page starts at the last full page edge. For example, 45 rows with page size
            // 20 give start 40, and 40 rows give start 20.
            tmp = data_max % data_offset;
            if (tmp == 0) {
                data_start = data_max - data_offset;
            } else {
                data_start = data_max - tmp;
            }
            data_end = data_max;
            data_counter = data_start;
            break;
        }
        // button_info and button_status are updated only after the new rows are in the model.
        setData(viewRS);
        button_info[0] = data_start;
        button_info[1] = data_end;
        button_info[2] = data_max;
        button_info[3] = data_offset;
        button_info[4] = data_counter;
        // Chained assignment: both flags get the same value.
        button_status[PAGEFIRST] = button_status[PAGEUP] = (data_start != 0);
        button_status[PAGELAST] = button_status[PAGEDOWN] = (data_end != data_max);
        setButtonStatus(button_status);
    }
    
    /**
     * Starts editing the newly selected cell so that cell editors, such as the BLOB button, become
     * active. A non-null event for the row already handled returns early. If the last row holds
     * new data, an empty row is added after it.
     */
    private void TableRowSelectionChanged(ListSelectionEvent e) {
        
        int row = Table_Data.getSelectedRow();
        if (current_row == row && e != null)
            return;
        else
            current_row = row;
        
        int col = Table_Data.getSelectedColumn();
        
        if (row < 0 || col < 0)
            return;
        if (row < dataModel.getRowCount() &&
        col < dataModel.getColumnCount()) {
            // After this check, previous_row == row can no longer be true in the next condition.
            if (previous_row == row)
                return;
            if ((e != null && (previous_row < 0 || previous_row == row)) ||
            dataModel.withNewData(previous_row)) {
            }
            // withNewData comes from the data model. When it reports data on the last row, a blank
            // row is added and the table is refreshed.
            if (row == dataModel.getRowCount() - 1 &&
            dataModel.withNewData(row)) {
                dataModel.addEmptyRow();
                absDataModel.fireTableChanged(new TableModelEvent(absDataModel));
            }
            
            previous_row = row;
            // Marks this row as handled and starts editing at the selected column.
            Table_Data.editCellAt(row, col);
        }//if ( row < dataModel.getRowCount() && col < dataModel.getColumnCount())
    }//TableRowSelectionChanged
    
    /**
     * Starts editing the cell at the new column, but only when both the selected row and column
     * are inside the table.
     */
    private void TableColumnSelectionChanged(ListSelectionEvent e) {
        int col = Table_Data.getSelectedColumn();
        int row = Table_Data.getSelectedRow();
        if (col < 0 || col >= Table_Data.getColumnCount())
            return;
        if (row < 0 || row >= Table_Data.getRowCount())
            return;
        Table_Data.editCellAt(row, col);
    } //TableColumnSelectionChanged
}
