/*
 * Shows one stored procedure, identified by module, owner and name, in a tabbed pane with two
 * tabs. The Properties tab shows the procedure text read from SYSTEM.SYSPROCINFO, and the
 * Permission tab shows per user and group execute rights read from the authority tables. Both tabs
 * follow a modify, confirm or cancel cycle. Each cycle pins the pane to the current tab, enables
 * the confirm and cancel buttons, and later reloads from the server before releasing the pane.
 * Rewritten properties are saved by writing the edited text to a temporary file and running
 * "create procedure from" on it, while permission changes run as a batch of statements built by
 * the table model.
 */
package dalravia.StoredProcedure;

import com.syscom.dm.dba.sca.ComponentPrivilege;
import com.syscom.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.StoredCommand.CommandPermissionRowInfo;
import dalravia.StoredCommand.CommandPermissionTableModel;
import dalravia.Table.UserGroupRenderer;
import dalravia.TreeNode.DBATreeNode;
import dalravia.tableCell.BooleanEditor;
import dalravia.tableModel.DalraViaAbstractTableModel;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.editorPanel.SQLTextPaneIndentation;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

/**
 * <p><b>Title:</b>
 * StoredProcedureInfo
 * <p><b>Description:</b>
 * The window which contains Stored Procedure information and
 * module permission information.
 *
 */
public class StoredProcedureInfo extends DbaTabbedPane implements ComponentPrivilege {

	DBAResourceBundle res2 = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.wizard.ResWizard", LocaleManager.getLocale());

	/**
	 *	module name of this stored procedure
	 */
	private String modulename = null;

	/**
	 *	owner of this stored procedure
	 */
	private String proc_owner = null;

	/**
	 *	stored procedure name of this stored procedure
	 */
	private String proc_name	= null;


	/**
	 * The string passed to ReflectionAction matches the public handler method of the same name
	 * below, so the two must be renamed together; the same holds for every button field here.
	 */
	private DbaButton Modify_Button = new DbaButton(
		new Dimension(100, 24),
		DbFrame.frame.res.getString("Start_Modify"),
		'M',
		DBAImageResource.getResource(this.getClass(), "/jdbaimages/start_modify.gif"),
		new ReflectionAction(this, "Modify_Button_actionPerformed")
	);

	private DbaButton Confirm_Button = new DbaButton(
		new Dimension(100, 24),
		DbFrame.frame.res.getString("Confirm"),
		'N',
		DBAImageResource.getResource(this.getClass(), "/jdbaimages/confirm.gif"),
		new ReflectionAction(this, "Confirm_Button_actionPerformed")
	);

	private DbaButton Cancel_Button = new DbaButton(
		new Dimension(100, 24),
		DbFrame.frame.res.getString("Cancel"),
		'C',
		DBAImageResource.getResource(this.getClass(), "/dbautimages/cancel.gif"),
		new ReflectionAction(this, "Cancel_Button_actionPerformed")
	);


	private DbaButton Properties_Modify_Button = new DbaButton(
		new Dimension(100, 24),
		DbFrame.frame.res.getString("Start_Modify"),
		'M',
		DBAImageResource.getResource(this.getClass(), "/jdbaimages/start_modify.gif"),
		new ReflectionAction(this, "Properties_Modify_Button_actionPerformed")
	);


	private DbaButton Properties_Confirm_Button = new DbaButton(
		new Dimension(100, 24),
		DbFrame.frame.res.getString("Confirm"),
		'N',
		DBAImageResource.getResource(this.getClass(), "/jdbaimages/confirm.gif"),
		new ReflectionAction(this, "Properties_Confirm_Button_actionPerformed")
	);


	private DbaButton Properties_Cancel_Button = new DbaButton(
		new Dimension(100, 24),
		DbFrame.frame.res.getString("Cancel"),
		'C',
		DBAImageResource.getResource(this.getClass(), "/dbautimages/cancel.gif"),
		new ReflectionAction(this, "Properties_Cancel_Button_actionPerformed")
	);

