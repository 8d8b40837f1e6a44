/*
 * Draws a diagram of one table and its foreign-key neighbours: the main table in the middle, the
 * tables named by dependModel on the right and those named by beDependedModel on the left. Each
 * table is shown as a Resizable that wraps a small JTable of icons and "name : type" rows. The
 * constructor loads the icons, queries column and primary-key metadata for every table through the
 * shared connection, builds the views into rect with the main table first, and then places them
 * with absolute bounds. rect and the saveLine map of connecting lines are passed to every
 * Resizable, and mouseMoved reads saveLine to show a popup over a line. A BackgroundPanel is added
 * again on each paint pass to draw the chosen colour and pattern.
 */
package dalravia.Table;

import dalravia.DatabaseConnection;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.table.DefaultTableModel;

public class DependencyScrollPane extends JPanel implements MouseMotionListener {
    /**
     * Resource bundle handed on to every Resizable.
     */
    DBAResourceBundle res = null;
    //图标信息文件存储对象
	private ImageIcon img_file, img_BLOB, img_char, img_CLOB, img_data,
			img_datetime, img_key, img_table;
	// Resizable对象（即表视图）的容器
	private ArrayList<Resizable> rect;
	// Resizable对象相关事件监听器
	private MouseInputListener Listener;
	// 保存所有线条与名称对照关系
	private Map<String, Line2D.Float> saveLine = new HashMap<String, Line2D.Float>();
	
	// “主要”表的用户名
	private String tbowner;
	// “主要”表的表名
	private String tbname;
	// 此表上的所有依赖表个数
	private int dependNumber;
	// 此表依赖的表的个数
	private int beDependedNumber;
	// “此表上的依赖表”列表
	private ArrayList<DependencyListNode> dependModel;
	// “此表依赖的表”列表
	private ArrayList<DependencyListNode> beDependedModel;
	// 线条悬停时的显示框
	private JPopupMenu popup = new JPopupMenu();
	// 显示框的内容控件
	private JLabel label = new JLabel();
	
	/**
	 * Counts paint passes. paint requests another repaint while the count is below 3 and resets it
	 * at 3, so going 0→1→2→3 gives three passes for one outside repaint.
	 */
	private int paintFlag = 0;
	
	// 背景类对象
	private BackgroundPanel backgroundPanel;
	
	/**
	 * Colour codes for newBackground. Any other value leaves BackgroundPanel.paint on its default
	 * Color.GRAY.
	 */
	public static final int BACKGROUND_COLOR_WHITE = 0;
	public static final int BACKGROUND_COLOR_LIGHTGRAY = 1;
	public static final int BACKGROUND_COLOR_GRAY = 2;
	public static final int BACKGROUND_COLOR_DARKGRAY = 3;
	
	/**
	 * Pattern codes for newBackground. Any other value draws no pattern.
	 */
	public static final int BACKGROUND_FORM_BLANK = 0;
	public static final int BACKGROUND_FORM_PIONT = 1;
	public static final int BACKGROUND_FORM_GRID = 2;
	
    private DatabaseConnection _conn;
	
	
	/**
	 * dependNumber and beDependedNumber set how many entries of each list drawRect reads, so
	 * neither may exceed its list's size. readyImage runs first because getView uses the icons,
	 * and drawRect must fill rect before initLocation places the views.
	 */
	public DependencyScrollPane(DatabaseConnection conn, String tbowner, String tbname, int dependNumber, int beDependedNumber,
			ArrayList<DependencyListNode> dependModel, ArrayList<DependencyListNode> beDependedModel, DBAResourceBundle res) {
		readyImage();
		this.tbowner = tbowner;
		this.tbname = tbname;
		this.dependModel = dependModel;
		this.beDependedModel = beDependedModel;
		this.beDependedNumber = beDependedNumber;
		this.dependNumber = dependNumber;
		this.res = res;
		_conn = conn;
		
		// 初始化
		rect = new ArrayList<Resizable>();
		// 绘制各表
		drawRect();
		// 添加鼠标点击监听器
		addMouseListener(new MouseInputAdapter() {
			// 当鼠标点击屏幕某一位置时
			public void mousePressed(MouseEvent me) {
				// 最后一个对象转移焦点
				rect.get(rect.size() - 1).transferFocus();
				// 重绘最后一个对象
				rect.get(rect.size() - 1).repaint();
			}
		});
        // Created before the first paint, because paint adds it on every pass.
        backgroundPanel = new BackgroundPanel();
		// 添加鼠标移动监听器
		addMouseMotionListener(this);
		// 设置数据显示框的背景色
		popup.setBackground(new Color(Integer.decode("#FEF9B3")));
		// 添加标签到数据显示框中
		popup.add(label);
		// 初始化各表的位置
		initLocation();
        
	}
	
