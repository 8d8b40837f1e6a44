/*
 * Builds the final page of a text-file import wizard. The user picks an existing table or types a
 * new name, maps each parsed source column to a destination column with its type, size and scale,
 * and chooses create, delete-rows, append or replace. Construction checks the catalog, lists
 * tables from SYSTABLE according to the user's authority, and adds one grid row per source column
 * from the dialog's schema. Choosing a table reloads the destination choices and grid values and
 * resets the mode buttons. Execute builds a parameterized insert and a column map, runs any needed
 * DDL, then passes both to the native import routine.
 */
package dorviria.importText;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.syscom.dm.dtt.sca.DataTransferAuthority;
import com.syscom.dm.dtt.sca.DefaultDataTransferAuthority;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;
import datatransfer.dttlib;

import zenvedex.ComboEditorField;
import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.SqlTypeDef;
import zenvedex.SyscomCommonDatabaseConnection;
import zenvedex.comp.ComboBoxCellEditor;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaTable;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
import zenvedex.infoObject.ColumnInfoObject;
import zenvedex.infoObject.TableInfoObject;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.IntegerField;
import zenvedex.textField.SmallintField;
import zenvedex.util.PlatformUtil;

import dorviria.importODBC.LogDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Wizard page that takes its connection, parsed schema, source file name and preset table
 * owner/name from imt. The grid's model is transferCols. createTable reads model columns 1 to 5 as
 * destination name, type, size, scale and nullable text, and falls back to column 0 when the name
 * is blank.
 */
public class TransferSetting extends AbstractWizardPanel {

	private DBAResourceBundle res = DBAResourceBundle
			.getDBAResourceBundle("dttproperties.Import.dtt_ImportTextRes",
					LocaleManager.getLocale());

	private String title = res.getString("Page_title_TransferSetting");

	/**
	 * Owning dialog; every path that finishes or cancels disposes it.
	 */
	private ImTextDialog imt = null;

	private AbstractWizardPanel previous = null;

	private JRadioButton create_RadioButton = new JRadioButton(res
			.getString("Create_destination_table"), true);

	private JRadioButton delete_RadioButton = new JRadioButton(res
			.getString("Delete_rows_in"));

	private JRadioButton append_RadioButton = new JRadioButton(res
			.getString("Append_rows_to"));

	private JRadioButton replace_RadioButton = new JRadioButton(res
			.getString("Replace_destination_table"));

	private DbaButton next_Button = new DbaButton(new Dimension(100, 24),
			false, res.getString("Execute"), 'E', DBAImageResource.getResource(
					getClass(), "/dbautimages/execute.gif"),
			new ReflectionAction(this, "next_Button_actionPerformed"));

	/**
	 * Grid model. The mode buttons switch its isSchemaEditable flag, and its action events
	 * re-evaluate the Execute button.
	 */
	private TransferCols transferCols = new TransferCols(this);

	private DbaTable tableSchema_Table = new DbaTable(transferCols);

	private JComboBox tableCombo = new JComboBox();

	/**
	 * Table-list index handled by the previous action event. When an event carries the same index,
	 * tableCombo_actionPerformed skips reloading the destination choices and grid values.
	 */
	private int previousSelectedItemCount = 0;

	/**
	 * Choices for destination cells. Index 0 is always a blank char(10) entry; for an existing
	 * table, that table's columns follow it.
	 */
	private JComboBox destinationCombo = new JComboBox();

	private JComboBox sourceCombo = new JComboBox();

	/**
	 * Result of the catalog probe in initResult. When false, jbInit returned before building any
	 * component.
	 */
	public boolean initResult = true;

