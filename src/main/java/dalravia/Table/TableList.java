/*
 * Builds a tabbed pane whose Tables tab lists the tables recorded in SYSTEM.SYSTABLE, filtered by
 * the owner and name held in the tree node, with Create and Drop buttons above the list. The
 * constructor's jbInit lays out the panel, sets column widths and alignments, and loads rows
 * through getTableList into a DbaTableModel wrapped by a DalraViaAbstractTableModel that gets a
 * header mouse listener for sorting. It then sets up authority checks. Selecting a row authorises
 * by that row's owner, and grant controls the Drop button while grantOnce controls Create.
 * Double-clicking a row opens that table's node in the tree, and Drop asks the connection to drop
 * the selected table.
 */
package dalravia.Table;

import com.syscom.dm.dba.sca.ComponentPrivilege;
import com.syscom.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.TreeNode.TableListTreeNode;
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
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class TableList extends DbaTabbedPane implements ComponentPrivilege {
    /**
     * Holds the loaded rows; absModel wraps it and is the model that table1 displays.
     */
    private DbaTableModel model = null;
    private DalraViaAbstractTableModel absModel = null;
    private JTable table1 = null;

    /**
     * ReflectionAction invokes its handler by method name, so each string here must match the
     * public method name declared below exactly.
     */
    private DbaButton Table_Create_Button = new DbaButton(new Dimension(100,24),
                                            DbFrame.frame.res.getString("Create"),
                                            'C',
                                            DBAImageResource.getResource(this.getClass(),
                                            "/jdbaimages/create.gif"),
                                            new ReflectionAction(this,
                                            "Table_Create_Button_actionPerformed"));
    private DbaButton Table_Drop_Button = new DbaButton(new Dimension(100,24),
                                            DbFrame.frame.res.getString("Drop"),
                                            'D',
                                            DBAImageResource.getResource(this.getClass(),
                                            "/jdbaimages/drop.gif"),
                                            new ReflectionAction(this,
                                            "Table_Drop_Button_actionPerformed"));

    /**
     * Column indexes into the row array built by getRowInfo; they must agree with the order of
     * columnNames in jbInit and with the sizes and alignments arrays in initColumnSizes.
     */
    private final int COLUMN_COUNT = 10;
    private final int OWNER = 0;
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
  * TableList의 생성자
  * @param treeNode 트리를 구성하는 각 노드
  */
    public TableList(TableListTreeNode treeNode) {
        super(treeNode);
        try
        {
            // Any exception here is only printed, so the pane can be left partly built or without
            // rows.
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

  /**
  * 패널이 열릴 때 Tables 탭을 구성한다.
  */
  private void jbInit() throws Exception {
    DbaPanel    jPanel3 = new DbaPanel(DbFrame.helpres, "table.list");
    String[] columnNames = new String[] {DbFrame.frame.res.getString("Schema_Name_Big"),
                                         DbFrame.frame.res.getString("Name"),
                                         DbFrame.frame.res.getString("Tablespace"),
                                         DbFrame.frame.res.getString("_of_row"),
                                         DbFrame.frame.res.getString("_of_page"),
                                         DbFrame.frame.res.getString("_of_index"),
                                         DbFrame.frame.res.getString("_of_column"),
                                         "# of indirect row",
                                         "# of blob frame",
                                         DbFrame.frame.res.getString("Creation_Time")
      };
    model = new DbaTableModel(columnNames);
    absModel = new DalraViaAbstractTableModel(model);
    table1 = new JTable(absModel);
    JPanel jPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JScrollPane jScrollPane1 = new JScrollPane();

    // tab
    this.setPreferredSize(new Dimension(300,300));
    jScrollPane1.setBorder(BorderFactory.createLoweredBevelBorder());
    jPanel3.setLayout(new BorderLayout());
    table1.addMouseListener(new java.awt.event.MouseAdapter() {
                                public void mouseClicked(MouseEvent e) {
                                    table1_mouseClicked(e);
                                }
                            });
    jPanel3.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

    // Tables Tab 추가
    this.add(jPanel3, DbFrame.frame.res.getTitle("Tables"));
    jPanel3.add(jScrollPane1, BorderLayout.CENTER);
    jPanel3.add(jPanel2, BorderLayout.NORTH);
    jPanel2.add(Table_Create_Button, null);
    jPanel2.add(Table_Drop_Button, null);
    jScrollPane1.getViewport().add(table1, null);
    table1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    table1.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // ReflectionListSelection calls table1_valueChanged by name on each selection change.
    table1.getSelectionModel().addListSelectionListener(new ReflectionListSelection(this, "table1_valueChanged"));
    // Relies on the model already having its ten columns, since initColumnSizes looks up columns 0
    // to 9 by index.
    initColumnSizes(table1);

    getTableList();

    // Table Header Sorting
    absModel.addMouseListenerToHeaderInTable(table1);
    // table1_valueChanged calls authority.authorise, so it depends on this assignment having been
    // made.
    authority = DbaAuthorityFactory.create(this);

    authority.authoriseOnce();
    // Drop starts disabled; within this class its state is set only through grant, which the
    // empty-selection branch of table1_valueChanged also calls with false.
    grant (false);

    // For GUI testing
    setName("TablesTabbedPane");

    jPanel2.setName("TablesButtonPanel");

    Table_Create_Button.setName("CreateButton");
    Table_Drop_Button.setName("DropButton");

    // For TableBuddy
    table1.setName("TablesTable");
  }

    public int getComponentType() {
        return 1;
    }

    public void grantOnce(boolean flag) {
        Table_Create_Button.setEnabled(flag);
    }

    public void grant(boolean flag) {
        Table_Drop_Button.setEnabled(flag);
    }

  /**
  * 테이블이 선택 되었을 때 실행
  * @param e 리스트 선택 이벤트
  */
    public void table1_valueChanged(ListSelectionEvent e) {
        // An empty selection disables Drop; otherwise column 0 (OWNER) of the selected view row is
        // passed to authorise, so the owner read follows the table's current row order.
        ListSelectionModel lsm = (ListSelectionModel)e.getSource();
        if (lsm.isSelectionEmpty()) {
            grant (false);
        } else {
            int r = table1.getSelectedRow();
            Object value = table1.getValueAt(r, 0);
            String owner = (String) value;
            authority.authorise(owner);
        }
    }

  /**
  * 해당 데이타 베이스에 저장되어 있는 테이블 정보를 받아 온다.
  */
    private void getTableList() {
        Statement   stmt = null;
        ResultSet   rs = null;
        String      query = null;
        try {
            stmt = _conn.getDbConnection().createStatement();
            
            // check dboption
            boolean insystbl = DbFrame.frame.treePanel.getOption("INSYSTBL");
            
            // Column 8 is the creation time as text, and columns 9 and 10 are the indirect-row and
            // frame counts, which is why the loop below reads them out of order.
            query = "select TABLE_OWNER, TABLE_NAME, TS_NAME, NUM_ROW, NUM_PAGE, NUM_INDEX, NUM_COL, DWTOSTR(CREATE_TIME), NUM_INDIRECT_ROW, NUM_FRAME ";
            query += "from SYSTEM.SYSTABLE where ";

	    TableListTreeNode _myTableNode = (TableListTreeNode) _treeNode;
            // quotes in the filter text are doubled so they stay inside the literal
            if (_myTableNode.owner != null )
                query += "TABLE_OWNER like '%" + _myTableNode.owner.replace("'", "''") + "%' and ";
            if (_myTableNode.name != null )
                query += "TABLE_NAME like '%" + _myTableNode.name.replace("'", "''") + "%' and ";
            
            // Sorting by TABLE_TYPE first puts 'SYSTEM TABLE' rows ahead of 'TABLE' rows, because
            // S sorts before T.
            if (insystbl)
            	query += "TABLE_TYPE in ('TABLE','SYSTEM TABLE') ORDER BY TABLE_TYPE, TABLE_OWNER, TABLE_NAME";
            else
            	query += "TABLE_TYPE = 'TABLE' ORDER BY TABLE_OWNER, TABLE_NAME";

            rs = stmt.executeQuery(query);
            while(rs.next()) {
                // getRowInfo takes the indirect and frame counts before the creation time, so
                // columns 9, 10 and then 8 are passed in that order.
                model.addValue(new DBARowInfo(getRowInfo(rs.getString(1), rs.getString(2), rs.wasNull() ? "" : GuiUt.rightTrim(rs.getString(3)), rs.getInt(4), rs.getInt(5), rs.getInt(6), rs.getInt(7), rs.getInt(9), rs.getInt(10), rs.getString(8))));
            }
            rs.close(); stmt.close();
            rs = null; stmt = null;
            // The status line shows the localized label followed by model.getRowCount().
            DbFrame.frame.setStatusDisc(DbFrame.frame.res.getString("Number_of_tables") + " " + model.getRowCount());
        } catch (SQLException sqle) {
            // On failure both are closed through DbaObject.close, the error goes to
            // GuiUt.showSQLException and the failing query is printed; rows added before the error
            // stay in the model.
            DbaObject.close(rs);
            DbaObject.close(stmt);
            GuiUt.showSQLException(DbFrame.frame, null, sqle);
            System.out.println("query=" + query);
            sqle.printStackTrace();
        }
    }

  /**
  * 테이블의 컬럼의 폭을 설정한다.
  */
    private void initColumnSizes(JTable table) {
        TableColumn column = null;
        DefaultTableCellRenderer renderer = null;
        final int RIGHT  = SwingConstants.RIGHT;
        final int LEFT   = SwingConstants.LEFT;
        // Ten entries each, one per column in OWNER to CREATE_TIME order: the six count columns
        // are right-aligned and the text columns left-aligned.
        int[] sizes      = new int[]{100, 140, 120,  60,  60,  60,  60,  60,  60, 120};
        int[] alignments = new int[]{LEFT, LEFT, LEFT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, LEFT};

        for(int i = 0; i < sizes.length; i++)
        {
            column = table.getColumnModel().getColumn(i);
            // A separate renderer per column is needed because each carries its own alignment and
            // tooltip; a single shared one would end up with the last column's settings.
            renderer = new DefaultTableCellRenderer();
            renderer.setToolTipText(table.getColumnName(i));
            renderer.setHorizontalAlignment(alignments[i]);
            column.setCellRenderer(renderer);
            column.setPreferredWidth(sizes[i]);
        }
    }

  /**
  * 하나의 로우에 데이타를 입력한다.
  * @param table_owner Table 소유자
  * @param table_name 테이블 명
  * @param ts_name 테이블 스페이스 명
  * @param num_row 레코드 갯수
  * @param num_page 페이지 갯수
  * @param num_index 인덱스 수
  * @param num_col 컬럼 수
  * @param create_time 생성 시간
  * @param num_indirect_row indirect row 갯수
  * @param num_frame blob frame 수
  * @return 한 테이블의 정보를 리턴한다.
  */
    private Object[] getRowInfo(String table_owner,
                                String table_name,
                                String ts_name,
                                int num_row,
                                int num_page,
                                int num_index,
                                int num_col,
                                int num_indirect_row,
                                int num_frame,
                                String create_time) {
        Object[] data = new Object[COLUMN_COUNT];
        data[OWNER] = GuiUt.rightTrim(table_owner);
        data[NAME] = GuiUt.rightTrim(table_name);
        data[TABLESPACE] = ts_name;
        // A value of -1 is shown as N/A, so num_row 250 gives "250" and -1 gives "N/A"; the index
        // and column counts are kept as Integer instead of text.
        data[NUM_OF_ROW] = (num_row == -1)? new String("N/A"): Integer.toString(num_row);
        data[NUM_OF_PAGE] = (num_page == -1)? new String("N/A"): Integer.toString(num_page);
        data[NUM_OF_INDEX] = new Integer(num_index);
        data[NUM_OF_COLUMN] = new Integer(num_col);
        data[CREATE_TIME] = create_time;
        data[NUM_OF_INDIRECT] = (num_indirect_row == -1)? new String("N/A"): Integer.toString(num_indirect_row);
        data[NUM_OF_BLOB_FRAME] = (num_frame == -1)? new String("N/A"): Integer.toString(num_frame);                                                
        return data;
    }

  /**
  * 테이블 MENU의 CREATE 버튼을 눌렀을 때 실행된다.
  * @param e 액션 이벤트
  */
    public void Table_Create_Button_actionPerformed(ActionEvent e) {
        // After CreateObjectChoice(1), the table tree is rebuilt from the root and
        // tree_valueChanged(null) is called so the tree view reflects the change.
        DbFrame.frame.menubar.CreateObjectChoice(1);
        DbFrame.frame.treePanel.refreshTableTree(this._treeNode.getRoot());
        DbFrame.frame.treePanel.tree_valueChanged(null);
    }

  /**
  * 테이블 MENU의 DROP 버튼을 눌렀을 때 실행된다.
  * @param e 액션 이벤트
  */
    public void Table_Drop_Button_actionPerformed(ActionEvent e) {
        int row = table1.getSelectedRow();
        // Returns without action when nothing is selected, where getSelectedRow gives -1.
        if ((row >= table1.getRowCount()) || (row < 0))
            return;

        // Owner and name are read from the underlying model at the selected row index and passed
        // to the connection's dropTable.
        String table_owner = (String)model.getValueAt(row, OWNER);
        String table_name = (String)model.getValueAt(row, NAME);

        _conn.dropTable(table_owner, table_name);
    }

  /**
  * 테이블 항목에서 마우스 클릭
  * @param e 마우스 클릭 이벤트
  */
    private void table1_mouseClicked(MouseEvent e) {
        // Only double clicks, with a count of 2 or more, act here; a single click only changes the
        // selection, which table1_valueChanged handles.
        if (e.getClickCount() >= 2) {
            int row = table1.getSelectedRow();
            if ((row < 0) || (row >= absModel.getRowCount()))
                return;

            String table_owner = (String)absModel.getValueAt(row, OWNER);
            String table_name = (String)absModel.getValueAt(row, NAME);
            // Owner and name read from absModel at the selected row are passed with kind 1 to
            // openTreeNode, starting from the root of this pane's tree node.
            DbFrame.frame.treePanel.openTreeNode(this._treeNode.getRoot(), 1, table_owner, table_name, null);
        }
    }
}//end class
