/*
 * Opens a window that lets the user pick a database listed in dmconfig.ini and browse that
 * database's log files in a tree, with each file parsed into a table shown in the right-hand
 * scroll pane. Picking a database resets the tree. Expanding a directory node reads a directory
 * key from the config and lists matching files as child nodes. Selecting a node sends control
 * through tree_valueChanged to one of the get*Log parsers, which build a DbaTableModel through
 * createTabelModel and swap it into the single shared viewport. Server logs in CSV or gzip form
 * are filtered by the date and keyword toolbar through getServerLog4, while getServerLog2 reads a
 * file in pages using readBytes, count and savePages.
 */
package ElreMex;

import dalravia.TreeNode.DummyTreeNode;
import dalravia.tableModel.DBARowInfo;
import dalravia.tableModel.DalraViaAbstractTableModel;
import dalravia.tableModel.DbaTableModel;
import dalravia.tableModel.FileSize;

import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
import zenvedex.resource.DBAImageResource;
import zenvedex.text.EditorPane;
import zenvedex.text.TextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Scanner;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.plaf.TreeUI;
import javax.swing.plaf.metal.MetalTreeUI;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Creates the Log Files Dialog
 *
 */
public class LogFileDlg extends JFrame implements ActionListener{

	/**
	 * Byte budget for one page in getServerLog2. Unfiltered, a page ends once readBytes passes
	 * count times this value; filtered, it ends once the matching bytes pass it. In both cases the
	 * break happens only at a line starting with a quote, so a record and its continuation lines
	 * stay on one page.
	 */
	private static final int FILE_SIZE_PER_PAGE = 1000000;
	/**
	 * Its first entry is an empty string, inserted in jbInit. Every handler that reads the
	 * selection returns early while that empty entry is selected.
	 */
	private SteppedComboBox Database_Name = new SteppedComboBox();
	/**
	 * These labels and the three text fields and checkbox below are shown and hidden together by
	 * showORhideToolbar. They are visible only for the server error log and for server logs in CSV
	 * or gzip form.
	 */
	private JLabel from = new JLabel(SmFrame.frame.res.getString("from"),DBAImageResource.getResource(getClass(), "/svrmgrimages/from.gif"),JLabel.CENTER);
	private JLabel to = new JLabel(SmFrame.frame.res.getString("to"),DBAImageResource.getResource(getClass(), "/svrmgrimages/to.gif"),JLabel.CENTER);
	private JLabel keyword = new JLabel(SmFrame.frame.res.getString("keyword"),DBAImageResource.getResource(getClass(), "/svrmgrimages/key.gif"),JLabel.CENTER);
	/**
	 * Both date fields hold text shaped like yyyy/MM/dd. They are read by position in judgeDate
	 * and parsed with dateOnlyFormat in getServerLog4, so another layout breaks both readers.
	 */
	private JTextField fromDate = new TextField();
	private JTextField toDate = new TextField();
	/**
	 * The keyword is trimmed and upper-cased before any matching.
	 */
	private JTextField search = new TextField();
	/**
	 * When checked, getServerErrorLog drops rows outside the date range or without the keyword,
	 * and getServerLog2 counts only matching lines. actionPerformed validates the dates before the
	 * checkbox takes effect.
	 */
	private JCheckBox filter = new JCheckBox(SmFrame.frame.res.getString("search"));
	private JLabel File_Path = new JLabel();
	/**
	 * Used only by getFileContent to show a file as plain text when it can't be parsed into a
	 * table.
	 */
	private JEditorPane File_Content = new EditorPane();
	/**
	 * Its viewport holds one view at a time. Each method that shows a result removes or replaces
	 * the previous view before adding its own.
	 */
	private JScrollPane scrollContext = null; 
	private String fileseparator = System.getProperty("file.separator");
	private String filename = "";
	/**
	 * The twelve fixed top-level nodes. tree_valueChanged and tree_treeWillExpand dispatch on a
	 * node's position under the root, so node0 to node11 must stay in this order. node4, node7,
	 * node8 and node11 are the directory nodes that get file children.
	 */
	private JTree tree = null;
	private DefaultTreeModel treeModel = null;
	private DefaultMutableTreeNode node0,node1,node2,node3,node4,node5,node6,node7,node8,node9,node10,node11;
	/**
	 * Byte offset in the current server log where the next page starts. Each consumed line adds
	 * its byte length plus one for the newline.
	 */
	private long readBytes = 0;
	/**
	 * Number of the page currently shown. getServerLog2 increments it once per call, so the first
	 * page read is page 1, and it is also the multiplier for the unfiltered page limit.
	 */
	private int count = 0;
	private JLabel fileSize;
	/**
	 * getServerLog2 appends one Vector per page read here, holding the path, the offset argument,
	 * the page number and readBytes. tree_valueChanged clears it.
	 */
	private ArrayList<Vector> readMsg = new ArrayList<Vector>();
	/**
	 * Cached page tables indexed by page number. tree_valueChanged puts an empty string at index 0
	 * so that the first table read lands at index 1 and matches count. Next and Previous cast
	 * entries to Component.
	 */
	private ArrayList savePages = new ArrayList();
	/**
	 * Set once the rest of the file fits in one page. After that, Next only moves through cached
	 * pages and never reads more.
	 */
	private boolean readEnd = false;
	/**
	 * serverLogDir, scheduleLogDir, spDir and backupDir are set while directory nodes are filled.
	 * On selection they are put in front of a child node's file name to build the full path.
	 */
	private String realServerLogPath = "";
	private String serverLogDir = "";
	private String scheduleLogDir = "";
	private String spDir = "";
	private String backupDir = "";
	private JLabel pathlabel;
	
	/**
	 * Hover popup: mouse movement over any table built by createTabelModel fills htmlLabel with
	 * the cell text and shows the popup near the pointer.
	 */
	private JPopupMenu popup = new JPopupMenu();
	private JLabel htmlLabel = new JLabel();
	
