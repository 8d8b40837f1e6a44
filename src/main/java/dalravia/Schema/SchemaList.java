/*
 * Shows one tab listing database schemas, with name and owner columns, plus Create and Drop
 * buttons. The constructor builds the layout and fills model1 through getSchemaList. absModel
 * wraps model1 and is what the JTable displays, so rows go into model1 but change events are fired
 * on absModel. Button enabling goes through the authority object: grantOnce sets only Create,
 * grant sets only Drop, and a selection change either disables Drop or calls authorise again.
 * Create always reloads the list afterwards, and Drop reloads it only when the DROP succeeds.
 */
package dalravia.Schema;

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
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

/**
 * Schema list
 */
public class SchemaList extends DbaTabbedPane implements ComponentPrivilege
{
	private DbaTableModel				model1				= null;

	private DalraViaAbstractTableModel	absModel			= null;

	private JTable						table1				= null;

	private DbaButton					Create_Button		= null;

	/**
	 * The handler is named by a string here, so renaming Drop_Button_actionPerformed means
	 * updating this string as well; Create_Button is wired the same way in jbInit.
	 */
	private DbaButton					Drop_Button			= new DbaButton(new Dimension(100, 24), DbFrame.frame.res.getString("Drop"),
																	'D', DBAImageResource.getResource(getClass(), "/jdbaimages/drop.gif"),
																	new ReflectionAction(this, "Drop_Button_actionPerformed"));

