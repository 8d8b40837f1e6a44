/*
 * Provides a Swing panel with an SQL editor above a tabbed result area, and runs the editor's text
 * against a database connection. The constructor loads the history combo box, builds the editor,
 * toolbar and split pane, and then attaches listeners. ExecuteCommand sends the selection or the
 * whole text through AsJsql, which writes text output to tab 0. It then adds the valid statements
 * to the history and opens a plan tab or a result-table tab for each one (ExecuteSql). Shared
 * state sits in static fields: frame (the last instance built), asJSql (the last run), helpres and
 * db_lcode. Whenever the editor pane is replaced, initSqlTextArea must run again to reattach its
 * listeners.
 */
package queryAnalyzer;

import dalravia.DatabaseConnection;
import dalravia.Preferences.PreferencesXml;
import dalravia.Preferences.SqlHistoryManager;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaTable;
import zenvedex.comp.DbaToggleButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.resource.HelpResourceBundle;
import zenvedex.text.TextArea;
import zenvedex.util.PlatformUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.help.CSH;
import javax.help.DefaultHelpBroker;
import javax.help.HelpSet;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableColumn;
import javax.swing.text.JTextComponent;

import dalravia.tableCell.BlobEditor;
import tableCell.BlobEditorButton;
import dalravia.tableCell.BlobEditorButtonInterface;
import tableCell.BlobEditorNoJAIButton;

/**
 * Tab 0 always holds the non-query text output; clearResultPane and the per-run tabs only touch
 * indexes from 1 upward.
 */
@SuppressWarnings({"deprecation", "serial" })
public class QueryFrame extends JPanel {
	// Jsql自動補完可用旗標
	private boolean isSQLAutoCompletion = false;
	private static final long serialVersionUID = -6893123559927482741L;
	// Each constructor overwrites this field with itself. ExecuteCommand, ExecuteSql and
	// mySetCursor reach the panel through it, so they act on whichever instance was constructed
	// last.
	public static QueryFrame frame = null;
	private JSplitPane containPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
	private JPanel upPane = null;
	private JPanel downPane = null;
	private JPanel toolbarPanel = null;
	private TabbedPanePopupMenu popupMenu = null;
	
	/** PreferencesXml */
	public PreferencesXml px = null;
	// Field initializers such as the showPlan and asOneSqlCheckbox labels read this bundle once at
	// construction; localeChanged replaces it but only retitles tab 0 and the message label.
	public DBAResourceBundle res=DBAResourceBundle.getDBAResourceBundle("resource.jsqltool", LocaleManager.getLocale());
	// Overwritten in the constructor by isWindows(), which tests the file separator.
	public boolean isWindows = true;
	// 查詢結果分頁
	public JTabbedPane tabbedPane = null;
	// select sql
	public SQLTextPane sqlTextArea = null;
	// Viewport holder for the current editor; autoCompletion_action and switchSqlEditor swap the
	// editor in it with setViewportView.
	JScrollPane sqlScrollPane = null;
	// show execution plan toggle.
	DbaToggleButton showPlan = new DbaToggleButton(res.getString("Show_plan"), 
			DBAImageResource.getResource(getClass(), "/images/dumpplan.png"), false);
	// Its selected state decides in the constructor and in autoCompletion_action whether the
	// editor is an SQLAutoCompletionTextPane or a plain SQLTextPane.
	public DbaToggleButton useAutoCompletion = new DbaToggleButton(res.getString("Auto completion"), DBAImageResource
			.getResource(getClass(), "/images/autocomp.png"), false);
	// History
	public SteppedComboBox historyComboBox;
	// 是否將選取的 SQL 當作單一指令執行
	public JCheckBox asOneSqlCheckbox = new JCheckBox(res.getString("Execute_as_one_SQL"));
	// help set
	public static HelpResourceBundle helpres = null;
	// The four status labels are written by setMessageField, setDBField, setQueryTimeField and
	// setRowField, and ExecuteCommand clears some of them when there is no open connection.
	private JLabel messageLabel = new JLabel();
	private JLabel dbLabel = new JLabel();
	private JLabel queryTimeLabel = new JLabel();
	private JLabel rowPositionLabel = new JLabel();
	// non-query result area.
	private JTextArea nonQueryTextArea = new TextArea();
	// filename of main help set in jar file
	private String helpsetName = "JSQL.hs";
	public QueryToolBar queryToolbar = new QueryToolBar();
	// Holds the most recent run; setSelectedComponent reads its error flag, so it must only be
	// called after ExecuteCommand has assigned it.
	static AsJsql asJSql = null;
	// mySetCursor switches between these two cursors.
	private Cursor wait_cursor = new Cursor(Cursor.WAIT_CURSOR);
	private Cursor defCursor = new Cursor(Cursor.DEFAULT_CURSOR);
	// Both are nulled at the start of initHelpSet and stay null if loading fails; the help methods
	// return early when mainHB is null.
	public HelpSet mainHS = null;
	public DefaultHelpBroker mainHB = null;
	public Point centerLocation = null;
	public DatabaseConnection conn = null;
	// Read here only by localeChanged to choose between the connected and not-connected message.
	public boolean isConnect = false;
	public boolean isLocalHost = true;
	public boolean isDBA = true;
	public boolean isResource = true;
	public String file_separator = System.getProperty("file.separator");
	// Static and shared by every instance; getDBLCode overwrites it from the database and keeps
	// the last value when no row is found.
	public static String db_lcode = "ASCII";

	/* non argu constructor */
	public QueryFrame() {
		// Delegates with a null connection, so auto-completion starts off and the history starts
		// empty.
		this(null, PreferencesXml.getPreferencesXml());
	}

	public QueryFrame(DatabaseConnection conn) {
		this(conn, PreferencesXml.getPreferencesXml());
	}