	/*
	 *
	 *	名 步：initLocation
	 *　参 数：NONE
	 *　作 用：初始化各个表视图的位置
	 *
	 */
	public void initLocation() {
		// 将容器布局设为空，后面采用setBounds方式设置各个表的位置
		setLayout(null);
		// 存储左侧表垂直位置（x值不变，因此不设置）
		int leftH = 100;
		// 存储右侧表垂直位置（x值不变，因此不设置）
		int rightH = 100;
		// 中间表的对象
		Resizable rMiddle = null;

		// 循环各表
		for(int i = 0; i < rect.size(); i++) {
			// 获取第i个表对象
			Resizable r = rect.get(i);
			// 若是“主要”（中间）的表
			if (r.getPanelLocation() == 1) {
				// Location codes are 1 for the middle, 2 for the right, and anything else for the
				// left. drawRect only creates codes 1, 2 and 3.
				r.setLocation(400, 200);
				// 添加到容器
				add(r);
				// 将中间对象暂存
				rMiddle = r;
			// 若是“此表上的依赖表”（右边）的表
			} else if(r.getPanelLocation() == 2) {
				// 设置位置
				r.setLocation(750, rightH);
				// 添加到容器（注意此处必须首先添加线条图，否则顺序反而回错乱）
				add(r.getLinePanel());
				add(r);
				// 垂直位置叠加
				rightH = rightH + r.getHeight() + 20;
			// 若是“此表依赖的表”（左边）的表
			} else {
				// 设置位置
				r.setLocation(50, leftH);
				// 添加到容器（与右侧相同，首先添加线条，然后添加表）
				add(r.getLinePanel());
				// Left and right views stack downward from y=100 with a 20-pixel gap. For example,
				// a first view 120 pixels high puts the next one at 100+120+20 = 240.
				add(r);
				// 垂直位置叠加
				leftH = leftH + r.getHeight() + 20;
			}
		}
		
		// 初始化时设置一次中间表的位置，否则连接线异常
		rMiddle.MousePress();
		// Called after MousePress. rMiddle is not null here because drawRect always adds a view
		// with location 1 first.
		rMiddle.MouseDrag();
	}
	
