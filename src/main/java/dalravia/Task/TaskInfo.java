/*
 * Shows one scheduler task as a tabbed pane: a Properties tab with the task's owner, name, type
 * and statement text, and a Plans tab listing the schedules that run the task. jbInit builds both
 * tabs, then getTaskInfo and getPlans fill them from SYSTEM.SYSTASK and SYSSCHEDULE through the
 * inherited connection. The statement and type stay read-only until Sc_Modify_Button unlocks them;
 * Confirm sends TASK_ALTER and Cancel re-reads the task, and both lock the fields again. Plan
 * buttons open PlanDialog2 or call SCHEDULE_DROP or SCHEDULE_RELOAD, then reload the plan list,
 * while grant enables Modify and Drop only once a plan row is selected.
 */
package dalravia.Task;

import com.syscom.dm.dba.sca.ComponentPrivilege;
import com.syscom.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.TreeNode.DBATreeNode;
import dalravia.tableModel.DalraViaAbstractTableModel;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.ReflectionListSelection;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.resource.DBAImageResource;
import zenvedex.text.TextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;

public class TaskInfo extends DbaTabbedPane implements ComponentPrivilege {

  /**
   * Owner and task name are right-trimmed once in the constructor and then used unchanged as query
   * parameters and in TASK_ALTER.
   */
  private String owner; 
  private String name; 
  /**
   * Task type name, set from TASK_TYPE by getTaskInfo or from the combo box by
   * Sc_Confirm_Button_actionPerformed.
   */
  private String type;