	/**
	 * ReflectionAction binds each button to a public method by its name as a string, so renaming
	 * Next_Button_actionPerformed, Previous_Button_actionPerformed or Close_Button_actionPerformed
	 * requires changing the string here as well.
	 */
	private DbaButton nextPageButton = new DbaButton(new Dimension(100,24),"Next",'N',
    		DBAImageResource.getResource(getClass(), "/jdbaimages/next.gif"),new ReflectionAction(this,"Next_Button_actionPerformed"));
	private DbaButton previousPageButton = new DbaButton(new Dimension(100,24),"Previous",'P',
    		DBAImageResource.getResource(getClass(), "/jdbaimages/previous.gif"),new ReflectionAction(this,"Previous_Button_actionPerformed"));
	private DbaButton closeButton = new DbaButton(new Dimension(100,24),"Close",'C',
    		DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"),new ReflectionAction(this,"Close_Button_actionPerformed"));


    /**
     * Self-reference set at the start of jbInit; the wait-cursor helpers work through it.
     */
    LogFileDlg dlg = null;
    
    /**
     *          Creates a dialog to handle the Log File
     */
    public LogFileDlg(Frame frame, String title, boolean modal) {
        // Exceptions from initialization are printed, not rethrown, so the caller still receives a
        // frame even if setup stopped partway.
        try {
            jbInit();
            pack();
            setResizable(true);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
	 * Creates the Log Files Dialog
	 * 
	 * @param frame
	 */
    public LogFileDlg(Frame frame) {
        // Runs the same initialization sequence as the three-argument constructor.
        try {
            jbInit();
            pack();
            setResizable(true);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /****************
     * Initialize GUI components
     * @throws Exception
     ***************/
    void jbInit() throws Exception {
    	
    	// The cursor is captured before anything changes so stopWaitCursor can restore it.
    	// originalCursor is static, so the dialog created last determines the cursor every
    	// instance restores.
    	dlg = this;
    	originalCursor = dlg.getCursor(); 
        // The main frame stays disabled while this window is open. Both the window-closing
        // listener and Close_Button_actionPerformed enable it again, so the main frame would
        // remain unusable if either path lost that call.
        SmFrame.frame.setEnabled(false);
        
    	this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
            	SmFrame.frame.setEnabled(true);
            }
        });

         //set title of dialog
        setTitle(SmFrame.frame.res.getString("Log_Files"));

        this.setIconImage(DBAImageResource.getResource(getClass(), "/svrmgrimages/logo16.gif").getImage());

        //prepare database name list for combo box
        Vector<String> dbnames = JdmConfig.getDatabaseNames("dmconfig.ini",true);
		// The empty first entry means no database is selected at first, and it is the value the
		// handlers treat as having nothing to show.
		dbnames.insertElementAt(new String(""), 0);
		DefaultComboBoxModel comboModel2 = new DefaultComboBoxModel<>(dbnames);
    	Database_Name.setName("DatabaseNameComboBox");
        Database_Name.setPreferredSize(new Dimension(150, 25));
        Database_Name.setMaximumSize(new Dimension(150, 25));
        Database_Name.setModel(comboModel2);
        // Each selection change runs Database_Name_actionPerformed, which clears the view and
        // rebuilds the directory nodes for the new database.
        Database_Name.addActionListener(new ReflectionAction(this,"Database_Name_actionPerformed"));


        JButton helpButton = new JButton();
    	helpButton.setBorderPainted(false);
    	helpButton.setBorder(BorderFactory.createEmptyBorder());
    	helpButton.setContentAreaFilled(false);
    	helpButton.setFocusable(true);
    	helpButton.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/About24.gif"));
    	helpButton.setToolTipText(SmFrame.frame.res.getString("help"));
    	helpButton.setPreferredSize(new Dimension(27,27));
    	
    	SmFrame.frame.enableDialogHelp(this.getRootPane(), helpButton, "LogFileDlgHelpIDInformation", null);
    	
    	JPanel helpPane = new JPanel();
    	helpPane.setOpaque(false);
    	helpPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
    	helpPane.add(helpButton); 
        
        JLabel dbnameLabel = new JLabel();
        dbnameLabel.setText(SmFrame.frame.res.getString("Database_Name"));
        dbnameLabel.setIcon(DBAImageResource.getResource(getClass(), "/svrmgrimages/db name.gif"));
        
              
        Date now = new Date();    
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        String nowDateStr = sdf.format( now );
        toDate.setText(nowDateStr);
        
        long currentTime = now.getTime();
        // 7*24*3600*1000 is computed in int as 604,800,000, below Integer.MAX_VALUE, so it does
        // not overflow before being subtracted from the long time. The from field therefore opens
        // seven days before today.
        long sevenDay = currentTime - 7*24*3600*1000;
        String preSevenDay = sdf.format( new Date(sevenDay) );
        fromDate.setText(preSevenDay);
        
        GuiUt.setFieldWidth(fromDate, 100);
    	fromDate.setToolTipText(SmFrame.frame.res.getString("correct_format"));

    	GuiUt.setFieldWidth(toDate, 100);
    	toDate.setToolTipText(SmFrame.frame.res.getString("correct_format"));

    	GuiUt.setFieldWidth(search, 100);

    	// Toggling the checkbox and pressing Enter in any of the three fields all reach
    	// actionPerformed, which re-runs the current tree selection with the new filter values.
    	filter.addActionListener(this);
    	
    	filter.setBorderPainted(false);
    	filter.setOpaque(false);


		fromDate.addActionListener(this);
	    toDate.addActionListener(this);
	    search.addActionListener(this);
		
		//layout tool bar
        JToolBar toolbar = new JToolBar();
        toolbar.add(dbnameLabel);
        toolbar.add(Database_Name);
        toolbar.addSeparator(new Dimension(15,22));
        toolbar.add(from);
        toolbar.add(fromDate);
        toolbar.addSeparator(new Dimension(15,22));
        toolbar.add(to);
        toolbar.add(toDate);
        toolbar.addSeparator();
        toolbar.add(keyword);
        toolbar.add(search);
        toolbar.addSeparator(new Dimension(15,22));
        toolbar.add(filter);
        toolbar.add(helpPane);
        toolbar.setFloatable(false);
        // The filter controls start hidden; tree_valueChanged shows them only for the nodes that
        // use them.
        showORhideToolbar(false);

		// initialize right panel
		File_Content.setEditable(true);
		scrollContext = new JScrollPane();
		scrollContext.getViewport().add(File_Content, null);
		scrollContext.getViewport().setBackground(Color.WHITE);
        
		// initTree also assigns the treeModel field that the expand, collapse and insert code
		// changes later.
		treeModel = initTree();        
		tree = new JTree(treeModel);
		TreeUI treeUI = tree.getUI();
		// Custom plus and minus icons are applied only when the Metal look and feel is active;
		// other look and feels keep their own icons.
		if (treeUI instanceof MetalTreeUI) {
			MetalTreeUI mTreeUI = (MetalTreeUI) treeUI;
			ImageIcon icon = DBAImageResource.getResource(getClass(), "/jdbaimages/minus.gif"); 
			mTreeUI.setExpandedIcon(icon);
			icon = DBAImageResource.getResource(getClass(), "/jdbaimages/plus.gif");
			mTreeUI.setCollapsedIcon(icon);
		}
		tree.putClientProperty("JTree.lineStyle", "Angled");
		tree.setShowsRootHandles(true);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setRowHeight(24);
		
		// The icon is chosen by comparing the node text, ignoring case, with each localized
		// top-level label. File-name children match none of them and keep the default leaf icon,
		// and a file named exactly like a label would get that label's icon.
		DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer() {
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus ) {
				super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
				String nodeStr = node.toString();
				if( nodeStr != null ) {
					if( nodeStr.equalsIgnoreCase(SmFrame.frame.res.getString("Log_Files")) ) {
						setIcon(DBAImageResource.getResource(getClass(), "/svrmgrimages/log-file.gif"));
					}
					else if( nodeStr.equalsIgnoreCase(SmFrame.frame.res.getString("Server_Error_Log")) ) {
						setIcon(DBAImageResource.getResource(getClass(), "/svrmgrimages/server-error-log.gif"));
					}
					else if( nodeStr.equalsIgnoreCase(SmFrame.frame.res.getString("Async._Table_Replication_Log")) ) {
						setIcon(DBAImageResource.getResource(getClass(), "/svrmgrimages/async-replication.gif"));
					}
					else if( nodeStr.equalsIgnoreCase(SmFrame.frame.res.getString("Async._Table_Replication_Error_Log")) ) {
						setIcon(DBAImageResource.getResource(getClass(), "/svrmgrimages/async-replication-error.gif"));
					}
					else if( nodeStr.equalsIgnoreCase(SmFrame.frame.res.getString("Database_replication_log")) ) {
						setIcon(DBAImageResource.getResource(getClass(), "/svrmgrimages/db-replication.gif"));
					}
					else if( nodeStr.equalsIgnoreCase(SmFrame.frame.res.getString("Backup_history")) ) {
						setIcon(DBAImageResource.getResource(getClass(), "/svrmgrimages/backup-history.gif"));
					}
					else if( nodeStr.equalsIgnoreCase(SmFrame.frame.res.getString("Backup_log")) ) {
						setIcon(DBAImageResource.getResource(getClass(), "/svrmgrimages/backup-log.gif"));
					}
					else if( nodeStr.equalsIgnoreCase(SmFrame.frame.res.getString("rollover_log")) ) {
						setIcon(DBAImageResource.getResource(getClass(), "/svrmgrimages/rollover-log.gif"));
					}
					else if( nodeStr.equalsIgnoreCase(SmFrame.frame.res.getString("Server_log")) ) {
						setIcon(DBAImageResource.getResource(getClass(), "/svrmgrimages/server-log.gif"));
					}
					else if( nodeStr.equalsIgnoreCase(SmFrame.frame.res.getString("Schedule_log")) ) {
						setIcon(DBAImageResource.getResource(getClass(), "/svrmgrimages/schedule-log.gif"));
					}
					else if( nodeStr.equalsIgnoreCase(SmFrame.frame.res.getString("Autoindex_Log")) ) {
						setIcon(DBAImageResource.getResource(getClass(), "/svrmgrimages/index.gif"));
					}
					else if( nodeStr.equalsIgnoreCase(SmFrame.frame.res.getString("Warning_log")) ) {
						setIcon(DBAImageResource.getResource(getClass(), "/svrmgrimages/jarfile.gif"));
					}
					else if( nodeStr.equalsIgnoreCase(SmFrame.frame.res.getString("sp_log")) ) {
						setIcon(DBAImageResource.getResource(getClass(), "/svrmgrimages/stored_procedure.gif"));
					}
				}
				return this;
			}
		};
		tree.setCellRenderer(renderer);
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				tree_valueChanged(e);
			}
		});
		// The right panel is cleared before children are loaded, so a table from an earlier
		// selection doesn't stay visible beside the newly expanded list.
		tree.addTreeWillExpandListener (new TreeWillExpandListener() {
            public void treeWillExpand(TreeExpansionEvent e)throws ExpandVetoException {            	
            	cleanRightPanel();
            	tree_treeWillExpand(e);
            }
            // On collapse, the children are replaced by one DummyTreeNode so the node keeps its
            // expand handle and the next expansion reads the directory again. The root is skipped
            // so the twelve fixed nodes are never removed. reload rebuilds the whole tree view.
            public void treeWillCollapse(TreeExpansionEvent event)throws ExpandVetoException {
            	cleanRightPanel();
            	TreePath path = event.getPath();
            	DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode)
                (path.getLastPathComponent());
            	if (currentNode.isRoot()){
            		return;
            	}
            	if( currentNode != null && currentNode.getChildCount() > 0 ) {
                currentNode.removeAllChildren();
                currentNode.add( new DummyTreeNode());

                treeModel.reload();
            	}
            }          
		});
		JScrollPane scrollTree = new JScrollPane();
		scrollTree.setViewportView(tree);
		
		// layout the treepanel and filecontent panel
		
		JPanel southPanel = new JPanel(new BorderLayout());
		southPanel.setPreferredSize(new Dimension(this.getWidth(),30));
		
		JPanel fileSizePane = new JPanel(new FlowLayout(FlowLayout.CENTER));
		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JPanel pathPane = new JPanel(new BorderLayout());
		pathlabel = new JLabel(SmFrame.frame.res.getString("login"));
		pathlabel.setVisible(true);
		File_Path.setVisible(true);
		fileSize = new JLabel();
		pathPane.setPreferredSize(new Dimension(465,30));
		fileSizePane.setPreferredSize(new Dimension(235,30));
		buttonPane.setPreferredSize(new Dimension(265,30));
		pathPane.add(pathlabel,BorderLayout.WEST);
		pathPane.add(File_Path,BorderLayout.CENTER);
		fileSizePane.add(fileSize);
		buttonPane.add(previousPageButton);
		buttonPane.add(nextPageButton);
		buttonPane.add(closeButton);
		southPanel.add(pathPane,BorderLayout.WEST);
		southPanel.add(fileSizePane,BorderLayout.CENTER);
		southPanel.add(buttonPane,BorderLayout.EAST);
		
		// The paging buttons stay hidden until getServerLog2 finds a file larger than one page.
		previousPageButton.setVisible(false);
    	nextPageButton.setVisible(false);
    	 
		JSplitPane splitPanel = new JSplitPane();
		splitPanel.setLeftComponent(scrollTree);
		splitPanel.setRightComponent(scrollContext);
		splitPanel.setDividerSize(5);

		Container c = getContentPane();
		c.add(toolbar, BorderLayout.NORTH);
		c.add(splitPanel, BorderLayout.CENTER);
		c.add(southPanel,BorderLayout.SOUTH);
		// The preferred size set here is what pack in the constructor applies.
		c.setPreferredSize(new Dimension(900,650));
		
		// Integer.decode reads the hex color text; the result becomes the popup's background
		// behind the hover label.
		Color yellow=new Color(Integer.decode("#FFFFE1").intValue());
		popup.setBackground(yellow);		
		popup.add(htmlLabel);
		
    }
    
    /**
     * Only the date, keyword and filter controls are toggled; the database combo box and the help
     * button stay visible.
     */
    private void showORhideToolbar(boolean b) {
		from.setVisible(b);
		fromDate.setVisible(b);
		to.setVisible(b);
		toDate.setVisible(b);
		keyword.setVisible(b);
		search.setVisible(b);
		filter.setVisible(b);
	}
    
    /****************
     * 'Close' handler
     * @param e
     ***************/
    public void Close_Button_actionPerformed(ActionEvent e) {
    	// The frame is disposed before the main frame is enabled again. A close from the title bar
    	// goes through the windowClosing listener, which only enables the main frame.
    	setVisible(false);
    	dispose();
    	SmFrame.frame.setEnabled(true);
		SmFrame.frame.setVisible(true);
    }
    
	/**
	 * Initialize TreeModel
	 * 
	 * @return TreeModel
	 */
	private DefaultTreeModel initTree() {
        // Children are appended in a fixed order, so each node's index under the root equals the
        // number in its field name. That index is the case value in both dispatch switches.
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(
        		SmFrame.frame.res.getString("Log_Files"));

        node0 = new DefaultMutableTreeNode(SmFrame.frame.res.getString("Server_Error_Log"));
        node1 = new DefaultMutableTreeNode(SmFrame.frame.res.getString("Async._Table_Replication_Log"));
        node2 = new DefaultMutableTreeNode(SmFrame.frame.res.getString("Async._Table_Replication_Error_Log"));
        node3 = new DefaultMutableTreeNode(SmFrame.frame.res.getString("Database_replication_log"));
        node4 = new DefaultMutableTreeNode(SmFrame.frame.res.getString("Backup_history"));
        node5 = new DefaultMutableTreeNode(SmFrame.frame.res.getString("Backup_log"));
        node6 = new DefaultMutableTreeNode(SmFrame.frame.res.getString("rollover_log"));
        node7 = new DefaultMutableTreeNode(SmFrame.frame.res.getString("Server_log"));
        node8 = new DefaultMutableTreeNode(SmFrame.frame.res.getString("Schedule_log"));
        node9 = new DefaultMutableTreeNode(SmFrame.frame.res.getString("Autoindex_Log"));
        node10 = new DefaultMutableTreeNode(SmFrame.frame.res.getString("Warning_log"));
        node11 = new DefaultMutableTreeNode(SmFrame.frame.res.getString("sp_log"));

        treeModel = new DefaultTreeModel(root);
        
        treeModel.insertNodeInto(node0, root, root.getChildCount());
        treeModel.insertNodeInto(node1, root, root.getChildCount());
        treeModel.insertNodeInto(node2, root, root.getChildCount());
        treeModel.insertNodeInto(node3, root, root.getChildCount());
        treeModel.insertNodeInto(node4, root, root.getChildCount());
        treeModel.insertNodeInto(node5, root, root.getChildCount());
        treeModel.insertNodeInto(node6, root, root.getChildCount());
        treeModel.insertNodeInto(node7, root, root.getChildCount());
        treeModel.insertNodeInto(node8, root, root.getChildCount());
        treeModel.insertNodeInto(node9, root, root.getChildCount());
        treeModel.insertNodeInto(node10, root, root.getChildCount());
        treeModel.insertNodeInto(node11, root, root.getChildCount());
        
        return treeModel;
	}
	
	/**
	 * Only the first line is read. A file counts as CSV when that line contains a comma and
	 * splitting yields more than one field: "a,b" gives 2 fields and passes, while "a," gives 1
	 * because split drops trailing empty strings. A missing or empty file returns false.
	 */
	public static boolean isCSVFormat(String filePath) {
	    try (Scanner scanner = new Scanner(new File(filePath))) {
	        if (scanner.hasNextLine()) {
	            String firstLine = scanner.nextLine();
	            return firstLine.contains(",") && firstLine.split(",").length > 1;
	        }
	    } catch (FileNotFoundException e) {
	        e.printStackTrace();
	    }
	    return false;
	}
	
	/**
	 * The empty adapter is added to the glass pane while it is visible. With a mouse listener
	 * attached, the glass pane takes mouse events, so clicks don't reach the controls underneath
	 * during a load.
	 */
	private static Cursor originalCursor  = null;
    private static final MouseAdapter mouseAdapter 
                     = new MouseAdapter() {};
    
	/**
	 * Must be paired with stopWaitCursor in a finally block, as tree_valueChanged does. Otherwise
	 * an exception during loading leaves the window blocked with the wait cursor.
	 */
	private void startWaitCursor(){
	    // Set our waiting cursor
	    dlg.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    // Add mouse click blocker
	    dlg.getGlassPane().addMouseListener(mouseAdapter);
	    // Show glass pane
	    dlg.getGlassPane().setVisible(true);
	}
	
	private void stopWaitCursor(){
	    // Restore the original cursor
	    dlg.getGlassPane().setCursor(originalCursor);
	    // Remove mouse click blocker
	    dlg.getGlassPane().removeMouseListener(mouseAdapter);
	    // Hide glass pane
	    dlg.getGlassPane().setVisible(false);
    }
	
	

	/**
	 * TreeSelection Listener
	 * 
	 * @param e
	 *            TheSelectionEvent
	 */
	private void tree_valueChanged(TreeSelectionEvent e) {
		
		// A null event means actionPerformed is re-applying the toolbar filter to the current
		// selection, and the checkbox is left as it is. A real selection event unchecks the
		// filter.
		pathlabel.setText(SmFrame.frame.res.getString("File_location")+" ");
		
		// Every selection resets the paging state. savePages gets its index-0 placeholder again so
		// the first page read by getServerLog2 is stored at index 1.
		nextPageButton.setVisible(false);
    	previousPageButton.setVisible(false);
    	savePages.clear();
    	savePages.add(0, "");
    	readEnd = false;
    	readMsg.clear();
    	
    	String name = (String) Database_Name.getSelectedItem();
			if( name == null || name.equals("") )
				return;
			
			TreePath treePath = null;
			if( e == null ) {
				treePath = tree.getSelectionPath();
			} else {
				filter.setSelected(false);
				treePath = e.getPath();
			}
			DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) treePath
					.getLastPathComponent();

			DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) currentNode
					.getParent();
			
			// Selecting the root only clears the view and both labels.
			if (currentNode.isRoot()){
            	this.cleanRightPanel();
            	this.File_Path.setText("");
            	fileSize.setText("");
    			return;
    		}else{
    			pathlabel.setVisible(true);
    			File_Path.setVisible(true);
    		}
			
			// The config is opened for each selection. A nonzero return code exits before the try
			// block, and once it has opened, the finally block closes it on every path.
			JdmConfig config = new JdmConfig();
	        int rc = config.fileOpen("dmconfig.ini", (String) Database_Name.getSelectedItem(), "r");
	        if( rc != 0 ) {
	        	return;
	        }

			try {
			String file = "";
			String path = "";
			// For a top-level node this is its position, from 0 to 11. Children of directory nodes
			// are handled by the label checks below and return before the switch is reached.
			int index = parentNode.getIndex(currentNode);
			/**
			 * if the level second is Server_log
			 */
			if (parentNode.toString().equalsIgnoreCase(SmFrame.frame.res.getString("Server_log"))  ) {						
				// The server log path is the directory stored when node7 was filled plus the file
				// name. A .gz name or a file that isCSVFormat accepts goes to getServerLog4 with
				// the filter toolbar shown; any other file goes to the two-column getServerLog
				// view.
				realServerLogPath = serverLogDir + currentNode.toString();
				File_Path.setText(realServerLogPath);
				if(realServerLogPath.endsWith(".gz")||isCSVFormat(realServerLogPath)){							
					startWaitCursor();
					try {
					showORhideToolbar(true);
					// Paging counters are reset before a new server log is read, so a new file
					// starts from byte 0.
					this.readBytes = 0; 
					this.count = 0;
					getServerLog4(realServerLogPath,readBytes);
					} finally {
						stopWaitCursor();
					}
				}else{
					showORhideToolbar(false);
					getServerLog(realServerLogPath);
				}			
				truncateFilePath();
			return;
			}
			
			/**
			 * if the level second is schedule_log
			 */
			if (parentNode.toString().equalsIgnoreCase(SmFrame.frame.res.getString("Schedule_log"))  ) {
				File_Path.setText(scheduleLogDir + currentNode.toString());
				showORhideToolbar(false);
				getScheduleLog(scheduleLogDir + currentNode.toString());
				truncateFilePath();
				return;
			}
			
			/**
			 * if the level second is Backup_history
			 */
			if (parentNode.toString().equalsIgnoreCase(SmFrame.frame.res.getString("Backup_history")) ) {
				
				// dmBackup.his is matched case-sensitively and dmOffBK.his ignoring case. A child
				// with any other name leaves File_Path as it was before getHistoryLog reads it.
				if( currentNode.toString().contentEquals("dmBackup.his") ) {
					File_Path.setText(backupDir + currentNode.toString());
				}
				else if( currentNode.toString().equalsIgnoreCase("dmOffBK.his") ) {
					// The offline history file lives in an "offline" subdirectory of the backup
					// directory.
					File_Path.setText(backupDir + "offline" + fileseparator + currentNode.toString());
				}
				showORhideToolbar(false);
				getHistoryLog(File_Path.getText());
				truncateFilePath();
				return;
			}
			
			if (parentNode.toString().equalsIgnoreCase(SmFrame.frame.res.getString("sp_log")) ) {
				File_Path.setText(spDir + currentNode.toString());
				showORhideToolbar(false);
				getSPLog(spDir + currentNode.toString());
				truncateFilePath();
				return;
			}
			
			
			// Fixed-file nodes build the path from DB_DBDIR or another config key plus a fixed
			// file name. Directory nodes 4, 7, 8 and 11 instead show an empty table with the
			// column headers for that directory's files.
			switch (index) {
				case 0:
					showORhideToolbar(true);
					path = (String)config.getPara("DB_DBDIR", 4096);
					file = "DMERROR.LOG";
					File_Path.setText(path + fileseparator + file);
					getServerErrorLog(File_Path.getText());
					break;
				case 1:
					showORhideToolbar(false);
					path = (String)config.getPara("DB_DBDIR", 4096);
					file = "ATRP.LOG";
					File_Path.setText(path + fileseparator + file);
					getAtrpLog(File_Path.getText());
					break;
				case 2:
					showORhideToolbar(false);
					path = (String)config.getPara("DB_DBDIR", 4096);
					file = "ATRERROR.LOG";
					File_Path.setText(path + fileseparator + file);
					// The replication error log uses getRolloverLog. Passing index 2 makes that
					// parser skip its indentation of lines that don't start with '-'.
					getRolloverLog(File_Path.getText(),index);
					break;
				case 3:
					showORhideToolbar(false);
					path = (String)config.getPara("DB_DBDIR", 4096);
					file = "RP.LOG";
					File_Path.setText(path + fileseparator + file);
					getReplicationLog(File_Path.getText());
					break;
				case 4:
					showORhideToolbar(false);
					cleanRightPanel();
					path = (String)config.getPara("DB_BKDIR", 4096);
					// When DB_BKDIR is empty, the backup directory becomes DB_DBDIR plus "backup",
					// with a separator added only when needed: "/data" becomes "/data/backup", and
					// "/data/" becomes "/data/backup".
					if (path == null || path.length() == 0) {
						path = (String)config.getPara("DB_DBDIR", 4096);
						if (path != null && path.length() > 0) {
							if (path.endsWith(fileseparator)) {
								path += "backup";
							} else {
								path += fileseparator + "backup";
							}
						}
					}
					File_Path.setText(path);
					fileSize.setText("");
					
					String[] columnNameshis = { "Backup id", "Timestamp", "Type",
					 "Source", "Destination" };
					DbaTableModel modelhis = new DbaTableModel(columnNameshis);
					
					int[] columnSizeshis = new int[] { 110, 140, 150, 180, 180 };
					int[] aligmentshis = new int[] { JLabel.LEFT, JLabel.LEFT, JLabel.LEFT,
					 JLabel.LEFT, JLabel.LEFT };
					createTabelModel(modelhis,columnSizeshis,aligmentshis,true,path);
					break;
				case 5:
					showORhideToolbar(false);
					path = (String)config.getPara("DB_DBDIR", 4096);
					file = "DMBACKUP.LOG";
					File_Path.setText(path + fileseparator + file);
					getBackupLog(File_Path.getText());
					break;
				case 6:
					showORhideToolbar(false);
					path = (String)config.getPara("DB_DBDIR", 4096);
					file = "rollover.log";
					File_Path.setText(path + fileseparator + file);
					getRolloverLog(File_Path.getText(),index);
					break;
				case 7:
					showORhideToolbar(false);
					path = (String)config.getPara("DB_LGDIR", 4096);
					// Without DB_LGDIR nothing is shown. tree_treeWillExpand removes this node's
					// children in the same case.
					if( path == null )
						break;
					File_Path.setText(path);
					fileSize.setText("");
        
					String[] columnNamesserver = { "LOG_TIME", "BEG_TIME", "STATE", "RETCODE", "EXE_TIME", 
							"SV_FUNC", "CONNECT_ID", "USERNAME", "LOGIN_TIME", "LOGIN_ADDR", "STMT_ID", "NUM_STMT",
							"ERROR_ARG", "OTHER_INFO", "SQL_CMD" };
        
					DbaTableModel modelserver = new DbaTableModel(columnNamesserver);
					
					int[] columnSizesserver = null;
					int[] aligmentsserver = null;
					// Null sizes and alignments make initColumnSizes keep the default column
					// widths.
					createTabelModel(modelserver,columnSizesserver,aligmentsserver,true,path);
					
					break;
        case 8:
          showORhideToolbar(false);
          // The schedule log directory falls back to DB_DBDIR when DB_SCHLGDIR is empty.
          path = (String)config.getPara("DB_SCHLGDIR", 4096);
          if (path == null || path.length() == 0) {
        	  path = (String)config.getPara("DB_DBDIR", 4096);
          }
          
          File_Path.setText(path);
          fileSize.setText("");

          String[] columnNames = { "User", "Time", "Connection_Id", "Schedule_Name", "Message" };

          DbaTableModel model = new DbaTableModel(columnNames);

          int[] columnSizes = new int[] { 100, 170, 100, 100, 150 };
          int[] aligments = new int[] { JLabel.LEFT, JLabel.LEFT, JLabel.LEFT, JLabel.LEFT, JLabel.LEFT };
          
          createTabelModel(model,columnSizes,aligments,true,path);

          break;
				case 9:
					showORhideToolbar(false);
					cleanRightPanel();
					// The auto-index log has the same timestamp-and-text layout as the replication
					// log, so it reuses getAtrpLog.
					path = (String)config.getPara("DB_IDXLG", 4096);
					if (path == null || path.length() == 0) {
						path = (String)config.getPara("DB_DBDIR", 4096);
					}
					file = "DMAUTOIDX.LOG";
					File_Path.setText(path + fileseparator + file);
					getAtrpLog(File_Path.getText());
					break;
				case 10:
					showORhideToolbar(false);
					cleanRightPanel();
					path = (String)config.getPara("DB_DBDIR", 4096);
					file = "DMEVENT.LOG";
					File_Path.setText(path + fileseparator + file);
					getWarningLog(File_Path.getText());
					break;
				case 11:
					showORhideToolbar(false);
					// The stored-procedure log directory falls back to DB_DBDIR when DB_SPLOG is
					// empty.
					path = (String)config.getPara("DB_SPLOG", 4096);
					if (path == null || path.length() == 0) {
						path = (String)config.getPara("DB_DBDIR", 4096);
					}
					File_Path.setText(path);
					fileSize.setText("");

					String[] columnNamessp = { "SP Name", "Line Number", "Message" };

					DbaTableModel modelsp = new DbaTableModel(columnNamessp);

					int[] columnSizessp = new int[] { 140, 110, 200 };
					int[] aligmentssp = new int[] { JLabel.LEFT, JLabel.LEFT, JLabel.LEFT };
					createTabelModel(modelsp,columnSizessp,aligmentssp,true,path);
					
					break;
				default:
					break;
			}
			// Shortens a long path in the status label and keeps the full path as its tooltip.
			truncateFilePath();
			} finally {
				config.fileClose();
			}
	}

	/**
	 * TreeExpand Listener
	 * 
	 * @param e
	 *            TheExpansionEvent
	 */
	private void tree_treeWillExpand(TreeExpansionEvent e) {
		
		// Resolves the same directories as tree_valueChanged for nodes 4, 7, 8 and 11 and hands
		// the directory to insertTreeNode. For any other index the path stays empty, so no
		// children are inserted.
		savePages.clear();
		
		String name = (String) Database_Name.getSelectedItem();
        if( name == null || name.equals("") )
        	return;
        
		TreePath treePath = e.getPath();
		DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) treePath
				.getLastPathComponent();

		if (currentNode.isRoot()){
			return;
		}
		
		DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) currentNode
				.getParent();
		int index = parentNode.getIndex(currentNode);

		JdmConfig config = new JdmConfig();
        int rc = config.fileOpen("dmconfig.ini", (String) Database_Name.getSelectedItem(), "r");
        if( rc != 0 ) {
        	return;
        }
		
		String path = "";
		String file = "";
		switch (index) {
			
			case 4:
				path = (String)config.getPara("DB_BKDIR", 4096);
				if (path == null || path.length() == 0) {
					path = (String)config.getPara("DB_DBDIR", 4096);
					if (path != null && path.length() > 0) {
						if (path.endsWith(fileseparator)) {
							path += "backup";
						} else {
							path += fileseparator + "backup";
						}
					}
				}
				File_Path.setText(path);
				break;
			case 7:
				path = (String)config.getPara("DB_LGDIR", 4096);
				// A missing DB_LGDIR empties the server log node; the null path then skips
				// insertion below.
				if( path == null ) {
					currentNode.removeAllChildren();
				}
				File_Path.setText(path);
				break;
			case 8:
				path = (String)config.getPara("DB_SCHLGDIR", 4096);
				if (path == null || path.length() == 0) {
					path = (String)config.getPara("DB_DBDIR", 4096);
				}
				File_Path.setText(path);
				break;
			case 11:
				path = (String)config.getPara("DB_SPLOG", 4096);
				if (path == null || path.length() == 0) {
					path = (String)config.getPara("DB_DBDIR", 4096);
				}
				File_Path.setText(path);
				break;
			default:
				break;
		}
		// The config is closed before the directory is listed; the listing does not need it.
		config.fileClose();
        // file is always empty here, so insertTreeNode receives the directory with exactly one
        // trailing separator. Both "/logs" and "/logs/" arrive as "/logs/", and insertTreeNode
        // strips that last character to list "/logs".
        if (path != null && path.length() > 0) {
            if (path.endsWith(fileseparator)) {
            	insertTreeNode(index, path + file, treePath);
            } else {
            	insertTreeNode(index, path + fileseparator + file, treePath);
            }
        }
	}
	/**
	 * Fills node7 as soon as a database is chosen, without waiting for an expansion, with every
	 * entry of DB_LGDIR unfiltered. serverLogDir is stored exactly as read from the config;
	 * expanding node7 later replaces it with the separator-terminated form set by insertTreeNode.
	 */
	private void insertServerLogTreeNode() {
		
		JdmConfig config = new JdmConfig();
        config.fileOpen("dmconfig.ini", (String) Database_Name.getSelectedItem(), "r");
		String pathname = (String)config.getPara("DB_LGDIR", 4096);
		if( pathname == null ) {
			return;
		}
		
		File file = new File(pathname);
		if (!file.exists()) {
			return;
		}
		
		String[] files = file.list();
		
		DefaultMutableTreeNode newNode;
		
		serverLogDir = pathname;
		
		for (int i = 0; i < files.length; i++) {
			
			newNode = new DefaultMutableTreeNode(files[i]);
			treeModel.insertNodeInto(newNode, node7,node7.getChildCount());
		}
		config.fileClose();
	}
	
	/**
	 * File tree to append the nodes
	 * 
	 * @param type
	 * @param pathname
	 * @param parentPath
	 */
	private void insertTreeNode(int type, String pathname, TreePath parentPath) {
		
		String name = (String) Database_Name.getSelectedItem();

		// For the server and schedule log nodes, the old children are removed and
		// nodeStructureChanged is fired before new ones are inserted, so the view doesn't keep
		// stale rows.
		if( type == 7 || type == 8 ) {
			File file = new File(pathname.substring(0, pathname.length() - 1 ));
			if (!file.exists()) {
				return;
			}
			String[] files = file.list();
			
			DefaultMutableTreeNode newNode = null;
			DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) parentPath.getLastPathComponent();
			parentNode.removeAllChildren();
			treeModel.nodeStructureChanged(parentNode);
			
			// Only schedule logs for the selected database are listed: names starting with the
			// database name upper-cased plus "_" and ending in lowercase ".log". For a database
			// "sales", "SALES_1.log" is listed, while "sales_1.log" and "SALES_1.LOG" are not.
			if( type == 8 ) {
				scheduleLogDir = pathname;
				boolean needDummy = true;
				for( int i = 0; i < files.length; i++ ) {
					if( files[i].startsWith(name.toUpperCase() + "_") && files[i].endsWith(".log") ) {
						newNode = new DefaultMutableTreeNode(files[i]);
						treeModel.insertNodeInto(newNode, parentNode,parentNode.getChildCount());
						needDummy = false;
					}
				}				
			}
			if( type == 7 ) {
				serverLogDir = pathname;
				for( int i = 0; i < files.length; i++ ) {

					newNode = new DefaultMutableTreeNode(files[i]);
					treeModel.insertNodeInto(newNode, parentNode,
							parentNode.getChildCount());
				}
			}
		}
		
		// At most two history files are offered: dmBackup.his directly in the backup directory and
		// dmOffBK.his under its offline subdirectory. Each is added only if it exists.
		if(type==4)
		{
			backupDir=pathname;
			File hisfile=new File(pathname +"dmBackup.his");
			File offhisfile=new File(pathname +fileseparator+"offline" +fileseparator+"dmOffBK.his");
			DefaultMutableTreeNode newNode = null;
			DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) parentPath.getLastPathComponent();
			parentNode.removeAllChildren();
			if(hisfile.exists())
			{
				newNode = new DefaultMutableTreeNode(hisfile.getName());
				treeModel.insertNodeInto(newNode, parentNode,
						parentNode.getChildCount());
				
			}
			if(offhisfile.exists())
			{
				newNode = new DefaultMutableTreeNode(offhisfile.getName());
				treeModel.insertNodeInto(newNode, parentNode,
						parentNode.getChildCount());
			}
		}
		
		// For the stored-procedure node, only files ending in ".msg" become children.
		if( type == 11 ) {
			spDir = pathname;
			File file = new File(pathname.substring(0, pathname.length() - 1 ));
			if (!file.exists()) {
				return;
			}
			String[] files = file.list();
			
			DefaultMutableTreeNode newNode = null;
			DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) parentPath.getLastPathComponent();
			parentNode.removeAllChildren();

			boolean needDummy = true;
			for( int i = 0; i < files.length; i++ ) {
				if( files[i].endsWith(".msg") ) {
					needDummy = false;
					newNode = new DefaultMutableTreeNode(files[i]);
					treeModel.insertNodeInto(newNode, parentNode,parentNode.getChildCount());
				}
			}			
		}
		
		// Reloads the whole model so every inserted or removed node is shown.
		treeModel.reload();
	}

	/**
	 * DatabaseName 'ActionListener'
	 * 
	 * @param e
	 *            the ActionEvent
	 */
	public void Database_Name_actionPerformed(ActionEvent e) {

		// Row 0 is the root, so selecting it runs tree_valueChanged's root branch and clears the
		// view before the directory nodes are rebuilt for the new database.
		cleanRightPanel();
		File_Path.setText("");
		fileSize.setText("");
		showORhideToolbar(false);
		tree.setSelectionRow(0);
		tree.getRowCount();
		this.createDummyNode();
	}

	/**
	 * Reset the expandable nodes with placeholder children
	 */
	private void createDummyNode() {
		
		// Backup, schedule and stored-procedure nodes get a placeholder child so they show an
		// expand handle and load their files only when expanded. Server logs are listed at once
		// through insertServerLogTreeNode.
		node4.removeAllChildren();
		node7.removeAllChildren();
		node8.removeAllChildren();
		node11.removeAllChildren();
		node4.add(new DummyTreeNode());
		this.insertServerLogTreeNode();
		node8.add(new DummyTreeNode());
		node11.add(new DummyTreeNode());
		treeModel.reload();
	}

	/**
	 * Create FileContent panel
	 * 
	 * @param filename
	 */
	private void getFileContent(String filename) {

		try {
			// filename records the file now on display. The editor is blanked first, so a missing
			// file leaves it empty.
			this.filename = filename;
			File_Content.setText("");
			File file = new File(filename);
			if (!file.exists()) {
				return;
			}
			// A JViewport holds a single view, so adding the editor replaces any table shown
			// before.
			scrollContext.getViewport().add(File_Content);
			// The buffer is sized from the file's byte length. The loop keeps reading into the
			// remaining space while the reader reports ready, and only the chars_read characters
			// actually filled become the text.
			int size = (int) file.length();
			int chars_read = 0;
			FileReader in = new FileReader(file);
			char[] data = new char[size];
			while (in.ready()){
				
				chars_read += in.read(data, chars_read, size-chars_read);
			}
			in.close();
			File_Content.setText(new String(data, 0, chars_read));
			File_Content.setCaretPosition(0);
		} catch (IOException e) {
			GuiUt.showErrorDlg(this, e.getMessage(), null);
		}
	}
	
	/**
	 * parse the File of DMERROR.LOG
	 * @param filePath
	 */
	private void getServerErrorLog(String filePath) {
		
		// A missing file still gets an empty table with the usual headers, and the path label
		// shows the not-found text.
		File file = new File(filePath);
		if (!file.exists()) {
			this.showORhideToolbar(false);
			fileSize.setText("");
			File_Path.setText(SmFrame.frame.res.getString("file_not_found"));
			String[] columnNames = { "Connection id", "Timestamp", "Action",
					"Message" };

			DbaTableModel model = new DbaTableModel(columnNames);

			int[] columnSizes = new int[] { 120, 140, 170, 360 };
			int[] aligments = new int[] { JLabel.LEFT, JLabel.LEFT, JLabel.LEFT,
					JLabel.LEFT };
			createTabelModel(model, columnSizes, aligments, true, filePath);
			return;
		}
		String[] columnNames = { "Connection id", "Timestamp", "Action",
				"Message" };

		DbaTableModel model = new DbaTableModel(columnNames);

		int[] columnSizes = new int[] { 120, 140, 170, 360 };
		int[] aligments = new int[] { JLabel.LEFT, JLabel.LEFT, JLabel.LEFT,
				JLabel.LEFT };

		createTabelModel(model, columnSizes, aligments, true, filePath);

		String[] row = new String[4];
		InputStream fin;
		try {
			fin = new FileInputStream(file);
			fillFileSizeLabel(fin.available(), "");
			InputStreamReader reader = new InputStreamReader(fin);
			BufferedReader buff = new BufferedReader(reader);
			String line = null;
			String dateStr = "";
			String key = search.getText().trim().toUpperCase();
			while ((line = buff.readLine()) != null) {

				if (line.trim().length() == 0){
					continue;
				}
				// A line starting with '[' is a new record. Column 0 runs up to and including the
				// ']' before ":". The timestamp starts three characters after "]:", skipping "]:
				// ", and its first ten characters become dateStr. The action runs after "- " up to
				// three characters before "ERROR", which drops a " : " separator. The message
				// starts at "ERROR".
				if (line.startsWith("[")) {
					int offset1 = line.indexOf("]:");
					row[0] = line.substring(0, offset1 + 1);
					int offset2 = line.indexOf('-');
					dateStr = line.substring(offset1 + 3, offset1 + 13);
					row[1] = line.substring(offset1 + 3, offset2 - 1);
					line = line.substring(offset2 + 2);
					int offset3 = line.indexOf("ERROR");
					row[2] = line.substring(0, offset3 - 3);
					row[3] = line.substring(offset3);
					model.addValue(new DBARowInfo(row));
					row = new String[4];
				} else {
					String lastRow = (String) model.getValueAt(
							model.getRowCount() - 1, row.length - 1);
					model.setValueAt(lastRow + "<br>" + line, model
							.getRowCount() - 1, row.length - 1);
					row = new String[4];
				}
			}
			reader.close();
			buff.close();
			// The filter removes a row when its date, the first ten characters of the timestamp,
			// is outside the range, or when a keyword is set and neither the action nor the
			// message contains it. After a removal, i is stepped back so the row that moved into
			// slot i is checked too.
			if(filter.isSelected()){
				for(int i=0;i<model.getRowCount();i++){
					String dateColumn = (String) model.getValueAt(i, 1);
					String typeColumn = (String)model.getValueAt(i, 2);
					String msgColumn = (String) model.getValueAt(i, 3);
					if(key.length()>0){
						if(!judgeDate(dateColumn.substring(0,10)) || typeColumn.toUpperCase().indexOf(key)==-1 && msgColumn.toUpperCase().indexOf(key)==-1){
							model.removeItemAt(i);
							i--;
						}
					}else{
						if(!judgeDate(dateColumn.substring(0,10))){
							model.removeItemAt(i);
							i--;
						}
					}
				}
				model.fireTableDataChanged();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// An I/O error while parsing falls back to showing the raw file in the text editor.
			this.getFileContent(filePath);
		}
	}

	/**
	 * parse the Async. Table Replication Log and the AutoIndex Log
	 * @param filePath
	 */
	private void getAtrpLog(String filePath) {
		
		File file = new File(filePath);
		if (!file.exists()) {
			fileSize.setText("");
			File_Path.setText(SmFrame.frame.res.getString("file_not_found"));
			String[] columnNames = { "Timestamp", "Action" };

			DbaTableModel model = new DbaTableModel(columnNames);

			int[] columnSizes = new int[] { 150, 400 };
			int[] aligments = new int[] { JLabel.LEFT, JLabel.LEFT };

			String[] row = new String[2];
			createTabelModel(model, columnSizes, aligments, true, filePath);
			return;
		}
		String[] columnNames = { "Timestamp", "Action" };

		DbaTableModel model = new DbaTableModel(columnNames);

		int[] columnSizes = new int[] { 150, 400 };
		int[] aligments = new int[] { JLabel.LEFT, JLabel.LEFT };

		String[] row = new String[2];

		createTabelModel(model, columnSizes, aligments, true, filePath);

		InputStream fin;
		try {
			fin = new FileInputStream(file);
			fillFileSizeLabel(fin.available(), "");
			InputStreamReader reader = new InputStreamReader(fin);
			BufferedReader buff = new BufferedReader(reader);
			String line = null;
			while ((line = buff.readLine()) != null) {

				if (line.length() == 0){
					continue;
				}
				// Characters 0 to 18 are the timestamp. Characters 19 to 21 are skipped as the
				// separator, and the rest of the line is the action text.
				row[0] = line.substring(0, 19);
				line = line.substring(22);

				row[1] = line;
				model.addValue(new DBARowInfo(row));
				row = new String[2];
			}
			reader.close();
			buff.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			this.getFileContent(filePath);
		}
	}
	
	/**
	 * parse the Rollover Log >>Atrp error Log
	 * 
	 * @param filePath
	 * @param index
	 */
	private void getRolloverLog(String filePath,int index) {
		File file = new File(filePath);
		if (!file.exists()) {
			fileSize.setText("");
			File_Path.setText(SmFrame.frame.res.getString("file_not_found"));
			String[] columnNames = { "No Data" };

			DbaTableModel model = new DbaTableModel(columnNames);

			int[] columnSizes = new int[] { 200 };
			int[] aligments = new int[] { JLabel.LEFT };

			createTabelModel(model, columnSizes, aligments, true, filePath);
			return;
		}

		// The existing file is shown as a single headerless column, one row per line.
		String[] columnNames = { "" };

		DbaTableModel model = new DbaTableModel(columnNames);

		int[] columnSizes = new int[] { 1000 };
		int[] aligments = new int[] { JLabel.LEFT };

		createTabelModel(model, columnSizes, aligments, false, filePath);
		String[] row = new String[1];

		InputStream fin;
		try {
			fin = new FileInputStream(file);
			fillFileSizeLabel(fin.available(), "");
			InputStreamReader reader = new InputStreamReader(fin);
			BufferedReader buff = new BufferedReader(reader);
			String line = null;
			while ((line = buff.readLine()) != null) {
				// Except for the replication error log (index 2), lines not starting with '-' are
				// indented by eight spaces so the dashed lines stand out as section markers.
				if (index != 2) {
					if (!line.startsWith("-")) {
						line = "        " + line;
					}
				}
				row[0] = line;
				model.addValue(new DBARowInfo(row));
				row = new String[1];
			}
			reader.close();
			buff.close();
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			this.getFileContent(filePath);
		}
	}
	
	/**
	 * parse the Backup Log
	 * 
	 * @param filePath
	 */
	private void getBackupLog(String filePath) {
		File file = new File(filePath);
		if (!file.exists()) {
			fileSize.setText("");
			File_Path.setText(SmFrame.frame.res.getString("file_not_found"));
			String[] columnNames = { "Connection id", "Timestamp", "Process",
					"Action", "Message" };

			DbaTableModel model = new DbaTableModel(columnNames);

			int[] columnSizes = new int[] { 100, 150, 150, 100, 200 };
			int[] aligments = new int[] { JLabel.LEFT, JLabel.LEFT, JLabel.LEFT,
					JLabel.LEFT, JLabel.LEFT };
			createTabelModel(model, columnSizes, aligments, true, filePath);
			return;
		}

		String[] columnNames = { "Connection id", "Timestamp", "Process",
				"Action", "Message" };

		DbaTableModel model = new DbaTableModel(columnNames);

		int[] columnSizes = new int[] { 100, 150, 150, 100, 200 };
		int[] aligments = new int[] { JLabel.LEFT, JLabel.LEFT, JLabel.LEFT,
				JLabel.LEFT, JLabel.LEFT };

		createTabelModel(model, columnSizes, aligments, true, filePath);

		String[] row = new String[5];

		InputStream fin;
		try {
			fin = new FileInputStream(file);
			fillFileSizeLabel(fin.available(), "");
			InputStreamReader reader = new InputStreamReader(fin);
			BufferedReader buff = new BufferedReader(reader);
			String line = null;

			while ((line = buff.readLine()) != null) {
				
				// Only lines starting with '[' are shown. The connection id runs up to the first
				// ':'. The timestamp runs from two characters after that colon to one before the
				// first '-'. The process runs after "- " up to " [". The action is the bracketed
				// part including both brackets, and the message is everything after "] :",
				// trimmed.
				if (line.startsWith("[")) {
					int offset1 = line.indexOf(":");
					int offset2 = line.indexOf('-');
					int offset3 = line.indexOf(" [");
					int offset4 = line.indexOf("] :");
					row[0] = line.substring(0, offset1);
					row[1] = line.substring(offset1 + 2, offset2 - 1);
					row[2] = line.substring(offset2 + 2, offset3);
					row[3] = line.substring(offset3 + 1, offset4 + 1);
					line = line.substring(offset4 + 3);
					row[4] = line.trim();
					model.addValue(new DBARowInfo(row));
					row = new String[5];
				}

			}
			reader.close();
			buff.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			this.getFileContent(filePath);
		}
	}
	
	/**
	 * parse the Server Log Using when is server_date.log
	 * 
	 * @param filePath
	 */
	private void getServerLog(String filePath) {
		
		File file = new File(filePath);
		if (!file.exists()) {
			this.cleanRightPanel();
			fileSize.setText("");
			File_Path.setText(SmFrame.frame.res.getString("file_not_found"));
			return;
		}

		// A two-column, headerless key/value view; a missing file leaves the panel empty.
		String[] columnNames = { "", "" };
		
		int[] columnSizes = new int[] { 300, 150 };
		int[] aligments = new int[] { JLabel.LEFT, JLabel.LEFT };

		DbaTableModel model = new DbaTableModel(columnNames);
		
		createTabelModel(model, columnSizes, aligments, false, filePath);
		
		String[] row = new String[2];

		InputStream fin;
		try {
			fin = new FileInputStream(file);
			fillFileSizeLabel(fin.available(), "");
			InputStreamReader reader = new InputStreamReader(fin);
			BufferedReader buff = new BufferedReader(reader);
			String line = null;
			String[] spaceRow = { "", "" };
			while ((line = buff.readLine()) != null) {
				// A colon at position 1 to 23 splits the line into a label and a trimmed value:
				// "sessions: 12" gives "sessions" and "12". Any other line fills the first column
				// alone, and a line containing "end trace" after its first character is followed
				// by a blank separator row.
				if (line.indexOf(':') > 0 && line.indexOf(':') < 24) {
					int offset = line.indexOf(':');
					row[0] = line.substring(0, offset);
					row[1] = line.substring(offset + 1).trim();
					model.addValue(new DBARowInfo(row));
					row = new String[2];
				} else {
					String[] row2 = { line, "" };
					model.addValue(new DBARowInfo(row2));
					if (line.indexOf("end trace") > 0) {
						model.addValue(new DBARowInfo(spaceRow));
					}
				}
			}
			reader.close();
			buff.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			this.getFileContent(filePath);
		}
	}
	/**
	 * Reads the stream as UTF-8 text. The first line becomes the column headers, and each later
	 * line is a row. When a LOG_TIME column exists, rows are kept only if isWithinDateRange
	 * accepts that field; without one, every row is kept. Closing the Scanner closes the stream.
	 */
	public static JTable createTableFromInputStream(InputStream inputStream, Date startDate, Date endDate) {
        DefaultTableModel model = new DefaultTableModel();
        JTable table = new JTable(model);
        
        try (Scanner scanner = new Scanner(new InputStreamReader(inputStream, "UTF-8"))) {
            boolean isFirstRow = true;
            while (scanner.hasNextLine()) {
                String line = scanner.nextLine();
                List<String> values = parseCSVLine(line);

                if (isFirstRow) {
                    model.setColumnIdentifiers(values.toArray());
                    isFirstRow = false;
                } else {
                	int logTimeIndex = model.findColumn("LOG_TIME"); // "LOG_TIME" is the date column used for range filtering
                    if (logTimeIndex != -1) {
                        String logTimeStr = values.get(logTimeIndex);
                        if (isWithinDateRange(logTimeStr, startDate, endDate)) {
                            model.addRow(values.toArray());
                        }
                    } else {
                        model.addRow(values.toArray());
                    }
                }
            }
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        return table;
    }

    /**
     * Double quotes toggle quoted mode and are dropped from the value. Commas outside quotes end a
     * field, and each field is trimmed. For example, a,"b,c", d gives [a, b,c, d]. An empty line
     * gives one empty field, and a doubled quote inside a quoted field toggles twice and
     * disappears.
     */
    private static List<String> parseCSVLine(String line) {
        List<String> values = new ArrayList<>();
        StringBuilder currentValue = new StringBuilder();
        boolean inQuotes = false;

        for (char c : line.toCharArray()) {
            if (c == '\"') {
                inQuotes = !inQuotes;
            } else if (c == ',' && !inQuotes) {
                values.add(currentValue.toString().trim());
                currentValue = new StringBuilder();
            } else {
                currentValue.append(c);
            }
        }
        values.add(currentValue.toString().trim());

        return values;
    }
    
    /**
     * Shared static formatters. SimpleDateFormat keeps parse state in the instance, so these must
     * be used from one thread at a time. parse(String) reads from the start of the text and
     * ignores anything after the pattern, such as fractional seconds.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    private static final SimpleDateFormat dateOnlyFormat = new SimpleDateFormat("yyyy/MM/dd");

    /**
     * Both bounds are inclusive, and a null bound leaves that side open. A timestamp that doesn't
     * parse returns false, so its row is left out of the table.
     */
    private static boolean isWithinDateRange(String logTimeStr, Date startDate, Date endDate) {
    	try {
        	Date logTime = dateFormat.parse(logTimeStr);
            return logTime != null && (startDate == null || !logTime.before(startDate)) && (endDate == null || !logTime.after(endDate));
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }
    
    public static JTable createTableFromFile(String filePath,Date startDate, Date endDate) {
        try {
        	InputStream inputStream;
			// A name ending in .gz is decompressed on the fly; any other file is read as it is. On
			// an I/O error an empty table is returned, so the caller always gets a table.
			if (filePath.endsWith(".gz")) {
				inputStream = new GZIPInputStream(new FileInputStream(filePath));
			} else {
				inputStream = new FileInputStream(filePath);
			}
        	return createTableFromInputStream(inputStream, startDate, endDate);
        } catch (IOException e) {
        	e.printStackTrace();
            return new JTable(new DefaultTableModel());
        }
    }
	
	private void getServerLog4(String filePath,long offset) {
		
		File file = new File(filePath);
		if (!file.exists()) {
			return;
		}
		
		// A name ending in .TXT is shown as plain text with its size, and no table is built.
		if(filePath.endsWith(".TXT")){
			
			this.showORhideToolbar(false);
			getFileContent(filePath);
			InputStream fins;
			try {
				fins = new FileInputStream(file);
				this.fillFileSizeLabel(fins.available(),"");
				fins.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			return;
		}
		Date startDate = null;
        Date endDate = null;
        try {
			// The from date is kept as midnight of that day. The to date is moved to the last
			// millisecond of its day by adding a day and subtracting 1 ms, so all records on the
			// to day are included. If a field fails to parse, its bound stays null and that side
			// of the range is open.
			startDate = dateOnlyFormat.parse(fromDate.getText());
			endDate = dateOnlyFormat.parse(toDate.getText());
			Calendar cal = Calendar.getInstance();
			cal.setTime(endDate);
			cal.add(Calendar.DATE, 1); // Add one day
			cal.add(Calendar.MILLISECOND, -1); // Subtract one millisecond

			endDate = cal.getTime();
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		JTable table = createTableFromFile(filePath,startDate, endDate);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		TableRowSorter<DefaultTableModel> sorter = new TableRowSorter<>((DefaultTableModel) table.getModel());
		table.setRowSorter(sorter);
		
		
		// The keyword is matched literally because Pattern.quote escapes it, and case doesn't
		// matter because of (?i). With no column index given, a row passes when any of its cells
		// contains the keyword.
		String key = search.getText().trim().toUpperCase();
	
		if(key.trim().length()==0){
			sorter.setRowFilter(null);
		}else{
			sorter.setRowFilter(RowFilter.regexFilter("(?i)"+Pattern.quote(key)));
		}
		
		// The CSV table replaces whatever the viewport showed before.
		if(table != null){
			scrollContext.getViewport().removeAll();
    		scrollContext.getViewport().add(table);
		}
	}
	
	/**
	 * parse the Server Log
	 * 
	 * @param filePath
	 * @param offset
	 */
	private void getServerLog2(String filePath, long offset) {
		File file = new File(filePath);
		if (!file.exists()) {
			return;
		}
		if (filePath.endsWith(".TXT")) {
			this.showORhideToolbar(false);
			getFileContent(filePath);
			InputStream fins;
			try {
				fins = new FileInputStream(file);
				this.fillFileSizeLabel(fins.available(), "");
				fins.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			return;
		}

		String[] columnNames = { "LOG_TIME", "BEG_TIME", "STATE", "RETCODE",
				"EXE_TIME", "SV_FUNC", "CONNECT_ID", "USERNAME", "LOGIN_TIME",
				"LOGIN_ADDR", "STMT_ID", "NUM_STMT", "ERROR_ARG", "OTHER_INFO",
				"SQL_CMD" };

		DbaTableModel model = new DbaTableModel(columnNames);
		
		int[] columnSizes = null;
		int[] aligments = null;
		
		// The table is built and placed in the viewport before the model is filled, and it is the
		// object cached in savePages as this page.
		JTable table = createTabelModel(model, columnSizes, aligments, true,
				filePath);

		String[] row = new String[15];
		String line = "";
		InputStream fin;
		try {
			// Each call reads the next page, so count is advanced before reading.
			count++;
			long readValidbytes = 0;
			fin = new FileInputStream(file);
			InputStreamReader reader = new InputStreamReader(fin);
			BufferedReader buff = new BufferedReader(reader);

			// total is the file size in bytes reported by available(). The local fileSize is the
			// number of bytes not yet read, not the size label field.
			long total = (long) fin.available();
			long fileSize = (long) fin.available() - readBytes;
			buff.skip(readBytes);

			// More than one page left shows both paging buttons, with Previous disabled on page 1.
			// Otherwise this is the last page: readEnd is set and Next is disabled.
			if (fileSize > FILE_SIZE_PER_PAGE) {

				previousPageButton.setVisible(true);
				previousPageButton.setEnabled(true);
				nextPageButton.setEnabled(true);
				nextPageButton.setVisible(true);
				if (count <= 1) {
					previousPageButton.setEnabled(false);
				}
			} else {
				readEnd = true;
				nextPageButton.setEnabled(false);
				if (count > 1) {
					previousPageButton.setEnabled(true);
				}
			}
			
			line = "";
			String key = search.getText().trim().toUpperCase();
			boolean flag = filter.isSelected();
			String logtime = "";
			while ((line = buff.readLine()) != null) {
				
				// The header line is counted into readBytes so offsets stay aligned, but it is
				// never shown as a row.
				if (line.startsWith("LOG_TIME")) {
					readBytes += line.getBytes().length + 1;
					continue;
				}
				logtime = "";
				// For a record line, logtime is characters 1 to 10, the date part of the quoted
				// LOG_TIME. Continuation lines keep it empty.
				if (line.startsWith("\"")) {
					logtime = line.substring(1, 11);
				}
				// With the filter on, only matching lines count toward readValidbytes.
				// Non-matching lines are skipped but still advance readBytes, so the next page
				// starts after them.
				if (flag) {
					if (judgeDate(logtime) && line.toUpperCase().indexOf(key) != -1) {
						readValidbytes += line.getBytes().length + 1;
						readBytes += line.getBytes().length + 1;
						if (readValidbytes > FILE_SIZE_PER_PAGE	&& line.startsWith("\"")) {
							readBytes -= line.getBytes().length + 1;
							break;
						}
					} else {
						readBytes += line.getBytes().length + 1;
						continue;
					}
				} else {
					// Without the filter, the page ends at the first record line that pushes
					// readBytes past count times the page budget. That line's bytes are subtracted
					// again so the next page starts with it. For example, page 2 stops before the
					// first quoted line that takes readBytes past 2,000,000.
					readBytes += line.getBytes().length + 1;
					if (readBytes > FILE_SIZE_PER_PAGE * count
							&& line.startsWith("\"")) {
						// page is full; this record starts the next page
						readBytes -= line.getBytes().length + 1;
						break;
					}
				}
				
				// A record line is cut at fixed positions and separators. LOG_TIME is characters 1
				// to 19 inside the opening quote, and BEG_TIME is characters 23 to 41. From
				// character 45 on, the +2 and +3 steps skip the closing quote, comma and next
				// opening quote between fields.
				if (line.startsWith("\"")) {
					row[0] = line.substring(1, 20);
					row[1] = line.substring(23, 42);
					line = line.substring(45);

					int offset1 = line.indexOf("\"");
					row[2] = line.substring(0, offset1);
					line = line.substring(offset1 + 2);

					int offset2 = line.indexOf(",");
					row[3] = line.substring(0, offset2).trim();
					line = line.substring(offset2 + 1);

					int offset3 = line.indexOf(',');
					row[4] = line.substring(0, offset3);
					line = line.substring(offset3 + 1);

					int offset4 = line.indexOf("\",");
					row[5] = line.substring(1, offset4);
					line = line.substring(offset4 + 2);

					int offset5 = line.indexOf(',');
					row[6] = line.substring(0, offset5);
					line = line.substring(offset5 + 2);

					int offset6 = line.indexOf("\"");
					row[7] = line.substring(0, offset6);
					line = line.substring(offset6 + 3);

					row[8] = line.substring(0, 19);
					line = line.substring(22);

					int offset7 = line.indexOf("\"");
					row[9] = line.substring(0, offset7);
					line = line.substring(offset7 + 2);

					int offset8 = line.indexOf(',');
					row[10] = line.substring(0, offset8);
					line = line.substring(offset8 + 1);

					int offset9 = line.indexOf(',');
					row[11] = line.substring(0, offset9);
					line = line.substring(offset9 + 1);
					
					// ERROR_ARG may or may not be quoted, so both forms are handled. SQL_CMD is
					// the rest of the line without its final character; it is empty when nothing
					// follows the OTHER_INFO comma.
					if (line.startsWith("\"")) {
						int offset10 = line.indexOf("\"", 1);
						row[12] = line.substring(1, offset10);
						line = line.substring(offset10 + 1);
					} else {
						int offset10 = line.indexOf(',');
						row[12] = line.substring(0, offset10);
						line = line.substring(offset10 + 1);
					}
					int offset11 = line.indexOf(',');
					row[13] = line.substring(0, offset11);
					if (line.length() <= (offset11 + 2)) {
						row[14] = "";
					} else {
						line = line.substring(offset11 + 2);
						if (line.length() > 1) {
							row[14] = line.substring(0, line.length() - 1);
						} else {
							row[14] = "";
						}
					}
					model.addValue(new DBARowInfo(row));
					row = new String[15];
				} else {
					// A line that isn't a record start belongs to the previous record's SQL_CMD
					// and is joined with "</br>". If the page has no rows yet, a blank row is
					// created to hold it.
					if (model.getRowCount() <= 0) {
						for (int i = 0; i < row.length; i++) {
							row[i] = "";
						}
						model.addValue(new DBARowInfo(row));
						model.setValueAt(line, 0, row.length - 1);
					} else {
						String lastRow = (String) model.getValueAt(model
								.getRowCount() - 1, row.length - 1);
						model.setValueAt(
								lastRow + "</br>" + line,
								model.getRowCount() - 1, row.length - 1);
					}
					row = new String[15];
				}
			}
			Vector v = new Vector();

			v.addElement(filePath);
			v.addElement(offset);
			v.addElement(count);
			v.addElement(readBytes);
			readMsg.add(v);
			reader.close();
			buff.close();
			// Only non-empty tables are cached, so the index in savePages matches count only while
			// every page read has produced rows.
			if( table.getRowCount() > 0 ) {
				savePages.add(table);
			}
			fillFileSizeLabel(total, "");

			// Once readBytes equals the file size, there is nothing left to page to.
			if (readBytes == total) {
				nextPageButton.setEnabled(false);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * parse the Schedules Log
	 * 
	 * @param filePath
	 */
	private void getScheduleLog(String filePath) {
		
		File file = new File(filePath);
		if (!file.exists()) {
			fileSize.setText("");
			this.cleanRightPanel();
			File_Path.setText(SmFrame.frame.res.getString("file_not_found"));
			return;
		}
		
        String[] columnNames = { "User", "Time", "Connection_Id", "Schedule_Name", "Message" };
        
        DbaTableModel model = new DbaTableModel(columnNames);

        int[] columnSizes = new int[] { 100, 170, 100, 100, 150 };
        int[] aligments = new int[] { JLabel.LEFT, JLabel.LEFT, JLabel.LEFT, JLabel.LEFT, JLabel.LEFT };
        createTabelModel(model,columnSizes,aligments,true,filePath);

		String[] row = new String[5];
		InputStream fin;
	try {
		fin = new FileInputStream(file);
		fillFileSizeLabel(fin.available(),"");
		InputStreamReader reader = new InputStreamReader(fin);
		BufferedReader buff = new BufferedReader(reader);
		String line = null;
		// The first line is read and discarded as the header.
		line = buff.readLine();

		while ((line = buff.readLine()) != null) {

			if (line.length() == 0){
				continue;
			}
			// The user runs up to the first space, and two characters are then skipped. The next
			// 19 characters are the time, and two more are skipped. The connection id and schedule
			// name each run up to the next space. The message starts one character before the
			// first '('.
			int offset1 = line.indexOf(" ");
			row[0] = line.substring(0, offset1);
			line = line.substring(offset1 + 2);

			row[1] = line.substring(0, 19);
			line = line.substring(21);

			int offset2 = line.indexOf(" ");
			row[2] = line.substring(0, offset2);
			line = line.substring(offset2 + 2);

			int offset3 = line.indexOf(" ");
			row[3] = line.substring(0, offset3);

			int offset4 = line.indexOf('(');
			
			row[4] = line.substring(offset4 - 1);

			model.addValue(new DBARowInfo(row));
			row = new String[5];
		}
		reader.close();
		buff.close();
	} catch (UnsupportedEncodingException e) {
		e.printStackTrace();
	} catch (FileNotFoundException e) {
		File_Path.setText("file not fond...");
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
		this.getFileContent(filePath);
	}
}

	/**
	 * parse the Replication Log
	 * 
	 * @param filePath
	 */
	private void getReplicationLog(String filePath) {
		
		File file = new File(filePath);
		if (!file.exists()) {
			fileSize.setText("");
			File_Path.setText(SmFrame.frame.res.getString("file_not_found"));
			String[] columnNames = { "Action", "Message" };

			DbaTableModel model = new DbaTableModel(columnNames);

			int[] columnSizes = new int[] { 110, 400 };
			int[] aligments = new int[] { JLabel.LEFT, JLabel.LEFT };

			createTabelModel(model, columnSizes, aligments, true, filePath);
			return;
		}
		String[] columnNames = { "Action", "Message" };
		DbaTableModel model = new DbaTableModel(columnNames);
		
		int[] columnSizes = new int[] { 110, 400 };
		int[] aligments = new int[] { JLabel.LEFT, JLabel.LEFT };
		
		createTabelModel(model, columnSizes, aligments, true, filePath);
		
		String[] row = new String[2];
        InputStream fin;
		try {
			fin = new FileInputStream(file);
			fillFileSizeLabel(fin.available(),"");
			InputStreamReader reader = new InputStreamReader(fin);
			BufferedReader buff = new BufferedReader(reader);
			String line = null;
			while ((line = buff.readLine()) != null) {
			
				if( line.length() == 0 )
					continue;

				// Each non-empty line is split at its first colon into action and message. The
				// message keeps any space that follows the colon.
				int offset0 = line.indexOf(":");
				row[0] = line.substring(0, offset0);
				row[1] = line.substring(offset0 + 1);
				model.addValue(new DBARowInfo(row));
				row = new String[2];
			}
			reader.close();
			buff.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			this.getFileContent(filePath);
		}
	}

	/**
	 * parse the History Log
	 * 
	 * @param filePath
	 */
	private void getHistoryLog(String filePath) {
		File file = new File(filePath);
		if (!file.exists()) {
			this.cleanRightPanel();
			fileSize.setText("");
			File_Path.setText(SmFrame.frame.res.getString("file_not_found"));
			String[] columnNames = { "Backup id", "Timestamp", "Type",
					"Source", "Destination" };

			DbaTableModel model = new DbaTableModel(columnNames);

			int[] columnSizes = new int[] { 110, 140, 150, 180, 180 };
			int[] aligments = new int[] { JLabel.LEFT, JLabel.LEFT, JLabel.LEFT,
					JLabel.LEFT, JLabel.LEFT };
			createTabelModel(model, columnSizes, aligments, true, filePath);
			return;
		}
		
		String[] columnNames = { "Backup id", "Timestamp", "Type",
				"Source", "Destination" };
		
		DbaTableModel model = new DbaTableModel(columnNames);
		
		int[] columnSizes = new int[] { 110, 140, 150, 180, 180 };
		int[] aligments = new int[] { JLabel.LEFT, JLabel.LEFT, JLabel.LEFT,
				JLabel.LEFT, JLabel.LEFT };
		
		createTabelModel(model, columnSizes, aligments, true, filePath);
		
		String[] row = new String[5];
		InputStream fin;
		try {
			fin = new FileInputStream(file);
			fillFileSizeLabel(fin.available(),"");
			InputStreamReader reader = new InputStreamReader(fin);
			BufferedReader buff = new BufferedReader(reader);
			String line = null;
			while ((line = buff.readLine()) != null) {
				
				// Only lines starting with '<' are shown. The backup id runs up to one character
				// before the first ':'. The source runs from three characters after that colon to
				// one before "->". The destination starts four characters after the start of "->"
				// and ends one before the first ','. The timestamp and type are the next two
				// comma-separated parts.
				if (line.startsWith("<")) {
					int offset0 = line.indexOf(":");
					int offset1 = line.indexOf("->");
					int offset2 = line.indexOf(',');
					row[0] = line.substring(0, offset0 - 1);
					row[3] = line.substring(offset0 + 3, offset1 - 1);
					row[4] = line.substring(offset1 + 4, offset2 - 1);
					line = line.substring(offset2 + 2);
					int offset3 = line.indexOf(',');
					row[1] = line.substring(0, offset3);
					row[2] = line.substring(offset3 + 2);
					model.addValue(new DBARowInfo(row));
					if( row[2] != null ) {
						// A row whose type ends in "END" is followed by a blank row that separates
						// one backup from the next.
						if( row[2].endsWith("END") ) {
							model.addValue(new DBARowInfo(new String[] {"","","","",""}));
						}
					}
					row = new String[5];
				}
			}
			reader.close();
			buff.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			this.getFileContent(filePath);
		}
	}
	
	/**
	 * parse the warning Log >>dmEvent.log
	 * 
	 * @param filePath
	 */
	private void getWarningLog(String filePath) {
		
		File file = new File(filePath);
		if (!file.exists()) {
			fileSize.setText("");
			File_Path.setText(SmFrame.frame.res.getString("file_not_found"));
			String[] columnNames = { "Daemon id", "Timestamp", "Action",
					"Message" };
			DbaTableModel model = new DbaTableModel(columnNames);
			int[] columnSizes = new int[] { 110, 140, 150, 180 };
			int[] aligments = new int[] { JLabel.LEFT, JLabel.LEFT, JLabel.LEFT,
					JLabel.LEFT };
			createTabelModel(model, columnSizes, aligments, true, filePath);
			return;
		}
	    
		String[] columnNames = { "Daemon id", "Timestamp", "Action",
				"Message" };
		
		DbaTableModel model = new DbaTableModel(columnNames);
		
		int[] columnSizes = new int[] { 110, 140, 150, 180 };
		int[] aligments = new int[] { JLabel.LEFT, JLabel.LEFT, JLabel.LEFT,
				JLabel.LEFT };
		
		createTabelModel(model, columnSizes, aligments, true, filePath);

		String[] row = new String[4];
		InputStream fin;
		try {
			fin = new FileInputStream(file);
			fillFileSizeLabel(fin.available(),"");
			InputStreamReader reader = new InputStreamReader(fin);
			BufferedReader buff = new BufferedReader(reader);
			String line = null;
			while ((line = buff.readLine()) != null) {
				
				if (line.startsWith("[")) {
				
					// Only lines starting with '[' are shown. The daemon id runs through the first
					// ']'. The timestamp runs from three characters after it to one before the
					// first '-'. After "- ", the action runs up to the first ':' and the message
					// follows it.
					int offset0 = line.indexOf("]");
					int offset1 = line.indexOf("-");
					row[0] = line.substring(0, offset0 + 1);
					row[1] = line.substring(offset0 + 3, offset1 - 1);
					line = line.substring(offset1 + 2);
					int offset3 = line.indexOf(':');

					row[2] = line.substring(0, offset3);
					row[3] = line.substring(offset3 + 1);
					model.addValue(new DBARowInfo(row));
					row = new String[4];
				}
			}
			reader.close();
			buff.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			this.getFileContent(filePath);
		}
	}

	private void getSPLog(String filePath) {

		File file = new File(filePath);
		if (!file.exists()) {
			this.cleanRightPanel();
			fileSize.setText("");
			File_Path.setText(SmFrame.frame.res.getString("file_not_found"));
			String[] columnNames = { "SP Name", "Line Number", "Message" };

			DbaTableModel model = new DbaTableModel(columnNames);

			int[] columnSizes = new int[] { 140, 110, 200 };
			int[] aligments = new int[] { JLabel.LEFT, JLabel.LEFT, JLabel.LEFT };
			createTabelModel(model, columnSizes, aligments, true, filePath);
			return;
		}
		String[] columnNames = { "SP Name", "Line Number", "Message" };

		DbaTableModel model = new DbaTableModel(columnNames);

		int[] columnSizes = new int[] { 140, 110, 200 };
		int[] aligments = new int[] { JLabel.LEFT, JLabel.LEFT, JLabel.LEFT };

		createTabelModel(model, columnSizes, aligments, true, filePath);

		String[] row = new String[3];
		InputStream fin;
		try {
			fin = new FileInputStream(file);
			fillFileSizeLabel(fin.available(), "");
			InputStreamReader reader = new InputStreamReader(fin);
			BufferedReader buff = new BufferedReader(reader);
			String line = null;

			while ((line = buff.readLine()) != null) {

				if (line.length() == 0){
					continue;
				}

				// Each non-empty line has the form name,line:message. The name runs up to the
				// first comma, the line number sits between that comma and the first colon, and
				// the message is everything after the colon.
				int offset0 = line.indexOf(",");
				int offset1 = line.indexOf(":");
				 row[0]=line.substring(0,offset0);
				
				row[1] = line.substring(offset0 + 1, offset1);
				line = line.substring(offset1 + 1);
				
				row[2] = line;
				model.addValue(new DBARowInfo(row));
				row = new String[3];
			}
	
			reader.close();
			buff.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			this.getFileContent(filePath);
		}
	}

	/**
	 * Create and initialize ColumnSize and alignment
	 * 
	 * @param table
	 * @param sizes
	 * @param alignments
	 */
	private void initColumnSizes(JTable table, int[] sizes, int[] alignments) {
		TableColumn column = null;
		DefaultTableCellRenderer renderer = null;
		// Sizes and alignments are applied only when both arrays are given. The loop follows
		// sizes.length, so alignments must be at least that long and the table must have at least
		// that many columns.
		if (sizes != null && alignments != null) {

			for (int i = 0; i < sizes.length; i++) {
				column = table.getColumnModel().getColumn(i);
				renderer = new DefaultTableCellRenderer();
				renderer.setHorizontalAlignment(alignments[i]);
				column.setCellRenderer(renderer);
				column.setPreferredWidth(sizes[i]);
			}
		}
	}

	/**
	 * Create TableModel and show its table in the right panel
	 * 
	 * @param model
	 * @param columnSizes
	 * @param aligments
	 * @param b whether the table header is visible
	 * @param filePath
	 * @return the created table
	 */
	private JTable createTabelModel(DbaTableModel model, int[] columnSizes, int[] aligments, boolean b, String filePath) {
		
		// Records the path as the current file and wraps the model so every cell is editable. It
		// adds the hover popup and header mouse handling, sets b as header visibility, and
		// replaces the viewport content with the new table. The returned table is what
		// getServerLog2 caches as a page.
		filename = filePath;
		
		DalraViaAbstractTableModel absModel = new DalraViaAbstractTableModel(model) {
            @Override
        	public boolean isCellEditable(int rowIndex, int columnIndex){
                return true;
            }
        };
        JTable table = new JTable(absModel) {
        };
        
        table.addMouseMotionListener(new MouseMotionListener() {

			// On each mouse move, the cell under the pointer is shown in the popup wrapped in
			// <html>, so the "<br>" and "</br>" joins made by the parsers render as line breaks.
			// Outside any cell, the popup shows empty text.
			public void mouseMoved(MouseEvent e) {
				
				int row=table.rowAtPoint(e.getPoint());
				int column =table.columnAtPoint(e.getPoint());
				
				String str = "";
				
				if (row >-1 && column >-1){
					str = (String)table.getValueAt(row, column);
				}
				
				htmlLabel.setText("<html>" + str + "</html>");
				
				popup.show(e.getComponent(), e.getX() + 2, e.getY() + 2);
			}

			public void mouseDragged(MouseEvent e) {
			}
        	
		});
        
        absModel.addMouseListenerToHeaderInTable(table,-1);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setShowHorizontalLines(false);
        table.setShowVerticalLines(false);
        table.getTableHeader().setVisible(b);
        table.setRowHeight(24);
        initColumnSizes(table, columnSizes, aligments);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        scrollContext.getViewport().removeAll();
		scrollContext.getViewport().add(table);
		return table;
	}

	/**
	 * 
	 * clean right panel
	 */
	private void cleanRightPanel() {
		// The children are read into an array first, so removing them does not change the sequence
		// being iterated.
		Component[] components = scrollContext.getViewport().getComponents();
		for (int i = 0; i < components.length; i++) {
			scrollContext.getViewport().remove(components[i]);
		}
	}

	public void Next_Button_actionPerformed(ActionEvent e) {

		// If the next page is already cached, it is shown and count advances. With savePages
		// holding the placeholder, page 1 and page 2 and count at 1, the size-1 of 2 reaches
		// count+1, so page 2 is shown. Otherwise, unless the end has been reached, getServerLog2
		// reads the next page from readBytes and increments count itself.
		if (savePages.size()-1 >= count+1) {	
			scrollContext.getViewport().removeAll();
			scrollContext.getViewport().add((Component) savePages.get(++count));
    		if( count > 1 && count < savePages.size()-1 ) {
    			previousPageButton.setEnabled(true);
    		}
    		if( readEnd && count == savePages.size()-1 ) {
    			nextPageButton.setEnabled(false);
    		}
		} else {
			if( !readEnd ) {
				getServerLog2(realServerLogPath, readBytes);
			}
		}

	}

	public void Previous_Button_actionPerformed(ActionEvent e) {
		
		scrollContext.getViewport().removeAll();
		// Steps back one cached page. At page 1, Previous is disabled, since index 0 holds only
		// the placeholder string.
		scrollContext.getViewport().add((Component) savePages.get(--count));
		
		if( count > 1 && count < savePages.size()-1 ) {
			nextPageButton.setEnabled(true);
		}
		else if( count == 1 ) {
			previousPageButton.setEnabled(false);
		}

	}
	
	public void actionPerformed(ActionEvent e) {
		
		// Shared by the filter checkbox and by Enter in the date and keyword fields. With the
		// filter checked, the date text must pass formatValidate first; on failure the checkbox is
		// cleared and nothing reloads.
		boolean continueNext = true;
		
		if(filter.isSelected()){
			continueNext = this.formatValidate();
		}
		
		if(continueNext){
			// Setting the same path again does not notify selection listeners because the
			// selection doesn't change. tree_valueChanged is therefore called directly, and the
			// null event keeps the checkbox state.
			tree.setSelectionPath(tree.getSelectionPath());
			this.tree_valueChanged(null);
		}else{
			filter.setSelected(false);
		}
	}

	//Check input date format
	private boolean formatValidate() {

		boolean[] text = new boolean[2];
		String f = fromDate.getText().trim();
		String t = toDate.getText().trim();
		// Only the shape is checked: four, two and two digits separated by slashes. Any digits
		// pass, a month value of 13 included.
		String regEx = "\\d{4}/\\d{2}/\\d{2}";

		Pattern p = Pattern.compile(regEx);
		Matcher matchf = p.matcher(f);
		Matcher matcht = p.matcher(t);
		text[0] = matchf.matches();
		text[1] = matcht.matches();

		// The warning names both fields, only the from field or only the to field, depending on
		// which ones failed.
		if (text[0] == false && text[1] == false) {
			GuiUt.showWarningDlg(this, SmFrame.frame.res.getString("Warning"), SmFrame.frame.res.getString("from_and_to")
					+ SmFrame.frame.res.getString("correct_format"));
			return false;
		} else if (text[0] == false) {
			GuiUt.showWarningDlg(this, SmFrame.frame.res.getString("Warning"), SmFrame.frame.res.getString("from_format")
					+ SmFrame.frame.res.getString("correct_format"));
			return false;
		} else if (text[1] == false) {
			GuiUt.showWarningDlg(this, SmFrame.frame.res.getString("Warning"), SmFrame.frame.res.getString("to_format")
					+ SmFrame.frame.res.getString("correct_format"));
			return false;
		} else {
			return true;
		}
	}
	
	
	public void fillFileSizeLabel(long s,String alreadyRead){
		
		// Above 1024 bytes the size is formatted by FileSize.sizeToStrScale2 with scale 2. Up to
		// and including 1024 it is shown as a raw count followed by "byte". alreadyRead is
		// appended; every caller in this class passes "".
		if(s > 1024){
			fileSize.setText(SmFrame.frame.res.getString("filesize")+" "+FileSize.sizeToStrScale2(s,2)+alreadyRead);
		}else{
			fileSize.setText(SmFrame.frame.res.getString("filesize")+" "+s+"byte"+alreadyRead);
		}
	}
	
	private void truncateFilePath(){
		
		// Width limit in pixels for the path label. Text is measured with a plain 12-point Dialog
		// font, not the label's own font.
		int maxwid = 335;
		String filename = File_Path.getText();
		File_Path.setToolTipText(filename);
		
		FontMetrics f = Toolkit.getDefaultToolkit()
        .getFontMetrics(new Font("Dialog", Font.PLAIN, 12));
		
		int totalWidth = SwingUtilities.computeStringWidth(f,filename);
		if(totalWidth < maxwid){
			return;
		}
		
		// Paths without a separator are left whole. Otherwise the last separator and file name are
		// kept, and characters are dropped from the end of the directory part until it fits beside
		// them, then "..." is inserted. For example, "/very/long/dir/DMERROR.LOG" could become
		// "/very/lo.../DMERROR.LOG".
		int offset = filename.lastIndexOf(fileseparator);
		if(offset < 0){
			return;
		}
		String lastName = filename.substring(offset);
		String preName = filename.substring(0,offset);
		
		int preWidth = SwingUtilities.computeStringWidth(f,preName);
		int lastWidth = SwingUtilities.computeStringWidth(f,lastName);
		int max = maxwid-lastWidth;
		
		while(preWidth > max){
			preName = preName.substring(0,preName.length()-1);
			preWidth = SwingUtilities.computeStringWidth(f,preName);
		}
		
		File_Path.setOpaque(true);
		File_Path.setText(preName+"..."+lastName);

	}
	
	private boolean judgeDate(String dateStr){
		// Removes the separators by position, so yyyy/MM/dd becomes the integer yyyyMMdd. Integer
		// order then matches date order, and the range check includes both ends. If either toolbar
		// date is empty, every date passes.
		String logDateStr = dateStr.substring(0, 4) + dateStr.substring(5, 7) + dateStr.substring(8);
		int dateInt = Integer.valueOf(logDateStr);
		String fromdate = fromDate.getText().trim();
		String todate = toDate.getText().trim();
		if(fromdate.length() != 0 && todate.length() != 0 ){
			String from = fromdate.substring(0, 4) + fromdate.substring(5, 7) + fromdate.substring(8);
			int fromInt = Integer.valueOf(from);
			String to = todate.substring(0, 4) + todate.substring(5, 7) + todate.substring(8);
			int toInt = Integer.valueOf(to);
			if(dateInt >= fromInt && dateInt <= toInt){
				return true;
			}else{
				return false;
			}
		}else{
			return true;
		}
	}
	
}