	/*
	 *
	 *	名 步：paint
	 *　参 数：g - 画板
	 *　作 用：绘制事件处理函数，系统会自动执行
	 *
	 */
	@Override
	public void paint(Graphics g) {
		// 清除画布
		g.clearRect(0, 0, getWidth(), getHeight());
		// 父类绘制
		super.paint(g);
		
		// 若“主要”（中间）的表位于最后
		if (rect.get(rect.size() - 1).getPanelLocation() == 1) {
			// 先处理左侧
			for (int i = rect.size() - 2; i >= 0; i--) {
				// Adding a component that is already a child moves it to the end of the child
				// list, and that list sets the order in which Swing stacks children. The loops
				// walk from the end of rect down to index 0 and skip the main view at the last
				// index.
				Resizable r = rect.get(i);
				// Left views (code 3) are re-added before right views (code 2).
				if(r.getPanelLocation() == 3) {
					add(r.getLinePanel());
					add(r);
				}
			}
			// 后处理右侧
			for (int i = rect.size() - 2; i >= 0; i--) {
				Resizable r = rect.get(i);
				if (r.getPanelLocation() == 2) {
					add(r.getLinePanel());
					add(r);
				}
			}
		// 否则
		} else {
			// 先处理最后一个表的连接线
			LinePanel linePanel = rect.get(rect.size() - 1).getLinePanel();
			// When the last view in rect is not the main one, its line panel is re-added and also
			// painted straight onto g, shifted to the panel's origin.
			add(linePanel);
			g.translate(linePanel.getX(), linePanel.getY());
			linePanel.paint(g);
			// 再处理剩余的表
			for (int i = rect.size() - 2; i >= 0; i--) {
				// Every other view, whatever its side, gets its line panel re-added and then the
				// view itself, in reverse index order.
				Resizable r = rect.get(i);
				add(r.getLinePanel());
				add(r);
			}
		}
		// 将背景类对象添加到容器，并设置显示位置和大小
        add(backgroundPanel);
        // Adding the background last puts it at the end of the child list, which Swing paints
        // first, so it lies under the lines and views. Its bounds follow the panel's current size
        // on each pass.
        backgroundPanel.setBounds(0, 0, getWidth(), getHeight());
        scrollRectToVisible(getVisibleRect());
        // With the count starting at 0, passes one and two each call repaint and pass three resets
        // the count to 0.
        paintFlag ++;
		if (paintFlag < 3)
			repaint();
		else
			paintFlag = 0;
	}

	
	/*
	 *
	 *	名 步：getView
	 *　参 数：fk - 外键信息
	 *		tableOwner - 表用户名
	 *		tableName - 表名
	 *		tableColumns - 表的字段集合信息
	 *		location - 表所在的位置（左侧，中间，右侧）
	 *　作 用：当某个表的信息确定时，整理成表视图的形式返回
	 *
	 */
	private Resizable getView(String[] fk, String tableOwner, String tableName, ArrayList<Vector> tableColumns, int location) {
		// 存储各字段的信息，包括图标，名称，类型
		Object[][] data = new Object[tableColumns.size()][3];
		// Key columns fill rows 0..k-1 in the order getPrimaryKeyInfo returns them, and the other
		// columns fill rows k onward in metadata order. For example, columns A, B, C with key C
		// give rows C, A, B.
		Vector<String> pkColumn = this.getPrimaryKeyInfo(tableOwner, tableName);
		
		// 当前字段的类型
		String column_type = "";
		// 当前字段的名称
		String column_name = "";
		// 非主键字段的存放位置，主键记录在前端
		int pkIndex = pkColumn.size();
		
		// 循环完成原始数据的加工整理
		for(int i = 0; i < tableColumns.size(); i++) {
			// 获取第i个字段的名称
			column_name = (String)tableColumns.get(i).get(0);
			// 获取第i个字段的类型
			column_type = (String)tableColumns.get(i).get(1);
			boolean isPk = false;
			// 循环主键指标，判断当前字段是否为主键
			for (int j = 0; j < pkColumn.size(); j++) {
				// 若本字段为主键
				if (column_name.equalsIgnoreCase(pkColumn.get(j))) {
					// 存储名称和类型，将主键图标放在数组前端
					data[j][1] = tableColumns.get(i).get(0);
					data[j][2] = tableColumns.get(i).get(1);
					// Key rows get the key icon here, so the type-icon loop below leaves them
					// alone.
					data[j][0] = img_key;
					isPk = true;
					break;
				}
			}
			// 若非主键
			if (!isPk) {
				// 记录其类型和名称
				data[pkIndex][1] = tableColumns.get(i).get(0);
				// Non-key rows get no icon yet; the next loop picks one from the type name.
				data[pkIndex][2] = tableColumns.get(i).get(1);
				// 指标加一，指向下一个非主键的位置
				pkIndex++;
			}
		}
		
		// 根据数据类型，判定应该显示的字段图标
		for(int i = 0; i < tableColumns.size(); i++) {
			// 若之前没有为数据赋图标（即没有主键图标）
			if (data[i][0] == null) {
				// 若为整数、实数、浮点数等
				if(data[i][2].toString().equalsIgnoreCase("integer") ||
						data[i][2].toString().equalsIgnoreCase("short") ||
						data[i][2].toString().equalsIgnoreCase("bigint") || 
						data[i][2].toString().equalsIgnoreCase("decimal")||
						data[i][2].toString().equalsIgnoreCase("double") ||
						data[i][2].toString().equalsIgnoreCase("float") ||
						data[i][2].toString().equalsIgnoreCase("real") ||
						data[i][2].toString().equalsIgnoreCase("smallint") ||
						data[i][2].toString().equalsIgnoreCase("serial")) {
					// 采用“数据”图标
					data[i][0] = img_data;
				// 若为long varchar类型（这里将其设为CLOB大型文本类）
				} else if(data[i][2].toString().equalsIgnoreCase("long varchar")) {
					// The type text is replaced before the name and type are joined, so this row
					// reads "name : CLOB". The same applies to BLOB below.
					data[i][2] = "CLOB";
					data[i][0] = img_CLOB;
				// 若为long varbinary类型（这里将其设为BLOB大型二进制类）
				} else if(data[i][2].toString().equalsIgnoreCase("long varbinary")) {
					data[i][2] = "BLOB";
					data[i][0] = img_BLOB;
				// 若为nclob类型（大型文本类）
				} else if(data[i][2].toString().equalsIgnoreCase("nclob")) {
					data[i][0] = img_CLOB;
				// 若为binary类型（二进制类）
				} else if(data[i][2].toString().equalsIgnoreCase("binary")) {
					data[i][0] = img_BLOB;
				// 若为char字符类
				} else if(data[i][2].toString().equalsIgnoreCase("char") ||
						data[i][2].toString().equalsIgnoreCase("varchar") ||
						data[i][2].toString().equalsIgnoreCase("nchar") ||
						data[i][2].toString().equalsIgnoreCase("nvarchar")) {
					data[i][0] = img_char;
				// 若为file类型（文件路径类）
				} else if(data[i][2].toString().equalsIgnoreCase("file")) {
					data[i][0] = img_file;
				// 若为time/date/timestamp时间类型
				} else if(data[i][2].toString().equalsIgnoreCase("time") ||
						data[i][2].toString().equalsIgnoreCase("date") ||
						data[i][2].toString().equalsIgnoreCase("timestamp")) {
					data[i][0] = img_datetime;
				// 其他类型
				} else {
					// Any type not matched above also gets the data icon. After this, each row's
					// second cell becomes "name : type" and the third cell is cleared.
					data[i][0] = img_data;
				}
			}
			// 将名称和类别连接到一起
			data[i][1] = data[i][1] + " : " + data[i][2];
			// 类型清空，其实为与字段名称合并到一起（第二列）
			data[i][2] = null;
		}
		
		// 生成列名称数组，均为空
		Object[] columnNames = {null, null};
		// 新建数据模型
		DefaultTableModel model = new DefaultTableModel(data, columnNames);
		// 新建表
		JTable table = new JTable(model) {
			// Reports the class of row 0's value, so column 0 renders as an ImageIcon and column 1
			// as a String. The model has two column names, so only the first two cells of each
			// data row are used. A table with no columns has no row 0 to read.
			public Class getColumnClass(int column) {
				return getValueAt(0, column).getClass();
			}
		};
		
		// 设置表格第一列为表图标（之前以空方式构建）
		table.getColumnModel().getColumn(0).setHeaderRenderer(new HeadRender());
		table.getColumnModel().getColumn(0).setHeaderValue(new JLabel(img_table,SwingConstants.CENTER));
		// 设置表格第二列表头为“用户名.表名”
		table.getColumnModel().getColumn(1).setHeaderRenderer(new HeadRender());
		JLabel headColumn = new JLabel(tableOwner + "." + tableName);
		headColumn.setFont(new Font("Dialog", Font.BOLD, 15));
		headColumn.setForeground(UIManager.getColor("TableHeader.foreground"));
		headColumn.setOpaque(true);
		table.getColumnModel().getColumn(1).setHeaderValue(headColumn);
		// 表头禁止移动
		table.getTableHeader().setReorderingAllowed(false);
		// 表头禁止位置调整
		table.getTableHeader().setResizingAllowed(false);
		// 若为“主要”（中间）的表
		if (location == 1)
			// 设置背景色（蓝色RGB方式）
			table.getTableHeader().setBackground(new Color(Integer.decode("#C8DDF2")));
		// 否则（左右侧依赖表）
		else
			// 设置背景色（黄色RGB方式）
			table.getTableHeader().setBackground(new Color(Integer.decode("#FEF9B3")));
		// 设置列第一列最大宽度（为图标大小）
		table.getColumnModel().getColumn(0).setMaxWidth(30);
		// 表禁止编辑
		table.setEnabled(false);
		// 设置行高
		table.setRowHeight(24);
		// 新建内容区域
		JPanel panel = new JPanel(new BorderLayout());
		// 添加表头
		panel.add(table.getTableHeader(), BorderLayout.NORTH);
		// 添加表体
		panel.add(table, BorderLayout.CENTER);
		
		// 新建面板
		JScrollPane tablePanel = new JScrollPane();
		// 垂直无滚动条
		tablePanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		// 水平无滚动条
		tablePanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		// 水平分割线不显示
		table.setShowHorizontalLines(false);
		// 垂直分割线不显示
		table.setShowVerticalLines(false);
		// 将内容区域放入面板视口
		tablePanel.getViewport().add(panel);
		// 无边框
		tablePanel.setBorder(null);
		// 新建表对象
		Resizable r = new Resizable(fk, tablePanel, location, rect, tableColumns, res, saveLine, pkColumn.size());
		// The view is named by table name alone, without the owner.
		r.setName(tableName);
		
		// Up to ten columns, the height is rows × 24 plus 40; for example, 4 columns give 4*24+40
		// = 136. From eleven columns on, it is fixed at 60+10*24-1 = 299, and with scroll bars
		// turned off the extra rows are cut off.
		int height = 60 + 10 * table.getRowHeight() - 1;
		if (tableColumns.size() <= 10) 
			height = tableColumns.size() * table.getRowHeight() + 10 + 10 + 20;
		
		int width = 243;

		// 设置位置
		if(r.getPanelLocation() == 1)
			r.setBounds(400, 200, width, height);
		else
			if(r.getPanelLocation() == 2)
				r.setBounds(750, 100, width, height);
			else
				r.setBounds(50, 100, width, height);
		
		// These bounds are provisional; initLocation later moves side views into their stacks.
		return r;
	}
	
