/*
 * Modal dialog that moves an existing index into another tablespace by running a rebuild-index
 * statement. The constructor stores the connection and names, builds the UI, looks up the type of
 * the current tablespace, fills the combo with candidate tablespaces, then shows itself. Because
 * the dialog is modal, the constructor returns only after the dialog closes. OK previews the SQL
 * through GuiUt, executes it on the stored connection and disposes the dialog. Cancel and the
 * window close button only dispose it.
 */
package dalravia.Index;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class MoveIndexDialog extends JDialog {
  private DBAResourceBundle res = DbFrame.frame.getResourceBundle();

  private DbaButton okButton     = new DbaButton(new Dimension(100, 24),
                                                 res.getString("OK"), 'O',
                                                 DBAImageResource.getResource(this.getClass(),"/dbautimages/ok.gif"),
                                                 new ReflectionAction(this, "okButtonActionPerformed"));
  private DbaButton cancelButton = new DbaButton(new Dimension(100, 24),
                                                 res.getString("Cancel"),'C',
                                                 DBAImageResource.getResource(this.getClass(),"/dbautimages/cancel.gif"),
                                                 new ReflectionAction(this, "cancelButtonActionPerformed"));
  private HelpButton helpButton = new HelpButton();
  private Frame frame = null;
  /**
   * Holds the candidate target tablespaces; it is filled once by initTSName and read by OK.
   */
  private JComboBox tsNameComboBox = new JComboBox();

  private String tbName = null;
  private String ownName = null;
  private String idxName = null;
  /**
   * The tablespace the index is in now; it drives the read-only check, the preselected item, and
   * the no-change shortcut in OK.
   */
  private String dtsName = null;

  private DatabaseConnection _conn;

  /**
   * The statement runs on conn, while dialogs opened from here use DbFrame.frame or the given
   * frame as parent.
   */
  public MoveIndexDialog(DatabaseConnection conn, Frame frame, String tbName, String ownName, String idxName, String dtsName) {

    super(frame, true);
    _conn = conn;
    this.frame = frame;
    this.tbName = tbName;
    this.ownName = ownName;
    this.idxName = idxName;
    this.dtsName = dtsName;

    this.init();
    setPreferredSize(new Dimension(400, 200));
    pack();
    GuiUt.setCenterLocation(frame, this);
    setVisible(true);
  }

  @Override
  public void processWindowEvent(WindowEvent e){
    super.processWindowEvent(e);
    if(e.getID() == WindowEvent.WINDOW_OPENED){
      okButton.requestFocus();
    }
  }

  private void init() {
    this.setName("MoveIndexDialog");
    tsNameComboBox.setName("TSNameComboBox");
    okButton.setName("OKButton");
    cancelButton.setName("CancelButton");

    setTitle(res.getString("Move_Index"));
    // Closing the window is routed through the cancel handler below, so every way out of the
    // dialog disposes it the same way.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    WindowAdapter closeListener = new WindowAdapter() {
      public void windowClosing(WindowEvent e){
        cancelButtonActionPerformed(null);
      }
    };
    addWindowListener(closeListener);
    DbFrame.frame.enableDialogHelp(getRootPane(), helpButton, "MoveIndexDialog", null);
    JPanel contentPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    contentPanel.setBorder(BorderFactory.createCompoundBorder(
                           BorderFactory.createTitledBorder(
                           BorderFactory.createLineBorder(Color.LIGHT_GRAY, 1, true),
                           res.getString("Move_To"),
                           TitledBorder.LEFT, TitledBorder.TOP),
                           BorderFactory.createEmptyBorder(5,10,5,10)));

    contentPanel.add(new JLabel(res.getString("Tablespace_Name")));
    GuiUt.setFieldWidth(tsNameComboBox, 200);
    contentPanel.add(tsNameComboBox);
    Container container = this.getContentPane();
    container.add(contentPanel);

    JPanel buttonPanel = new JPanel(new FlowLayout());
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);
    buttonPanel.add(helpButton);
    container.add(buttonPanel, BorderLayout.SOUTH);
    // read-only tablespaces (types 2 and 3) may not be changed
    boolean isReadOnlyTs = this.isReadOnlyTs();
    initTSName(isReadOnlyTs);
    if(isReadOnlyTs){
      tsNameComboBox.setEnabled(false);
    }
  }

  /**
   * Binds dtsName as a parameter and reads TS_TYPE. If no row matches, or the query fails after
   * the error is shown, it returns false and the combo stays enabled. The result set and statement
   * are closed in finally.
   */
  private boolean isReadOnlyTs(){
    String sql = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    boolean isReadOnlyTs = false;
    try {
      sql = "select TS_TYPE from SYSTEM.SYSTABLESPACE where TS_NAME = ?";
      stmt = _conn.getDbConnection().prepareStatement(sql);
      stmt.setString(1, dtsName);
      rs = stmt.executeQuery();
      if(rs.next()){
        int type = rs.getInt(1);
        if(type == 2 || type == 3){
          isReadOnlyTs = true;
        }
      }
    } catch (SQLException e) {
      GuiUt.showSQLException(DbFrame.frame, "", e);
      e.printStackTrace();
    } finally {
      try {
        if (rs != null) {
          rs.close();
        }
        if (stmt != null) {
          stmt.close();
        }
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }
    return isReadOnlyTs;
  }

  /**
   * With a read-only current tablespace the list keeps every tablespace except SYSTABLESPACE and
   * TMPTABLESPACE, so the current name can still appear in it. Otherwise read-only types 2 and 3
   * are also filtered out. Names are trimmed before they are added.
   */
  private void initTSName(boolean isReadOnlyTs) {
    Statement stmt = null;
    ResultSet rs = null;
    String sql = null;
    try {
      if(isReadOnlyTs){
        sql = "select TS_NAME from SYSTEM.SYSTABLESPACE WHERE TS_NAME NOT IN ('SYSTABLESPACE','TMPTABLESPACE')";
      }else{
        sql = "select TS_NAME from SYSTEM.SYSTABLESPACE WHERE TS_NAME NOT IN ('SYSTABLESPACE','TMPTABLESPACE') AND TS_TYPE!=2 AND TS_TYPE!=3";
      }
      stmt = _conn.getDbConnection().createStatement();
      rs = stmt.executeQuery(sql);
      String tsName = null;
      while(rs.next()) {
        tsName = rs.getString(1).trim();
        tsNameComboBox.addItem(tsName);
      }
    } catch (SQLException e1) {
      GuiUt.showSQLException(DbFrame.frame, "", e1);
      e1.printStackTrace();
    } finally {
      try {
        if (rs != null) {
          rs.close();
        }
        if (stmt != null) {
          stmt.close();
        }
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }
    // Preselects the current tablespace. A non-editable JComboBox ignores a value missing from its
    // list, and the first added item then stays selected.
    tsNameComboBox.setSelectedItem(dtsName);
  }

  public void okButtonActionPerformed(ActionEvent e) {
    String tsName = (String)tsNameComboBox.getSelectedItem();
    // Picking the current tablespace runs nothing and just closes. In the read-only case the combo
    // is disabled on that preselected name, so OK ends here.
    if(tsName.equals(dtsName)){
      cancelButtonActionPerformed(null);
      return;
    }
    String sql = "rebuild index " + GuiUt.getIDString(idxName) +
                 " for " + GuiUt.getIDString(ownName) + "."
                    + GuiUt.getIDString(tbName) + " in " + GuiUt.getIDString(tsName);
    // If showSqlScript returns false, nothing is executed and the dialog stays open.
    if(!GuiUt.showSqlScript(sql)){
      return;
    }
    Statement stmt = null;
    try {
      stmt = _conn.getDbConnection().createStatement();
      // Executes the text held in GuiUt.sqlScript after the preview, not the local sql string.
      stmt.execute(GuiUt.sqlScript);
      stmt.close();
      GuiUt.showSuccessDlg(frame, res.getString("Move_index_sccessfully"), null);
    } catch(SQLException e1){
      // The close call above is skipped when execute throws, so the statement is closed here
      // before the error is shown.
      DbaObject.close(stmt);
      GuiUt.showSQLException(DbFrame.frame, null, e1);
    }
    // Reached after either success or a reported failure, so the dialog closes in both cases.
    this.setVisible(false);
    this.dispose();
  }

  public void cancelButtonActionPerformed(ActionEvent e) {
    this.setVisible(false);
    this.dispose();
  }
}
