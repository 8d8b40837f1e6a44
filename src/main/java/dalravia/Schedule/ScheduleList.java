/*
 * Lists replication schedules in a single-tab table and lets the user create, drop or open them.
 * Setup builds the layout, sizes the six header columns and loads rows from one query; getRowInfo
 * turns each result row into a ten-slot array. The rows are held in the raw table model, and the
 * JTable shows them through a wrapping abstract model that also receives the header mouse
 * listener. A selection listener enables Drop only while a row is selected. Create reloads both
 * the table and the schedule tree, and a double-click opens the tree node for the chosen server.
 */
package dalravia.Schedule;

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
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

public class ScheduleList extends DbaTabbedPane
{
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.dalravia.ScheduleRes", LocaleManager.getLocale());

	/**
	 * Slot indexes into each row array from getRowInfo; the header defines names only for the
	 * first six slots, SVRNAME through INTERVAL.
	 */
	private int SVRNAME		= 0;
	private int SVRTYPE		= 1;
	private int USER_NAME	= 2;
	private int STATUS		= 3;
	private int BEGTIME		= 4;
	private int INTERVAL	= 5;
	private int RETRY		= 6;
	private int TIME_SLEEP	= 7;
	private int STOP_ON_ERR	= 8;
	private int NOCHECK		= 9;

	/**
	 * Kept as a field, unlike Create, because the selection listener toggles its enabled state;
	 * the handler is given by method name, so this string must keep matching
	 * Drop_Button_actionPerformed.
	 */
	private DbaButton Drop_Button	= new DbaButton(new Dimension(100,24), res.getString("Drop"), 'D',
			DBAImageResource.getResource(this.getClass(),"/jdbaimages/drop.gif"), new ReflectionAction(this,"Drop_Button_actionPerformed"));

	private DbaTableModel model = null;
	private DalraViaAbstractTableModel absModel = null;
	private JTable table = null;

	/**
	 * Setup exceptions are printed, not thrown, so a failed setup still yields a pane, possibly
	 * incomplete.
	 */
	public ScheduleList (DBATreeNode treeNode) 
	{
		super(treeNode);
		try
		{
   			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception 
	{
		setName("ReplicationSchedulesTabbedPane");

		DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres, "schedule.list");	
		JScrollPane jScrollPane1 = new JScrollPane();
		JPanel jPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
	
		// The label order must follow SVRNAME through INTERVAL, because getRowInfo places each
		// value by those indexes.
		String[] columnNames = {	res.getString("Remote_DB"), 
									res.getString("DB_Type"), 
									res.getString("Accout"),
									res.getString("Status"),
									res.getString("Begin_Time"), 
									res.getString("Interval")};
		
		model = new DbaTableModel(columnNames);
		absModel = new DalraViaAbstractTableModel(model);
		table = new JTable(absModel);	
		table.setName("RepScheduleListTable");

		jPanel1.setLayout(new BorderLayout());

		DbaButton Create_Button = new DbaButton(new Dimension(100,24), res.getString("Create"), 'C', 
			DBAImageResource.getResource(this.getClass(),"/jdbaimages/create.gif"), new ReflectionAction(this,"Create_Button_actionPerformed"));

		table.addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{
					table_mouseClicked(e);			
				}
			});

		add(jPanel1, res.getString("Replication_Schedule"));
		jPanel1.add( jPanel2, BorderLayout.NORTH );
		jPanel2.setName("RepScheduleButtonPanel");
		Create_Button.setName("CreateButton");
		Drop_Button.setName("DropButton");
		jPanel2.add( Create_Button, null );
		jPanel2.add( Drop_Button, null );
		jPanel1.add( jScrollPane1, BorderLayout.CENTER );
		jScrollPane1.getViewport().add(table, null);