	/*
	 *
	 *	名 步：drawRect
	 *　参 数：none
	 *　作 用：整理表数据，以表视图方式添加到表容器中
	 *
	 */
	private void drawRect() {
		// 中间“主要”表的字段信息
		ArrayList<Vector> tableColumns = getTableColumnMetaData(tbowner, tbname);
		// 构建中间“主要”表视图，添加到表容器中
		rect.add(getView(new String[2], tbowner, tbname, tableColumns, 1));
		
		// 右侧“此表上的依赖表”字段信息
		for (int i = 0; i < dependNumber; i++) {
			// Right views use each dependModel node's referenced (pk_) table, and left views below
			// use each beDependedModel node's referencing (fk_) table. The fk slots are: name, fk
			// column order, pk column order, update action, delete action. The main view gets an
			// empty two-slot array instead.
			String[] fk = new String[5];
			// 依赖表的用户名
			String rightTableOwner = dependModel.get(i).pk_tbl_owner;
			// 依赖表的表名
			String rightTableName = dependModel.get(i).pk_tbl_name;
			// 外键信息，用于连接表间关系
			fk[0] = dependModel.get(i).fk_name;
			fk[1] = dependModel.get(i).fk_col_order_str;
			fk[2] = dependModel.get(i).pk_col_order_str;
			fk[3] = dependModel.get(i).upd_act;
			// These are empty strings when the node was built with the shorter constructor.
			fk[4] = dependModel.get(i).del_act;
			
			// 依赖表字段信息
			ArrayList<Vector> tableColumnRight = getTableColumnMetaData(rightTableOwner, rightTableName);
			// 构建依赖表视图，添加到表容器中
			rect.add(getView(fk, rightTableOwner, rightTableName, tableColumnRight, 2));
		}
		
		// 左侧“此表依赖的表”字段信息（与右侧处理方式一致）
		for (int i = 0; i < beDependedNumber; i++) {
			String[] fk = new String[5];
			String leftTableOwner = beDependedModel.get(i).fk_tbl_owner;
			String leftTableName = beDependedModel.get(i).fk_tbl_name;
			fk[0] = beDependedModel.get(i).fk_name;
			fk[1] = beDependedModel.get(i).fk_col_order_str ;
			fk[2] = beDependedModel.get(i).pk_col_order_str ;
			fk[3] = beDependedModel.get(i).upd_act;
			fk[4] = beDependedModel.get(i).del_act;
			
			ArrayList<Vector> tableColumnleft = getTableColumnMetaData(leftTableOwner, leftTableName);
			// rect is filled in the order main view, right views, left views.
			rect.add(getView(fk, leftTableOwner, leftTableName, tableColumnleft, 3));
		}
	}
	