	/**
	 * Construct the panel
	 */
	public TransferSetting(ImTextDialog imt, AbstractWizardPanel previous) {
		// Any exception during setup is only printed, so the panel can be left partly built.
		try {
			this.imt = imt;
			this.previous = previous;
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Component initialization
	 */
	void jbInit() throws Exception {
		// If the probe fails with error code 1102, the panel is left empty and nothing below runs.
		if (initResult() == false) {
			return;
		}
		DbaButton back_Button = new DbaButton(new Dimension(100, 24), false, res
				.getString("Previous"), 'P', DBAImageResource.getResource(
				getClass(), "/dbautimages/previous.gif"),
				new ReflectionAction(this, "back_Button_actionPerformed"));
		DbaButton cancel_Button = new DbaButton(new Dimension(100, 24), false, res
				.getString("Cancel"), 'C', DBAImageResource.getResource(
				getClass(), "/dbautimages/cancel.gif"),
				new ReflectionAction(this, "cancel_Button_actionPerformed"));
		HelpButton help_Button = new HelpButton();

		JPanel toPanel = new JPanel(new BorderLayout(10, 0));
		JPanel comboPanel = new JPanel(new VerticalFlowLayout());
		JPanel contentPanel = new JPanel();
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JPanel schemaPanel = new JPanel(new BorderLayout(0, 8));
		JPanel spacerPanel = new JPanel();
		JPanel tablePanel = new JPanel(new BorderLayout());
		JPanel radioPanel = new JPanel(new GridLayout(2, 2, 0, 0));
		JPanel noPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		JPanel sourcePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		JPanel destinationPanel = new JPanel(new BorderLayout());
		JPanel tableNamePanel = new JPanel(new BorderLayout());

		WizardTextArea textArea = new WizardTextArea(title, res
				.getString("You_can_select_existing"));

		ButtonGroup radioGroup = new ButtonGroup();

		JScrollPane schemaScroll = new JScrollPane(tableSchema_Table);

		JLabel sourceLabel = new JLabel(res.getString("Source_table"));

		JLabel destinationLabel = new JLabel(res.getString("Destination_table"));

		JLabel tableLabel = new JLabel(res.getString("Table"));

		JLabel tableNameLabel = new JLabel(res.getString("Table_name"));

		// Both combos are editable, so a new table name or a new destination column name can be
		// typed in.
		destinationCombo.setEditor(new ComboEditorField());
		tableCombo.setEditor(new ComboEditorField());
		tableCombo.setEditable(true);
		destinationCombo.setEditable(true);
		next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
		spacerPanel.setPreferredSize(new Dimension(80, 0));
		spacerPanel.setBorder(null);
		schemaScroll.setPreferredSize(new Dimension(520, 100));
		schemaScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		radioGroup.add(create_RadioButton);
		radioGroup.add(delete_RadioButton);
		radioGroup.add(append_RadioButton);
		radioGroup.add(replace_RadioButton);
		tablePanel.setBorder(BorderFactory.createEtchedBorder());
		radioPanel.setBorder(BorderFactory.createCompoundBorder(new EtchedBorder(
				EtchedBorder.RAISED, Color.white, new Color(148, 145, 140)),
				BorderFactory.createEmptyBorder(0, 10, 5, 20)));
		tableNameLabel.setPreferredSize(new Dimension(100, 24));
		tableSchema_Table.setBorder(BorderFactory.createLoweredBevelBorder());
		tableSchema_Table.setRowHeight(24);

		// The size, scale, type and destination editors are installed before any rows are loaded.
		setUpSchemaSizeEditor();
		setUpSchemaScaleEditor();

		setColType(tableSchema_Table.getColumnModel().getColumn(2));
		setColDestination(tableSchema_Table.getColumnModel().getColumn(1));

		// Each mode button re-runs the same check on whether schema cells and destination names
		// may be edited.
		create_RadioButton.addActionListener(new ReflectionAction(this,
				"setDestinationComboEditable"));
		delete_RadioButton.addActionListener(new ReflectionAction(this,
				"setDestinationComboEditable"));
		append_RadioButton.addActionListener(new ReflectionAction(this,
				"setDestinationComboEditable"));
		replace_RadioButton.addActionListener(new ReflectionAction(this,
				"setDestinationComboEditable"));
		tableCombo.addActionListener(new ReflectionAction(this,
				"tableCombo_actionPerformed"));
		// Key handling runs on release everywhere. On typed keys it runs only where PlatformUtil
		// enables it, so the Execute state follows the text as it is typed.
		tableCombo.getComponent(2).addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				tableCombo_keyReleased(e);
			}

			public void keyTyped(KeyEvent e) {
				if (PlatformUtil.isKeyTypedEnabled())
					tableCombo_keyReleased(e);
			}
		});

		buttonPanel.add(back_Button);
		buttonPanel.add(next_Button);
		buttonPanel.add(spacerPanel);
		buttonPanel.add(cancel_Button);
		buttonPanel.add(help_Button);

		radioPanel.add(create_RadioButton);
		radioPanel.add(delete_RadioButton);
		radioPanel.add(replace_RadioButton);
		radioPanel.add(append_RadioButton);

		tableNamePanel.add(tableNameLabel, BorderLayout.WEST);
		tableNamePanel.add(tableCombo, BorderLayout.CENTER);

		tablePanel.add(radioPanel, BorderLayout.NORTH);
		tablePanel.add(schemaScroll, BorderLayout.CENTER);

		schemaPanel.add(tableNamePanel, BorderLayout.NORTH);
		schemaPanel.add(tablePanel, BorderLayout.CENTER);

		setImage(DBAImageResource.getResource(getClass(),
				"/dttimages/ImportText.jpg"));
		setButtonBar(buttonPanel);
		setTextArea(textArea);
		setContent(schemaPanel, false);
		DataTransferFrame frame = DataTransferFrame.frame;
		DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ImportText_TransferSetting", null);

		// Execute starts disabled until a table choice or a typed name enables it.
		next_Button.setEnabled(false);

		TableColumnModel colModel = tableSchema_Table.getColumnModel();
		TableColumn column = colModel.getColumn(0);
		column.setPreferredWidth(110);
		column = colModel.getColumn(1);
		column.setPreferredWidth(130);
		column = colModel.getColumn(2);
		column.setPreferredWidth(120);
		column = colModel.getColumn(3);
		column.setPreferredWidth(60);
		column = colModel.getColumn(4);
		column.setPreferredWidth(45);
		column = colModel.getColumn(5);
		column.setPreferredWidth(55);

