/*
 * Moves a list of tables, or rebuilds a list of indexes, into another tablespace chosen in a modal
 * dialog, showing progress row by row. The constructor builds the controls, fills the target list
 * from the catalog and the progress table from the caller's owner, table and index entries, then
 * blocks while the dialog is shown. OK starts a worker thread that builds one statement per entry,
 * asks for confirmation of the whole script on the event thread, then runs the statements in order
 * and posts every status and counter change back to the event thread. Cancel and the worker share
 * pauseFlag, stopFlag and refreshTableCell, so the worker can be halted between statements.
 */
package dalravia.Tablespace;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;

import zenvedex.CommonUt.CheckingStatusRenderer;
import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import dbmaker.sql.JdbcOdbcConnection;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.ImageObserver;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Row i of tableModel, entry i of tables and statement i of the built script always describe the
 * same object, so one index drives all three.
 */
public class MoveTableSpaceDialog extends JDialog {
  private DBAResourceBundle res
    = DbFrame.frame.getResourceBundle();
  private DbaButton okButton = new DbaButton(
    new Dimension(100, 24),
    res.getString("OK"), 'O',
    DBAImageResource.getResource(getClass(),
                                 "/dbautimages/ok.gif"),
    new ReflectionAction(this, "okButtonActionPerformed"));
  private DbaButton cancelButton = new DbaButton(
    new Dimension(100, 24),
    res.getString("Cancel"), 'C',
    DBAImageResource.getResource(getClass(),
                                 "/dbautimages/cancel.gif"),
    new ReflectionAction(this, "cancelButtonActionPerformed"));
  private DbaButton finishButton = new DbaButton(
    new Dimension(100, 24),
    res.getString("Finish"), 'F',
    DBAImageResource.getResource(getClass(),
                                 "/dbautimages/ok.gif"),
    new ReflectionAction(this, "finishButtonActionPerformed"));
  private JCheckBox fastcopyBox = new JCheckBox();
  private HelpButton helpButton = new HelpButton();
  private Frame frame = null;
  private WindowAdapter closeListener = null;
  private JComboBox tsNameComboBox = new JComboBox();
  /**
   * Each entry holds the owner at 0 and the table at 1, plus the index name at 2 when isIndex is
   * true; the list is read, never changed.
   */
  private ArrayList<String[]> tables = null;
  private String currentTsName = null;
  /**
   * Row now being run. The worker writes it before each statement; the status renderer's observer
   * repaints that row, and Cancel marks only the rows after it as stopped.
   */
  private int refreshTableCell = 0;
  private JTable table = null;
  /**
   * One row: column 0 shows the working, stop, alert or success icon, column 1 the Total label and
   * column 2 the entry count.
   */
  private JTable infoTable1 = new JTable(1, 3);
  /**
   * Two rows of label and number pairs: Complete at (0,1), Remainder at (1,1), Success at (0,3)
   * and Fail at (1,3); process adjusts these numbers in place.
   */
  private JTable infoTable2 = new JTable(2, 4);
  private String defualtTsName = null;
  private DefaultTableModel tableModel = null;
  private Boolean isIndex = false;
  /**
   * Set by Cancel once the user agrees to stop; the worker checks it before each statement and
   * returns early when it is set.
   */
  private Boolean stopFlag = false;
  /** Set by Cancel while its question is open; the worker then waits before going on. */
  private volatile Boolean pauseFlag = false;
  /**
   * Set by the worker when any statement fails; it picks the alert icon over the success icon at
   * the end.
   */
  private Boolean hasAlert = false;
  /**
   * Worker started by OK; it is cleared when the script is declined.
   */
  Thread t = null;
  DatabaseConnection _conn;
  /**
   * Because the dialog is modal and setVisible(true) is the last step, this constructor returns
   * only after the dialog is hidden.
   */
  public MoveTableSpaceDialog(DatabaseConnection conn, Frame frame, String tsName,
                              ArrayList<String[]> tables, String defualtTsName,
                              Boolean isIndex) {
    super(frame, true);
    this._conn = conn;
    this.isIndex = isIndex;
    this.frame = frame;
    this.currentTsName = tsName;
    this.tables = tables;
    this.defualtTsName = defualtTsName;
    init();
    setPreferredSize(new Dimension(600, 500));
    pack();
    GuiUt.setCenterLocation(frame, this);
    setVisible(true);
  }