	private DbaButton Execute_Button = new zenvedex.comp.DbaButton(
		new Dimension(100, 24),
		DbFrame.frame.res.getString("Execute"),
		'E',
		DBAImageResource.getResource(this.getClass(), "/jdbaimages/execute.gif"),
		new ReflectionAction(this, "Execute_Button_actionPerformed")
	);


	/**
	 * Holds the procedure text; it stays read-only except between
	 * Properties_Modify_Button_actionPerformed and the confirm or cancel handler.
	 */
	private SQLTextPaneIndentation Source = new SQLTextPaneIndentation();

	/**
	 * Snapshot of the text taken just before the modify methods rewrite the header;
	 * Properties_Cancel_Button_actionPerformed puts it back.
	 */
	private String proc_def = "";

	/**
	 *	permission table model
	 */
	private CommandPermissionTableModel model = null;

	/**
	 *	abstract table model for permission table
	 */
	private DalraViaAbstractTableModel absModel = null;

	/**
	 *	permission table
	 */
	private JTable permission_table = null;

	/**
	 * Set from the REMARKS column by getStoredProcedureInfo; together with isESQL it picks the
	 * header rewrite and the temporary file suffix used on confirm.
	 */
	private boolean isSQLSP = false;
	private boolean isESQL = false;

	/**
	 * Names are right-trimmed before use because they are bound as query parameters and compared
	 * with "SYSTEM" and with user names from the server.
	 */
	public StoredProcedureInfo(DBATreeNode tree_node, String modulename, String proc_owner, String proc_name) {
		super(tree_node);
		this.modulename = GuiUt.rightTrim(modulename);
		this.proc_owner = GuiUt.rightTrim(proc_owner);
		this.proc_name = GuiUt.rightTrim(proc_name);
		try {
			// Any failure while building the pane or loading data is only printed, so the pane can
			// come up partly filled.
			jbInit();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		setName("StoredProcedureTabbedPane");
		Source.setName("StoredProcedureSourceTextBox");
		DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres, "storedprocedure.info.properties");
		jPanel1.setName("StoredProcedurePropertiesPanel");
		DbaPanel jPanel4 = new DbaPanel(DbFrame.helpres, "storedprocedure.info.permission");
		JScrollPane jScrollPane1 = new JScrollPane();
		JScrollPane jScrollPane2 = new JScrollPane();
		JPanel jToolBar1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel jPanel5 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// The permission model is created for the owner first, because the JTable, its renderer
		// and the boolean editor are all built on top of it.
		model = new CommandPermissionTableModel(proc_owner);
		absModel = new DalraViaAbstractTableModel(model);
		permission_table = new JTable(absModel);
		//	These codes are added because when using TableColumn,
		//	TableColumn object is not synchronized with the column
		//	movement.
		permission_table.getTableHeader().setReorderingAllowed(false);
		jPanel1.setLayout(new BorderLayout(5, 5));
		jScrollPane1.setBorder(BorderFactory.createEtchedBorder());
		jPanel4.setLayout(new BorderLayout(5, 5));
		jPanel4.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		Source.setEditable(false);

		add(jPanel1, DbFrame.frame.res.getTitle("Properties"));
		jPanel1.add(jScrollPane1, BorderLayout.CENTER);
		jPanel1.add(jToolBar1,    BorderLayout.NORTH);
		jToolBar1.add(Execute_Button,			null);
		jToolBar1.add(Properties_Modify_Button,		null);
		jToolBar1.add(Properties_Confirm_Button,	null);
		jToolBar1.add(Properties_Cancel_Button,		null);
		// Procedures owned by SYSTEM start with both modify buttons disabled, matched
		// case-insensitively.
		if (proc_owner.equalsIgnoreCase("SYSTEM")) {
			Properties_Modify_Button.setEnabled(false);
			Modify_Button.setEnabled(false);
		}
		// Confirm and cancel stay off until a modify button starts an edit cycle.
		Properties_Confirm_Button.setEnabled(false);
		Properties_Cancel_Button.setEnabled(false);
		add(jPanel4, DbFrame.frame.res.getTitle("Permission"));
		jPanel4.add(jPanel5, BorderLayout.NORTH);
		jPanel5.add(Modify_Button,	null);
		jPanel5.add(Confirm_Button,	null);
		jPanel5.add(Cancel_Button,	null);
		jPanel4.add(jScrollPane2, BorderLayout.CENTER);
		jScrollPane2.getViewport().add(permission_table, null);
		jScrollPane1.getViewport().add(Source, null);

		setUpUserGroupRenderer(permission_table, 0);
		setUpBooleanRendererEditor(permission_table);
		// Data is loaded after all components exist, because getStoredProcedureInfo may disable
		// Properties_Modify_Button and getPermission fills the model the table already shows.
		getStoredProcedureInfo();
		getPermission();

		// The authority object must exist before setPermissionEditable(false), which calls
		// authority.authorise.
		this.authority = DbaAuthorityFactory.create(this);
		authority.authoriseOnce();
		setPermissionEditable(false);
	}

