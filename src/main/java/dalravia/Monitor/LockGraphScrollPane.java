/*
 * Draws a lock-wait diagram from a LockTableModel: each connection becomes an oval on the left of
 * its column, and each locked object (object id plus granularity) becomes a table-like rectangle
 * to its right, with coloured lines for who waits for and who holds each lock. drawPanel runs the
 * steps in order: dealLockDataInfo splits the model rows into wait, lock, hold, oval and
 * paired-line lists, and drawRect and drawOval create Resizable shapes into the shared rect list.
 * groupRectSet then merges shapes that share a connection or object into connected groups, and
 * initLocation lays each group out in its own column. paint draws the shapes, the lines for each
 * group from rectlist, and a background panel under an option bar whose blank/grid choice is kept
 * in a static flag on LockInfo or SessionInfo.
 */
package dalravia.Monitor;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.TreeNode.RootTreeNode;

import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class LockGraphScrollPane extends JPanel {

	/**
	 * Loaded with the current locale when the object is built; the LockInfo constructor replaces
	 * it with the bundle it is given.
	 */
	private DBAResourceBundle res = DBAResourceBundle
			.getDBAResourceBundle("jdbaproperties.dalravia.MonitorRes",
					LocaleManager.getLocale());
	private Font linefont = new Font("Dialog", Font.PLAIN, 12);
	/**
	 * Every shape of the diagram, all rectangles first and then all ovals; the same list object is
	 * handed to each Resizable.
	 */
	private ArrayList<Resizable> rect = new ArrayList<Resizable>();
	/**
	 * One vector per rectangle: the rectangle's name followed by the names of the ovals whose
	 * connections wait on it.
	 */
	private ArrayList<Vector> list = new ArrayList<Vector>();// 组图形的集合，即连接第二列图形和第一列图形
	/**
	 * Final connected groups from groupRectSet, each a Vector of shape names; initLocation gives
	 * group n the n-th column.
	 */
	private ArrayList<Vector> lt1 = new ArrayList<Vector>();// 组图形的集合，即连接第二列图形和第一列图形
	
	
	/**
	 * One Vector of Resizable shapes per lt1 group, in the same order, filled by initLocation;
	 * paint draws the lines of each entry.
	 */
	private ArrayList<Vector> rectlist = new ArrayList<Vector>();// 组图形的集合，用于存放list集合中的所有集合

	private LockTableModel model; // 初始化锁表

	/**
	 * Either the SessionInfo or the LockInfo that created this pane; its runtime type decides
	 * which class's static selectBlank flag the background buttons read and write, and it is
	 * passed to every Resizable.
	 */
	private Object obj; // 实例

	// 重绘计数，paint 中连续 repaint 的次数
	private int paintFlag=0 ;

	/**
	 * Public, static and not final, so a change moves the layout of every diagram laid out
	 * afterwards; initLocation takes all column origins from it.
	 */
	public static Point leftOriginPoint = new Point(30, 60); // 左列（椭圆）起始坐标
	public static final int MID_RECT_WIDTH = 170;// 中间mid类矩形的宽度
	public static final int MID_RECT_HEIGHT = 100; // 中间mid类矩形的高度
	/**
	 * Horizontal stride between groups: with the defaults, group 1 ovals sit at x 550 and its
	 * rectangles at x 880.
	 */
	public static final int PER_PIE = 520;// 每列的宽度
	public static final int DEFAULT_X_SPACE = 230; // 左列右列默认X轴上的间隔
	public static final int DEFAULT_Y_SPACE = 20; // 左列右列默认Y轴上的间隔
	public static final int DEFAULT_OVAL_Y_SPACE = 30; // 左列默认Y轴上的间隔
	public static final int DEFAULT_X_PIE = 30; // 左列与右列矩形间默认X的距离
	/**
	 * Used as the oval size and, with DEFAULT_OVAL_Y_SPACE, gives the 130-pixel vertical pitch
	 * between ovals in initLocation.
	 */
	public static final int OVAL_OUTER_RECT_HEIGHT = 100; // oval椭圆Y的外接矩形
	public static final int PER_PIE_WIDTH = 530; // 每列宽度
	// 1. 等待队列
	private ArrayList<Vector> waitSet = new ArrayList<Vector>();
	// 2. 锁队列
	private ArrayList<Vector> lockSet = new ArrayList<Vector>();
	// 3. 占有队列
	private ArrayList<Vector> holdSet = new ArrayList<Vector>();
	// 4.用于画红绿色线的队列
	private ArrayList<Vector> forDrawLine = new ArrayList<Vector>();
	// 5.椭圆
	private ArrayList<Vector> ovalSet = new ArrayList<Vector>();
	// 6. 等待线条颜色
	private static Color redLine = new Color(Integer.decode("#2778ec"))
			.brighter();
	// 7. 占有线条颜色
	private static Color greenLine = new Color(Integer.decode("#ffa800"))
			.darker();
	// 8. 黑色线条
	private static Color blackLine = Color.BLACK;
	// 设置背景的按制钮
	private JRadioButton background1 = new JRadioButton();
	private JRadioButton background2 = new JRadioButton();
	private JLabel background = new JLabel();
	private BackgroundPanel backgroundPanel = new BackgroundPanel();
	private JPanel optionPanel = new JPanel();
	// 背景色定义的样式
	private static final int BACKGROUND_COLOR_WHITE = 0;
	private static final int BACKGROUND_COLOR_LIGHTGRAY = 1;
	private static final int BACKGROUND_COLOR_GRAY = 2;
	private static final int BACKGROUND_COLOR_DARKGRAY = 3;
	// 背景图样式
	private static final int BACKGROUND_FORM_BLANK = 0;
	private static final int BACKGROUND_FORM_PIONT = 1;
	private static final int BACKGROUND_FORM_GRID = 2;
	// 服务树
	RootTreeNode _root;
	// 数据库
	DatabaseConnection _conn;

	public LockTableModel getModel() {
		return model;
	}

	public void setModel(LockTableModel model) {
		this.model = model;
	}

	/**
	 * Builds the diagram at once; unlike the LockInfo constructor it assigns neither res, _root
	 * nor _conn.
	 */
	public LockGraphScrollPane(LockTableModel model, DBAResourceBundle res,
			SessionInfo session) {
		this.model = model;
		this.obj = session;
		this.drawPanel();
	}

	public LockGraphScrollPane(LockTableModel model, DBAResourceBundle res,
			LockInfo lockPane) {
		this.model = model;
		this.res = res;
		this.obj = lockPane;
		
		// This connection is what waitSetData and holdSetData hand to executeSqlStr, so it has to
		// be set before drawPanel runs.
		this._root = lockPane._treeNode.getRoot();
		this._conn = _root.getConnection();
		this.drawPanel();
	}

	public void drawPanel() {
		// Every derived list is emptied first so a repeat call rebuilds from the current model
		// instead of appending to old data.
		this.forDrawLine.clear();
		this.lt1.clear();
		this.waitSet.clear();
		this.lockSet.clear();
		this.holdSet.clear();
		this.ovalSet.clear();
		this.list.clear();
		this.rectlist.clear();
		this.rect.clear();
		
		this.dealLockDataInfo(model); // 构造等待队列
		// With no waiting rows no shapes are made, lt1 stays empty and initLocation adds nothing,
		// leaving only the option bar and background.
		if (waitSet.size() > 0) {
			// drawRect runs before drawOval, so rect holds rectangles first and ovals after;
			// groupRectSet needs both kinds present to link them.
			this.drawRect(); // 画中间的矩形框
			this.drawOval(); // 画左边的oval
			this.groupRectSet(); // 对图形进行集合
		}
		this.initLocation(); // 初始化面板上图形的坐标

		// 将鼠标滚轮事件转给外层滚动面板
		MouseWheelListener mwl = new MouseWheelListener() {
			public void mouseWheelMoved(MouseWheelEvent e) {
				int direction =0;
				// The scroll pane is taken as the grandparent of the frame's content panel; the
				// cast relies on that nesting of the main window.
				JScrollPane j = (JScrollPane)DbFrame.frame
						.getContentPanel().getParent().getParent();
				// Only a rotation of exactly 1 scrolls down by 20 pixels; any other value,
				// including 0 or 2, scrolls up by 20.
				if(e.getWheelRotation()==1){
					direction = 20;
				}else{
					direction=-20;
				}
				j.getVerticalScrollBar().setValue(
						j.getVerticalScrollBar().getValue()
								+ direction);
			}
		};
		addMouseWheelListener(mwl);
		
		addMouseListener(new MouseInputAdapter() {
			public void mousePressed(MouseEvent me) {
				// A press on the panel moves focus away from the last shape in rect, which is the
				// last oval whenever any oval exists, and repaints it.
				if (rect.size() <= 0)
					return;
				rect.get(rect.size() - 1).transferFocus();
				rect.get(rect.size() - 1).repaint();
			}
		});
		background.setHorizontalAlignment(SwingConstants.RIGHT);
		background.setText(res.getString("Background"));
		background1.setText(res.getString("Blank"));

		background1
				.addActionListener(new ReflectionAction(this, "selectBackground1"));
		ButtonGroup background_radiobuttons = new ButtonGroup();
		background_radiobuttons.add(background1);
		background_radiobuttons.add(background2);
		// The radio button and background style are preset from the static selectBlank flag of the
		// owner's class, so the last choice carries over to new diagrams of that kind.
		if (obj instanceof LockInfo) {
			LockInfo obj1 = (LockInfo) obj;
			if (LockInfo.selectBlank == true) {
				background1.setSelected(true);
				backgroundPanel.setColorAndForm(BACKGROUND_COLOR_GRAY,
						BACKGROUND_FORM_BLANK);
			} else {
				background2.setSelected(true);
				backgroundPanel.setColorAndForm(BACKGROUND_COLOR_GRAY,
						BACKGROUND_FORM_GRID);
			}
		} else {
			SessionInfo obj1 = (SessionInfo) obj;
			if (SessionInfo.selectBlank == true) {
				background1.setSelected(true);
				backgroundPanel.setColorAndForm(BACKGROUND_COLOR_GRAY,
						BACKGROUND_FORM_BLANK);
			} else {
				background2.setSelected(true);
				backgroundPanel.setColorAndForm(BACKGROUND_COLOR_GRAY,
						BACKGROUND_FORM_GRID);
			}
		}
		background2.setText(res.getString("Grid"));

		background2
				.addActionListener(new ReflectionAction(this, "selectBackground2"));
		
		// The option row is placed by hand: label from x 10 to 160, Blank button at 160, Grid
		// button 20 pixels after the Blank button's 80-pixel width, at x 260.
		background.setBounds(10, 3, 150, 20);
		background1.setBounds(background.getX() + background.getWidth(), 3, 80,
				20);
		background2.setBounds(background1.getX() + background1.getWidth() + 20,
				3, 80, 20);

		// Absolute positioning; paint gives this bar its bounds across the top 30 pixels of the
		// panel.
		optionPanel.setLayout(null);
		optionPanel.setPreferredSize(new Dimension(getWidth(), 25));
		optionPanel.add(background);
		optionPanel.add(background1);
		optionPanel.add(background2);
		optionPanel.setBorder(new Border() {
			public void paintBorder(Component c, Graphics g, int x, int y,
					int width, int height) {
				g.setColor(Color.gray);
				// The fill starts at the last pixel row, so inside the bar only its bottom line
				// shows gray.
				g.fillRect(0,height-1, width, height-1);
			}

			public boolean isBorderOpaque() {
				return false;
			}

			public Insets getBorderInsets(Component c) {
				return new Insets(1, 1, 1, 1);
			}
		});

	}

	/*
	 * 功能：处理锁信息 描述：从锁表模型中取数据，根据不同类型的数据进行分类 返回：void
	 */
	private void dealLockDataInfo(LockTableModel model) {

		// The order matters: lockSetData clones waitSet, holdSetData matches rows against lockSet,
		// and ovalSet and forDrawLineSet read both the wait and hold lists.
		waitSetData(model); // 等待队列

		lockSetData(); // 锁队列

		holdSetData(model); // 占有队列

		ovalSet(); // 处理椭圆

		forDrawLineSet(); // 用于绘制线条

	}

	/**
	 * Builds lt1, where each group holds every rectangle and oval linked by wait or hold
	 * relations, directly or through other shapes.
	 */
	private void groupRectSet() {

		ArrayList<Resizable> midRect = new ArrayList<Resizable>();
		ArrayList<Resizable> leftOval = new ArrayList<Resizable>();
		for (int i = 0; i < rect.size(); i++) {
			Resizable resi = rect.get(i);
			// Rectangles are made with location code 1 in getRectView; everything else here is an
			// oval from drawOval.
			if (resi.getRectlocation() == 1)
				midRect.add(resi);
			else
				leftOval.add(resi);
		}

		// Each rectangle's vector lists the ovals whose connection waits on the same object id and
		// granularity.
		for (int i = 0; i < midRect.size(); i++) {
			Resizable ri = midRect.get(i);
			String riName = ri.getName();
			Vector v = new Vector();
			list.add(v);
			v.addElement(riName);
			for (int j = 0; j < this.waitSet.size(); j++) {
				String connid = (String) this.waitSet.get(j).get(2);
				String obj_gran = (String) this.waitSet.get(j).get(0)
						+ this.waitSet.get(j).get(1);
				if (obj_gran.equals(riName)) {
					for (int k = 0; k < leftOval.size(); k++) {
						Resizable rk = leftOval.get(k);
						String rkName = rk.getName();

						if (rkName.equals(connid)) {
							v.addElement(rkName);
						}
					}
				}
			}
		}

		// Same form as list, but naming the connections that hold the lock, so a rectangle links
		// its waiters and its holders.
		ArrayList<Vector> holdlist = new ArrayList<Vector>();
		for (int i = 0; i < midRect.size(); i++) {
			Resizable ri = midRect.get(i);
			String riName = ri.getName();
			Vector v = new Vector();
			holdlist.add(v);
			v.addElement(riName);
			for (int j = 0; j < this.holdSet.size(); j++) {
				String connid = (String) this.holdSet.get(j).get(2);
				String obj_gran = (String) this.holdSet.get(j).get(0)
						+ this.holdSet.get(j).get(1);
				if (obj_gran.equals(riName)) {
					for (int k = 0; k < leftOval.size(); k++) {
						Resizable rk = leftOval.get(k);
						String rkName = rk.getName();

						if (rkName.equals(connid)) {
							v.addElement(rkName);
						}
					}
				}
			}
		}

		// lt holds the same Vector objects as list and holdlist, so the merges below also change
		// the vectors in list.
		ArrayList<Vector> lt = new ArrayList<Vector>();

		for (int i = 0; i < list.size(); i++)
			lt.add(list.get(i));
		for (int i = 0; i < holdlist.size(); i++)
			lt.add(holdlist.get(i));
		int sum = -1;
		int size = -1;
		// Each pass compares the first vector with the last, merging on any shared name and
		// otherwise rotating the last to index 1; after a pass that leaves the size unchanged, the
		// first vector can absorb nothing more and moves to lt1. Example:
		// [A,c1],[B,c2],[A,c2],[B]: pass 1 rotates [B], merges [A,c2] and [B,c2], leaving
		// [A,c1,c2,B],[B]; pass 2 merges [B]; pass 3 sees size 1 again, moves the group to lt1 and
		// stops.
		while (true) {

			sum = lt.size() - 1;
			for (int i = 0; i < sum; i++) {
				Vector vi = lt.get(0);
				Vector vk2 = lt.get(lt.size() - 1);

				boolean flag = compareVector(vi, vk2);
				if (flag) {
					// 两个集合有相同的元素，则合并到第一个集合里
					for (int j = 0; j < vk2.size(); j++) {
						if (!vi.contains(vk2.get(j)))
							vi.addElement(vk2.get(j));
					}
					if (lt.size() > 1)
						lt.remove(lt.size() - 1);
				} else {

					lt.add(1, vk2);
					if (lt.size() > 1)
						lt.remove(lt.size() - 1);
				}
			}

			// size starts at -1 so the first pass never closes a group; lt is not empty on entry
			// because a non-empty waitSet gives at least one rectangle vector.
			if (lt.size() == size) {

				lt1.add(lt.get(0));
				lt.remove(0);
				if (lt.size() == 0)
					break;

			}
			size = lt.size();
		}

	}

	/*
	 * 功能：比较两个集合是否有相同的元素，有则返回true
	 */
	private boolean compareVector(Vector vi, Vector vk2) {
		// Elements are matched with equals, so names must be exactly the same strings.
		for (int i = 0; i < vi.size(); i++) {
			if (vk2.contains(vi.get(i)))
				return true;
		}
		return false;
	}

	/**
	 * 
	 * 功能：构造用于画线的集合
	 */
	private void forDrawLineSet() {
		// Records each connection that both waits for and holds a lock on the same object id,
		// together with the indexes of its wait and hold rows; drawAllLine draws such pairs as a
		// combined line.
		for (int i = 0; i < waitSet.size(); i++) {
			String cid = (String) this.waitSet.get(i).get(2);
			String obj = (String) this.waitSet.get(i).get(0);
			for (int j = 0; j < holdSet.size(); j++) {
				String conn = (String) holdSet.get(j).get(2);
				String obj2 = (String) holdSet.get(j).get(0);
				// Pairs on connection id and object id only; granularity is not compared, so a
				// wait and a hold at different granularities of one object still pair.
				if (conn.equals(cid) && obj.equals(obj2)) {
					Vector v = new Vector();
					v.addElement(conn);
					v.addElement(i);
					v.addElement(j);
					forDrawLine.add(v);
				}
			}
		}
	}

	/**
	 * Model columns read: 0 object name, 1 granularity, 2 object id, 3 table owner, 4 connection
	 * id, 6 requested mode, 7 lock state; each waiting row becomes [object id, granularity,
	 * connection id, requested mode, owner, object name], the order getRectView and drawAllLine
	 * index into.
	 */
	private void waitSetData(LockTableModel model) {

		UtForSessionAndLock aUt = new UtForSessionAndLock();

		for (int i = 0; i < model.getRowCount(); i++) {
			Vector v = new Vector();
			String lock_states = (String) model.getValueAt(i, 7);
			// Any state other than GRANTED, ignoring case and surrounding spaces, counts as
			// waiting.
			if (!lock_states.trim().equalsIgnoreCase("GRANTED")) {
				String LK_NEW_MODE = (String) model.getValueAt(i, 6);
				// String.valueOf lets the connection column hold a non-string value; oval names
				// are compared against this string form.
				String hold_connection = String.valueOf(model
						.getValueAt(i, 4));
				String tbowner = (String) model.getValueAt(i, 3);
				String objName = (String) model.getValueAt(i, 0);
				v.addElement(model.getValueAt(i, 2));// 对象id
				v.addElement(model.getValueAt(i, 1));// 锁的颗粒度
				v.addElement(hold_connection);// 占有连接id
				v.addElement(LK_NEW_MODE);// 锁模式
				v.addElement(tbowner);
				v.addElement(objName);// 表名
				//获取锁的对象对应的表
				aUt.executeSqlStr(this._conn,v, hold_connection);
				this.waitSet.add(v);
			}
		}
	}

	/**
	 * 
	 * 功能：对lock队列进行获取 描述：按对象id和颗粒度去重
	 */
	private void lockSetData() {
		// ArrayList.clone is shallow: lockSet is its own list but shares the Vector rows with
		// waitSet, so removals here leave waitSet intact.
		lockSet = (ArrayList<Vector>) this.waitSet.clone();
		if (lockSet.size() > 1) {
			for (int i = 0; i < lockSet.size(); i++) {
				String oid = (String) lockSet.get(i).get(0);
				String gran = (String) lockSet.get(i).get(1);
				// Scanning j downward removes later duplicates without skipping entries and keeps
				// the first; rows (1001, TABLE), (1001, TABLE), (1002, ROW) leave the first and
				// third.
				for (int j = lockSet.size() - 1; j > i; j--) {
					String post_oid = (String) lockSet.get(j).get(0);
					String post_gran = (String) lockSet.get(j).get(1);
					if (post_oid.equals(oid) && post_gran.equals(gran))
						lockSet.remove(j);
				}
			}
		}
	}

	/**
	 * 
	 * 功能：取出占有被等待对象锁的数据
	 */
	private void holdSetData(LockTableModel model) {

		UtForSessionAndLock aUt = new UtForSessionAndLock();
		for (int i = 0; i < model.getRowCount(); i++) {
			// Same columns as waitSetData except column 5, the current mode, instead of the
			// requested one; here the object name goes to index 4 and the owner to index 5.
			String objid = (String) model.getValueAt(i, 2);
			String lk_gran = (String) model.getValueAt(i, 1);
			String hold_connection = String.valueOf(model.getValueAt(i, 4));
			String lk_current_model = (String) model.getValueAt(i, 5);
			String objName = (String) model.getValueAt(i, 0);
			String tbowner=(String) model.getValueAt(i, 3);

			Vector v = new Vector();
			v.addElement(objid);
			v.addElement(lk_gran);
			v.addElement(hold_connection);
			v.addElement(lk_current_model);
			// Rows whose current mode is NONE.NONE are skipped; a kept row is added once per
			// lockSet entry with the same object id and granularity, compared ignoring case, so
			// locks nobody waits for never appear.
			if (!lk_current_model.equalsIgnoreCase("NONE.NONE")) {
				for (int j = 0; j < lockSet.size(); j++) {
					String oid = (String) lockSet.get(j).get(0);
					String gran = (String) lockSet.get(j).get(1);
					if (objid.equalsIgnoreCase(oid)
							&& lk_gran.equalsIgnoreCase(gran)) {
						v.addElement(objName);// 表名
						v.addElement(tbowner);
						// 获取锁的对象对应的表
						aUt.executeSqlStr(this._conn, v, hold_connection);
						holdSet.add(v);
					}
				}
			}

		}
	}

	/**
	 * 
	 * 功能：处理左边圆形显示的数据 描述：按连接id去重
	 */
	private void ovalSet() {
		// Wait rows come before hold rows, so deduplication keeps the wait row of a connection
		// that both waits and holds; only index 2 is used afterwards.
		ovalSet.addAll(this.waitSet);
		ovalSet.addAll(this.holdSet);

		if (ovalSet.size() > 1) {
			for (int i = 0; i < ovalSet.size(); i++) {
				String connid = (String) ovalSet.get(i).get(2);
				for (int j = ovalSet.size() - 1; j > i; j--) {
					String pre_cid = (String) ovalSet.get(j).get(2);
					if (connid.equals(pre_cid))
						ovalSet.remove(j);
				}
			}
		}
	}

	/**
	 * 
	 * 功能：为每个锁生成中间的矩形
	 */
	private void drawRect() {

		// Each distinct lock gets one rectangle, first placed 120 pixels below the previous one;
		// initLocation later moves it into its group column.
		for (int i = 0; i < lockSet.size(); i++) {
			getRectView(lockSet.get(i), 1, 120 * i);
		}
	}

	/**
	 * 
	 * 功能：该方法用于使JTable成为一个View,如一个图形
	 */
	private void getRectView(Vector vector, final int location, final int space) {

		Object[][] data = new Object[4][1];
		// Granularity is title-cased, e.g. TABLE becomes Table Lock; substring(0, 1) requires a
		// non-empty granularity.
		data[0][0] = ((String) vector.get(1)).substring(0, 1)
				+ ((String) vector.get(1)).substring(1).toLowerCase() + " Lock";

		data[1][0] = "Object Id: " + vector.get(0);
		data[2][0] = "Object Name: " + vector.get(5);
		data[3][0] = "Table Owner: " + vector.get(4);

		final String header = (String) data[0][0];

		Object[] columnNames = { null };

		DefaultTableModel modeltable = new DefaultTableModel(data, columnNames);
		final JTable table = new JTable(modeltable);

		class TableHeaderRenderer extends DefaultTableCellRenderer {
			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus,
					int row, int column) {
				// Set as the renderer of the only column, so all four lines are centred.
				this.setHorizontalAlignment(SwingConstants.CENTER);
				return super.getTableCellRendererComponent(table, value,
						isSelected, hasFocus, row, column);
			}
		}
		DefaultTableCellRenderer render = new TableHeaderRenderer();
		table.getColumnModel().getColumn(0).setCellRenderer(render);

		// Disabled so the table only shows text and takes no selection or edits.
		table.setEnabled(false);
		table.setBorder(BorderFactory.createLineBorder((java.awt.Color.BLACK),
				1));
		// Four rows of 24 pixels make 96, which fits the 100-pixel rectangle height.
		table.setRowHeight(24);
		JPanel panel = new JPanel() {
			// The rule at y 20 is drawn after the children, so it lies over the table, near the
			// bottom of the heading row.
			public void paint(Graphics g) {
				super.paint(g);
				g.drawLine(0, 20, this.getWidth(), 20);
			}
		};

		panel.setLayout(new BorderLayout());
		panel.add(table, BorderLayout.CENTER);
		table.setShowVerticalLines(false);
		table.setShowHorizontalLines(false);

		// The name is object id plus granularity, the same key groupRectSet and drawAllLine build
		// from wait and hold rows; if a shape with that name exists, ignoring case, none is
		// created.
		String mark = (String) vector.get(0) + (String) vector.get(1);
		for (int i = 0; i < this.rect.size(); i++) {
			String rname = rect.get(i).getName();
			if (rname.equalsIgnoreCase(mark)) {
				return;
			}
		}

		panel.setPreferredSize(new Dimension(MID_RECT_WIDTH, MID_RECT_HEIGHT));
		// Code 1 marks a middle rectangle; the shared rect list, wait and hold lists and owner
		// object go to every shape.
		Resizable r = new Resizable(panel, this.rect, res, 1, this.waitSet,
				holdSet, null, obj);
		r.setBounds(300, space + 50, MID_RECT_WIDTH, MID_RECT_HEIGHT);
		r.setName(mark);
		this.rect.add(r);

	}

	/**
	 * 
	 * 功能：为每个连接生成左边的椭圆
	 */
	private void drawOval() {
		// One 100 by 100 oval per distinct connection, named by its connection id and made with
		// code 3, stacked 120 pixels apart until initLocation moves it.
		for (int j = 0; j < ovalSet.size(); j++) {
			Resizable r = new Resizable(null, this.rect, res, 3, this.waitSet,
					holdSet, (String) ovalSet.get(j).get(2), obj);
			r.setBounds(DEFAULT_X_PIE, j * (OVAL_OUTER_RECT_HEIGHT + 20), 100,
					100);
			r.setName((String) ovalSet.get(j).get(2));
			this.rect.add(r);
		}
	}

	/**
	 * 
	 * 功能：初始化时各图形显示的位置
	 */
	public void initLocation() {
		// Puts each lt1 group in its own column, ovals stacked on the left and rectangles spread
		// to their right over the same height, and fills rectlist with the group's shapes for
		// paint.
		Map mp = new HashMap();
		for (int i = 0; i < lt1.size(); i++) {
			Vector vii = lt1.get(i);
			int objnum = 0;
			for (int j = 0; j < vii.size(); j++) {
				String element = vii.get(j).toString();
				// Names longer than five characters are counted as rectangles and the rest as
				// ovals.
				if (element.length() > 5) {
					objnum = objnum + 1;
				}
			}
			// totalHeight is the height of the oval stack and oft the gap spreading the rectangles
			// over it: three ovals and one rectangle give 3*100 + 2*30 = 360 and oft = (360 - 100)
			// / 2 = 130, so ovals land at y 60, 190, 320 and the rectangle at 190, centred beside
			// them. More rectangles than ovals make oft negative.
			int totalHeight = ((vii.size() - objnum) * MID_RECT_HEIGHT)
					+ ((vii.size() - objnum - 1) * DEFAULT_OVAL_Y_SPACE);
			int oft = (totalHeight - (objnum * 100)) / (objnum + 1);
			mp.put(i, oft);
		}

		this.setLayout(null);
		Resizable r = null;
		int count = -1;
		for (int i = 0; i < lt1.size(); i++) {
			Vector vre = new Vector();
			this.rectlist.add(vre);
			count++;
			Vector v = lt1.get(i);
			int md = 0;
			int le = -1;
			int oft = (Integer) mp.get(i);
			// Shapes are taken in rect order, so rectangles come before ovals in each rectlist
			// entry.
			for (int j = 0; j < rect.size(); j++) {
				r = rect.get(j);
				String name = r.getName();
				for (int k = 0; k < v.size(); k++) {
					if (name.equals(v.get(k))) {
						vre.add(r);
						if (r.getRectlocation() == 1) {
							md++;
							// Rectangles sit at x 360 + count * 520; md counts from 1, so the
							// first one is oft pixels below the origin y.
							r.setBounds(leftOriginPoint.x
									+ 100
									+ DEFAULT_X_SPACE
									+ (count * PER_PIE),
									(leftOriginPoint.y
											+ (md*(oft+100))-100),
									MID_RECT_WIDTH, MID_RECT_HEIGHT);
						} else if (r.getRectlocation() == 3) {
							le++;
							// le counts from 0, so ovals start at the origin y and step down by
							// 130 pixels.
							r.setBounds(leftOriginPoint.x + (count * PER_PIE),
									leftOriginPoint.y
											+ (le * (OVAL_OUTER_RECT_HEIGHT + DEFAULT_OVAL_Y_SPACE)),
									OVAL_OUTER_RECT_HEIGHT,
									OVAL_OUTER_RECT_HEIGHT);
						}

						// Only shapes found in a group become children of this panel.
						this.add(r);
					}
				}

			}

		}
	}

	@Override
	public Dimension getPreferredSize() {
		// The furthest right and bottom edge of any shape plus a 100-pixel margin, so an enclosing
		// scroll pane can reach every shape.
		int width = 0;
		int height = 0;
		for (Resizable r : rect) {
			width = ((r.getX() + r.getWidth()) > width) ? (r.getX() + r
					.getWidth()) : width;
			height = ((r.getY() + r.getHeight()) > height) ? (r.getY() + r
					.getHeight()) : height;
		}

		return new Dimension(width + 100, height + 100);

	}

	@Override
	public void paint(Graphics g) {
		// Shapes are painted by super.paint, then each group's lines are drawn over them.
		g.clearRect(0, 0, this.getWidth(), this.getHeight());
		super.paint(g);
		for (int i = 0; i < rectlist.size(); i++) {
			drawAllLine(rectlist.get(i), g);
		}
		// add moves a component already in this container to the end, and Swing paints
		// higher-index children first, so the background panel, added last, lies under the shapes
		// and the option bar.
		add(optionPanel);
		optionPanel.setBounds(0, 0, getWidth(), 30);
		add(backgroundPanel);
		backgroundPanel.setBounds(0, 0, getWidth(), getHeight());
		scrollRectToVisible(getVisibleRect());
		// The first two paints of a cycle each request another repaint and the third resets the
		// counter, so one paint request leads to three paints in a row.
		paintFlag++;
		if(paintFlag<3)
			repaint();
		else
			paintFlag=0;
	}

	/**
	 * 
	 * 功能：绘制所有的线条 描述
	 * 
	 * @param g
	 */
	private void drawAllLine(Vector vec, Graphics g) {
		int ovalCount = vec.size() - 1;

		Graphics2D g2D = (Graphics2D) g;

		// For each wait row the connection's oval and the lock's rectangle are looked up in this
		// group only; a row whose shapes are elsewhere draws nothing here.
		for (int i = 0; i < waitSet.size(); i++) {
			String obj_gran = (String) this.waitSet.get(i).get(0)
					+ this.waitSet.get(i).get(1);
			String connid = (String) this.waitSet.get(i).get(2);// 找椭圆
			// 锁的种类
			String lkmode = (String) this.waitSet.get(i).get(3);
			Point pointOval = null;
			Point pointRect = null;
			for (int j = 0; j < vec.size(); j++) {
				Resizable re = (Resizable) vec.get(j);
				String name = re.getName();
				if (connid.equals(name)) {
					// Anchors are 5 pixels inside the oval's right edge and the rectangle's left
					// edge, at half the 100-pixel height.
					pointOval = new Point(re.getLocation().x + 100 - 5,
							re.getLocation().y + 50);
				} else if (obj_gran.equals(name)) {
					pointRect = new Point(re.getLocation().x + 5,
							re.getLocation().y + 50);
				}
			}
			if (pointRect != null && pointOval != null) {
				for (int k = 0; k <= forDrawLine.size(); k++) {
					// Reaching k == size means the wait row has no entry in forDrawLine, so a
					// plain wait arrow is drawn. Otherwise the combined hold/wait drawing is used
					// instead.
					if (k == forDrawLine.size()) {
						g2D.setColor(redLine);
						g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
								RenderingHints.VALUE_ANTIALIAS_ON);
						Line2D line = new Line2D.Float(pointRect, pointOval);
						g2D.draw(line);
						g2D.fillOval(pointOval.x - 3, pointOval.y - 3, 6, 6);
						// calcAngel from oval to rectangle turns the arrowhead into the rectangle,
						// pointing at the lock being waited for.
						double angle = this.calcAngel(pointOval, pointRect);
						this.drawArrowhead(g2D, pointRect, angle);
						g2D.setRenderingHint(
								RenderingHints.KEY_ALPHA_INTERPOLATION,
								RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
						g2D.setRenderingHint(
								RenderingHints.KEY_COLOR_RENDERING,
								RenderingHints.VALUE_COLOR_RENDER_QUALITY);
						g2D.setRenderingHint(RenderingHints.KEY_RENDERING,
								RenderingHints.VALUE_RENDER_QUALITY);
						g2D.setRenderingHint(
								RenderingHints.KEY_INTERPOLATION,
								RenderingHints.VALUE_INTERPOLATION_BILINEAR);
						g2D.setColor(blackLine);
						// The label frame is moved to the oval anchor and turned by angle - PI/2
						// so its x axis runs toward the rectangle; on a level line angle is PI/2,
						// so no turn is needed and the text starts 20 pixels right of the oval.
						// The inverse steps restore the frame.
						g2D.translate(pointOval.x, pointOval.y);
						g2D.rotate(angle - Math.PI / 2d);// 旋转画布
						g2D.setFont(linefont);
						g2D.drawString(lkmode + "(Waiting)", 20, -2);
						g2D.rotate(-(angle - Math.PI / 2d));// 再转回来
						g2D.translate(-pointOval.x, -pointOval.y);// 还原到原位
						break;
					}
					// The first forDrawLine entry for this wait row switches to the two-path
					// drawing, with the hold mode taken from the paired hold row.
					if ((forDrawLine.get(k).get(0)).equals(connid)
							&& (Integer) forDrawLine.get(k).get(1) == i) {
						// 画特殊红绿点
						drawSpecialLine(g2D, pointRect, pointOval,
								(String) holdSet.get((Integer) forDrawLine.get(k).get(2)).get(3),
								(Integer) (forDrawLine.get(k).get(1)));
						break;
					}
				}

			}

		}

		for (int i = 0; i < holdSet.size(); i++) {
			String connid = (String) this.holdSet.get(i).get(2);// 找椭圆
			String obj_gran = (String) this.holdSet.get(i).get(0)
					+ this.holdSet.get(i).get(1);
			String lkmode = (String) this.holdSet.get(i).get(3);
			Point pointOval = null;
			Point pointRect = null;
			// Hold lines are skipped for any hold row listed in forDrawLine, because the
			// combined line has already shown that hold.
			for (int k = 0; k <= forDrawLine.size(); k++) {
				if (k == forDrawLine.size()) {
					for (int j = 0; j < vec.size(); j++) {
						Resizable re = (Resizable) vec.get(j);
						String name = re.getName();
						if (connid.equals(name)) {
							pointOval = new Point(re.getLocation().x + 100 - 5,
									re.getLocation().y + 50);
						} else if (obj_gran.equals(name)) {
							pointRect = new Point(re.getLocation().x + 5,
									re.getLocation().y + 50);
						}
					}
					if (pointRect != null && pointOval != null) {
						g2D.setColor(greenLine);
						g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
								RenderingHints.VALUE_ANTIALIAS_ON);
						Line2D line = new Line2D.Float(pointRect, pointOval);
						g2D.draw(line);
						// Hold lines run the other way: the dot sits at the rectangle and the
						// arrowhead points into the holding connection's oval.
						g2D.fillOval(pointRect.x - 3, pointRect.y - 3, 6, 6);
						double angle = this.calcAngel(pointRect, pointOval);
						this.drawArrowhead(g2D, pointOval, angle);
						g2D.setColor(blackLine);
						g2D.translate(pointOval.x, pointOval.y);
						// On a level line angle is 3PI/2, so angle + PI/2 is a full turn and the
						// text starts 30 pixels right of the oval.
						g2D.rotate(angle + Math.PI / 2d);// 旋转画布
						g2D.setFont(linefont);
						g2D.drawString(lkmode + "(Hold)", 30, -2);
						g2D.rotate(-(angle + Math.PI / 2d));// 再转回来
						g2D.translate(-pointOval.x, -pointOval.y);// 还原到原位
					}
					break;
				}
				if ((forDrawLine.get(k).get(0)).equals(connid)
						&& (Integer) forDrawLine.get(k).get(2) == i) {
					break;
				}
			}

		}
	}

	/**
	 * 
	 * 功能：绘制有红绿点的特殊线 描述
	 * 
	 * @param g2D
	 * @param rectP3
	 * @param ovalP4
	 */
	private void drawSpecialLine(Graphics2D g2D, Point rectP3, Point ovalP4,
			String lkmode, int k) {

		g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g2D.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION,
				RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
		g2D.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING,
				RenderingHints.VALUE_COLOR_RENDER_QUALITY);
		g2D.setRenderingHint(RenderingHints.KEY_RENDERING,
				RenderingHints.VALUE_RENDER_QUALITY);
		g2D.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
				RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		// Two bent paths through points above and below the midpoint keep the hold and wait links
		// apart: oval (125, 110) and rectangle (365, 110) give p = (235, 95) and p2 = (245, 125),
		// the midpoint truncated by integer division.
		Point2D p = new Point2D.Float((ovalP4.x + rectP3.x) / 2 - 10,
				(ovalP4.y + rectP3.y) / 2 - 15);
		Point2D p2 = new Point2D.Float((ovalP4.x + rectP3.x) / 2,
				(ovalP4.y + rectP3.y) / 2 + 15);

		Line2D line = new Line2D.Float(ovalP4, p);
		Line2D line2 = new Line2D.Float(rectP3, p);

		Line2D line3 = new Line2D.Float(ovalP4, p2);
		Line2D line4 = new Line2D.Float(rectP3, p2);

		// The upper, hold path ends in an arrowhead into the oval and the lower, wait path in one
		// into the rectangle; each angle is taken from the bend point so the head follows the last
		// segment.
		double angle = this.calcAngel(p, ovalP4);
		double angle2 = this.calcAngel(p2, rectP3);

		g2D.setColor(greenLine);
		g2D.draw(line);
		g2D.draw(line2);
		this.drawArrowhead(g2D, ovalP4, angle);
		g2D.setColor(redLine);
		g2D.draw(line3);
		g2D.draw(line4);
		this.drawArrowhead(g2D, rectP3, angle2);
		g2D.setColor(blackLine);
		g2D.setFont(linefont);
		// The labels start at the bend points; the waiting mode comes from waitSet row k, the wait
		// index passed in.
		g2D.drawString(lkmode + "(Hold)", (int) p.getX(), (int) p.getY());
		g2D.drawString((String) waitSet.get(k).get(3) + "(Waiting)",
				(int) p2.getX(), (int) p2.getY());
	}

	/**
	 * 
	 * 功能：画三角形 描述
	 * 
	 * @param g2D
	 * @param p
	 * @param angle
	 */
	public void drawArrowhead(Graphics2D g2D, Point p, double angle) {
		// The triangle is built pointing up, apex at p, with a 6-pixel base 16 pixels lower;
		// rotating about p by angle turns it, so 0 points up and PI/2 points right.
		int bottomWidth = 6;
		int height = 16;
		g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		int[] x = new int[] { p.x, p.x - bottomWidth / 2,
				p.x + bottomWidth / 2 };
		int[] y = new int[] { p.y, p.y + height, p.y + height };
		int nPoints = 3;
		g2D.rotate(angle, p.x, p.y);// 该句与下面一句的功能是填充一个三角形
		g2D.fillPolygon(x, y, nPoints);
		// The opposite rotation restores the transform, since callers keep drawing with the same
		// Graphics2D.
		g2D.rotate(-angle, p.x, p.y);
	}

	/**
	 * Returns the rotation that points drawArrowhead from the first point toward the second: (125,
	 * 110) to (365, 110) divides -240 by 0, giving -Infinity; atan gives -PI/2, and with equal y
	 * values PI is added, giving PI/2, pointing right.
	 */
	public double calcAngel(Point2D point2d, Point2D point2d2) {
		double x = (point2d.getX() - point2d2.getX())
				/ (point2d2.getY() - point2d.getY());
		double angle = Math.atan(x);
		// atan only spans -PI/2 to PI/2, so adding PI covers targets level with or below the start
		// point.
		if (point2d.getY() <= point2d2.getY()) {
			angle += Math.PI;
		}
		return angle;
	}

	/**
	 * drawPanel names this method by string in a ReflectionAction, so its name and signature must
	 * stay in step with that string; the static flag set here is read when later diagrams of the
	 * same kind are built.
	 */
	public void selectBackground1(ActionEvent e) {
		if (obj instanceof LockInfo) {
			LockInfo obj1 = (LockInfo) obj;
			LockInfo.selectBlank=true;
		} else {
			SessionInfo obj1 = (SessionInfo) obj;
			SessionInfo.selectBlank=true;
		}

		newBackground(BACKGROUND_COLOR_GRAY, BACKGROUND_FORM_BLANK);
	}

	public void selectBackground2(ActionEvent e) {
		if (obj instanceof LockInfo) {
			LockInfo obj1 = (LockInfo) obj;
			LockInfo.selectBlank=false;
		} else {
			SessionInfo obj1 = (SessionInfo) obj;
			SessionInfo.selectBlank=false;
		}
		newBackground(BACKGROUND_COLOR_GRAY, BACKGROUND_FORM_GRID);
	}

	/**
	 * Stores the style and requests a repaint; the background panel shows it on its next paint.
	 */
	public void newBackground(int color, int form) {
		backgroundPanel.setColorAndForm(color, form);
		repaint();
	}

	/*
	 * 用于画背景
	 */
	class BackgroundPanel extends JPanel {
		private int form = BACKGROUND_FORM_BLANK;
		private int color = BACKGROUND_COLOR_GRAY;

		public void setColorAndForm(int color, int form) {
			this.color = color;
			this.form = form;
		}

		/**
		 * The colour is set after super.paint has already filled, so a change shows from the
		 * following paint on; the GRAY case also makes the panel non-opaque, after which
		 * super.paint no longer fills it.
		 */
		public void paint(Graphics g) {
			super.paint(g);
			Color bkcolor = Color.GRAY;
			switch (color) {
			case BACKGROUND_COLOR_WHITE:
				bkcolor = Color.WHITE;
				break;
			case BACKGROUND_COLOR_LIGHTGRAY:
				bkcolor = new Color(245, 245, 245);
				break;
			case BACKGROUND_COLOR_GRAY:
				bkcolor = new Color(220, 220, 220);
				this.setOpaque(false);
				break;
			case BACKGROUND_COLOR_DARKGRAY:
				bkcolor = new Color(185, 185, 185);
				break;
			}
			this.setBackground(bkcolor);
			// Dots and grid lines share a 15-pixel spacing starting 15 pixels from the top-left
			// corner.
			switch (form) {
			case BACKGROUND_FORM_BLANK:
				break;
			case BACKGROUND_FORM_PIONT:
				for (int x = 15; x < this.getWidth(); x += 15) {
					for (int y = 15; y < this.getHeight(); y += 15) {
						g.fillOval(x, y, 2, 2);
					}
				}
				break;

			case BACKGROUND_FORM_GRID:
				g.setColor(new Color(175, 175, 175));
				for (int x = 15; x < this.getWidth(); x += 15) {
					g.drawLine(x, 0, x, this.getHeight());
				}
				for (int y = 15; y < this.getHeight(); y += 15) {
					g.drawLine(0, y, this.getWidth(), y);
				}
				break;
			}
		}
	}

}