	/*
	 *
	 *	名 步：getTableColumnMetaData
	 *　参 数：tbowner - 表用户名
	 *		tbname - 表名
	 *　作 用：获取指定表的字段信息
	 *　返回值：字段信息数组，数组元素为向量
	 *
	 */
	private ArrayList<Vector> getTableColumnMetaData(String tbowner, String tbname) {
		Statement stmt = null;
		ResultSet rs = null;
		ResultSetMetaData rsmd = null;
		String query = "";

		ArrayList<Vector> midTableColumns = new ArrayList<Vector>();
		try {
			stmt = this._conn.getDbConnection().createStatement();
			// Owner and name pass through GuiUt.singleQuoteHandle and are then written into the
			// SQL text. Rows are ordered by COLUMN_ORDER, which fixes the order of non-key rows in
			// each view.
			query = "select COLUMN_ORDER, COLUMN_NAME,TYPE_NAME,SCALE,NULLABLE,PRECISION from SYSTEM.SYSCOLUMN where TABLE_OWNER = '"
					+ GuiUt.singleQuoteHandle(tbowner)
					+ "' and TABLE_NAME = '"
					+ GuiUt.singleQuoteHandle(tbname)
					+ "' order by COLUMN_ORDER";
			rs = stmt.executeQuery(query);
			rsmd = rs.getMetaData();
			String column_name = null;
			String type_name = null;
			short nullAble = 0;
			String nullAbleToString = "";
			while (rs.next()) {
				Vector v = new Vector();
				// Each vector holds the right-trimmed name, the fully trimmed type and a
				// nullability text, in that order; getView reads indexes 0 and 1.
				column_name = GuiUt.rightTrim(rs.getString(2));
				type_name = rs.getString(3).trim();
				nullAble = rs.getShort(5);
				// A NULLABLE value of 0 becomes "not null", and any other value becomes "default
				// null".
				if (nullAble == 0) {
					nullAbleToString = "not null";
				} else {
					nullAbleToString = "default null";
				}
				v.addElement(column_name);
				v.addElement(type_name);
				v.addElement(nullAbleToString);
				midTableColumns.add(v);
			}
			rs.close();
			stmt.close();
		} catch (SQLException e) {
			DbaObject.close(rs);
			DbaObject.close(stmt);

			e.printStackTrace();
		}

		// After an SQLException the rows collected so far are returned, which is an empty list if
		// the query itself failed.
		return midTableColumns;
	}
	