	public int getComponentType() {
		return 17;
	}

	public void grantOnce(boolean flag) {
		//	nothing todo
		;
	}

	/**
	 * Callback from the authority framework; SYSTEM, compared here with exact case, keeps the
	 * permission modify button off whatever flag is granted.
	 */
	public void grant(boolean flag) {
		if (proc_owner.compareTo("SYSTEM") == 0) {
			Modify_Button.setEnabled(false);
		} else {
			Modify_Button.setEnabled(flag);
		}
	}


	/**
	 *	set permission table to be editable.
	 */
	private void setPermissionEditable(boolean flag) {
		// While editing, grant(false) disables the modify button so a second edit cycle cannot
		// start; leaving edit mode hands the decision back to authority.authorise for the owner.
		if (flag) {
			grant(false);
			Confirm_Button.setEnabled(true);
			Cancel_Button.setEnabled(true);
		} else {
			authority.authorise(proc_owner);
			Confirm_Button.setEnabled(false);
			Cancel_Button.setEnabled(false);
		}
	}

	/**
	 *	Set CellRenderer to JTable. This enable the column to show
	 *	the caption and the icon.
	 *
	 *	@param table
	 *		JTable to which CellRenderer is set.
	 *
	 *	@param index
	 *		column index of the table to which renderer is set.
	 */
	private void setUpUserGroupRenderer(JTable table, int index) {
		// The index is a view column index; header reordering is disabled in jbInit so this column
		// stays the user or group column.
		TableColumn column = table.getColumnModel().getColumn(index);
		column.setCellRenderer(new UserGroupRenderer());
	}

	/**
	 *	Set CellEditor to JTable.
	 */
	private void setUpBooleanRendererEditor(JTable table) {
		table.setDefaultEditor(Boolean.class, new BooleanEditor(table, table.getModel()));
	}

