/*
 * Builds seven tabs, each a help-linked panel holding a JTable over its own BasicInfoTableModel,
 * then fills them once from a single SYSTEM.SYSINFO query run during construction. The parallel
 * arrays helpids, titles and names are read by the same index, and their length is taken from
 * helpids. getStatusInfo routes each result row to a model by the second character of its ID, so
 * the models must exist before the query runs, which jbInit ensures by calling it last.
 */
package dalravia.Monitor;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.TreeNode.DBATreeNode;
import dalravia.tableModel.BasicInfoTableModel;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaPanel;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * 数据库状态信息面板组件
 */
public class StatusInfo extends DbaTabbedPane {
  
  /**
   * Declared before titles because field initializers run in textual order and titles calls
   * res.getTitle while it is being built.
   */
  private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.dalravia.MonitorRes",
      LocaleManager.getLocale());
  
  
	private String[] helpids = { "status.info.page&IOstatus", "status.info.transactionstatus", 
      "status.info.dataLockstatus", "status.info.dataconnectstatus", 
      "status.info.dataoperationstatus", "status.info.bufferstatus", "status.info.systemstatus" };
	
	private String[] titles  = {	
      res.getTitle("Page_IO"), 
      res.getTitle("Transaction"), res.getTitle("Lock"), 
      res.getTitle("Connection"), res.getTitle("Data_Operation"), res.getTitle("Database_Info"), 
      res.getTitle("System_Info") 
      };
    
	private String[] names   = { "PageAndIOPanel", "TransactionPanel", 
      "LockPanel", "ConnectionPanel", "DataOperationPanel", 
      "DatabaseInfoPanel", "SystemInfoPanel"};
  
	/**
	 * One entry per helpids element, filled by jbInit; models is indexed the same way and receives
	 * the rows.
	 */
	private DbaPanel[] panels = null;
	/** 状态信息列表 */
	private BasicInfoTableModel[] models = null;
  
	public StatusInfo(DBATreeNode treeNode) {
		super(treeNode);
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
  
	private void jbInit() throws Exception {
		setName("StatusInfoTabbedPane");
		
		int size = helpids.length;
		panels = new DbaPanel[size];
		models = new BasicInfoTableModel[size];
		JTable table = null;
		TableColumn c = null;
		
		for (int i = 0; i < size; i++) {
			panels[i] = new DbaPanel(DbFrame.helpres, helpids[i]);
			models[i] = new BasicInfoTableModel();
			table = new JTable(models[i]);
			panels[i].setLayout(new BorderLayout());
			panels[i].setName(names[i]);
			panels[i].add(table, BorderLayout.CENTER);
			add(panels[i], titles[i]);
			// The first column gets a preferred width of 300 pixels and cannot be resized by the
			// user.
			c = table.getColumnModel().getColumn(0);
			c.setPreferredWidth(300);
			c.setResizable(false);
		}
		
		getStatusInfo();
	}
  
	private void getStatusInfo() {
		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = _conn.getDbConnection().createStatement();
			final String query = "SELECT ID, INFO, VALUE FROM SYSTEM.SYSINFO WHERE ID!='0721' ORDER BY ID";
			rs = stmt.executeQuery(query);
			String id = null;
			@SuppressWarnings("unused")
      String info = null;
			@SuppressWarnings("unused")
      String value = null;
			Object[] b = null;
			while (rs.next()) {
				id = rs.getString(1);
				// Rows with these two IDs are skipped here, and ID '0721' is already excluded by
				// the query.
				if (id.compareTo("0724") == 0 || id.compareTo("0726") == 0)
					continue;
				b = new Object[2];
				// The INFO text is used as a resource-bundle key for the label, while VALUE is
				// shown as returned.
				b[0] = res.getString(rs.getString(2));
				b[1] = rs.getString(3);
				// 第二位数字决定该条信息所属的页面
				final char c = id.charAt(1);
				switch (c) {
					case '1':
						// Second character '1' goes to the first model, index 0; rows whose second
						// character is '2' are dropped by the next case.
						models[c - '1'].addValue(b);
						break;
					case '2':
						break;
					default:
            // Characters '3' to '8' map to models 1 to 6 through c - '2', for example '5' gives
            // model 3. Characters above '8' or below '3' are dropped.
            if (c >= '3' && c <='8') {
              // IDs '0722' and '0723' go to fixed positions 12 and 13 of their model, e.g. '0722'
              // has '7' and lands in model 5 at position 12; other rows are appended in ID order.
              if (id.compareTo("0722") == 0)
                models[c - '2'].addValueAtIndex(b,12);
              else if (id.compareTo("0723") == 0)
                models[c - '2'].addValueAtIndex(b,13);
              else
                models[c - '2'].addValue(b);
            }
						break;
				}
			}
			
			rs.close();
			stmt.close();
			rs = null;
			stmt = null;
		} catch (SQLException sqle) {
      DbaObject.close(rs);
      DbaObject.close(stmt);
			GuiUt.showSQLException(DbFrame.frame, null,	sqle);
		}
	}
}