	/*
	 *
	 *	名 步：readyImage
	 *　参 数：none
	 *　作 用：载入各个图标信息文件
	 *
	 */
	private void readyImage() {
		img_file = DBAImageResource.getResource(this.getClass(), "/jdbaimages/file.gif");
		img_BLOB = DBAImageResource.getResource(this.getClass(), "/jdbaimages/BLOB.gif");
		img_CLOB = DBAImageResource.getResource(this.getClass(), "/jdbaimages/CLOB.gif");
		img_char = DBAImageResource.getResource(this.getClass(), "/jdbaimages/char.gif");
		img_data = DBAImageResource.getResource(this.getClass(), "/jdbaimages/data.gif");
		img_key = DBAImageResource.getResource(this.getClass(), "/jdbaimages/key.gif");
		img_datetime = DBAImageResource.getResource(this.getClass(), "/jdbaimages/datetime.gif");
		img_table = DBAImageResource.getResource(this.getClass(), "/jdbaimages/table.gif");
	}

	
	/*
	 *
	 *	名 步：getPrimaryKeyInfo
	 *　参 数：tbowner - 表用户名
	 *		tbname - 表名
	 *　作 用：获取指定表的主键字段集合
	 *　返回值：字段集合
	 *
	 */
	private Vector<String> getPrimaryKeyInfo(String tbowner, String tbname) {
		// Uses JDBC DatabaseMetaData.getPrimaryKeys with a null catalog and the owner as schema;
		// JDBC orders those rows by COLUMN_NAME. Rows with a null or empty PK_NAME are skipped.
		// Names are only right-trimmed, and getView matches them ignoring case.
		Vector<String>  pk = new Vector<String>();
		
		// 数据库对象连接
		Connection conn = this._conn.getDbConnection();
		// 主键名称
		String pkname = "";
		
		try {
			// 获取数据库元数据对象
			DatabaseMetaData dbmd = conn.getMetaData();
			// 获取指定表的主键信息
			ResultSet rs = dbmd.getPrimaryKeys(null, tbowner, tbname);
			// 循环每个字段
			while (rs.next()) {
				// 取主键名称
				pkname = rs.getString("PK_NAME");
				// 名称非空
				if(pkname != null && !pkname.equals("")) {
					// 获取该主键的字段名称
					String columnName = GuiUt.rightTrim(rs.getString("COLUMN_NAME"));
					// 加入主键集合
					pk.addElement(columnName);
				}
			}
			// 关闭结果集
			rs.close();
		} catch (SQLException e) {
			// The error is printed, and whatever was collected is still returned, possibly empty.
			e.printStackTrace();
		}
		
		return pk;
	}