  public void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    // Gives OK the focus on first show, so Enter starts the run.
    if (e.getID() == WindowEvent.WINDOW_OPENED) {
      okButton.requestFocus();
    }
  }

  /**
   * Builds the model before the JTable that uses it, and fills the list and the rows last, once
   * every component exists.
   */
  private void init() {
    setName("MoveTableSpaceDialog");
    tsNameComboBox.setName("TSNameComboBox");
    fastcopyBox.setName("FastCopyBox");
    okButton.setName("OKButton");
    cancelButton.setName("CancelButton");
    if (isIndex) {
      setTitle(res.getString("Move_Index"));
    }
    else {
      setTitle(res.getString("Move_Tables"));
    }
    tableModel = new DefaultTableModel(
      (Object[][])null,
      new String[] {
      res.getString("Table"), res.getString("Status"),
      res.getString("Message"), res.getString("Index")}
      );
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    // Lets the window button close the dialog, but only while this listener is attached; process
    // removes it for the length of a run.
    closeListener = new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        finishButtonActionPerformed(null);
      }
    };
    addWindowListener(closeListener);
    DbFrame.frame.enableDialogHelp(getRootPane(), this.helpButton,
                                   "MoveTablesDialog", null);
    table = new JTable(tableModel);
    table.setEnabled(false);
    // Repaints only the status cell of the row now running on each frame of an animated image. It
    // returns false once the image is fully loaded or aborted, so no further updates come.
    ImageObserver observer = new ImageObserver() {
      public boolean imageUpdate(Image img, int infoflags, int x,
                                 int y, int width, int height) {
        if ( (infoflags & (ALLBITS | FRAMEBITS)) != 0) {
          Rectangle re
            = table.getCellRect(refreshTableCell, 1, false);
          table.repaint(re);
        }
        return (infoflags & (ALLBITS | ABORT)) == 0;
      }
    };
    TableColumnModel tcmodel = table.getColumnModel();
    TableColumn col = tcmodel.getColumn(0);
    col.setPreferredWidth(130);
    // Status codes written in this file: 0 before the run, 1 while running, 2 on success, 4 on
    // failure; Cancel writes a Stop string instead.
    tcmodel.getColumn(1).setCellRenderer(new CheckingStatusRenderer(
      observer));
    tcmodel.getColumn(1).setPreferredWidth(50);
    tcmodel.getColumn(2).setPreferredWidth(300);
    tcmodel.getColumn(3).setPreferredWidth(90);
    Container container = getContentPane();

    JPanel tsNamePanel = new JPanel();
    tsNamePanel.setBorder(BorderFactory.createEtchedBorder());
    tsNamePanel.add(new JLabel(res.getString("Move_To_Tablespace")));
    GuiUt.setFieldWidth(tsNameComboBox, 160);
    tsNameComboBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        tsNameComboBoxActionPerformed(e);
      }
    });
    tsNamePanel.add(tsNameComboBox);
    fastcopyBox.setText(res.getString("Fast_Copy"));
    fastcopyBox.setSelected(false);
    tsNamePanel.add(fastcopyBox);
    container.add(tsNamePanel, BorderLayout.NORTH);
    JPanel contentPanel = new JPanel(new BorderLayout());
    JPanel infoPanel = new JPanel();
    initInfoPanel(infoPanel);
    JScrollPane jScrollPane1 = new JScrollPane();
    jScrollPane1.setBorder(BorderFactory.createLoweredBevelBorder());
    jScrollPane1.getViewport().add(table, null);
    contentPanel.add(infoPanel, BorderLayout.NORTH);
    contentPanel.add(jScrollPane1);
    // An empty border that paints nothing and only adds margins of 5 above and below and 15 at the
    // sides.
    contentPanel.setBorder(new Border() {
      public void paintBorder(Component c, Graphics g, int x, int y,
                              int width, int height) {}

      public Insets getBorderInsets(Component c) {
        return new Insets(5, 15, 5, 15);
      }

      public boolean isBorderOpaque() {
        return false;
      }
    });
    container.add(contentPanel);

    JPanel buttonPanel = new JPanel(new FlowLayout());
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);
    buttonPanel.add(finishButton);
    // Only OK and Help are visible before a run; Cancel appears during the run and Finish at its
    // end.
    finishButton.setVisible(false);
    buttonPanel.add(helpButton);
    cancelButton.setVisible(false);
    container.add(buttonPanel, BorderLayout.SOUTH);
    initTSName();
    initTables();
  }

  /**
   * Keeps OK enabled only while a target tablespace is selected.
   */
  private void tsNameComboBoxActionPerformed(ActionEvent e) {
    if (tsNameComboBox.getSelectedItem() != null) {
      okButton.setEnabled(true);
    }
    else {
      okButton.setEnabled(false);
    }
  }

  public void okButtonActionPerformed(ActionEvent e) {
    // Reads the choice on the event thread, before the worker starts, so later changes to the list
    // cannot affect the run.
    final String tsName = (String) this.tsNameComboBox.getSelectedItem();
    Connection dbconn = _conn.getDbConnection();
    try {
      // Option 1441 follows the Fast Copy box. A failure here is only printed, and the run still
      // starts; the cast needs the connection to be a JdbcOdbcConnection.
      if (fastcopyBox.isSelected()) {
        ( (JdbcOdbcConnection) dbconn).setOption(
          1441, 1); //fastcopy
      }
      else {
        ( (JdbcOdbcConnection) dbconn).setOption(
          1441, 0); //fastcopy
      }
    }
    catch (SQLException e1) {
      e1.printStackTrace();
    }
    t = new Thread() {
      public void run() {
        process(tsName);
        // Sets the option back to 0 after every run, including a declined script or a stopped run.
        try {
          ( (JdbcOdbcConnection) _conn.getDbConnection()).setOption(
            1441, 0); //fastcopy
        }
        catch (SQLException e) {
          e.printStackTrace();
        }
      }
    };
    t.start();
  }

  /**
   * Runs on the worker thread and ends with the dialog switched to its Finish state, unless the
   * script is declined. Identifiers pass through GuiUt.getIDString before they are put into the
   * statement text.
   */
  private void process(final String tsName) {
    Connection con = _conn.getDbConnection();
    String allSQL = "";
    String[] allsql = new String[tables.size()];
    for (int i = 0; i < tables.size(); i++) {
      String[] data = tables.get(i);
      String ownName = data[0];
      String tbName = data[1];
      String sql = "";

      if (isIndex) {
        String idxName = data[2];
        sql = "rebuild index " + GuiUt.getIDString(idxName) +
          " for " + GuiUt.getIDString(ownName) + "." +
          GuiUt.getIDString(tbName) +
          " in " + GuiUt.getIDString(tsName);
      }
      else {
        sql = "alter table " + GuiUt.getIDString(ownName) + "."
          + GuiUt.getIDString(tbName) + " move tablespace " +
          GuiUt.getIDString(tsName);
      }
      // The line break only affects the script shown for confirmation; allsql keeps each statement
      // without its semicolon, and those are what get executed.
      if (isWindows()) {
        allSQL += sql + ";\r\n";
      }
      else {
        allSQL += sql + ";\n";
      }
      allsql[i] = sql;
    }
    final String script = allSQL;
    // A one-element array lets the anonymous Runnable hand its answer back. invokeAndWait blocks
    // the worker until the user answers; if it throws, the answer stays false and the run is
    // abandoned.
    final boolean[] confirmed = new boolean[1];
    try {
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          confirmed[0] = GuiUt.showSqlScript(script);
        }
      });
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    // On decline nothing in the dialog has changed yet, so OK stays visible and the user can
    // choose again.
    if (! (confirmed[0])) {
      t = null;
      return;
    }
    // From this point the dialog cannot be closed by the window button until closeListener is
    // added back on every exit path. The worker hands each change of the dialog to the event
    // thread, which applies them in order.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        tsNameComboBox.setEnabled(false);
        okButton.setVisible(false);
        cancelButton.setVisible(true);
        removeWindowListener(closeListener);
      }
    });

    ImageIcon working = DBAImageResource.getResource(
      getClass(),
      "/dbautimages/working.gif");
    final Rectangle re = infoTable1.getCellRect(0, 0, false);
    // Sleeps 60 ms on each complete frame before repainting cell (0,0), which paces the animation
    // of the working icon. Returning false once the image is fully loaded or aborted stops further
    // updates.
    working.setImageObserver(new ImageObserver() {
      public boolean imageUpdate(Image img, int infoflags, int x,
                                 int y, int width, int height) {
        if ( (infoflags & (ALLBITS | FRAMEBITS)) != 0) {
          try {
            Thread.currentThread().sleep(60);
          }
          catch (InterruptedException e) {
            e.printStackTrace();
          }
          infoTable1.repaint(re);
        }
        return (infoflags & (ALLBITS | ABORT)) == 0;
      }
    });
    // infoTable1 column 0 uses the single renderer made in initInfoPanel, so setting its icon
    // changes what that cell shows.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        ( (DefaultTableCellRenderer) infoTable1.getCellRenderer(0, 0)).setIcon(
          working);
        infoTable1.repaint(re);
      }
    });

    for (int i = 0; i < tables.size(); i++) {
      // Waits out any open Cancel question first, so a Yes answer is seen by the stopFlag check
      // below before another statement starts.
      waitWhilePaused();
      if (stopFlag) {
        // Rows after the current one were already marked Stop by Cancel; this shows the stop icon,
        // enables Finish and reattaches the close listener, then skips the end-of-run block.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            ( (DefaultTableCellRenderer) infoTable1.getCellRenderer(0, 0)).
              setIcon(DBAImageResource.getResource(getClass(),
                                                   "/dbautimages/stop.jpg"));
            finishButton.setEnabled(true);
            addWindowListener(closeListener);
          }
        });
        return;
      }
      // Final copy of i for the queued Runnables, which run after the loop has moved on.
      final int index = i;
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          tableModel.setValueAt(new Integer(1), index, 1);
          tableModel.fireTableChanged(new TableModelEvent(tableModel));
        }
      });
      // Set on the worker at once, while the matching status change is only queued.
      refreshTableCell = i;
      String sql = allsql[i];
      Statement stmt = null;
      // Each statement gets its own Statement; a failure marks its row and the loop goes on with
      // the next entry.
      try {
        stmt = con.createStatement();
        stmt.execute(sql);
        stmt.close();
      }
      catch (SQLException e1) {
        zenvedex.DbaObject.close(stmt);
        e1.printStackTrace();
        hasAlert = true;
        // On failure: Remainder down by one, Complete and Fail up by one. For example, with 3
        // entries and a failing first one, Remainder goes 3 to 2, Complete 0 to 1 and Fail 0 to 1.
        // Numbers are read back from the cells as text and parsed.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {

            tableModel.setValueAt(new Integer(4), index, 1);
            tableModel.setValueAt(e1.getMessage(), index, 2);
            tableModel.fireTableChanged(new TableModelEvent(tableModel));
            infoTable2.setValueAt(Integer.valueOf(infoTable2.getValueAt(1, 1).
              toString()).intValue() - 1, 1, 1);
            infoTable2.setValueAt(Integer.valueOf(infoTable2.getValueAt(0, 1).
              toString()).intValue() + 1, 0, 1);
            infoTable2.setValueAt(Integer.valueOf(infoTable2.getValueAt(1, 3).
              toString()).intValue() + 1, 1, 3);
          }
        });
        continue;
      }
      // On success: Remainder down by one, Complete and Success up by one. After all 3 entries
      // succeed the counters read Complete 3, Remainder 0, Success 3, Fail 0.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          tableModel.setValueAt(new Integer(2), index, 1);
          tableModel.fireTableChanged(new TableModelEvent(tableModel));
          infoTable2.setValueAt(Integer.valueOf(infoTable2.getValueAt(1, 1).
                                                toString()).intValue() - 1, 1,
                                1);
          infoTable2.setValueAt(Integer.valueOf(infoTable2.getValueAt(0, 1).
                                                toString()).intValue() + 1, 0,
                                1);
          infoTable2.setValueAt(Integer.valueOf(infoTable2.getValueAt(0, 3).
                                                toString()).intValue() + 1, 0,
                                3);
        }
      });
    }
    // Keeps the end-of-run changes from being posted while a Cancel question is still open.
    waitWhilePaused();
    // Shows the alert icon if any statement failed, otherwise the success icon, then swaps Cancel
    // for an enabled Finish and makes the window button close the dialog again.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        if (hasAlert) {
          ( (DefaultTableCellRenderer) infoTable1.getCellRenderer(0, 0)).setIcon(
            DBAImageResource.getResource(
              getClass(),
              "/dbautimages/alert.gif"));
        }
        else {
          ( (DefaultTableCellRenderer) infoTable1.getCellRenderer(0, 0)).setIcon(
            DBAImageResource.getResource(
              getClass(),
              "/dbautimages/success.gif"));
        }
        okButton.setVisible(false);
        cancelButton.setEnabled(false);
        cancelButton.setVisible(false);
        finishButton.setVisible(true);
        addWindowListener(closeListener);
        finishButton.setEnabled(true);
      }
    });
  }

  /**
   * The worker waits before its next statement, or before it ends the run, while the confirmation
   * is open, so no new statement starts during the question. Declining lets it go on unchanged.
   */
  public void cancelButtonActionPerformed(ActionEvent e) {
    pauseFlag = true;
    int rc = GuiUt.showOptionDlg(
      this, res.getString("Warning"),
      res.getString("Do_You_Want_To_Stop"));
    if (rc != JOptionPane.YES_OPTION) {
      pauseFlag = false;
      return;
    }

    // With 5 rows and row 1 running, rows 2, 3 and 4 become Stop. The running row keeps its
    // status; if the last row is running, nothing is marked.
    for (int i = refreshTableCell + 1; i < tables.size(); i++) {
      tableModel.setValueAt(res.getString("Stop"), i, 1);
    }
    table.repaint();
    // Set before pauseFlag is cleared, so the worker sees the stop as soon as it stops waiting.
    stopFlag = true;
    this.okButton.setVisible(false);
    this.cancelButton.setVisible(false);
    this.finishButton.setVisible(true);
    // Finish stays disabled until the worker goes on and sees stopFlag, or ends the run; either
    // re-enables it.
    this.finishButton.setEnabled(false);
    pauseFlag = false;
  }

  /**
   * Polls every 60 ms on the worker thread; an interrupt is printed and the wait goes on.
   */
  private void waitWhilePaused() {
    while (pauseFlag) {
      try {
        Thread.sleep(60);
      }
      catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Used by Finish and by the window close listener; it hides and disposes the dialog and does not
   * signal the worker.
   */
  public void finishButtonActionPerformed(ActionEvent e) {
    setVisible(false);
    dispose();
  }

  private void initTables() {
    if (isIndex) {
      // Moves the Index column to the front of the view only; model column numbers stay the same,
      // so status is still written to column 1.
      table.moveColumn(3, 0);
      for (int i = 0; i < tables.size(); i++) {
        String[] data = tables.get(i);
        String ownName = data[0];
        String tbName = data[1];
        String indexName = data[2];
        tableModel.addRow(new Object[] {
                          ownName + "." + tbName, new Integer(0), "", indexName});
      }
    }
    else {
      TableColumnModel colModel = table.getColumnModel();
      // Removes the Index column from the view only; the model keeps four columns, and the fourth
      // stays empty for tables.
      colModel.removeColumn(colModel.getColumn(3));
      for (int i = 0; i < tables.size(); i++) {
        String[] data = tables.get(i);
        String ownName = data[0];
        String tbName = data[1];
        tableModel.addRow(new Object[] {
                          ownName + "." + tbName, new Integer(0), ""});
      }

    }

    // Remainder starts at the entry count and the other counters at 0; the worker's counter
    // updates start from these values.
    infoTable2.setValueAt(res.getString("Complete") + " :", 0, 0);
    infoTable2.setValueAt(0, 0, 1);
    infoTable2.setValueAt(res.getString("Remainder") + " :", 1, 0);
    infoTable2.setValueAt(tables.size(), 1, 1);
    infoTable2.setValueAt(res.getString("Success") + " :", 0, 2);
    infoTable2.setValueAt(0, 0, 3);
    infoTable2.setValueAt(res.getString("Fail") + " :", 1, 2);
    infoTable2.setValueAt(0, 1, 3);
    infoTable1.setValueAt(res.getString("Total") + " :", 0, 1);
    infoTable1.setValueAt(tables.size(), 0, 2);
  }

  /**
   * 判断当前操作系统是否是windos
   */
  public boolean isWindows() {
    // Windows is detected by a backslash file separator; the result only picks CRLF or LF for the
    // script shown for confirmation.
    String fileseparator = System.getProperty("file.separator");
    if (fileseparator.equals("\\")) {
      return true;
    }
    return false;
  }

  private void initTSName() {
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try {
      // Lists the targets, leaving out the current tablespace (bound as the parameter),
      // SYSTABLESPACE, TMPTABLESPACE and the tablespace types 2 and 3.
      String sql =
        "select TS_NAME from SYSTEM.SYSTABLESPACE WHERE TS_NAME NOT IN ("
        + "?"
        + ",'SYSTABLESPACE','TMPTABLESPACE') "
        + "AND TS_TYPE!=2 AND TS_TYPE!=3";
      stmt = _conn.getDbConnection().prepareStatement(sql);
      stmt.setString(1, currentTsName);
      rs = stmt.executeQuery();
      String tsName = null;
      while (rs.next()) {
        // Names are trimmed before they are added, so the selected name carries no padding into
        // the built statements.
        tsName = rs.getString(1).trim();
        tsNameComboBox.addItem(tsName);
      }
    }
    catch (SQLException e1) {
      // On error the list may stay empty or partly filled; the error is shown and the dialog still
      // opens.
      GuiUt.showSQLException(DbFrame.frame, "", e1);
      e1.printStackTrace();
    }
    finally {
      try {
        if (rs != null) {
          rs.close();
        }
        if (stmt != null) {
          stmt.close();
        }
      }
      catch (SQLException e1) {
        e1.printStackTrace();
      }
    }
    // For a non-editable JComboBox, a name that is not in the list leaves the selection as it was.
    tsNameComboBox.setSelectedItem(this.defualtTsName);
  }

  private void initInfoPanel(JPanel infoPanel) {
    infoPanel.setLayout(new BorderLayout());
    DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
    // This renderer's icon is the one process replaces with the working, stop, alert or success
    // image.
    renderer.setIcon(DBAImageResource.getResource(getClass(),
                                                  "/dbautimages/work.gif"));
    renderer.setHorizontalAlignment(SwingConstants.RIGHT);
    infoTable1.getColumnModel().getColumn(0).setCellRenderer(renderer);

//for labels
    DefaultTableCellRenderer rendererR = new DefaultTableCellRenderer();
//for numbers
    DefaultTableCellRenderer rendererL = new DefaultTableCellRenderer();
    rendererL.setHorizontalAlignment(SwingConstants.LEFT);
    rendererR.setHorizontalAlignment(SwingConstants.RIGHT);
    infoTable1.setFont(rendererL.getFont().deriveFont(Font.BOLD));

    infoTable2.getColumnModel().getColumn(0).setCellRenderer(rendererR);
    infoTable2.getColumnModel().getColumn(1).setCellRenderer(rendererL);
    infoTable2.getColumnModel().getColumn(2).setCellRenderer(rendererR);
    infoTable2.getColumnModel().getColumn(3).setCellRenderer(rendererL);

    infoTable1.getColumnModel().getColumn(1).setCellRenderer(rendererR);
    infoTable1.getColumnModel().getColumn(2).setCellRenderer(rendererL);

    infoTable2.getColumnModel().getColumn(0).setPreferredWidth(150);
    infoTable2.getColumnModel().getColumn(2).setPreferredWidth(150);
    infoTable1.getColumnModel().getColumn(0).setPreferredWidth(50);
    infoTable1.getColumnModel().getColumn(1).setPreferredWidth(70);

    infoTable2.setRowHeight(25);
    // A row twice the height of infoTable2's rows lets the single info row line up with the two
    // counter rows beside it.
    infoTable1.setRowHeight(2 * infoTable2.getRowHeight());
    infoTable1.setEnabled(false);
    infoTable2.setEnabled(false);
    infoTable1.setShowVerticalLines(false);
    infoTable1.setShowHorizontalLines(false);
    infoTable2.setShowVerticalLines(false);
    infoTable2.setShowHorizontalLines(false);

    infoPanel.add(infoTable1, BorderLayout.WEST);
    infoPanel.add(infoTable2, BorderLayout.CENTER);
    infoPanel.setBackground(Color.white);
    infoPanel.setBorder(BorderFactory.createLoweredBevelBorder());
  }
}