	/**
	 *	Get properties of the specified stored procedure from
	 *	Server and set them to this dialog.
	 */
	private void getStoredProcedureInfo() {

		String query;

		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The database encoding, when not null, is used to decode both kinds of source text
			// below.
			String encode = _conn.getDatabaseEncoding();
			query = "select SOURCE, REMARKS, SQLDEF from SYSTEM.SYSPROCINFO where MODULENAME = ? "
					+ "and PROC_OWNER = ? "
					+ "and PROC_NAME = ?";
			stmt = _conn.getDbConnection().prepareStatement(query);
			stmt.setString(1, modulename);
			stmt.setString(2, proc_owner);
			stmt.setString(3, proc_name);

			rs = stmt.executeQuery();

			String source = "";

			// At most the first matching row is read; if there is none, the pane is left showing
			// an empty string.
			if (rs.next()) {
				String sqldef = rs.getString(3).trim();
				String remarks = rs.getString(2) == null ? "" : rs.getString(2).trim();

				// REMARKS selects the storage: "SQL" means the text is in SQLDEF, "ESQL" means it
				// is in the binary SOURCE column, and anything else disables editing of the
				// properties.
				if (remarks.equalsIgnoreCase("SQL")) {
					isSQLSP = true;
					if (encode != null) {
						// The SQLDEF string is turned back into bytes with the platform default
						// charset and then decoded with the database encoding.
						source = new String(sqldef.getBytes(), encode);
					} else {
						source = sqldef;
					}

				} else if(remarks.equalsIgnoreCase("ESQL")) {
					isESQL = true;
					// The SOURCE column is read whole as bytes so that it can be decoded with the
					// database encoding rather than by the driver.
					InputStream in = rs.getBinaryStream(1);
					byte[] buffer = in.readAllBytes();
					if (encode != null) {
						source = new String(buffer, encode);
					} else {
						source = new String(buffer);
					}
					in.close();

				} else {
					Properties_Modify_Button.setEnabled(false);
				}
			}

			rs.close();
			stmt.close();

			// The result is trimmed, so leading and trailing blank lines of the stored text never
			// reach the pane.
			Source.setText(source.trim());
		} catch(SQLException sqle) {
			DbaObject.close(rs);
			DbaObject.close(stmt);
			GuiUt.showSQLException( DbFrame.frame, null, sqle);

		} catch(IOException ioe) {
			DbaObject.close(rs);
			DbaObject.close(stmt);
			GuiUt.showErrorDlg( DbFrame.frame , ioe.getMessage(), null);
		}
	}

	/**
	 *	Get permission of the specified stored procedure from
	 *	Server and set them to this dialog.
	 */
	private void getPermission() {
		// The model is cleared first, so reloading after confirm or cancel replaces rows instead
		// of adding to them.
		model.removeAll();
		String query;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {

			boolean includePublic = false;
			// Three branches are joined with union all: users outer-joined to their execute
			// grants, groups other than PUBLIC outer-joined the same way, and a PUBLIC row only
			// when PUBLIC holds a grant. Groups report 0 for DBA and RESOURCE.
			query =	"select USER_NAME, 'USER', au.GRANTEE, DBA, RESOURCE " +
					"from SYSAUTHUSER usr outer SYSAUTHEXE au " +
					"where usr.USER_NAME = au.GRANTEE and OBJNAME = ? " +
						"and OWNER = ? " +
					"union all " +
					"select GROUP_NAME, 'GROUP', au.GRANTEE, 0, 0 " +
					"from SYSAUTHMEMBER grp outer SYSAUTHEXE au " +
					"where grp.GROUP_NAME = au.GRANTEE " +
						"and OBJNAME = ? " +
						"and OWNER = ? " +
						"and GROUP_NAME != 'PUBLIC' " +
					"union all " +
					"select 'PUBLIC', 'GROUP', GRANTEE, 0, 0 " +
					"from SYSAUTHEXE au " +
					"where GRANTEE = 'PUBLIC' " +
						"and OWNER = ? " +
						"and OBJNAME = ? ";

			stmt = _conn.getDbConnection().prepareStatement(query);
			stmt.setString(1, proc_name);
			stmt.setString(2, proc_owner);
			stmt.setString(3, proc_name);
			stmt.setString(4, proc_owner);
			// The third branch filters OWNER before OBJNAME, so parameters 5 and 6 are bound in
			// the reverse order from the first two branches.
			stmt.setString(5, proc_owner);
			stmt.setString(6, proc_name);

			rs = stmt.executeQuery();

			while(rs.next()) {
				String user = GuiUt.rightTrim(rs.getString(1));
				// a null grantee means no execute privilege
				rs.getString(3);
				boolean execute = false;
				if (rs.wasNull())
					execute = false;
				else
					execute = true;

				// Column 2 is the literal 'USER' or 'GROUP' from the query.
				String authority_type = GuiUt.rightTrim(rs.getString(2));
				short dba = rs.getShort(4);
				short resource = rs.getShort(5);

				// PUBLIC appears only when the third branch returned a row, which is remembered so
				// that a default row can be added later.
				if (user.equals("PUBLIC")) {
					includePublic = true;
				}

				//put row information to model
				CommandPermissionRowInfo one_row =	new CommandPermissionRowInfo
									(
										user,
										authority_type,
										(
											dba >= 1 ||
											(resource == 1 && user.equals(proc_owner)) ||
											execute
										),	//	execute command
										dba >= 1,
										resource == 1
									);
				model.addValue(one_row);
			}

			rs.close();
			stmt.close();

			// After a successful query the table always has a PUBLIC row, with every flag false
			// when PUBLIC has no grant.
			if (!includePublic) {
				CommandPermissionRowInfo one_row =	new CommandPermissionRowInfo
													(
														"PUBLIC",
														"GROUP",
														false,
														false,
														false
													);
				model.addValue(one_row);
			}
		} catch(SQLException sqle) {
			DbaObject.close(rs);
			DbaObject.close(stmt);
			GuiUt.showSQLException( DbFrame.frame , null, sqle);
		}
	}

	/**
	 * Pins the pane to the selected tab until releaseTabbedPanel in Cancel_Button_actionPerformed,
	 * then opens the model for editing.
	 */
	public void Modify_Button_actionPerformed(ActionEvent e) {
		fixTabbedPanelAt(getSelectedIndex());
		setPermissionEditable(true);
		model.setEditable(true);
		revalidate();
		repaint();
	}

	public void Confirm_Button_actionPerformed(ActionEvent e) {
		// The model turns its edited rows into statements for this procedure; they are joined with
		// ";\n" and run as one batch.
		Vector v = model.getUpdatingProcPermission(modulename, proc_owner, proc_name);
		StringBuffer query_sb = new StringBuffer();
		int size = v.size();
		for(int i = 0; i < size; i++) {
			query_sb.append((String)v.elementAt(i)).append(";\n");
		}

		if (query_sb.length() > 0) {
			boolean result = _conn.executeMultiSQL(query_sb.toString());
			// On failure the pane stays in edit mode so that the user can correct the changes or
			// cancel.
			if (!result)
				return;
		}
		// On success, or when there is nothing to run, the cancel path leaves edit mode and
		// reloads the rights from the server.
		Cancel_Button_actionPerformed(null);
	}

	public void Cancel_Button_actionPerformed(ActionEvent e) {
		setPermissionEditable(false);
		model.setEditable(false);
		// Reloading discards unsaved edits; the explicit table-changed event then makes the
		// wrapper model refresh the view.
		getPermission();
		absModel.fireTableChanged(new TableModelEvent(absModel));
		releaseTabbedPanel();
	}

	public void Execute_Button_actionPerformed(ActionEvent e) {
		// The connection and the three identifying names are passed on, and ExecuteProcedure runs
		// the procedure.
		ExecuteProcedure es = new ExecuteProcedure(_conn, this.modulename, this.proc_owner, this.proc_name);
		es.executeProcedure();
	}

	public void Properties_Cancel_Button_actionPerformed(ActionEvent e) {
		// The reload is followed by setting proc_def, so the text captured before the header
		// rewrite is what ends up shown.
		getStoredProcedureInfo();
		revalidate();
		repaint();
		releaseTabbedPanel();
		Source.setText(proc_def);
		Source.setEditable(false);
		Properties_Modify_Button.setEnabled(true);
		Execute_Button.setEnabled(true);
		Properties_Confirm_Button.setEnabled(false);
		Properties_Cancel_Button.setEnabled(false);
	}

	public void Properties_Modify_Button_actionPerformed(ActionEvent e) {
		fixTabbedPanelAt(getSelectedIndex());
		Execute_Button.setEnabled(false);
		Properties_Confirm_Button.setEnabled(true);
		Properties_Cancel_Button.setEnabled(true);
		Properties_Modify_Button.setEnabled(false);
		// At most one of the two flags is set for a given REMARKS value, so only the matching
		// header rewrite runs.
		if (isESQL) {
			modifyESQL();
		}
		if (isSQLSP) {
			modifySQLSP();
		}
	}

	public void Properties_Confirm_Button_actionPerformed(ActionEvent e) {

		File tmpFile = null;
		String fileAbsolutePath = "";
		String sourceText = "";

		//	creating a temporary file and getting a absolute path of that file.
		if (isSQLSP) {
			try {
				tmpFile = File.createTempFile("proctmp", ".sp");
				fileAbsolutePath = tmpFile.getAbsolutePath();
			} catch(IOException createSpEx) {
				createSpEx.printStackTrace();
			}
		}

		if (isESQL) {
			try {
				tmpFile = File.createTempFile("proctmp", ".ec");
				fileAbsolutePath = tmpFile.getAbsolutePath();
			} catch(IOException createEcEx) {
				createEcEx.printStackTrace();
			}
		}

		// setting the temporary file for output.
		try {
			// The trimmed pane text is written with the platform default charset, not the database
			// encoding used when reading.
			DataOutputStream outFile = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tmpFile)));
			sourceText = Source.getText().trim();
			outFile.write(sourceText.getBytes());
			outFile.close();
		} catch (IOException ioex) {
			ioex.printStackTrace();
		}

		Statement stmt = null;
		// 出力用ダイアログを生成します
		JDialog dialog = new JDialog();
		GuiUt.setCenterLocation(DbFrame.frame, dialog);
		try{
			stmt = _conn.getDbConnection().createStatement();
			// The server compiles the procedure from the file path, so the path must be readable
			// by the server; the rewritten header makes it replace the existing procedure.
			stmt.execute("create procedure from '" + fileAbsolutePath + "'");
			Source.setText(sourceText);
			stmt.close();

		} catch (SQLException sqle) {
			GuiUt.showSQLException( dialog, null, sqle);
			DbaObject.close(stmt);
			dialog.setVisible(false);
			dialog.dispose();
			// On failure the pane stays in edit mode with the user's text kept.
			return;

		}
		dialog.setVisible(false);
		dialog.dispose();

		// A successful create reloads the stored text, so the pane shows what the server now
		// holds.
		getStoredProcedureInfo();

		Source.setEditable(false);

		revalidate();
		repaint();
		releaseTabbedPanel();

		Properties_Modify_Button.setEnabled(true);
		Execute_Button.setEnabled(true);
		Properties_Confirm_Button.setEnabled(false);
		Properties_Cancel_Button.setEnabled(false);
	}

	private void modifySQLSP() {
		Source.setEditable(true);

		String sql_text = Source.getText();
		// Saved before rewriting so that cancel can restore the exact text that was shown.
		proc_def = sql_text;
		String new_str = "";

		// The trailing \s stops a match on "create or replace procedure", which is handled by the
		// else branch; for example, "create  procedure p" becomes "CREATE OR REPLACE PROCEDURE p".
		Pattern pattern = Pattern.compile("create\\s+procedure\\s", Pattern.CASE_INSENSITIVE);
		Matcher match = pattern.matcher(sql_text);

		if (match.find()) {
			// replaceAll rewrites every occurrence in the text, not only the first one.
			String out = match.replaceAll("CREATE OR REPLACE PROCEDURE ");
			new_str = out;

		} else {
			pattern = Pattern.compile("create\\s+or\\s+replace\\s+procedure\\s", Pattern.CASE_INSENSITIVE);
			match = pattern.matcher(sql_text);

			if (match.find()) {
				String out = match.replaceAll("CREATE OR REPLACE PROCEDURE ");
				new_str = out;
			}
		}
		// If neither pattern matches, new_str is still empty and the pane is cleared.
		Source.setText(new_str);
	}

	private void modifyESQL() {
		Source.setEditable(true);

		String sql_text = Source.getText();
		proc_def = sql_text;
		String new_str = "";

		// Unlike the SQL pattern, this one consumes no trailing whitespace, so "EXEC SQL CREATE
		// PROCEDURE p" becomes "EXEC SQL CREATE OR REPLACE PROCEDURE  p" with two spaces.
		Pattern pattern = Pattern.compile("exec\\s+sql\\s+create\\s+procedure", Pattern.CASE_INSENSITIVE);
		Matcher match = pattern.matcher(sql_text);

		if (match.find()) {
			String out = match.replaceAll("EXEC SQL CREATE OR REPLACE PROCEDURE ");
			new_str = out;

		} else {
			pattern = Pattern.compile("exec\\s+sql\\s+create\\s+or\\s+replace\\s+procedure", Pattern.CASE_INSENSITIVE);
			match = pattern.matcher(sql_text);

			if (match.find()) {
				String out = match.replaceAll("EXEC SQL CREATE OR REPLACE PROCEDURE ");
				new_str = out;
			}
		}
		// As with the SQL rewrite, text with no matching header leaves the pane empty.
		Source.setText(new_str);
	}

}
