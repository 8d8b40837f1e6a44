/*
 * Shows a database's journal state on three tabs of a tabbed pane: a two-column table of the
 * SYSINFO rows whose ID starts with '02', a JournalStatusUserPanel, and a graph in which each
 * journal file is a row of block_number coloured cells under one total row. Each refresh runs
 * Model to read those rows into an INFO-to-VALUE map, then append to rebuild the table and record
 * the free and total block counts its renderer reads, then append3 to colour the bars from the
 * same map and mark the blocks listed by userPanel.reload(). Control("init") builds the tabs,
 * fills them once and arms an Alarm2 whose wakeUp repeats the refresh while auto refresh is on.
 * The isRefreshing flag keeps the buttons and wakeUp from starting a refresh while one is marked
 * as running.
 */
package dalravia.Monitor;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.TreeNode.DBATreeNode;
import dalravia.tableModel.BasicInfoTableModel;

import zenvedex.GuiUt;
import zenvedex.alarm.Alarm2;
import zenvedex.alarm.Sleeper;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Implementing Sleeper lets the Alarm2 held in clock call wakeUp on this pane, which is passed to
 * every setAlarm call.
 */
public class JournalStatus extends DbaTabbedPane implements Sleeper {
	private static final long serialVersionUID = 1L;
	private static final int Y_AXIS = 0;

	/**
	 * Declared before titles and the checkbox because instance initializers run in textual order,
	 * and both of those read res while the object is being built.
	 */
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.dalravia.MonitorRes", LocaleManager.getLocale());

	// ヘルップファイルとリンクするハッシュ
	private String[] helpids = { "status.info.page&IOstatus", "status.info.journalstatus", "status.info.journalstatus" };

	// 列のタイトル
	private String[] titles = { res.getTitle("JOURNAL_STATUS"), res.getTitle("JOURNAL_USER"), res.getTitle("JOURNAL_GRAPH") };

	// Name
	private String names[] = { "PageAndIOPanel", "JournalPanel", "JournalPanel2"};

	// instants
	private DbaPanel panels = null;
	/**
	 * Created in View1; append empties and refills it on every refresh, and the value-column
	 * renderer picks its highlighted row through the position field.
	 */
	private BasicInfoTableModel models = null;

	// auto reload
	private Alarm2 clock = null;
	/**
	 * Set around each reload or checkpoint; while true, the reload button prints a message and
	 * returns, the checkpoint button returns, and wakeUp only arms the alarm again.
	 */
	private boolean isRefreshing = false;

	// JNL Block number
	static int block_number = 50;

	// journal size panel arraylist
	ArrayList<JPanel> ArrayListPanel = null;

	// frame
	static JFrame frame = null;

	// Bar
	Bar[] bar = null;
	/**
	 * Built in View3: bar holds one Bar per journal file, indexed by file number, and totalBar
	 * spans all files; each has block_number cells, which bounds the cell indexes append3 may use.
	 */
	Bar totalBar = null;

	// Graph tooltip information
	int callCount = 0;

	// Auto refresh checkbox
	private JCheckBox Auto_Refresh_Checkbox = new JCheckBox(res.getString("Auto_Refresh"));

	// JournalStatusUserPanel
	JournalStatusUserPanel userPanel = null;

	// Manual refresh button
    DbaButton ButtonReload = new DbaButton(
    new Dimension(120,24),
    res.getString("JOURNAL_STATUS_GRAPH_BUTTON_REFRESH"),
    'R',
    DBAImageResource.getResource(getClass(), "/jdbaimages/refresh.gif"),
    new ReflectionAction(this, "buttonReloadData"));

    //  checkpoint button
    DbaButton ButtonCheckPoint = new DbaButton(
	new Dimension(120,24),
    res.getString("JOURNAL_STATUS_GRAPH_BUTTON_CHECKPOINT"),
    'C',
    DBAImageResource.getResource(getClass(), "/jdbaimages/checkpoint.gif"),
    new ReflectionAction(this, "buttonCheckPoint"));

