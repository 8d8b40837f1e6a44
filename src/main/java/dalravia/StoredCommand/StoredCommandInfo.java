/*
 * Shows one stored command, identified by module, owner and name, as a pane with two tabs. The
 * Properties tab holds the command's statement text and buttons to execute, rebuild or edit it.
 * The Permission tab lists users and groups with their rights. The constructor trims the three
 * identifiers and jbInit builds both tabs, loads the statement and the permission rows from system
 * catalog tables, then runs the authority checks that enable the buttons. Each tab has its own
 * edit mode: Modify pins the pane to the current tab and enables Confirm and Cancel. Confirm sends
 * SQL to the database and then leaves the mode the same way Cancel does, by reloading from the
 * database and releasing the tab.
 */
package dalravia.StoredCommand;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.syscom.dm.dba.sca.ComponentPrivilege;
import com.syscom.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.Table.UserGroupRenderer;
import dalravia.TreeNode.DBATreeNode;
import dalravia.tableCell.BooleanEditor;
import dalravia.tableModel.DalraViaAbstractTableModel;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.resource.DBAImageResource;
import zenvedex.text.TextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

/**
 * Implements ComponentPrivilege so the authority object created in jbInit can call back grantOnce
 * and grant to switch buttons on or off.
 */
public class StoredCommandInfo extends DbaTabbedPane implements ComponentPrivilege
{
	/**
	 * Identifiers are right-trimmed in the constructor, so they can be bound and compared without
	 * trailing blanks.
	 */
	private String              modulename;
	private String              owner;
	private String              name;
	/**
	 * Last statement text read from SYSTEM.SYSCMDINFO; Sc_Cancel puts it back into Source, and it
	 * stays unchanged when a reload finds no row.
	 */
	private String              sc_def;
	/**
	 * Number of parameters used by Execute to build its placeholder list; it is re-read after the
	 * definition is replaced.
	 */
	private int                 num_parm;
	/**
	 * Each button's ReflectionAction is given its handler as a method-name string that matches a
	 * public method below, so keep the two in step when renaming.
	 */
	private DbaButton           Cancel_Button            = new DbaButton(new Dimension(100, 24), DbFrame.frame.res.getString("Cancel"), 'C',
	                                                             DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"),
	                                                             new ReflectionAction(this, "Cancel_Button_actionPerformed"));
	private DbaButton           Confirm_Button           = new DbaButton(new Dimension(100, 24), DbFrame.frame.res.getString("Confirm"), 'N',
	                                                             DBAImageResource.getResource(getClass(), "/jdbaimages/confirm.gif"),
	                                                             new ReflectionAction(this, "Confirm_Button_actionPerformed"));
	private DbaButton           Modify_Button            = new DbaButton(new Dimension(100, 24), DbFrame.frame.res.getString("Start_Modify"), 'M',
	                                                             DBAImageResource.getResource(getClass(), "/jdbaimages/start_modify.gif"),
	                                                             new ReflectionAction(this, "Modify_Button_actionPerformed"));
	private DbaButton           rebuildButton            = new DbaButton(new Dimension(100, 24), DbFrame.frame.res.getString("Rebuild"), 'R',
	                                                             DBAImageResource.getResource(getClass(), "/jdbaimages/edit.gif"),
	                                                             new ReflectionAction(this, "rebuildButtonActionPerformed"));

	private DbaButton           Execute_Button           = new DbaButton(new Dimension(100, 24), DbFrame.frame.res.getString("Execute"), 'E',
	                                                             DBAImageResource.getResource(getClass(), "/jdbaimages/execute.gif"),
	                                                             new ReflectionAction(this, "Execute_Button_actionPerformed"));
	/**
	 * model holds the permission rows, and absModel wraps it and is what the table shows, so
	 * changes to model reach the view only after fireTableChanged on absModel.
	 */
	private CommandPermissionTableModel model                = null;
	private DalraViaAbstractTableModel   absModel             = null;
	private JTable                      permission_table     = null;
	private SQLTextPane                 Source               = new SQLTextPane();
	private DbaButton                   Sc_Cancel_Button     = new DbaButton(new Dimension(100, 24), DbFrame.frame.res.getString("Cancel"), 'C',
	                                                                 DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"),
	                                                                 new ReflectionAction(this, "Sc_Cancel_Button_actionPerformed"));
	private DbaButton                   Sc_Confirm_Button    = new DbaButton(new Dimension(100, 24), DbFrame.frame.res.getString("Confirm"), 'N',
	                                                                 DBAImageResource.getResource(getClass(), "/jdbaimages/confirm.gif"),
	                                                                 new ReflectionAction(this, "Sc_Confirm_Button_actionPerformed"));
	private DbaButton                   Sc_Modify_Button     = new DbaButton(new Dimension(100, 24), DbFrame.frame.res.getString("Start_Modify"), 'M',
	                                                                 DBAImageResource.getResource(getClass(), "/jdbaimages/start_modify.gif"),
	                                                                 new ReflectionAction(this, "Sc_Modify_Button_actionPerformed"));