	/*
	 * constructor
	 */
	public QueryFrame(DatabaseConnection conn, PreferencesXml px) {
		// conn 可能為 null
		this.conn = conn;
		// px must not be null: initHistoryComboBox reads the history size from it and the layout
		// code below reads the divider location.
		this.px = px;
		// Auto-completion is only offered when both a connection and preferences exist, because
		// the completion pane is built from the connection.
		isSQLAutoCompletion = (px != null && conn != null)?px.getAutoCompletion():false;
		// Set before any helper runs, because several methods use the static frame instead of
		// this.
		frame = this;
		// Must come before the toolbar code that themes, sizes and adds historyComboBox.
		initHistoryComboBox(this.conn);
		// 儲存目前顯示結果的內容(表格 or sql 指令結果)
		upPane = new JPanel(new BorderLayout());
		downPane = new JPanel(new BorderLayout());
		// Paints the theme's tab background over the whole area first, so the space beside the
		// tabs follows the look and feel.
		tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM) {
			private static final long serialVersionUID = 1L;
			@Override
			protected void paintComponent(Graphics g) {
				// fill the background with the theme color before painting the tabs.
				Color background = UIManager.getColor("TabbedPane.background");
				// Falls back to the component's own background when the look and feel has no
				// TabbedPane.background entry.
				if (background == null) background = getBackground();
				if (background != null) {
					g.setColor(background);
					g.fillRect(0, 0, getWidth(), getHeight());
				}
				// Drawn after the fill so the tabs appear on top of it.
				super.paintComponent(g);
			}
		};
		tabbedPane.setOpaque(true);
		useAutoCompletion.setSelected(isSQLAutoCompletion);
		// The toggle was just set from isSQLAutoCompletion, so this picks the editor type from the
		// stored preference.
		if(useAutoCompletion.isSelected())
			sqlTextArea = new SQLAutoCompletionTextPane(this.conn);
		else
			sqlTextArea = new SQLTextPane();
		sqlScrollPane = new JScrollPane(sqlTextArea);
		nonQueryTextArea.setEditable(false);
		// This read-only text pane becomes tab 0 once it is added to tabbedPane below.
		AsSQLResultPane nonQueryScrollPane = new AsSQLResultPane(nonQueryTextArea);
		sqlScrollPane.setPreferredSize(new Dimension(200, 100));
		// scrolling tab layout.
		tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		// Help loading failures are caught inside, so the panel is still built without help.
		initHelpSet(true);
		// 工具欄
		queryToolbar.setOrientation(SwingConstants.HORIZONTAL);
		// Repeats the theming done in initHistoryComboBox; it is harmless because it only sets
		// colours.
		applyHistoryComboBoxTheme();
		historyComboBox.setPreferredSize(new Dimension(440,23));
		// 是否將選取的 SQL 當作單一指令執行
		asOneSqlCheckbox.setToolTipText(res.getString("Execute_as_one_SQL_tooltip"));
		// 從上而下設定初始界面外觀
		toolbarPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));// 靠左排列，無間距
		// Action Listener
		showPlan.addActionListener(new ReflectionAction(this, "executionPlan_checkBox_action"));
		// The handler is passed as a method name string, so renaming autoCompletion_action would
		// not be caught by the compiler.
		useAutoCompletion.addActionListener(new ReflectionAction(this, "autoCompletion_action"));
		// 將 showPlan 按鈕加入工具欄中
		queryToolbar.add(showPlan);//执行计划
		toolbarPanel.add(queryToolbar);		
		toolbarPanel.add(new JLabel("        "));
		toolbarPanel.add(historyComboBox);
		// 是否將選取的 SQL 當作單一指令執行
		toolbarPanel.add(asOneSqlCheckbox);
		toolbarPanel.add(new JLabel("        "));
		showPlan.setSelected(false);
		// Added first, so the SQL result text pane is tab 0.
		tabbedPane.add(res.getString("SQL_Result"), nonQueryScrollPane);
		// change icon for tabbedPane.
		ImageIcon icon = DBAImageResource.getResource(getClass(), "/jdbaimages/session.gif");
		// getTabCount() - 1 is the index of the tab just added; the same idiom appears wherever a
		// tab is added.
		tabbedPane.setIconAt(tabbedPane.getTabCount() - 1, icon);
		// layout up pane
		upPane.add(toolbarPanel, BorderLayout.NORTH);
		upPane.add(sqlScrollPane, BorderLayout.CENTER);
		// layout down pane
		downPane.add(tabbedPane, BorderLayout.CENTER);
		// 切割面板：TOP = select sql,Bottom = result
		containPane.add(upPane, "top");
		containPane.add(downPane, "bottom");
		// A stored divider location of 0 is treated as unset and leaves the split pane's default
		// position.
		if (px.getDividerLocation() != 0)
			containPane.setDividerLocation(px.getDividerLocation());
		containPane.setDividerSize(5);
		this.setLayout(new BorderLayout());
		this.add(containPane, BorderLayout.CENTER);
		isWindows = isWindows();
		// Runs after every themed component exists, so none of its null checks skip a component at
		// this point.
		applyThemeColors();
		// Action listner
		// 選取歷史 SQL action
		historyComboBox.addActionListener(new ReflectionAction(this, "historyComboBox_actionPerformed"));
		// 分頁標籤圖示點選事件
		tabbedPane.addMouseListener(new MouseAdapter() {
			// Focuses the selected tab's content on every click before deciding whether to show or
			// close the tab popup.
			public void mouseClicked(MouseEvent me) {
				tabbedPane.getSelectedComponent().requestFocus();
				Component focusComp = tabbedPane.getSelectedComponent();
				 // 功能: 右鍵選單刪除分頁
				if (me.getModifiers() == InputEvent.BUTTON3_MASK) {
					// Runs only when the modifiers equal BUTTON3_MASK exactly, so a right click
					// with a key held down opens nothing.
					Point p = me.getPoint();
					int count = tabbedPane.getTabCount();
					// A fresh popup is built on each right click from the click point, the tab
					// count and the focused tab content.
					popupMenu = new TabbedPanePopupMenu(p, count, focusComp);
				}
				// 功能: 關閉右鍵選單
				if (me.getModifiers() == InputEvent.BUTTON1_MASK && popupMenu != null) {
					// A left click hides the current popup and drops the reference, so the next
					// right click starts clean.
					popupMenu.setVisible(false);
					popupMenu = null;
				}
			}
		});
		// Each tab switch goes through tabbed_actionPerformed, which refreshes a query tab when
		// one is selected.
		tabbedPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				tabbed_actionPerformed(e);
			}
		});
		nonQueryTextArea.setFont(new Font("MonoSpaced", Font.PLAIN, 12));
		// set init status for undo/redo button
		queryToolbar.undoButton.setEnabled(sqlTextArea.canUndo());
		// Starts the undo and redo buttons matching the new, empty editor; after this the document
		// listener keeps them in step.
		queryToolbar.redoButton.setEnabled(sqlTextArea.canRedo());
		// Called last because it attaches listeners to whichever editor the code above chose.
		initSqlTextArea();
	}
	
	// The first SteppedComboBox is replaced a few lines later by one built on the history model.
	// History is keyed by database name and user; without a connection, only the sentinel entry is
	// listed. The preference limit is stored in the model but not applied to this initial load.
	private void initHistoryComboBox(DatabaseConnection conn) {
		historyComboBox = new SteppedComboBox();
		List<String> sqlList = new ArrayList<String>();
		if (conn != null) {
			sqlList = SqlHistoryManager.getSqlList(conn.dbname, conn.username);
		}
		LimitedComboBoxModel model = new LimitedComboBoxModel(
				px.getNumHistoryCmd(), sqlList);
		// The "Browse..." sentinel always sits last; historyComboBox_actionPerformed recognises it
		// by its text.
		model.addElement("Browse...");
		historyComboBox = new SteppedComboBox(model);
		applyHistoryComboBoxTheme();
	}

	// The null guard is needed because JPanel's constructor calls updateUI before this class's
	// fields are assigned.
	private void applyHistoryComboBoxTheme() {
		if (historyComboBox == null) return;
		Color bg = UIManager.getColor("ComboBox.background");
		Color fg = UIManager.getColor("ComboBox.foreground");
		if (bg != null) historyComboBox.setBackground(bg);
		if (fg != null) historyComboBox.setForeground(fg);
	}

	@Override
	public void updateUI() {
		super.updateUI();
		applyHistoryComboBoxTheme();
		applyThemeColors();
	}

	// Each colour is applied only when the look and feel defines it, and each component only if it
	// has been created yet.
	private void applyThemeColors() {
		Color panelBackground = UIManager.getColor("Panel.background");
		Color viewportBackground = UIManager.getColor("Viewport.background");
		Color tabbedPaneBackground = UIManager.getColor("TabbedPane.background");

		if (panelBackground != null) {
			setBackground(panelBackground);
			if (containPane != null) containPane.setBackground(panelBackground);
			if (upPane != null) upPane.setBackground(panelBackground);
			if (downPane != null) downPane.setBackground(panelBackground);
			if (toolbarPanel != null) toolbarPanel.setBackground(panelBackground);
			if (queryToolbar != null) queryToolbar.setBackground(panelBackground);
		}

		if (sqlScrollPane != null) {
			// The editor's scroll pane uses Viewport.background and falls back to the panel
			// colour.
			Color scrollBackground = viewportBackground != null ? viewportBackground : panelBackground;
			if (scrollBackground != null) {
				sqlScrollPane.setBackground(scrollBackground);
				javax.swing.JViewport viewport = sqlScrollPane.getViewport();
				if (viewport != null) {
					viewport.setBackground(scrollBackground);
				}
			}
		}

		// The tab area prefers TabbedPane.background, then the panel colour, and is left as it is
		// when neither is defined.
		if (tabbedPane != null) {
			if (tabbedPaneBackground != null) {
				tabbedPane.setBackground(tabbedPaneBackground);
			} else if (panelBackground != null) {
				tabbedPane.setBackground(panelBackground);
			}
		}
	}

	// conn must not be null here. The rebuild matches the "Browse..." branch: the stored list is
	// added in order and the sentinel is put last.
	private void refreshHistoryComboBox(DatabaseConnection conn) {
		@SuppressWarnings("unchecked")
		LimitedComboBoxModel model = (LimitedComboBoxModel) historyComboBox.getModel();
		model.removeAllElements();
		List<String> newList = SqlHistoryManager.getSqlList(conn.dbname, conn.username);
		for (String s : newList)
			model.addElement(s);
		model.addElement("Browse...");
	}

	// Listeners belong to the pane instance and its document, so this must run again every time
	// sqlTextArea is replaced.
	private void initSqlTextArea() {
		sqlTextArea.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				// KEY_TYPED events carry VK_UNDEFINED as their key code, so the F12 and F4
				// branches fire only from keyReleased; this call only refreshes the button states.
				if(PlatformUtil.isKeyTypedEnabled()){
					sqlTextPane_keyRelease(e);
				}
			}
			public void keyReleased(KeyEvent e) {
				sqlTextPane_keyRelease(e);
			}
		});
		//add listener for undo/redo button
		sqlTextArea.getDocument().addDocumentListener(new DocumentListener(){
			// Called on every document change so the undo and redo buttons always reflect the
			// editor's edit history.
			private void updateUndoRedoButtonStatue(){
				queryToolbar.undoButton.setEnabled(sqlTextArea.canUndo());
				queryToolbar.redoButton.setEnabled(sqlTextArea.canRedo());
			}
			
			public void changedUpdate(DocumentEvent arg0) {
				updateUndoRedoButtonStatue();
			}
			public void insertUpdate(DocumentEvent arg0) {
				updateUndoRedoButtonStatue();
			}
			public void removeUpdate(DocumentEvent arg0) {
				updateUndoRedoButtonStatue();
			}
		});
		sqlTextArea.setFont(new Font("SansSerif", Font.PLAIN, 14));
		// The context menu has one Execute item, which runs only when text is selected.
		final JPopupMenu pop = new JPopupMenu();
		JMenuItem execute = new JMenuItem("Execute");
		execute.addActionListener(new ReflectionAction(this, "runCommandButton_actionPerformed"));
		// The F12 accelerator shown on the item matches the F12 handling in
		// sqlTextPane_keyRelease.
		execute.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0));
		pop.add(execute);
		// Both press and release are checked because platforms differ on which of the two events
		// reports the popup trigger.
		sqlTextArea.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent ev) {
				if (isPopupTrigger(ev)) {
					pop.show(ev.getComponent(), ev.getX(), ev.getY());
				}
			}
			public void mouseReleased(MouseEvent ev) {
				if (isPopupTrigger(ev)) {
					pop.show(ev.getComponent(), ev.getX(), ev.getY());
				}
			}
		});
	}

	// Shows the menu only when the popup gesture lands on selected text. For example, with a
	// selection from offset 5 to 10, a click that maps to offset 9 returns true and one that maps
	// to offset 10 returns false, because the end is exclusive.
	private boolean isPopupTrigger(MouseEvent ev) {
		if(!ev.isPopupTrigger()) {
			return false;
		}
		// 排除非選取狀態
		JTextComponent textComp = sqlTextArea;
		int textAreaMouseXLocation = ev.getX();
		int textAreaMouseYLocation = ev.getY();
		boolean isSelected = false;
		// 判斷 Text Component 中有沒有字串
		if(textComp.getText().isEmpty()){
			// With an empty editor there is nothing to run, so no menu is shown.
			return false;
		}
		// 判斷 Text Component 中是否有所選取的字串
		if(textComp.getSelectedText()==null){
			return false;
		};
		// 取得滑鼠所點的位置
		Point pt = new Point(textAreaMouseXLocation, textAreaMouseYLocation);// 取得滑鼠所在的 TextArea viewer 位置
		// viewToModel turns the mouse point into a document offset so it can be compared with the
		// selection bounds.
		int pos = textComp.viewToModel(pt);// 將 viewer 位置轉換至 TextArea 位置
		// 判斷滑鼠是否有在被選取的範圍之中
		int start = textComp.getSelectionStart();
		int end = textComp.getSelectionEnd();
		if (pos >= start && pos < end)
			isSelected = true;
		return isSelected;
	}

	// Runs nothing unless text is selected; ExecuteCommand then runs only that selection.
	public void runCommandButton_actionPerformed(ActionEvent e) {
		if(sqlTextArea.getSelectedText()==null) {
			return;
		}
		ExecuteCommand();
	}

	/** enable help key. */
	public void enableHelpKey(Component comp, String id) {
		if (mainHB == null) return;
		mainHB.enableHelpKey(comp, id, null);
	}

	/** 設定 help. */
	public void setHelpID(Component comp, String id) {
		// Needs both the broker and the help id bundle, because the id passed in is mapped through
		// helpres first.
		if (mainHB == null || helpres == null) return;
		String mapped = QueryFrame.helpres.getString(id);
		CSH.setHelpIDString(comp, mapped);
	}

	/**
	 * enable help key.
	 */
	public void enableDialogHelp(Component comp, JButton button, String id, HelpSet hs) {
		// Checking mainHB also covers helpres, because initHelpSet assigns helpres before it
		// creates the broker.
		if (mainHB == null) return;
		String helpid = QueryFrame.helpres.getString(id);
		if (comp != null)
			mainHB.enableHelpKey(comp, helpid, hs);
		if (button != null)
			mainHB.enableHelpOnButton(button, helpid, hs);
	}

	// Returns "JSQL.hs" whatever help language LocaleManager reports.
	private static String getHelpSetName() {
		String s = "JSQL.hs";
		switch (LocaleManager.getHelpFileLanguage()) {
			default:
				s = "JSQL.hs";
		}
		return s;
	}

	// Resets the help state and loads the bundle, the help set and its broker in that order. An
	// exception leaves later steps unset, and the Error handler is needed because
	// ExceptionInInitializerError is not an Exception.
	private void initHelpSet(boolean first) {
		try {
			mainHS = null;
			mainHB = null;
			helpres = new HelpResourceBundle("jsqlproperties.help");
			ClassLoader cl = QueryFrame.class.getClassLoader();
			helpsetName = getHelpSetName();
			URL url = HelpSet.findHelpSet(cl, helpsetName);
			mainHS = new HelpSet(cl, url);
			mainHB = (DefaultHelpBroker) mainHS.createHelpBroker();
			// Binds the help key on this panel to the "home" topic.
			mainHB.enableHelpKey(this, helpres.getString("home"), null);
		} catch (Exception ex) {
			System.out.println("Help Set " + helpsetName + res.getString("not_found"));
		} catch (ExceptionInInitializerError ex) {
			System.err.println(res.getString("initialization_error_"));
		}
	}

	public int getDividerLocation() {
		return containPane.getDividerLocation();
	}

	/**
	 * 查詢資料庫所傳回的内容編碼方式
	 * @throws SQLException 
	 */
	@SuppressWarnings("static-access")
	private String getDBLCode(Connection dbconn) throws SQLException {
		// Reads the DB_LCODE setting and uses it as an index into the table below. For example, a
		// stored value of " 1 " trims to 1 and selects "BIG5". The trimmed value must be an
		// integer from 0 to 10; with no row, the previous db_lcode is kept.
		Statement stmt2 = dbconn.createStatement();
		ResultSet rs2 = stmt2.executeQuery("select VALUE from SYSCONFIG where KEYWORD = 'DB_LCODE'");
		if (rs2.next()) {
			String tmp = rs2.getString(1);
			// A SQL NULL returns the current encoding unchanged.
			if (rs2.wasNull()) {
				return this.db_lcode;
			}
			tmp = tmp.trim();
			int value = Integer.valueOf(tmp).intValue();
			String[] languages = {"ASCII","BIG5", "Shift_JiS", "GB2312", "ISO-8859-1", "ISO-8859-2", "ISO-8859-5",
			"ISO-8859-7", "EUC_JP", "GB18030", "UTF-8"};
			// Written to the static field, so the encoding is shared by all instances.
			this.db_lcode = languages[value];
		}
		rs2.close();
		stmt2.close();
		return this.db_lcode;
	}

	// The current selection is executed if there is one, otherwise the whole text. The database
	// text encoding is refreshed first, when there is a connection, and stored in the static
	// db_lcode.
	public void ExecuteCommand() {
		// The wait cursor is reset to the default on each path below except the return for an
		// empty selection.
		mySetCursor(true);
		try {
			if (conn != null)
				getDBLCode(conn.getDbConnection());
		} catch (SQLException e2) {
			e2.printStackTrace();
		}
		// Trimming is used only to test for an empty editor; the statement actually run keeps its
		// original whitespace.
		String s = sqlTextArea.getText().trim();
		if (s.length() == 0) {
			GuiUt.showErrorDlg(getDialogParent(), res.getString("No_SQL_command_"), "");
			mySetCursor(false);
			return;
		}
		// Removes every result tab from the previous run and closes their result sets; tab 0
		// stays.
		clearResultPane();
		messageLabel.setText(res.getString("In_Process"));
		String sqlStatement = null;
		// getSelectedText returns null when nothing is selected, and then the whole editor text is
		// used.
		sqlStatement = sqlTextArea.getSelectedText();
		if (sqlStatement == null)
			sqlStatement = sqlTextArea.getText();
		if (sqlStatement.equalsIgnoreCase("")) {
			return;
		}
		try {
			nonQueryTextArea.setText("");
			// When checked, the text goes to AsJsql as a single String; otherwise it is handed
			// over as a reader over its UTF-8 bytes.
			if (asOneSqlCheckbox.isSelected()) {
				asJSql = new AsJsql(nonQueryTextArea.getFontMetrics(nonQueryTextArea.getFont()), sqlStatement, new AsOutputStream(
						nonQueryTextArea), "UTF8", conn);
			} else {
				// Encoding to UTF-8 bytes and reading them back with the same charset matches the
				// "UTF8" name passed to AsJsql.
				ByteArrayInputStream in = new ByteArrayInputStream(sqlStatement.getBytes("UTF8"));
				asJSql = new AsJsql(nonQueryTextArea.getFontMetrics(nonQueryTextArea.getFont()), new InputStreamReader(in, "UTF8"),
						new AsOutputStream(nonQueryTextArea), "UTF8", conn);
			}
			asJSql.displayTime(asJSql.totalTime);
			// The statements AsJsql accepted are pushed to the front of the history list.
			convertHistory(asJSql.validStatement.keySet());
			try {
				if (conn != null) {
					// A closed connection disables the editing controls and clears the editor, the
					// output, the history and the status labels.
					if (!conn.getDbConnection().isClosed()) {
						queryToolbar.runCommandButton.setEnabled(true);
						queryToolbar.loadCommandButton.setEnabled(true);
						queryToolbar.saveCommandButton.setEnabled(true);
						queryToolbar.clearCommandButton.setEnabled(true);
						frame.sqlTextArea.setEnabled(true);
					} else {
						queryToolbar.runCommandButton.setEnabled(false);
						queryToolbar.loadCommandButton.setEnabled(false);
						queryToolbar.saveCommandButton.setEnabled(false);
						queryToolbar.clearCommandButton.setEnabled(false);
						frame.sqlTextArea.setEnabled(false);
						rowPositionLabel.setText("");
						sqlTextArea.setText("");
						nonQueryTextArea.setText("");
						historyComboBox.removeAllItems();
						queryTimeLabel.setText("");
					}
					messageLabel.setText(res.getString("Process_done"));
				} else {
					// Without a connection the same controls are disabled and cleared, and the
					// message shows that there is no connection.
					messageLabel.setText(res.getString("No_connection"));
					queryToolbar.runCommandButton.setEnabled(false);
					queryToolbar.loadCommandButton.setEnabled(false);
					queryToolbar.saveCommandButton.setEnabled(false);
					queryToolbar.clearCommandButton.setEnabled(false);
					frame.sqlTextArea.setEnabled(false);
					sqlTextArea.setText("");
					nonQueryTextArea.setText("");
					historyComboBox.removeAllItems();
					rowPositionLabel.setText("");
					queryTimeLabel.setText("");
				}
				// Extra tabs are built only when the plan toggle or the table-model preference is
				// on, and only with a connection.
				if ((showPlan.isSelected() || frame.px.getDisplayTableModel()) && conn != null) {
					Map<String, AsJsql.Command> map = asJSql.validStatement;
					// i counts every statement, including skipped ones. For example, SELECT, OTHER
					// and UPDATE with the plan toggle on produce tabs plan1 and plan3.
					int i = 0;
					for (Map.Entry<String, AsJsql.Command> entry : map.entrySet()) {
						i++;
						AsJsql.Command cmd = entry.getValue();
						// With the plan toggle on, every statement that is not OTHER gets a plan
						// tab and SELECT gets no result table; with it off, only SELECT gets a
						// result table.
						if(cmd.type != AsJsql.SQLTYPE.OTHER && showPlan.isSelected()) {
							ExecuteSqlForExecutionPlan(cmd.sql,cmd.json, i);
						} else if(cmd.type == AsJsql.SQLTYPE.SELECT) {
							// An SQLException here jumps to the catch below, so the remaining
							// statements get no tabs.
							ExecuteSql(cmd.sql, cmd.tbname);
						}
					}
				}
			} catch (Exception e1) {
				mySetCursor(false);
				e1.printStackTrace();
			}
		} catch (IOException e) {
			// Reached when the statement cannot be encoded or read with the named charset.
			mySetCursor(false);
			e.printStackTrace();
			messageLabel.setText(res.getString("Process_fail"));
		}
		mySetCursor(false);
		// Picks the tab to show from the outcome of the run just made.
		setSelectedComponent();
	}
	
	// With no errors, the first query result tab is selected, and the selection stays unchanged if
	// there is none; after an error, tab 0 with the text output is shown.
	private void setSelectedComponent() {
		if (!asJSql.getErrorFound()) {
			AsQueryPane theOne = null;
			for (int i = 0; i < tabbedPane.getTabCount(); i++) {
				Component component = tabbedPane.getComponentAt(i);
				if (component instanceof AsQueryPane) {
					theOne = (AsQueryPane) component;
					break;
				}
			}
			if (theOne != null)
				tabbedPane.setSelectedComponent(theOne);
		} else {
			tabbedPane.setSelectedComponent(tabbedPane.getComponentAt(0));
		}
	}

	/**
	* Execute sql for show plan.
	*  @param sqlStatement sql statement
	*  @param json the plan data
	*  @param index the plan number
	*/
	private void ExecuteSqlForExecutionPlan(String sqlStatement,String json, int index) {
		// Plan tabs are titled with the localised "plan" text followed by the statement's position
		// in the run.
		tabbedPane.add(res.getString("plan") + index,new AsShowPlanPane(sqlStatement, json));
		ImageIcon icon = DBAImageResource.getResource(getClass(), "/jdbaimages/single_table.gif");
		tabbedPane.setIconAt(tabbedPane.getTabCount() - 1, icon);
	}

	/**
	 * 執行 SQL 查詢，並將結果以可捲動的分頁顯示
	 */
	private void ExecuteSql(String sqlStatement, String tableName) throws SQLException {
		int dataSum = 0, jump = 0;
		ResultSet rs = null;
		Statement stmt = null;
		try {
			/* 指定指標位置與是否可更新 */
			stmt = conn.getDbConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			if (stmt == null) {
				System.out.println("error, this is happened in jsql QueryFrame.java->ExecuteSal..");
				return;
			}
			rs = stmt.executeQuery(sqlStatement);
			if (rs == null) {
				System.out.println("error,rs is null,this is happend in jsql QueryFrame.java->ExecuteSql.");
				return;
			}
			// Walks the whole result once only to get the row count passed to AsQueryPane.
			while (rs.next()) {
				dataSum++;
			}
			rs.first();
			ResultSetMetaData meta = rs.getMetaData();
			ArrayList<String> nameRecord = new ArrayList<String>();
			ArrayList<String> dataTypeRecord = new ArrayList<String>();
			int numOfColumn = meta.getColumnCount();
			// JDBC column indexes start at 1, hence i + 1.
			for (int i = 0; i < numOfColumn; i++) {
				nameRecord.add(meta.getColumnName(i + 1));
				dataTypeRecord.add(meta.getColumnTypeName(i + 1));
			}
			AsTableModel tableModel = new AsTableModel(nameRecord, dataTypeRecord);
			DbaTable resultTable = new DbaTable(tableModel);
			resultTable.setAutoResizeMode(DbaTable.AUTO_RESIZE_OFF);
			String ToolTipText = sqlStatement;
			// Page size from the preferences.
			jump = frame.px.getNumRecord();
			// info carries the page size, the total row count and 0. The middle two enable flags
			// are true only when the rows reach the page size; for example, a page size of 100 and
			// 250 rows gives {false, false, true, true, true}.
			int info[] = new int[]{jump, dataSum, 0};
			boolean enable[] = new boolean[]{false, false, dataSum >= jump, dataSum >= jump, true};
			// The open statement and result set are handed to AsQueryPane; they are closed later
			// through closeResultSet in clearResultPane or clearATab, not here.
			AsQueryPane resultScrollPane = new AsQueryPane(stmt, rs, conn, info, enable, sqlStatement, tableModel,
					resultTable, nameRecord, dataTypeRecord);
			// Long names are cut to 31 characters plus "..."; for example, a 40-character name
			// becomes 34 characters.
			if (tableName.length() > 32) {
				tableName = tableName.substring(0, 31) + "...";
			}
			// An empty table name falls back to the localised "Result" title.
			if (tableName.equals("")) {
				tableName = res.getString("Result");
			}
			tabbedPane.add(tableName, resultScrollPane);
			// change icon
			ImageIcon icon = DBAImageResource.getResource(getClass(), "/jdbaimages/single_table.gif");
			tabbedPane.setIconAt(tabbedPane.getTabCount() - 1, icon);
			tabbedPane.setToolTipTextAt(tabbedPane.getTabCount() - 1, ToolTipText);
			// Each column whose type name isBlobType accepts gets a blob cell editor.
			for (int col = 0; col < numOfColumn; ++col) {
				String typeString = dataTypeRecord.get(col);
				if (isBlobType(typeString.toString()))
					setUpBlobEditor(resultTable, tableModel, col);
			}
			if (frame != null)
				frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		} catch (SQLException e) {
			// On failure the cursor is reset and the statement and result set are closed before
			// the exception is rethrown to ExecuteCommand.
			mySetCursor(false);
			DbaObject.close(rs);
			DbaObject.close(stmt);
			throw e;
		}
	}

	// Runs a script file through AsJsql, writing output to the text pane and, when resultFile is
	// given, to that file too. A null encode uses the platform default charset for both files.
	// This path adds no history entries and no result tabs.
	public void executeBatch(File batchFile, File resultFile, String encode) {
		mySetCursor(true);
		messageLabel.setText(res.getString("Running_batch_file"));
		try {
			FileInputStream in = new FileInputStream(batchFile);
			InputStreamReader reader = null;
			if (encode != null)
				reader = new InputStreamReader(in, encode);
			else
				reader = new InputStreamReader(in);
			OutputStreamWriter writer = null;
			if (resultFile != null) {
				if (encode != null)
					writer = new OutputStreamWriter(new FileOutputStream(resultFile), encode);
				else
					writer = new OutputStreamWriter(new FileOutputStream(resultFile));
			}
			nonQueryTextArea.setText("");
			// The writer is passed to AsOutputStream together with the text area, so one run feeds
			// both outputs.
			asJSql = new AsJsql(nonQueryTextArea.getFontMetrics(nonQueryTextArea.getFont()), reader, new AsOutputStream(
					nonQueryTextArea, writer), encode, conn);
			// Same button enabling as ExecuteCommand, but the editor and the history are not
			// cleared when the connection is closed.
			if (conn != null) {
				if (!conn.getDbConnection().isClosed()) {
					queryToolbar.runCommandButton.setEnabled(true);
					queryToolbar.loadCommandButton.setEnabled(true);
					queryToolbar.saveCommandButton.setEnabled(true);
					queryToolbar.clearCommandButton.setEnabled(true);
					frame.sqlTextArea.setEnabled(true);
				} else {
					queryToolbar.runCommandButton.setEnabled(false);
					queryToolbar.loadCommandButton.setEnabled(false);
					queryToolbar.saveCommandButton.setEnabled(false);
					queryToolbar.clearCommandButton.setEnabled(false);
					frame.sqlTextArea.setEnabled(false);
				}
			} else {
				queryToolbar.runCommandButton.setEnabled(false);
				queryToolbar.loadCommandButton.setEnabled(false);
				queryToolbar.saveCommandButton.setEnabled(false);
				queryToolbar.clearCommandButton.setEnabled(false);
				frame.sqlTextArea.setEnabled(false);
			}
		} catch (SQLException e1) {
			mySetCursor(false);
			e1.printStackTrace();
		} catch (IOException e2) {
			mySetCursor(false);
			e2.printStackTrace();
		}
		mySetCursor(false);
	}

	// Appends the chosen history entry to the editor on a new line; for example, "select 1" plus
	// "select 2" gives "select 1\nselect 2". The "Browse..." sentinel instead opens the history
	// dialog and appends what it returns.
	public void historyComboBox_actionPerformed(ActionEvent e) {
		Object selected = historyComboBox.getSelectedItem();
		if (selected == null) return;
		String text = selected.toString().trim();
		if ("Browse...".equals(text)) {
			String selectedSql = SqlHistoryDialog.showDialog(getDialogFrame());
			if (selectedSql != null && selectedSql.trim().length() > 0) {
				String existing = sqlTextArea.getText();
				if (existing == null) existing = "";
				if (existing.length() > 0 && !existing.endsWith("\n")) {
					existing += "\n";
				}
				sqlTextArea.setText(existing + selectedSql);
				sqlTextArea.requestFocus();
			}
			// The list is rebuilt even when the dialog is cancelled, because the dialog may have
			// changed the stored history; without a connection it stays empty, as
			// initHistoryComboBox builds it.
			List<String> newList = conn != null ? SqlHistoryManager.getSqlList(conn.dbname, conn.username)
					: new ArrayList<String>();
			// The model is rebuilt in place so the combo box keeps its listeners.
			@SuppressWarnings("unchecked")
			LimitedComboBoxModel m = (LimitedComboBoxModel) historyComboBox.getModel();
			m.removeAllElements();
			for (String s : newList)
				m.addElement(s);
			m.addElement("Browse...");
			// Selects the newest entry when there is history; otherwise the selection is cleared
			// so the sentinel is not shown as chosen.
			if (newList.size() > 0) {
				historyComboBox.setSelectedIndex(0);
			} else {
				historyComboBox.setSelectedItem(null);
			}
		} else {
			String existing = sqlTextArea.getText();
			if (existing == null) existing = "";
			if (existing.length() > 0 && !existing.endsWith("\n")) {
				existing += "\n";
			}
			sqlTextArea.setText(existing + text);
			sqlTextArea.requestFocus();
			// The tooltip shows the full statement, which may be wider than the combo box.
			if (text.length() > 0) {
				historyComboBox.setToolTipText(text);
			} else {
				historyComboBox.setToolTipText(null);
			}
		}
	}

	/**
	 * executionPlan_checkBox_action 描述：切換 ShowPlan 時回到第一個分頁並清除查詢結果分頁
	 */
	public void executionPlan_checkBox_action(ActionEvent e) {
		// Tab 0 is selected before clearing so the selection does not rest on a tab being removed.
		tabbedPane.setSelectedIndex(0);
		clearResultPane();
	}

	// Only the auto-completion pane has connection data to reload; a plain pane is left alone.
	public void resetAutoComplementContent() {
		if (sqlTextArea instanceof SQLAutoCompletionTextPane) {
			SQLAutoCompletionTextPane pane = (SQLAutoCompletionTextPane) sqlTextArea;
			pane.setupDatabaseConnection();
		}
	}

	// Replaces the editor with the type the toggle now shows. The text is carried over but the
	// caret and selection are not; switchSqlEditor keeps both.
	public void autoCompletion_action(ActionEvent e) {
		String text = sqlTextArea.getText();
		sqlScrollPane.remove(sqlTextArea);
		if (useAutoCompletion.isSelected()) {
			sqlTextArea = new SQLAutoCompletionTextPane(conn);
			isSQLAutoCompletion = true;
		} else {
			sqlTextArea = new SQLTextPane();
			isSQLAutoCompletion = false;
		}
		sqlTextArea.setText(text);
		sqlScrollPane.setViewportView(sqlTextArea);
		// Needed because the listeners stayed on the old pane.
		initSqlTextArea();
		sqlScrollPane.revalidate();
		sqlScrollPane.repaint();
	}

	// Decides by the file separator: a backslash means Windows.
	public boolean isWindows() {
		String fileseparator = System.getProperty("file.separator");
		if (fileseparator.equals("\\")) {
			return true;
		} else {
			return false;
		}
	}

	// Checks whether the JAI image panel class is on the classpath and picks the blob button
	// variant that matches. The editor is then installed on the given column.
	public void setUpBlobEditor(JTable table, AsTableModel tableModel, int index) {
		Class jaicls = null;
		try {
			jaicls = Class.forName("javax.media.jai.widget.ScrollingImagePanel");
		} catch (ClassNotFoundException cnfe) {
			// A missing class is only printed, and the non-JAI button is used instead.
			System.out.println(cnfe.getMessage());
		}
		BlobEditorButtonInterface field;
		if (jaicls == null)
			field = new BlobEditorNoJAIButton();
		else
			field = new BlobEditorButton();
		BlobEditor editor = new BlobEditor(field, table, tableModel);
		TableColumn column = table.getColumnModel().getColumn(index);
		column.setCellEditor(editor);
	}

	// Case-insensitive match against eight large-object type names; for example, "clob" and "Long
	// VarChar" return true and "VARCHAR" returns false.
	public boolean isBlobType(String type) {
		if (!type.equalsIgnoreCase("LONGVARBINARY") 
				&& !type.equalsIgnoreCase("LONGVARCHAR")
				&& !type.equalsIgnoreCase("FILE") 
				&& !type.equalsIgnoreCase("BLOB")
				&& !type.equalsIgnoreCase("CLOB") 
				&& !type.equalsIgnoreCase("NCLOB")
				&& !type.equalsIgnoreCase("LONG VARBINARY") 
				&& !type.equalsIgnoreCase("LONG VARCHAR")) {
			return false;
		}
		return true;
	}

	// History model.
	class LimitedComboBoxModel extends DefaultComboBoxModel {
		private static final long serialVersionUID = 1L;
		/**
		 * Replaced by the constructors; the default applies only if neither one sets it.
		 */
		int limit = Integer.MAX_VALUE;

		/**
		 * Overload resolution picks this constructor only when the argument's static type is
		 * ArrayList; initHistoryComboBox passes a List and uses the other one.
		 */
		LimitedComboBoxModel(int limit,ArrayList<String> history) {
			this.limit = limit;
			if (history != null && history.size() > 0) {
				add(history);
			}
		}

		LimitedComboBoxModel(int limit, List<String> history) {
			this.limit = limit;
			if (history != null && history.size() > 0) {
				add(history);
			}
		}

		void add(ArrayList<String> strs) {
			for (String s : strs) addElement(s);
		}

		void add(List<String> strs) {
			for (String s : strs) addElement(s);
		}

		/**
		 * New entries are inserted at the front one by one, so the last array element ends up
		 * first; the entries are then trimmed from the end down to the limit, keeping the last
		 * element, the "Browse..." sentinel. For example, with a limit of 5, 4 existing items
		 * (3 entries and the sentinel) and 3 new ones, the size reaches 7 and index 5 is removed.
		 * Only this overload enforces the limit; the constructors and the list overloads add
		 * without trimming.
		 */
		void add(String [] strs) {
			int size = getSize();
			for (int i = 0; i < strs.length; i++) {
				insertElementAt(strs[i], 0);
			}
			size = getSize();
			// Entries are not checked for duplicates, so a statement already in the history is
			// inserted again.
			if (size > limit ) {
				for (int i = size - 2; i >= limit; i--)
					removeElementAt(i);
			}
		}
	}

	// The set is turned into an array in its own iteration order, so the statement iterated last
	// ends up at the top of the history.
	private void convertHistory(Set<String> v) {
		@SuppressWarnings("unchecked")
		LimitedComboBoxModel cbm = (LimitedComboBoxModel) historyComboBox.getModel();
		String[] s = new String[v.size()];
		cbm.add(v.toArray(s));
	}

	// An empty editor only disables the clear button, so F12 or F4 with no text does nothing here.
	// F4 empties the editor, and any other key enables the clear button.
	public void sqlTextPane_keyRelease(KeyEvent e) {
		if (sqlTextArea.getText().equalsIgnoreCase("")) {
			queryToolbar.clearCommandButton.setEnabled(false);
		// F12 Execute
		} else if (e.getKeyCode() == KeyEvent.VK_F12) {
			ExecuteCommand();
		// F4 Clear
		} else if (e.getKeyCode() == KeyEvent.VK_F4 ) {
			sqlTextArea.setText("");
			queryToolbar.clearCommandButton.setEnabled(false);
		} else {
			queryToolbar.clearCommandButton.setEnabled(true);
		}
		queryToolbar.undoButton.setEnabled(sqlTextArea.canUndo());
		queryToolbar.redoButton.setEnabled(sqlTextArea.canRedo());
	}

	// When the new tab is a query result pane, it is refreshed through buttonAction(null).
	public void tabbed_actionPerformed(ChangeEvent e) {
		Component comp = tabbedPane.getSelectedComponent();
		if (comp instanceof AsQueryPane) {
			AsQueryPane c = (AsQueryPane)comp;
			c.buttonAction(null);
		}
	}

	public void setMessageField(String info) {
		messageLabel.setText(info);
		messageLabel.setToolTipText(info);
	}

	public void setDBField(String dbInfo) {
		dbLabel.setText(dbInfo);
		dbLabel.setToolTipText(dbInfo);
	}

	// A negative time clears the label; for example, 42 shows the localised "Total_" text followed
	// by "42ms".
	public void setQueryTimeField(long time) {
		if (time >= 0) {
			queryTimeLabel.setText(res.getString("Total_") + time + "ms");
			queryTimeLabel.setToolTipText(res.getString("Total_") + time + "ms");
		} else {
			queryTimeLabel.setText("");
			queryTimeLabel.setToolTipText("");
		}
	}

	// A start of 0 hides the position text. For example, row "3" with start 1 and end 100 shows
	// "Row# :3(1 - 100)"; the tooltip appears only when max is positive.
	public void setRowField(String row, int start, int end, int max) {
		if(max > 0) {
			rowPositionLabel.setToolTipText(res.getString("MAX_Row_")+max);
		} else {
			rowPositionLabel.setToolTipText("");
		}
		if (start!= 0) {
			rowPositionLabel.setText("Row# :" + row + "(" + start + " - " + end + ")");
		} else {
			rowPositionLabel.setText("");
		}
	}

	public void clearQueryPane() {
		sqlTextArea.setText("");
	}

	public void clearNonQueryPane() {
		nonQueryTextArea.setText("");
	}

	public void clearButtonStatus(boolean enable) {
		queryToolbar.clearCommandButton.setEnabled(enable);
	}

	// Sets the cursor on the static frame and on both text areas, so the whole panel shows the
	// same cursor.
	private void mySetCursor(boolean b) {
		if (b) {
			frame.setCursor(wait_cursor);
			sqlTextArea.setCursor(wait_cursor);
			nonQueryTextArea.setCursor(wait_cursor);
		} else {
			frame.setCursor(defCursor);
			sqlTextArea.setCursor(defCursor);
			nonQueryTextArea.setCursor(defCursor);
		}
	}
	
	// Iterates from the last tab down to index 1 so that removing a tab never shifts one not yet
	// visited; with 4 tabs, indexes 3, 2 and 1 are removed. Query panes close their result sets
	// before they are removed.
	public void clearResultPane() {
		Component comp = null;
		for (int i = tabbedPane.getTabCount(); i > 1; i--) {
			comp = tabbedPane.getComponentAt(i - 1);
			if (comp instanceof AsQueryPane) 
				((AsQueryPane) comp).closeResultSet();
			tabbedPane.remove(i - 1);
		}
	}
	
	// The selected tab must be an AsQueryPane, since it is cast without a check.
	public void clearATab() {
		((AsQueryPane) tabbedPane.getSelectedComponent()).closeResultSet();
		tabbedPane.remove(tabbedPane.getSelectedIndex());
	}
	
	public void killHistory() {
		// Removes the "Browse..." sentinel along with the history entries.
		historyComboBox.removeAllItems();
	}

	public void askFocus() {
		sqlTextArea.requestFocus();
	}
	
	public String getSqlText() {
		return sqlTextArea.getText();
	}
	
	public Point getDefaultCenterLocation() {
		return centerLocation;
	}

	public void setDefaultCenterLocation(Point p) {
		centerLocation = p;
	}
	
	// Copies sFile into dFile in 1024-byte chunks, then deletes and recreates sFile, leaving it
	// empty. Errors are shown in a dialog.
	public void copyFile(File sFile, File dFile) {
		FileInputStream in = null;
		FileOutputStream out = null;
		try {
			dFile.createNewFile();
			in = new FileInputStream(sFile.getAbsolutePath());
			out = new FileOutputStream(dFile.getAbsolutePath());
			byte [] buff = new byte[1024];
			int read = in.read(buff);
			// read returns -1 at end of file, which ends the loop.
			while (read >= 0) {
				out.write(buff, 0, read);
				read = in.read(buff);
			}
			in.close();
			out.close();
			sFile.delete();
			sFile.createNewFile();
		} catch (IOException ioe) {
			GuiUt.showErrorDlg(this, ioe.getMessage(), null);
			return;
		}
	}
	
	// Dialogs are owned by the current application frame when one exists, and otherwise by this
	// panel.
	public Component getDialogParent() {
		JsqlAppFrame frame = JsqlAppFrame.getCurrentFrame();
		return frame != null ? frame : (Component) this;
	}

	public Frame getDialogFrame()
	{
		return JsqlAppFrame.getCurrentFrame();
	}
	
	public void localeChanged(LocaleChangeEvent e) {
		// A null event reloads the bundle for the locale LocaleManager currently reports.
		if (e == null)
			res=DBAResourceBundle.getDBAResourceBundle("resource.jsqltool",LocaleManager.getLocale());
		else
			res=DBAResourceBundle.getDBAResourceBundle("resource.jsqltool",(e.getLocale()));
		queryToolbar.localeChanged(e);
		// Tab 0's title is refreshed because it was set from the old bundle in the constructor.
		tabbedPane.setTitleAt(0, res.getString("SQL_Result"));
		if (!isConnect) {
			setMessageField(res.getString("No_connection"));
		} else {
			setMessageField(res.getString("Database_connected"));
		}
		validate();
	}
	
	// helpres is set only by initHelpSet and stays null until that runs.
	public String getHelpIDString() {
		return QueryFrame.helpres.getString("jsql_introduction");
	}

	/** 切換 SQL 編輯器元件（一般 / 自動補齊），保留設定與內容。 */
	public void switchSqlEditor(boolean enableAuto) {
		// As in autoCompletion_action, initSqlTextArea attaches the key, document and popup
		// listeners to the new pane.
		final SQLTextPane oldPane = sqlTextArea;
		// Text, caret dot and mark, and the scroll position are captured before the pane is
		// replaced.
		final String text = oldPane.getText();
		final int dot = oldPane.getCaret().getDot();
		final int mark = oldPane.getCaret().getMark();
		final JViewport vp = sqlScrollPane.getViewport();
		final Point viewPos = vp != null ? vp.getViewPosition() : null;

		final SQLTextPane newPane = enableAuto ? new SQLAutoCompletionTextPane(conn) : new SQLTextPane();
		newPane.setFont(oldPane.getFont());
		newPane.setMargin(oldPane.getMargin());
		newPane.setEditable(oldPane.isEditable());
		newPane.setText(text);
		int len = newPane.getDocument().getLength();
		// Offsets are clamped to the new document's length; for example, a dot of 50 with a length
		// of 30 becomes 30.
		int safeDot = Math.max(0, Math.min(dot, len));
		int safeMark = Math.max(0, Math.min(mark, len));
		// Setting the caret at the mark and then moving it to the dot rebuilds the selection in
		// its original direction.
		if (safeDot == safeMark) {
			newPane.setCaretPosition(safeDot);
		} else {
			newPane.setCaretPosition(safeMark);
			newPane.moveCaretPosition(safeDot);
		}

		// The field is swapped first because initSqlTextArea attaches its listeners to
		// sqlTextArea.
		sqlTextArea = newPane;
		initSqlTextArea();
		sqlScrollPane.setViewportView(newPane);

		// Deferred until after the new view has been laid out, since setViewportView resets the
		// scroll position.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (viewPos != null) vp.setViewPosition(viewPos);
				newPane.requestFocusInWindow();
			}
		});
	}
}