	// /////////////////////////////////////////////////
	// [method name] Constructor
	// [arguments] DBATreeNode
	// [returns] none
	// /////////////////////////////////////////////////
	public JournalStatus(DBATreeNode treeNode) {
		super(treeNode);
		// Auto_Refresh_Checkbox_actionPerformed is named here as a string, so renaming that public
		// method means changing this text too.
		Auto_Refresh_Checkbox.addActionListener(new ReflectionAction(this,
				"Auto_Refresh_Checkbox_actionPerformed"));
		try {
			// Control assigns userPanel, so it has to run before the checkbox sync below reads
			// userPanel.Auto_Refresh_Checkbox2; exceptions from it are only printed.
			Control("init");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Both checkboxes start from the stored auto-refresh setting, so the graph tab and the
		// user panel agree from the start.
		if( DbFrame.frame.px.getAutoRefresh()){
			Auto_Refresh_Checkbox.setSelected(true);
			userPanel.Auto_Refresh_Checkbox2.setSelected(true);
		}else{
			Auto_Refresh_Checkbox.setSelected(false);
			userPanel.Auto_Refresh_Checkbox2.setSelected(false);
		}

	}

	// /////////////////////////////////////////////////
	// [method name] Control
	// [arguments] String,@throws Exception
	// [returns] none
	// /////////////////////////////////////////////////
	private void Control(String Ctype) throws Exception {
		// The steps run in a fixed order: View1 creates models before append fills it, userPanel
		// exists before it is asked for rows, View3 creates bar and totalBar before append3
		// colours them, and clock is created before the first setAlarm, so wakeUp finds it set.
		// Tabs are added in the order titles[0], titles[1], titles[2].
		if (Ctype == "init") {
			View1();
			userPanel = new JournalStatusUserPanel(DbFrame.helpres,"updatestatistics.info",this);
			add(userPanel, titles[1]);

			// assign a graph
			View3(getNUM_JOURNAL_FILE());
			// The same map feeds both the table and the graph, so the two tabs show one reading.
			HashMap<Object,Object> data = Model(1,1);
			append(data);

			ArrayList<ArrayList<String>> data2 = userPanel.reload();
			// append3 reads each row of data2 by position: entry 2 as a journal file number and
			// entry 3 as a block number.
			append3(data,data2);

			// auto update
			clock = new Alarm2();
			// The interval comes from the stored setting; wakeUp decides on each call whether to
			// arm the alarm again.
			clock.setAlarm(this, DbFrame.frame.px.getAutoRefreshTime());
		}
	}


	/**
	 * Written by append and read by the table renderer: the free and total journal block counts
	 * and the table row index that holds the free count.
	 */
	private int freeJnl = 0;
	private int totalJnl = 0;
	private int position = 0;

	/**
	 * Rebuilds the table with one row per map entry, holding the translated key and the raw value;
	 * rows follow the HashMap's iteration order, not the query's ORDER BY.
	 */
	private void append(HashMap data) {
		// Clears the old rows so a refresh replaces the table rather than adding to it.
		models.removeAll();
		Object[] b = null;
		Object[] freeJnlObj = null;
		Set<Map.Entry<Object, Object>> entrySet = data.entrySet();
		String key = null;
		int cur = 0;
		for (Map.Entry<Object, Object> entry : entrySet) {
			b = new Object[2];
			b[0] = res.getString(
				key = (String)entry.getKey());
				b[1] = entry.getValue();
				models.addValue(b);
				// position is this entry's row index among the rows just added, matching the row
				// argument the renderer receives; freeJnlObj keeps the very array that was passed
				// to addValue.
				if (key.compareTo("NUM_JNR_BLOCK_FREE") == 0) {
					freeJnl = Integer.parseInt((String)b[1]);
					position = cur;
					freeJnlObj = b;
				}
				else if (key.compareTo("NUM_JOURNAL_BLOCKS") == 0) {
					totalJnl = Integer.parseInt((String)b[1]);
				}
				cur++;
			}
			// The label is added only when both counts are non-zero, which also keeps the ratio
			// below from being computed with a zero total.
			if ( freeJnlObj != null && freeJnl != 0 && totalJnl != 0) {
				// 空きジャーナルの割合をチェック
				double d = (double) freeJnl / totalJnl;
				// For example 150 free of 1000 gives 0.15, under 0.2, so the value becomes "150 ("
				// plus the JNL_LESS_THAN_TWENTY text plus ")"; 400 of 1000 gives 0.4 and the
				// fifty-percent label; 600 of 1000 gives the above-fifty label.
				if (d < 0.5) {
					if (d < 0.2) {
						freeJnlObj[1] = freeJnlObj[1].toString() + " (" + res.getString("JNL_LESS_THAN_TWENTY") + ")";
					} else {
						freeJnlObj[1] = freeJnlObj[1].toString() + " (" + res.getString("JNL_LESS_THAN_FIFTY") + ")";
					}
				} else {
					freeJnlObj[1] = freeJnlObj[1].toString() + " (" + res.getString("JNL_MORE_THAN_FIFTY") + ")";
				}
			}
			// A single event after all rows and labels are in place tells the JTable that the
			// whole table may have changed, so it redraws everything.
			models.fireTableChanged( new TableModelEvent( models ) );
		}

		// JournalSize graph
		private void append3(HashMap data,ArrayList<ArrayList<String>> data2) {

			// get HashMap information
						int NUM_JNL_BLK_WRITE = 0;
						// append3 pulls the journal counters it needs out of the same map; an
						// absent key leaves its counter at 0, and a value that is not a number
						// throws NumberFormatException.
						int NUM_JNR_BLOCK_FREE = 0;
						int NUM_JOURNAL_FILE = 0;
						int CURRENT_JOURNAL_BN = 0;
						int CURRENT_JOURNAL_FN = 0;
						int NUM_JNL_BLK_READ = 0;
						int NUM_JOURNAL_BLOCKS = 0;
						int NUM_JNL_REC_WRITE = 0;
						float JOURNAL_FLUSH_RATE = 0;
						int NUM_JNL_FRC_WRITE = 0;

						Set<Map.Entry<Object, Object>> entrySet = data.entrySet();
						   for (Map.Entry<Object, Object> entry : entrySet) {
							  if(entry.getKey().toString().equals("NUM_JNL_BLK_WRITE") == true) {
								  NUM_JNL_BLK_WRITE = Integer.valueOf(entry.getValue().toString());
							  } else if(entry.getKey().toString().equals("NUM_JNR_BLOCK_FREE") == true) {
								  NUM_JNR_BLOCK_FREE = Integer.valueOf(entry.getValue().toString());
							  } else if(entry.getKey().toString().equals("NUM_JOURNAL_FILE") == true) {
								  NUM_JOURNAL_FILE = Integer.valueOf(entry.getValue().toString());
							  } else if(entry.getKey().toString().equals("CURRENT_JOURNAL_BN") == true) {
								  CURRENT_JOURNAL_BN = Integer.valueOf(entry.getValue().toString());
							  } else if(entry.getKey().toString().equals("CURRENT_JOURNAL_FN") == true) {
								    CURRENT_JOURNAL_FN = Integer.valueOf(entry.getValue().toString());
							  } else if(entry.getKey().toString().equals("NUM_JNL_BLK_READ") == true) {
								    NUM_JNL_BLK_READ = Integer.valueOf(entry.getValue().toString());
							  } else if(entry.getKey().toString().equals("NUM_JOURNAL_BLOCKS") == true) {
								    NUM_JOURNAL_BLOCKS = Integer.valueOf(entry.getValue().toString());
							  } else if(entry.getKey().toString().equals("NUM_JNL_REC_WRITE") == true) {
								    NUM_JNL_REC_WRITE = Integer.valueOf(entry.getValue().toString());
							  } else if(entry.getKey().toString().equals("JOURNAL_FLUSH_RATE") == true) {
								    JOURNAL_FLUSH_RATE = Float.parseFloat(entry.getValue().toString());
							  } else if(entry.getKey().toString().equals("NUM_JNL_FRC_WRITE") == true) {
								    NUM_JNL_FRC_WRITE = Integer.valueOf(entry.getValue().toString()).intValue();
							  }
						   }

			// With a file count of 0 there is nothing to lay out and later divisions by
			// NUM_JOURNAL_FILE could not run, so the graph is left as it was.
			if (NUM_JOURNAL_FILE == 0) {
				return;
			}

			// determine block index , offset ,length ,start &USE
			int StartOffset = CURRENT_JOURNAL_BN - (NUM_JOURNAL_BLOCKS - NUM_JNR_BLOCK_FREE);
			// Used blocks are total minus free. StartOffset is where the used range would begin in
			// the current file, and it is zero or negative when the range reaches back into
			// earlier files. Example: 1000 blocks, 700 free, current file 1 at block 120 gives
			// UseSize 300 and StartOffset 120 - 300 = -180; draw starts at 300 blocks still to
			// place.
			int UseSize =NUM_JOURNAL_BLOCKS - NUM_JNR_BLOCK_FREE;
			// Blocks per bar cell: 1000 blocks, 2 files and block_number 50 give 1000 / 2 / 50 =
			// 10, so one file row spans line_size = 10 * 50 = 500 blocks. Integer division drops
			// any remainder.
			int block_size = NUM_JOURNAL_BLOCKS / NUM_JOURNAL_FILE / block_number ;
			int offset = 0;
			int draw = UseSize;

			// array to save Start file number and end file number
			int[] start = new int[NUM_JOURNAL_FILE];
			int[] end = new int[NUM_JOURNAL_FILE];
			int[] start_add = new int[NUM_JOURNAL_FILE];
			int[] end_add = new int[NUM_JOURNAL_FILE];
			int[] LINE_ARR = new int[NUM_JOURNAL_FILE];
			int FN = 0;

			// Set baseline
			for(int i=0 ; i  < NUM_JOURNAL_FILE;i++){
				start[offset] = 0;
				end[offset] = 0;
				FN = CURRENT_JOURNAL_FN - i;
				if(FN < 0){
					LINE_ARR[offset++]=NUM_JOURNAL_FILE + FN;
				} else {
					LINE_ARR[offset++]=FN;
				}
			}

			//Start and end in each file calculate journal
			int line_size =0;
			// The current file takes blocks from StartOffset, or 0 if that is not positive, up to
			// CURRENT_JOURNAL_BN. Each earlier file is then filled whole while more than a file's
			// worth remains, and the file where draw runs out gets only its last draw blocks. In
			// the example file 1 gets 0 to 120, leaving 180, and file 0 gets 500 - 180 = 320 to
			// 500, leaving 0.
			for(int i=0 ; i  < NUM_JOURNAL_FILE ;i++){
				offset=LINE_ARR[i];
				line_size=block_size * block_number;

				// End journal at current file
				if ( offset == CURRENT_JOURNAL_FN ){
					if(StartOffset<=0){
						start[offset]=0;
					}else{
						start[offset]=StartOffset;
					}
					end[offset] = CURRENT_JOURNAL_BN;
					draw-=end[offset]-start[offset];
				// Start and end journal at other than current file
				} else if  (draw-line_size >0 ) {
					start[offset] =0;
					end[offset] = line_size;
					draw-=end[offset]-start[offset];
				} else if  (draw >0 ) {
					start[offset] = line_size - draw;
					end[offset] = line_size;
					draw-=end[offset]-start[offset];
				}
			}

			// Correct Start_add and end_add from  the last file
			if(draw > 0){
				// Used blocks still unplaced after every file was visited wrap back to the tail of
				// the current file; they go into the separate _add range because start and end
				// there already hold the head. With one file of 1000 blocks (block_size 20),
				// current block 100 and 300 used, the head is 0 to 100 and the tail 800 to 1000.
				start_add[CURRENT_JOURNAL_FN] = line_size - draw;
				end_add[CURRENT_JOURNAL_FN] = line_size;
			}

			// setTotatlBar condition
			int isSetUsingColor =0;
			// One flag per cell of the total row; each file sets the flags its ranges cover, and
			// totalBar is coloured only after all files are processed.
			int[] setTotalColor = new int[block_number];
			for(int k=0;k<block_number;k++){
				 setTotalColor[k] = 0;
			}

			// Set Journal color
			for (int i=0; i<start.length; i++) {
				int journalSize = block_size * block_number;
				// Maps each range onto the total row: adding i * journalSize turns a file offset
				// into a whole-journal block number, and dividing by NUM_JOURNAL_BLOCKS /
				// block_number blocks per cell gives the cell. In the two-file example that is 20
				// blocks per cell, so file 0's 320 to 500 becomes 16 to 25 and file 1's 0 to 120
				// becomes 25 to 31.
				int journalSize_start = (int)Math.floor((start[i] + ((i) * journalSize) ) / (NUM_JOURNAL_BLOCKS / block_number));
				int journalSize_end   = (int)Math.floor((end[i] + ((i) * journalSize) ) / (NUM_JOURNAL_BLOCKS / block_number));
				int journalSize_start_add   = (int)Math.floor((start_add[i] + ((i) * journalSize) ) / (NUM_JOURNAL_BLOCKS / block_number));
				int journalSize_end_add    = (int)Math.floor((end_add[i] + ((i) * journalSize) ) / (NUM_JOURNAL_BLOCKS / block_number));

				// 	Check the color for each Block
				// 	when end == 0 do not set using color
				for(int j=0;j<block_number;j++) {
					// Cell j starts at block j * block_size and is painted used when that block
					// lies inside the head or the tail range; a range that is empty or ends at 0
					// paints nothing. In the example file 0 colours cells 32 to 49 and file 1
					// cells 0 to 12.
					int temp = j*block_size;
					isSetUsingColor = 0;

					// set using color
					if( ( ( start[i] <= temp ) && ( temp <= end[i] )
							&& ( start[i] != end[i] ) && ( end[i] != 0 ) ) ){
						isSetUsingColor = 1;
					}
					if( ( ( start_add[i] <= temp ) && ( temp <= end_add[i] )
							&& ( start_add[i] != end_add[i] ) && ( end_add[i] != 0 ) ) ){
						isSetUsingColor = 1;
					}

					if ( isSetUsingColor == 1 ){
						bar[i].setBlockUsingColor(j);
					} else {
						bar[i].setBlockFreeColor(j);
					}
				}

				// Mark the first block when the start lies inside it
				if(start[i] !=0 && start[i] < block_size){
					// A range starting partway into cell 0 fails the test above, because that cell
					// starts at block 0, which is below the range start.
					bar[i].setBlockUsingColor(0);
				}

				// set Total using color
				for(int k=0;k<setTotalColor.length;k++){
					// The lower bound is exclusive, so the cell holding a range's start is not
					// flagged, and a file with an empty range gets equal bounds and flags nothing;
					// in the example cells 17 to 31 end up used.
					if ( k > journalSize_start && k  <= journalSize_end ) {
						setTotalColor[k]=1;
					} else if ( k > journalSize_start_add && k  <= journalSize_end_add ) {
						setTotalColor[k]=1;
					}
				}
			}

			// Set Total color
			for(int k=0;k<setTotalColor.length;k++){
				// Cells of the total row use setTotalBlockFreeColor for their free state, while
				// the file rows use setBlockFreeColor.
				if ( setTotalColor[k] == 1 ) {
					totalBar.setBlockUsingColor(k);
				} else {
					totalBar.setTotalBlockFreeColor(k);
				}
			}

			//  checkpoint hold arraylist
			for(ArrayList<String> b :data2) {
				// Each user-panel row marks one cell: entry 2 picks the file's bar, and entry 3
				// divided by block_size picks the cell, for example block 237 with block_size 10
				// gives cell 23. The holding colour is set after the used and free colours, so it
				// is the last one applied.
				int journalNumber = Integer.parseInt(b.get(2));
				int journalOffset = Integer.parseInt(b.get(3))/block_size;
				// getCONNECTION_ID runs its query again for every row in data2.
				bar[journalNumber].createBlockHJPCML(journalOffset,data2,journalNumber,journalOffset,block_size,getCONNECTION_ID());
				bar[journalNumber].setBlockHoldingColor(journalOffset);
			}


		}// function end


	// /////////////////////////////////////////////////
	// [method name] View1
	// [arguments] @throws Exception
	// [returns] none
	// /////////////////////////////////////////////////
	private void View1() throws Exception {
		// Builds the first tab: a table over models inside a DbaPanel tied to helpids[0], with a
		// custom renderer on the value column.
		setName ("StatusInfoTabbedPane");
		// models and panels belong to this instance, so append writes into this instance's
		// table.
		models = new BasicInfoTableModel();
		panels = new DbaPanel(DbFrame.helpres, helpids[0]);
		panels.setLayout(new BorderLayout());
		panels.setName(names[0]);

		JTable table = null;
		table = new JTable (models);
		// The renderer reads freeJnl, totalJnl and position when each cell is painted, so every
		// refresh changes the highlight without replacing the renderer.
		TableCellRenderer customRenderer = new DefaultTableCellRenderer() {
			@Override
            public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				Component component = super.getTableCellRendererComponent (table, value, isSelected, hasFocus, row, column);
				// The free-block value turns red below 50 percent free unless selected; if
				// totalJnl is 0 the double division gives NaN or infinity and the test is false.
				// Foreground and tooltip are set on every call, null clearing the tip, because
				// DefaultTableCellRenderer hands back the same component for every cell.
				boolean lowFreeJournalBlocks = row == position && column == 1 && (double) freeJnl/totalJnl < 0.5;
				if (isSelected) {
					component.setForeground(table.getSelectionForeground());
				} else {
					 if (lowFreeJournalBlocks) {
						 component.setForeground(Color.RED);
					 } else {
						 component.setForeground(table.getForeground());
					 }
				}
				if (component instanceof JComponent) {
					((JComponent)component).setToolTipText (lowFreeJournalBlocks ? res.getString("JNL_FULL_SOLUTION") : null);
				}
				return component;
			}
		};
		// Column 1 is the value column that append fills from b[1].
		table.getColumnModel().getColumn(1).setCellRenderer(customRenderer);

		panels.add(table);
		add(panels,titles[0]);
	}