	/**
	 * Exceptions from jbInit are only printed, so a failure there leaves a partly built pane
	 * rather than failing construction.
	 */
	public StoredCommandInfo(DBATreeNode treeNode, String modulename, String owner, String name, int num_parm)
	{
		super(treeNode);
		this.modulename = GuiUt.rightTrim(modulename);
		this.owner = GuiUt.rightTrim(owner);
		this.name = GuiUt.rightTrim(name);
		this.num_parm = num_parm;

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
		setName("StoredCommandTabbedPane");
		DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres, "storedcommand.info.properties");
		DbaPanel jPanel4 = new DbaPanel(DbFrame.helpres, "storedcommand.info.permission");
		JScrollPane jScrollPane1 = new JScrollPane();
		JScrollPane jScrollPane2 = new JScrollPane();
		JPanel jPanel2 = new JPanel();
		JPanel jPanel3 = new JPanel();
		JLabel jLabel1 = new JLabel();
		JLabel jLabel2 = new JLabel();
		JLabel jLabel3 = new JLabel();
		JTextField Command_Name = new TextField();
		JTextField Owner_Name = new TextField();
		JTextField Module_Name = new TextField();
		JPanel jPanel5 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		// The model is given the owner along with the rows, so edits can be checked against the
		// command's owner.
		model = new CommandPermissionTableModel(owner);
		absModel = new DalraViaAbstractTableModel(model);
		permission_table = new JTable(absModel);
		permission_table.getTableHeader().setReorderingAllowed(false);

		jPanel1.setLayout(new BorderLayout(5, 5));
		jScrollPane1.setBorder(BorderFactory.createEtchedBorder());
		jPanel2.setLayout(new XYLayout());
		jLabel1.setText(DbFrame.frame.res.getString("Module_Name"));
		jLabel2.setText(DbFrame.frame.res.getString("Schema_Name_Big_x"));
		jLabel3.setText(DbFrame.frame.res.getString("Command_Name"));
		jPanel3.setLayout(new BorderLayout(5, 5));
		jPanel3.setBorder(BorderFactory.createCompoundBorder(
		new TitledBorder(
		BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134)),
		DbFrame.frame.res.getString("Statement")),
		BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		Module_Name.setText(modulename);
		Owner_Name.setText(owner);
		Command_Name.setText(name);
		Module_Name.setEnabled(false);
		Owner_Name.setEnabled(false);
		Command_Name.setEnabled(false);
		jPanel4.setLayout(new BorderLayout(5, 5));
		jPanel4.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		Source.setEditable(false);
		jPanel2.setPreferredSize(new Dimension(385, 110));
		add(jPanel1, DbFrame.frame.res.getTitle("Properties"));
		jPanel1.add(jPanel2, BorderLayout.NORTH);
		jPanel2.setName("PropertiesStoredCommandButtonPanel");
		Execute_Button.setName("ExecuteButton");
		rebuildButton.setName("RebuildButton");
		Module_Name.setName("ModuleNameField");
		Owner_Name.setName("OwnerNameField");
		Command_Name.setName("CommandNameField");
		Source.setName("StoredCommandScriptsJEditorPanel");
		jPanel2.add(Command_Name, new XYConstraints(195, 85, 190, -1));
		jPanel2.add(jLabel1, new XYConstraints(0, 29, 190, 23));
		jPanel2.add(Module_Name, new XYConstraints(195, 29, 190, -1));
		jPanel2.add(Owner_Name, new XYConstraints(195, 57, 190, -1));
		jPanel2.add(jLabel2, new XYConstraints(0, 57, 190, 23));
		jPanel2.add(jLabel3, new XYConstraints(0, 85, 190, 23));

