package dalravia.Tablespace;

import com.syscom.dm.dba.sca.ComponentPrivilege;
import com.syscom.dm.dba.sca.ComponentRole;
import com.syscom.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.TreeNode.DBATreeNode;
import dalravia.tableModel.DBARowInfo;
import dalravia.tableModel.DalraViaAbstractTableModel;
import dalravia.tableModel.DbaTableModel;
import dalravia.tableModel.FileSize;

import zenvedex.DbaObject;
import zenvedex.ZenveDexDef;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.ReflectionListSelection;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Component;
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
import javax.swing.table.TableColumn;

@SuppressWarnings("serial")
public class TableSpaceList extends DbaTabbedPane
implements ComponentPrivilege, ComponentRole {

	public final static String DEFAULT_TS = "DEFTABLESPACE";
	public final static String SYSTEM_TS = "SYSTABLESPACE";
	public final static String TEMP_TS = "TMPTABLESPACE";

	/**
	 * @valtype zenvedex.resource.DBAResourceBundle
	 */
	private DBAResourceBundle res = DbFrame.frame.getResourceBundle();

	// content panel
	private DbaTableModel model1 = null;
	private DalraViaAbstractTableModel absModel = null;
	private JTable table1 = null;

	// buttons
	private DbaButton Tablespace_Create_Button = new DbaButton(
			new Dimension(100, 24), res.getString("Create"), 'C',
			DBAImageResource.getResource(getClass(), "/jdbaimages/create.gif"),
			new ReflectionAction(
					this,
					"Tablespace_Create_Button_actionPerformed"));
	private DbaButton Tablespace_Drop_Button = new DbaButton(
			new Dimension(100, 24), res.getString("Drop"), 'D',
			DBAImageResource.getResource(getClass(), "/jdbaimages/drop.gif"),
			new ReflectionAction(
					this,
			"Tablespace_Drop_Button_actionPerformed"));

	// list of some information
	private int byteperpage = _conn.getDbPageSize(); // database page size
	private int byteperframe = _conn.getBlobFrameSize(); // blob frame size
	private int bepeIndex = _conn.getBePeIndex(); // BEPE index

	// values of rows
	private int NAME = 0;
	private int TYPE = 1;
	private int READ_ONLY_MODE = 2;
	private int NUM_OF_FILES = 3;
	private int TOTAL_PAGES = 4;
	private int FREE_PAGES = 5;
	private int TOTAL_FRAMES = 6;
	private int FREE_FRAMES = 7;
	private int CREATE_TIME = 8;

	/**
	 * @param treeNode
	 */
	public TableSpaceList(DBATreeNode treeNode) {
		super(treeNode);
		try {
			jbInit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @throws Exception
	 */
	private void jbInit() throws Exception {
		// create scroll panel
		String[] columnNames = { res.getString("Name"),
				res.getString("Type"),
				res.getString("Read_Only_Mode_a"),
				res.getString("num_of_files"),
				res.getString("Total_Pages"),
				res.getString("Free_Pages"),
				res.getString("Total_Frames"),
				res.getString("Free_Frames"),
				res.getString("Creation_Time") };
		// model for set text
		model1 = new DbaTableModel(columnNames);
		absModel = new DalraViaAbstractTableModel(model1);
		table1 = new JTable(absModel);
		// top picture panel
		DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres, "tablespace.list");
		JScrollPane jScrollPane1 = new JScrollPane();
		jScrollPane1.setName("TablespacesTablePanel");
		JPanel jPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		jPanel2.setName("TablespacesButtonPanel");

		model1.setTargetTableValueChanged(this, "table1_valueChanged");

		// set frame size
		setPreferredSize(new Dimension(420, 420));

		// ---------
		// top picture panel
		jPanel1.setLayout(new BorderLayout());
		jScrollPane1.setBorder(BorderFactory.createLoweredBevelBorder());

		absModel.addMouseListenerToHeaderInTable(table1);

		table1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table1.getSelectionModel().addListSelectionListener(new ReflectionListSelection(this,"table1_valueChanged"));

		// Tablespace tree node 생성(더블클릭시)
		table1.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				table1_mouseClicked(e);
			}
		});
		// main panel
		this.add(jPanel1, res.getTitle("Tablespaces"));

		// picture panel
		jPanel1.add(jScrollPane1, BorderLayout.CENTER);
		jPanel1.add(jPanel2, BorderLayout.NORTH);

		// button panel
		jPanel2.add(Tablespace_Create_Button, null);
		jPanel2.add(Tablespace_Drop_Button, null);

		jScrollPane1.getViewport().add(table1, null);

		// -----
		// load data
		getTableSpaceList();

		table1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		initColumnSizes(table1);

		authority = DbaAuthorityFactory.create(this);
		// Local connections are checked through the authority; remote ones always have Create
		// disabled.
		if(DbFrame.frame.isLocalHost) {authority.authoriseOnce();}
		else {grantOnce(false);}
		// Drop stays disabled until a row is selected and table1_valueChanged checks it again.
		grant(false);

		// 이름
		setName("TablespacesTabbedPane");
		Tablespace_Drop_Button.setName("DropButton");
		Tablespace_Create_Button.setName("CreateButton");
		table1.setName("TablespacesTable");
	}

	//sca계정에 대한 component의 구분
	public int getComponentType() {
		return 0;
	}

	//sca계정 접속시 버튼들에 대한 접근 권한 허용을 설정함.
	//component가 진입하자 마자 설정.
	public void grantOnce(boolean privilege) {
		Tablespace_Create_Button.setEnabled(privilege);
	}

	//sca계정 접속시 버튼들에 대한 접근 권한 허용을 설정함.
	//component의 데이터 변화시마다 설정.
	//방법은 componet의 type에 따라 다르게 처리.
	//1. is값을 적용하는 방법.
	//2. 레코드셋을 쥐고 있으면서, 검색하여 비교하는 방법.
	public void grant(boolean privilege) {
		Tablespace_Drop_Button.setEnabled(privilege);
	}

	//component 활성화시 권한 체크를 위해 호출됨.
	//테이블이나 조직의 경우 테이블의 값을 이용하여 권한 검증.
	//일반적이지는 않으나, 경우에 따라서 테이블이 업데이트 되었더라도
	//이 메소드를 이용하여 권한 체크할 수 있음.
	//ex) 테이블(예를들면 tablespace) 의 용도가 b와 t에 정해지고 난 후
	//선택에 따라서 특정 권한을 회수해야하는 경우 등에...
	public boolean isAuthorised() {
		// With no selected row, row is -1 and is passed on to getValueAt as it is.
		int row = table1.getSelectedRow();
		String tsName = absModel.getValueAt(row, NAME).toString().trim();
		// Only the system and default tablespaces are refused here; the temp tablespace is not
		// checked.
		return (!tsName.equals(SYSTEM_TS)&&!tsName.equals(DEFAULT_TS));
	}

	//리스트에서 row선택시. 대부분 테이블 값에 따라 권한 변화.
	// 현재는 그냥 무조건 체크만 함.
	//실제로 판단하는 것은 isAuthorise() 에서
	public void table1_valueChanged(ListSelectionEvent e) {
		// An empty list disables dropping instead of asking the authority, so no lookup runs on a
		// table with no rows.
		if(absModel.getRowCount()<=0) { grant(false); }
		else {authority.authorise();}
	}

	private void getTableSpaceList() {
		Statement stmt = null;
		ResultSet rs = null;

		try {
			// get databse connection
			stmt = _conn.getDbConnection().createStatement();

			String query = "select TS_NAME, TS_TYPE, NUM_FILES, NUM_PAGES, NUM_FREE_PAGES, " +
			"NUM_FRAMES, NUM_FREE_FRAMES, DWTOSTR(CREATE_TIME) " + "from SYSTEM.SYSTABLESPACE";

			rs = stmt.executeQuery(query);
			while (rs.next()) {
				// Column 2 is read twice on purpose: getRowInfo derives both the type and the
				// read-only mode from the same TS_TYPE value.
				model1.addValue(new DBARowInfo(getRowInfo(
						rs.getString(1), // name
						rs.getShort(2), // type
						rs.getShort(2), // read only mode
						rs.getInt(3), // num of files
						rs.getInt(4), // total page mode
						rs.getInt(5), // free page mode
						rs.getInt(6), // total frame mode
						rs.getInt(7), // free frame mode
						rs.getString(8)))); // creation time
			}

			rs.close();
			stmt.close();
			rs = null;
			stmt = null;
			// The status bar shows the number of rows loaded, not the result of the query itself.
			DbFrame.frame.setStatusDisc(
					res.getString("Number_of_tablespaces") + " " +
					model1.getRowCount());
		}
		catch (SQLException sqle) {
			DbaObject.close(rs);
			DbaObject.close(stmt);
			GuiUt.showSQLException(DbFrame.frame, null, sqle);
		}
	}

	/**
	 * @param table
	 */
	private void initColumnSizes(JTable table) {
		TableColumn column = null;
		Component comp = null;
		int[] sizes = { 120, 80, 100, 60, 80, 80, 80, 80, 100 };

		// The count 9 must match the column names and the sizes array; a mismatch throws an
		// out-of-bounds exception.
		for (int i = 0; i < 9; i++) {
			column = table.getColumnModel().getColumn(i);
			column.setPreferredWidth(sizes[i]);
		}
	}

	/**
	 * 테이블스페이스 정보
	 *
	 * @param name 이름
	 * @param type 종류
	 * @param read_only 읽기전용유무
	 * @param num_of_files 파일수
	 * @param total_pages 전체페이지수
	 * @param free_pages 남은페이지수
	 * @param total_frames 전체프레임수
	 * @param free_frames 남은프레임수
	 * @param create_time 생성시간
	 * @return
	 */
	private Object[] getRowInfo(String name, short type, short read_only,
			int num_of_files, int total_pages, int free_pages,
			int total_frames, int free_frames, String create_time) {
		Object[] data = new Object[9];

		data[NAME] = GuiUt.rightTrim(name);

		// TS_TYPE 0 and 2 are regular, 1 and 3 auto-extend; 2 and 3 are read-only. Any other value
		// leaves both cells null.
		switch (type) {
		case 0:
			data[TYPE] = new String(res.getString("Regular"));
			data[READ_ONLY_MODE] = new String(res.getString("Read_Write"));
			break;
		case 1:
			data[TYPE] = new String(res.getString("Auto_Extend"));
			data[READ_ONLY_MODE] = new String(res.getString("Read_Write"));
			break;
		case 2:
			data[TYPE] = new String(res.getString("Regular"));
			data[READ_ONLY_MODE] = new String(res.getString("Read_Only"));
			break;
		case 3:
			data[TYPE] = new String(res.getString("Auto_Extend"));
			data[READ_ONLY_MODE] = new String(res.getString("Read_Only"));
			break;
		default:
			break;
		}
		data[NUM_OF_FILES] = new Integer(num_of_files);

		// file size
		data[TOTAL_PAGES] = new FileSize(total_pages,
				(long)total_pages * byteperpage); // total pages
		data[FREE_PAGES] = new FileSize(free_pages,
				(long)free_pages * byteperpage); // free pages  

		// Splits the frame total into BE and PE counts from the tables selected by bepeIndex; each
		// BE or PE frame then counts only byteperpage bytes instead of byteperframe. For example,
		// with PE_PER_BE 2 and PG_PER_PE 3, 100 frames give BE = ceil(100/9) = 12 and PE =
		// ceil(88/4) = 22.
		long BE = (long) Math.ceil((double)total_frames /
				(1 + ZenveDexDef.PE_PER_BE[bepeIndex] * (ZenveDexDef.PG_PER_PE[bepeIndex] + 1) ));
		long PE = (long) Math.ceil((double)(total_frames - BE)/ (ZenveDexDef.PG_PER_PE[bepeIndex] + 1));
		// Subtracts the size difference for those 34 frames from the plain frames-times-frame-size
		// figure.
		long temp = (long)total_frames*byteperframe - (byteperframe-byteperpage)*(PE+BE);
		data[TOTAL_FRAMES] = new FileSize(total_frames, temp); // total frames 
		data[FREE_FRAMES] = new FileSize(free_frames,
				(long)free_frames * byteperframe); // free frames  
		data[CREATE_TIME] = create_time;

		return data;
	}


	/**
	 * action perform for Tablespace create button. <br>
	 * This method logs in menu bar action.
	 *
	 * @param e
	 *            event
	 */
	public void Tablespace_Create_Button_actionPerformed(ActionEvent e) {
		DbFrame.frame.menubar.CreateObjectChoice(0);
	}

	/**
	 * @param e
	 */
	public void Tablespace_Drop_Button_actionPerformed(ActionEvent e) {
		int row = table1.getSelectedRow();
		// Reads through model1 with a view row index, so after sorting by header click this can
		// name a different tablespace than the highlighted row.
		String ts_name = (String) model1.getValueAt(row, NAME);
		// drop Tablespace
		_conn.dropTablespace(ts_name, false);
	}

	/**
	 * Tablespace tree node 생성(더블클릭시)
	 * @param e
	 */
	void table1_mouseClicked(MouseEvent e) {
		if (e.getClickCount() >= 2){
			int row = table1.getSelectedRow();
			// Guards against a double click that leaves no valid row selected.
			if (row < 0 || row >= absModel.getRowCount()) { return; }
			String ts_name = (String) absModel.getValueAt(row, 0);
			DbFrame.frame.treePanel.openTreeNode(_treeNode.getRoot(),
					0, ts_name, null, null);
		}
	}

	/**
	 * True for the default, system and temp tablespaces; a null name throws NullPointerException.
	 */
	public static boolean isSystemTS(String tsName) {
		boolean is = false;
		if (tsName.equals(DEFAULT_TS)) {
			is = true;
		}
		else if (tsName.equals(SYSTEM_TS)) {
			is = true;
		}
		else if (tsName.equals(TEMP_TS)) {
			is = true;
		}
		else {
			is = false;
		}
		return is;
	}
}