	// /////////////////////////////////////////////////
	// [method name] View3
	// [arguments] int
	// [returns] none
	// /////////////////////////////////////////////////
	private void View3(int NUM_JOURNAL_FILE) throws Exception{

		// Instantiate Bar
		totalBar = new Bar(this,block_number);

		JScrollPane scrollPane = new JScrollPane();
		// Eleven rows fit the button row, the total row and nine file rows; a GridLayout with a
		// non-zero row count adds columns when it is given more components than that.
		JPanel panelMain = new JPanel(new GridLayout(11,1,5,5));
		panelMain.setPreferredSize(new Dimension(500, 500));

		//  panel button
		JPanel panelButton = new JPanel();
		panelButton.setSize(new Dimension(10, 10));
		panelButton.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
		panelButton.add(ButtonReload);
		panelButton.add(ButtonCheckPoint);

		// panel Auto Reload
		JPanel panelAutoReload = new JPanel();
		panelAutoReload.setSize(new Dimension(20, 10));
		panelAutoReload.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		// FlowLayout ignores the BorderLayout.EAST constraint; the right alignment comes from
		// FlowLayout.RIGHT.
		panelAutoReload.add(Auto_Refresh_Checkbox,BorderLayout.EAST);

		// explaintion label
		JPanel panelText = new JPanel();
		JPanel panelT1 = new JPanel();
		JLabel labelT1 = new JLabel(res.getTitle("JOURNAL_STATUS_GRAPH_LABEL1"));
		// The legend takes its colours from totalBar's colour fields, so totalBar has to exist
		// before these panels are built.
		panelT1.setBackground(totalBar.tjColor);
		panelT1.add(labelT1);
		labelT1.setForeground(Color.black);

		JPanel panelT2 = new JPanel();
		JLabel labelT2 = new JLabel(res.getTitle("JOURNAL_STATUS_GRAPH_LABEL2"));
		panelT2.setBackground(totalBar.ijColor);
		panelT2.add(labelT2);
		labelT2.setForeground(Color.black);

		JPanel panelT3 = new JPanel();
		JLabel labelT3 = new JLabel(res.getTitle("JOURNAL_STATUS_GRAPH_LABEL3"));
		panelT3.setBackground(totalBar.juColor);
		panelT3.add(labelT3);

		JPanel panelT4 = new JPanel();
		JLabel labelT4 = new JLabel(res.getTitle("JOURNAL_STATUS_GRAPH_LABEL4"));
		panelT4.setBackground(totalBar.jhColor);
		panelT4.add(labelT4);

		// panel add explanation
		panelText.add(panelT1);
		panelText.add(panelT2);
		panelText.add(panelT3);
		panelText.add(panelT4);

		 // panel button top
		JPanel panelTop = new JPanel(new GridLayout(1,3,5,5));
		panelTop.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		// Only the last layout set here is in effect: a horizontal BoxLayout of the buttons, the
		// legend and the auto-refresh checkbox.
		panelTop.setLayout(new BoxLayout(panelTop,BoxLayout.X_AXIS));
		panelTop.add(panelButton);
		panelTop.add(panelText);
		panelTop.add(panelAutoReload);

		// panel for TotalJournalSize
		JPanel panelTotal = new JPanel();
		panelTotal.setPreferredSize(new Dimension(0,24));
		JLabel labelTotal = new JLabel(res.getTitle("JOURNAL_STATUS_GRAPH_LABEL5") + " :" );
		panelTotal.add(labelTotal);

		panelMain.add(panelTop);
		panelMain.add(panelTotal);

		// The total row gets block_number cells from totalBar; the BoxLayout set right after lays
		// them side by side.
		for(int j = 0; j < block_number; j++ ){
			panelTotal.add(totalBar.getBlock(j));
		}

		BoxLayout totalLayout = new BoxLayout(panelTotal, BoxLayout.X_AXIS);
		panelTotal.setLayout(totalLayout);

		//set panel for JournalN
		ArrayListPanel = new ArrayList<JPanel>();
		// One labelled row per file, numbered from 0, kept in ArrayListPanel so the next loop can
		// put that file's cells into it.
		for(int i=0 ; i < NUM_JOURNAL_FILE; i++ ) {
			JPanel panelJournal = new JPanel();
			JLabel label = new JLabel(res.getTitle("JOURNAL_STATUS_GRAPH_LABEL6") +" " + i + " : ");
			panelJournal.add(label);
			ArrayListPanel.add(panelJournal);
			panelMain.add(ArrayListPanel.get(i));
		}

		// Display bar 50
		bar = new Bar[NUM_JOURNAL_FILE];
		// bar[i] belongs to file i, the index append3 uses, so the array length is the file count
		// read at construction, and later file numbers must stay below it.
		for(int i = 0; i < NUM_JOURNAL_FILE; i++){
			bar[i] = new Bar(this,block_number);
			for(int j = 0; j < block_number; j++ ){
				ArrayListPanel.get(i).add(bar[i].getBlock(j));
			}

			BoxLayout journalLayout = new BoxLayout(ArrayListPanel.get(i), BoxLayout.X_AXIS);
			ArrayListPanel.get(i).setLayout(journalLayout);
		}
		scrollPane.getViewport().add(panelMain, null);

		// add graph panel to Journal Tabpanel
		DbaPanel updStatPanel = new DbaPanel(DbFrame.helpres, "updatestatistics.info");
		updStatPanel.setName("UpdateStatisticsPanel");
		// GridLayout ignores the BorderLayout.CENTER constraint; the scroll pane fills the first
		// of two equal rows.
		updStatPanel.setLayout(new GridLayout(2, 1, 5, 5));
		updStatPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		updStatPanel.add(scrollPane, BorderLayout.CENTER);
		add(updStatPanel, titles[2]);
	}// function end