	/*
	 *
	 *	名 步：mouseDragged
	 *　参 数：e - 鼠标事件
	 *　作 用：监听鼠标拖动事件，目前未实现
	 *
	 */
	@Override
	public void mouseDragged(MouseEvent e) {}

	/*
	 *
	 *	名 步：mouseMoved
	 *　参 数：e - 鼠标事件
	 *　作 用：监听鼠标当前位置，若位于连接线附近，则显示
	 *
	 */
	@Override
	public void mouseMoved(MouseEvent e) {
		// 获取鼠标位置，用于判断是否位于连接线附近
		float x = e.getX(), y = e.getY();
		// 先关闭连接线悬停显示框
		popup.setVisible(false);
		// 根据当前鼠标位置生成对正点坐标
		Point2D.Float point = new Point2D.Float(x, y);
		// 遍历所有连接线，
		for (Map.Entry<String, Line2D.Float> entry : saveLine.entrySet()) {
			// 获取内容集：original_LineName
			String msg = entry.getKey();
			// 获取numeric值，用于lineName切割工作
			int nameLength = Integer.valueOf(msg.substring(0, msg.indexOf("_")));
			// 切出真实的lineName字符串
			msg = msg.substring(msg.indexOf("_") + nameLength + 2);
			// 连接线
			Line2D.Float line = entry.getValue();
			// 当前点到连接线的距离
			double distance = line.ptLineDist(point);
			
			// 连接线的外接矩形范围
			float x1 = Math.min(line.x1, line.x2);
			// Each key has been read as a decimal count before its first underscore, and the popup
			// text starts count+2 characters past that underscore. For example, with the
			// underscore at index 1 and a count of 4, the text starts at index 7. Because of the
			// break, the first match in HashMap order wins.
			float x2 = Math.max(line.x1, line.x2);
			float y1 = Math.min(line.y1, line.y2);
			// Lines that are nearly flat in x or y (extent 5 or less) match on distance alone,
			// since their box is too thin to hold the pointer. Other lines also need the pointer
			// inside the box, because ptLineDist measures to the infinite line, not the segment.
			float y2 = Math.max(line.y1, line.y2);

			// 近似水平或垂直的连接线，只要距离不大于5，则显示该条连接线的连接字段
			if ((((x2 - x1) <= 5.0f) || ((y2 - y1) <= 5.0f)) && distance <= 5) 
			{
				// 显示连接字段
				label.setText("<html>" + msg + "</html>");
				// 根据鼠标当前位置，显示连接线悬停显示框
				popup.show(e.getComponent(), (int) x, (int) y);
				// 悬停显示框显示后跳出循环
				break;
			} else {

				// 若鼠标位于连接线范围内且距离不大于5，则显示该条连接线的连接字段
				if (x >= x1 && y >= y1 && x <= x2 && y <= y2 && 
						distance <= 5) {
					// 显示连接字段
					label.setText("<html>" + msg + "</html>");
					// 根据鼠标当前位置，显示连接线悬停显示框
					popup.show(e.getComponent(), (int) x, (int) y);
					// 悬停显示框显示后跳出循环
					break;
				}
			}
		}
	}
	