		// The table list and the blank destination entry are set up before the rows are added. The
		// model listener is attached only after the initial rows are in.
		assignTableName();
		assignDestinationColumn();
		assignTableData();
		transferCols.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				setNextButton();
			}
		});
		// With no source columns there is nothing to map, so both the table choice and Execute
		// stay off.
		if (tableSchema_Table.getRowCount() <= 0) {
			next_Button.setEnabled(false);
			tableCombo.setEnabled(false);
		}
		// When the dialog was opened for a specific table, its entry is found by case-insensitive
		// owner and name. The loop starts at 1 to skip the blank entry. Selecting the entry fires
		// tableCombo_actionPerformed, which loads that table's columns. The list is then locked so
		// the target cannot change.
		if (imt.tbowner != null && imt.tbname != null) { // import text to table
			// select the table contained in the edit field
			TableInfoObject tio = null;

			int count = tableCombo.getItemCount();
			for (int i = 1; i < count; i++) {
				tio = (TableInfoObject) tableCombo.getItemAt(i);
				if (tio.owner.compareToIgnoreCase(imt.tbowner) == 0
						&& tio.name.compareToIgnoreCase(imt.tbname) == 0) {
					tableCombo.setSelectedIndex(i);
					tableCombo.setEnabled(false);
					break;
				}
			}
		}

		// Column 6 carries the encryption flag and is shown only on a TDE database.
		if (!imt.connection.isTDE()) {
			tableSchema_Table.hideColumn(6);
		}
	}

	/**
	 * Only create and replace build a new table, so only they allow typing destination names and
	 * editing schema cells. Delete and append must map onto existing columns.
	 * tableCombo_actionPerformed also calls this with a null event after changing the mode.
	 */
	public void setDestinationComboEditable(ActionEvent e) {
		if (create_RadioButton.isSelected() == true
				|| replace_RadioButton.isSelected() == true) {
			destinationCombo.setEditable(true);
			transferCols.isSchemaEditable = true;
		} else {
			destinationCombo.setEditable(false);
			transferCols.isSchemaEditable = false;
		}
	}

	/**
	 * Turns each parsed source column into a grid row. It derives display strings for type, size
	 * and scale, plus a ColumnInfoObject with numeric values. For example, decimal 8,2 keeps "8"
	 * and "2"; integer shows both blank; varchar with precision 0 shows size "10".
	 */
	void assignTableData() {
		TransferRowInfo rowInfo = null;
		ColumnData cd = null;
		String type = "";
		String precision = "";
		String scale = "";
		for (int i = 0; i < imt.schema.column_count; i++) {
			type = "";
			precision = "";
			scale = "";
			cd = imt.schema.elementAt(i);
			type = SqlTypeDef.getDBMakerDbType(cd.type, false);
			precision = new Integer(cd.precision).toString();
			scale = new Integer(cd.scale).toString();

			// Types with a fixed or unbounded size show neither size nor scale.
			if (type.equals("smallint") || type.equals("integer")
					|| type.equals("bigint") || type.equals("real")
					|| type.equals("double") || type.equals("date")
					|| type.equals("time") || type.equals("oid")
					|| type.equals("timestamp") || type.equals("file")
					|| type.equals("long varbinary")
					|| type.equals("long varchar") || type.equals("serial")
					|| type.equals("bigserial") || type.equals("nclob")
					|| type.equals("clob") || type.equals("blob"))
				precision = scale = "";
			// Only decimal keeps a scale; for example, char 20,0 shows size "20" and a blank
			// scale.
			if (!type.equals("decimal"))
				scale = "";
			if ((type.equals("char") || type.equals("varchar")
					|| type.equals("binary") || type.equals("nchar") || type
					.equals("nvarchar"))
					&& precision.equals("0"))
				precision = "10";
			// When a string was blanked above, the object falls back to precision 10 and scale 0.
			// So integer is stored as 10,0 while its cells stay empty.
			int int_precision = 10;
			int int_scale = 0;

			if (precision.length() != 0)
				int_precision = Integer.parseInt(precision);
			if (scale.length() != 0)
				int_scale = Integer.parseInt(scale);

			ColumnInfoObject cio = new ColumnInfoObject(cd.name, type,
					int_precision, int_scale, true, false, cd.isEncrypted);

			rowInfo = new TransferRowInfo(cio, cd.name, type, precision, scale,
					Boolean.TRUE, Boolean.valueOf(cd.isEncrypted));

			transferCols.addValue(rowInfo);
		}
	}

	/**
	 * Adds the display text of every source column to sourceCombo. It appends without clearing, so
	 * each call adds another full set.
	 */
	void assignSourceColumn() {
		ColumnData cd = null;
		for (int i = 0; i < imt.schema.size(); i++) {
			cd = imt.schema.elementAt(i);
			sourceCombo.addItem(cd.toDisplay());
		}
	}

	/**
	 * Resets the destination choices to just the blank new-table entry and selects it.
	 */
	void assignDestinationColumn() {
		Vector v = new Vector();
		ColumnInfoObject cio = new ColumnInfoObject("", //$NON-NLS-1$
				"char", 10, 0, true, true); //$NON-NLS-1$
		v.add(cio);

		ComboBoxModel cbm = new DefaultComboBoxModel(v);
		destinationCombo.setModel(cbm);
		destinationCombo.setSelectedIndex(0);
	}


	/**
	 * Checks that a table name exists, builds the insert text and the row map, runs create, delete
	 * or drop-and-create DDL for the chosen mode, then calls the native import. On success it
	 * closes the dialog; on failure it shows the log and keeps the page open.
	 */
	public void next_Button_actionPerformed(ActionEvent e) {
		// The table has selected, create table or append rows

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// Index 0 or -1 with blank text means no table was chosen or typed; this returns before
		// any SQL runs.
		if (tableCombo.getSelectedIndex() <= 0
				&& tableCombo.getSelectedItem().toString().trim().length() == 0) {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			GuiUt.showErrorDlg(imt, res.getString("Please_input_tablename"),
					null);
			return;
		}

		// Commits any cell still being edited so the values read below include it.
		tableSchema_Table.editingStopped(null);

		String insertStr;

		// A typed new name is wrapped in double quotes. An existing table entry is used as its
		// text, unquoted.
		if (tableCombo.getSelectedIndex() <= 0)
			insertStr = "insert into \""
					+ tableCombo.getSelectedItem().toString().trim() + "\" (";
		else
			insertStr = "insert into "
					+ tableCombo.getSelectedItem().toString().trim() + " (";
		int rowCount = tableSchema_Table.getRowCount();


		int i;
		// Builds the column list. For a new table every row contributes, and a blank destination
		// falls back to the unquoted source name in column 0. For example, rows a, b, c with no
		// destinations give insert into "T" (a,b,c.
		if (rowCount > 1) {
			if (tableCombo.getSelectedIndex() <= 0) {
				for (i = 0; i < rowCount; i++) {
					if (i == rowCount - 1) {
						if (tableSchema_Table.getValueAt(i, 1).toString()
								.trim().length() == 0)
							insertStr += tableSchema_Table.getValueAt(i, 0)
									+ ")";
						else
							insertStr += "\""
									+ tableSchema_Table.getValueAt(i, 1)
											.toString().trim() + "\")";
					} else {
						if (tableSchema_Table.getValueAt(i, 1).toString()
								.trim().length() == 0)
							insertStr += tableSchema_Table.getValueAt(i, 0)
									+ ",";
						else
							insertStr += "\""
									+ tableSchema_Table.getValueAt(i, 1)
											.toString().trim() + "\",";
					}
				}
			} else {
				// For an existing table, rows with a blank destination are skipped. For example,
				// destinations X, blank, Z give ("X","Z").
				for (i = 0; i < rowCount; i++) {
					if (i == rowCount - 1) {
						if (tableSchema_Table.getValueAt(i, 1).toString()
								.trim().length() != 0)
							insertStr += "\""
									+ tableSchema_Table.getValueAt(i, 1)
											.toString().trim() + "\")";
						else {
							// When the last row is skipped, the trailing comma left by the
							// previous column is removed before closing the list.
							if (insertStr.endsWith(","))
								insertStr = insertStr.substring(0, insertStr
										.length() - 1);
							insertStr += ")";
						}
					} else {
						if (tableSchema_Table.getValueAt(i, 1).toString()
								.trim().length() != 0)
							insertStr += "\""
									+ tableSchema_Table.getValueAt(i, 1)
											.toString().trim() + "\",";
					}

				}
			}

		} else {
			// A single grid row is handled without the separator logic and always yields exactly
			// one column.
			if (tableCombo.getSelectedIndex() <= 0) {
				if (tableSchema_Table.getValueAt(0, 1).toString().trim()
						.length() != 0)
					insertStr += "\""
							+ tableSchema_Table.getValueAt(0, 1).toString()
									.trim() + "\")";
				else
					insertStr += tableSchema_Table.getValueAt(0, 0).toString()
							.trim()
							+ ")";
			} else {
				// Single-row case against an existing table with a blank destination uses the
				// quoted source name, as createTable does.
				if (tableSchema_Table.getValueAt(0, 1).toString().trim()
						.length() != 0)
					insertStr += "\""
							+ tableSchema_Table.getValueAt(0, 1).toString()
									.trim() + "\")";
				else
					insertStr += "\""
							+ tableSchema_Table.getValueAt(0, 0).toString()
									.trim() + "\")";
			}
		}
		insertStr += " values (";

		// shortA records the 1-based grid row behind each placeholder, and insertCount counts the
		// placeholders. For destinations X, blank, Z against an existing table, that gives values
		// (?,?), shortA {1,3,0} and insertCount 2.
		short[] shortA = new short[rowCount];

		short insertCount = 0;
		int j = 0;

		if (rowCount > 1) {
			// For a new table every row gets a '?' and shortA records every row, so insertCount
			// matches the filled part of shortA.
			if (tableCombo.getSelectedIndex() <= 0) {
				// A new table maps every row, so shortA is filled from 1 to rowCount.
				for (i = 0; i < rowCount; i++) {
					if (i == rowCount - 1) {
						shortA[j++] = (short) (i + 1);
						insertStr += "?" + ")";
						insertCount++;
					} else {
						shortA[j++] = (short) (i + 1);
						insertStr += "?" + ",";
						insertCount++;
					}
				}
			} else {
				// Placeholders and map entries are added only for rows that added a column above,
				// so the two lists stay aligned.
				for (i = 0; i < rowCount; i++) {
					if (i == rowCount - 1) {
						if (tableSchema_Table.getValueAt(i, 1).toString()
								.trim().length() != 0) {
							insertStr += "?" + ")";
							shortA[j++] = (short) (i + 1);
							insertCount++;
						} else {
							if (insertStr.endsWith(","))
								insertStr = insertStr.substring(0, insertStr
										.length() - 1);
							insertStr += ")";
						}
					} else {
						if (tableSchema_Table.getValueAt(i, 1).toString()
								.trim().length() != 0) {
							insertStr += "?" + ",";
							shortA[j++] = (short) (i + 1);
							insertCount++;
						}
					}
				}
			}
		} else {
			// One row means one placeholder bound to grid row 1.
			insertStr += "?" + ")";
			shortA[0] = 1;
			insertCount++;
		}

		Statement stmt = null;
		// Create runs the DDL from createTable. Any SQLException restores the cursor, shows the
		// error and stops before the import.
		if (create_RadioButton.isSelected() == true) {
			try {
				String sqlStr = createTable();

				stmt = imt.connection.getDbConnection().createStatement();
				stmt.execute(sqlStr);
				DbaObject.close(stmt);
				stmt = null;
			} catch (SQLException sqle) {
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				DbaObject.close(stmt);
				GuiUt.showSQLException(imt, null, sqle);
				return;
			}
		} else if (delete_RadioButton.isSelected() == true) {
			// Delete empties the chosen existing table but keeps its definition.
			try {
				String sqlStr = "delete from "
						+ tableCombo.getSelectedItem().toString().trim();

				stmt = imt.connection.getDbConnection().createStatement();
				stmt.execute(sqlStr);
				DbaObject.close(stmt);
				stmt = null;
			} catch (SQLException sqle) {
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				DbaObject.close(stmt);
				GuiUt.showSQLException(imt, null, sqle);
				return;
			}
		} else if (append_RadioButton.isSelected() != true) {
			try {
				String sqlStr = "drop table "
						+ tableCombo.getSelectedItem().toString().trim();

				stmt = imt.connection.getDbConnection().createStatement();
				stmt.execute(sqlStr);
				DbaObject.close(stmt);
				stmt = null;

				sqlStr = createTable();
				stmt = imt.connection.getDbConnection().createStatement();
				stmt.execute(sqlStr);
				DbaObject.close(stmt);
				stmt = null;
			} catch (SQLException sqle) {
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				DbaObject.close(stmt);
				GuiUt.showSQLException(imt, null, sqle);
				return;
			}
		}

		// When the dialog was not opened for a specific table, the connection is closed here. The
		// native routine logs in on its own with the database name, user and password passed
		// below.
		if (imt.connection != null && (imt.tbowner == null || imt.tbname == null)) {
			if (imt.connection.isConnected)
				imt.connection.disconnect();
		}

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		SyscomCommonDatabaseConnection conn = imt.connection;
		dttlib lib = new dttlib();
		// The native call reads the source file and binds field shortA[k] to placeholder k for
		// insertCount placeholders. It writes rejected rows to the named log, and a result of 0
		// means success.
		int result = lib.importText(conn.dbname.getBytes(), conn.username
						.getBytes(), conn.password.getBytes(),
				imt.sourceFileName.getBytes(), insertStr.getBytes(),
				insertCount, shortA, new String("ErrImportText.Log")
						.getBytes(), imt.format);
		if (result == 0) {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			// The message names the target database only when the dialog was not opened for a
			// specific table.
			if (imt.tbowner != null && imt.tbname != null)
				GuiUt.showInformationDlg(imt, res.getString("Import_text_file")
						+ imt.sourceFileName + " "
						+ res.getString("successfully"));
			else
				GuiUt.showInformationDlg(imt, res.getString("Import_text_file")
						+ imt.sourceFileName + " "
						+ res.getString("To_DB") + " " + conn.dbname
						+ " " + res.getString("successfully"));
			imt.dispose();
		} else {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			// On failure the log dialog is shown. A closed connection is then reopened so the user
			// can adjust settings and run again from this page.
			LogDialog logdlg = new LogDialog(imt, true);
			logdlg.setVisible(true);
			if (imt.connection == null || imt.connection.isConnected == false)
				imt.connection = new SyscomCommonDatabaseConnection(imt.dbName,
						imt.userID, imt.passwd, imt);
		}
	}

	/**
	 * Builds the create-table DDL from the grid. For example, a row named price with type decimal,
	 * size 10, scale 2 and nullable "false" becomes "price" decimal(10,2) not null. Later columns
	 * are joined with " ,".
	 */
	String createTable() {
		boolean sign = false;
		String myStr;
		String createStr = "";

		// Index -1 means the typed text matches no entry, and it is quoted as one name. Otherwise
		// the selected entry's owner and name are quoted separately.
		if (tableCombo.getSelectedIndex() == -1)
			createStr = "create table \""
					+ tableCombo.getSelectedItem().toString().trim() + "\" (";
		else {
			TableInfoObject tio = (TableInfoObject) tableCombo.getSelectedItem();
			createStr = "create table \"" + tio.getOwner() + "\".\"" + tio.getName() + "\" (";
		}
		int rowCount = tableSchema_Table.getRowCount();
		String tmpStr = "";
		myStr = "";
		for (int i = 0; i < rowCount; i++) {
			// sign marks that the first column has been written, so only later columns get the
			// separator.
			if (sign == false) {
				sign = true;

				String cName = transferCols.getValueAt(i, 1).toString().trim();
				String type = transferCols.getValueAt(i, 2).toString().trim();
				String size = transferCols.getValueAt(i, 3).toString().trim();
				String scale = transferCols.getValueAt(i, 4).toString().trim();
				String nullable = transferCols.getValueAt(i, 5).toString()
						.trim();
				tmpStr = "";
				// A blank destination name falls back to the source column name in column 0.
				if (cName.length() == 0)
					cName = transferCols.getValueAt(i, 0).toString().trim();
				myStr = myStr + "\"" + cName + "\"";

				// Size and scale become "(size)" or "(size,scale)"; a blank size adds nothing,
				// even if a scale is present.
				if (!size.equalsIgnoreCase("")) {
					tmpStr += "(" + size;
					if (scale.equalsIgnoreCase(""))
						tmpStr += ")";
					else
						tmpStr += "," + scale + ")";
				}
				// Multi-word type names are quoted as identifiers, except long varchar, long
				// varbinary, nclob, clob and blob, which are written bare.
				if (type.indexOf(" ") >= 0) {
					if (type.equalsIgnoreCase("long varchar")
							|| type.equalsIgnoreCase("long varbinary")
							|| type.equalsIgnoreCase("nclob")
							|| type.equalsIgnoreCase("clob")
							|| type.equalsIgnoreCase("blob"))
						myStr += " " + type + tmpStr;
					else
						myStr += " " + "\"" + type + "\"" + tmpStr;
				} else {
					myStr += " " + type + tmpStr;
				}

				// Nullable text "false" adds not null, except on serial and bigserial columns.
				if (nullable.equalsIgnoreCase("false")) {
					if (type.equalsIgnoreCase("serial")
							|| type.equalsIgnoreCase("bigserial"))
						;
					else
						myStr += " not null";
				}

				createStr = createStr + myStr;

			} else {
				myStr = "";
				String cName = transferCols.getValueAt(i, 1).toString().trim();
				String type = transferCols.getValueAt(i, 2).toString().trim();
				String size = transferCols.getValueAt(i, 3).toString().trim();
				String scale = transferCols.getValueAt(i, 4).toString().trim();
				String nullable = transferCols.getValueAt(i, 5).toString()
						.trim();
				tmpStr = "";
				if (cName.length() == 0)
					cName = transferCols.getValueAt(i, 0).toString().trim();
				myStr = myStr + "\"" + cName + "\"";
				if (!size.equalsIgnoreCase("")) {
					tmpStr += "(" + size;
					if (scale.equalsIgnoreCase(""))
						tmpStr += ")";
					else
						tmpStr += "," + scale + ")";
				}
				if (type.indexOf(" ") >= 0) {
					if (type.equalsIgnoreCase("long varchar")
							|| type.equalsIgnoreCase("long varbinary")
							|| type.equalsIgnoreCase("nclob")
							|| type.equalsIgnoreCase("clob")
							|| type.equalsIgnoreCase("blob"))
						myStr += " " + type + tmpStr;
					else
						myStr += " " + "\"" + type + "\"" + tmpStr;
				} else {
					myStr += " " + type + tmpStr;
				}

				if (nullable.equalsIgnoreCase("false")) {
					if (type.equalsIgnoreCase("serial")
							|| type.equalsIgnoreCase("bigserial"))
						;
					else
						myStr += " not null";
				}

				createStr = createStr + " ," + myStr;
			}
		}

		createStr = createStr + ")";

		return createStr;
	}

	/**
	 * Cancel closes the whole dialog without importing.
	 */
	public void cancel_Button_actionPerformed(ActionEvent e) {
		imt.dispose();
	}

	/**
	 * Returns to the page this one was built with.
	 */
	public void back_Button_actionPerformed(ActionEvent e) {
		imt.Next(previous);
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Fills the table list with the tables the user may insert into, ordered by owner and name,
	 * and puts a blank first entry for a new table. The query depends on authority: DBA or above
	 * sees every base table.
	 */
	private void assignTableName() {
		Statement stmt = null;
		ResultSet rs = null;

		try {
			stmt = imt.connection.getDbConnection().createStatement();

			String dbname = imt.dbName;
			DataTransferAuthority authority = new DefaultDataTransferAuthority(
					imt.connection);
			String query = null;

			if (authority.isAboveDba()) {
				query = "SELECT TABLE_OWNER, TABLE_NAME, TABLE_TYPE FROM SYSTABLE "
						+ "WHERE TABLE_TYPE = 'TABLE' " + "ORDER BY TABLE_OWNER, TABLE_NAME ";
			} else if (authority.isResource()) {
				// quotes in the user name are doubled to keep the literal intact
				query = "SELECT TABLE_OWNER, TABLE_NAME, TABLE_TYPE FROM SYSTABLE WHERE TABLE_OWNER='"
						+ (imt.userID == null ? null : imt.userID.replace("'", "''"))
						+ "'"
						+ " OR EXISTS(SELECT TABLE_NAME FROM SYSAUTHTABLE "
						+ "WHERE  TABLE_OWNER=SYSTABLE.TABLE_OWNER AND TABLE_NAME=SYSTABLE.TABLE_NAME "
						+ "AND (INS_ALL<>0 OR INS<>0))" + "ORDER BY TABLE_OWNER, TABLE_NAME";
			} else if (authority.isConnect()) {
				// Connect-only users see just the tables where SYSAUTHTABLE grants insert.
				query = "SELECT TABLE_OWNER, TABLE_NAME, TABLE_TYPE FROM SYSTABLE "
						+ "WHERE EXISTS(SELECT TABLE_NAME FROM SYSAUTHTABLE "
						+ "WHERE TABLE_OWNER=SYSTABLE.TABLE_OWNER AND TABLE_NAME=SYSTABLE.TABLE_NAME AND (INS_ALL<>0 OR INS<>0))"
						+ "ORDER BY TABLE_OWNER, TABLE_NAME";
			}

			rs = stmt.executeQuery(query);

			Vector v = new Vector();
			TableInfoObject tio = null;

			while (rs.next()) {
				String owner = rs.getString(1).trim();
				String table = rs.getString(2).trim();
				String type = rs.getString(3).trim();
				tio = new TableInfoObject(owner, table, false, false, imt.connection.getUserName());

				v.add(tio);
				tio = null;
			}

			// The blank entry at index 0 means new table throughout this class, and it starts
			// selected.
			v.insertElementAt("", 0);
			ComboBoxModel cbm = new DefaultComboBoxModel(v);
			tableCombo.setModel(cbm);
			tableCombo.setSelectedIndex(0);

			DbaObject.close(rs);
			DbaObject.close(stmt);
		} catch (SQLException sqle) {
			GuiUt.showSQLException(imt, null, sqle);

			DbaObject.close(rs);
			DbaObject.close(stmt);
		}
	}

	/**
	 * Returns the destination choices for the selected existing table in column order, with the
	 * blank entry at index 0. It is called only after a non-blank entry is selected, because it
	 * casts that entry to TableInfoObject.
	 */
	private Vector getColumnName() {

		Statement stmt = null;
		ResultSet rs = null;
		Vector v = new Vector();

		try {
			TableInfoObject tio = (TableInfoObject) tableCombo.getSelectedItem();
			String tb_owner = tio.getOwner();
			String tb_name = tio.getName();
			stmt = imt.connection.getDbConnection().createStatement();

			// quotes in the names are doubled to keep the literals intact
			String s = "select COLUMN_NAME, TYPE_NAME, PRECISION, SCALE, LENGTH, " +
					"RESERVE5 from SYSTEM.SYSCOLUMN where TABLE_NAME = '"
					+ (tb_name == null ? null : tb_name.replace("'", "''")) + "' " + "and TABLE_OWNER = '"
					+ (tb_owner == null ? null : tb_owner.replace("'", "''")) + "' order by COLUMN_ORDER";
			rs = stmt.executeQuery(s);
			String colname = "";
			String type = "";
			ColumnInfoObject cio = null;
			int length;
			int precision;
			int scale;

			int reserve5 = 0;
			boolean isDBTDE = imt.connection.isTDE();
			boolean isEncrypted = false;

			while (rs.next()) {
				colname = rs.getString(1).trim(); // column name
				type = rs.getString(2).trim(); // column data type
				precision = rs.getInt(3); // precision, data length
				scale = rs.getInt(4); // scale
				length = rs.getInt(5);

				// bit 0x8 of RESERVE5 marks an encrypted column
				reserve5 = rs.getInt(6);
				// On a database without TDE, encrypted columns are left out of the choices.
				if (isDBTDE == false && 
						((reserve5 & 0x8) != 0))
					continue;
				
				isEncrypted = ((reserve5 & 0x8) != 0) ? true : false; 

				// Decimal, nchar and nvarchar take PRECISION as their size; all other types take
				// LENGTH.
				if (type.equalsIgnoreCase("decimal") == true
						|| type.equalsIgnoreCase("nchar") == true
						|| type.equalsIgnoreCase("nvarchar") == true) {
					cio = new ColumnInfoObject(colname, type, precision, scale,
							true, false, isEncrypted);
				} else {
					cio = new ColumnInfoObject(colname, type, length, scale,
							true, false, isEncrypted);
				}
				v.add(cio);
				cio = null;
			}

			// The blank entry goes in front, as in assignDestinationColumn, so grid row i maps to
			// choice i+1.
			cio = new ColumnInfoObject("", //$NON-NLS-1$
					"char", 10, 0, true, true); //$NON-NLS-1$
			v.insertElementAt(cio, 0);

			rs.close();
			stmt.close();
		} catch (SQLException qce) {
			// On error the caller gets whatever was collected so far, possibly without the blank
			// entry.
			GuiUt.showSQLException(imt, null, qce);
			DbaObject.close(rs);
			DbaObject.close(stmt);
		}
		return v;
	}

	/**
	 * Handles every change of the table list. It resolves typed names to existing entries, sets
	 * editability and the mode buttons, reloads destination choices and grid values when the index
	 * changed, and records the index for the next event.
	 */
	public void tableCombo_actionPerformed(ActionEvent e) {

		// A typed name that matches an existing entry switches the selection to that entry, which
		// fires this handler again.
		isExistTableName(tableCombo);

		int index;
		index = tableCombo.getSelectedIndex();

		// Only the new-table entry allows typing. Choosing an existing table locks the text.
		if (tableCombo.getSelectedIndex() <= 0) {
			tableCombo.setEditable(true);
		} else {
			tableCombo.setEditable(false);

			tableCombo.setSelectedIndex(index);
		}
		setRadioButton(index);
		// Same index as the last event, such as typing in the blank entry: only the Execute state
		// is refreshed, and it stays off while the name is blank.
		if (previousSelectedItemCount == tableCombo.getSelectedIndex()) {
			setNextButton();
			if (tableCombo.getSelectedIndex() <= 0
					&& tableCombo.getSelectedItem().toString().trim().length() == 0) {
				next_Button.setEnabled(false);
			}
		} else {
			if (tableCombo.getSelectedIndex() <= 0) { // selected the first item in the dialog
				tableSchema_Table.editingStopped(null);
				destinationCombo.removeAllItems();
				assignDestinationColumn();
			} else {
				Vector v = getColumnName();
				ComboBoxModel cbm = new DefaultComboBoxModel(v);
				destinationCombo.setModel(cbm);
			}

			// New table with a blank name: each row's destination and schema revert to its source
			// column.
			if (tableCombo.getSelectedIndex() <= 0) {
				setNextButton();
				if (tableCombo.getSelectedItem().toString().trim().length() == 0) {
					cleanTableSchemaTableValue();
					next_Button.setEnabled(false);
				}
			} else {
				// Existing table: rows are mapped to that table's columns, and Execute is enabled.
				setTableSchemaTableValue();
				setNextButton();

				next_Button.setEnabled(true);
			}

		}
		previousSelectedItemCount = tableCombo.getSelectedIndex();
		// Reapplies editability for the mode that setRadioButton just chose.
		setDestinationComboEditable(null);

		tableSchema_Table.revalidate();
		tableSchema_Table.repaint();
	}

	/**
	 * If the list text matches an entry's text, ignoring case and surrounding spaces, that entry
	 * is selected. The search includes index 0 and stops at the first match.
	 */
	private void isExistTableName(JComboBox comboBox) {
		if (comboBox.getSelectedIndex() <= 0 && comboBox.getSelectedItem() != null
				&& comboBox.getSelectedItem().toString().trim().length() > 0) {
			String inputTableName = comboBox.getSelectedItem().toString().trim();
			for (int i = 0; i < comboBox.getItemCount(); i++) {
				if (inputTableName.equalsIgnoreCase(comboBox.getItemAt(i).toString().trim())) {
					comboBox.setSelectedIndex(i);
					return;
				}
			}
		} else {
			return;
		}
	}

	/**
	 * Sets each row's destination back to its own source ColumnInfoObject from column 0, and
	 * recomputes type, size and scale from it.
	 */
	private void cleanTableSchemaTableValue() {
		ColumnInfoObject cio = null;
		for (int i = 0; i < tableSchema_Table.getRowCount(); i++) {
			cio = (ColumnInfoObject) tableSchema_Table.getValueAt(i, 0);

			transferCols.setValueAt(cio, i, 1);
			setDbaTableValue(tableSchema_Table, i, cio);
		}
		tableSchema_Table.editingStopped(null);
	}

	/**
	 * Maps grid rows to the existing table's columns in order. With 3 table columns (4 choices)
	 * and 5 rows, rows 0 to 2 get columns 1 to 3, and rows 3 and 4 get the blank entry.
	 */
	private void setTableSchemaTableValue() {
		ColumnInfoObject cio = null;
		for (int i = 0; i < tableSchema_Table.getRowCount(); i++) {
			if (i >= destinationCombo.getItemCount() - 1)
				cio = (ColumnInfoObject) destinationCombo.getItemAt(0);
			else
				cio = (ColumnInfoObject) destinationCombo.getItemAt(i + 1);

			setDbaTableValue(tableSchema_Table, i, cio);

			tableSchema_Table.setValueAt(cio, i, 1);

		}
		tableSchema_Table.editingStopped(null);
	}

	/**
	 * Writes type, size and scale strings for one row using the same blanking rules as
	 * assignTableData, but with no char default of 10. Column 6 receives the object's isEditable
	 * value.
	 */
	private void setDbaTableValue(DbaTable dbaTable, int rowCount, ColumnInfoObject cio) {

		String type = "";
		String precision = "";
		String scale = "";

		type = cio.dataType.toLowerCase().trim();
		precision = new Integer(cio.precision).toString();

		scale = new Integer(cio.scale).toString();

		if (type.equals("smallint") || type.equals("integer") || type.equals("bigint")
				|| type.equals("real") || type.equals("double") || type.equals("date")
				|| type.equals("time") || type.equals("oid") || type.equals("timestamp")
				|| type.equals("file") || type.equals("long varbinary")
				|| type.equals("long varchar") || type.equals("serial")
				|| type.equals("bigserial") || type.equals("nclob") || type.equals("clob")
				|| type.equals("blob"))
			precision = scale = "";
		if (!type.equals("decimal"))
			scale = "";

		dbaTable.setValueAt(type, rowCount, 2);
		dbaTable.setValueAt(precision, rowCount, 3);
		dbaTable.setValueAt(scale, rowCount, 4);

		dbaTable.setValueAt(cio.isEditable, rowCount, 6);
	}

	/**
	 * Index 0 or below allows only create. An existing table defaults to append and allows delete
	 * and replace, but not create.
	 */
	private void setRadioButton(int index) {
		if (index <= 0) {
			create_RadioButton.setSelected(true);
			create_RadioButton.setEnabled(true);
			delete_RadioButton.setEnabled(false);
			append_RadioButton.setEnabled(false);
			replace_RadioButton.setEnabled(false);
		} else {
			append_RadioButton.setSelected(true);
			append_RadioButton.setEnabled(true);
			create_RadioButton.setEnabled(false);
			delete_RadioButton.setEnabled(true);
			replace_RadioButton.setEnabled(true);
		}
	}

	/**
	 * Gives the column a plain combo editor over sourceCombo and a tooltip renderer.
	 */
	private void setColSource(TableColumn colSource) {
		colSource.setCellEditor(new DefaultCellEditor(sourceCombo));
		DefaultTableCellRenderer renderer;
		renderer = new DefaultTableCellRenderer();
		renderer.setToolTipText(res.getString("TipText_click_for_comboBox"));
		colSource.setCellRenderer(renderer);
	}

	/**
	 * The destination editor is built over destinationCombo with the connection's user name.
	 */
	private void setColDestination(TableColumn colDest) {
		colDest.setCellEditor(new ComboBoxCellEditor(destinationCombo, true, imt.connection
				.getUserName()));
		colDest.setCellRenderer(new DefaultTableCellRenderer());
	}

	/**
	 * The type column edits through a SchemaTypes combo built for this dialog.
	 */
	private void setColType(TableColumn colType) {
		SteppedComboBox comboBox = new SchemaTypes(imt);
		colType.setCellEditor(new DefaultCellEditor(comboBox));
		DefaultTableCellRenderer renderer;
		renderer = new DefaultTableCellRenderer();
		renderer.setToolTipText(res.getString("TipText_click_for_comboBox"));
		colType.setCellRenderer(renderer);
	}

	/**
	 * Execute follows whether the editor text is empty. Enter with non-empty text runs the import
	 * directly.
	 */
	void tableCombo_keyReleased(KeyEvent e) {
		String s = tableCombo.getEditor().getItem().toString();
		next_Button.setEnabled(s.length() > 0);
		if (s.length() > 0) {
			next_Button.setEnabled(true);
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				next_Button_actionPerformed(null);
			}
		} else {
			next_Button.setEnabled(false);
		}

	}

	/**
	 * Column 3 (size) edits through an IntegerField, and column 4 (scale) through a SmallintField.
	 */
	private void setUpSchemaSizeEditor() {
		tableSchema_Table.setUpIntegerEditorStr(3, new IntegerField(4, true, true));
	}

	private void setUpSchemaScaleEditor() {
		tableSchema_Table.setUpShortEditorStr(4, new SmallintField(true));
	}

	/**
	 * Returns whether any row has a destination. Delete and append need at least one destination
	 * to enable Execute; create and replace always enable it.
	 */
	public boolean setNextButton() {
		int rowCount = tableSchema_Table.getRowCount();
		boolean b = false;
		for (int i = 0; i < rowCount; i++) {
			if (tableSchema_Table.getValueAt(i, 1).toString().trim().length() != 0) {
				b = true;

				break;
			} else
				b = false;
		}
		if (delete_RadioButton.isSelected() == true || append_RadioButton.isSelected() == true) {
			if (b == true) {
				next_Button.setEnabled(true);
			} else
				next_Button.setEnabled(false);
		} else
			next_Button.setEnabled(true);

		return b;
	}

	/**
	 * Probes SYSTEM.SYSTABLE. Only error code 1102 is shown and counted as failure; any other
	 * SQLException still counts as success.
	 */
	public boolean initResult() {
		Statement stmt = null;
		try {
			stmt = imt.connection.getDbConnection().createStatement();
			String s = "select * from SYSTEM.SYSTABLE";
			stmt.execute(s);
			initResult = true;
			return true;
		} catch (SQLException sqle) {
			if (sqle.getErrorCode() == 1102) {
				GuiUt.showSQLException(imt, null, sqle);
				initResult = false;
				return false;
			} else {
				initResult = true;
				return true;
			}
		}

	}

	/**
	 * Sets the schema-editable flag for create or replace, without changing the destination combo.
	 */
	public void set_TableTransferCols_Editable(ActionEvent e) {
		if (create_RadioButton.isSelected() == true
				|| replace_RadioButton.isSelected() == true)
			transferCols.isSchemaEditable = true;
		else
			transferCols.isSchemaEditable = false;
	}
}