	/*
	 * Auto Refresh Module
	 */

	public synchronized void wakeUp() {
		// A refresh already marked as running is not repeated; the alarm is armed again so a later
		// call can try.
		if (isRefreshing) {
			clock.setAlarm(this, DbFrame.frame.px.getAutoRefreshTime());
			return;
		}

		// When the tab is visible but auto refresh is off, nothing here arms the alarm again;
		// Auto_Refresh_Checkbox_actionPerformed arms it when the setting is turned back on.
		if (isShowing()) {
			if(DbFrame.frame.px.getAutoRefresh() == true){
				isRefreshing = true;
				reloadData();
				isRefreshing = false;
				clock.setAlarm(this, DbFrame.frame.px.getAutoRefreshTime());
			}
		} else if (isDisplayable() && DbFrame.frame.px.getAutoRefresh()) {
			// A hidden tab keeps its alarm so it refreshes again when shown; a closed one lets it
			// lapse.
			clock.setAlarm(this, DbFrame.frame.px.getAutoRefreshTime());
		}
	}

	// ///////////////////////////////////////////////////////////
	// Auto_Refresh_Checkbox_actionPerformed
	// [arguments]e ActionEvent
	// [return]
	// [summary] automatically  refreshes
	// //////////////////////////////////////////////////////////
	public void Auto_Refresh_Checkbox_actionPerformed(ActionEvent e) {
		// Writes the choice to setting 3, then reads the setting back and sets both this checkbox
		// and the user panel's copy from it, so both follow the stored value; only the on branch
		// arms the alarm.
		if(Auto_Refresh_Checkbox.isSelected()){
			DbFrame.frame.px.updateVariables(3,"true");
		} else {
			DbFrame.frame.px.updateVariables(3,"false");
		}

		if( DbFrame.frame.px.getAutoRefresh() ){
			clock.setAlarm(this, DbFrame.frame.px.getAutoRefreshTime());
			Auto_Refresh_Checkbox.setSelected(true);
			userPanel.Auto_Refresh_Checkbox2.setSelected(true);
		}else{
			Auto_Refresh_Checkbox.setSelected(false);
			userPanel.Auto_Refresh_Checkbox2.setSelected(false);
		}
	}

