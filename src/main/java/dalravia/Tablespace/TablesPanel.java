/*
 * Lists the tables stored in one tablespace, read from SYSTEM.SYSTABLE, in a sortable table, and
 * lets the user move the selected tables through MoveTableSpaceDialog. init builds the table and
 * loads the rows once. The selection listener enables the Move button. After a move, the rows are
 * reloaded, the column setup is reapplied and the main tree is refreshed. Row arrays are built in
 * the order set by the column-index constants, which must match the header names.
 */
package dalravia.Tablespace;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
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
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Holds the connection and the tablespace name for its whole life. Every reload queries the same
 * tablespace.
 */
public class TablesPanel extends DbaPanel {

	/**
	 * @valtype zenvedex.resource.DBAResourceBundle
	 */
	private DBAResourceBundle res = DbFrame.frame.getResourceBundle();

	// buttons
	private DbaButton moveButton = new DbaButton(
			new Dimension(100, 24), res.getString("Move"), 'M',
			DBAImageResource.getResource(getClass(), "/jdbaimages/edit.gif"),
			new ReflectionAction(
					this,
					"moveButtonActionPerformed"));

	// content panel
	private DbaTableModel model = null;
	/**
	 * Wraps model and is the model the JTable shows, so header sorting and views go through it
	 * while rows are added to model.
	 */
	private DalraViaAbstractTableModel absModel = null;
	private JTable table1 = null;
	private String tsName = null;
	/**
	 * When true, the Move button is never enabled, because tableSelectChanged skips its update.
	 */
	private boolean isReadOnlyTs = false;

	// values of rows
	//	 값(컬럼번호)
	private final int OWNER = 0;
	/**
	 * Positions within a row array. They follow the order of columnNames in init, not the order of
	 * the SELECT list.
	 */
	private final int NAME = 1;
	private final int TABLESPACE = 2;
	private final int NUM_OF_ROW = 3;
	private final int NUM_OF_PAGE = 4;
	private final int NUM_OF_INDEX = 5;
	private final int NUM_OF_COLUMN = 6;
	private final int NUM_OF_INDIRECT = 7;
	private final int NUM_OF_BLOB_FRAME = 8;
	private final int CREATE_TIME = 9;

	/**
	 * Size of each row array. It must equal the number of header names (10) and the number of
	 * entries in initColumnSizes.
	 */
	private final int COLUMN_COUNT = 10;	//컬럼 수
	private DatabaseConnection _conn;

	public TablesPanel(DatabaseConnection conn, String tsName, boolean isReadOnlyTs) {
		super(DbFrame.helpres, "tablespace.tables");
		_conn = conn;
		this.tsName = tsName;
		this.isReadOnlyTs = isReadOnlyTs;

		// Loads data right away, so conn must already be connected and tsName must be non-null,
		// since init calls tsName.equals.
		init();
	}

	private void init() {

		this.setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		this.setPreferredSize(new Dimension(300, 300));

		// create scroll panel
		String[] columnNames = { DbFrame.frame.res.getString("Schema_Name_Big"),
				DbFrame.frame.res.getString("Name"),
				DbFrame.frame.res.getString("Tablespace"),
				DbFrame.frame.res.getString("_of_row"),
				DbFrame.frame.res.getString("_of_page"),
				DbFrame.frame.res.getString("_of_index"),
				DbFrame.frame.res.getString("_of_column"),
				"# of indirect row",
				"# of blob frame",
				DbFrame.frame.res.getString("Creation_Time")};

		model = new DbaTableModel(columnNames);
		absModel = new DalraViaAbstractTableModel(model);
		table1 = new JTable(absModel);

		JPanel contentPanel = new JPanel(new BorderLayout());
		JScrollPane jScrollPane1 = new JScrollPane();
		jScrollPane1.setBorder(BorderFactory.createLoweredBevelBorder());

		jScrollPane1.getViewport().add(table1, null);
		table1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		// The listener is given the method name as a string, so renaming tableSelectChanged needs
		// the same change here.
		table1.getSelectionModel().addListSelectionListener(new ReflectionListSelection(this, "tableSelectChanged"));

		contentPanel.add(jScrollPane1);
		this.add(contentPanel);

		// button panel
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttonPanel.add(moveButton);
		add(buttonPanel, BorderLayout.NORTH);

		// Column widths and renderers are set before the first load.
		initColumnSizes(table1);
		getTableList();

		absModel.addMouseListenerToHeaderInTable(table1);

		// The button starts disabled until a row is selected. It is hidden outright for the system
		// and temporary tablespaces, but not for the default one.
		moveButton.setEnabled(false);
		// sys인경우
		if(tsName.equals(TableSpaceList.SYSTEM_TS) || tsName.equals(TableSpaceList.TEMP_TS)){
			moveButton.setVisible(false);
		}



		this.setName("TablesPane");
		moveButton.setName("MoveButton");
		table1.setName("TSTablesTable");
		// drag 지원
		table1.setDragEnabled(true);
        table1.setTransferHandler(new newTransferHandler(0));
	}

