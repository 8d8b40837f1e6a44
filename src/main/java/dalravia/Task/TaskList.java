/*
 * Shows the tasks stored in SYSTEM.SYSTASK as a four-column table inside a tab, with Create and
 * Drop buttons above it. The constructor builds the layout, loads the rows through getTaskList and
 * then sets up the authority object. grantOnce switches the Create button and grant switches the
 * Drop button. Selecting a row passes that row's owner to the authority check, a double-click
 * opens the task in the tree, and Create reloads the table after the creation choice. OWNER, NAME,
 * TYPE and ACTIONS are column indexes shared by the row builder and every reader.
 */
package dalravia.Task;

import com.syscom.dm.dba.sca.ComponentPrivilege;
import com.syscom.dm.dba.sca.DbaAuthorityFactory;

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

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;

public class TaskList extends DbaTabbedPane implements ComponentPrivilege
{
	/**
	 * Column indexes into each row array and into the table; their order must match columnNames in
	 * jbInit and the array built by getRowInfo.
	 */
	private int OWNER = 0;
	private int NAME = 1;
	private int TYPE = 2;
	private int ACTIONS = 3;
	/**
	 * ReflectionAction is given the handler's name as a string, so the public
	 * Create_Button_actionPerformed method must keep that exact name.
	 */
	private DbaButton Create_Button = new DbaButton(new Dimension(100, 24),
			DbFrame.frame.res.getString("Create"), 'C', DBAImageResource
					.getResource(getClass(), "/jdbaimages/create.gif"),
			new ReflectionAction(this, "Create_Button_actionPerformed"));

	private DbaButton Drop_Button = new DbaButton(new Dimension(100, 24),
			DbFrame.frame.res.getString("Drop"), 'D', DBAImageResource
					.getResource(getClass(), "/jdbaimages/drop.gif"),
			new ReflectionAction(this, "Drop_Button_actionPerformed"));

	private DbaTableModel model = null;
	private DalraViaAbstractTableModel absModel = null;
	private JTable table = null;