	// ///////////////////////////////////////////////////////////
	//  buttonCheckPoint
	// [arguments]e ActionEvent
	// [return]
	// [summary] Checkpoint
	// //////////////////////////////////////////////////////////
	public void buttonCheckPoint(ActionEvent e) {
		// Same guard as a reload, since a checkpoint ends by reloading the data.
		if (isRefreshing) {
			return;
		}

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		isRefreshing = true;

		// The JournalAction constructor runs the statement at once; type 1 issues checkpoint,
		// shows a success dialog and reloads, and the second argument is not read for this type.
		new JournalAction(1,0);
		isRefreshing = false;
		setCursor(Cursor.getDefaultCursor());
	}

	// ///////////////////////////////////////////////////////////
	// buttonReloadData
	// [arguments]e ActionEvent
	// [return]
	// [summary] manually  refresh
	// //////////////////////////////////////////////////////////
	public void buttonReloadData(ActionEvent e) {
		if(isRefreshing){
			System.out.println("It's refreshing already.");
			return;
		}

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		isRefreshing = true;
		// Runs on the calling thread under the wait cursor; while the flag is set, wakeUp only
		// arms the alarm again.
		reloadData();
		isRefreshing = false;
		setCursor(Cursor.getDefaultCursor());
	}

	// ///////////////////////////////////////////////////////////
	// reloadData
	// [arguments]
	// [return]
	// [summary] reload the journal information and graph
	// //////////////////////////////////////////////////////////
	private void reloadData(){
		// Same sequence as the first fill in Control: read the map, refill the table, fetch the
		// user-panel rows, recolour the graph.
		HashMap<Object,Object> data = Model(1,1);
		append(data);

		ArrayList<ArrayList<String>> data2 = userPanel.reload();
		append3(data,data2);
	}