	public void moveButtonActionPerformed(ActionEvent e){

		// Collects one {schema, table} pair for each selected row, in selection order.
		ArrayList<String[]> tables = new ArrayList<String[]>();
		String[] tmp = null;
		String schema;
		String tbName;

		int [] rows = table1.getSelectedRows();
		for (int i=0; i<rows.length; i++){
			schema = (String)model.getValueAt(rows[i], OWNER);
			tbName = (String)model.getValueAt(rows[i], NAME);
			tmp = new String[]{schema, tbName};
			tables.add(tmp);
		}
		new MoveTableSpaceDialog(_conn, DbFrame.frame, tsName, tables, null, false);

		// The rows are cleared and queried again. The table is told everything changed, and column
		// sizes and renderers are applied again.
		model.removeAll();
		getTableList();
		absModel.fireTableChanged(null);
		initColumnSizes(table1);
		// The header listener is removed and then added again, the same order init uses after its
		// first load.
		absModel.removeMouseListenerToHeaderInTable(table1);
		absModel.addMouseListenerToHeaderInTable(table1);

		// The selected content tab is saved before the tree refresh and restored afterwards.
		int tabIdx = DbFrame.frame.getContentPanel().getSelectedIndex();
		DbFrame.frame.toolbar.refreshButton_actionPerformed(null); // refresh tree
		DbFrame.frame.getContentPanel().setSelectedIndex(tabIdx);
	}


	/**
	 * For read-only tablespaces this does nothing, so the button keeps the disabled state set in
	 * init.
	 */
	public void tableSelectChanged(ListSelectionEvent e){
		if(!isReadOnlyTs){
			if(table1.getSelectedRowCount()<1){
				moveButton.setEnabled(false);
				moveButton.setToolTipText(null);
			}else{
				moveButton.setEnabled(true);
				moveButton.setToolTipText(res.getString("Move_Tips"));
			}
		}
	}


	private void getTableList() {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String query = null;

		try {
			//option INSYSTBL
			boolean insystbl = DbFrame.frame.treePanel.getOption("INSYSTBL");
			query = "select TABLE_OWNER, TABLE_NAME, TS_NAME, NUM_ROW, NUM_PAGE, " +
			"NUM_INDEX, NUM_COL, DWTOSTR(CREATE_TIME), NUM_INDIRECT_ROW, NUM_FRAME ";
			if(insystbl){
				query += "from SYSTEM.SYSTABLE " +
				"where TABLE_TYPE in ('TABLE','SYSTEM TABLE') " +
				"and TS_NAME=? " +
				"ORDER BY TABLE_TYPE, TABLE_OWNER, TABLE_NAME";
			}else{
				query += "from SYSTEM.SYSTABLE " +
				"where TABLE_TYPE = 'TABLE' " +
				"and TS_NAME=? " +
				"ORDER BY TABLE_OWNER, TABLE_NAME";
			}

			// get databse connection
			stmt = _conn.getDbConnection().prepareStatement(query);
			// The tablespace name is bound as a parameter rather than joined into the SQL text.
			stmt.setString(1, tsName);

			rs = stmt.executeQuery();
			while (rs.next()) {
				// Creation time is the 8th selected column but is passed last, while columns 9 and
				// 10 fill the indirect-row and frame slots. This matches getRowInfo's parameter
				// order.
				model.addValue(new DBARowInfo(getRowInfo(
						GuiUt.rightTrim(rs.getString(1)), // schema_name
						GuiUt.rightTrim(rs.getString(2)), // table_name
						GuiUt.rightTrim(rs.getString(3)), // tablespace_name
						rs.getInt(4), // num_row, -1이면 N/A
						rs.getInt(5), // num_page
						rs.getInt(6), // num_index
						rs.getInt(7), // num_colunm
						rs.getInt(9), // num_indirect, -1이면 N/A
						rs.getInt(10), // num_frame, -1이면 N/A
						GuiUt.rightTrim(rs.getString(8))))); // creation_time
			}

			rs.close();
			stmt.close();
			rs = null;
			stmt = null;
			// The status bar shows the row count after the load.
			DbFrame.frame.setStatusDisc(
					DbFrame.frame.res.getString("Number_of_tables") + " " +  model.getRowCount());
		}
		catch (SQLException sqle) {
			// On failure the result set and statement are closed, the error is shown and the
			// failing query is printed. Rows added before the failure stay in the model.
			DbaObject.close(rs);
			DbaObject.close(stmt);
			GuiUt.showSQLException(DbFrame.frame, null, sqle);
			System.out.println("query="+query);
			sqle.printStackTrace();
		}
	}

