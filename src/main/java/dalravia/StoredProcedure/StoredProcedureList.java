/*
 * Builds a tabbed pane with two lists, stored procedures from SYSTEM.SYSPROCINFO and jar files
 * from SYSJARFILE, each with a button bar above its table. jbInit builds both tabs, loads the jar
 * list, creates the authority object, sizes columns and loads the procedure list, then leaves Drop
 * and Execute disabled until a row is selected. Row selection passes the row's owner to
 * authority.authorise, and the ComponentPrivilege hooks grantOnce and grant switch the Create and
 * Drop buttons. Button handlers read the selected row and hand off to the connection, the frame's
 * menu or ExecuteProcedure, then reload the list where the code does so.
 */
package dalravia.StoredProcedure;

import com.syscom.dm.dba.sca.ComponentPrivilege;
import com.syscom.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.TreeNode.DBATreeNode;
import dalravia.tableModel.DBARowInfo;
import dalravia.tableModel.DalraViaAbstractTableModel;
import dalravia.tableModel.DbaTableModel;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.ReflectionListSelection;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * ストアードプロシージャとJarファイルの一覧を表示するタブ.<br>
 * StoredProcedureList
 *
 */
public class StoredProcedureList extends DbaTabbedPane implements ComponentPrivilege {
	/**
	 * Indexes into the six-element row arrays built by getRowInfo; the first three also index the
	 * procedure table's columns.
	 */
	private static int MODULE = 0;
	private static int OWNER = 1;
	private static int NAME = 2;
	private static int REMARK = 3;
	/**
	 * INPUT and OUTPUT index the parameter counts stored at positions 4 and 5, past the four
	 * column names given to the procedure table.
	 */
	private int INPUT = 4;
	private int OUTPUT = 5;
	/**
	 * The handler is given only by its method name string, so renaming the public
	 * Execute_Button_actionPerformed needs this string changed too; the same holds for every
	 * button below.
	 */
	private DbaButton Execute_Button =
			new DbaButton(
					new Dimension(100, 24),
					DbFrame.frame.res.getString("Execute"),
					'E',
					DBAImageResource.getResource(getClass(), "/jdbaimages/execute.gif"),
					new ReflectionAction(this, "Execute_Button_actionPerformed"));
	private DbaButton Create_Button =
			new DbaButton(
					new Dimension(100, 24),
					DbFrame.frame.res.getString("Create"),
					'C',
					DBAImageResource.getResource(getClass(), "/jdbaimages/create.gif"),
					new ReflectionAction(this, "Create_Button_actionPerformed"));
	private DbaButton Drop_Button =
			new DbaButton(
					new Dimension(100, 24),
					DbFrame.frame.res.getString("Drop"),
					'D',
					DBAImageResource.getResource(getClass(), "/jdbaimages/drop.gif"),
					new ReflectionAction(this, "Drop_Button_actionPerformed"));
	private DbaTableModel model = null;
	private DalraViaAbstractTableModel absModel = null;
	private JTable table = null;
	private DbaTableModel model2 = null;
	private DalraViaAbstractTableModel absModel2 = null;
	private JTable table2 = null;
	private DbaButton Create_Button2 =
			new DbaButton(
					new Dimension(100, 24),
					DbFrame.frame.res.getString("Create"),
					'C',
					DBAImageResource.getResource(getClass(), "/jdbaimages/create.gif"),
					new ReflectionAction(this, "Create_Button2_actionPerformed"));
	private DbaButton Drop_Button2 =
			new DbaButton(
					new Dimension(100, 24),
					DbFrame.frame.res.getString("Drop"),
					'R',
					DBAImageResource.getResource(getClass(), "/jdbaimages/drop.gif"),
					new ReflectionAction(this, "Drop_Button2_actionPerformed"));
	/**
	 * コンストラクター
	 *
	 * @param treeNode DBAのツリーノード
	 */
	public StoredProcedureList(DBATreeNode treeNode) {
		// Any exception from jbInit is only printed, so a failure leaves a partly built pane
		// rather than stopping construction.
		super(treeNode);
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void jbInit() throws Exception {
		//コンポーネント名の設定
		this.setName("StoredProceduresTabbedPane");
		// 基本情報
		DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres, "storedprocedure.list");
		JPanel jPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JScrollPane jScrollPane1 = new JScrollPane();
		String[] columnNames = {
				DbFrame.frame.res.getString("Module"),
				DbFrame.frame.res.getString("Schema_Name_Big"),
				DbFrame.frame.res.getString("Name"),
				DbFrame.frame.res.getString("Type")};
		model = new DbaTableModel(columnNames);
		absModel = new DalraViaAbstractTableModel(model);
		table = new JTable(absModel);
		jPanel1.setLayout(new BorderLayout());
		table.addMouseListener(new MouseAdapter() {
					public void mouseClicked(MouseEvent e) {
						table_mouseClicked(e);
					}
				});
		// Tabs are added in this order, procedures at index 0 and jar files at index 1, which is
		// what grant relies on.
		this.add(jPanel1, DbFrame.frame.res.getTitle("Stored_Procedure"));
		jPanel1.add(jPanel2, BorderLayout.NORTH);
		jPanel2.setName("StoredProceduresButtonPanel");
		Create_Button.setName("CreateButton");
		Drop_Button.setName("DropButton");
		Execute_Button.setName("ExecuteButton");
		jPanel2.add(Create_Button, null);
		jPanel2.add(Drop_Button, null);
		jPanel2.add(Execute_Button, null);
		jPanel1.add(jScrollPane1, BorderLayout.CENTER);
		table.setName("StoredProceduresListTable");
		jScrollPane1.getViewport().add(table, null);
		// Ｊａｒファイル
		DbaPanel panel1 = new DbaPanel(DbFrame.helpres, "jarfile.list");
		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JScrollPane scrollPane1 = new JScrollPane();
		String[] names = {
				DbFrame.frame.res.getString("Owner"),
				DbFrame.frame.res.getString("Name"),
				DbFrame.frame.res.getString("Physical_name")};
		model2 = new DbaTableModel(names);
		absModel2 = new DalraViaAbstractTableModel(model2);
		table2 = new JTable(absModel2);
		panel1.setLayout(new BorderLayout());
		panel1.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		this.add(panel1, DbFrame.frame.res.getTitle("Jar_File"));
		panel1.add(panel2, BorderLayout.NORTH);
		panel2.add(Create_Button2, null);
		panel2.add(Drop_Button2, null);
		panel1.add(scrollPane1, BorderLayout.CENTER);
		scrollPane1.getViewport().add(table2, null);
		// The jar list loads before the table2 selection listener is registered, so filling the
		// model triggers no authorise calls.
		getJarFileList();
		table2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table2.getSelectionModel().addListSelectionListener(
				new ReflectionListSelection(this, "table2_valueChanged"));
		absModel2.addMouseListenerToHeaderInTable(table2);

		// The authority object must exist before the selection listeners below can fire, because
		// both handlers call authority.authorise.
		authority = DbaAuthorityFactory.create(this);
		authority.authoriseOnce();
		initColumnSizes();
		// The procedure list loads after the jar list, so the status bar ends up showing the
		// procedure count.
		getStoredProcedureList();
		// No row is selected yet, so Drop and Execute start disabled; the selection handlers
		// enable them later.
		Drop_Button.setEnabled(false);
		Drop_Button2.setEnabled(false);
		Execute_Button.setEnabled(false);
		//リスト選択可能
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Registered last, after authority exists and the procedure list is loaded.
		table.getSelectionModel().addListSelectionListener(
				new ReflectionListSelection(this, "table_valueChanged"));
		absModel.addMouseListenerToHeaderInTable(table);
	}
	public int getComponentType() {
		// The same value 17 is passed to openTreeNode on a double click.
		return 17;
	}
	public void grantOnce(boolean enabled) {
		//権限設定
		Create_Button.setEnabled(enabled);
		Create_Button2.setEnabled(enabled);
	}
	public void grant(boolean enabled) {
		// Only the Drop button of the tab currently showing is switched; any other index changes
		// nothing.
		if (getSelectedIndex() == 0) {
			//権限設定
			Drop_Button.setEnabled(enabled);
		} else if (getSelectedIndex() == 1) {
			//権限設定
			Drop_Button2.setEnabled(enabled);
		}
	}
	public void table_valueChanged(ListSelectionEvent e) {
		ListSelectionModel lsm = (ListSelectionModel)e.getSource();
		// With nothing selected, grant(false) disables the Drop button of whichever tab is
		// selected at that moment.
		if (lsm.isSelectionEmpty()) {
			grant(false);
			Execute_Button.setEnabled(false);
		} else {
			int r = table.getSelectedRow();
			// Column 1 holds the owner. For example, owner "SYSTEM" disables Drop without
			// consulting authority, while any other owner is passed to authority.authorise;
			// Execute is enabled in both cases.
			Object value = table.getValueAt(r, 1);
			String owner = (String)value;
			// SYSTEM所有のプロシージャは削除不可
			if (owner.compareTo("SYSTEM") == 0) {
				Drop_Button.setEnabled(false);
			} else {
				authority.authorise(owner);
			}
			Execute_Button.setEnabled(true);
		}
	}
	public void table2_valueChanged(ListSelectionEvent e) {
		ListSelectionModel lsm = (ListSelectionModel)e.getSource();
		if (lsm.isSelectionEmpty()) {
			grant(false);
		} else {
			int r = table2.getSelectedRow();
			// In the jar table the owner is column 0.
			Object value = table2.getValueAt(r, 0);
			String owner = (String)value;
			authority.authorise(owner);
		}
	}
	private void initColumnSizes() {
		TableColumn column = null;
		DefaultTableCellRenderer renderer = null;
		// Only the module, owner and name columns, and the first two jar columns, get a preferred
		// width; the rest keep the JTable defaults.
		column = table.getColumnModel().getColumn(MODULE);
		column.setPreferredWidth(100);
		column = table.getColumnModel().getColumn(OWNER);
		column.setPreferredWidth(100);
		column = table.getColumnModel().getColumn(NAME);
		column.setPreferredWidth(100);
		//Jar
		column = table2.getColumnModel().getColumn(0);
		column.setPreferredWidth(100);
		column = table2.getColumnModel().getColumn(1);
		column.setPreferredWidth(100);
	}
	/**
	 * Jar　FILEのリストを取得する。
	 *
	 */
	private void getJarFileList() {
		Statement stmt = null;
		ResultSet rs = null;
		try {
			// テーブルのクリア
			model2.removeAll();
			// ステートメントの作成
			stmt = _conn.getDbConnection().createStatement();
			// クエリーメントの作成
			String query =
					"select JAR_OWNER, JAR_NAME, JARFILE_NAME from SYSJARFILE order by JAR_OWNER, JAR_NAME, JARFILE_NAME";
			// クエリーの実行
			rs = stmt.executeQuery(query);
			while (rs.next() == true) {
				// テーブルにセットする
				model2.addValue(
						new DBARowInfo(
								getRowInfo2(
										rs.getString(1).trim(),
										rs.getString(2).trim(),
										rs.getString(3).trim())));
			}
			// Closed and nulled on success; on SQLException the catch closes them instead, through
			// DbaObject.close.
			rs.close();
			stmt.close();
			rs = null;
			stmt = null;
			// ステータス情報を書きかえる
			DbFrame.frame.setStatusDisc(
					GuiUt.mapStringForProperty(
							DbFrame.frame.res.getString("The_number_of_jarfile_is"),
							Integer.toString(model2.getRowCount())));
		} catch (SQLException sqle) {
			DbaObject.close(rs);
			DbaObject.close(stmt);
			GuiUt.showSQLException(DbFrame.frame, null, sqle);
		}
		// Runs even after an SQLException, so the table shows whatever rows were added before the
		// failure.
		absModel2.fireTableChanged(new TableModelEvent(absModel2));
	}
	/**
	 * ストアードプロシージャのリストを取得する。
	 *
	 */
	private void getStoredProcedureList() {
		Statement stmt = null;
		ResultSet rs = null;
		try {
			// テーブルのクリア
			model.removeAll();
			// ステートメントの作成
			stmt = _conn.getDbConnection().createStatement();
			// クエリーメントの作成
			String query =
					"select MODULENAME, PROC_OWNER, PROC_NAME, REMARKS, NUM_IN_PARAMS, NUM_OUT_PARAMS from SYSTEM.SYSPROCINFO Where MODULENAME!='FUNCPROC' order by MODULENAME, PROC_OWNER, PROC_NAME";
			// クエリーの実行
			rs = stmt.executeQuery(query);
			while (rs.next() == true) {
				// テーブルにセットする
				model.addValue(
						new DBARowInfo(
								getRowInfo(
										rs.getString(1).trim(),
										rs.getString(2).trim(),
										rs.getString(3).trim(),
										trimValue(rs.getString(4)),
										rs.getInt(5),
										rs.getInt(6))));
			}
			rs.close();
			stmt.close();
			rs = null;
			stmt = null;
			// ステータス情報を書きかえる
			DbFrame.frame.setStatusDisc(
					GuiUt.mapStringForProperty(
							DbFrame.frame.res.getString("The_number_of_stored_procedures_is"),
							Integer.toString(model.getRowCount())));
		} catch (SQLException sqle) {
			DbaObject.close(rs);
			DbaObject.close(stmt);
			GuiUt.showSQLException(DbFrame.frame, null, sqle);
		}
		absModel.fireTableChanged(new TableModelEvent(absModel));
	}
	private Object[] getRowInfo(
			String module,
			String owner,
			String name,
			String remark,
			int num_input_params,
			int num_output_params) {
		// Module, owner, name and remark sit at MODULE to REMARK; the parameter counts are boxed
		// at INPUT and OUTPUT.
		Object[] data = new Object[6];
		data[MODULE] = module;
		data[OWNER] = GuiUt.rightTrim(owner);
		data[NAME] = GuiUt.rightTrim(name);
		data[REMARK] = remark;
		data[INPUT] = new Integer(num_input_params);
		data[OUTPUT] = new Integer(num_output_params);
		return data;
	}
	private static String trimValue(String s) {
		// Null becomes an empty string; otherwise both ends are trimmed, so "  abc " gives "abc".
		return s == null ? "" : s.trim();
	}
	private Object[] getRowInfo2(String owner, String name, String jarfile) {
		// Owner, name and physical file name, in the same order as the jar table's column names.
		Object[] data = new Object[3];
		data[0] = GuiUt.rightTrim(owner);
		data[1] = GuiUt.rightTrim(name);
		data[2] = GuiUt.rightTrim(jarfile);
		return data;
	}
	public void Create_Button_actionPerformed(ActionEvent e) {
		// After the creation call returns, the procedure tree and this list are both reloaded.
		DbFrame.frame.menubar.CreateObjectChoice(15);
		DbFrame.frame.treePanel.refreshProcedureTree(_treeNode.getRoot());
		getStoredProcedureList();
	}
	public void Create_Button2_actionPerformed(ActionEvent e) {
		// Same flow as Create_Button_actionPerformed, but the jar list is reloaded.
		DbFrame.frame.menubar.CreateObjectChoice(21);
		DbFrame.frame.treePanel.refreshProcedureTree(_treeNode.getRoot());
		getJarFileList();
	}
	public void Drop_Button_actionPerformed(ActionEvent e) {
		int row = table.getSelectedRow();
		// Returns when no row is selected (-1) or the index is past the end.
		if (row >= table.getRowCount() || row < 0) {
			return;
		}
		String module = (String)model.getValueAt(row, MODULE);
		String owner = (String)model.getValueAt(row, OWNER);
		String name = (String)model.getValueAt(row, NAME);
		// The list is not reloaded here, unlike the jar drop handler.
		_conn.dropProcedure(module, owner, name);
	}
	public void Drop_Button2_actionPerformed(ActionEvent e) {
		int row = table2.getSelectedRow();
		if (row >= table2.getRowCount() || row < 0) {
			return;
		}
		String owner = (String)model2.getValueAt(row, 0);
		String name = (String)model2.getValueAt(row, 1);
		// The jar list is reloaded only when removeJarfile returns true.
		if (_conn.removeJarfile(owner, name) == true) {
			getJarFileList();
		}
	}
	public void Execute_Button_actionPerformed(ActionEvent e) {
		int row = table.getSelectedRow();
		if (row >= table.getRowCount() || row < 0) {
			return;
		}
		String module = (String)model.getValueAt(row, MODULE);
		String owner = (String)model.getValueAt(row, OWNER);
		String name = (String)model.getValueAt(row, NAME);
		// The module, owner and name triple identifies the procedure to ExecuteProcedure.
		ExecuteProcedure es = new ExecuteProcedure(_conn, module, owner, name);
		es.executeProcedure();
	}
	//テーブルをクリックしたときに呼ばれる
	private void table_mouseClicked(MouseEvent e) {
		// A click count of two or more opens the matching tree node; single clicks only change the
		// selection.
		if (e.getClickCount() >= 2) {
			int row = table.getSelectedRow();
			if (row < 0 || row >= absModel.getRowCount()) {
				return;
			}
			// Values are read through absModel, the model the JTable displays, rather than through
			// model.
			String module = (String)absModel.getValueAt(row, MODULE);
			String owner = (String)absModel.getValueAt(row, OWNER);
			String name = (String)absModel.getValueAt(row, NAME);
			DbFrame.frame.treePanel.openTreeNode(
					_treeNode.getRoot(),
					17,
					module,
					owner,
					name);
		}
	}
}