	// ///////////////////////////////////////////////////////////
	// getNUM_JOURNAL_FILE
	// [arguments]
	// [return]int
	// [summary] get NUMBER_JOURNAL_FILE
	// //////////////////////////////////////////////////////////
	private int getNUM_JOURNAL_FILE() {
		// Reads the file count as one SYSINFO value. A failed query, or no matching row, since
		// getString after a false next throws SQLException, leaves it 0, which gives View3 no file
		// rows.
		Statement stmt = null;
		ResultSet rs = null;
		String query = "select VALUE from SYSINFO where INFO = 'NUM_JOURNAL_FILE';";
		int NUM_JOURNAL_FILE = 0;
		try{
			stmt = _conn.getDbConnection().createStatement();
			rs = stmt.executeQuery(query);
			rs.next();
			NUM_JOURNAL_FILE = Integer.parseInt(rs.getString(1));
			rs.close();
			stmt.close();
			 rs = null;
			 stmt = null;
		}
		catch(SQLException ce){}
		return NUM_JOURNAL_FILE;
	}

	// ///////////////////////////////////////////////////////////
	// getCONNECTION_ID
	// [arguments]
	// [return]int
	// [summary] get CONNECTION_ID
	// //////////////////////////////////////////////////////////
	private int getCONNECTION_ID() {
		Statement stmt = null;
		ResultSet rs = null;
		// Takes CONNECTION_ID from the first row the query returns; any SQLException gives 0.
		String query = "SELECT CONNECTION_ID FROM SYSCONINFO";
		int CONNECTION_ID = 0;
		try{
			stmt = _conn.getDbConnection().createStatement();
			rs = stmt.executeQuery(query);
			rs.next();
			CONNECTION_ID = Integer.parseInt(rs.getString(1));
			rs.close();
			stmt.close();
			 rs = null;
			 stmt = null;
		}
		catch(SQLException ce){}
		return CONNECTION_ID;
	}