	/**
	 * @param table
	 */
	private void initColumnSizes(JTable table) {
		TableColumn column = null;
		DefaultTableCellRenderer renderer = null;
		int RIGHT = DefaultTableCellRenderer.RIGHT;
		int LEFT = DefaultTableCellRenderer.LEFT;

		int[] sizes = { 100, 	//	table_owner
				140, 	//  	table_name
				120, 	//	tablespace_name
				60, 	//	num_row
				60, 	//	num_page
				60, 	//	num_index
				60,		//	num_colunm
				60, 	//	num_indirect
				60, 	//	num_frame
				120 }; //	creation_time

		int[] alignments = { LEFT,
				LEFT,
				LEFT,
				RIGHT,
				RIGHT,
				RIGHT,
				RIGHT,
				RIGHT,
				RIGHT,
				LEFT};


		// Each column gets its own renderer, with the header name as its tooltip. Count columns
		// are right-aligned and text columns left-aligned.
		for (int i = 0; i < sizes.length; i++) {
			column = table.getColumnModel().getColumn(i);

			renderer = new DefaultTableCellRenderer();
			renderer.setToolTipText(table.getColumnName(i));
			renderer.setHorizontalAlignment(alignments[i]);
			column.setCellRenderer(renderer);
			column.setPreferredWidth(sizes[i]);
		}
	}

	/**
	 * 테이블 정보
	 *
	 * @param table_owner 테이블소유자
	 * @param table_name 테이블명
	 * @param ts_name 테이블스페이스
	 * @param num_row 행수
	 * @param num_page 페이지수
	 * @param num_index 인덱스수
	 * @param num_col 컬럼수
	 * @param num_indirect 간접행수
	 * @param num_frame blob프레임수
	 * @param creation_time 생성일자
	 * @return
	 */
	private Object[] getRowInfo(
			String table_owner, // schema_name //0
			String table_name, // table_name //1
			String ts_name, // tablespace_name //2
			int num_row, // num_row //3
			int num_page, // num_page //4
			int num_index,	//	num_index	//5
			int num_col,	//	num_colunm 	//6
			int num_indirect, //	num_indirect //7
			int num_frame, 	//	num_frame	//8
			String creation_time){ 	//	creation_time //9

		Object[] data = new Object[COLUMN_COUNT];
		data[OWNER] = GuiUt.rightTrim(table_owner);
		data[NAME] = GuiUt.rightTrim(table_name);
		data[TABLESPACE] = ts_name;
		// A value of -1 is shown as "N/A". Other values become decimal strings, e.g. 42 becomes
		// "42". Index and column counts are stored as Integer without this check.
		data[NUM_OF_ROW] = num_row == -1 ? "N/A" : Integer.toString(num_row);
		data[NUM_OF_PAGE] = num_page == -1 ? "N/A" :Integer.toString(num_page);
		data[NUM_OF_INDEX] = new Integer(num_index);
		data[NUM_OF_COLUMN] = new Integer(num_col);
		data[CREATE_TIME] = creation_time;

		data[NUM_OF_INDIRECT] = num_indirect == -1 ? "N/A" :Integer.toString(num_indirect);
		data[NUM_OF_BLOB_FRAME] = num_frame == -1 ? "N/A" :Integer.toString(num_frame);
		return data;
	}
}
