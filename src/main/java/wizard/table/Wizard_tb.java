/*
 * Runs a multi-step dialog that collects a table definition across a series of panels and turns it
 * into a CREATE TABLE statement for the connection of the given root tree node. Each panel is
 * stored in the static panels vector at the index of its step. Next builds a panel the first time
 * its step is reached and reuses it later, Previous steps back, and Last jumps from the column
 * step straight to a short review. When an existing table is chosen for import, its columns, table
 * check constraint and lock, fillfactor and cache settings are read from SYSTEM.SYSTABLE and
 * SYSTEM.SYSCOLUMN into the new panels. The last step shows the generated SQL in an editor, Finish
 * runs the text as edited, and finishing or cancelling clears the shared panel list.
 */
package wizard.table;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;
import dalravia.TableNameObject;
import dalravia.TreeNode.RootTreeNode;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Dialog that drives the wizard, keeping the current step and the import choice, and building and
 * running the final SQL.
 */
public class Wizard_tb extends JDialog {
	/**
	 * Localized strings for button labels, step titles and warnings, looked up by key throughout
	 * the class.
	 */
	DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.wizard.ResWizard",
			LocaleManager.getLocale());
	private JPanel jPanel1 = new JPanel();

	// Navigation buttons
	DbaButton Cancel_Button = new DbaButton(new Dimension(100, 24), false, res.getString("Cancel"), 'C',
			DBAImageResource.getResource(getClass(), "/jdbaimages/cancelwizard.gif"),
			new ReflectionAction(this, "Cancel_Button_actionPerformed"));
	DbaButton Next_Button = new DbaButton(new Dimension(100, 24), false, res.getString("Next_"), 'N',
			DBAImageResource.getResource(getClass(), "/jdbaimages/next.gif"),
			new ReflectionAction(this, "Next_Button_actionPerformed"));
	DbaButton Previous_Button = new DbaButton(new Dimension(100, 24), false, res.getString("_Previous"), 'P',
			DBAImageResource.getResource(getClass(), "/jdbaimages/previous.gif"),
			new ReflectionAction(this, "Previous_Button_actionPerformed"));
	DbaButton Last_Button = new DbaButton(new Dimension(100, 24), false, res.getString("Last"), 'L',
			DBAImageResource.getResource(getClass(), "/jdbaimages/last.gif"),
			new ReflectionAction(this, "Last_Button_actionPerformed"));
	HelpButton help_Button = new HelpButton();

	// Keep a list of all panels served up
	static Vector<JPanel> panels = new Vector<>();

	// Current step in the wizard
	private int cur_step = 0;

	Color sysColor = UIManager.getColor("background");

	/**
	 * Whether step 2 was built from an imported table, and which one, so that a later pass through
	 * step 2 can tell if the choice changed.
	 */
	private boolean beImported = false;
	private TableNameObject selectedImportTableName = null;

	/**
	 * Owner and name given to the six-argument constructor; when both are set, Previous cannot go
	 * back to step 0.
	 */
	String srcTbowner = null;
	String srcTbname = null;

	RootTreeNode _root = null;
	DatabaseConnection _conn = null;

	/**
	 * Starts the wizard at step 0, the intro panel; an exception during layout is only printed, so
	 * the dialog may open partly built.
	 */
	public Wizard_tb(RootTreeNode root, Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		_root = root;
		_conn = _root.getConnection();
		try {
			jbInit();
			pack();
			this.setResizable(false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Starts the wizard at step 1, the name panel, and keeps the source owner and table name.
	 */
	public Wizard_tb(RootTreeNode root, Frame frame, String title, boolean modal, String srcTbowner, String srcTbname) {
		super(frame, title, modal);
		_root = root;
		_conn = _root.getConnection();
		this.srcTbowner = srcTbowner;
		this.srcTbname = srcTbname;
		// Set before jbInit, because jbInit picks the first panel from this value.
		cur_step = 1;
		try {
			jbInit();
			pack();
			this.setResizable(false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds a non-modal wizard with no title passed to the superclass; jbInit still sets the
	 * wizard title, starting at step 0.
	 */
	public Wizard_tb(RootTreeNode root, Frame frame) {
		super(frame);
		_root = root;
		_conn = _root.getConnection();
		try {
			jbInit();
			pack();
			this.setResizable(false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Attaches the help id for a step to the help button; steps outside 0..8 are ignored, and
	 * index 5 is the unique-constraint step that sits between steps 4 and 6.
	 */
	private void setHelpId(int step) {
		String[] ids = {
				"Wizard_tb_StepOneHelpIDInformation",
				"Wizard_tb_StepTwoHelpIDInformation",
				"Wizard_tb_StepThreeHelpIDInformation",
				"Wizard_tb_StepFourHelpIDInformation",
				"Wizard_tb_StepFiveHelpIDInformation",
				"Wizard_tb_StepFiftyFiveHelpIDInformation",
				"Wizard_tb_StepSixHelpIDInformation",
				"Wizard_tb_StepSevenHelpIDInformation",
				"Wizard_tb_StepEightHelpIDInformation" };
		if (step >= 0 && step < ids.length) {
			DbFrame.frame.enableDialogHelp(this.getRootPane(), help_Button, ids[step], null);
		}
	}

	/**
	 * Lays out the content area and the button row, then adds the panel for the starting step.
	 */
	private void jbInit() throws Exception {
		this.setName("TableDialogWizard");
		Cancel_Button.setName("CancelButton");
		Next_Button.setName("NextButton");
		Last_Button.setName("LastButton");
		this.getContentPane().setLayout(new BorderLayout());
		this.setTitle(res.getString("Create_Table_Wizard"));
		jPanel1.setLayout(new BorderLayout());
		jPanel1.setPreferredSize(new Dimension(640, 480));

		// Last stays disabled until the column step is reached, because its handler expects the
		// current panel to be the column panel.
		Last_Button.setEnabled(false);
		Last_Button.setHorizontalTextPosition(SwingConstants.LEFT);
		Next_Button.setHorizontalTextPosition(SwingConstants.LEFT);

		JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		bottomPanel.add(Previous_Button);
		bottomPanel.add(Next_Button);
		bottomPanel.add(Last_Button);
		bottomPanel.add(Cancel_Button);
		bottomPanel.add(help_Button);
		jPanel1.add(bottomPanel, BorderLayout.SOUTH);
		// Step 0 puts the intro panel at index 0.
		if (cur_step == 0) {
			panels.add(cur_step, new Panel_tb1(this));
			jPanel1.add(panels.elementAt(cur_step), BorderLayout.CENTER);
			Previous_Button.setEnabled(false);
			setHelpId(cur_step);
		} else if (cur_step == 1) {
			JPanel curPanel = new Panel_tb2(this);
			panels.add(0, null);
			panels.add(cur_step, curPanel);
			jPanel1.add((Panel_tb2)curPanel, BorderLayout.CENTER);
			Previous_Button.setEnabled(false);
			setHelpId(cur_step);
		}
		help_Button.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/help.gif"));

		this.getContentPane().add(jPanel1, BorderLayout.CENTER);
	}

	/**
	 * Fills the column panel from an existing table: the serial start number is read from
	 * SYSTEM.SYSTABLE, then each SYSCOLUMN row, in column order, is turned into one schema row;
	 * returns the same panel it was given.
	 */
	private Panel_tb3 setImportSchema(TableNameObject total, Panel_tb3 tmpTb3) {
		String tableName, ownerName;
		tableName = total.name;
		ownerName = total.owner;

		// When the connection reports isIDCAP, catalog names are compared in upper case, so the
		// lookup keys are upper-cased first.
		if (_conn.isIDCAP()) {
			tableName = tableName.toUpperCase();
			ownerName = ownerName.toUpperCase();
		}
		// Stays empty if the first query fails; serial columns then get an empty size.
		String sN = "";
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {

			String temp = ("select SERIAL_START_NO from SYSTEM.SYSTABLE where " + "TABLE_NAME = ? and "
					+ "TABLE_OWNER = ?");
			stmt = _conn.getDbConnection().prepareStatement(temp);
			stmt.setString(1, tableName);
			stmt.setString(2, ownerName);
			rs = stmt.executeQuery();
			rs.next();
			// Start number of the table's serial column, later shown as that column's size.
			sN = rs.getString(1);
			rs.close();
			stmt.close();
		} catch (SQLException qsne) {
			GuiUt.showSQLException(this, null, qsne);
			DbaObject.close(rs);
			DbaObject.close(stmt);
		}

		String defaultAttri1 = "";
		String defaultAttri2 = "";
		boolean isTDE = false;
		try {
			String sqlStr2 = ("select COLUMN_NAME, TYPE_NAME, PRECISION, SCALE, "
					+ "NULLABLE, BIN_DEF_LEN, ASCII_DEF,RESERVE5 from SYSTEM.SYSCOLUMN where " + "TABLE_NAME = ? and "
					+ "TABLE_OWNER = ? order by COLUMN_ORDER");
			stmt = _conn.getDbConnection().prepareStatement(sqlStr2);
			stmt.setString(1, tableName);
			stmt.setString(2, ownerName);
			rs = stmt.executeQuery();
			// Each result row becomes one schema row holding name, lower-cased type, precision,
			// scale, nullability, default text and flags.
			while (rs.next()) {
				String s1 = rs.getString(1).trim();
				String s2 = rs.getString(2).toLowerCase().trim();
				String s3 = rs.getString(3).trim();
				String s4 = rs.getString(4).trim();
				String s5 = rs.getString(5).trim();
				String s6 = rs.getString(6).trim();
				String s7 = rs.getString(7).trim();
				int s8 = rs.getInt(8);

				// One enclosing pair of single quotes is stripped from the stored default, for
				// example 'abc' becomes abc; combineSqlString adds quotes back when isNeedQuotes
				// asks for them.
				if (s7.startsWith("'")) {
					s7 = s7.substring(1);
				}

				if (s7.endsWith("'")) {
					s7 = s7.substring(0, s7.length() - 1);
				}

				// A serial or bigserial column shows the serial start number as its size, for
				// example sN "1" gives size "1".
				if (s2.equalsIgnoreCase("serial") || s2.equalsIgnoreCase("bigserial")) {
					s3 = sN;
					s4 = "";
				}
				// Three outcomes by type: fixed-size types in this first list lose precision and
				// scale; binary, char, decimal, varchar, nchar, nvarchar, serial and bigserial
				// keep them through the empty middle branch; any other type loses precision, scale
				// and its default text.
				if (s2.equalsIgnoreCase("smallint") || s2.equalsIgnoreCase("integer") || s2.equalsIgnoreCase("real")
						|| s2.equalsIgnoreCase("bigint") || s2.equalsIgnoreCase("double") || s2.equalsIgnoreCase("date")
						|| s2.equalsIgnoreCase("time") || s2.equalsIgnoreCase("oid") || s2.equalsIgnoreCase("timestamp")
						|| s2.equalsIgnoreCase("file") || s2.equalsIgnoreCase("long varchar")
						|| s2.equalsIgnoreCase("long varbinary") || s2.equalsIgnoreCase("nclob")) {
					s3 = "";
					s4 = "";
				} else if (s2.equalsIgnoreCase("smallint") || s2.equalsIgnoreCase("integer")
						|| s2.equalsIgnoreCase("real") || s2.equalsIgnoreCase("bigint") || s2.equalsIgnoreCase("double")
						|| s2.equalsIgnoreCase("date") || s2.equalsIgnoreCase("time") || s2.equalsIgnoreCase("oid")
						|| s2.equalsIgnoreCase("timestamp") || s2.equalsIgnoreCase("file")
						|| s2.equalsIgnoreCase("long varchar") || s2.equalsIgnoreCase("long varbinary")
						|| s2.equalsIgnoreCase("binary") || s2.equalsIgnoreCase("char") || s2.equalsIgnoreCase("decimal")
						|| s2.equalsIgnoreCase("serial") || s2.equalsIgnoreCase("bigserial")
						|| (s2.equalsIgnoreCase("varchar") || s2.equalsIgnoreCase("nchar")
								|| s2.equalsIgnoreCase("nvarchar"))) {
				} else {
					s3 = "";
					s4 = "";
					s7 = "";
				}

				// Only decimal keeps a scale, so integer(10,0) style output cannot arise for other
				// types.
				if (!s2.equalsIgnoreCase("decimal")) {
					s4 = "";
				}

				// NULLABLE "0" means the column does not allow nulls; serial columns are always
				// treated as not null.
				if (s5.equalsIgnoreCase("0") || s2.equalsIgnoreCase("serial") || s2.equalsIgnoreCase("bigserial")) {
					s5 = "not null";
				} else {
					s5 = "null";
				}

				// A BIN_DEF_LEN of -1 drops the default text.
				if (s6.equalsIgnoreCase("-1")) {
					s7 = "";
				}

				// Bit 0x1 of RESERVE5 chooses SYSTEM over USER and bit 0x2 adds ON UPDATE to the
				// default; otherwise both attributes are left empty.
				if (s7 != "") {
					if ((s8 & 0x1) == 0) {
						defaultAttri1 = "USER";
					} else {
						defaultAttri1 = "SYSTEM";
					}

					if ((s8 & 0x2) == 0) {
						defaultAttri2 = "";
					} else {
						defaultAttri2 = "ON UPDATE";
					}
				} else {
					defaultAttri1 = "";
					defaultAttri2 = "";
				}

				// Bit 0x8 marks the column as encrypted, which combineSqlString writes as ENCRYPT.
				if ((s8 & 0x8) == 0) {
					isTDE = false;
				} else {
					isTDE = true;
				}

				// The fifth constructor argument is the "null allowed" flag: FALSE for not null,
				// TRUE otherwise.
				if (s5.equalsIgnoreCase("not null")) {
					SchemaRowInfo newRow = new SchemaRowInfo(s1, s2, s3, s4, Boolean.FALSE, defaultAttri1, s7,
							defaultAttri2, Boolean.FALSE, isTDE);
					tmpTb3.jSchemaCols.addValue(newRow);
				} else {
					SchemaRowInfo newRow = new SchemaRowInfo(s1, s2, s3, s4, Boolean.TRUE, defaultAttri1, s7,
							defaultAttri2, Boolean.FALSE, isTDE);
					tmpTb3.jSchemaCols.addValue(newRow);
				}
			}

			// Below 252 rows a trailing blank row is added for new input; the SQL builders skip
			// that last row by the same 252 test.
			if (tmpTb3.jSchemaCols.getRowCount() < 252) {
				SchemaRowInfo newRow = new SchemaRowInfo("", "char", "10", "", Boolean.TRUE, "", "", "", Boolean.FALSE,
						Boolean.FALSE);
				tmpTb3.jSchemaCols.addValue(newRow);
			}
			rs.close();
			stmt.close();
		} catch (SQLException qise) {
			GuiUt.showSQLException(this, null, qise);
			DbaObject.close(rs);
			DbaObject.close(stmt);
		}
		return tmpTb3;
	}

	/**
	 * Copies the imported table's CONSTR text into the table-constraint editor of the given panel,
	 * or an empty string when it is SQL NULL, and returns that panel.
	 */
	public Panel_tb5 setTableConstraint(TableNameObject total, Panel_tb5 tmpTb5) {
		String tableName, ownerName;
		tableName = total.name;
		ownerName = total.owner;

		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = _conn.getDbConnection().prepareStatement("select CONSTR from SYSTEM.SYSTABLE where "
					+ "TABLE_NAME = ? and " + "TABLE_OWNER = ?");
			stmt.setString(1, tableName);
			stmt.setString(2, ownerName);
			rs = stmt.executeQuery();
			rs.next();
			Object tmpObj = rs.getObject(1);
			if (tmpObj == null) {
				tmpTb5.TableConstraint_EditorPanel.setText("");
			} else {
				tmpTb5.TableConstraint_EditorPanel.setText(tmpObj.toString().trim());
			}
			rs.close();
			stmt.close();
		} catch (SQLException qtce) {
			GuiUt.showSQLException(this, null, qtce);
			DbaObject.close(rs);
			DbaObject.close(stmt);
		}
		return tmpTb5;
	}

	/**
	 * Sets the lock mode, fillfactor and cache option on the advanced panel from the imported
	 * table's SYSTABLE row and returns that panel.
	 */
	public Panel_tb7 setImportSchemaOthers(TableNameObject total, Panel_tb7 tmpTb7) {
		String tableName, ownerName;
		tableName = total.name;
		ownerName = total.owner;

		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String myStr = "";
			String sqlStr1 = ("select LOCKMODE, FILLFACTOR, CACHEMODE from SYSTEM.SYSTABLE " + "where TABLE_NAME = ? and "
					+ "TABLE_OWNER = ?");
			stmt = _conn.getDbConnection().prepareStatement(sqlStr1);
			stmt.setString(1, tableName);
			stmt.setString(2, ownerName);
			rs = stmt.executeQuery();
			rs.next();
			myStr = rs.getString(1).trim();
			// LOCKMODE "T" selects table locking and "P" page locking; any other value falls back
			// to row locking, and exactly one radio button is left selected.
			if (myStr.equals("T")) {
				tmpTb7.tableLockModel_RadioButton.setSelected(true);
				tmpTb7.pageLockModel_RadioButton.setSelected(false);
				tmpTb7.rowLockModel_RadioButton.setSelected(false);
			} else if (myStr.equals("P")) {
				tmpTb7.pageLockModel_RadioButton.setSelected(true);
				tmpTb7.tableLockModel_RadioButton.setSelected(false);
				tmpTb7.rowLockModel_RadioButton.setSelected(false);
			} else {
				tmpTb7.rowLockModel_RadioButton.setSelected(true);
				tmpTb7.pageLockModel_RadioButton.setSelected(false);
				tmpTb7.tableLockModel_RadioButton.setSelected(false);
			}
			myStr = rs.getString(2);
			tmpTb7.FillFactor_TextField.setText(myStr);
			myStr = rs.getString(3).trim();
			// CACHEMODE "T" leaves NoCache unchecked; any other value checks it.
			if (myStr.equals("T")) {
				tmpTb7.NoCache_CheckBox.setSelected(false);
			} else {
				tmpTb7.NoCache_CheckBox.setSelected(true);
			}
			rs.close();
			stmt.close();
		} catch (SQLException qsoe) {
			GuiUt.showSQLException(this, null, qsoe);
			DbaObject.close(rs);
			DbaObject.close(stmt);
		}
		return tmpTb7;
	}

	/**
	 * Builds the full CREATE statement from panels 1 to 7, so all of those steps must already
	 * exist; the result goes into the review editor at step 8.
	 */
	public String combineSqlString() {
		int rowCount = 0;
		boolean sign = false;
		String sqlString = "create ";
		String myStr = "";

		Panel_tb2 myTb2 = (Panel_tb2)panels.elementAt(1);
		Panel_tb3 myTb3 = (Panel_tb3)panels.elementAt(2);
		Panel_tb4 myTb4 = (Panel_tb4)panels.elementAt(3);
		Panel_tb5 myTb5 = (Panel_tb5)panels.elementAt(4);
		Panel_tb55 myTb55= (Panel_tb55)panels.elementAt(5);
		Panel_tb6 myTb6 = (Panel_tb6)panels.elementAt(6);
		Panel_tb7 myTb7 = (Panel_tb7)panels.elementAt(7);

		// The advanced panel decides between a permanent and a temporary table.
		if (myTb7.permanent_RadioButton.isSelected()) {
			sqlString += "table ";
		} else {
			sqlString += "temporary table ";
		}

		// On a secure connection the owner from the name panel is written before the table name,
		// as owner.table.
		if (_conn.isSecure) {
			sqlString += GuiUt.getIDString((String)myTb2.ownerComboBox.getSelectedItem()) + "."
					+ GuiUt.getIDString(myTb2.TableName_TextField.getText()) + " (";
		} else {
			sqlString += GuiUt.getIDString(myTb2.TableName_TextField.getText()) + " (";
		}
		// Below 252 rows the last row is the blank entry row and is left out; for example 4 rows
		// give 3 columns.
		if (myTb3.jSchemaCols.getRowCount() < 252) {
			rowCount = myTb3.jSchemaCols.getRowCount() - 1;
		} else {
			rowCount = myTb3.jSchemaCols.getRowCount();
		}
		for (int i = 0; i < rowCount; i++) {
			String cName = myTb3.jSchemaCols.getValueAt(i, 0).toString().trim();
			String type = myTb3.jSchemaCols.getValueAt(i, 1).toString().trim();
			String size = myTb3.jSchemaCols.getValueAt(i, 2).toString().trim();
			String scale = myTb3.jSchemaCols.getValueAt(i, 3).toString().trim();
			String nullable = myTb3.jSchemaCols.getValueAt(i, 4).toString().trim();
			String defaultAttri1 = myTb3.jSchemaCols.getValueAt(i, 5).toString();
			String defaultValue = myTb3.jSchemaCols.getValueAt(i, 6).toString();
			String defaultAttri2 = myTb3.jSchemaCols.getValueAt(i, 7).toString();
			// Column 9 of the schema model holds the encrypt flag; column 8 is not read here.
			String isTDE = myTb3.jSchemaCols.getValueAt(i, 9).toString();

			// Row i of the constraint panel is taken to describe the same column as row i of the
			// schema panel, since Panel_tb4 is built from this schema model.
			String colConstraint = myTb4.jConstraintTableCols.getValueAt(i, 1).toString().trim();

			myStr = GuiUt.getIDString(cName);

			String tmpStr;

			// Size and scale become a suffix, for example size 10 and scale 2 give (10,2), size 20
			// alone gives (20), and no size gives nothing.
			if (size.length() > 0) {
				tmpStr = "(" + size + (scale.length() > 0 ? "," + scale : "") + ")";
			} else {
				tmpStr = "";
			}

			// A type containing a space is written in double quotes, except the listed long and
			// lob types, which are written bare.
			if (type.indexOf(" ") >= 0 && !type.equalsIgnoreCase("long varchar")
					&& !type.equalsIgnoreCase("long varbinary") && !type.equalsIgnoreCase("nclob")
					&& !type.equalsIgnoreCase("blob") && !type.equalsIgnoreCase("clob")) {
				myStr += " " + "\"" + type + "\"" + tmpStr;
			} else {
				myStr += " " + type + tmpStr;
			}

			// Serial types never get an explicit not null here; setImportSchema already marks them
			// not null.
			if (nullable.equalsIgnoreCase("false") && !type.equalsIgnoreCase("serial")
					&& !type.equalsIgnoreCase("bigserial")) {
				myStr += " not null";
			}

			// A default is emitted as attribute, default, value, attribute, for example USER
			// default 'abc' with an empty second attribute.
			if (defaultValue.length() > 0) {
				if (defaultAttri1 == null) {
					defaultAttri1 = "USER";
				}

				if (defaultAttri2 == null)
				{
					defaultAttri2 = "";
				}

				if (isNeedQuotes(type, defaultValue)) {
					myStr += " " + defaultAttri1 + " default " + "'" + defaultValue + "'" + " "
							+ defaultAttri2;
				} else {
					myStr += " " + defaultAttri1 + " default " + defaultValue + " " + defaultAttri2;
				}
			}

			if (isTDE.equalsIgnoreCase("true")) {
				myStr += " ENCRYPT";
			}
			

			if (colConstraint.length() > 0) {
				myStr+=" check "+colConstraint;
			}
			
			// sign is false only for the first column, so commas go between columns and never
			// before the first.
			if (!sign) {
				sign = true;
				sqlString = sqlString + myStr;
			} else {
				sqlString = sqlString + " ," + myStr;
			}
		}
		// The primary key clause is added only when the primary key text on the column panel is
		// not blank, and its column list comes from selectedPK.
		if (!myTb3.PrimaryKey_TextField.getText().trim().equalsIgnoreCase("")) {
			sqlString += " ," + "primary key(" + myTb3.selectedPK.toSQLString() + ")";
		}
		int count = myTb55.model.getRowCount();
		// Each row of the unique panel gives a named unique constraint: column 0 is the name and
		// column 1 the column list.
		for (int j = 0; j < count; j++) {
			sqlString += " , " + "constraint " + myTb55.model.getValueAt(j, 0).toString() + " "
					+ "unique(" + myTb55.model.getValueAt(j, 1).toString() + ")";
		}
		count = myTb6.jTableCols.getRowCount();
		myStr = "";
		// Each foreign key row supplies, in order, the name, the column list, the referenced
		// table, the update rule and the delete rule.
		for (int j = 0; j < count; j++) {
			sqlString += " ," + "foreign key "
					+ GuiUt.getIDString(myTb6.jTableCols.getValueAt(j, 0).toString().trim())
					+ myTb6.jTableCols.getValueAt(j, 1).toString().trim() + " " + "references "
					+ myTb6.jTableCols.getValueAt(j, 2).toString().trim()
					+ " " + "on update " + myTb6.jTableCols.getValueAt(j, 3)
							.toString().trim()
					+ " " + "on delete " + myTb6.jTableCols.getValueAt(j, 4).toString().trim();
		}

		if (!myTb5.TableConstraint_EditorPanel.getText().trim().equalsIgnoreCase("")) {
			sqlString = sqlString + ", check " + myTb5.TableConstraint_EditorPanel.getText().trim();
		}
		sqlString = sqlString + ")";
		// The tablespace chosen on the name panel is always added in double quotes, followed by
		// lock mode, fillfactor and the optional nocache.
		sqlString += " in " + "\"" +
				(String)myTb2.Tablespace_ComboBox.getSelectedItem() + "\"";
		if (myTb7.tableLockModel_RadioButton.isSelected()) {
			sqlString = sqlString + " lock mode table";
		}
		if (myTb7.pageLockModel_RadioButton.isSelected()) {
			sqlString = sqlString + " lock mode page";
		}
		if (myTb7.rowLockModel_RadioButton.isSelected()) {
			sqlString = sqlString + " lock mode row";
		}
		sqlString = sqlString + " fillfactor " + myTb7.FillFactor_TextField.getValue();
		if (myTb7.NoCache_CheckBox.isSelected()) {
			sqlString = sqlString + " nocache";
		}
		return sqlString;
	}

	/**
	 * True when the default date-time format of the default locale can parse a date from the start
	 * of the string.
	 */
	private boolean isDate(String str) {
		boolean flag = true;
		try {
			DateFormat.getDateTimeInstance().parse(str);
		} catch (ParseException e) {
			flag = false;
		}
		return flag;
	}

	// check there whether need quotes for default value
	private boolean isNeedQuotes(String type, String default_value) {
		// Quotes are added for character types, and for date or time types whose value parses as a
		// date, but only when the value holds no single quote and no opening parenthesis; for
		// example abc on a char column becomes 'abc', while a value with a parenthesis stays bare.
		return (_conn.getSchemaType().isCharType(type)
				|| (_conn.getSchemaType().isDateTimeType(type) && isDate(default_value)))
						&& default_value.indexOf("'") < 0 && default_value.indexOf('(') < 0;
	}

	/**
	 * Removes elements from the end until the size equals index, so index 3 on an 8-element vector
	 * leaves elements 0, 1 and 2.
	 */
	private void removeElementAfterIndex(Vector v, int index) {
		while (v.size() > index) {
			v.removeElementAt(v.size() - 1);
		}
	}

	/**
	 * Sets the dialog title for a step; the nine titles cover steps 0 to 8, and a step outside
	 * that range throws.
	 */
	private void setTitle(int step) {
		String[] titles = { res.getString("Create_Table_Wizard"),
				res.getString("Create_Table_Wizard_Name_the_Table"),
				res.getString("Create_Table_Wizard_Add_Column_to_the_Table"),
				res.getString("Create_Table_Wizard_Column_constraints"),
				res.getString("Create_Table_Wizard_Table_constraints"),
				res.getString("Create_Table_Wizard_Create_Unique_constraints"),
				res.getString("Create_Table_Wizard_Create_Foreign_Key"),
				res.getString("Create_Table_Wizard_Advance_Information"),
				res.getString("Create_Table_Wizard_Final_review")
				};
		this.setTitle(titles[step]);
	}

	/**
	 * Advances one step: on the review panel it runs the SQL; otherwise it creates the next panel
	 * on first visit or refreshes the stored one, then swaps the shown panel and updates title,
	 * help and buttons.
	 */
	public void Next_Button_actionPerformed(ActionEvent e) {
		JPanel cur_panel = panels.elementAt(cur_step);
		cur_step++;

		Panel_tb2 myTb2;
		Panel_tb3 myTb3;
		Panel_tb4 myTb4;
		Panel_tb8 tmpTb8;

		// On the review panel Next acts as Finish: the edited SQL runs through the connection,
		// success closes the wizard and clears the shared panels, and failure keeps the step.
		if (cur_panel instanceof Panel_tb8) {
			tmpTb8 = (Panel_tb8)cur_panel;
			String s = tmpTb8.editorPanel.getText().trim();
			if (_conn.executeSQL(this,s, false)) {
				GuiUt.showInformationDlg(this, res.getString("Create_Table_Success_"));
				this.setVisible(false);
				panels.removeAllElements();
				this.dispose();
			} else {
				cur_step--;
			}
			return;
		}

		// add a new panel
		if (panels.size() == cur_step) {
			switch (cur_step) {
			case 1:
				panels.add(cur_step, new Panel_tb2(this));
				break;
			case 2:
				myTb2 = (Panel_tb2)panels.elementAt(cur_step - 1);
				myTb3 = new Panel_tb3(this);
				// The owner and table name typed in step 1 must not name an existing table;
				// otherwise the step is undone.
				if (_conn.isTableNameExist(myTb2.ownerComboBox.getSelectedItem().toString().trim(),
						myTb2.TableName_TextField.getText().trim())) {
					GuiUt.showWarningDlg(this, res.getString("Warning"),
							myTb2.ownerComboBox.getSelectedItem().toString().trim() + "."
									+ myTb2.TableName_TextField.getText().trim() + " "
									+ res.getString("already_exist"));

					cur_step--;
					break;
				}

				// With import selected, the column panel is filled from the chosen table and later
				// steps are filled from it too.
				if (myTb2.UseImportSchema_CheckBox.isSelected()) {
					beImported = true;
					selectedImportTableName = (TableNameObject)myTb2.ImportedTableName_ComboBox
							.getSelectedItem();
					panels.add(cur_step, setImportSchema(selectedImportTableName, myTb3));
				} else {
					beImported = false;
					// Without import, the new column panel starts with a single blank row.
					myTb3.jSchemaCols.addEmptyRow();
					panels.add(cur_step, myTb3);
				}
				Last_Button.setEnabled(true);
				break;
			case 3:
				myTb3 = (Panel_tb3)panels.elementAt(cur_step - 1);
				myTb3.jTable1.editingStopped(null);
				if (!myTb3.validateData()) {
					cur_step--;
					break;
				}

				// One row means only the blank entry row exists, so there are no columns yet.
				if (myTb3.jSchemaCols.getRowCount() == 1) {
					GuiUt.showWarningDlg(this, res.getString("Warning"), res.getString("Please_enter_table"));
					cur_step--;
					break;
				} else {
					// The constraint panel is given the schema model, which ties its rows to the
					// columns.
					myTb4 = new Panel_tb4(this, myTb3.jSchemaCols);
					panels.add(cur_step, myTb4);
				}
				// Last is only offered on the column step, and it is turned off once the wizard
				// moves past it.
				Last_Button.setEnabled(false);
				break;
			case 4:
				myTb4 = (Panel_tb4)panels.elementAt(cur_step - 1);
				// Ends any cell edit in progress so that the last typed constraint is kept in the
				// model.
				myTb4.jTable1.editingStopped(null);

				Panel_tb5 myTb5 = new Panel_tb5(this);

				if (beImported) {
					panels.add(cur_step, setTableConstraint(selectedImportTableName, myTb5));
				} else {
					panels.add(cur_step, myTb5);
				}
				break;
			case 5:
				panels.add(cur_step, new Panel_tb55(this));
				break;
			case 6:
				panels.add(cur_step, new Panel_tb6(this));
				break;
			case 7:
				Panel_tb7 myTb7 = new Panel_tb7(this);
				if (beImported) {
					panels.add(cur_step, setImportSchemaOthers(selectedImportTableName, myTb7));
				} else {
					panels.add(cur_step, myTb7);
				}
				break;
			case 8:
				// Reaching step 8 builds the SQL from every earlier panel and turns Next into a
				// Finish button.
				tmpTb8 = new Panel_tb8(this);
				tmpTb8.editorPanel.setText(combineSqlString());
				panels.add(cur_step, tmpTb8);
				Next_Button.setText(res.getString("Finish"));
				Next_Button.setName("FinishButton");
				Next_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/finish.gif"));
				Next_Button.setMnemonic('F');
				break;
			}
		}
		// panel already exists
		else {
			// Revisited step: the stored panel is reused, and only choices that earlier panels
			// depend on are checked again.
			switch (cur_step) {
			case 2:
				myTb2 = (Panel_tb2)panels.elementAt(cur_step - 1);
				Panel_tb3 tmpTb3 = (Panel_tb3)panels.elementAt(cur_step);
				if (_conn.isTableNameExist(myTb2.ownerComboBox.getSelectedItem().toString().trim(),
						myTb2.TableName_TextField.getText().trim())) {
					GuiUt.showWarningDlg(this, res.getString("Warning"),
							myTb2.ownerComboBox.getSelectedItem().toString().trim() + "."
									+ myTb2.TableName_TextField.getText().trim() + " "
									+ res.getString("already_exist"));

					cur_step--;
					break;
				}
				if (myTb2.UseImportSchema_CheckBox.isSelected()) {
					TableNameObject obj = (TableNameObject)myTb2.ImportedTableName_ComboBox
							.getSelectedItem();
					// A new import choice, or a switch from manual entry to import, reloads the
					// columns and drops every panel after step 2, so for example an 8-panel list
					// is cut to 3 and later steps are rebuilt from the new columns.
					if (beImported == false || !obj.equals(selectedImportTableName)) {
						beImported = true;
						selectedImportTableName = obj;
						tmpTb3.jSchemaCols.removeAll();
						setImportSchema(selectedImportTableName, tmpTb3);
						removeElementAfterIndex(panels, cur_step + 1);
					}
				} else {
					// Switching from import back to manual entry clears the columns to one blank
					// row and drops later panels for the same reason.
					if (beImported) {
						beImported = false;
						selectedImportTableName = null;
						tmpTb3.jSchemaCols.removeAll();
						tmpTb3.jSchemaCols.addEmptyRow();
						removeElementAfterIndex(panels, cur_step + 1);
					}
				}
				Last_Button.setEnabled(true);
				break;
			case 3:
				myTb3 = (Panel_tb3)panels.elementAt(cur_step - 1);
				myTb3.jTable1.editingStopped(null);
				if (!myTb3.validateData()) {
					// It undoes the increment and returns rather than breaks, so the shared panel
					// switch below is skipped.
					cur_step--;
					return;
				}
				if (myTb3.jSchemaCols.getRowCount() == 1) {
					GuiUt.showWarningDlg(this, res.getString("Warning"), res.getString("Please_enter_table"));
					cur_step--;
					return;
				}
				// The panel at step 3 is replaced by a constraint panel unless one is already
				// there, so existing constraint edits survive.
				if (panels.size() > cur_step) {
					if (!(panels.elementAt(cur_step) instanceof Panel_tb4)) {
						panels.setElementAt(new Panel_tb4(this, myTb3.jSchemaCols), cur_step);
					}
				}
				Last_Button.setEnabled(false);
				break;
			case 4:
				myTb4 = (Panel_tb4)panels.elementAt(cur_step - 1);
				myTb4.jTable1.editingStopped(null);
				break;
			case 5:
				Panel_tb55 myTb55 = (Panel_tb55)panels.elementAt(cur_step);
				myTb55.dlg = null;
				break;
			case 8:
				// The review SQL is rebuilt on every pass, so text edited in the review editor
				// earlier is replaced.
				tmpTb8 = (Panel_tb8)panels.elementAt(cur_step);
				tmpTb8.editorPanel.setText(combineSqlString());
				Next_Button.setText(res.getString("Finish"));
				Next_Button.setName("FinishButton");
				Next_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/finish.gif"));
				Next_Button.setMnemonic('F');
				break;
			}
		}
		// Common path: the previous panel is taken out of the center area and the panel for the
		// new step is put in its place.
		setTitle(cur_step);
		jPanel1.remove(panels.elementAt(cur_step - 1));
		jPanel1.add(panels.elementAt(cur_step), BorderLayout.CENTER);
		setHelpId(cur_step);
		Previous_Button.setEnabled(true);
		jPanel1.revalidate();
		jPanel1.repaint();
	}

	/**
	 * Steps back one page, restores the Next button label and icon, and ends cell editing on the
	 * column or constraint panel being left so that edits are kept.
	 */
	public void Previous_Button_actionPerformed(ActionEvent e) {
		Panel_tb3 p3;
		Panel_tb4 p4;
		JPanel cur_panel = panels.elementAt(cur_step);
		cur_step--;
		setHelpId(cur_step);
		setTitle(cur_step);
		Next_Button.setText(res.getString("Next_"));
		Next_Button.setName("NextButton");
		Next_Button.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/next.gif"));
		Next_Button.setMnemonic('N');
		switch (cur_step) {
		case 0:
			Previous_Button.setEnabled(false);
			Next_Button.setEnabled(true);
			break;
		case 1:
			// A wizard opened with a source table starts at step 1 with a null step 0, so Previous
			// must not go further back.
			if (srcTbowner != null && srcTbname != null) {
				Previous_Button.setEnabled(false);
				Next_Button.setEnabled(true);
			}
			Last_Button.setVisible(false);
			break;
		// Back on the column step, Next and Last become usable again and Last returns to its
		// normal label.
		case 2:
			Next_Button.setEnabled(true);
			Last_Button.setEnabled(true);
			Last_Button.setText(res.getString("Last"));
			Last_Button.setMnemonic('L');
			Last_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/last.gif"));
			break;
		}
		if (cur_panel instanceof Panel_tb3) {
			p3 = (Panel_tb3)cur_panel;
			p3.jTable1.editingStopped(null);
		}
		if (cur_panel instanceof Panel_tb4) {
			p4 = (Panel_tb4)cur_panel;
			p4.jTable1.editingStopped(null);
		}
		jPanel1.remove(cur_panel);
		jPanel1.add(panels.elementAt(cur_step), BorderLayout.CENTER);
		jPanel1.revalidate();
		jPanel1.repaint();
	}

	/**
	 * Closes the dialog and empties the static panel list so that later wizards start fresh.
	 */
	public void Cancel_Button_actionPerformed(ActionEvent e) {
		this.setVisible(false);
		panels.removeAllElements();
		this.dispose();
	}

	/**
	 * Closing the window is routed through the Cancel handler, so the shared panel list is also
	 * cleared in that case.
	 */
	protected void processWindowEvent(WindowEvent e) {
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			Cancel_Button_actionPerformed(null);
		}
	}

	/**
	 * Shorter SQL used by Last: reads only the name and column panels and always builds a
	 * permanent table, with no column checks, unique or foreign keys, table check, lock mode,
	 * fillfactor or cache option.
	 */
	public String fastCombineSqlString() {
		int rowCount = 0;
		String sqlString = "create ";
		String myStr = "";

		Panel_tb2 myTb2 = (Panel_tb2)panels.elementAt(1);
		Panel_tb3 myTb3 = (Panel_tb3)panels.elementAt(2);

		sqlString += "table ";

		if (_conn.isSecure) {
			sqlString += GuiUt.getIDString((String)myTb2.ownerComboBox.getSelectedItem()) + "."
					+ GuiUt.getIDString(myTb2.TableName_TextField.getText()) + " (";
		} else {
			sqlString += GuiUt.getIDString(myTb2.TableName_TextField.getText()) + " (";
		}

		// The blank entry row is skipped by the same 252-row rule as in combineSqlString.
		if (myTb3.jSchemaCols.getRowCount() < 252) {
			rowCount = myTb3.jSchemaCols.getRowCount() - 1;
		} else {
			rowCount = myTb3.jSchemaCols.getRowCount();
		}
		for (int i = 0; i < rowCount; i++) {
			String cName = myTb3.jSchemaCols.getValueAt(i, 0).toString().trim();
			String type = myTb3.jSchemaCols.getValueAt(i, 1).toString().trim();
			String size = myTb3.jSchemaCols.getValueAt(i, 2).toString().trim();
			String scale = myTb3.jSchemaCols.getValueAt(i, 3).toString().trim();
			String nullable = myTb3.jSchemaCols.getValueAt(i, 4).toString().trim();
			String defaultAttri1 = myTb3.jSchemaCols.getValueAt(i, 5).toString();
			String defaultValue = myTb3.jSchemaCols.getValueAt(i, 6).toString();
			String defaultAttri2 = myTb3.jSchemaCols.getValueAt(i, 7).toString();
			String isTDE = myTb3.jSchemaCols.getValueAt(i, 9).toString();
			String tmpStr = "";

			myStr = GuiUt.getIDString(cName);

			if (!size.equalsIgnoreCase("")) {
				tmpStr += "(" + size;
				if (scale.equalsIgnoreCase("")) {
					tmpStr += ")";
				} else {
					tmpStr += "," + scale + ")";
				}
			}
			// Types containing a space are double-quoted unless they are one of the long or lob
			// types, which stay bare.
			if (type.indexOf(" ") >= 0) {
				if (type.equalsIgnoreCase("long varchar") || type.equalsIgnoreCase("long varbinary")
						|| type.equalsIgnoreCase("blob") || type.equalsIgnoreCase("clob") || type.equalsIgnoreCase("nclob")) {
					myStr += " " + type + tmpStr;
				} else {
					myStr += " " + "\"" + type + "\"" + tmpStr;
				}
			} else {
				myStr += " " + type + tmpStr;
			}

			if (nullable.equalsIgnoreCase("false") && !type.equalsIgnoreCase("serial")
					&& !type.equalsIgnoreCase("bigserial")) {
				myStr += " not null";
			}

			if (!defaultValue.equalsIgnoreCase("")) {
				if (defaultAttri1 == null) {
					defaultAttri1 = "USER";
				}

				if (defaultAttri2 == null) {
					defaultAttri2 = "";
				}

				if (this.isNeedQuotes(type, defaultValue)) {
					myStr += " " + defaultAttri1 + " default " + "'" + defaultValue + "'" + " "
							+ defaultAttri2;
				} else {
					myStr += " " + defaultAttri1 + " default " + defaultValue + " " + defaultAttri2;
				}
			}
			if (isTDE.equalsIgnoreCase("true")) {
				myStr += " ENCRYPT";
			}
			// The loop index decides the separator, so a comma goes before every column after the
			// first.
			if (i == 0) {
				sqlString = sqlString + myStr;
			} else {
				sqlString = sqlString + "," + myStr;
			}
		}

		// Here the primary key clause depends on selectedPK having entries, not on the primary key
		// text field.
		if (myTb3.selectedPK.size() > 0) {
			sqlString += " ," + "primary key(" + myTb3.selectedPK.toSQLString() + ")";
		}
		sqlString = sqlString + ")";
		sqlString += " in " + "\"" +
				(String)myTb2.Tablespace_ComboBox.getSelectedItem() + "\"";

		return sqlString;
	}

	/**
	 * From the column step, skips steps 3 to 7 and shows a review of fastCombineSqlString; on that
	 * review panel a second press runs the SQL with a plain JDBC statement.
	 */
	public void Last_Button_actionPerformed(ActionEvent e) {
		setHelpId(8);
		JPanel cur_panel = panels.elementAt(cur_step);

		// On the review panel the statement runs directly; success shows a message, clears the
		// panels and hides the dialog, and an SQL error is shown while the review stays open.
		if (cur_panel instanceof Panel_tb8) {
			Statement stmt = null;
			try {
				stmt = _conn.getDbConnection().createStatement();
				Panel_tb8 tmpTb8 = (Panel_tb8)cur_panel;
				String s = tmpTb8.editorPanel.getText().trim();
				stmt.executeUpdate(s);
				stmt.close();
				GuiUt.showInformationDlg(this, res.getString("Create_Table_Success_"));
				panels.removeAllElements();
				this.setVisible(false);
			} catch (SQLException ctwfe) {
				GuiUt.showSQLException(this, null, ctwfe);
				DbaObject.close(stmt);
			}
			return;
		}
		cur_step++;

		// Panels from step 3 on are dropped so that the review lands at index 3 and any later
		// steps are rebuilt if the user goes back and on.
		if (panels.size() > 3) {
			removeElementAfterIndex(panels, 3);
		}
		// Casting requires the current panel to be the column panel, which holds because Last is
		// enabled only on step 2.
		Panel_tb3 tb3 = (Panel_tb3)cur_panel;
		tb3.jTable1.editingStopped(null);
		// One row means only the blank entry row, so there is nothing to create.
		if (tb3.jSchemaCols.getRowCount() == 1) {
			GuiUt.showWarningDlg(this, res.getString("Warning"), res.getString("Please_enter_table"));
			cur_step--;
		} else {
			Panel_tb8 tmpTb8 = new Panel_tb8(this);
			tmpTb8.editorPanel.setText(fastCombineSqlString());
			panels.add(cur_step, tmpTb8);
			jPanel1.remove(panels.elementAt(cur_step - 1));
			jPanel1.add(panels.elementAt(cur_step), BorderLayout.CENTER);

			// Next is disabled because the short review is not followed by the remaining steps;
			// Last becomes Finish instead.
			Next_Button.setEnabled(false);

			Last_Button.setText(res.getString("Finish"));
			Last_Button.setName("FinishButton");
			Last_Button.setMnemonic('F');
			Last_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/finish.gif"));
			this.setTitle(res.getString("Create_Table_Wizard_Final_review"));
		}
		Previous_Button.setEnabled(true);
		jPanel1.revalidate();
		jPanel1.repaint();
	}

	/**
	 * Current step index, as used as the index into panels.
	 */
	public int getCurrentStep() {
		return cur_step;
	}
}