	// ///////////////////////////////////////////////////////////
	// MODEL
	// [arguments]int, int
	// [return]HashMap
	// [summary] get basic information
	// //////////////////////////////////////////////////////////
	private HashMap<Object,Object> Model(int SqlType,int arrayType){
		// SqlType picks the query and arrayType the result shape: type 1 maps column 1 to column
		// 2, so a repeated key keeps the later row, and type 2 stores each row as a list of all
		// its columns under its row number.
		Statement stmt = null;
		ResultSet rs = null;
		HashMap<Object,Object> dataHashMap=new HashMap<Object,Object>();
		ArrayList<Object> b = null;
		int i = 0;
		String query = "";

		try{
			switch(SqlType){
			case 1:/* SELECT command */
				// The table shows exactly the rows this pattern selects, in map order.
				query = "select  INFO,VALUE from SYSINFO  where ID like '02%' order by ID";
				break;
			case 2:
				// Lists users whose connection holds a lock in SYSLOCK and whose FIRST_W_JNR_BN is
				// not 0, with numbers cast to text so every column reads as a string.
				query = "select USER_NAME,cast(CONNECTION_ID as varchar(10)), cast(FIRST_W_JNR_FN as varchar(10)), cast(FIRST_W_JNR_BN as varchar(10)),TIME_OF_SQL_CMD,NUM_J_BLOCK_DURATN, CAST(SQL_CMD as char(100)) from SYSUSER where CONNECTION_ID in (select HOLD_LK_CONNECTION from SYSLOCK) and FIRST_W_JNR_BN <> 0 ;";
				break;
			}

			stmt = _conn.getDbConnection().createStatement();
			rs = stmt.executeQuery(query);
			// 列数取得
			int columnCounter  = rs.getMetaData().getColumnCount();
			int count=0;
			// HashMap and Array
			while(rs.next()){
				if(arrayType ==1){
					dataHashMap.put(rs.getString(1), rs.getString(2));
				} else if(arrayType==2){
					b = new ArrayList<Object>();
					for(i=0;i<columnCounter;i++){
						b.add(rs.getString(i+1));
					}
					// count is boxed to an Integer key, so type-2 rows are keyed 0, 1, 2 in result
					// order, though HashMap iteration need not follow that order.
					dataHashMap.put(count, b);
				}
				count++;
			}

			rs.close();
			stmt.close();
			 rs = null;
			 stmt = null;
		}
		catch(SQLException ce){}
		// After a SQLException the rows read so far are returned, possibly none; with an empty map
		// append shows an empty table and append3 returns early because NUM_JOURNAL_FILE stays 0.
		return dataHashMap;
	}


