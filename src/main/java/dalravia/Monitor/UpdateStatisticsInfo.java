/*
 * Lists other sessions whose current SQL contains UPDATE STATISTICS, parsing each command with
 * StatisticsParser into a sixteen-column row, and lets the user abort the selected one through
 * SETSYSTEMOPTION('STS_ABORT', id). Rows are stored in model1, but the JTable shows absModel,
 * which wraps it, so change events are fired on absModel. Reloads come from the refresh button,
 * from abort, and from an Alarm2 that calls wakeUp through the Sleeper interface; the alarm is
 * re-armed after each successful timed reload. The isRefreshing flag stops a button reload or
 * timed reload from starting while another is marked as running.
 */
package dalravia.Monitor;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.StatisticsParser;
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
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * 当前数据库的update_statistics刷新信息面板组件
 */
public class UpdateStatisticsInfo extends DbaTabbedPane
		implements Sleeper {
	
  /**
   * Declared first because the button and checkbox field initializers below call res.getString,
   * and fields initialize in textual order.
   */
  private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.dalravia.MonitorRes",
      LocaleManager.getLocale());
  
	private UpdateStatisticsTableModel model1 = new UpdateStatisticsTableModel();
	
	private DalraViaAbstractTableModel absModel = 
			new DalraViaAbstractTableModel(model1);
	
	private JTable table1 = new JTable(absModel);
	
	/**
	 * Stays null when the first load fails, until the checkbox is selected.
	 */
	private Alarm2 clock = null;
	
	/**
	 * Set true only around a reload; wakeUp and the refresh button check it before starting.
	 */
	private boolean isRefreshing = false;
	
	private JPanel buttonBar = null;
	
	private DbaButton Refresh_Button = new DbaButton( new Dimension(120, 24),
      res.getString("Refresh"), 'R', 
			DBAImageResource.getResource(this.getClass(), 
					"/jdbaimages/refresh.gif"), 
			new ReflectionAction(this, "refreshButtonActionPerformed") );
	
	private DbaButton abortButton = new DbaButton( new Dimension(120, 24), 
      res.getString("Abort"), 'K', 
			DBAImageResource.getResource(this.getClass(), 
					"/jdbaimages/kill_connection.gif"), 
			new ReflectionAction(this, "abortButtonActionPerformed") );
	
	private JCheckBox Auto_Refresh_Checkbox = new JCheckBox( 
      res.getString("Auto_Refresh") );
	
	public UpdateStatisticsInfo( DBATreeNode treeNode ) {
		super(treeNode);
		try {
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	private void init() throws Exception {
		
		// the scroll pane and table
		table1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		
		JScrollPane jScrollPane1 = new JScrollPane();
		jScrollPane1.getViewport().add(table1, null);
		
		// update statistics panel
		DbaPanel updStatPanel = new DbaPanel(
				DbFrame.helpres, "updatestatistics.info");
		updStatPanel.setName("UpdateStatisticsPanel");
		
		updStatPanel.setLayout( new BorderLayout() );
		updStatPanel.setBorder( BorderFactory.
				createEmptyBorder( 5, 5, 5, 5 ) );
		updStatPanel.add(jScrollPane1, BorderLayout.CENTER);
		
		buttonBar = new JPanel( new FlowLayout(FlowLayout.LEFT) );
		buttonBar.setName("SessionInfoToolBar");
		buttonBar.add(Refresh_Button, null);
		buttonBar.add(abortButton, null);
		JPanel buttonPanel = new JPanel( new BorderLayout() );
		buttonPanel.setMaximumSize( new Dimension(559, 27) );
		buttonPanel.add( buttonBar );
		buttonPanel.add( this.Auto_Refresh_Checkbox, BorderLayout.EAST );
		updStatPanel.add( buttonPanel, BorderLayout.NORTH ); 
		
		// No row is selected yet, so abort starts disabled.
		abortButton.setEnabled(false);
		
		Auto_Refresh_Checkbox.addActionListener( new ReflectionAction(this,
				"Auto_Refresh_Checkbox_actionPerformed") );
		
		// setSelected fires no ActionEvent, so this neither runs
		// Auto_Refresh_Checkbox_actionPerformed nor arms the alarm.
		if ( DbFrame.frame.px.getAutoRefresh() )
			Auto_Refresh_Checkbox.setSelected(true);
		else
			Auto_Refresh_Checkbox.setSelected(false);
		
		this.add(updStatPanel, res.getTitle("Session_Information") );
		
		initColumnSizes(table1, model1);
		table1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		ListSelectionModel lsm = table1.getSelectionModel();
		lsm.addListSelectionListener( new ReflectionListSelection(this, "table1_valueChanged") );
		
		boolean result = getUpdateStatisticsInfo();
		
		absModel.addMouseListenerToHeaderInTable(table1);
		
		// Whether the alarm is armed depends only on this first load succeeding, not on the
		// checkbox; wakeUp checks getAutoRefresh each time it fires.
		if (result) {
			// begin to wake up
			clock = new Alarm2();
			clock.setAlarm( this, DbFrame.frame.px.getAutoRefreshTime() );
		}
		
		// setNames runs last and renames buttonBar, replacing the name given at creation.
		setNames();
	}
	
	private void setNames() {
		this.setName("UpdateStatisticsInfoTabbedPane");
		
		this.Refresh_Button.setName("RefreshButton");
		this.abortButton.setName("AbortButton");
		this.Auto_Refresh_Checkbox.setName("AutoRefreshButton");
		this.buttonBar.setName("UpdateStatisticsButtonBar");
		
		this.table1.setName("UpdateStatisticsTable");
	}
	
	/**
	 * 当在表中选择的行发生改变时，调用该方法
	 * 
	 * @param e
	 */
	public void table1_valueChanged( ListSelectionEvent e ) {
		// Also called with a null event after every reload, so the abort button follows whatever
		// selection remains.
		if ( table1.getSelectionModel().isSelectionEmpty() ) {
			abortButton.setEnabled(false);
		} else {
			abortButton.setEnabled(true);
		}
	}
	
	/**
	 * Returns true when both queries succeed, and false after showing the SQL error; all four
	 * resources are closed in either case. The caller's own connection, read from the first
	 * SYSCONINFO row, is left out of the list.
	 */
	private synchronized boolean getUpdateStatisticsInfo() {
		Statement stmt = null;
		Statement stmt1 = null;
		ResultSet rs = null;
		ResultSet rs1 = null;
		
		String self_id = null;
		Connection con = _conn.getDbConnection();
		
		try {
			stmt = con.createStatement();
			rs = stmt.executeQuery("select CONNECTION_ID from SYSCONINFO");
			if (rs.next()) {
				self_id = rs.getString(1);
			}
			
			// The model is cleared only after the first query succeeds, so a failure there leaves
			// the old rows in place.
			model1.removeAll();
			stmt1 = con.createStatement();
			String query = "select CONNECTION_ID, SQL_CMD from SYSTEM.SYSUSER" + 
			               " where upper(SQL_CMD) like '%UPDATE STATISTICS%'" +
			               " and CONNECTION_ID!=" + self_id;
			rs1 = stmt1.executeQuery(query);
			
			while (rs1.next()) {
				String connection_id = rs1.getString(1);
				String sql_cmd = rs1.getString(2);
				// A command that fails to parse, or that yields a list with fewer than five
				// entries, throws inside this inner try; that row is skipped and the loop
				// continues.
				StatisticsParser parser = StatisticsParser.getParser();
				try {
					parser.parse(sql_cmd);
					ArrayList<String> total = parser.getTotalList();
					ArrayList<String> table = parser.getTableList();
					ArrayList<String> index = parser.getIndexList();
					// Column 0 is the connection id, followed by five entries each from the total,
					// table and index lists in reverse order: data[1] is total.get(4) and data[5]
					// is total.get(0), and the same pattern fills columns 6–10 and 11–15.
					Object[] data = new Object[16];
					data[0] = connection_id;
					data[1] = total.get(4);
					data[2] = total.get(3);
					data[3] = total.get(2);
					data[4] = total.get(1);
					data[5] = total.get(0);
					data[6] = table.get(4);
					data[7] = table.get(3);
					data[8] = table.get(2);
					data[9] = table.get(1);
					data[10] = table.get(0);
					data[11] = index.get(4);
					data[12] = index.get(3);
					data[13] = index.get(2);
					data[14] = index.get(1);
					data[15] = index.get(0);
					model1.addValue(data);
				} catch (Exception e0) {
					e0.printStackTrace();
				}
			}
			
			absModel.fireTableChanged( new TableModelEvent(absModel) );
			this.table1_valueChanged(null);
		} catch (SQLException sqle) {
			GuiUt.showSQLException(DbFrame.frame, null, sqle);
			return false;
		} finally {
		  DbaObject.close(rs);
		  DbaObject.close(stmt);
		  DbaObject.close(rs1);
		  DbaObject.close(stmt1);
		}
		return true;
	}
	
	private void initColumnSizes( JTable table, TableModel model ) {
		TableColumn column = null;
		
		//
		// the widths of the table's columns
		//
		
		int[] sizes = { 80, 50, 120, 80,
				80, 50, 120, 120,
				80, 80, 50, 60,
				120, 80, 80, 50 };
		
		// The sixteen widths match the sixteen cells built per row; the table needs at least that
		// many columns or getColumn throws.
		for (int i = 0; i < sizes.length; i++) { 
			column = table.getColumnModel().getColumn(i);
			column.setPreferredWidth( sizes[i] );
		}
	}
	
	/**
	 * Sleeper的唤醒方法
	 */
	public synchronized void wakeUp() {
		// A wake during a reload only re-arms the alarm. A wake while the pane is hidden or
		// getAutoRefresh is false reloads nothing and does not re-arm, so polling stays stopped
		// until the checkbox is selected again.
		if ( isRefreshing ) {
			System.out.println("It's refreshing already.");
			clock.setAlarm( this, DbFrame.frame.px.getAutoRefreshTime() );
			return;
		}
		
		if ( this.isShowing() && 
				DbFrame.frame.px.getAutoRefresh() ) {
			isRefreshing = true;
			
			boolean result = getUpdateStatisticsInfo();
			absModel.fireTableChanged( new TableModelEvent(absModel) );
			
			isRefreshing = false;
			
			// A failed reload leaves the alarm unset; re-entering the synchronized loader above
			// works because Java monitors are reentrant.
			if (result)
				clock.setAlarm( this, DbFrame.frame.px.getAutoRefreshTime() );
			
			this.table1_valueChanged(null);
		}
	}
	
	/**
	 * 响应刷新按钮的方法
	 * @param e
	 */
	public void refreshButtonActionPerformed(ActionEvent e) {
		// Unlike wakeUp, this neither arms the alarm nor checks the load result.
		if ( isRefreshing ) {
			System.out.println("It's refreshing already.");
			return;
		}
		
		// The reload runs on the calling thread, so the wait cursor covers its whole duration.
		this.setCursor( Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) );
		
		isRefreshing = true;
		
		getUpdateStatisticsInfo();
		absModel.fireTableChanged(new TableModelEvent(absModel));

    isRefreshing = false;
		
		this.table1_valueChanged(null);
		
		this.setCursor( Cursor.getDefaultCursor() );
	}
	
	/**
	 * 响应终止按钮的方法
	 * @param e
	 */
	public void abortButtonActionPerformed(ActionEvent e) {
		int option = GuiUt.showOptionDlg(DbFrame.frame, 
				res.getString("Warning"), 
				res.getString("Do_you_want_to_abort_really") );
		
		if ( option != JOptionPane.YES_OPTION )
			return;
		
		PreparedStatement stmt = null;
		
		try {
			// The abort button is enabled only when a row is selected, so a row is expected here;
			// its column 0 holds the connection id.
			int row = table1.getSelectedRow();
			abortButton.setEnabled(false);
			String connection_id = (String) model1.getValueAt(row, 0);
			
			// The id read from the table is placed directly into the call text.
			String abortSQL = 
				"call SETSYSTEMOPTION('STS_ABORT', '" + connection_id + "')";
			
			stmt = _conn.getDbConnection().prepareCall(abortSQL);
			stmt.execute();

			stmt.close();
			
			// Clearing the selection before the reload lets the final table1_valueChanged call
			// disable the abort button.
			table1.clearSelection();
			
			model1.removeAll();
			
			isRefreshing = true;
			getUpdateStatisticsInfo();
			absModel.fireTableChanged( new TableModelEvent(absModel) );
			
			isRefreshing = false;
			
			this.table1_valueChanged(null);
		} catch (SQLException sqle) {
		  // If the call fails, the list is not reloaded and the abort button stays disabled until
		  // the selection changes.
		  DbaObject.close(stmt);
			GuiUt.showSQLException( DbFrame.frame, null, sqle);
		}
	}
	
	public void Auto_Refresh_Checkbox_actionPerformed(ActionEvent e) {
		// Selecting creates the alarm if needed and arms it; clearing leaves any pending alarm
		// set, and when it fires, wakeUp reloads only if getAutoRefresh reports true.
		if ( Auto_Refresh_Checkbox.isSelected() ) {
			DbFrame.frame.px.updateVariables( 3, "true" );
			if ( clock == null )
				clock = new Alarm2();
			clock.setAlarm( this, DbFrame.frame.px.getAutoRefreshTime() );
		} else
			DbFrame.frame.px.updateVariables( 3, "false" );
	}

}
