/*
 * Shows and edits one table's stored properties (lock mode, cache mode, fill factor, serial value
 * and read-only constraint text) in a Swing panel. Values are read from SYSTEM.SYSTABLE and
 * changed with ALTER TABLE statements. The constructor only copies owner, name, resources and
 * connection from the TableInfo; initPanel builds the widgets once, loads the values, starts
 * read-only and asks for authorisation. Modify unlocks the widgets, Confirm runs only the
 * statements for values that differ from the last load, and Cancel reloads and locks again. The
 * lockmode, cachemode and fillfactor fields keep the last loaded values, which Confirm compares
 * against.
 */
package dalravia.Table;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.syscom.dm.dba.sca.ComponentPrivilege;
import com.syscom.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.text.EditorPane;
import zenvedex.textField.IntegerField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Implements ComponentPrivilege so that the authorisation object created in initPanel can report
 * through grantOnce and grant.
 */
public class TableProperties extends DbaPanel implements ComponentPrivilege {
	private DBAResourceBundle res = null;
	private TableInfo tableinfo = null;

	private String table_owner = null;
	private String table_name = null;
	/**
	 * Last values read by getTableProperties; Confirm builds an ALTER statement only when a widget
	 * differs from these.
	 */
	private String lockmode = "";
	private String cachemode = "";
	/**
	 * Stays null until getTableProperties has read at least one row.
	 */
	private Short fillfactor;
	private String table_constraint = "";

	private DbaButton Prop_Cancel_Button = null;
	private DbaButton Prop_Confirm_Button = null;
	private DbaButton Prop_Modify_Button = null;
	private JRadioButton Prop_Lockmode_Row = null;
	private JRadioButton Prop_Lockmode_Page = null;
	private JRadioButton Prop_Lockmode_Table = null;
	private JCheckBox Prop_NoCache = null;
	private IntegerField Prop_FillFactor = null;
	private JEditorPane Prop_TableConstraint = null;
	private IntegerField Prop_SerialValue = null;
	private DatabaseConnection _conn;

	/**
	 * Builds no widgets; initPanel must be called before the panel is shown.
	 */
	public TableProperties(String helpid, TableInfo tableinfo) {
		super(DbFrame.helpres, helpid);
		this.tableinfo = tableinfo;
		this.table_owner = tableinfo.table_owner;
		this.table_name = tableinfo.table_name;
		this.res = tableinfo.res;
		this._conn = tableinfo._conn;
	}

