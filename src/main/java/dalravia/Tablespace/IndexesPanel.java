/*
 * Lists the indexes stored in one tablespace in a sortable table and offers a Move button for the
 * selected indexes. The constructor calls init, which builds the table, loads one row per index
 * from SYSTEM.SYSINDEX with getTableList, and then fills each row's column-names cell with
 * getIndexColumnNames. That order matters because the second step reads owner, table and index
 * name from rows the first step added. Selecting rows enables Move, unless the tablespace is
 * read-only or named SYSTABLESPACE or TMPTABLESPACE. Move passes the selected rows to
 * MoveTableSpaceDialog and then reloads the list in the same two steps.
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
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class IndexesPanel extends DbaPanel {
    /**
     * Field initializers run in textual order before the constructor body, so res must be declared
     * before moveButton, which reads its label from it; DbFrame.frame must already exist when this
     * panel is created.
     */
    private DBAResourceBundle res = DbFrame.frame.getResourceBundle();

    /** Move 按钮 */
    private DbaButton moveButton = new DbaButton(
        new Dimension(100, 24), res.getString("Move"),
        'M',
        DBAImageResource.getResource(getClass(),"/jdbaimages/edit.gif"),
        new ReflectionAction(this, "moveButtonActionPerformed"));

    /** Model */
    private DbaTableModel model = null;

    /** Model 抽象化*/
    private DalraViaAbstractTableModel absModel = null;

    /** 表 */
    private JTable table1 = null;

    /** 表空间 */
    private String tsName = null;
    
    /**
     * When true, tableSelectChanged never enables the Move button, so it stays disabled as set in
     * init.
     */
    private boolean isReadOnlyTs = false;

    /** 表所有者 (列的索引)*/
    private final int TABLE_OWNER = 0;

    /** 表名 (列的索引) */
    private final int TABLE_NAME = 1;

    /** 索引名 (列的索引) */
    private final int INDEX_NAME = 2;

    /** 索引类型 (列的索引) */
    private final int INDEX_TYPE = 3;

    /** 无效状态 (列的索引) */
    private final int DISABLE_STATUS = 4;

    /** 列名 (列的索引) */
    private final int COLUMN_NAME = 5;

    /** 索引列数 (列的索引) */
    private final int INDEX_COLUMN_COUNT = 6;

    /** 索引级别(列的索引) */
    private final int INDEX_LEVEL = 7;

    /** 页计数 (列的索引) */
    private final int INDEX_PAGE = 8;

    /** 创建时间 (列的索引) */
    private final int CREATE_TIME = 9;

    /** 列计数 */
    private final int COLUMN_COUNT = 10;
    
    /**
     * Supplies the JDBC Connection used by both queries; this panel never closes that connection.
     */
    private DatabaseConnection _conn;

    /**
     * 构造函数
     *
     * @param ts_name 表空间名称
     */
    public IndexesPanel(DatabaseConnection conn, String ts_name, boolean isReadOnlyTs) {
        super(DbFrame.helpres, "index.list");
        _conn = conn;
        tsName = ts_name;
        this.isReadOnlyTs = isReadOnlyTs;
        init();
    }

    /** 初始化 */
    private void init() {

        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        setPreferredSize(new Dimension(300, 300));

        // Header order must match the index constants TABLE_OWNER through CREATE_TIME, because
        // getRowInfo places each value by those constants.
        String[] columnNames =
            {
                res.getString("Schema_Name_Big"),
                res.getString("Table_Name"),
                res.getString("Index"),
                res.getString("Type"),
                res.getString("Disable_Status"),
                res.getString("Column_Names"),
                res.getString("_of_column"),
                res.getString("Level"),
                res.getString("Pages"),
                res.getString("Creation_Time")
            };

        model = new DbaTableModel(columnNames);

        absModel =
            new DalraViaAbstractTableModel(model);
        table1 = new JTable(absModel);

        JPanel contentPanel = new JPanel(new BorderLayout());
        JScrollPane jScrollPane1 = new JScrollPane();
        jScrollPane1.setBorder(BorderFactory.createLoweredBevelBorder());
        jScrollPane1.getViewport().add(table1, null);
        table1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        table1.getSelectionModel().addListSelectionListener(
            new ReflectionListSelection(this, "tableSelectChanged")
            );
        contentPanel.add(jScrollPane1);
        add(contentPanel);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttonPanel.add(moveButton);

        add(buttonPanel, "North");
        // Needs the column model that the JTable created from absModel, so it must run after the
        // table is constructed.
        initColumnSizes(table1);

        // Rows must be loaded first: getIndexColumnNames iterates over whatever rows the model
        // holds at that moment.
        getTableList();

        //索引的列获取.
        getIndexColumnNames(model);
        absModel.addMouseListenerToHeaderInTable(table1);

        // Move starts disabled until a row is selected, and is hidden entirely for the two system
        // tablespaces.
        moveButton.setEnabled(false);
        if(tsName.equals("SYSTABLESPACE") || tsName.equals("TMPTABLESPACE")){
        	moveButton.setVisible(false);
        }
    	
        setName("IndexesPanel");		
        moveButton.setName("MoveButton");
        table1.setName("TSIndexesTable");
        
        table1.setDragEnabled(true);
        table1.setTransferHandler(new newTransferHandler(1));

    }
    
	/**
	 * For each row, getIndexInfo is asked for every index of that row's table (unique=false,
	 * approximate=false); only entries whose INDEX_NAME matches the row's index name ignoring case
	 * are kept. Their columns are joined with ", ", and "(desc)" is added to descending ones; for
	 * example, ID ascending and NAME descending become "ID, NAME(desc)". On an SQLException the
	 * error is shown and the method returns, so the remaining rows keep an empty cell.
	 */
	private void getIndexColumnNames(DbaTableModel tableModel) {

		Connection conn = null;
		DatabaseMetaData dbmd = null;

		conn = _conn.getDbConnection();
		ResultSet rs = null;
		int rowCount = tableModel.getRowCount();
		List<String> list = new ArrayList<String>();

		for (int i = 0; i < rowCount; i++) {
			String schema = tableModel.getValueAt(i, TABLE_OWNER).toString()
					.trim();
			String tbName = tableModel.getValueAt(i, TABLE_NAME).toString()
					.trim();
			String idxName = tableModel.getValueAt(i, INDEX_NAME).toString()
					.trim();

			try {

				dbmd = conn.getMetaData();

				rs = dbmd.getIndexInfo(null, schema, tbName, false, false);

				while (rs.next()) {
					String indexName = rs.getString("INDEX_NAME");
					String keyUC = null;

					if (indexName != null) {
						keyUC = indexName.trim().toUpperCase();
					}

					if (keyUC != null && keyUC.equalsIgnoreCase(idxName)) {

						String columnName = GuiUt.rightTrim(rs
								.getString("COLUMN_NAME"));
						// JDBC reports "D" for descending columns; "A" or null leaves the name
						// unchanged.
						if ("D".equals(rs.getString("ASC_OR_DESC"))) {
							columnName = columnName.concat("(desc)");
						}
						// list中如果已经有了columnName，则不加入
						if (!list.contains(columnName)) {
							list.add(columnName);
						}
					}
				}

				StringBuffer keys_String = new StringBuffer();

				for (String element : list) {
					keys_String.append(element).append(", ");

				}

				// Cuts the trailing ", " left by the loop; an index with no matching entries keeps
				// an empty buffer, so nothing is deleted.
				if (keys_String.length() > 0) {
					keys_String.delete(keys_String.lastIndexOf(", "), keys_String
							.length());
				}

				// The cell receives the StringBuffer itself, not a String; the table shows it
				// through toString.
				tableModel.setValueAt(keys_String, i, COLUMN_NAME);

				// The change event covers only row i and the COLUMN_NAME column, so just that cell
				// is refreshed in the view.
				table1.tableChanged(new TableModelEvent(tableModel, i, i,
						COLUMN_NAME));

				// The same list is reused for every row, so it must be emptied here or the next
				// row would inherit these column names and skip duplicates of them.
				list.removeAll(list);
				rs.close();
			} catch (SQLException ex) {

				GuiUt.showSQLException(DbFrame.frame, null, ex);
				return;
			} finally {
				// Runs on both paths, closing the result set even when the catch block returns
				// early.
				DbaObject.close(rs);
				rs = null;
			}

		}

	}    
    
    
    /**
     * カラム幅初期化   
     *
     * @param table 表
     */
    private void initColumnSizes(JTable table)
    {
        // Both arrays must hold one entry per column, ten in all as COLUMN_COUNT; the loop walks
        // sizes and indexes alignments and the column model with the same i.
        TableColumn column = null;
        DefaultTableCellRenderer renderer = null;
        final int RIGHT = DefaultTableCellRenderer.RIGHT;
        final int LEFT  = DefaultTableCellRenderer.LEFT;

        //列幅
        int[] sizes = {
            100, 140, 120,
            60, 60, 100,
            60, 60, 60,
            120};
        //列の配置
        int[] alignments = {
            LEFT, LEFT, LEFT,
            LEFT, LEFT, RIGHT, RIGHT,
            RIGHT, RIGHT, LEFT};

        //各列幅を設定する  
        for(int i = 0; i < sizes.length; i++){
            // セル・レンダラを作成して、列内でのテキストの配置を設定する 
            column = table.getColumnModel().getColumn(i);
            // Each column gets its own renderer, whose tooltip repeats that column's header text.
            renderer = new DefaultTableCellRenderer();
            //マウスオーバーでツールチップ表示
            renderer.setToolTipText(table.getColumnName(i));
            renderer.setHorizontalAlignment(alignments[i]);
            column.setCellRenderer(renderer);
            column.setPreferredWidth(sizes[i]);
        }
    }

    /** テーブルリスト取得 */
    private void getTableList()
    {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs   = null;
        String query   = null;

        try {

            conn = _conn.getDbConnection();

            // When the INSYSTBL option is off, the query adds a filter that drops indexes owned by
            // SYSTEM.
            boolean insystbl = DbFrame.frame.treePanel.getOption("INSYSTBL");

            // Eight columns are selected; UNIQUE is read as an int type code that getRowInfo
            // translates, and the DWTOSTR(CREATE_TIME) result is read as a string.
            query = "select TABLE_OWNER, TABLE_NAME, INDEX_NAME, UNIQUE, NUM_COL,"
                        + "NUM_LEVEL, NUM_PAGE, DWTOSTR(CREATE_TIME) ";

            if (insystbl) {
                query += "from SYSTEM.SYSINDEX "
                        + "where TS_NAME=?";
            } else {
                query += "from SYSTEM.SYSINDEX "
                        + "where TS_NAME=? and TABLE_OWNER!='SYSTEM'";

            }

            stmt  = conn.prepareStatement(query);
            stmt.setString(1, tsName);

            String  schema = "";
            String  tableName = "";
            String  indexName = "";

            rs = stmt.executeQuery();   
            while (rs.next ()) {
                schema = GuiUt.rightTrim(rs.getString(1));
                tableName = GuiUt.rightTrim(rs.getString(2));
                indexName = GuiUt.rightTrim(rs.getString(3));
                // The "placeholder" argument is ignored: getRowInfo always stores "" in the
                // column-names cell, and getIndexColumnNames fills it later.
                model.addValue(new DBARowInfo(getRowInfo(schema,
                    tableName, indexName,
                    rs.getInt(4), "placeholder", rs.getInt(5), rs.getInt(6),
                    rs.getInt(7), GuiUt.rightTrim(rs.getString(8)))));
            }

            rs.close();
            stmt.close();

            // Statusバーを更新します。
            DbFrame.frame.setStatusDisc(DbFrame.frame.res.getString("Number_of_tables") + " " + model.getRowCount());

        }
        catch (SQLException sqle) {
        	// Rows added before the failure remain in the model; the result set and statement are
        	// closed before the error dialog is shown.
        	DbaObject.close(rs);
        	DbaObject.close(stmt);
            GuiUt.showSQLException(DbFrame.frame, null, sqle);
            sqle.printStackTrace();
        } 
    }

    /**
     * 行情報取得
     *
     * @param table_owner         表所有者名 
     * @param table_name          表名
     * @param index_name          索引名(key)
     * @param type                索引类型
     * @param column_name         列名
     * @param index_column_count  索引列数
     * @param level               索引级别   
     * @param page                页计数 
     * @param create_time         创建时间
     * @return コラムオブジェクト配列
     */
    private Object[] getRowInfo (
        String    table_owner,
        String    table_name,
        String    index_name,
        int       type,
        String    column_name,
        int       index_column_count,
        int       level,
        int       page,
        String    create_time)
    {
        //行オブジェクト 
        Object[] data = new Object[COLUMN_COUNT];

        data[TABLE_OWNER] = GuiUt.rightTrim(table_owner);
        data[TABLE_NAME] = GuiUt.rightTrim(table_name);
        data[INDEX_NAME] = GuiUt.rightTrim(index_name);

        // 8 以上的类型表示已禁用的索引
        switch (type) {
            // Codes 0, 1, 3 and 4 map to Not Unique, Unique, Primary Key and Auto Index, all
            // enabled; adding 8 gives the disabled form of each (8, 9, 11, 12). For example, 9
            // becomes Unique and Disabled. Any other code leaves both type and status null.
            case 0 : 
                data[INDEX_TYPE] = new String(DbFrame.frame.res.getString("Not_Unique"));
                data[DISABLE_STATUS] = DbFrame.frame.res.getString("Enabled"); 
                break;
            case 1 : 
                data[INDEX_TYPE] = new String(DbFrame.frame.res.getString("Unique"));
                data[DISABLE_STATUS] = DbFrame.frame.res.getString("Enabled"); 
                break;
            case 3 : 
                data[INDEX_TYPE] = new String(DbFrame.frame.res.getString("Primary_Key"));
                data[DISABLE_STATUS] = DbFrame.frame.res.getString("Enabled"); 
                break;
            case 4 : 
                data[INDEX_TYPE] = new String(DbFrame.frame.res.getString("Auto_Index"));
                data[DISABLE_STATUS] = DbFrame.frame.res.getString("Enabled"); 
                break;
            case 8 : 
                data[INDEX_TYPE] = new String(DbFrame.frame.res.getString("Not_Unique"));
                data[DISABLE_STATUS] = DbFrame.frame.res.getString("Disabled"); 
                break;
            case 9 : 
                data[INDEX_TYPE] = new String(DbFrame.frame.res.getString("Unique"));
                data[DISABLE_STATUS] = DbFrame.frame.res.getString("Disabled"); 
                break;
            case 11 : 
                data[INDEX_TYPE] = new String(DbFrame.frame.res.getString("Primary_Key"));
                data[DISABLE_STATUS] = DbFrame.frame.res.getString("Disabled"); 
                break;
            case 12 : 
                data[INDEX_TYPE] = new String(DbFrame.frame.res.getString("Auto_Index"));
                data[DISABLE_STATUS] = DbFrame.frame.res.getString("Disabled");
                break;
            default :
                break;
        }

        // Left empty here and filled by getIndexColumnNames once all rows exist.
        data[COLUMN_NAME] = "";
        data[INDEX_COLUMN_COUNT] = new Integer(index_column_count);
        data[INDEX_LEVEL] = new Integer(level);
        data[INDEX_PAGE] = new Integer(page);
        data[CREATE_TIME] = create_time;

        return data;
    }


    /*
     * 選択が変更されたときのイベントリスナメソッド。
     *
     * 選択項目が変更されたときに呼びだされます。
     *
     */
    public void tableSelectChanged(ListSelectionEvent e) {
    	// For read-only or system tablespaces nothing happens, so the button keeps the disabled
    	// state set in init.
    	if(!isReadOnlyTs){
    		if (!tsName.equals("TMPTABLESPACE") && !tsName.equals("SYSTABLESPACE")) {
    			if (table1.getSelectedRowCount() < 1) {
    				moveButton.setEnabled(false);
    				moveButton.setToolTipText(null);
    			} else {
    				moveButton.setEnabled(true);
    				moveButton.setToolTipText(res.getString("Move_Tips"));
    			}
    		}
    	}
    }

    /*
     * 操作ボタン選択のイベントリスナメソッド。
     *
     * クリックされたときに、呼びだされます。選択された索引を別の表領域へ移動し、一覧を再読み込みします。
     *
     */
    public void moveButtonActionPerformed(ActionEvent e) {
    	
      	ArrayList<String[]> data = new ArrayList<String[]>();
    	
        int[] selected = table1.getSelectedRows();

        if( selected.length < 1 ) {
            return;
        }
  
        for (int j = 0; j < selected.length; j++) {
        	// Copies owner, table name and index name, the first three model columns, as strings
        	// for each selected row index.
        	String[] dataRow = new String[3];
        	for(int i = 0; i < 3; i++){
        		dataRow[i] = model.getValueAt(selected[j], i).toString();
        	}
        	data.add(dataRow);     	
        }
    	
    	MoveTableSpaceDialog mtsDialog = new MoveTableSpaceDialog(_conn,DbFrame.frame, tsName, data, null, true);
    	
		// After the dialog is constructed, the list is cleared and rebuilt with the same two steps
		// init uses, so the view reflects where the indexes now live.
		model.removeAll();
		getTableList();


		//索引的列获取.
		getIndexColumnNames(model);
		absModel.fireTableChanged(null);
        // Renderers and widths are applied again to the refreshed table.
        initColumnSizes(table1);
        // The header mouse listener is removed and then added again, so the table ends with the
        // one registration that init also makes.
        absModel.removeMouseListenerToHeaderInTable(table1);
		absModel.addMouseListenerToHeaderInTable(table1);
    }

 
}