	public SchemaList(DBATreeNode treeNode)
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
		setName("SchemasTabbedPane");
		DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres, "schema.list");
		String columnNames[] = { DbFrame.frame.res.getString("Schema_Name_Big"),
				DbFrame.frame.res.getString("Schema_owner"), };

		model1 = new DbaTableModel(columnNames);

		// The table is bound to the wrapper, not to model1, and the header mouse listener added
		// below is also set up through absModel.
		absModel = new DalraViaAbstractTableModel(model1);
		table1 = new JTable(absModel);
		table1.setName("SchemasListTable");
		JScrollPane jScrollPane1 = new JScrollPane();
		JPanel jPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		jPanel2.setName("SchemasButtonPanel");

		this.setPreferredSize(new Dimension(420, 420));
		jPanel1.setLayout(new BorderLayout());
		jScrollPane1.setBorder(BorderFactory.createLoweredBevelBorder());
		Create_Button = new DbaButton(new Dimension(100, 24), DbFrame.frame.res.getString("Create"), 'C',
				DBAImageResource.getResource(getClass(), "/jdbaimages/create.gif"),
				new ReflectionAction(this, "Create_Button_actionPerformed"));

		table1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		this.add(jPanel1, DbFrame.frame.res.getString("Schema"));
		jPanel1.add(jScrollPane1, BorderLayout.CENTER);
		jPanel1.add(jPanel2, BorderLayout.NORTH);
		jPanel2.add(Create_Button, null);
		jPanel2.add(Drop_Button, null);
		Create_Button.setName("CreateButton");
		Drop_Button.setName("DropButton");

		jScrollPane1.getViewport().add(table1, null);
		// The rows are loaded before sizing and listeners are attached, so the first load fires no
		// selection events.
		getSchemaList();
		table1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		initColumnSizes(table1);
		absModel.addMouseListenerToHeaderInTable(table1);

		table1.getSelectionModel().addListSelectionListener(
				new ReflectionListSelection(this, "table1_valueChanged"));

		// Drop starts disabled through grant(false) because no row is selected yet; after that
		// only selection changes adjust it.
		authority = DbaAuthorityFactory.create(this);
		authority.authoriseOnce();
		grant(false);
	}

	@Override
	public int getComponentType()
	{
		return 22;
	}

	@Override
	public void grantOnce(boolean isEnabled)
	{
		Create_Button.setEnabled(isEnabled);
	}

	@Override
	public void grant(boolean isEnabled)
	{
		Drop_Button.setEnabled(isEnabled);
	}

	/**
	 * An empty selection disables Drop directly, without asking the authority; any selection hands
	 * the decision to authorise.
	 */
	public void table1_valueChanged(ListSelectionEvent e)
	{
		ListSelectionModel lsm = (ListSelectionModel) e.getSource();
		if (lsm.isSelectionEmpty())
		{
			grant(false);
		}
		else
		{
			authority.authorise();
		}
	}

	/**
	 * Rebuilds the whole list. It clears model1, queries SYSSCHEMA ordered by owner, and adds one
	 * right-trimmed name/owner row per result. It then puts the count in the status bar and
	 * notifies the table. With the INSYSTBL option off, the query becomes "SELECT SCHEMA_NAME,
	 * SCHEMA_OWNER FROM SYSSCHEMA where SCHEMA_OWNER != 'SYSTEM' ORDER BY SCHEMA_OWNER". On
	 * SQLException it closes whatever is still open and shows the error, leaving the rows added
	 * before the failure.
	 */
	private void getSchemaList()
	{
		Statement stmt = null;
		ResultSet rs = null;

		try
		{
			// Clearing first keeps a reload after Create or Drop from duplicating rows.
			model1.removeAll();
			stmt = _conn.getDbConnection().createStatement();
			boolean insystbl = DbFrame.frame.treePanel.getOption("INSYSTBL");
			String query = "SELECT SCHEMA_NAME, SCHEMA_OWNER FROM SYSSCHEMA ";
			// Each fragment ends with a space so the pieces join into valid SQL.
			if (!insystbl)
				query += "where SCHEMA_OWNER != 'SYSTEM' ";
			query += "ORDER BY SCHEMA_OWNER";
			rs = stmt.executeQuery(query);
			while (rs.next())
			{
				model1.addValue(new DBARowInfo(getRowInfo(GuiUt.rightTrim(rs.getString(1)),
						GuiUt.rightTrim(rs.getString(2)))));
			}
			rs.close();
			stmt.close();
			rs = null;
			stmt = null;
			DbFrame.frame.setStatusDisc(DbFrame.frame.res.getString("The_number_of_schema") + model1.getRowCount());
			// The event goes to absModel because that is the model the JTable listens to.
			absModel.fireTableChanged(new TableModelEvent(absModel));
		}
		catch (SQLException sqle)
		{
			DbaObject.close(rs);
			DbaObject.close(stmt);
			GuiUt.showSQLException(DbFrame.frame, null, sqle);
		}
	}

	private void initColumnSizes(JTable table)
	{
		TableColumn column = null;
		column = table.getColumnModel().getColumn(0);
		column.setPreferredWidth(100);

		column = table.getColumnModel().getColumn(1);
		column.setPreferredWidth(100);
	}

	/**
	 * Builds the cell array in the same order as columnNames: name at index 0, owner at index 1.
	 */
	private Object[] getRowInfo(String name, String owner)
	{
		Object[] data = new Object[2];
		data[0] = GuiUt.rightTrim(name);
		data[1] = GuiUt.rightTrim(owner);

		return data;
	}

	public void Create_Button_actionPerformed(ActionEvent e)
	{
		DbFrame.frame.menubar.CreateObjectChoice(19);
		getSchemaList();
	}

	/**
	 * Drops the selected schema after confirmation. The dialog fills option[0] with 0, 1 or 2,
	 * which picks no clause, RESTRICT or CASCADE from optionStr. For a schema SALES with option 2,
	 * the statement is DROP SCHEMA "SALES" CASCADE.
	 */
	public void Drop_Button_actionPerformed(ActionEvent e)
	{
		int row = table1.getSelectedRow();

		if (row >= model1.getRowCount())
			return;

		String name = (String) model1.getValueAt(row, 0);

		String dropMessage = DbFrame.frame.res.getString("Do_you_want_to_drop_schema");
		String dropText = GuiUt.mapStringForProperty(dropMessage, name);
		// A one-element array lets the dialog hand back the chosen drop option alongside its reply
		// code.
		int[] option = new int[1];

		String optionStr[] = new String[] { "", "RESTRICT", "CASCADE" };
		int reply = GuiUt.showDropOptionsDlg(DbFrame.frame, DbFrame.frame.res.getString("Drop_Schema"), dropText + " ?",
				option);
		// Any reply other than 0 is taken as a refusal, and nothing is sent to the database.
		if (reply != 0)
			return;

		String query = "DROP SCHEMA \"" + name + "\" " + optionStr[option[0]];

		boolean result = _conn.executeSQL(query);

		if (result == true)
		{
			getSchemaList();
			// After the reload the list may be shorter. If the old row index is now past the end,
			// the selection is cleared, which fires table1_valueChanged and disables Drop.
			if (row >= table1.getRowCount())
				table1.clearSelection();
		}

	}
}