	public boolean initPanel() {
		// A panel that already has children has been built, so a second call adds nothing and
		// returns false.
		if (this.getComponentCount() > 0) {
			return false;
		}

		// create components
		this.Prop_Cancel_Button = new DbaButton(new Dimension(100, 24), this.res.getString("Cancel"), 'C', DBAImageResource.getResource(this.getClass(), "/jdbaimages/cancel.gif"), new ReflectionAction(this, "Prop_Cancel_Button_actionPerformed"));

		this.Prop_Confirm_Button = new DbaButton(new Dimension(100, 24), this.res.getString("Confirm"), 'N', DBAImageResource.getResource(this.getClass(), "/jdbaimages/confirm.gif"), new ReflectionAction(this, "Prop_Confirm_Button_actionPerformed"));

		this.Prop_Modify_Button = new DbaButton(new Dimension(100, 24), this.res.getString("Start_Modify"), 'M', DBAImageResource.getResource(this.getClass(), "/jdbaimages/start_modify.gif"), new ReflectionAction(this, "Prop_Modify_Button_actionPerformed"));

		this.Prop_Lockmode_Row = new JRadioButton();
		this.Prop_Lockmode_Page = new JRadioButton();
		this.Prop_Lockmode_Table = new JRadioButton();
		this.Prop_NoCache = new JCheckBox();
		this.Prop_FillFactor = new IntegerField(0, 0, 3);

		this.Prop_TableConstraint = new EditorPane();
		this.Prop_SerialValue = new zenvedex.textField.IntegerField(0, 0, 6);

		JPanel jToolBar1 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel jLabel2 = new JLabel();
		JLabel jLabel4 = new JLabel();
		JPanel jPanel10 = new JPanel();
		JScrollPane jScrollPane2 = new JScrollPane();
		JLabel jLabel13 = new JLabel();
		JPanel jPanel19 = new JPanel();
		JPanel jPanel8 = new JPanel();
		JPanel jPanel25 = new JPanel();

		JLabel jLabel3 = new JLabel();
		JPanel jPanel24 = new JPanel();
		JPanel jPanel27 = new JPanel();
		JPanel jPanel26 = new JPanel();

		jLabel2.setText(this.res.getString("Fill_Factor_"));
		this.Prop_Lockmode_Row.setNextFocusableComponent(this.Prop_FillFactor);
		this.Prop_Lockmode_Row.setText(this.res.getString("Row"));
		this.Prop_Lockmode_Page.setNextFocusableComponent(this.Prop_FillFactor);
		this.Prop_Lockmode_Page.setText(this.res.getString("Page"));
		this.Prop_Lockmode_Table.setNextFocusableComponent(this.Prop_FillFactor);
		this.Prop_Lockmode_Table.setText(this.res.getString("Table"));
		this.Prop_FillFactor.setNextFocusableComponent(this.Prop_NoCache);
		this.Prop_FillFactor.setSelectionEnd(3);
		this.Prop_FillFactor.setHorizontalAlignment(JTextField.RIGHT);
		// Selecting all text on focus lets typing replace the old fill factor instead of appending
		// to it.
		this.Prop_FillFactor.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				Prop_FillFactor_focusGained(e);
			}
		});
		this.Prop_NoCache.setPreferredSize(new Dimension(100, 24));
		this.Prop_NoCache.setText(this.res.getString("No_Cache"));
		GuiUt.setFieldWidth(this.Prop_FillFactor, 60);
		GuiUt.setFieldWidth(this.Prop_SerialValue, 100);
		jScrollPane2.getViewport().add(this.Prop_TableConstraint, null);
		jLabel4.setPreferredSize(new Dimension(60, 24));
		jLabel4.setText(this.res.getString("Lock_Mode_"));
		// The group lets only one of the three lock mode buttons be selected at a time.
		ButtonGroup Prop_Lockmode_Group = new ButtonGroup();
		Prop_Lockmode_Group.add(this.Prop_Lockmode_Table);
		Prop_Lockmode_Group.add(this.Prop_Lockmode_Page);
		Prop_Lockmode_Group.add(this.Prop_Lockmode_Row);
		jPanel8.setLayout(new XYLayout());

		jPanel8.add(jLabel4, new XYConstraints(0, 0, 100, 27));
		// The x offsets, not the order of the add calls, set the on-screen order: Table at 100,
		// Page at 200, Row at 300.
		jPanel8.add(this.Prop_Lockmode_Page, new XYConstraints(200, 0, 100, -1));
		jPanel8.add(this.Prop_Lockmode_Row, new XYConstraints(300, 0, 100, -1));
		jPanel8.add(this.Prop_Lockmode_Table, new XYConstraints(100, 0, 100, -1));

		jPanel8.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134)), BorderFactory.createEmptyBorder(0, 5, 0, 5)));

		jPanel25.setLayout(new FlowLayout(FlowLayout.LEFT));
		jLabel3.setText(" (50~100)");
		jPanel25.add(jLabel2);
		jPanel25.add(this.Prop_FillFactor);
		jPanel25.add(jLabel3);
		jPanel27.setLayout(new FlowLayout(FlowLayout.LEFT));
		jPanel27.add(this.Prop_NoCache, null);
		jPanel26.setLayout(new FlowLayout(FlowLayout.LEFT));
		jLabel13.setText(res.getString("Serial_"));
		this.Prop_SerialValue.setHorizontalAlignment(SwingConstants.RIGHT);
		this.Prop_SerialValue.setSelectionEnd(3);
		this.Prop_SerialValue.setNextFocusableComponent(Prop_NoCache);
		jPanel26.add(jLabel13);
		jPanel26.add(this.Prop_SerialValue);

		jPanel25.setBorder(BorderFactory.createCompoundBorder(new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(134, 134, 134)), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		jPanel27.setBorder(BorderFactory.createCompoundBorder(new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(134, 134, 134)), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		jPanel26.setBorder(BorderFactory.createCompoundBorder(new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(134, 134, 134)), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		jToolBar1.add(this.Prop_Modify_Button, null);
		jToolBar1.add(this.Prop_Confirm_Button, null);
		jToolBar1.add(this.Prop_Cancel_Button, null);
		jPanel24.setLayout(new FlowLayout(FlowLayout.LEFT));
		jPanel24.add(jPanel25);
		jPanel24.add(jPanel27);
		jPanel24.add(jPanel26);
		jPanel19.setLayout(new VerticalFlowLayout());
		jPanel19.add(jToolBar1, null);
		jPanel19.add(jPanel24, null);
		jPanel19.add(jPanel8, null);
		jPanel10.setLayout(new BorderLayout());

		jPanel10.add(jScrollPane2, BorderLayout.CENTER);

		jPanel10.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134)), res.getString("Table_Constraint_")), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		// Fills the widgets from the database before they are laid out and locked.
		this.getTableProperties();

		this.setLayout(new BorderLayout());

		this.add(jPanel19, BorderLayout.NORTH);

		this.add(jPanel10, BorderLayout.CENTER);
		// setPropEditable never changes this editor, so the constraint text always stays
		// read-only.
		this.Prop_TableConstraint.setEnabled(false);

		// Enables Modify as part of the read-only state, so authorisation is requested afterwards
		// and its result on the Modify button is not overwritten.
		this.setPropEditable(false);
		authority = DbaAuthorityFactory.create(this);
		authority.authoriseOnce(table_owner, table_name);

		return true;
	}

	public int getComponentType() {
		return 301;
	}

	/**
	 * Only the Modify button depends on authorisation; the other controls follow setPropEditable.
	 */
	public void grantOnce(boolean is_authorized) {
		Prop_Modify_Button.setEnabled(is_authorized);
	}

	/**
	 * Left empty on purpose, so only the one-time check in grantOnce affects the panel.
	 */
	public void grant(boolean is_authorized) {
		// Don't allow dynamic and/or automatic
		// responses to authorisation checks
	}

	/**
	 * Selects the four columns for this owner and name, escaping quotes with
	 * GuiUt.singleQuoteHandle. Each row overwrites the fields and widgets, so the last row wins,
	 * and zero rows leave everything unchanged.
	 */
	private void getTableProperties() {
		Statement stmt = null;
		ResultSet rs = null;

		try {
			stmt = _conn.getDbConnection().createStatement();
			String query = "select LOCKMODE, CACHEMODE, FILLFACTOR, CONSTR  " + "from SYSTEM.SYSTABLE " + "where TABLE_OWNER = '" + GuiUt.singleQuoteHandle(table_owner) + "' and TABLE_NAME = '" + GuiUt.singleQuoteHandle(table_name) + "'";

			rs = stmt.executeQuery(query);
			int table_size = 0;
			while (rs.next()) {
				lockmode = rs.getString(1);
				// Only "T" and "P" are mapped; any other code selects Row.
				if (lockmode.equals("T"))
					Prop_Lockmode_Table.setSelected(true);
				else if (lockmode.equals("P"))
					Prop_Lockmode_Page.setSelected(true);
				else
					Prop_Lockmode_Row.setSelected(true);

				cachemode = rs.getString(2);
				// Cache mode "T" means caching is on, so No Cache is unchecked; any other value
				// checks it.
				if (cachemode.equals("T"))
					Prop_NoCache.setSelected(false);
				else
					Prop_NoCache.setSelected(true);

				fillfactor = new Short(rs.getShort(3));
				Prop_FillFactor.setText(fillfactor.toString());
				// The serial field is cleared on every load, so a blank field in Confirm means the
				// serial value is left alone.
				Prop_SerialValue.setText("");
				table_constraint = rs.getString(4);
				if (table_constraint == null)
					table_constraint = "";
				Prop_TableConstraint.setText(table_constraint);
			}

			rs.close();
			stmt.close();
		} catch (SQLException sqle) {
			DbaObject.close(rs);
			DbaObject.close(stmt);
			GuiUt.showSQLException(DbFrame.frame, null, sqle);
		}
	}

	/**
	 * Unlocks the widgets and passes the current tab index to tableinfo.fixTabbedPanelAt; Cancel
	 * undoes this with releaseTabbedPanel.
	 */
	public void Prop_Modify_Button_actionPerformed(ActionEvent e) {
		this.setPropEditable(true);
		tableinfo.fixTabbedPanelAt(tableinfo.getSelectedIndex());
		DbFrame.frame.setStatusDisc(res.getString("Start_modifying_table1"));
	}

	/**
	 * Modify is always enabled opposite to Confirm and Cancel, so the panel is either viewing or
	 * editing.
	 */
	private void setPropEditable(boolean isEditable) {
		this.Prop_Modify_Button.setEnabled(!isEditable);
		this.Prop_Confirm_Button.setEnabled(isEditable);
		this.Prop_Cancel_Button.setEnabled(isEditable);
		this.Prop_Lockmode_Table.setEnabled(isEditable);
		this.Prop_Lockmode_Page.setEnabled(isEditable);
		this.Prop_Lockmode_Row.setEnabled(isEditable);
		this.Prop_FillFactor.setEnabled(isEditable);
		this.Prop_NoCache.setEnabled(isEditable);

		// The serial field is enabled only while editing and only when tableinfo.isExistSerial is
		// set.
		if (isEditable && tableinfo.isExistSerial) {
			this.Prop_SerialValue.setEnabled(isEditable);
		} else {
			this.Prop_SerialValue.setEnabled(false);
		}
	}

	/**
	 * Discards edits by reloading from the database, then locks the widgets and releases the tab.
	 * Confirm also calls this after success.
	 */
	public void Prop_Cancel_Button_actionPerformed(ActionEvent e) {
		getTableProperties();
		this.setPropEditable(false);
		tableinfo.releaseTabbedPanel();
		DbFrame.frame.setStatusDisc(res.getString("Cancel_modifying1"));
	}

	/**
	 * Joins the needed ALTER statements with ";\n" and runs them in one executeMultiSQL call. For
	 * example, with stored lock "T" and fill factor 80, choosing Page and typing 90 gives "ALTER
	 * TABLE "o"."t" SET LOCK MODE PAGE;\nALTER TABLE "o"."t" SET FILLFACTOR 90".
	 */
	public void Prop_Confirm_Button_actionPerformed(ActionEvent e) {
		String query = "";
		String lockmode_query = "";
		String fillfactor_query = "";
		String cachemode_query = "";
		String serial_query = "";

		// Adds a statement only when the selected button's code differs from the stored one.
		if (this.Prop_Lockmode_Table.isSelected() && !lockmode.equals("T")) {
			lockmode_query = "ALTER TABLE \"" + table_owner + "\".\"" + table_name + "\" SET LOCK MODE TABLE";
		} else if (this.Prop_Lockmode_Page.isSelected() && !lockmode.equals("P")) {
			lockmode_query = "ALTER TABLE \"" + table_owner + "\".\"" + table_name + "\" SET LOCK MODE PAGE";
		} else if (this.Prop_Lockmode_Row.isSelected() && !lockmode.equals("R")) {
			lockmode_query = "ALTER TABLE \"" + table_owner + "\".\"" + table_name + "\" SET LOCK MODE ROW";
		}
		query = lockmode_query;

		String new_fillfactor = Prop_FillFactor.getText();
		// The comparison is on text, so "080" counts as a change from 80.
		if (!new_fillfactor.equals(fillfactor.toString())) {
			fillfactor_query = "ALTER TABLE \"" + table_owner + "\".\"" + table_name + "\" SET FILLFACTOR " + new_fillfactor;
			query += (query.length() > 0 ? ";\n" : "") + fillfactor_query;
		}
		// The two cache conditions exclude each other, so at most one NOCACHE statement is added.
		if (Prop_NoCache.isSelected() && cachemode.equals("T")) {
			cachemode_query = "ALTER TABLE \"" + table_owner + "\".\"" + table_name + "\" SET NOCACHE ON";
			query += (query.length() > 0 ? ";\n" : "") + cachemode_query;
		}
		if (!Prop_NoCache.isSelected() && !cachemode.equals("T")) {
			cachemode_query = "ALTER TABLE \"" + table_owner + "\".\"" + table_name + "\" SET NOCACHE OFF";
			query += (query.length() > 0 ? ";\n" : "") + cachemode_query;
		}
		String new_serial = Prop_SerialValue.getText();
		// Any non-blank text sets the serial value, because loading leaves this field empty.
		if (new_serial.length() > 0) {
			serial_query = "ALTER TABLE \"" + table_owner + "\".\"" + table_name + "\" SET SERIAL " + new_serial;
			query += (query.length() > 0 ? ";\n" : "") + serial_query;
		}

		// When nothing changed, no SQL runs, but the panel is still reset below.
		if (query.length() > 0) {
			boolean result = _conn.executeMultiSQL(query);
			if (!result) {
				// On failure the panel stays in edit mode, so the user can correct the values and
				// confirm again.
				return;
			}
		}
		// Reuses the cancel handler to reload the values just written, lock the widgets and
		// release the tab; the event is not used, so null is passed.
		this.Prop_Cancel_Button_actionPerformed(null);
	}

	public void Prop_FillFactor_focusGained(FocusEvent e) {
		Prop_FillFactor.selectAll();
	}

}
