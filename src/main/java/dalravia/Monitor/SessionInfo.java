/*
 * Builds the session monitor tab: a table with one row per SYSUSER row, where the panel's own
 * connection is marked by a trailing '*', and an optional lock graph below it in a vertical split.
 * getSessionInfo reloads model1 from SYSTEM.SYSCONINFO, SYSUSER and SYSTEM.SYSWAIT. Each refresh
 * path sets isRefreshing around that reload and then re-runs table1_valueChanged; these paths are
 * the Refresh button, the Alarm2 timer calling wakeUp, and the kill, affinity and priority
 * actions. The refresh, timer and kill paths also call updateLockGraph. Six checkboxes hide or
 * restore groups of columns by moving TableColumn objects between the column model and per-group
 * vectors, and static fields keep the chosen visibility so every new instance opens with the last
 * choices.
 */
package dalravia.Monitor;

import com.borland.jbcl.layout.BoxLayout2;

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
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.ReflectionListSelection;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class SessionInfo extends DbaTabbedPane implements Sleeper
{
  // Column group indexes.
  private static final int GROUP_LOGIN = 0;
  private static final int GROUP_EXECUTION = 1;
  private static final int GROUP_STATISTICS = 2;
  private static final int GROUP_TRANSACTION = 3;
  private static final int GROUP_WAITING = 4;
  private static final int GROUP_OTHERS = 5;

  // Column group visibility. All groups are displayed by default.
  private static boolean loginSelected = true;
  /**
   * These are static, so the choices outlive this tab. Each checkbox handler writes its own flag
   * back, and initCheckBoxStates in every later SessionInfo reads them.
   */
  private static boolean transactionSelected = true;
  private static boolean waitingSelected = true;
  private static boolean othersSelected = true;
  private static boolean statisticsSelected = true;
  private static boolean executionSelected = true;

  // Lock graph visibility. Hidden by default.
  private static boolean lockSelected = false;

  public static boolean selectBlank = true;

  private DBAResourceBundle res =
      DBAResourceBundle.getDBAResourceBundle("jdbaproperties.dalravia.MonitorRes", LocaleManager.getLocale());
  /**
   * Rows live in model1, but table1 is built on the absModel wrapper, so each reload fires its
   * change event on absModel for the table to redraw.
   */
  private SessionTableModel model1 = new SessionTableModel();
  private DalraViaAbstractTableModel absModel = new DalraViaAbstractTableModel(model1);
  private JTable table1 = new JTable( absModel );
  private JCheckBox Login_Information = new JCheckBox();
  private JCheckBox Statistics_Information = new JCheckBox();
  private JCheckBox Transaction_Information = new JCheckBox();
  private JCheckBox Execution_Information = new JCheckBox();
  private JCheckBox Others_Information = new JCheckBox();
  private JCheckBox LockGraph_checkBox = new JCheckBox();
  private JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
  private LockGraphScrollPane drawLockGraph = null;
  private LockTableModel lockModel = new LockTableModel();

  /**
   * Stash of the TableColumn objects removed from table1 for each group, in left-to-right order.
   * An empty vector means the group is on screen and a non-empty one means it is hidden.
   * applyGroupVisibility, getGroupVisiblePosition and getRealCol all read this state.
   */
  private Vector login_info = new Vector();
  private Vector execution_info = new Vector();
  private Vector statistics_info = new Vector();
  private Vector transaction_info = new Vector();
  private Vector waiting_info = new Vector();
  private Vector others_info = new Vector();

  /**
   * Model column count of each group after column 0: 4+2+6+4+2+6 = 24, plus the connection id
   * gives 25. That total matches the 25 widths in initColumnSizes and the 25-slot rows built by
   * getSessionInfo. In model order, login is 1–4, execution 5–6, statistics 7–12, transaction
   * 13–16, waiting 17–18 and others 19–24.
   */
  private int login_col_num = 4;
  private int execution_col_num = 2;
  private int statistics_col_num = 6;
  private int transaction_col_num = 4;
  private int waiting_col_num = 2;
  private int others_col_num = 6;
  /**
   * Timer whose alarm calls wakeUp. It is created only after a successful first load or when auto
   * refresh is switched on, so it can be null.
   */
  private Alarm2 clock = null;
  /**
   * True while a reload rebuilds model1. The selection and click handlers return early while it is
   * set, and the refresh paths clear it before calling table1_valueChanged themselves.
   */
  private boolean isRefreshing = false;
  private DbaButton Kill_Button = new DbaButton(
      new Dimension(120, 24),
      res.getString("Kill_Connection"), 'K',
      DBAImageResource.getResource(getClass(), "/jdbaimages/kill_connection.gif"),
      new ReflectionAction(this, "Kill_Button_actionPerformed"));
  private JCheckBox Waiting_Information = new JCheckBox();
  private DbaButton setAffinityButton = new DbaButton(
      new Dimension(120, 24),
      res.getString("Set_Affinity"), 'A',
      DBAImageResource.getResource(getClass(), "/jdbaimages/edit.gif"),
      new ReflectionAction(this, "setAffinityActionPerformed"));
  private DbaButton setPriorityButton = new DbaButton(
      new Dimension(120, 24),
      res.getString("Set_Priority"), 'P',
      DBAImageResource.getResource(getClass(), "/jdbaimages/edit.gif"),
      new ReflectionAction(this, "setPriorityActionPerformed"));
  /**
   * CPU count returned by GETCPUNUMBER on the last selection change, and 1 until then. The
   * affinity button is enabled only when it differs from 1, and the value is passed to
   * AffinitySettingDlg.
   */
  private int cpunumbers = 1;
  private JCheckBox Auto_Refresh_Checkbox = new JCheckBox();

  public SessionTableModel getModel1() {
    return model1;
  }
  public JTable getTable1() {
    return table1;
  }
  public SessionInfo( DBATreeNode treeNode )
  {
    super(treeNode);
    try {
      jbInit();
    }catch(Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
    this.setName("SessionInfoTabbedPane");
    this.Auto_Refresh_Checkbox.setName("AutoRefreshCheckbox");
    this.Kill_Button.setName("KillButton");
    this.setAffinityButton.setName("SetAffinityButton");
    this.setPriorityButton.setName("SetPriorityButton");
    this.Login_Information.setName("LoginInfoCheckbox");
    this.Execution_Information.setName("ExecuteInfoCheckBox");
    this.Statistics_Information.setName("StatisticsInfoCheckBox");
    this.Transaction_Information.setName("TransactionInfoCheckbox");
    this.Waiting_Information.setName("WaitingInfoCheckBox");
    this.Others_Information.setName("OthersInfoCheckBox");
    this.LockGraph_checkBox.setName("LockGraphcheckBox");
    this.table1.setName("SessionInfoTable");

    DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres, "session.info");
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();
    JPanel jPanel4 = new JPanel();
    JPanel jToolBar1 = new JPanel( new FlowLayout(FlowLayout.LEFT) );
    JScrollPane jScrollPane1 = new JScrollPane();

    model1.setSessionInfo(this);
    table1.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );
    table1.addMouseListener(new MouseAdapter(){
      public void mouseClicked(MouseEvent e)
      {
        SessionInfo.this.table1_mouseClicked(e);
      }
    });

    jPanel1.setLayout(new BorderLayout());
    jPanel2.setLayout( new BoxLayout2() );
    LockGraph_checkBox.setSelected(false);
    LockGraph_checkBox.setText(res.getString("Lock_Graph"));
    LockGraph_checkBox.addActionListener(new ReflectionAction(this, "LockGraph_actionPreform"));
    Login_Information.setSelected(true);
    Login_Information.setText(res.getString("Login_Info_"));
    Login_Information.addActionListener(new ReflectionAction(this, "Login_Information_actionPerformed"));
    Statistics_Information.setSelected(true);
    Statistics_Information.setText(res.getString("Statistics_Info_"));
    Statistics_Information.addActionListener(new ReflectionAction(this, "Statistics_Information_actionPerformed"));
    Transaction_Information.setSelected(true);
    Transaction_Information.setText(res.getString("Transaction_Info_"));
    Transaction_Information.addActionListener(new ReflectionAction(this, "Transaction_Information_actionPerformed"));
    Execution_Information.setSelected(true);
    Execution_Information.setText(res.getString("Execution_Info_"));
    Execution_Information.addActionListener(new ReflectionAction(this, "Execution_Information_actionPerformed"));
    jPanel2.setMaximumSize(new Dimension(559, 27));
    jPanel3.setLayout(new BorderLayout());
    DbaButton Refresh_Button = new DbaButton(
        new Dimension(120, 24),
        res.getString("Refresh"), 'R',
        DBAImageResource.getResource(getClass(), "/jdbaimages/refresh.gif"),
        new ReflectionAction(this, "Refresh_Button_actionPerformed"));
    Refresh_Button.setName("RefreshButton");
    Kill_Button.setEnabled(false);
    setAffinityButton.setEnabled(false);
    setPriorityButton.setEnabled(false);
    Waiting_Information.setSelected(true);
    Waiting_Information.setText(res.getString("Waiting_Info_"));
    Waiting_Information.addActionListener(new ReflectionAction(this, "Waiting_Information_actionPerformed"));
    Others_Information.setSelected(true);
    Others_Information.setText(res.getString("Others"));
    Others_Information.addActionListener(new ReflectionAction(this, "Others_Information_actionPerformed"));
    jPanel4.setLayout(new BorderLayout());
    Auto_Refresh_Checkbox.setText(res.getString("Auto_Refresh"));
    Auto_Refresh_Checkbox.addActionListener(new ReflectionAction(this, "Auto_Refresh_Checkbox_actionPerformed"));

    // Setting the checkbox here fires no ActionEvent, so this only mirrors the stored setting and
    // does not arm the clock.
    if (DbFrame.frame.px.getAutoRefresh() == true)
      this.Auto_Refresh_Checkbox.setSelected(true);
    else
      this.Auto_Refresh_Checkbox.setSelected(false);

    jPanel1.add(jScrollPane1, BorderLayout.CENTER );
    jScrollPane1.getViewport().add( table1, null );
    jPanel1.add(jPanel3, BorderLayout.NORTH);
    jPanel3.add(jPanel2, BorderLayout.SOUTH);
    jPanel2.setName("SessionInfoButtonPanel2");
    jPanel2.add(Login_Information, null);
    jPanel2.add(Execution_Information, null);
    jPanel2.add(Statistics_Information, null);
    jPanel2.add(Transaction_Information, null);
    jPanel2.add(Waiting_Information, null);
    jPanel2.add(Others_Information, null);
    jPanel2.add(LockGraph_checkBox, null);
    jPanel3.add(jPanel4, BorderLayout.NORTH);
    jPanel4.setName("SessionInfoButtonPanel1");
    jPanel4.add(jToolBar1, BorderLayout.CENTER);
    jToolBar1.setName("SessionInfoToolBar");
    jToolBar1.add(Refresh_Button, null);
    jToolBar1.add(Kill_Button,  null);
    jToolBar1.add(setAffinityButton, null);
    jToolBar1.add(setPriorityButton, null);
    jPanel4.add(Auto_Refresh_Checkbox, BorderLayout.EAST);
    // The first load runs before initColumnSizes and before any group is hidden, because
    // initColumnSizes addresses columns 0 to 24 by index and needs all 25 of them in the column
    // model. The alarm is armed when this load succeeds, whatever the auto refresh setting,
    // because wakeUp checks that setting on each call.
    boolean result = getSessionInfo();
    initColumnSizes(table1, model1);
    absModel.addMouseListenerToHeaderInTable(table1);
    if (result)
    {
      clock = new Alarm2();
      clock.setAlarm(this, DbFrame.frame.px.getAutoRefreshTime());
    }
    // Attached after the first load, which already called table1_valueChanged directly and left
    // the buttons disabled with nothing selected.
    table1.getSelectionModel().addListSelectionListener(
        new ReflectionListSelection(this, "table1_valueChanged"));
    jPanel1.setPreferredSize(new Dimension(600, 300));
    splitPane.setDividerSize(7); //set the divider size.
    // In a vertical split the left component is the top pane; updateLockGraph later sets the lock
    // graph as the right, bottom, component.
    splitPane.setLeftComponent(jPanel1);
    this.add(splitPane, res.getTitle("Session_Information"));
    // Apply the stored column group and lock graph visibility.
    initCheckBoxStates();
  }

  /**
   * Copies the static flags onto the checkboxes, overriding the selected state set in jbInit, then
   * applies each group's visibility and shows or builds the lock graph to match lockSelected.
   * Groups already in the wanted state are left untouched by applyGroupVisibility.
   */
  private void initCheckBoxStates() {
    Login_Information.setSelected(loginSelected);
    Statistics_Information.setSelected(statisticsSelected);
    Waiting_Information.setSelected(waitingSelected);
    Others_Information.setSelected(othersSelected);
    Transaction_Information.setSelected(transactionSelected);
    Execution_Information.setSelected(executionSelected);
    LockGraph_checkBox.setSelected(lockSelected);
    // Hide the columns of every deselected group.
    applyGroupVisibility(GROUP_LOGIN, loginSelected);
    applyGroupVisibility(GROUP_EXECUTION, executionSelected);
    applyGroupVisibility(GROUP_STATISTICS, statisticsSelected);
    applyGroupVisibility(GROUP_TRANSACTION, transactionSelected);
    applyGroupVisibility(GROUP_WAITING, waitingSelected);
    applyGroupVisibility(GROUP_OTHERS, othersSelected);
    // Passing null works because the handler reads the checkbox rather than the event.
    LockGraph_actionPreform(null);
  }

  /**
   * Unknown group numbers count as 0 columns.
   */
  private int getGroupColumnCount(int group) {
    switch (group) {
      case GROUP_LOGIN:
        return login_col_num;
      case GROUP_EXECUTION:
        return execution_col_num;
      case GROUP_STATISTICS:
        return statistics_col_num;
      case GROUP_TRANSACTION:
        return transaction_col_num;
      case GROUP_WAITING:
        return waiting_col_num;
      case GROUP_OTHERS:
        return others_col_num;
      default:
        return 0;
    }
  }

  /**
   * Returns the live stash vector, not a copy, so callers change the group's state through it. An
   * unknown group gets a fresh empty vector, which reads as shown.
   */
  private Vector getGroupColumns(int group) {
    switch (group) {
      case GROUP_LOGIN:
        return login_info;
      case GROUP_EXECUTION:
        return execution_info;
      case GROUP_STATISTICS:
        return statistics_info;
      case GROUP_TRANSACTION:
        return transaction_info;
      case GROUP_WAITING:
        return waiting_info;
      case GROUP_OTHERS:
        return others_info;
      default:
        return new Vector();
    }
  }

  /**
   * Finds the view index of the group's first column by adding the sizes of every earlier group
   * that is shown. For example, with login hidden and execution shown, statistics starts at 1 + 0
   * + 2 = 3. This relies on shown columns keeping model group order in the view.
   */
  private int getGroupVisiblePosition(int group) {
    // Column 0 is always the connection id, so visible groups start at column 1.
    int position = 1;
    for (int i = 0; i < group; i++) {
      if (getGroupColumns(i).isEmpty())
        position += getGroupColumnCount(i);
    }
    return position;
  }

  /**
   * Moves the group's columns out of the view onto its stash vector in left-to-right order.
   * Callers reach it only while the group is shown, that is, while the stash is empty.
   */
  private void hideGroupColumns(int group) {
    int position = getGroupVisiblePosition(group);
    int count = getGroupColumnCount(group);
    Vector columns = getGroupColumns(group);
    TableColumn column = null;
    // Each removal shifts the next column into the same index, so the loop always removes at
    // position rather than at position + i.
    for (int i = 0; i < count; i++) {
      column = table1.getColumnModel().getColumn(position);
      table1.removeColumn(column);
      columns.addElement(column);
    }
  }

  /**
   * Restores a hidden group by appending each stashed column at the end of the view and moving it
   * into place. Emptying the stash afterwards marks the group as shown again.
   */
  private void showGroupColumns(int group) {
    int position = getGroupVisiblePosition(group);
    int count = getGroupColumnCount(group);
    Vector columns = getGroupColumns(group);
    int column_count = table1.getColumnCount();
    for (int i = 0; i < count; i++) {
      table1.addColumn((TableColumn) columns.elementAt(i));
      // addColumn puts the column at index column_count + i, and moving it to position + i keeps
      // the stash order. For example, restoring statistics with everything else shown gives
      // column_count 19, so the columns land at 19 to 24 and move to 7 through 12.
      table1.moveColumn(column_count + i, position + i);
    }
    columns.removeAllElements();
  }

  /**
   * The stash doubles as the current state. A group is shown only when it is hidden and hidden
   * only when it is shown, so repeated calls with the same flag do nothing.
   */
  private void applyGroupVisibility(int group, boolean selected) {
    Vector columns = getGroupColumns(group);
    if (selected) {
      if (!columns.isEmpty())
        showGroupColumns(group);
    } else if (columns.isEmpty()) {
      hideGroupColumns(group);
    }
  }

  public void table1_valueChanged( ListSelectionEvent e )
  {
    // Selection events fired while model1 is rebuilt are ignored; the refresh code calls this
    // method again once isRefreshing is false.
    if(isRefreshing)
      return;

    if(table1.getSelectionModel().isSelectionEmpty())
    {
        Kill_Button.setEnabled(false);
        setAffinityButton.setEnabled(false);
        setPriorityButton.setEnabled(false);
      return;
    }
    int[] rows = table1.getSelectedRows();
    // Kill is enabled when at least one selected row is not the panel's own connection. indexOf
    // gives -1 for a plain id such as "12", so that row qualifies, while "12*" gives 2 and does
    // not.
    Kill_Button.setEnabled(false);
    for(int row : rows){
      String connection_id = (String)model1.getValueAt(row, 0);
      if( connection_id.indexOf( '*' ) <= 0 )
      {
        Kill_Button.setEnabled(true);
        break;
      }
    }
    setPriorityButton.setEnabled(true);

    // Asks the server for its CPU count through the GETCPUNUMBER procedure, which has one integer
    // OUT parameter.
    String cpuSql = "call GETCPUNUMBER(?)";
    Connection con = _conn.getDbConnection();
	CallableStatement cstmt = null;
	try {
      cstmt = con.prepareCall(cpuSql);
	  cstmt.registerOutParameter(1, java.sql.Types.INTEGER);
	  cstmt.execute();
	  cpunumbers = cstmt.getInt(1);
	  cstmt.close();
	} catch (SQLException e1) {
		setAffinityButton.setEnabled(false);
		if (cstmt != null) {
			try { cstmt.close(); } catch (SQLException e2) {e2.printStackTrace();}
		}
		e1.printStackTrace();
	}
	if (cpunumbers == 1)
        setAffinityButton.setEnabled(false);
    else
    	setAffinityButton.setEnabled(true);
  }

  /**
   * Reloads model1 from scratch. It reads the panel's own connection id from the first row of
   * SYSTEM.SYSCONINFO, or uses 0 when there is none, then adds one 25-slot row per SYSUSER row and
   * passes each SYSTEM.SYSWAIT pair to model1.setWaitInfo. If any query fails, it closes what is
   * open, shows the error and returns false; rows added before the failure stay in model1.
   */
  private synchronized boolean getSessionInfo()
  {
    Statement stmt = null;
    Statement stmt2 = null;
    ResultSet rs = null;
    ResultSet rs2 = null;
    String query;

    try {
      model1.removeAll();
      stmt2 = _conn.getDbConnection().createStatement();
      query = "select CONNECTION_ID from SYSTEM.SYSCONINFO ";
      rs2 = stmt2.executeQuery(query);
      int current_connection_id = 0;
      if (rs2.next())
        current_connection_id = rs2.getInt(1);
      rs2.close();
      stmt2.close();

      stmt = _conn.getDbConnection().createStatement();
      query =
          "select CONNECTION_ID, " +
          "USER_NAME, " +
          "LOGIN_TIME, " +
          "LOGIN_IP_ADDR, " +
          "LOGIN_HOST, " +
          "SQL_CMD, " +
          "TIME_OF_SQL_CMD, " +
          "NUM_SCAN, " +
          "NUM_INSERT, " +
          "NUM_UPDATE, " +
          "NUM_DELETE, " +
          "NUM_TRANX, " +
          "NUM_JBYTE_PER_TRAN, " +
          "FIRST_W_JNR_FN, " +
          "FIRST_W_JNR_BN, " +
          "NUM_BYTE_JNR_DATA, " +
          "NUM_J_BLOCK_DURATN, " +
          "AFFINITY_MASK, " + 
          "PRIORITY_LEVEL, " +
          "CPU_USAGE , " + 
          "NETEC, " + 
          "NETZC, " + 
          "TCPIP   " + 
          "from SYSUSER";
      rs = stmt.executeQuery( query );
      
      // The 23 selected columns plus 2 blank slots give 25 entries per row, one for each table
      // column.
      int column_count = rs.getMetaData().getColumnCount()+2;
      while( rs.next() )
      {
        Object[] data = new Object[column_count];
        
        //Add connection id
        int connection_id = rs.getInt(1);
        // The own connection gets a trailing '*': connection 7 becomes "7*" when the panel is
        // itself connected as 7. table1_valueChanged and the affinity and priority actions depend
        // on this suffix.
        if( connection_id == current_connection_id )
          data[0] = new String(connection_id + "*");
        else
          data[0] = new String(connection_id + "");
        
        //Add other information
        int i = 1;
        data[i++] = GuiUt.rightTrim(rs.getString(2));
        data[i++] = GuiUt.rightTrim(rs.getString(3));
        data[i++] = GuiUt.rightTrim(rs.getString(4));
        data[i++] = GuiUt.rightTrim(rs.getString(5));
        data[i++] = GuiUt.rightTrim(rs.getString(6));
        data[i++] = GuiUt.rightTrim(rs.getString(7));
        data[i++] = new Integer(rs.getInt(8));
        data[i++] = new Integer(rs.getInt(9));
        data[i++] = new Integer(rs.getInt(10));
        data[i++] = new Integer(rs.getInt(11));
        data[i++] = new Integer(rs.getInt(12));
        data[i++] = new Integer(rs.getInt(13));
        data[i++] = new Integer(rs.getInt(14));
        data[i++] = new Integer(rs.getInt(15));
        data[i++] = new Integer(rs.getInt(16));
        data[i++] = new Integer(rs.getInt(17));
        // Two blank entries at indexes 17 and 18 fill the waiting group's slots; the SYSWAIT pass
        // below hands its pairs to model1.setWaitInfo.
        data[i++] = new String("");
        data[i++] = new String("");
        //Get Affinity
        data[i++] = GuiUt.rightTrim(rs.getString(18));
        data[i++] = new Integer(rs.getInt(19));
        data[i++] = GuiUt.rightTrim(rs.getString(20));
        data[i++] = new Integer(rs.getInt(21));
        data[i++] = new Integer(rs.getInt(22));
        data[i++] = new Integer(rs.getInt(23));
        model1.addValue( data );
      }
      rs.close();

      query = "select WAITING_CONNECTION, WAITED_CONNECTION from SYSTEM.SYSWAIT";
      rs = stmt.executeQuery( query );
      while( rs.next() )
      {
        String waiting = rs.getString(1);
        String waited = rs.getString(2);
        model1.setWaitInfo(waiting, waited);
      }
      rs.close();
      stmt.close();
      rs = null;
      stmt = null;
      // When a refresh path has isRefreshing set, this table1_valueChanged call returns at once,
      // and the caller repeats it afterwards.
      absModel.fireTableChanged(new TableModelEvent(absModel));
      table1_valueChanged(null);
      return true;
    }
    catch(SQLException sqle )
    {
      DbaObject.close(rs);
      DbaObject.close(stmt);
      DbaObject.close(rs2);
      DbaObject.close(stmt2);
      GuiUt.showSQLException(DbFrame.frame, null, sqle);
      return false;
    }
  }

  /**
   * Gives each of the first 25 view columns a preferred width and a new ColorRenderer whose
   * tooltip is the column name. It indexes the column model directly, so it must run while no
   * group is hidden, and the cast needs a MonitorTableModel.
   */
  private void initColumnSizes(JTable table, TableModel model)
  {
    TableColumn column = null;
    ColorRenderer renderer = null;

    int[] sizes = {80, 100, 120, 100, 100, 160, 120, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 80, 80, 80, 80, 80, 60, 60, 60};

    for (int i = 0; i < sizes.length; i++)
    {
      renderer = new ColorRenderer((MonitorTableModel) model);
      renderer.setToolTipText(table.getColumnName(i));
      column = table.getColumnModel().getColumn(i);
      column.setPreferredWidth(sizes[i]);
      column.setCellRenderer(renderer);
    }
  }

  /**
   * Stores the choice in the static flag and shows or hides the bottom pane. Showing goes through
   * updateLockGraph, which builds the graph on first use, before the divider is set to 200 pixels.
   * Hiding touches the graph only if it was ever built.
   */
  public void LockGraph_actionPreform(ActionEvent e)
  {
    boolean isSelected = this.LockGraph_checkBox.isSelected();
    lockSelected = isSelected;
    if (isSelected)
    {
      updateLockGraph();
      this.splitPane.setDividerLocation(200);
      this.drawLockGraph.setVisible(true);
      this.drawLockGraph.validate();
    }
    else
    {
      if (drawLockGraph != null)
      {
        this.drawLockGraph.setVisible(false);
        this.drawLockGraph.validate();
      }
    }
  }

  public void Login_Information_actionPerformed(ActionEvent e)
  {
    loginSelected = Login_Information.isSelected();
    applyGroupVisibility(GROUP_LOGIN, loginSelected);
  }

  public void Execution_Information_actionPerformed(ActionEvent e)
  {
    executionSelected = Execution_Information.isSelected();
    applyGroupVisibility(GROUP_EXECUTION, executionSelected);
  }

  public void Statistics_Information_actionPerformed(ActionEvent e)
  {
    statisticsSelected = Statistics_Information.isSelected();
    applyGroupVisibility(GROUP_STATISTICS, statisticsSelected);
  }

  public void Transaction_Information_actionPerformed(ActionEvent e)
  {
    transactionSelected = Transaction_Information.isSelected();
    applyGroupVisibility(GROUP_TRANSACTION, transactionSelected);
  }

  public void Waiting_Information_actionPerformed(ActionEvent e)
  {
    waitingSelected = Waiting_Information.isSelected();
    applyGroupVisibility(GROUP_WAITING, waitingSelected);
  }

  public void Others_Information_actionPerformed(ActionEvent e)
  {
    othersSelected = Others_Information.isSelected();
    applyGroupVisibility(GROUP_OTHERS, othersSelected);
  }

  /**
   * Maps a view column index to its model column, assuming shown groups keep their order. acu_col
   * is the model index where group i ends, and each hidden group pushes the index right by its
   * size. For example, with login hidden, view column 1 becomes 1 + 4 = 5; execution ends at 6, so
   * 5 (SQL_CMD) is returned.
   */
  private int getRealCol(int col)
  {
    if(col == 0)
      return col;
    //this method is only valid for the condition that
    //first colom is not hidden.
    int real_col = col;
    int acu_col = 0;
    for (int i=0; i<=5; i++)
    {
      acu_col += getGroupColumnCount(i);
      if(getGroupColumns(i).isEmpty() && real_col <= acu_col)
        return real_col;
      if(!getGroupColumns(i).isEmpty())
        real_col += getGroupColumnCount(i);
    }
    return real_col;
  }

  /**
   * Does nothing while the checkbox is off. Otherwise it creates the graph pane once as the bottom
   * of the split, reloads lockModel through UtForSessionAndLock.getLockInfo and redraws the pane
   * from that data.
   */
  private void updateLockGraph()
  {
    if (LockGraph_checkBox.isSelected())
    {
      if(drawLockGraph == null)
      {
        drawLockGraph = new LockGraphScrollPane(lockModel, res, this);
        splitPane.setRightComponent(drawLockGraph);
      }
      new UtForSessionAndLock().getLockInfo(_conn, lockModel);
      drawLockGraph.setModel(lockModel);
      drawLockGraph.removeAll();
      drawLockGraph.drawPanel();
      drawLockGraph.repaint();
    }
  }

  /**
   * Alarm callback. If a reload is already running, it only re-arms the alarm. Otherwise it
   * reloads only when the tab is showing and auto refresh is on, and re-arms only after a
   * successful load. A failed load, a hidden tab or auto refresh being off leaves the alarm
   * un-armed until the auto refresh checkbox arms it again.
   */
  public synchronized void wakeUp()
  {
    if(isRefreshing)
    {
      System.out.println("It's refreshing already.");
      clock.setAlarm(this, DbFrame.frame.px.getAutoRefreshTime());
      return;
    }
    if( this.isShowing() && DbFrame.frame.px.getAutoRefresh() )
    {
      isRefreshing = true;
      boolean result = getSessionInfo();
      absModel.fireTableChanged(new TableModelEvent(absModel));
      isRefreshing = false;
      if (result)
        clock.setAlarm(this, DbFrame.frame.px.getAutoRefreshTime());
      table1_valueChanged(null);
      updateLockGraph();
    }
  }

  /**
   * Manual reload. Unlike wakeUp, it runs even with auto refresh off and never arms the alarm; the
   * wait cursor covers both the reload and the lock graph update.
   */
  public void Refresh_Button_actionPerformed(ActionEvent e)
  {
    if(isRefreshing)
    {
      System.out.println("It's refreshing already.");
      return;
    }
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    isRefreshing = true;
    getSessionInfo();
    absModel.fireTableChanged(new TableModelEvent(absModel));
    isRefreshing = false;
    table1_valueChanged( null );
    updateLockGraph();
    setCursor(Cursor.getDefaultCursor());
  }

  /**
   * Sends KILL CONNECTION with the column 0 text of each selected row and builds a comma list such
   * as "3,8" for the status message. A failing KILL stops the loop, skips the status message and
   * the reload, and shows the error.
   */
  public void Kill_Button_actionPerformed(ActionEvent e)
  {
    Statement stmt = null;
    String query;

    try {
      int[] rows = table1.getSelectedRows();
      String msg = "";
      // Disabled up front; table1_valueChanged after the reload decides whether it comes back.
      Kill_Button.setEnabled(false);
      stmt = _conn.getDbConnection().createStatement();
      for(int row : rows){
        String connection_id = (String)model1.getValueAt(row, 0);
        query = "KILL CONNECTION " + connection_id;
        stmt.execute( query );
        if(msg.length() > 0)
          msg += (",");
        msg += (connection_id);
      }
      stmt.close();

      DbFrame.frame.setStatusDisc(res.getString("Connection") + msg + res.getString("has_been_killed"));
      //Remove selections
      table1.clearSelection();
      // The selection and the model are cleared before the reload, so no stale row stays selected.
      model1.removeAll();
      isRefreshing = true;
      getSessionInfo();
      absModel.fireTableChanged(new TableModelEvent(absModel));
      isRefreshing = false;
      table1_valueChanged(null);
      updateLockGraph();
    }
    catch(SQLException sqle )
    {
      DbaObject.close(stmt);
      GuiUt.showSQLException(DbFrame.frame, null, sqle);
    }
  }
  /**
   * Opens the affinity dialog for the selected row, then reloads so the new mask shows. The '*'
   * suffix is cut first, so "7*" is passed as "7". The current mask comes from row index 19 and
   * the CPU count from the last selection check.
   */
  public void setAffinityActionPerformed(ActionEvent e) {
    int row = table1.getSelectedRow();
    String connectionID = (String)model1.getValueAt(row, 0);
    int index = -1;
    if((index = connectionID.indexOf("*")) >= 0)
      connectionID = connectionID.substring(0, index);
    String affinityMask = (String)model1.getValueAt(row, 19);
    new AffinitySettingDlg(
        _conn, DbFrame.frame,
        connectionID,
        cpunumbers,
        affinityMask);
    model1.removeAll();
    isRefreshing = true;
    getSessionInfo();
    absModel.fireTableChanged(new TableModelEvent(absModel));
    isRefreshing = false;
    table1_valueChanged(null);
  }
  /**
   * Same flow as the affinity action, but reads the priority level from row index 20 as an Integer
   * and unboxes it.
   */
  public void setPriorityActionPerformed(ActionEvent e) {
    int row = table1.getSelectedRow();
    String connectionID = (String)model1.getValueAt(row, 0);
    int index = -1;
    if((index = connectionID.indexOf("*")) >= 0)
      connectionID = connectionID.substring(0, index);
    int priorityLevel = (Integer)model1.getValueAt(row, 20);
    new PrioritySettingDlg(
        _conn,
        DbFrame.frame,
        connectionID,
        priorityLevel);
    model1.removeAll();
    isRefreshing = true;
    getSessionInfo();
    absModel.fireTableChanged(new TableModelEvent(absModel));
    isRefreshing = false;
    table1_valueChanged(null);
  }


  /**
   * A click on the SQL command column opens a modal dialog with that row's full command text.
   * getRealCol maps the view column first because hidden groups shift view indexes, and model
   * column 5 is SQL_CMD. A different dialog constructor is used when DbFrame.isWindows is true.
   */
  private void table1_mouseClicked(MouseEvent e)
  {
    if(isRefreshing)
    {
      System.out.println("It's refreshing the monitor data right now.");
      return;
    }
    int row = table1.getSelectedRow(), col = table1.getSelectedColumn();
    // With no selected cell, getSelectedRow or getSelectedColumn returns -1, and the click is
    // ignored.
    if(row < 0 || row >= table1.getRowCount() ||
       col < 0 || col >= table1.getColumnCount())
      return;
    int real_col = getRealCol(col);
    if( real_col == 5 )
    {
      SQLCommandDlg dlg = null;
      if( DbFrame.isWindows )
        dlg = new SQLCommandDlg(DbFrame.frame, "");
      else
        dlg = new SQLCommandDlg(DbFrame.frame, "", true, "");
      dlg.setSQLCommandText( (String) model1.getValueAt( row, real_col ) );
      GuiUt.setCenterLocation(DbFrame.frame, dlg);
      dlg.setModal(true);
      dlg.show();
    }

    return;
  }
  /**
   * Records the choice through px.updateVariables. Turning auto refresh on creates the alarm if
   * the first load had failed, then arms it. Turning it off leaves any pending alarm in place, and
   * wakeUp skips the reload without re-arming once getAutoRefresh reports false.
   */
  public void Auto_Refresh_Checkbox_actionPerformed(ActionEvent e)
  {
    if (Auto_Refresh_Checkbox.isSelected())
    {
      DbFrame.frame.px.updateVariables( 3, "true");
      if (clock == null)
        clock = new Alarm2();
      clock.setAlarm(this, DbFrame.frame.px.getAutoRefreshTime());
    }
    else
      DbFrame.frame.px.updateVariables( 3, "false");
  }
}