	/**
	 * Reaches the farthest right and bottom edges of all views plus a 200-pixel margin. For
	 * example, a right view at x=750 and width 243 gives 993+200 = 1193. An empty rect gives 200
	 * by 200.
	 */
	public Dimension getPreferredSize() {
		int width = 0;
		int height = 0;
		for (Resizable r : rect) {
			width = r.getX() + r.getWidth() > width
					? r.getX() + r.getWidth()
					: width;
			height = r.getY() + r.getHeight() > height
					? r.getY() + r.getHeight()
					: height;
		}
		return new Dimension(width + 200, height + 200);
	}
	
    /**
     *
     * 重新设置背景颜色和样式
     *
     * @param color
     *      背景颜色
     * @param form
     *      背景样式
     *
     */
	public void newBackground(int color, int form) {
        // Takes the BACKGROUND_COLOR_* and BACKGROUND_FORM_* codes; the new look shows on the
        // repaint requested here.
        backgroundPanel.setColorAndForm(color, form);
        repaint();
    }
    /**
     *
     * 背景
     *
     */
    private class BackgroundPanel extends JPanel {
        //背景样式，默认空白样式
        private int form;
        //背景颜色，默认灰色
        private int color;
        /**
         * Starts blank and gray, and gray is the one colour for which paint turns opacity off.
         */
        public BackgroundPanel() {
            form = BACKGROUND_FORM_BLANK;
            color = BACKGROUND_COLOR_GRAY;
        }
        public void setColorAndForm(int color, int form) {
            this.color = color;
            this.form = form;
            setOpaque(true);
        }
        /**
         * super.paint runs before setBackground, so any background fill uses the colour set on the
         * previous pass.
         */
        public void paint(Graphics g) {
            //绘制背景
            super.paint(g);
            //设置颜色
            Color bkcolor = Color.GRAY;
            switch(color) {
                case BACKGROUND_COLOR_WHITE:
                    bkcolor = Color.WHITE;
                    break;
                case BACKGROUND_COLOR_LIGHTGRAY:
                    bkcolor = new Color(245,245,245);
                    break;
                case BACKGROUND_COLOR_GRAY:
                    bkcolor = new Color(220,220,220);
                    // Only the gray setting turns opacity off; setColorAndForm turns it back on
                    // for later color changes.
                    setOpaque(false); 
                    break;
                case BACKGROUND_COLOR_DARKGRAY:
                    bkcolor = new Color(185,185,185);
                    break; 
            }
            setBackground(bkcolor);
            switch(form) {
                case BACKGROUND_FORM_PIONT: //绘制点
                    // Dots are 2-pixel circles every 15 pixels, starting at 15 on both axes and
                    // drawn in g's current colour.
                    for(int x = 15; x < getWidth(); x += 15)
                        for(int y = 15; y < getHeight(); y += 15)
                            g.fillOval(x, y, 2, 2);
                    break;
                case BACKGROUND_FORM_GRID://绘制网格
                    // Grid lines run every 15 pixels from 15, across the panel's full width and
                    // height.
                    g.setColor(new Color(175,175,175));
                    for(int x = 15; x < getWidth(); x += 15)
                    g.drawLine(x, 0, x, getHeight());
                    for(int y = 15; y < getHeight(); y += 15)
                    	g.drawLine(0, y, getWidth(), y);
                    break;
            }
        }
    }
}