	// ///////////////////////////////////////////////////////////
	// JournalAction
	// [auguments]int ,int
	// [return]none
	// [summary] Checkpoint or kill connection
	// //////////////////////////////////////////////////////////
	public  class JournalAction {

		/**
		 * type selects the statement; arg is the connection id that type 2 uses.
		 */
		int type ;
		int arg ;

		public JournalAction(int type,int arg) {
			this.type = type;
			this.arg = arg;
			// The constructor runs the statement, so creating the object performs the action and
			// no reference needs to be kept.
			query();
		}

		public void query(){
			Statement stmt = null;
			String query = "";
			// SQL exception
			try{
				// Each case closes its statement, confirms with a dialog and reloads the tabs; a
				// SQLException skips the dialog and the reload with no message, and any other type
				// runs nothing.
				switch(type){
				case 1:/* checkpoint */
					query = "checkpoint";
					stmt = _conn.getDbConnection().createStatement();
					stmt.executeQuery(query);
					stmt.close();
					GuiUt.showSuccessDlg(DbFrame.frame,
							res.getString("JOURNAL_STATUS_CHECKPOINT"), null);
					reloadData();
					break;
				case 2:
					// Builds "kill connection" followed by the id, so arg must be the numeric
					// connection id.
					query = "kill connection " + arg + "";
					stmt = _conn.getDbConnection().createStatement();
					stmt.executeQuery(query);
					stmt.close();
					GuiUt.showSuccessDlg(DbFrame.frame,
							res.getString("JOURNAL_STATUS_SUCCESS_DELETE_CONNECTION")
							+ " " + arg, null);
					reloadData();
					break;

				}
				stmt = null;
			}
			catch(SQLException ce){}
		}
	}

	// ///////////////////////////////////////////////////////////
	// ModelTest
	// [arguments]HashMap
	// [return]void
	// [summary] test data
	// //////////////////////////////////////////////////////////
	private void ModelTest(HashMap data){
		// Prints a warning when the map reports fewer than one journal file or a block count of 0
		// or less, the two values append3 divides by.
		Set<Map.Entry<Object, Object>> entrySet = data.entrySet();
		for (Map.Entry<Object, Object> entry : entrySet) {
			if(entry.getKey().toString().equals("NUM_JOURNAL_FILE") == true){
				if(Integer.parseInt(entry.getValue().toString()) < 1){
					System.out.println(" NUM_JOURNAL_FILE must >  1 \\r\\n");
				}
			}
			if(entry.getKey().toString().equals("NUM_JOURNAL_BLOCKS") == true){
				if(Integer.parseInt(entry.getValue().toString()) <= 0){
					System.out.println(" NUM_JOURNAL_BLOCKS cannot be 0  \\r\\n");
				}
			}
		}
	}


}