		JPanel toolbar1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		toolbar1.add(Execute_Button, null);
		toolbar1.add(rebuildButton, null);
		toolbar1.add(Sc_Modify_Button, null);
		toolbar1.add(Sc_Confirm_Button, null);
		toolbar1.add(Sc_Cancel_Button, null);
		jPanel2.add(toolbar1, BorderLayout.NORTH);
		// The statement's Confirm and Cancel stay disabled until Sc_Modify starts an edit.
		Sc_Confirm_Button.setEnabled(false);
		Sc_Cancel_Button.setEnabled(false);
		jPanel1.add(jPanel3, BorderLayout.CENTER);
		jPanel3.add(jScrollPane1, BorderLayout.CENTER);
		add(jPanel4, DbFrame.frame.res.getTitle("Permission"));
		jPanel4.add(jPanel5, BorderLayout.NORTH);
		jPanel5.add(Modify_Button, null);
		jPanel5.add(Confirm_Button, null);
		jPanel5.add(Cancel_Button, null);
		jPanel4.add(jScrollPane2, BorderLayout.CENTER);
		jScrollPane2.getViewport().add(permission_table, null);
		jScrollPane1.getViewport().add(Source, null);
		// Column 0 holds the user or group name, drawn with UserGroupRenderer; Boolean cells get
		// BooleanEditor.
		setUpUserGroupRenderer(permission_table, 0);
		setUpBooleanRendererEditor(permission_table);

		// Data is loaded before the authority checks, which then only enable or disable buttons.
		getStoredCommandInfo();
		getPermission();
		absModel.addMouseListenerToHeaderInTable(permission_table);

