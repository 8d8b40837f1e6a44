/*
 * Lists connections that hold a lock, found by their id in SYSLOCK's HOLD_LK_CONNECTION, and that
 * have a nonzero first written journal block number. Reload queries SYSUSER and replaces all rows
 * of the table model. Delete issues a kill for the selected connection, and clicking the SQL
 * column opens the command text in a dialog. The auto-refresh checkbox writes its state to the
 * main frame's settings and reads it back. The isRefreshing flag is shared by reload and the event
 * handlers: while it is set, selection changes and clicks are ignored.
 */
package dalravia.Monitor;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.tableModel.DalraViaAbstractTableModel;

import zenvedex.GuiUt;
import zenvedex.alarm.Alarm2;
import zenvedex.alarm.Sleeper;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.ReflectionListSelection;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.resource.HelpResourceBundle;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

public class JournalStatusUserPanel
    extends DbaPanel
    implements Sleeper {

  private static final long serialVersionUID = 5206916778974677553L;
  private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
      "jdbaproperties.dalravia.MonitorRes", LocaleManager.getLocale());
  /**
   * model1 holds the rows and absModel wraps it as the JTable's model. Changes to model1 show only
   * after an event is fired on absModel.
   */
  private JournalStatusTableModel model1 = new JournalStatusTableModel();
  private DalraViaAbstractTableModel absModel = new DalraViaAbstractTableModel(
      model1);
  private JTable table1 = new JTable(absModel);
  DbaButton ButtonReload2 = new DbaButton(new Dimension(120, 24),
      res.getString("JOURNAL_STATUS_GRAPH_BUTTON_REFRESH"), 'R',
      DBAImageResource.getResource(this.getClass(),
                                   "/jdbaimages/refresh.gif"),
      new ReflectionAction(this, "buttonReloadData"));
  DbaButton ButtonDelete = new DbaButton(new Dimension(140, 24),
      res.getString("JOURNAL_STATUS_DELETE_CONNECTION"), 'D', null,
      new ReflectionAction(this, "buttonDelete"));
  /**
   * Mirrors the auto-refresh setting kept in DbFrame.frame.px, which is read at build time and
   * after each toggle.
   */
  protected JCheckBox Auto_Refresh_Checkbox2 = new JCheckBox(res.getString(
      "Auto_Refresh"));

  private Alarm2 clock = null;
  private boolean isRefreshing = false;
  private DbaTabbedPane parent = null;

  private DatabaseConnection _conn;

  public JournalStatusUserPanel(HelpResourceBundle helpres, String helpid,
                                JournalStatus parent) {
    super(helpres, helpid);
    this.parent = parent;
    // The database connection comes from the parent, and both reload and buttonDelete use it.
    _conn = parent._conn;

    try {
      // Build errors are printed rather than rethrown, so construction still completes even if the
      // panel is only partly laid out.
      getInfo();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Build the components of the panel
   *
   * @throws Exception
   */
  private void getInfo() throws Exception {
    Auto_Refresh_Checkbox2.addActionListener(new
                                       ReflectionAction(this,
        "Auto_Refresh_Checkbox_actionPerformed2"));

    //update the Auto Refresh CheckBox
    if (DbFrame.frame.px.getAutoRefresh()) {
      Auto_Refresh_Checkbox2.setSelected(true);
    }
    else {
      Auto_Refresh_Checkbox2.setSelected(false);
    }

    table1.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        table1_mouseClicked(e);
      }

    });

    // initialize the table
    JScrollPane jScrollPane1 = new JScrollPane();
    jScrollPane1.getViewport().add(table1, null);
    table1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table1.getSelectionModel().addListSelectionListener(new
        ReflectionListSelection(this, "table1_valueChanged"));

    this.setName("UpdateStatisticsPanel");
    this.setLayout(new BorderLayout());
    this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

    this.add(jScrollPane1, BorderLayout.CENTER);

    JPanel buttonBar = new JPanel(new FlowLayout(FlowLayout.LEFT));
    buttonBar.setName("SessionInfoToolBar");
    buttonBar.add(ButtonReload2, null);
    buttonBar.add(this.ButtonDelete, null);

    JPanel buttonPanel = new JPanel(new BorderLayout());
    buttonPanel.add(buttonBar, BorderLayout.WEST);
    buttonPanel.add(Auto_Refresh_Checkbox2, BorderLayout.EAST);

    this.add(buttonPanel, BorderLayout.NORTH);

    // This needs the table model's columns in place, since initColumnSizes fetches seven columns
    // by index.
    initColumnSizes(table1);
    // Passing null just refreshes the Delete button state; nothing is selected yet, so Delete
    // starts disabled.
    table1_valueChanged(null);
  }

  /**
   * buttonReloadData
   *
   * @param e ActionEvent
   */
  public void buttonReloadData(ActionEvent e) {
	  // With a JournalStatus parent the reload is delegated to it. Otherwise this panel reloads
	  // itself, and a second request during a reload is dropped.
	  if (parent instanceof JournalStatus) {
      ((JournalStatus) parent).buttonReloadData(e);
	  }
	  else {
		  if (isRefreshing) {
		      System.out.println("It's refreshing already.");
		      return;
		    }
		  setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		  // While set, selection events caused by replacing the rows do not toggle the Delete
		  // button, and table clicks are ignored.
		  isRefreshing = true;

		  reload();

		  isRefreshing = false;
		  setCursor(Cursor.getDefaultCursor());
	  }
  }

  protected ArrayList<ArrayList<String>> reload() {
    ArrayList<ArrayList<String>> data2 = new ArrayList<ArrayList<String>>();
    ArrayList<String> rowValues = null;
    Statement stmt = null;

    try {
      // Users of connections that hold locks and have a first written journal block.
      String query = "select USER_NAME,cast(CONNECTION_ID as varchar(10)), cast(FIRST_W_JNR_FN as varchar(10)), cast(FIRST_W_JNR_BN as varchar(10)),TIME_OF_SQL_CMD,NUM_J_BLOCK_DURATN, CAST(SQL_CMD as char(100)) from SYSUSER where CONNECTION_ID in (select HOLD_LK_CONNECTION from SYSLOCK) and FIRST_W_JNR_BN <> 0 ;";
      stmt = _conn.getDbConnection().createStatement();
      ResultSet rs = stmt.executeQuery(query);
      int columnCounter = rs.getMetaData().getColumnCount();
      while (rs.next()) {
        rowValues = new ArrayList<String>();
        for (int i = 0; i < columnCounter; i++) {
          // JDBC column indexes start at 1, hence i + 1.
          rowValues.add(rs.getString(i + 1));
        }
        data2.add(rowValues);
      }
      rs.close();
      stmt.close();
    }
    catch (SQLException sqle) {
      // After an SQL error, data2 holds the rows read so far, possibly none, and the table is
      // still replaced with them below.
      sqle.printStackTrace();
    }

    // remove the previous data in models, then add the new data
    append2(data2);

    return data2;
  }

  /**
   * replace the data of table model1 with the given data
   *
   * @param data ArrayList<ArrayList<String>>
   */
  private void append2(ArrayList<ArrayList<String>> data) {
    ArrayList<String> rowValues = null;
    // All old rows are removed first, and one change event is fired for the whole replacement
    // instead of one per row.
    model1.removeAll();

    for (int row = 0; row < data.size(); row++) {
      rowValues = data.get(row);
      model1.addValue(rowValues.toArray());
    }

    absModel.fireTableChanged(new TableModelEvent(absModel));
  }

  /**
   * Auto_Refresh_Checkbox_actionPerformed2
   *
   * @param e ActionEvent
   */
  public void Auto_Refresh_Checkbox_actionPerformed2(ActionEvent e) {
    if (Auto_Refresh_Checkbox2.isSelected()) {
      // The choice is stored in the frame's settings. The checkbox is then set from the stored
      // value, so it shows the setting actually in effect.
      DbFrame.frame.px.updateVariables(3, "true");
    }
    else {
      DbFrame.frame.px.updateVariables(3, "false");
    }

    if (DbFrame.frame.px.getAutoRefresh()) {
      if (clock != null) {
        // When a clock exists, it is re-armed with the configured auto-refresh interval.
        clock.setAlarm(this, DbFrame.frame.px.getAutoRefreshTime());
      }
      Auto_Refresh_Checkbox2.setSelected(true);
    }
    else {
      Auto_Refresh_Checkbox2.setSelected(false);
    }
  }


  public void buttonDelete(ActionEvent e) {
	  setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	  int row = table1.getSelectedRow();
	  if (row >= 0 && row < table1.getRowCount()) {
	      // Column 1 holds the connection id as a string from the query, so it parses as an int,
	      // e.g. "12" becomes 12.
	      int connectionid = Integer.parseInt((String) model1.getValueAt(row, 1));
	      Statement stmt = null;
	      try {
	        stmt = _conn.getDbConnection().createStatement();
	        // For id 12 this executes "kill connection 12".
	        stmt.executeUpdate("kill connection " + connectionid);
	        GuiUt.showSuccessDlg(DbFrame.frame,
	    	      res.getString("JOURNAL_STATUS_SUCCESS_DELETE_CONNECTION") + " " +
	    	      connectionid, null);
	      }
	      catch (SQLException e1) {
	        e1.printStackTrace();
	        GuiUt.showSQLException(DbFrame.frame, null, e1);
	      }
	      finally {
	        if (stmt != null) {
	          try {
	            stmt.close();
	          }
	          catch (SQLException e1) {
	            e1.printStackTrace();
	          }
	        }
	      }
	      // The rows are not reloaded here, so the selection is cleared only if the selected row
	      // no longer exists. The button state is then updated from the selection.
	      if (row >= table1.getRowCount()) {
	        table1.getSelectionModel().clearSelection();
	      }
	      table1_valueChanged(null);
	  }

	  // The cursor is reset whether or not a row was selected.
	  setCursor(Cursor.getDefaultCursor());
  }

  /**
   * Initialize the column's size of the table
   *
   * @param table JTable
   */
  private void initColumnSizes(JTable table) {
    TableColumn column = null;
    int i;
    // widths is corresponding to the columns
    int[] sizes = {50, 50, 50, 50, 100, 50, 300};
    for (i = 0; i < sizes.length; i++) {
      column = table.getColumnModel().getColumn(i);
      column.setPreferredWidth(sizes[i]);

    }
  }


  /**
   * table1_valueChanged
   *
   * @param e ListSelectionEvent
   */
  public void table1_valueChanged(ListSelectionEvent e) {
    // Selection changes fired while rows are being replaced leave the button state alone.
    if (isRefreshing) {
      return;
    }

    if (table1.getSelectionModel().isSelectionEmpty()) {
        ButtonDelete.setEnabled(false);
    }
    else {
        ButtonDelete.setEnabled(true);
    }
  }

  /**
   * wakeUp
   */
  public void wakeUp() {
  }

  /**
   * Mouse clicked to view SQL command executed by connections
   * @param e MouseEvent
   */
  private void table1_mouseClicked(MouseEvent e) {
    if (isRefreshing) {
      System.out.println("It's refreshing the monitor data right now.");
      return;
    }
    int row = table1.getSelectedRow();
    int col = table1.getSelectedColumn();
    if (row < 0 || row >= table1.getRowCount() ||
        col < 0 || col >= table1.getColumnCount()) {
      return;
    }

    // Column 6 is the SQL_CMD text, and clicks on other cells do nothing.
    if (col == 6) {
      SQLCommandDlg dlg = null;
      // On Windows the two-argument constructor is used, and on other systems the four-argument
      // form.
      if (DbFrame.isWindows)
        dlg = new SQLCommandDlg(DbFrame.frame, "");
      else
        dlg = new SQLCommandDlg(DbFrame.frame, "", true, "");
      dlg.setSQLCommandText((String) (model1.getValueAt(row, col)));
      GuiUt.setCenterLocation(DbFrame.frame, dlg);
      // The dialog is modal, so show() blocks until it is closed.
      dlg.setModal(true);
      dlg.show();

    }
  }

}