		// Columns are sized only once the table has its model, and rows load before the selection
		// listener is attached; Drop starts disabled because nothing is selected yet.
		initColumnSizes();
		getScheduleList();
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(new ReflectionListSelection(this, "table_valueChanged"));
		Drop_Button.setEnabled(false);
		absModel.addMouseListenerToHeaderInTable(table);
	}

	/**
	 * With single selection, Drop is enabled exactly while one row is selected.
	 */
	public void table_valueChanged(ListSelectionEvent e) 
	{
        	ListSelectionModel lsm = (ListSelectionModel)e.getSource();
        		if (lsm.isSelectionEmpty()) {
					Drop_Button.setEnabled(false);
				} else {
					Drop_Button.setEnabled(true);
				}
	}

	private void initColumnSizes() {
		// One preferred width in pixels per header column; the loop fetches column i for each
		// entry, so this array must not outgrow the six headers.
		int[] sizes = {100, 100, 80 ,80,120,100};
		
		TableColumn column = null;
		for (int i = 0; i < sizes.length; i++) {
			column = table.getColumnModel().getColumn(i);
			column.setPreferredWidth(sizes[i]);
		}
	}

	/**
	 * Clears the model, refills it from one query ordered by server name, fires a change on the
	 * wrapping model so the JTable redraws, and puts the row count in the frame's status line. On
	 * SQLException the result set and statement are closed through the helper and the error is
	 * shown; rows read before the failure stay in the model, but no change event is fired.
	 */
	private void getScheduleList()
	{
		Statement stmt = null;
		ResultSet rs = null;
		try {
			model.removeAll();
			stmt = _conn.getDbConnection().createStatement();
			// INTERVAL is double-quoted so SQL reads it as a column name rather than a keyword;
			// STOP_ON_ERR passes through ASCII so it can be read with getInt.
			String query = 	"select SVRNAME, SVRTYPE, USER_NAME, " +
						"STATUS, BEGTIME, \"INTERVAL\", RETRY, " + 
						"TIME_SLEEP, ASCII(STOP_ON_ERR), NOCHECK " + 
						"from SYSTEM.SYSTRPDEST " +
						"order by SVRNAME";

			rs = stmt.executeQuery(query);
			while(rs.next())
			{
				// Getter positions 1 to 10 follow the select list, so any change to the query must
				// be mirrored here.
				model.addValue(new DBARowInfo(getRowInfo(	rs.getString(1), rs.getInt(2), rs.getString(3),
							rs.getString(4), rs.getInt(5), rs.getInt(6),
							rs.getInt(7), rs.getInt(8), rs.getInt(9), rs.getInt(10) )));
			}
			rs.close();
			stmt.close();
			rs = null;
			stmt = null;
			absModel.fireTableChanged(new TableModelEvent(absModel));
			DbFrame.frame.setStatusDisc(GuiUt.mapStringForProperty(DbFrame.frame.getResourceBundle().getString("The_number_of_schedule_is"), Integer.toString(model.getRowCount())));
		} catch (SQLException sqle) {
			DbaObject.close(rs);
			DbaObject.close(stmt);
			GuiUt.showSQLException(DbFrame.frame, null, sqle);
		}
	}

	/**
	 * Converts codes into display text, placing each value at its slot constant.
	 */
	private Object[] getRowInfo(String svrname, int svrtype, String user_name, String status,
									int begtime, int interval, int retry, int time_sleep,
									int stop_on_err, int nocheck)
	{
		Object[] data = new Object[10];

		data[SVRNAME] = GuiUt.rightTrim(svrname);
	
		String dbbrand = "DBMaker";
		if (!LocaleManager.getIsDBMaker()) {
			dbbrand = "DBMaster";
		}
		
		// Codes 0 to 9 map to fixed names, and any other code shows Unknown; code 0 takes the
		// brand name chosen by the locale manager's flag.
		switch (svrtype)
		{
			case 0:
				data[SVRTYPE] = new String(dbbrand);
				break;
			case 1:
				data[SVRTYPE] = new String("Informix");
				break;
			case 2:
				data[SVRTYPE] = new String("Microsoft");
				break;
			case 3:
				data[SVRTYPE] = new String("Oracle");
				break;
			case 4:
				data[SVRTYPE] = new String("Sybase");
				break;
			case 5:
				data[SVRTYPE] = new String("DBMakerX");
				break;
			case 6:
				data[SVRTYPE] = new String("DB2");
				break;
			case 7:
				data[SVRTYPE] = new String("MySQL");
				break;
			case 8:
				data[SVRTYPE] = new String("PostgreSQL");
				break;
			case 9:
				data[SVRTYPE] = new String("ODBCX");
				break;
			default:
				data[SVRTYPE] = new String("Unknown");
		}

		data[USER_NAME] = GuiUt.rightTrim(user_name);

		// Only the exact string "0" shows OK, and every other value shows SUSPEND; a null status
		// throws NullPointerException here.
		data[STATUS] = (status.equals("0"))?"OK":"SUSPEND";

		// A negative begin time leaves the cell empty; zero and above are formatted by the GuiUt
		// helper.
		if (begtime < 0) {
			data[BEGTIME] = "";
		} else {
			data[BEGTIME]	= GuiUt.convertTimeToStr(begtime);
		}

		data[INTERVAL]	= new Integer(interval);
		data[RETRY]		= new Integer(retry);
		data[TIME_SLEEP] = new Integer(time_sleep);

		// Stop-on-error 0 shows No and anything else Yes, while NOCHECK is the other way round: 0
		// shows Check and nonzero shows No.
		data[STOP_ON_ERR] = (stop_on_err==0)?new String(res.getString("No")):new String(res.getString("Yes"));
		data[NOCHECK] = (nocheck==0)?new String(res.getString("Check")):new String(res.getString("No"));
 
		return data;
	}

	/**
	 * Reloads the table and the schedule tree after the creation call with code 11 returns, so a
	 * new schedule appears in both.
	 */
	public void Create_Button_actionPerformed(ActionEvent e)
	{
		DbFrame.frame.menubar.CreateObjectChoice(11);
		getScheduleList();
		DbFrame.frame.treePanel.refreshScheduleTree(_treeNode.getRoot());
		return;
	}

	/**
	 * A missing selection (-1) or out-of-range row returns early; otherwise the server name of
	 * that row is read from the raw model and passed to the connection's drop call.
	 */
	public void Drop_Button_actionPerformed(ActionEvent e)
	{
		int row = table.getSelectedRow();

		if ((row >= table.getRowCount()) ||(row < 0))
			return;
		
		String name = (String)model.getValueAt(row,SVRNAME);
		_conn.dropSchedule(name);
		return;
	}
 		
	/**
	 * Acts on double or later clicks only; the selected row's name is read through the wrapping
	 * model and passed with code 19 to open the matching node under the tree root.
	 */
	private void table_mouseClicked(MouseEvent e)
	{
 		if (e.getClickCount() >= 2)
	        {
			int row = table.getSelectedRow();
			if ((row < 0) ||(row >= absModel.getRowCount()))
			{
				return;
			}

			String name = (String)absModel.getValueAt(row, SVRNAME);
			DbFrame.frame.treePanel.openTreeNode(_treeNode.getRoot(), 19, name, null, null );
					
		}
	}
}
