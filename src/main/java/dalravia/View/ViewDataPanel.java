/*
 * Swing panel that shows the rows of one database view a page at a time, with a filter button and
 * First, Up, Down and Last paging buttons. initPanel builds the layout once, wraps a
 * DataTableModel in a DalraViaAbstractTableModel for the DbaTable, sets a cell editor for each
 * column from the view's schema, and loads the first page. getTableData is the one loading path:
 * each button handler sets next_data_start (the filter handler also sets where_text) and then
 * calls it. It counts matching rows, fetches one page with LIMIT, refills the model, and updates
 * the buttons and label from data_start, data_end and data_max. The statement and result set stay
 * in fields between loads, and the current result set is handed to each BlobCellObject.
 */
package dalravia.View;

import com.borland.jbcl.layout.VerticalFlowLayout;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.Table.DataFilterDlg;
import dalravia.Table.DataTableModel;
import dalravia.Table.SchemaTableModel;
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ViewDataPanel extends DbaPanel {
  /**
   * Starts as the frame's bundle; the constructor replaces it with the bundle from viewInfo.
   */
  private DBAResourceBundle res = DbFrame.frame.getResourceBundle();
  private DataTableModel dataModel = null;
  private DalraViaAbstractTableModel absDataModel = null;
  private DbaTable Table_Data = null;
  private JLabel infoLabel = new JLabel();
  private DbaTableModel schemaModel = null;
  private String view_owner = "";
  private String view_name = "";
  /**
   * data_start is the index of the first row shown and data_end is one past the last row shown;
   * both are set only after a load succeeds.
   */
  private int data_start = 0;
  private int data_end = 0;
  /**
   * next_data_start is the offset the next getTableData call will fetch from, and data_max is the
   * last COUNT(*) result.
   */
  private int next_data_start = 0;
  private int data_max = 0;
  /**
   * Page size taken from the frame's settings; it is used as the LIMIT row count and as the
   * divisor in Data_Last_Button_actionPerformed.
   */
  private int data_offset = DbFrame.frame.px.getNumRecord();
  /**
   * Filter text from the dialog; it may begin with WHERE or ORDER, or be a bare condition that
   * gets WHERE added in front.
   */
  private String where_text = "";
  private ViewInfo viewInfo = null;
  /**
   * Both hold -1 until a row has been handled by TableRowSelectionChanged.
   */
  private int previous_row = -1;
  private int current_row = -1;

  /**
   * Each ReflectionAction names its handler of this class as a string, so renaming a handler means
   * changing the string too.
   */
  private DbaButton Data_Down_Button = new DbaButton(new Dimension(100, 24), res.getString("Page_Down"), 'W', DBAImageResource.getResource(getClass(), "/jdbaimages/pagedown.gif"), new ReflectionAction(this, "Data_Down_Button_actionPerformed"));

  private DbaButton Data_Up_Button = new DbaButton(new Dimension(100, 24), res.getString("Page_Up"), 'U', DBAImageResource.getResource(getClass(), "/jdbaimages/pageup.gif"), new ReflectionAction(this, "Data_Up_Button_actionPerformed"));

  private DbaButton Data_First_Button = new DbaButton(new Dimension(100, 24), res.getString("First"), 'F', DBAImageResource.getResource(getClass(), "/jdbaimages/datafirst.gif"), new ReflectionAction(this, "Data_First_Button_actionPerformed"));

  private DbaButton Data_Last_Button = new DbaButton(new Dimension(100, 24), res.getString("Last"), 'L', DBAImageResource.getResource(getClass(), "/jdbaimages/datalast.gif"), new ReflectionAction(this, "Data_Last_Button_actionPerformed"));

  private DbaButton Filter_Button = new DbaButton(new Dimension(100, 24), res.getString("Filter"), 'F', DBAImageResource.getResource(getClass(), "/jdbaimages/filter.gif"), new ReflectionAction(this, "Filter_Button_actionPerformed"));

  /**
   * Held open after a load and closed by closeResultSet, which runs at the start of every
   * getTableData call.
   */
  private Statement stmt = null;
  private ResultSet rs = null;

  private DatabaseConnection _conn; // database connection

  /**
   * Only copies the connection, owner, view name and bundle from viewInfo; no components exist
   * until initPanel runs.
   */
  public ViewDataPanel(String helpid,
                        ViewInfo viewInfo) {
    super(DbFrame.helpres, helpid);

    this.viewInfo = viewInfo;
    this._conn = viewInfo._conn;
    view_owner = viewInfo.view_owner;
    view_name = viewInfo.view_name;
    res = viewInfo.res1;
  }

  /**
   * initialize panel
   */
  public void initPanel() {
    // Makes repeated calls harmless: once components are added, the panel is not built again.
    if (this.getComponentCount() > 0)
      return;
    
    // Row i-1 of the schema model describes table column i, because table column 0 is the extra
    // oid column.
    schemaModel = viewInfo.getViewResultSchema();

    JPanel jPanel7 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JPanel jPanel1 = new JPanel(new VerticalFlowLayout(VerticalFlowLayout.TOP, 0, 0, true, true));
    JPanel jPanel2 = new JPanel(new BorderLayout());
    JPanel jPanel4 = new JPanel(new BorderLayout());

    infoLabel.setText("");

    jPanel1.add(jPanel7, null);
    jPanel7.add(Filter_Button, null);
    jPanel7.add(Data_Up_Button, null);
    jPanel7.add(Data_Down_Button, null);
    jPanel7.add(Data_First_Button, null);
    jPanel7.add(Data_Last_Button, null);
    jPanel1.add(jPanel2, null);
    jPanel2.add(infoLabel, BorderLayout.CENTER);
    dataModel = new DataTableModel(_conn, schemaModel, view_owner, view_name);
    absDataModel = new DalraViaAbstractTableModel(dataModel);
    Table_Data = new DbaTable(absDataModel);
    // Both models get a reference to the table.
    dataModel.setTable(Table_Data);
    absDataModel.setTable(Table_Data, true);

    Table_Data.getTableHeader().setReorderingAllowed(false);
    Table_Data.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    Table_Data.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    Table_Data.addColumnSelectionListener(new TableColumnSelectionListener() {
      public void columnSelectionChanged(ListSelectionEvent e) {
        // Only the final event of a column selection change is forwarded.
        if (!e.getValueIsAdjusting()) {
          TableColumnSelectionChanged(e);
        }
      }
    });
    Table_Data.addRowSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        Component c = Table_Data.getEditorComponent(); // current cell editor, if any

        // Because && binds tighter than ||, this runs for a null event, for any final event, or
        // while a BlobEditorButton is the active editor even during adjusting events.
        if (e == null || !e.getValueIsAdjusting() || (c != null)
            && (c instanceof BlobEditorButton)) {

          TableRowSelectionChanged(e);
        }
      }
    });

    setUpCellEditor(Table_Data);
    // Enables only the filter button; the paging buttons get their state from getTableData.
    setEditable(false);
    absDataModel.addMouseListenerToHeaderInTable(Table_Data);
    JScrollPane jScrollPane9 = new JScrollPane(Table_Data);
    jScrollPane9.setPreferredSize(new Dimension(200, 200));
    jPanel4.add(jScrollPane9, BorderLayout.CENTER);

    TableColumnModel tcm = Table_Data.getColumnModel();
    TableColumn firstcolumn = tcm.getColumn(0);

    // Column 0 holds the per-row "VIEW" marker; it gets zero preferred width, cannot be resized,
    // and uses the oid editor and renderer.
    firstcolumn.setPreferredWidth(0);
    firstcolumn.setResizable(false);
    firstcolumn.setCellEditor(new OidEditor(Table_Data));
    firstcolumn.setCellRenderer(new OidRenderer());

    setLayout(new BorderLayout());
    add(jPanel4, BorderLayout.CENTER);
    add(jPanel1, BorderLayout.NORTH);

    setName("ViewDataPanel");
    Table_Data.setName("ViewDataPanelTable");

    // next_data_start is still 0 here, so the first page is loaded.
    getTableData();
  } // end of initPanel()

  /**
   * Called before each new query and by callers that discard the panel.
   */
  public void closeResultSet() {
    DbaObject.close(rs);
    DbaObject.close(stmt);
  } // end of closeResultSet()

  /**
   * enable or disable the filter and paging buttons according to editable
   */
  private void setEditable(boolean editable) {
    // true disables filter, Up and Down; false re-enables only the filter.
    if (editable) {
      Filter_Button.setEnabled(false);
      Data_Down_Button.setEnabled(false);
      Data_Up_Button.setEnabled(false);
    } else {
      Filter_Button.setEnabled(true);
    }
  } // end of setEditable()

  public void Data_First_Button_actionPerformed(ActionEvent e) {
    DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    // Always reloads from offset 0.
    next_data_start = 0;
    getTableData();

    DbFrame.frame.setCursor(Cursor.getDefaultCursor());
  } // end of Data_First_Button_actionPerformed()

  public void Data_Last_Button_actionPerformed(ActionEvent e) {
    DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    // index of the last non-empty page
    int i = (data_max - 1) / data_offset;

    next_data_start = i * data_offset;
    getTableData();

    DbFrame.frame.setCursor(Cursor.getDefaultCursor());
  } // end of Data_Last_Button_actionPerformed()

  public void Data_Down_Button_actionPerformed(ActionEvent e) {
    DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    // Starts the next page at the row right after the last one shown.
    next_data_start = data_end;
    getTableData();

    DbFrame.frame.setCursor(Cursor.getDefaultCursor());
  } // end of Data_Down_Button_actionPerformed()

  public void Data_Up_Button_actionPerformed(ActionEvent e) {
    DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    // Steps back one page size and clamps at 0: data_start 10 with page size 20 gives -10, so 0.
    next_data_start = data_start - data_offset;
    next_data_start = (next_data_start < 0 ? 0 : next_data_start);

    getTableData();

    DbFrame.frame.setCursor(Cursor.getDefaultCursor());
  } // end of Data_Up_Button_actionPerformed()

  /**
   * set up blob cell editor
   */
  private void setUpBlobEditor(JTable table, int index) {
    BlobEditorButtonInterface field = null;

    Class jaicls = null;

    // JAI's presence is tested at run time; if the class is missing, the message is printed and
    // the non-JAI button is used.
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
    // The editor wraps the chosen button and also receives the table and the data model.
    BlobEditor editor = new BlobEditor(field, table, dataModel);

    TableColumn column = table.getColumnModel().getColumn(index);

    column.setCellEditor(editor);
  } // end of setUpBlobEditor()

  /**
   * set cell editors according to database column types for the data table
   */
  private void setUpCellEditor(JTable table) {
    // Starts at 1 to skip the oid column. Type names are compared exactly and case-sensitively;
    // any type that matches no branch gets no editor here.
    int col_count = table.getColumnCount();
    String type = null;
    String precision = null;
    String scale = null;

    for (int i = 1; i < col_count; i++) {
      type = (String) schemaModel.getValueAt(i - 1, SchemaTableModel.TYPE);
      if (type.equals("integer")
          || type.equals("serial")) {
        Table_Data.setUpIntegerEditorStr(i);
      } else if (type.equals("bigint")) {
        Table_Data.setUpBigIntEditor(i);
      } else if (type.equals("bigserial")) {
        // postgresql specific
        Table_Data.setUpBigSerialEditor(i);
      } else if (type.equals("smallint")) {
        Table_Data.setUpShortEditor(i);
      } else if (type.equals("double")) {
        Table_Data.setUpDoubleEditor(i);
      } else if (type.equals("decimal")) {
        // Precision comes from the SIZE column and scale from SCALE; Integer.parseInt throws
        // NumberFormatException if either is not a plain integer string.
        precision = (String) schemaModel.getValueAt(i - 1, SchemaTableModel.SIZE);
        scale = (String) schemaModel.getValueAt(i - 1, SchemaTableModel.SCALE);
        Table_Data.setUpDecimalEditorStr(i, new DecimalField(Integer.parseInt(precision), Integer.parseInt(scale)));
      } else if (type.equals("real")) {
        Table_Data.setUpFloatEditor(i);
      } else if (type.equals("binary")
                 || type.equals("oid")) {
        Table_Data.setUpBinaryEditor(i);
      } else if (type.equals("char")
                 || type.equals("varchar")
                 || type.equals("nchar")
                 || type.equals("nvarchar")) {
        Table_Data.setUpCharEditor(i);
      } else if (_conn.getSchemaType().isBlobType(type)) {
        setUpBlobEditor(table, i);
      }
    }
  } // end of setUpCellEditor()

  /**
   * get table data
   */
  private void getTableData() {
    ResultSet rs1 = null;

    try {
      int count = absDataModel.getColumnCount();

      // The earlier statement and result set are closed before new ones are made; the
      // scroll-insensitive, read-only statement is reused for both queries.
      closeResultSet();
      stmt = _conn.getDbConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
                                             ResultSet.CONCUR_READ_ONLY);
      // Owner and view name go inside double quotes as "owner"."view".
      String query0 = "SELECT COUNT(*) FROM \"" + view_owner + "\".\"" + view_name + "\" ";
      String query = "SELECT * FROM \"" + view_owner + "\".\"" + view_name + "\" ";

      // The test uses a trimmed, uppercased copy, but the original text is appended. "WHERE x > 1"
      // goes on both queries, "ORDER BY a" only on the data query because a count needs no order,
      // and "x > 1" becomes "WHERE x > 1" on both.
      if (where_text.length() > 0) {
        String temp = where_text.toUpperCase();

        temp = temp.trim();
        if (temp.indexOf("WHERE") == 0) {
          query0 += where_text;
          query += where_text;
        } else if (temp.indexOf("ORDER") == 0) {
          query += where_text;
        } else {
          query0 += "WHERE " + where_text;
          query += "WHERE " + where_text;
        }
      }

      rs1 = stmt.executeQuery(query0);
      // COUNT(*) returns one row; the loop keeps the last value read.
      while (rs1.next()) {
        data_max = rs1.getInt(1);
      }
      DbaObject.close(rs1);

      // Uses the "LIMIT offset,count" form: start 40 with page size 20 appends " LIMIT 40,20".
      query = query + " LIMIT " + next_data_start + "," + data_offset;
      rs = stmt.executeQuery(query);

      // Old rows are dropped before refilling, so a failure below can leave the model partly
      // filled.
      dataModel.removeAll();

      ArrayList one_row = null;
      Object obj = null;
      Object temp = null;
      String type = null;
      // value shown in the oid column for view rows
      String oid = "VIEW";
      int k = 0;
      Clob c = null;
      Blob b = null;
      long length;
      int rowNum = 0 ;
      
      while (rs.next()) {
        // rowNum is the 1-based position in this result set and is passed to BlobCellObject; k
        // counts rows added and stops the loop at one page.
        ++rowNum ;
        if (k >= data_offset)
          break;
        one_row = new ArrayList(count);

        one_row.add(oid);
        for (int i = 1; i < count; i++) {
          type = (String) schemaModel.getValueAt(i - 1, SchemaTableModel.TYPE);

          if (_conn.getSchemaType().isBlobType(type)) {
            // Domain types are swapped for the matching entry in dataModel.types before choosing
            // Clob or Blob access.
            if (_conn.getSchemaType().isDomainType(type)) {
              type = dataModel.types.elementAt(i - 1).toString();
            }

            if (type.equalsIgnoreCase("long varchar")
                || type.equalsIgnoreCase("clob")) {
              // Only the length is read; it is -1 for SQL NULL or a null locator, and the locator
              // is freed right after.
              c = rs.getClob(i);
              if (rs.wasNull()) {
                length = -1;
              } else if (c != null) {
                length = c.length();
              } else {
                length = -1;
              }
              JdbcUtil.free(c);

            } else if (type.equalsIgnoreCase("nclob")) {
              c = rs.getClob(i);
              if (rs.wasNull()) {
                length = -1;
              } else if (c != null) {
                length = c.length();
              } else {
                length = -1;
              }
              JdbcUtil.free(c);
            } else {
              // Any other blob-like type is read as a Blob, with the same -1 rule for NULL.
              b = rs.getBlob(i);
              if (rs.wasNull()) {
                length = -1;
              } else if (b != null) {
                length = b.length();
              } else {
                length = -1;
              }
              JdbcUtil.free(b);
              
            }

            // The cell keeps the length, the view and column names, the result set and the row and
            // column position, not the content; wasNull reflects the last get on column i.
            obj = new BlobCellObject(rs, rowNum, i, view_owner, view_name, absDataModel.getColumnName(i), type, length, rs.wasNull());

            one_row.add(obj);
          } else if (type.equals("binary")) {
            // Binary values are kept as strings; SQL NULL stays null.
            temp = rs.getString(i);
            one_row.add(rs.wasNull() ? null : temp.toString());
          } else if (type.equals("char")
                     || type.equals("varchar")
                     || type.equals("nchar")
                     || type.equals("nvarchar")
                     || type.equals("integer")
                     || type.equals("smallint")
                     || type.equals("bigint")) {
            // These types are read with getObject and turned into strings; other types fall to
            // getString below.
            temp = rs.getObject(i);
            one_row.add(rs.wasNull() ? null : temp.toString());
          } else {
            temp = rs.getString(i);
            one_row.add(rs.wasNull() ? null : temp);            
          }
        }

        dataModel.addValue(one_row);
        k++;
      }

      // Down is enabled only when a full page was read.
      if (k >= data_offset) {
        Data_Down_Button.setEnabled(true);
      } else {
        Data_Down_Button.setEnabled(false);
      }

      if (next_data_start > 0) {
        Data_Up_Button.setEnabled(true);
      } else {
        Data_Up_Button.setEnabled(false);
      }

      // Page bounds are updated here, so a failed load leaves the earlier bounds in place.
      data_start = next_data_start;
      data_end = next_data_start + k;

      // Last is enabled while rows remain past data_end. First needs a whole page before
      // data_start, so data_start 10 with page size 20 leaves First disabled while Up is enabled.
      if (data_max > data_end) { // enable the last button
        Data_Last_Button.setEnabled(true);
      } else {
        Data_Last_Button.setEnabled(false);
      }

      if (data_start - data_offset >= 0) { // enable the first button
        Data_First_Button.setEnabled(true);
      } else {
        Data_First_Button.setEnabled(false);
      }

      // With 20 rows from start 40, the label gets " (41 - 60)" appended after the count text.
      String s = GuiUt.mapStringForProperty(res.getString("records_selected"), Integer.toString(dataModel.getRowCount()));

      if (dataModel.getRowCount() > 0) {
        s += " (" + (data_start + 1) + " - " + data_end + ")";
      }
      infoLabel.setText(s);
      DbFrame.frame.setStatusDisc(s);

      // Fired on the wrapper model, which the table uses, so the table redraws with the new rows.
      absDataModel.fireTableChanged(new TableModelEvent(absDataModel));
    } catch (SQLException sqle) {
    	sqle.printStackTrace();
    	DbaObject.close(rs);
    	DbaObject.close(stmt);
    	GuiUt.showSQLException(DbFrame.frame, null, sqle);
    } catch (Exception ex) {
    	ex.printStackTrace();
    	
    	DbaObject.close(rs);
    	DbaObject.close(stmt);
    	
    	GuiUt.showErrorDlg(DbFrame.frame, ex.getClass().toString() + ":" + ex.getMessage(), null);
    }

    // Selecting the first cell fires the selection listeners, which start editing that cell.
    if (dataModel.getRowCount() > 0) {
      Table_Data.setselectedCell(0, 0);
    }

  } // end of getTableData()

  /**
   * table filter
   */
  public void Filter_Button_actionPerformed(ActionEvent e) {
    DataFilterDlg dlg;

    // The dialog is built with a different constructor depending on the platform flag.
    if (DbFrame.isWindows) {
      dlg = new DataFilterDlg(DbFrame.frame);
    } else {
      dlg = new DataFilterDlg(DbFrame.frame, "", true);
    }
    GuiUt.setCenterLocation(DbFrame.frame, dlg);
    dlg.setTitle(res.getString("Data_Filter"));
    dlg.setText(where_text);
    dlg.setVisible(true);

    // Cancel leaves the filter text and the current page unchanged.
    if (dlg.getResult() != JOptionPane.OK_OPTION) {
      dlg.dispose();

      return;
    }

    where_text = dlg.getText().trim();

    // This branch always runs here, because other results returned above; a new filter restarts at
    // the first page.
    if (dlg.getResult() == JOptionPane.OK_OPTION) {
      next_data_start = 0;
    }

    dlg.dispose();

    System.gc();

    // The button's tooltip shows the active filter, or none when the filter is empty.
    if (where_text.length() > 0) {
      Filter_Button.setToolTipText(where_text);
    } else {
      Filter_Button.setToolTipText(null);
    }

    getTableData();
  } // end of Filter_Button_actionPerformed()

  /**
   * actions performed when moving focus from one row to another;
   * previous_row saves the previous row number
   */
  private void TableRowSelectionChanged(ListSelectionEvent e) {

    int row = Table_Data.getSelectedRow();

    // Repeated events for the same row are skipped, but a null event always goes through.
    if (current_row == row && e != null) {
      return;
    }

    current_row = row;
    int col = Table_Data.getSelectedColumn();

    // Returns when nothing is selected or the selection is beyond the model, for example right
    // after rows were cleared.
    if (row < 0 || col < 0) {
      return;
    }

    if (row >= dataModel.getRowCount() || col >= dataModel.getColumnCount()) {
      return;
    }

    // same row as before, nothing to do
    if (previous_row == row) {
      return;
    }

    // the result of withNewData for the previous row is not used
    if (e == null || (previous_row >= 0 && previous_row != row)) {
      // withNewData is called on the previous row when leaving it, or on every null event; its
      // result is not used.
      if (dataModel.withNewData(previous_row)) {
        ; // nothing to do
      }
    }

    // when moving to the last row, add an empty row
    if (row == dataModel.getRowCount() - 1 && dataModel.withNewData(row)) {
      dataModel.addEmptyRow();
      absDataModel.fireTableChanged(new TableModelEvent(absDataModel));
    }

    previous_row = row;

    // Opens the editor on the newly selected cell.
    Table_Data.editCellAt(row, col);
  } // end of TableRowSelectionChanged()

  /**
   * actions performed when moving focus from one column to another
   */
  private void TableColumnSelectionChanged(ListSelectionEvent e) {
    int col = Table_Data.getSelectedColumn();
    int row = Table_Data.getSelectedRow();

    // Checks column and row against the table bounds before opening the editor, so clicks outside
    // the rows do nothing.
    if (col < 0 || col >= Table_Data.getColumnCount()) {
      return;
    }

    if (row < 0 || row >= Table_Data.getRowCount()) {
      return;
    }

    Table_Data.editCellAt(row, col);
  } // end of TableColumnSelectionChanged()

} // end of ViewDataPanel
