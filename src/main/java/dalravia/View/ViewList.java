/*
 * Shows the database's views in a table on a tabbed pane, with Create and Drop buttons. The
 * constructor calls jbInit, which builds the layout, adds the mouse and selection listeners, fills
 * the table through getViewList and then sets up authority with Drop turned off. Rows are stored
 * in model and shown through absModel, which wraps it. Selecting a row decides whether Drop is
 * enabled, a double-click opens the view's tree node, and Create runs a modal wizard and refreshes
 * the tree when a view name comes back.
 */
package dalravia.View;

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

import wizard.view.Wizard_view;

public class ViewList extends DbaTabbedPane implements ComponentPrivilege
{
	/**
	 * Declared before the buttons because their initializers call res.getString, and Java runs
	 * field initializers in declaration order.
	 */
	private DBAResourceBundle	res			= DbFrame.frame.getResourceBundle();
	private DbaTableModel		model		= null;
	private DalraViaAbstractTableModel absModel = null;
	private JTable				table1		= null;

	/**
	 * The handler is named by a string, so renaming View_Create_Button_actionPerformed also means
	 * changing this string, and the compiler will not catch a mismatch.
	 */
	private DbaButton			View_Create_Button	= new DbaButton(new Dimension(100, 24),
		res.getString("Create"), 'C', DBAImageResource.getResource(this.getClass(), "/jdbaimages/create.gif"),
		new ReflectionAction(this, "View_Create_Button_actionPerformed"));

	private DbaButton			View_Drop_Button	= new DbaButton(new Dimension(100, 24),
		res.getString("Drop"), 'D', DBAImageResource.getResource(this.getClass(), "/jdbaimages/drop.gif"),
		new ReflectionAction(this, "View_Drop_Button_actionPerformed"));

	/**
	 * Any exception from jbInit is only printed, so a failure leaves the pane partly built.
	 */
	public ViewList(DBATreeNode treeNode)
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
		this.setName("ViewsTabbedPane");
		View_Drop_Button.setName("DropButton");

		DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres, "view.list");
		jPanel1.setName("ViewsPanel");
		JScrollPane jScrollPane1 = new JScrollPane();
		JPanel jPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		jPanel2.setName("ViewsButtonPanel");

		String[] columnNames =
		{ res.getString("Schema_Name_Big"), res.getString("Name"), res.getString("Creation_Time"),
			res.getString("Status") };
		// The column order (owner, name, creation time, status) must match the array indexes in
		// getRowInfo, because the selection, drop and double-click handlers read the owner from
		// column 0 and the name from column 1.
		model = new DbaTableModel(columnNames);
		absModel = new DalraViaAbstractTableModel(model);
		table1 = new JTable(absModel);
		table1.setName("ViewsTable");

		jPanel1.setLayout(new BorderLayout());

		View_Create_Button.setName("CreateButton");
		table1.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				table1_mouseClicked(e);
			}
		});

		this.add(jPanel1, res.getTitle("Views"));
		jPanel1.add(jPanel2, BorderLayout.NORTH);
		jPanel2.add(View_Create_Button, null);
		jPanel2.add(View_Drop_Button, null);
		jPanel1.add(jScrollPane1, BorderLayout.CENTER);
		jScrollPane1.getViewport().add(table1, null);
		// table1_valueChanged is also found by name, so it must keep its name.
		table1.getSelectionModel().addListSelectionListener(new ReflectionListSelection(this, "table1_valueChanged"));

		// Rows are loaded before authority is created, and grant(false) comes last so Drop stays
		// off until a row is selected.
		getViewList();
		absModel.addMouseListenerToHeaderInTable(table1);
		
		authority = DbaAuthorityFactory.create(this);
		authority.authoriseOnce();
		this.grant(false);
	}

	@Override
	public int getComponentType()
	{
		return 2;
	}
	
	/**
	 * grantOnce controls only Create and grant controls only Drop, so Create is set once while
	 * Drop follows the selected row's owner.
	 */
	@Override
	public void grantOnce(boolean enabled)
	{
		View_Create_Button.setEnabled( enabled);
	}

	@Override
	public void grant(boolean enabled)
	{
		View_Drop_Button.setEnabled(enabled);
	}

	public void table1_valueChanged(ListSelectionEvent e)
	{
		ListSelectionModel lsm = (ListSelectionModel) e.getSource();
		// With an empty selection there is no owner to check, so Drop is turned off.
		if (lsm.isSelectionEmpty()) // no rows are selected
		{
			grant(false);
		}
		else
		{
			int r = table1.getSelectedRow();
			Object value = table1.getValueAt(r, 0);
			String owner = (String) value;
			// The owner was right-trimmed in getRowInfo, so the exact match with SYSTEM works; a
			// SYSTEM-owned view always leaves Drop off, and any other owner goes to
			// authority.authorise.
			if (owner.compareTo("SYSTEM") == 0)
				View_Drop_Button.setEnabled(false);
			else
				authority.authorise(owner);
		}
	}

	/**
	 * gets a list of views for a database.
	 */
	private void getViewList()
	{
		Statement stmt = null;
		ResultSet rs = null;
		String query;

		try
		{
			// Clearing first means a repeat call replaces the rows instead of adding duplicates.
			model.removeAll();
			stmt = _conn.getDbConnection().createStatement();
			// create the query for views in regard of the system tree option
			boolean insystbl = DbFrame.frame.treePanel.getOption("INSYSTBL");
			query =
				"select tb.TABLE_OWNER, tb.TABLE_NAME, v.STATUS, DWTOSTR(tb.CREATE_TIME) ";
			if (insystbl)
				query +=
					"from SYSTEM.SYSTABLE tb, SYSTEM.SYSVIEWDATA v "
						+
						"where tb.TABLE_TYPE in ('VIEW','SYSTEM VIEW') " +
						"and tb.TABLE_NAME = v.VIEW_NAME " +
						"and tb.TABLE_OWNER = v.VIEW_OWNER " + "ORDER BY tb.TABLE_TYPE, TABLE_OWNER, TABLE_NAME";
			else
				query +=
					"from SYSTEM.SYSTABLE tb, SYSTEM.SYSVIEWDATA v " + "where tb.TABLE_TYPE = 'VIEW' " +
						"and tb.TABLE_NAME = v.VIEW_NAME " + "and tb.TABLE_OWNER = v.VIEW_OWNER " +
						"ORDER BY tb.TABLE_TYPE, TABLE_OWNER, TABLE_NAME";
			// execute the query
			rs = stmt.executeQuery(query);
			// show the view-list
			while (rs.next())
			{
				// Columns are taken out of select order: 1 is the owner, 2 the name, 4 the
				// creation-time string and 3 the status as a short.
				model.addValue(new DBARowInfo(getRowInfo(GuiUt.rightTrim(rs.getString(1)), rs.getString(2),
					rs.getString(4), rs.getShort(3))));
			}
			rs.close();
			stmt.close();
			rs = null;
			stmt = null;
			// notify the Table, that there is changed data
			absModel.fireTableChanged(new TableModelEvent(absModel));
			DbFrame.frame.setStatusDisc(GuiUt.mapStringForProperty(res.getString("The_number_of_views_is"),
				Integer.toString(model.getRowCount())));
		}
		catch (SQLException sqle)
		{
			// On an SQL error the result set and statement are closed and the error is shown, and
			// the model keeps whatever rows were added before the failure.
			DbaObject.close(rs);
			DbaObject.close(stmt);
			GuiUt.showSQLException(DbFrame.frame, null, sqle);
		}
	} // end getViewList

	private Object[] getRowInfo(String view_owner, String view_name, String create_time, short status)
	{
		Object[] data = new Object[4];
		
		data[0] = GuiUt.rightTrim(view_owner);
		data[1] = GuiUt.rightTrim(view_name);
		data[2] = create_time;
		// A status of 0 shows as Invalid and any other value shows as Valid, so 1 gives Valid.
		data[3] = (status == 0) ? res.getString("Invalid") : res.getString("Valid");
		
		return data;
	}

	public void View_Create_Button_actionPerformed(ActionEvent e)
	{
		Wizard_view dlg;
		if (DbFrame.isWindows)
			dlg = new Wizard_view(_treeNode.getRoot(), DbFrame.frame);
		else
			dlg = new Wizard_view(_treeNode.getRoot(), DbFrame.frame, "", true);
		GuiUt.setCenterLocation(DbFrame.frame, dlg);
		dlg.setModal(true);
		// Because the dialog is modal, show() blocks, so the fields read below hold what the
		// wizard left when it closed.
		dlg.show();
		String new_viewname = dlg.new_viewname;
		String new_viewowner = dlg.new_viewowner;
		// The tree is refreshed only when the wizard returns a non-empty view name.
		if ((new_viewname != null) && (new_viewname.length() > 0))
		{
			DbFrame.frame.treePanel.refreshViewTree(_treeNode.getRoot());
			DbFrame.frame.treePanel.tree_valueChanged(null);
		}
		dlg = null;
	} // end Create View

	public void View_Drop_Button_actionPerformed(ActionEvent e)
	{
		int row = table1.getSelectedRow();
		String view_owner;
		String view_name;

		// getSelectedRow returns -1 when no row is selected, and the bounds check returns early in
		// that case.
		if ((row >= table1.getRowCount()) || (row < 0))
			return;

		view_owner = (String) model.getValueAt(row, 0);
		view_name = (String) model.getValueAt(row, 1);
		// Names are trimmed again before dropView, and this method does not reload the list
		// itself.
		_conn.dropView(GuiUt.rightTrim(view_owner), GuiUt.rightTrim(view_name));
	}

	void table1_mouseClicked(MouseEvent e)
	{
		int clicks = e.getClickCount();
		// A click count of 2 or more is treated as a double-click, and it opens the selected view
		// in the tree as node type 2.
		if (e.getClickCount() >= 2)// double click
		{
			int row = table1.getSelectedRow();
			if (row < 0 || row >= absModel.getRowCount())
				return;
			String view_owner = (String) absModel.getValueAt(row, 0);
			String view_name = (String) absModel.getValueAt(row, 1);
			// 2: open the node of type view
			DbFrame.frame.treePanel.openTreeNode( _treeNode.getRoot(), 2, view_owner, view_name, null);
		}
	}
} // end ViewList