	/**
	 * Failures inside jbInit are printed and swallowed, so the tab is still created, possibly with
	 * a partly built layout.
	 */
	public TaskList(DBATreeNode treeNode)
	{
		super(treeNode);
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		setName("TasksTabbedPane");
		DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres, "task.list");
		JPanel jPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JScrollPane jScrollPane1 = new JScrollPane();
		String[] columnNames = {
				DbFrame.frame.res.getString("Owner"),
				DbFrame.frame.res.getString("Name"),
				DbFrame.frame.res.getString("Type"),
				DbFrame.frame.res.getString("Actions") };
		model = new DbaTableModel(columnNames);
		// The JTable shows absModel, which wraps model; rows are added to model and the change is
		// announced through absModel.
		absModel = new DalraViaAbstractTableModel(model);
		table = new JTable(absModel);
		table.setName("TaskListTable");
		jPanel1.setLayout(new BorderLayout());
		table.addMouseListener(new MouseAdapter()
		{

			public void mouseClicked(MouseEvent e)
			{
				table_mouseClicked(e);
			}
		});
		add(jPanel1, DbFrame.frame.res.getTitle("Task"));
		jPanel1.add(jPanel2, BorderLayout.NORTH);
		jPanel2.add(Create_Button, null);
		jPanel2.add(Drop_Button, null);
		jPanel2.setName("TaskButtonPanel");
		Create_Button.setName("CreateButton");
		Drop_Button.setName("DropButton");
		jPanel1.add(jScrollPane1, BorderLayout.CENTER);
		jScrollPane1.getViewport().add(table, null);
		initColumnSizes();
		// Rows are loaded before the authority exists. authoriseOnce then runs once for the whole
		// tab, and grant(false) keeps Drop disabled until a row is selected.
		getTaskList();
		authority = DbaAuthorityFactory.create(this);
		authority.authoriseOnce();
		grant(false);
		// Single selection lets the listener and the Drop handler rely on getSelectedRow for the
		// one chosen task.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(
				new ReflectionListSelection(this, "table_valueChanged"));
		absModel.addMouseListenerToHeaderInTable(table);
		
	}

	public int getComponentType()
	{
		// component type code for tasks
		return 16;
	}

	public void grantOnce(boolean flag)
	{
		Create_Button.setEnabled(flag);
	}

	public void grant(boolean flag)
	{
		Drop_Button.setEnabled(flag);
	}

	public void table_valueChanged(ListSelectionEvent e)
	{
		ListSelectionModel lsm = (ListSelectionModel) e.getSource();
		// An empty selection disables Drop; otherwise the owner in the selected row's first column
		// is handed to the authority check.
		if (lsm.isSelectionEmpty())
		{
			grant(false);
		}
		else
		{
			int r = table.getSelectedRow();
			Object value = table.getValueAt(r, OWNER);
			String owner = (String) value;
			authority.authorise(owner);
		}
	}

	private void initColumnSizes()
	{
		// nothing
	}

	private void getTaskList()
	{
		Statement stmt = null;
		ResultSet rs = null;
		try
		{
			// When the INSYSTBL option is off, a where clause hides tasks owned by SYSTEM; with it
			// on, every row of SYSTEM.SYSTASK is read.
			boolean insystbl = DbFrame.frame.treePanel.getOption("INSYSTBL");
			// Clearing first makes a reload replace the rows instead of appending; if the query
			// fails, only rows fetched before the failure remain.
			model.removeAll();
			stmt = _conn.getDbConnection().createStatement();
			String query = "select TASK_OWNER, TASK_NAME, TASK_TYPE, "
					+ "ACTIONS from SYSTEM.SYSTASK ";
			if (!insystbl)
			{
				query += "where task_owner!='SYSTEM' ";
			}
			query += "order by TASK_OWNER, TASK_NAME";
			rs = stmt.executeQuery(query);
			while (rs.next())
			{
				model.addValue(new DBARowInfo(getRowInfo(rs.getString(1), rs
						.getString(2), rs.getInt(3), rs.getString(4))));
			}
			// On success the handles are closed here and nulled; when the query or a fetch fails,
			// the catch block closes whatever is still open.
			rs.close();
			stmt.close();
			rs = null;
			stmt = null;
			DbFrame.frame.setStatusDisc(GuiUt.mapStringForProperty(
					DbFrame.frame.res.getString("The_number_of_tasks_is"),
					Integer.toString(model.getRowCount())));
		}
		catch (SQLException sqle)
		{
			DbaObject.close(rs);
			DbaObject.close(stmt);
			GuiUt.showSQLException(DbFrame.frame, null, sqle);
		}
		// The change event fires after both the success and the failure path, so the view always
		// reflects the cleared or reloaded model.
		absModel.fireTableChanged(new TableModelEvent(absModel));
	}

	/**
	 * Builds one row array indexed by the column constants, trimming owner and name. type is the
	 * stored numeric code and is used as type minus one, so it must be 1 to 3: for example 2
	 * selects types[1], STORE_PROCEDURE.
	 */
	private Object[] getRowInfo(String owner, String name, int type,
			String actions)
	{
		Object[] data = new Object[4];
		data[OWNER] = owner.trim();
		data[NAME] = name.trim();
		String[] types = { "SQL_STATEMENT", "STORE_PROCEDURE", "EXECUTABLE" };
		data[TYPE] = types[type - 1];
		data[ACTIONS] = actions;
		return data;
	}

	public void Create_Button_actionPerformed(ActionEvent e)
	{
		// 23: create-object choice for tasks
		DbFrame.frame.menubar.CreateObjectChoice(23);
		// After CreateObjectChoice returns, both the task tree and this table are refreshed so a
		// new task appears in each.
		DbFrame.frame.treePanel.refreshTaskTree(_treeNode.getRoot());
		getTaskList();
	}

	public void Drop_Button_actionPerformed(ActionEvent e)
	{
		// getSelectedRow gives -1 when nothing is selected, and the range check turns that into a
		// no-op.
		int row = table.getSelectedRow();
		if ((row >= table.getRowCount()) || (row < 0))
			return;
		String owner = (String) model.getValueAt(row, OWNER);
		String name = (String) model.getValueAt(row, NAME);
		_conn.dropTask(owner, name);
	}

	private void table_mouseClicked(MouseEvent e)
	{
		// Only clicks with a count of two or more act; single clicks just change the selection
		// through the table.
		if (e.getClickCount() >= 2)
		{
			int row = table.getSelectedRow();
			if (row < 0 || row >= absModel.getRowCount())
				return;
			String owner = (String) absModel.getValueAt(row, OWNER);
			String name = (String) absModel.getValueAt(row, NAME);
			// 27: tree node type of a single task
			DbFrame.frame.treePanel.openTreeNode(_treeNode.getRoot(),
					27, owner, name, null);
		}
	}
}
