/*
 * Shows SYSTEM.SYSCONFIG keyword and value pairs in a single two-column table, with a refresh
 * button and an auto-refresh checkbox above it. Both the button and a Swing Timer reload by
 * clearing the model and then calling getSysConfigInfo, which only appends rows. The checkbox
 * starts or stops the timer, and a hierarchy listener pauses the timer while the panel is not
 * displayable. jbInit must create the timer before it syncs the checkbox, since that handler
 * starts or stops the timer.
 */
package dalravia.Monitor;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.TreeNode.DBATreeNode;
import dalravia.tableModel.DBARowInfo;
import dalravia.tableModel.DbaTableModel;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.Timer;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

/**
 * 系统配置信息表
 */
public class SysConfigInfo extends DbaTabbedPane {
	
  private static final long serialVersionUID = 5751477888177692218L;
  
  private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.dalravia.MonitorRes",
      LocaleManager.getLocale());
  
	private JCheckBox autoRefreshCheckBox = new JCheckBox();
	
	/** 系统配置信息列表 */
	private DbaTableModel model1 = null;
	private JTable table1 = null;
	/** 自动刷新定时器 */
	private Timer timer = null;
	
	public SysConfigInfo(DBATreeNode treeNode) {
		super(treeNode);
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void jbInit() throws Exception {
		setName("SysConfigTabbedPane");
		
		autoRefreshCheckBox.setName("AutoRefreshCheckbox");
		
		DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres,"sysconfig.info");
		JPanel buttonPanel = new JPanel();
		buttonPanel.setBorder(BorderFactory.createEtchedBorder());
		DbaButton refreshButton = new DbaButton(new Dimension(120, 24), 
      res.getString("Refresh"), 
			'R', 
			DBAImageResource.getResource(this.getClass(),
			"/jdbaimages/refresh.gif"), 
			new ReflectionAction(this, 
			"refreshButtonActionPerformed"));
		refreshButton.setName("RefreshButton");
		JPanel refreshPanel = new JPanel();
		refreshPanel.setName("SysConfigButtonPanel");
		refreshPanel.add(refreshButton);
		
		// The checkbox starts from getAutoRefresh; setSelected fires no ActionEvent, so the timer
		// is synced later by an explicit call.
		if (DbFrame.frame.px.getAutoRefresh())
			autoRefreshCheckBox.setSelected(true);
		else
			autoRefreshCheckBox.setSelected(false);
		autoRefreshCheckBox.setText(res.getString("Auto_Refresh"));
		autoRefreshCheckBox.addActionListener(new ReflectionAction(this,
			"autoRefreshCheckBoxActionPerformed"));
		JPanel autoRefreshPanel = new JPanel();
		autoRefreshPanel.setName("SysConfigCheckboxPanel");
		autoRefreshPanel.add(autoRefreshCheckBox);
		buttonPanel.setLayout(new BorderLayout());
		buttonPanel.add(refreshPanel, BorderLayout.WEST);
		buttonPanel.add(autoRefreshPanel, BorderLayout.EAST);
		
		JScrollPane jScrollPane1 = new JScrollPane();
		
		String[] columnNames = { res.getString("KeyWord"), res.getString("Value") };
		model1 = new DbaTableModel(columnNames);
		table1 = new JTable(model1);
		table1.setName("SysConfigTable");
		getSysConfigInfo();
		setPreferredColumnWidth(table1);
		
		jScrollPane1.getViewport().add(table1, null);

		jPanel1.setLayout(new BorderLayout());	
		jPanel1.add(jScrollPane1, BorderLayout.CENTER);		
		jPanel1.add(buttonPanel, BorderLayout.NORTH);
		add(jPanel1, res.getTitle("System_Configuration"));
		
		// 设置一个定时器
		timer = new Timer(DbFrame.frame.px.getAutoRefreshTime() * 1000, new ActionListener() {
			// The timer period is getAutoRefreshTime seconds converted to milliseconds, e.g. 30
			// gives 30000; like any Swing Timer, it runs this action on the event dispatch thread.
			public void actionPerformed(ActionEvent e){
				// Cleared first because getSysConfigInfo appends without removing existing rows.
				model1.removeAll();
				getSysConfigInfo();
				model1.fireTableChanged(new TableModelEvent(model1));
			}
		});
		
		// Called with a null event so the timer matches the checkbox's initial state; it also
		// passes that state to updateVariables.
		autoRefreshCheckBoxActionPerformed(null);
		// The frame shows jPanel1 itself (a single tab is unwrapped), so the timer follows it: it
		// stops when the panel leaves the frame and starts again when the panel comes back.
		jPanel1.addHierarchyListener(new HierarchyListener() {
			public void hierarchyChanged(HierarchyEvent e) {
				// Only displayability changes are handled; other hierarchy events leave the timer
				// as it is.
				if ((e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) == 0)
					return;
				if (!jPanel1.isDisplayable())
					timer.stop();
				else if (autoRefreshCheckBox.isSelected())
					timer.start();
			}
		});
	}
	
	/**
	 * Setting both minimum and maximum to 120 fixes the keyword column at 120 pixels, and the
	 * value column takes the rest of the width.
	 */
	private void setPreferredColumnWidth(JTable table) {
		TableColumn keyWord = table.getColumnModel().getColumn(0);
		keyWord.setMinWidth(120);
		keyWord.setMaxWidth(120);
	}
	
	/**
	 * 查询系统配置信息
	 */
	private synchronized void getSysConfigInfo() {
		// Appends one row per SYSCONFIG entry, with both values trimmed, then fires a data-changed
		// event; it returns without touching the model when there is no connection wrapper or JDBC
		// connection.
		Statement stmt = null;
		ResultSet rs = null;

		try {
			if (_conn == null)
				return;
			Connection con = _conn.getDbConnection();
			if (con == null)
				return;
			stmt = con.createStatement();
			final String query = "select KEYWORD, VALUE from SYSTEM.SYSCONFIG order by KEYWORD";
			rs = stmt.executeQuery(query);
			Object[] b = null;
			while (rs.next()) {
				b = new Object[2];
				b[0] = rs.getString(1).trim();
				b[1] = rs.getString(2).trim();
				model1.addValue(new DBARowInfo(b));
			}

			rs.close();
			stmt.close();
			rs = null;
			stmt = null;
			model1.fireTableDataChanged();
		} catch (SQLException sqle) {
      // On failure the model keeps the rows read so far, and the result set and statement are
      // closed before the error dialog appears.
      DbaObject.close(rs);
      DbaObject.close(stmt);
			GuiUt.showSQLException(DbFrame.frame, null,	sqle);
		}
	}
	
	/**
	 * 刷新表内容
	 */
	public void refreshButtonActionPerformed(ActionEvent e) {
		// A manual reload does not change the timer schedule.
		model1.removeAll();
		getSysConfigInfo();
	}
	
	public void autoRefreshCheckBoxActionPerformed(ActionEvent e) {
		// Selecting sends "true" and starts the timer; clearing sends "false" and stops it. The
		// hierarchy listener restarts the timer only while the box is selected.
		if (autoRefreshCheckBox.isSelected()) {
			DbFrame.frame.px.updateVariables(3, "true");
			timer.start();
		} else {
			DbFrame.frame.px.updateVariables(3, "false");
			timer.stop();
		}
	}
}