  public TaskInfo(DBATreeNode treeNode, String owner, String name) {
    super(treeNode);
    
    // Trimming must happen before jbInit, which shows these values and binds them into both
    // queries.
    this.owner = GuiUt.rightTrim(owner);
    this.name = GuiUt.rightTrim(name);
    
    // Any exception from jbInit is only printed, so the pane may be left half built rather than
    // failing construction.
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace(); 
    }
  }

  private void jbInit() throws Exception {
    setName("TaskTabbedPane"); 
    DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres, "task.info.properties");
    DbaPanel jPanel4 = new DbaPanel(DbFrame.helpres, "task.info.plan");
    JScrollPane jScrollPane1 = new JScrollPane();
    JScrollPane jScrollPane2 = new JScrollPane();

    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    JLabel jLabel3 = new JLabel();
    JTextField Task_Name = new TextField();
    JTextField Owner_Name = new TextField();

    JPanel jPanel5 = new JPanel(new FlowLayout(FlowLayout.LEFT));

    // The model must exist before the table and before getPlans, which clears and refills it.
    model = new PlanTableModel(owner, name);
    absModel = new DalraViaAbstractTableModel(model);
    plan_table = new JTable(absModel);
    plan_table.getTableHeader().setReorderingAllowed(false);

    jPanel1.setLayout(new BorderLayout(5, 5));
    jScrollPane1.setBorder(BorderFactory.createEtchedBorder()); 
    jLabel1.setText(DbFrame.frame.res.getString("Owner")); 
    jLabel2.setText(DbFrame.frame.res.getString("Name")); 
    jLabel3.setText(DbFrame.frame.res.getString("Type")); 
    jPanel3.setLayout(new BorderLayout(5, 5));
    jPanel3.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134)), DbFrame.frame.res.getString("Statement")),
        BorderFactory.createEmptyBorder(5, 5, 5, 5)));

    Owner_Name.setText(owner);
    Task_Name.setText(name);
    Owner_Name.setEnabled(false);
    Task_Name.setEnabled(false);
    jPanel4.setLayout(new BorderLayout(5, 5));
    jPanel4.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    Source.setEditable(false);

    add(jPanel1, DbFrame.frame.res.getTitle("Properties")); 
    JPanel flowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    flowPanel.add(jPanel2);

    jPanel1.add(flowPanel, BorderLayout.NORTH);
    getTypeName();
    jPanel2.setLayout(new GridBagLayout());
    jPanel2.setName("TaskPanel"); 
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(5, 5, 5, 5);

    JPanel toolbar1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    toolbar1.add(Sc_Modify_Button);
    toolbar1.add(Sc_Confirm_Button);
    toolbar1.add(Sc_Cancel_Button);

    jPanel2.add(toolbar1, gbc);

    gbc.gridy++;
    jLabel1.setPreferredSize(new Dimension(100, jLabel1.getPreferredSize().height));
    gbc.gridx = 0;
    jPanel2.add(jLabel1, gbc);

    Owner_Name.setPreferredSize(new Dimension(400, Owner_Name.getPreferredSize().height));
    gbc.gridx = 1;
    jPanel2.add(Owner_Name, gbc);

    gbc.gridy++;
    jLabel2.setPreferredSize(new Dimension(100, jLabel2.getPreferredSize().height));
    gbc.gridx = 0;
    jPanel2.add(jLabel2, gbc);

    Task_Name.setPreferredSize(new Dimension(400, Task_Name.getPreferredSize().height));
    gbc.gridx = 1;
    jPanel2.add(Task_Name, gbc);

    gbc.gridy++;
    jLabel3.setPreferredSize(new Dimension(100, jLabel3.getPreferredSize().height));
    gbc.gridx = 0;
    jPanel2.add(jLabel3, gbc);

    type_ComboBox.setPreferredSize(new Dimension(400, type_ComboBox.getPreferredSize().height));
    gbc.gridx = 1;
    jPanel2.add(type_ComboBox, gbc);

    Sc_Confirm_Button.setEnabled(false);
    Sc_Cancel_Button.setEnabled(false);

    jPanel1.add(jPanel3, BorderLayout.CENTER);
    jPanel3.add(jScrollPane1, BorderLayout.CENTER);
    add(jPanel4, DbFrame.frame.res.getTitle("Plans")); 
    jPanel4.add(jPanel5, BorderLayout.NORTH);
    jPanel5.add(Modify_Button, null);
    jPanel5.add(Create_Button, null);
    jPanel5.add(Drop_Button, null);
    jPanel5.add(Reload_Button, null);

    jPanel4.add(jScrollPane2, BorderLayout.CENTER);

    jScrollPane2.getViewport().add(plan_table, null);

    jScrollPane1.getViewport().add(Source, null);
    // getTaskInfo sets type, so it has to run before type_ComboBox.setSelectedItem(type) below.
    getTaskInfo();
    getPlans();
    type_ComboBox.setSelectedItem(type);
    type_ComboBox.setEnabled(false);
    absModel.addMouseListenerToHeaderInTable(plan_table);

    authority = DbaAuthorityFactory.create(this);
    authority.authoriseOnce(owner);

    plan_table.getSelectionModel().addListSelectionListener(new ReflectionListSelection(this, "table_valueChanged")); 
    // Modify and Drop start disabled because no plan row is selected yet; table_valueChanged
    // changes this later.
    if (plan_table.getSelectionModel().isSelectionEmpty())
      grant(false);
    plan_table.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        table_mouseClicked(e);
      }
    }); 
  }

  /**
   * Disables the row buttons when the selection is cleared; otherwise it authorises against the
   * selected row's owner.
   */
  public void table_valueChanged(ListSelectionEvent e) {
    ListSelectionModel lsm = (ListSelectionModel) e.getSource();
    if (lsm.isSelectionEmpty()) {
      grant(false);
    } else {
      int r = plan_table.getSelectedRow();
      // Column 0 of the view is cast to String and used as the owner to authorise. This relies on
      // absModel keeping that column a String.
      Object value = plan_table.getValueAt(r, 0);
      String owner = (String) value;
      authority.authorise(owner);
    }
  }

  private void getTypeName() {
    // Same order as the array in getTaskInfo, so index i here matches TASK_TYPE value i + 1.
    String[] types = {"SQL_STATEMENT", "STORE_PROCEDURE", "EXECUTABLE"}; 
    ComboBoxModel cbm = new DefaultComboBoxModel(types);
    type_ComboBox.setModel(cbm);
  }

  @Override
  public int getComponentType() {
    return 27;
  }

  @Override
  public void grantOnce(boolean enabled) {
  }

  /**
   * Only Modify and Drop depend on a selection; Create and Reload stay enabled.
   */
  @Override
  public void grant(boolean enabled) {
    Modify_Button.setEnabled(enabled);
    Drop_Button.setEnabled(enabled);
  }

  /**
   * Reads the task's type and action text for the current owner and name and puts them in type and
   * Source.
   */
  private void getTaskInfo() {
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try {
      String query = "select TASK_TYPE, ACTIONS " + "from SYSTEM.SYSTASK " + "WHERE TASK_OWNER = ? " + "and TASK_NAME = ?"; 
      stmt = _conn.getDbConnection().prepareStatement(query);
      stmt.setString(1, owner);
      stmt.setString(2, name);
      rs = stmt.executeQuery();
      String source = null;
      String[] types = {"SQL_STATEMENT", "STORE_PROCEDURE", "EXECUTABLE"}; 

      // With several matching rows the last one wins; with none, type keeps its earlier value and
      // Source is not touched.
      while (rs.next()) {
        // TASK_TYPE is read as 1-based, so a value of 2 gives types[1], which is STORE_PROCEDURE.
        type = types[rs.getInt(1) - 1];
        source = rs.getString(2);
      }
      rs.close();
      stmt.close();
      rs = null;
      stmt = null;

      // A null ACTIONS value leaves whatever text Source already holds.
      if (source != null) {
        Source.setText(source);
      }
    } catch (SQLException sqle) {
      DbaObject.close(rs);
      DbaObject.close(stmt);
      GuiUt.showSQLException(DbFrame.frame, null, sqle);
    }
  }

  /**
   * Rebuilds the plan table from SYSSCHEDULE rows whose task name and schedule owner match this
   * task.
   */
  private void getPlans() {
    // Clearing first lets each refresh after a dialog or drop replace the rows instead of adding
    // to them.
    model.removeAll();
    PreparedStatement stmt = null;
    ResultSet rs = null;

    try {
      String query = "select SCHEDULE_OWNER, SCHEDULE_NAME, TASK_NAME, START_TIME, END_TIME, STATUS, TIMETABLE " + "from SYSSCHEDULE " + "where TASK_NAME = ? " + "and SCHEDULE_OWNER = ? " + "ORDER BY SCHEDULE_OWNER, SCHEDULE_NAME, TASK_NAME";
      stmt = _conn.getDbConnection().prepareStatement(query);
      stmt.setString(1, name);
      stmt.setString(2, owner);
      boolean status = false;
      PlanRowInfo one_row = null;

      rs = stmt.executeQuery();

      while (rs.next()) {
        // These locals hide the owner and name fields only inside the loop; the query already used
        // the field values.
        String owner = GuiUt.rightTrim(rs.getString(1));
        String name = GuiUt.rightTrim(rs.getString(2));
        String taskName = GuiUt.rightTrim(rs.getString(3));
        String startTime = rs.getString(4);
        String endTime = rs.getString(5);
        status = rs.getBoolean(6);
        String timeTable = rs.getString(7);
        // The constructor takes the timetable before the start and end times, which differs from
        // the SELECT column order.
        one_row = new PlanRowInfo(owner, name, taskName, timeTable, startTime, endTime, status);
        model.addValue(one_row);
      }
      rs.close();
      stmt.close();

    } catch (SQLException sqle) {
      DbaObject.close(rs);
      DbaObject.close(stmt);
      GuiUt.showSQLException(DbFrame.frame, null, sqle);
    }
  }

  // Task Plan Event 
  public void Modify_Button_actionPerformed(ActionEvent e) {
    // Returns early when no row is selected, which also covers a double-click on empty space.
    int row = plan_table.getSelectedRow();

    if (row < 0) {
      return;
    }

    // The current tab is fixed while PlanDialog2 is open and released afterwards, then the list is
    // reloaded from the database.
    this.fixTabbedPanelAt(getSelectedIndex());
    PlanRowInfo rowData = model.getRow(row);
    PlanDialog2 dialog = new PlanDialog2(_conn, DbFrame.frame, rowData);
    dialog.setVisible(true);
    releaseTabbedPanel();
    absModel.fireTableChanged(new TableModelEvent(absModel));

    getPlans();
  }

  public void Create_Button_actionPerformed(ActionEvent e) {
    // Opens PlanDialog2 with this task's owner and name for a new plan, then reloads the list.
    PlanDialog2 dialog = new PlanDialog2(_conn, DbFrame.frame, owner, name);
    dialog.setVisible(true);
    absModel.fireTableChanged(new TableModelEvent(absModel));
    this.releaseTabbedPanel();
    getPlans();
  }

  public void Drop_Button_actionPerformed(ActionEvent e) {
    int row = plan_table.getSelectedRow();

    if (row < 0) {
      return;
    }

    String dropPrompt = DbFrame.frame.res.getString("Do_you_want_to_drop_plan");
    // Columns 0 and 1 of the plan model hold the schedule owner and name; for owner U and name P
    // the prompt gets "U.P".
    String schedule_owner = (String) model.getValueAt(row, 0);
    String schedule_name = (String) model.getValueAt(row, 1);

    String dropMessage = GuiUt.mapStringForProperty(dropPrompt, schedule_owner + "." + schedule_name); 
    int reply = GuiUt.showOptionDlg(DbFrame.frame, DbFrame.frame.res.getString("Drop_Plan"), dropMessage + "?"); 

    // Any reply other than 0, the first option, cancels the drop.
    if (reply != 0) {
      return;
    }

    String value = GuiUt.getIDString(schedule_owner) + "." + GuiUt.getIDString(schedule_name); 
    // single quotes are doubled so the name stays inside the string literal
    String query = "{call SCHEDULE_DROP( '" + value.replace("'", "''") + "')}"; 
    boolean result = _conn.executeSQL(this, query);

    // When executeSQL reports failure the method stops, so neither the success dialog nor the
    // refresh happens.
    if (!result) {
      return;
    }
    GuiUt.showInformationDlg(DbFrame.frame, DbFrame.frame.res.getString("Schedule_is_dropped_successful")); 
    absModel.fireTableChanged(new TableModelEvent(absModel));
    this.releaseTabbedPanel();
    getPlans();
  }

  public void Reload_Button_actionPerformed(ActionEvent e) {
    // Asks the server to reload all schedules, then refreshes this task's plan list.
    String query = "call \"SYSTEM\".\"SCHEDULE_RELOAD\""; 
    boolean result = _conn.executeSQL(this, query);

    if (!result) {
      return;
    }
    GuiUt.showInformationDlg(DbFrame.frame, DbFrame.frame.res.getString("Schedule_is_reloaded_successful")); 
    absModel.fireTableChanged(new TableModelEvent(absModel));
    this.releaseTabbedPanel();
    getPlans();
  }

  // Task Info Event 
  public void Sc_Modify_Button_actionPerformed(ActionEvent e) {
    fixTabbedPanelAt(getSelectedIndex());
    Sc_Modify_Button.setEnabled(false);
    Sc_Confirm_Button.setEnabled(true);
    Sc_Cancel_Button.setEnabled(true);
    Source.setEditable(true);
    type_ComboBox.setEnabled(true);
  }

  public void Sc_Cancel_Button_actionPerformed(ActionEvent e) {
    // Re-reading the task discards unsaved edits to the text before editing is switched off.
    getTaskInfo();

    revalidate();
    repaint();
    releaseTabbedPanel();
    Source.setEditable(false);
    type_ComboBox.setEnabled(false);
    Sc_Modify_Button.setEnabled(true);
    Sc_Confirm_Button.setEnabled(false);
    Sc_Cancel_Button.setEnabled(false);
  }

  /**
   * Sends the edited text and chosen type to TASK_ALTER, then re-reads the task and leaves edit
   * mode.
   */
  public void Sc_Confirm_Button_actionPerformed(ActionEvent e) {
    String modifySql = Source.getText().trim();
    type = type_ComboBox.getSelectedItem().toString();
    // Quotes are doubled so the text stays one SQL literal, for example select 'a' becomes select
    // ''a''.
    modifySql = modifySql.replace("'", "''"); 
    String taskId = (GuiUt.getIDString(owner) + "." + GuiUt.getIDString(name)).replace("'", "''");
    String executeSql = "{call TASK_ALTER( '" + taskId + "','" + type + "','" + modifySql + "')}"; 
    Statement stmt = null;
    ResultSet rs = null;
    // The JDialog is only centred and used as the parent of the error dialog; it is disposed after
    // a successful call.
    JDialog dialog = new JDialog();

    GuiUt.setCenterLocation(DbFrame.frame, dialog);

    try {
      stmt = _conn.getDbConnection().createStatement();
      stmt.execute(executeSql);
      stmt.close();
    } catch (SQLException sqle) {
      GuiUt.showSQLException(dialog, null, sqle);
      DbaObject.close(stmt);
      // On failure the method returns while still in edit mode, so the user can correct the text
      // or cancel.
      return;
    }
    dialog.setVisible(false);
    dialog.dispose();
    getTaskInfo();
    Source.setEditable(false);
    type_ComboBox.setEnabled(false);
    revalidate();
    repaint();
    releaseTabbedPanel();
    Sc_Confirm_Button.setEnabled(false);
    Sc_Cancel_Button.setEnabled(false);
    Sc_Modify_Button.setEnabled(true);
  }

  private void table_mouseClicked(MouseEvent e) {
    // A double-click behaves like the Modify button; the handler does not use its event, so null
    // is passed.
    if (e.getClickCount() >= 2) {
      Modify_Button_actionPerformed(null);
    }

  }

  /**
   * Each ReflectionAction is given the name of a public handler method in this class, so the
   * string has to match that method's name.
   */
  private DbaButton Drop_Button = new DbaButton(
      new Dimension(100, 24), 
      DbFrame.frame.res.getString("Drop"), 
      'D', 
      DBAImageResource.getResource(getClass(), "/dbautimages/drop.gif"), 
      new ReflectionAction(this, "Drop_Button_actionPerformed")); 

  private DbaButton Create_Button = new DbaButton(
      new Dimension(100, 24), 
      DbFrame.frame.res.getString("Create"), 
      'C', 
      DBAImageResource.getResource(getClass(), "/jdbaimages/confirm.gif"), 
      new ReflectionAction(this, "Create_Button_actionPerformed")); 

  private DbaButton Modify_Button = new DbaButton(
      new Dimension(100, 24), 
      DbFrame.frame.res.getString("Start_Modify"), 
      'M', 
      DBAImageResource.getResource(getClass(), "/jdbaimages/start_modify.gif"), 
      new ReflectionAction(this, "Modify_Button_actionPerformed")); 

  private DbaButton Reload_Button = new DbaButton(
      new Dimension(100, 24), 
      DbFrame.frame.res.getString("Reload"), 
      'R', 
      DBAImageResource.getResource(getClass(), "/dbautimages/reload.gif"), 
      new ReflectionAction(this, "Reload_Button_actionPerformed")); 

  private PlanTableModel model = null;
  private DalraViaAbstractTableModel absModel = null;
  private JTable plan_table = null;

  /**
   * Holds the task's ACTIONS text; read-only except in edit mode.
   */
  private SQLTextPane Source = new SQLTextPane();
  private DbaButton Sc_Cancel_Button = new DbaButton(
      new Dimension(100, 24), 
      DbFrame.frame.res.getString("Cancel"), 
      'C', 
      DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"), 
      new ReflectionAction(this, "Sc_Cancel_Button_actionPerformed")); 
  private DbaButton Sc_Confirm_Button = new DbaButton(
      new Dimension(100, 24), 
      DbFrame.frame.res.getString("Confirm"), 
      'N', 
      DBAImageResource.getResource(getClass(), "/jdbaimages/confirm.gif"), 
      new ReflectionAction(this, "Sc_Confirm_Button_actionPerformed")); 
  private DbaButton Sc_Modify_Button = new DbaButton(
      new Dimension(100, 24), 
      DbFrame.frame.res.getString("Start_Modify"), 
      'M', 
      DBAImageResource.getResource(getClass(), "/jdbaimages/start_modify.gif"), 
      new ReflectionAction(this, "Sc_Modify_Button_actionPerformed")); 
  /**
   * Holds the three type names from getTypeName and is enabled only in edit mode.
   */
  private JComboBox type_ComboBox = new JComboBox();
}