		// ComponentPrivilege
		authority = DbaAuthorityFactory.create(this);
		// setPermissionEditable(false) then disables Confirm and Cancel and re-runs the check for
		// the owner.
		authority.authoriseOnce(owner);
		setPermissionEditable(false);
	}

	/**
	 * Fixed type code reported through ComponentPrivilege.
	 */
	public int getComponentType()
	{
		return 116;
	}

	public void grantOnce(boolean enabled)
	{
		rebuildButton.setEnabled(true);
	}

	/**
	 * Modify on the Permission tab follows the granted flag.
	 */
	public void grant(boolean enabled)
	{
		Modify_Button.setEnabled(enabled);
	}

	/**
	 * True disables Modify while an edit is open and enables Confirm and Cancel; false asks the
	 * authority object to re-decide Modify's state for the owner.
	 */
	private void setPermissionEditable(boolean editable)
	{
		if (editable)
		{
			grant(false);
			Confirm_Button.setEnabled(true);
			Cancel_Button.setEnabled(true);
		}
		else
		{
			authority.authorise(owner);
			Confirm_Button.setEnabled(false);
			Cancel_Button.setEnabled(false);
		}
	}

	private void setUpUserGroupRenderer(JTable table, int index)
	{
		TableColumn column = table.getColumnModel().getColumn(index);
		column.setCellRenderer(new UserGroupRenderer());
	}

	private void setUpBooleanRendererEditor(JTable table)
	{
		table.setDefaultEditor(Boolean.class, new BooleanEditor(table, table.getModel()));
	}

	/**
	 * Binds module, owner and name; if several rows match, the loop keeps the last STATEMENT, and
	 * if none match, Source and sc_def keep their previous values.
	 */
	private void getStoredCommandInfo()
	{
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try
		{
			String query = "select STATEMENT from SYSTEM.SYSCMDINFO "
			+ "where MODULENAME = ? "
			+ "and CMDOWNER = ? "
			+ "and CMDNAME = ?";
			stmt = _conn.getDbConnection().prepareStatement(query);
			stmt.setString(1, modulename);
			stmt.setString(2, owner);
			stmt.setString(3, name);

			rs = stmt.executeQuery();
			String source = null;

			while (rs.next())
			{
				source = rs.getString(1);
			}
			rs.close();
			stmt.close();
			// Nulling after the explicit close stops the catch block from closing them a second
			// time.
			rs = null;
			stmt = null;

			if (source != null)
			{
				sc_def = source;
				Source.setText(source);
			}
		}
		catch (SQLException sqle)
		{
			DbaObject.close(rs);
			DbaObject.close(stmt);
			GuiUt.showSQLException(DbFrame.frame, null, sqle);
		}
	}

	/**
	 * Clears the model first, so repeated reloads from Cancel do not duplicate rows.
	 */
	private void getPermission()
	{
		model.removeAll();
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try
		{
			boolean includePublic = false;
			// Three parts joined by union all: users with their DBA and RESOURCE flags, groups
			// other than PUBLIC, and PUBLIC's own grant row; a null GRANTEE in column 3 means the
			// outer join found no execute grant for that name.
			String query
			= "select USER_NAME, 'USER', au.GRANTEE, DBA, RESOURCE "
			+ "from SYSAUTHUSER usr outer SYSAUTHEXE au "
			+ "where usr.USER_NAME = au.GRANTEE and OBJNAME = ? "
			+ "union all "
			+ "select GROUP_NAME, 'GROUP', au.GRANTEE, 0, 0 "
			+ "from SYSAUTHMEMBER grp outer SYSAUTHEXE au "
			+ "where grp.GROUP_NAME = au.GRANTEE "
			+ "and OBJNAME = ? "
			+ "and GROUP_NAME != 'PUBLIC' "
			+ "union all "
			+ "select 'PUBLIC', 'GROUP', GRANTEE, 0, 0 "
			+ "from SYSAUTHEXE au "
			+ "where GRANTEE = 'PUBLIC' "
			+ "and OBJNAME = ? ";

			boolean execute = false;
			String user = null, grantee = null, authority_type = null;
			short resource = 0;
			CommandPermissionRowInfo one_row = null;
			stmt = _conn.getDbConnection().prepareStatement(query);
			stmt.setString(1, name);
			stmt.setString(2, name);
			stmt.setString(3, name);
			rs = stmt.executeQuery();

			while (rs.next())
			{
				user = GuiUt.rightTrim(rs.getString(1));
				// wasNull reports on the last column read, so getString(3) must stay right before
				// it.
				grantee = rs.getString(3);

				if (rs.wasNull())
				{
					execute = false;
				}
				else
				{
					execute = true;
				}

				authority_type = GuiUt.rightTrim(rs.getString(2));

				short dba = rs.getShort(4);
				resource = rs.getShort(5);

				if (user.equals("PUBLIC"))
				{
					includePublic = true;
				}
				// Execute is shown as granted for a DBA, for the owner holding RESOURCE, or for an
				// explicit grant; e.g. the owner with RESOURCE 1 and a null grantee still shows
				// execute true.
				one_row = new CommandPermissionRowInfo(user, authority_type,
				dba >= 1 || (resource == 1 && user.equals(owner)) || execute,
				dba >= 1, resource == 1);
				model.addValue(one_row);
			}
			rs.close();
			stmt.close();

			// The PUBLIC part returns nothing without a grant, so an all-false PUBLIC row is added
			// to keep PUBLIC always listed.
			if (!includePublic)
			{
				one_row = new CommandPermissionRowInfo("PUBLIC", "GROUP", false, false, false);
				model.addValue(one_row);
			}
		}
		catch (SQLException sqle)
		{
			DbaObject.close(rs);
			DbaObject.close(stmt);
			GuiUt.showSQLException(DbFrame.frame, null, sqle);
		}
	}

	/**
	 * Pins the pane to the current tab, so the user cannot switch away mid-edit, then makes the
	 * rows editable and refreshes the table so the editors appear.
	 */
	public void Modify_Button_actionPerformed(ActionEvent e)
	{
		fixTabbedPanelAt(getSelectedIndex());
		setPermissionEditable(true);
		model.setEditable(true);
		absModel.fireTableChanged(new TableModelEvent(absModel));
		revalidate();
		repaint();
	}

	/**
	 * Joins the model's update statements into one script, e.g. "A" and "B" become "A;\nB;\n". An
	 * empty list skips the database, and a failed run returns with edit mode still open, so the
	 * user can retry or cancel.
	 */
	public void Confirm_Button_actionPerformed(ActionEvent e)
	{
		Vector v = model.getUpdatingPermission(modulename, owner, name);
		StringBuffer query_sb = new StringBuffer();
		int size = v.size();

		for (int i = 0; i < size; i++)
		{
			query_sb.append((String)v.elementAt(i)).append(";\n");
		}

		if (query_sb.length() > 0)
		{
			boolean result = _conn.executeMultiSQL(query_sb.toString());

			if (!result)
			{
				return;
			}
		}
		// On success, leaving edit mode also reloads the rows, so the table shows what the
		// database now holds.
		Cancel_Button_actionPerformed(null);
	}

	/**
	 * Reloading from the database discards any unsaved cell edits before the tab is released.
	 */
	public void Cancel_Button_actionPerformed(ActionEvent e)
	{
		setPermissionEditable(false);
		model.setEditable(false);
		getPermission();
		absModel.fireTableChanged(new TableModelEvent(absModel));
		releaseTabbedPanel();
	}

	//have modulename, owner and name, num_parm
	public void Execute_Button_actionPerformed(ActionEvent e)
	{
		// For owner "A", name "C" and num_parm 2 this builds EXEC COMMAND "A"."C" (?,?); an empty
		// owner drops the owner part, and num_parm 0 adds no parentheses.
		StringBuffer query_sb = new StringBuffer("EXEC COMMAND \"");

		if (owner.length() > 0)
		{
			query_sb.append(owner).append("\".\"");
		}

		query_sb.append(name).append("\" ");

		if (num_parm > 0)
		{
			query_sb.append("(?");

			for (int i = 1; i < num_parm; i++)
			{
				query_sb.append(",?");
			}
			query_sb.append(")");
		}
		ExecuteCommand es = new ExecuteCommand(_conn, query_sb.toString(), num_parm);
		es.execute();
	}

	/**
	 * Owner and name are double-quoted; the success dialog appears only when executeSQL returns
	 * true.
	 */
	public void rebuildButtonActionPerformed(ActionEvent e)
	{
		String sql = "rebuild command \"" + owner + "\".\"" + name + "\"";
		boolean isOK = _conn.executeSQL(DbFrame.frame, sql);

		if (isOK)
		{
			GuiUt.showSuccessDlg(DbFrame.frame, DbFrame.frame.res.getString("Rebuild_command_successfully"), null);
		}
	}

	/**
	 * Execute and rebuild are disabled so they cannot run against the stored definition while its
	 * text is being edited.
	 */
	public void Sc_Modify_Button_actionPerformed(ActionEvent e)
	{
		fixTabbedPanelAt(getSelectedIndex());
		rebuildButton.setEnabled(false);
		Execute_Button.setEnabled(false);
		Sc_Modify_Button.setEnabled(false);
		Sc_Confirm_Button.setEnabled(true);
		Sc_Cancel_Button.setEnabled(true);
		Source.setEditable(true);
	}

	/**
	 * Re-reads the statement before restoring it; if the row is gone, the last loaded sc_def is
	 * shown instead. The button states then return to those set in jbInit.
	 */
	public void Sc_Cancel_Button_actionPerformed(ActionEvent e)
	{
		getStoredCommandInfo();
		Source.setText(sc_def);
		revalidate();
		repaint();
		releaseTabbedPanel();
		Source.setEditable(false);
		rebuildButton.setEnabled(true);
		Execute_Button.setEnabled(true);
		Sc_Modify_Button.setEnabled(true);
		Sc_Confirm_Button.setEnabled(false);
		Sc_Cancel_Button.setEnabled(false);
	}

	/**
	 * Replaces the command with the edited text, then re-reads its parameter count so Execute
	 * builds the right number of placeholders. sc_def is not updated here, since Sc_Cancel
	 * re-reads it anyway.
	 */
	public void Sc_Confirm_Button_actionPerformed(ActionEvent e)
	{
		String modifySql = Source.getText().trim();
		String executeSql = "CREATE OR REPLACE COMMAND "
		+ owner + "." + name + " AS " + modifySql;
		Statement stmt = null;
		ResultSet rs = null;
		// The dialog is only a centered parent for the error message, and is disposed on success.
		JDialog dialog = new JDialog();
		GuiUt.setCenterLocation(DbFrame.frame, dialog);

		try
		{
			stmt = _conn.getDbConnection().createStatement();
			stmt.execute(executeSql);
			stmt.close();
			stmt = null;
			Source.setText(modifySql);

			String query = "select NUM_PARM "
			+ "from SYSTEM.SYSCMDINFO "
			+ "where CMDOWNER=? "
			+ "and CMDNAME=? "
			+ "and STATUS != 0 "
			+ "and CMDTYPE = 0 ";
			PreparedStatement pstmt = _conn.getDbConnection().prepareStatement(query);
			// Kept in stmt so the catch block closes the prepared statement if the query fails.
			stmt = pstmt;
			pstmt.setString(1, owner);
			pstmt.setString(2, name);
			rs = pstmt.executeQuery();

			// Only rows with STATUS != 0 and CMDTYPE = 0 count; the last one wins, and with none
			// num_parm keeps its old value.
			while (rs.next())
			{
				num_parm = rs.getInt(1);
			}
			rs.close();
			stmt.close();
		}
		catch (SQLException sqle)
		{
			// On failure the edited text is kept and edit mode stays on, so the user can correct
			// the statement and confirm again.
			GuiUt.showSQLException(dialog, null, sqle);
			DbaObject.close(stmt);
			Source.setText(modifySql);
			return;
		}

		// Reached only after both the replace and the parameter query succeed; restores read-only
		// mode and the buttons from before Sc_Modify.
		dialog.setVisible(false);
		dialog.dispose();
		Source.setEditable(false);
		revalidate();
		repaint();
		releaseTabbedPanel();
		rebuildButton.setEnabled(true);
		Execute_Button.setEnabled(true);
		Sc_Confirm_Button.setEnabled(false);
		Sc_Cancel_Button.setEnabled(false);
		Sc_Modify_Button.setEnabled(true);
	}
}
