/*
 * Builds one page of an import wizard that maps the columns of a source table, or of a source
 * query, onto the columns of a destination table, and then derives the SQL and key metadata for
 * the transfer. The constructor calls jbInit, which loads the source columns into sourceCombo and
 * the destination columns into destinationCombo, pairs them by name with
 * setDestinationColumnVectorValue, and fills the curTransferCols table model with assignTableData.
 * The user edits the mapping, picks one of four load modes (1 create, 2 delete, 3 append, 4
 * replace) and may type custom select and insert SQL. OK test-runs that SQL and closes the dialog,
 * while Cancel restores the last confirmed state. The public getters (getCreateStr, getSelectStr,
 * getInsertStr and the key and index readers) then read the table model that this page leaves
 * behind.
 */
package dorviria.importODBC;

import com.borland.jbcl.layout.VerticalFlowLayout;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;
import datatransfer.PreferencesXml;

import zenvedex.ComboEditorField;
import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.DetailDialog;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.DbaObject;
import zenvedex.GuiUt;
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

import dorviria.importText.SchemaTypes;
import dorviria.importText.TransferCols;
import dorviria.importText.TransferRowInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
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
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.border.EtchedBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The widgets double as the page's state: after the dialog closes, the getters read the table
 * model, the radio buttons and the text panes directly, so these fields must keep their values
 * past dispose.
 */
public class ColumnMapTransfer extends AbstractWizardPanel {
	
	private static final long serialVersionUID = 8551425493895795348L;

	/**
	 * Every label, button text and page title on this page comes from this bundle in the current
	 * locale.
	 */
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Import.dtt_ImportOdbcRes",
			LocaleManager.getLocale());

	private String title = res.getString("Page_title_columnmaptransform");

	JTextPane select_TextPane = new JTextPane();

	JTextPane insert_TextPane = new JTextPane();

	JRadioButton create_RadioButton = new JRadioButton(res.getString("Create_dest_table"), true);

	JRadioButton delete_RadioButton = new JRadioButton(res.getString("Delete_row_in"));

	JRadioButton append_RadioButton = new JRadioButton(res.getString("Append_row_to"));

	JRadioButton replace_RadioButton = new JRadioButton(res.getString("Replace_dest_table"));

	private DbaButton next_Button = new DbaButton(res.getString("OK"), 'O',
			new ReflectionAction(this, "next_Button_actionPerformed"));
	
	private boolean isUdfTable = false;

	private boolean isQuery = false;
	
	/**
	 * Table model behind jtable. Column 0 is the source column, 1 the destination name, 2 the
	 * type, 3 the size, 4 the scale and 5 the nullable flag. Column 6 is hidden unless the
	 * destination connection reports isTDE.
	 */
	TransferCols curTransferCols = new TransferCols(true);
	
	DbaTable jtable = new DbaTable(curTransferCols);
	int previousSelectedItemCount = 0;
	
	/**
	 * Last confirmed load mode: 1 create, 2 delete, 3 append, 4 replace. Cancel reselects the
	 * matching radio button from this value.
	 */
	short radioButtonValue = 1;
	
	JTextField sourceTableInfo_TextField = new JTextField();

	JTextField destinationTableInfo_TextField = new JTextField();
	
	DetailDialog ddlg = null;
	
	private odbcDialog odlg = null;
	
	private QueryObject qo = null;
	
	private TableInfoObject stio = null;

	private TableInfoObject dtio = null;
	
	private JComboBox sourceCombo = new JComboBox();

	private JComboBox destinationCombo = new JComboBox();
	
	/**
	 * Snapshot of the table rows, taken after the first load and again on OK, which Cancel puts
	 * back into curTransferCols.
	 */
	Vector<TransferRowInfo> preVector = null;

	/**
	 * select_Str and insert_Str hold the custom SQL text as of the last OK. Cancel writes them
	 * back into the text panes, discarding unconfirmed edits.
	 */
	String select_Str = "";
	
	String insert_Str = "";
	
	/**
	 * Indexed like the destinationCombo items: an entry is true when some source column matched
	 * that destination item by name. Index 0 is the blank placeholder item and is never set.
	 */
	private boolean[] destinationBooleanArray = null;
	
	/**
	 * Indexed by source column: holds the destinationCombo index of the matching destination item,
	 * or 0 (the blank placeholder) when nothing matched.
	 */
	private int[] destinationPositionIntArray = null;

	/**
	 * Table-source form. Any exception from jbInit is only printed, so the panel can come out
	 * partly built.
	 */
	public ColumnMapTransfer(DetailDialog ddlg, 
			                 odbcDialog odlg, 
			                 TableInfoObject stio, 
			                 TableInfoObject dtio, 
			                 boolean isUdfTable, 
			                 boolean isQuery) {
		try {
			this.ddlg = ddlg;
			this.odlg = odlg;
			this.stio = stio;
			this.dtio = dtio;
			this.isUdfTable = isUdfTable;
			this.isQuery = isQuery;
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Query-source form. stio stays null, so this form goes with isQuery true: jbInit then reads
	 * qo, and the table-metadata getters that use stio are not usable.
	 */
	public ColumnMapTransfer(DetailDialog ddlg, 
            odbcDialog odlg, 
            QueryObject qo, 
            TableInfoObject dtio,
            boolean isUdfTable, 
            boolean isQuery) {
		try {
			this.ddlg = ddlg;
			this.odlg = odlg;
			this.qo = qo;
			this.dtio = dtio;
			this.isUdfTable = isUdfTable;
			this.isQuery = isQuery;
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The order matters here. Cell editors are attached before the data loads, and both combos
	 * must be filled before setDestinationColumnVectorValue, which sizes its arrays from the combo
	 * item counts, and before assignTableData, which reads those arrays.
	 */
	void jbInit() throws Exception {
		// A blank destination owner is replaced with the login user name, so that later SQL built
		// from dtio.getOwner() has a schema to name.
		if (dtio.getOwner().trim().length() == 0) {
			dtio.owner = dtio.loginUserName;
		}
		DbaButton cancel_Button = new DbaButton(res.getString("Cancel"), 'C',
				new ReflectionAction(this, "cancel_Button_actionPerformed"));

		HelpButton help_Button = new HelpButton();
		JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JPanel panel6 = new JPanel(new BorderLayout());
		
		JPanel panel7 = new JPanel();		
		JPanel panel8 = new JPanel(new BorderLayout());		
		JPanel panel9 = new JPanel(new GridLayout(2, 2, 0, 0));		
		JPanel panel13 = new JPanel(new VerticalFlowLayout()); 
		JPanel panel14 = new JPanel(new GridLayout(2, 1));		
		JPanel panel14_1 = new JPanel(new FlowLayout(FlowLayout.LEFT));		
		JPanel panel14_2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		JTabbedPane tabpane = new JTabbedPane();
		JScrollPane jscroll2 = new JScrollPane(jtable);				
		WizardTextArea area1 = new WizardTextArea(title, "");		
		JLabel jlabel5 = new JLabel(res.getString("Select_SQL"));
		JLabel jlabel6 = new JLabel(res.getString("Insert_SQL"));
		JLabel jlabel7 = new JLabel(res.getString("Source_table"));
		JLabel jlabel8 = new JLabel(res.getString("Destination_table"));
		ButtonGroup group = new ButtonGroup();
		// The custom editor lets the user type a new destination column name when the combo is
		// made editable (create and replace modes).
		destinationCombo.setEditor(new ComboEditorField());
		ddlg.setTitle(res.getString("Import_column_odbc"));
		next_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/ok.gif"));
		cancel_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"));

		panel7.setPreferredSize(new Dimension(80, 0));
		panel7.setBorder(null);
		select_TextPane.setPreferredSize(new Dimension(0, 80));
		select_TextPane.setBorder(BorderFactory.createLoweredBevelBorder());		
		insert_TextPane.setPreferredSize(new Dimension(0, 80));
		insert_TextPane.setBorder(BorderFactory.createLoweredBevelBorder());
		
		group.add(create_RadioButton);
		group.add(delete_RadioButton);
		group.add(append_RadioButton);
		group.add(replace_RadioButton);
		panel8.setBorder(BorderFactory.createEtchedBorder());
		sourceTableInfo_TextField.setEditable(false);
		GuiUt.setFieldWidth(sourceTableInfo_TextField, 350);
		destinationTableInfo_TextField.setEditable(false);
		GuiUt.setFieldWidth(destinationTableInfo_TextField, 350);
		// Size (column 3) is edited with a 4-digit integer field and scale (column 4) with a
		// smallint field, both storing their values as strings.
		setUpSchemaSizeEditor();
		setUpSchemaScaleEditor(); 
		setColType(jtable.getColumnModel().getColumn(2));
		setColSource(jtable.getColumnModel().getColumn(0));
		setColDestination(jtable.getColumnModel().getColumn(1));

		// The read-only source label shows the table descriptor, or the query object when the
		// source is a query.
		if (!isQuery) {
			sourceTableInfo_TextField.setText(stio.toString());
			sourceTableInfo_TextField.setToolTipText(stio.toString());
		} else {
			sourceTableInfo_TextField.setText(qo.toString());
			sourceTableInfo_TextField.setToolTipText(qo.toString());
		}

		destinationTableInfo_TextField.setText(dtio.toString());
		destinationTableInfo_TextField.setToolTipText(dtio.toString());
		jtable.setBorder(BorderFactory.createLoweredBevelBorder());
		jtable.setRowHeight(24);
		
		create_RadioButton.addActionListener(new ReflectionAction(this, "setDestinationComboEditable"));
		delete_RadioButton.addActionListener(new ReflectionAction(this, "setDestinationComboEditable"));
		append_RadioButton.addActionListener(new ReflectionAction(this, "setDestinationComboEditable"));
		replace_RadioButton.addActionListener(new ReflectionAction(this, "setDestinationComboEditable"));
		panel4.add(next_Button);
		panel4.add(cancel_Button);
		panel4.add(help_Button);
		panel4.add(panel7);
		create_RadioButton.setPreferredSize(new Dimension(130, 18));		
		delete_RadioButton.setPreferredSize(new Dimension(130, 18));		
		append_RadioButton.setPreferredSize(new Dimension(130, 18));		
		replace_RadioButton.setPreferredSize(new Dimension(130, 18));
		panel9.setBorder(BorderFactory.createCompoundBorder(new EtchedBorder(EtchedBorder.RAISED, Color.white,
				new Color(148, 145, 140)), BorderFactory.createEmptyBorder(0, 10, 5, 40)));

		panel9.add(create_RadioButton);
		panel9.add(delete_RadioButton);
		panel9.add(replace_RadioButton);		
		panel9.add(append_RadioButton);
		panel13.add(jlabel5);
		panel13.add(select_TextPane);
		panel13.add(jlabel6);
		panel13.add(insert_TextPane);
		jlabel7.setPreferredSize(new Dimension(120, 24));
		jlabel8.setPreferredSize(new Dimension(120, 24));
		panel14_1.add(jlabel7);
		panel14_1.add(sourceTableInfo_TextField);
		panel14_2.add(jlabel8);
		panel14_2.add(destinationTableInfo_TextField);
		panel14.add(panel14_1);
		panel14.add(panel14_2);
		panel8.add(panel9, BorderLayout.NORTH);
		panel8.add(jscroll2, BorderLayout.CENTER);
		tabpane.addTab(res.getString("Column_mapping"), panel8);
		tabpane.addTab(res.getString("Transformation"), panel13);
		panel6.add(panel14, BorderLayout.NORTH);
		panel6.add(tabpane, BorderLayout.CENTER);	
		
		setImage(DBAImageResource.getResource(getClass(), "/dttimages/ImportODBC.jpg"));
		setButtonBar(panel4);
		setTextArea(area1);
		setContent(panel6, true);		
		DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ImportODBC_ColumnMapTransfer", null); 
		
		// Preferred widths for the six visible mapping columns, in the same column order as the
		// table model.
		TableColumnModel tcmodel = jtable.getColumnModel();
		TableColumn col = tcmodel.getColumn(0);
		col.setPreferredWidth(110);
		col = tcmodel.getColumn(1);
		col.setPreferredWidth(110);
		col = tcmodel.getColumn(2);
		col.setPreferredWidth(140);
		col = tcmodel.getColumn(3);
		col.setPreferredWidth(60);
		col = tcmodel.getColumn(4);
		col.setPreferredWidth(45);
		col = tcmodel.getColumn(5);
		col.setPreferredWidth(55);

		// Source columns come from table metadata, or from the metadata of the executed query when
		// the source is a query.
		if (!isQuery) {
			assignColumnName(odlg.sourceConnection.getDbConnection(), true);
		} else {
			assignQueryColumnName(odlg.sourceConnection.getDbConnection());
		}

		// For the isUdfTable case the destination combo holds only a blank placeholder, so no
		// source name matches it and every position stays 0. assignTableData then builds each row
		// from the source column itself.
		if (!isUdfTable) {
			assignColumnName(odlg.destinationConnection.getDbConnection(), false);
		} else {
			ColumnInfoObject cio = new ColumnInfoObject("", 1, 10, 0, true, true, "");
			Vector<Object> v = new Vector<Object>();
			v.insertElementAt(cio, 0);
			ComboBoxModel cbm = new DefaultComboBoxModel(v);
			destinationCombo.setModel(cbm);
		}

		// Must run before assignTableData, which reads the two arrays this call fills.
		setDestinationColumnVectorValue();
		assignTableData();
		// Each action from the table model re-evaluates whether OK may be enabled.
		curTransferCols.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setNextButton();
			}
		});
		
		// isUdfTable allows only Create. Otherwise Create is disabled, and the saved option
		// setting picks the default: 2 selects delete, 4 selects replace, and any other value
		// selects append.
		if (isUdfTable) {
			create_RadioButton.setSelected(true);
			delete_RadioButton.setSelected(false);
			append_RadioButton.setSelected(false);
			replace_RadioButton.setSelected(false);
			create_RadioButton.setEnabled(true);
			delete_RadioButton.setEnabled(false);
			append_RadioButton.setEnabled(false);
			replace_RadioButton.setEnabled(false);
			radioButtonValue = 1;

		} else {
			create_RadioButton.setSelected(false);
			create_RadioButton.setEnabled(false);
			delete_RadioButton.setEnabled(true);
			append_RadioButton.setEnabled(true);
			replace_RadioButton.setEnabled(true);
			if (DataTransferFrame.frame.px.getImportOdbcOptionSetting() == 2) {
				delete_RadioButton.setSelected(true); 
				append_RadioButton.setSelected(false);
				replace_RadioButton.setSelected(false);
				radioButtonValue = 2;
			} else if (DataTransferFrame.frame.px.getImportOdbcOptionSetting() == 4) {
				delete_RadioButton.setSelected(false);
				append_RadioButton.setSelected(false);
				replace_RadioButton.setSelected(true); 
				radioButtonValue = 4;
			} else {
				delete_RadioButton.setSelected(false);
				append_RadioButton.setSelected(true); 
				replace_RadioButton.setSelected(false);
				radioButtonValue = 3;
			}
		}
		
		// Applies the chosen mode to combo editability and the OK button, then starts with no
		// confirmed custom SQL.
		setDestinationComboEditable(null);
		select_Str = "";
		insert_Str = "";
		
		/*****************************************************/
		/**********    is Display TDE information     ********/
		/*****************************************************/
		boolean isDBTDE = odlg.destinationConnection.isTDE();
		
		// The extra column 6 is shown only when the destination connection reports isTDE.
		if(!isDBTDE) {
			jtable.hideColumn(6);
		}
	}

	/**
	 * Create and replace build the table from the mapping, so destination names and schema cells
	 * become editable. Delete and append must use the existing destination columns, so both stay
	 * read-only.
	 */
	public void setDestinationComboEditable(ActionEvent e) {
		if (create_RadioButton.isSelected() || replace_RadioButton.isSelected()) {
			destinationCombo.setEditable(true);
			curTransferCols.isSchemaEditable = true;
		} else {
			destinationCombo.setEditable(false);
			curTransferCols.isSchemaEditable = false;
		}
		setNextButton();
	}

	/**
	 * Test-runs any custom SQL before accepting the page. A failure shows the error and returns,
	 * leaving the dialog open and the saved state unchanged.
	 */
	public void next_Button_actionPerformed(ActionEvent e) {

		boolean b = true;
		// The custom select runs on the source with autocommit off and is then rolled back. On
		// SQLException the statement is closed, the transaction is rolled back and autocommit is
		// turned back on before returning.
		if (select_TextPane.getText().trim().length() != 0) {
			PreparedStatement pstmt = null;
			try {
				odlg.sourceConnection.setAutoCommit(false);
				String s = null;
				s = select_TextPane.getText().trim();
				pstmt = odlg.sourceConnection.getDbConnection().prepareStatement(s);				
				pstmt.executeQuery();
				pstmt.close();
				odlg.sourceConnection.getDbConnection().rollback();
				odlg.sourceConnection.setAutoCommit(true);
			} catch (SQLException sqle) {
				GuiUt.showErrorDlg(ddlg, sqle.getMessage(), null);
				DbaObject.close(pstmt);
				DbaObject.rollback(odlg.sourceConnection.getDbConnection());
				DbaObject.setAutoCommit(odlg.sourceConnection.getDbConnection(), true);
				b = false;
			}
		}
		if (!b) {
			return;
		}
		// b is reset so that the insert check decides independently of the select check.
		b = true;
		if (insert_TextPane.getText().trim().length() != 0) {
			Statement stmt = null;
			PreparedStatement pstmt = null;
			try {
				stmt = odlg.destinationConnection.getDbConnection().createStatement();
				odlg.destinationConnection.getDbConnection().setAutoCommit(false);
				// In create or replace mode the generated create statement runs first, so that the
				// insert can be prepared against a table that exists. The whole test is rolled
				// back afterwards.
				if (create_RadioButton.isSelected() || replace_RadioButton.isSelected()) {
					stmt.execute(getCreateStr());
				}
				String s = insert_TextPane.getText().trim();
				// The insert is only prepared, which lets the driver check its syntax and column
				// names, and is never executed.
				pstmt = odlg.destinationConnection.getDbConnection().prepareStatement(s);
				pstmt.close();
				odlg.destinationConnection.getDbConnection().rollback();
				stmt.close();
				odlg.destinationConnection.getDbConnection().setAutoCommit(true);
			} catch (SQLException sqle) {
				GuiUt.showErrorDlg(ddlg, sqle.getMessage(), null);
				DbaObject.close(stmt);
				DbaObject.close(pstmt);
				DbaObject.rollback(odlg.destinationConnection.getDbConnection());
				DbaObject.setAutoCommit(odlg.destinationConnection.getDbConnection(), true);
				b = false;
			}
		}
		if (!b) {
			return;
		}
		// Both checks passed: the current rows become the new Cancel snapshot, and the mode is
		// recorded from whichever radio button is selected.
		preVector = curTransferCols.getCloneData();
		if (create_RadioButton.isSelected()) {
			radioButtonValue = 1;
		} else if (delete_RadioButton.isSelected()) {
			radioButtonValue = 2;
		} else if (append_RadioButton.isSelected()) {
			radioButtonValue = 3;
		} else {
			radioButtonValue = 4;
		}
		
		// The mode is stored as preference variable 0 and saved to disk. A failed save is only
		// printed and does not block closing.
		DataTransferFrame.frame.px.updateVariables(0, Short.toString(radioButtonValue));
        try {
            DataTransferFrame.frame.px.save();
        } catch (Exception ee) {
            ee.printStackTrace();
        }
		// The confirmed SQL is kept so that a later Cancel can restore it.
		select_Str = select_TextPane.getText().trim();
		insert_Str = insert_TextPane.getText().trim();
		ddlg.dispose();
	}

	/**
	 * Reverts everything to the last confirmed state: rows from preVector, the radio button from
	 * radioButtonValue, and the SQL panes from select_Str and insert_Str. The unchanged mode is
	 * still written back to the preferences.
	 */
	public void cancel_Button_actionPerformed(ActionEvent e) {
		curTransferCols.setData(preVector);
		curTransferCols.fireTableChanged(new TableModelEvent(curTransferCols));
		switch (radioButtonValue) {
		case 1:
			create_RadioButton.setSelected(true);
			break;
		case 2:
			delete_RadioButton.setSelected(true);
			break;
		case 3:
			append_RadioButton.setSelected(true);
			break;
		case 4:
			replace_RadioButton.setSelected(true);
			break;
		}
		DataTransferFrame.frame.px.updateVariables(0, Short.toString(radioButtonValue));
        try {
            DataTransferFrame.frame.px.save();
        } catch (Exception eee) {
            eee.printStackTrace();
        }
		select_TextPane.setText(select_Str);
		insert_TextPane.setText(insert_Str);
		ddlg.dispose();
	}
	
	@Override
	public String getTitle() {
		return title;
	}
	
	/**
	 * Adds one row per source column, because destinationPositionIntArray has one entry per
	 * sourceCombo item, and pairs each row with a destination item.
	 */
	public void assignTableData() {
		PreferencesXml px = PreferencesXml.getPreferencesXml();
		TransferRowInfo rowInfo = null;
		ColumnInfoObject cio = null;
		String precision = "";
		String scale = "";
		String type = "";
		PreferencesXml.DataType dt = null;
		for (int i = 0; i < destinationPositionIntArray.length; i++) {
			if (!isUdfTable) {
				// Pairing rule: an unmatched source column i takes destination item i+1 (offset
				// past the placeholder) when that item was matched by nobody. Otherwise the row
				// takes the matched index, or 0 for blank. Example: sources A,B,X and destinations
				// blank,A,B,Y give positions 1,2,0 and flags f,t,t,f. For X (i=2), flag[3] is
				// false and its position is 0, so X pairs with Y.
				if ( i < destinationBooleanArray.length-1) {
					if (!destinationBooleanArray[i+1] && destinationPositionIntArray[i] == 0) {
						cio = (ColumnInfoObject) destinationCombo.getItemAt(i+1);
					} else {
						cio = (ColumnInfoObject) destinationCombo.getItemAt(destinationPositionIntArray[i]);
					}
				} else {
					// Source columns past the last destination item can only use their matched
					// index, or 0 for the blank placeholder.
					cio = (ColumnInfoObject) destinationCombo.getItemAt(destinationPositionIntArray[i]);
				}
				if (cio.getPrecision() > 0) {
					precision = Integer.toString(cio.getPrecision());
				}
				if (cio.getScale() > 0) {
					scale = Integer.toString(cio.getScale());
				}
				type = cio.dataType;
				// These types take no size or scale in the generated DDL, so both strings are
				// blanked.
				if (type.equals("smallint") || type.equals("integer") || type.equals("bigint") || type.equals("real") || type.equals("double")
						|| type.equals("date") || type.equals("time") || type.equals("oid") || type.equals("timestamp") || type.equals("file") || type.equals("long varbinary")
						|| type.equals("long varchar") || type.equals("serial") || type.equals("bigserial") ||type.equals("nclob") || type.equals("clob") || type.equals("blob")) {
					precision = "";
					scale = "";
				}
				// Only decimal keeps a scale, and it is read fresh from the destination column.
				if (!type.equals("decimal")) {
					scale = "";
				} else {
					scale = Integer.toString(cio.getScale());
				}				
				rowInfo = new TransferRowInfo((ColumnInfoObject) sourceCombo.getItemAt(i), cio, type, precision, scale, cio.getNullable(), cio.isEncrypted);
			} else {
				//update source column data[Name]
				cio = (ColumnInfoObject) sourceCombo.getItemAt(i);
				dt = px.getTypeMap(cio.local_type);
				//update source column data[Precision]
				if (dt != null && dt.precision > 0) {
					precision = Integer.toString(dt.precision);
				} else if (cio.getPrecision() > 0) {
					precision = Integer.toString(cio.getPrecision());
				}
				
				//update source column data[Scale]
				if (dt != null && dt.scale > 0) {
					scale = Integer.toString(dt.scale);
				} else if (cio.getScale() > 0) {
					scale = Integer.toString(cio.getScale());
				}
				
				//update source column data[Data Type]
				if (dt != null && dt.dmType != null) {
					type = dt.dmType;
					// Character and binary target types with no known precision get a default size
					// of 10.
					if ((type.compareTo("char") == 0 || type.compareTo("varchar") == 0
							 		|| type.compareTo("nchar") == 0 || type.compareTo("nvarchar") == 0
							 		|| type.compareTo("binary") == 0) && precision.length() == 0) {
						precision = "10";
					} 
				} else {
					// Without a mapping entry, the type comes from the source column's own
					// conversion.
					type = cio.getDBMakerDataType();
				}
				if (type.equals("smallint") || type.equals("integer") || type.equals("bigint") || type.equals("real") || type.equals("double")
						|| type.equals("date") || type.equals("time") || type.equals("oid") || type.equals("timestamp") || type.equals("file") || type.equals("long varbinary")
						|| type.equals("long varchar") || type.equals("serial") || type.equals("bigserial") ||type.equals("nclob") || type.equals("clob") || type.equals("blob")) {
					precision = "";
					scale = "";
				}
				if (!type.equals("decimal")) {
					scale = "";
				}	
				rowInfo = new TransferRowInfo((ColumnInfoObject) sourceCombo.getItemAt(i), cio, type, precision, scale, cio.getNullable(), cio.isEncrypted);
			}
			// The row joins the model at position i, so table row order follows source column
			// order.
			curTransferCols.addValue(rowInfo);
		}
		// The initial snapshot lets Cancel on the first opening return to the loaded mapping.
		preVector = curTransferCols.getCloneData();
	}
	
	//set value for destinationBooleanArray and destinationPositionIntArray
	void setDestinationColumnVectorValue() {
		String source = "";
		ColumnInfoObject destination_cio = null;
		// Both arrays are rebuilt from the current combo counts, so this must run after the two
		// combos are filled. Stale pairings from any earlier call are cleared.
		destinationBooleanArray = new boolean[destinationCombo.getItemCount()];
		destinationPositionIntArray = new int[sourceCombo.getItemCount()];	
		for (int i = 0; i < destinationBooleanArray.length; i++) {
			destinationBooleanArray[i] = false;
		}
		for (int i = 0; i < destinationPositionIntArray.length; i++) {
			destinationPositionIntArray[i] = 0;
		}
		// Each right-trimmed source name is compared with every destination item from index 1,
		// skipping the placeholder. When several items match, the last one wins.
		for (int i = 0; i < sourceCombo.getItemCount(); i++) {
			source = GuiUt.rightTrim(sourceCombo.getItemAt(i).toString());
			for (int j = 1; j < destinationCombo.getItemCount(); j++) {
				destination_cio = (ColumnInfoObject) destinationCombo.getItemAt(j);
				// When the destination reports isIDCAP, names match case-insensitively, in step
				// with the upper-casing of the owner and table in assignColumnName.
				if (!odlg.destinationConnection.isIDCAP()) {
					if (source.equals(GuiUt.rightTrim(destination_cio.toString()))) {
						destinationBooleanArray[j] = true;
						destinationPositionIntArray[i] = j;
					}
				}
				else {
					if (source.equalsIgnoreCase(GuiUt.rightTrim(destination_cio.toString()))) {
						destinationBooleanArray[j] = true;
						destinationPositionIntArray[i] = j;
					}
				}
			}
		}
	}
	
	/**
	 * Executes the query on the source and reads column descriptions from the result set metadata.
	 * It fills sourceCombo and also returns the list.
	 */
	private Vector<Object> assignQueryColumnName(Connection connection) {
		ResultSet rs = null;
		Statement stmt = null;
		Vector<Object> v = new Vector<Object>();
		try {
			stmt = connection.createStatement();
			rs = stmt.executeQuery(qo.queryData);
			rs.next();
			ResultSetMetaData rsmd = rs.getMetaData();
			int column_count = rsmd.getColumnCount();
			String colname = "";
			int type = 0;
			int precision = 10;
			int scale = 0;
			boolean nullable = true;
			boolean isAutoIncrement = false;
			ColumnInfoObject cio = null;
			int isNull = 0;
			String local_type = "";
			for (int i = 1; i <= column_count; i++) {
				colname = rsmd.getColumnName(i);
				type = rsmd.getColumnType(i);
				precision = rsmd.getPrecision(i);
				scale = rsmd.getScale(i);
				isNull = rsmd.isNullable(i);
				local_type = rsmd.getColumnTypeName(i);
				isAutoIncrement = rsmd.isAutoIncrement(i);
				// Precision for nchar and nvarchar is halved, so a reported 20 becomes 10.
				if(local_type.equalsIgnoreCase("nchar") || local_type.equalsIgnoreCase("nvarchar")) {
					precision = precision / 2;
				}
				// Only columnNoNulls gives false; nullable and unknown both give true.
				switch (isNull) {
				case ResultSetMetaData.columnNoNulls:
					nullable = false;
					break;
				case ResultSetMetaData.columnNullable:
					nullable = true;
					break;
				case ResultSetMetaData.columnNullableUnknown:
					nullable = true;
					break;
				default:
					nullable = true;
				}
				// Auto-increment integer and smallint columns are typed serial, and auto-increment
				// bigint columns bigserial. getCreateStr later omits not null for these types.
				if ((type == Types.INTEGER || type == Types.SMALLINT) && isAutoIncrement) {
					local_type = "serial";
				} else if (type == Types.BIGINT && isAutoIncrement) {
					local_type = "bigserial";
				} 
				cio = new ColumnInfoObject(colname, type, precision, scale, nullable, false, local_type);
				v.add(cio);
			}
			ComboBoxModel cbm = new DefaultComboBoxModel(v);
			sourceCombo.setModel(cbm);
			if (v.size() != 0) {
				sourceCombo.setSelectedIndex(0);
			}
			rs.close();
			stmt.close();
		} catch (SQLException sqle) {
			// On SQLException the error is shown, the combo keeps its previous model, and whatever
			// was collected so far is returned.
			GuiUt.showSQLException(ddlg, null, sqle);
			DbaObject.close(rs);
			DbaObject.close(stmt);
		}
		return v;
	}
	
	//read the auto-increment flag of each table column from the statement metadata
	private boolean[] getAutoIncrement(Connection connection, String owner, String name) throws SQLException {
		// Builds "select * from owner.name" with each identifier passed through GuiUt.getIDString,
		// dropping the owner when it is null or empty. The metadata comes from the prepared
		// statement without running it, and entry k is the flag of column k+1.
		String sql = "select * from ";
		if (owner != null && owner.length() > 0) {
			sql += GuiUt.getIDString(owner) + ".";
		}
		sql += GuiUt.getIDString(name);
		PreparedStatement pstmt = connection.prepareStatement(sql);
		ResultSetMetaData rsmd = pstmt.getMetaData();
		int count = rsmd.getColumnCount();
		boolean[] result = new boolean[count];
		for (int i=0; i<count; i++) {
			result[i] = rsmd.isAutoIncrement(i+1);
		}
		return result;
	}
	
	/**
	 * Loads column descriptions for either side. The destination reads the system column catalog
	 * directly; the source uses JDBC DatabaseMetaData. The result fills the matching combo and is
	 * returned.
	 */
	private Vector<Object> assignColumnName(Connection connection, boolean isSource) {
		ResultSet rs = null;
		Vector<Object> v = new Vector<Object>();
		Statement stmt = null;
		try {
			String colname = "";
			String dbmaker_type = "";
			String local_type = "";
			int type = 0;
			int precision = 10;
			int scale = 0;
			boolean nullable = true;
			ColumnInfoObject cio = null;
			boolean isDBTDE = odlg.destinationConnection.isTDE();
			int isNull = 0;
			int reserve5 = 0;
			boolean isEncrypted = false;
			if (!isSource) {
				stmt = connection.createStatement();
				String owner = dtio.getOwner();
				String name = dtio.getName();
				// With isIDCAP the owner and table name are upper-cased before the catalog lookup.
				if (odlg.destinationConnection.isIDCAP()) {
					owner = owner.toUpperCase();
					name = name.toUpperCase();
				}
				// Single quotes in the owner and name are doubled for the string literals, and
				// rows come back in column order.
				rs = stmt.executeQuery("select COLUMN_NAME, TYPE_NAME, PRECISION, SCALE, NULLABLE, RESERVE5 from SYSTEM.SYSCOLUMN where TABLE_OWNER =" + "'" + owner.replace("'", "''") + "'" + " and TABLE_NAME = " +  "'" + name.replace("'", "''") + "'" + " order by COLUMN_ORDER");
				while (rs.next()) {
					colname = rs.getString(1).trim();
					dbmaker_type = rs.getString(2).toLowerCase().trim();
					precision = rs.getInt(3);					
					scale = rs.getInt(4);
					isNull = rs.getInt(5);
					reserve5 = rs.getInt(6);
					// Bit 8 of RESERVE5 sets isEncrypted. When the destination does not report
					// isTDE, such columns are skipped entirely, so they never appear in the
					// mapping.
					isEncrypted = (reserve5 & 8) != 0;
					if (!isDBTDE && (reserve5 & 8) != 0) {
						continue;
					}
					// The catalog's NULLABLE counts as nullable only when it equals 1.
					if (isNull == 1) {
						nullable = true;
					} else {
						nullable = false;
					}
					cio = new ColumnInfoObject(colname, dbmaker_type, precision, scale, nullable, false, isEncrypted);
					v.add(cio);
					cio = null;
				}
				rs.close();
				stmt.close();
			} else {
				// The auto-increment flags are indexed by counter i, which advances once per
				// getColumns row. Both calls must therefore list the columns in the same order.
				boolean[] isAutoIncrement = getAutoIncrement(connection, stio.getOwner(), stio.getName());
				DatabaseMetaData dbmd = connection.getMetaData();
				rs = dbmd.getColumns(null, stio.getOwner(), stio.getName(), null);
				int i = 0;
				while (rs.next()) {
					colname = rs.getString(4).trim();
					int data_type = rs.getInt(5);
					local_type = rs.getString(6);
					// A LONGVARBINARY column whose type name is "file" gets type code 301; all
					// other columns keep their JDBC type.
					if (data_type == Types.LONGVARBINARY && local_type != null && local_type.equalsIgnoreCase("file")) {
						type = 301;
					} else {
						type = data_type;
					}
					if ((data_type == Types.INTEGER || data_type == Types.SMALLINT) && isAutoIncrement[i]) {
						local_type = "serial";
					} else if (data_type == Types.BIGINT && isAutoIncrement[i]) {
						local_type = "bigserial";
					}
					// getColumns positions: 7 is COLUMN_SIZE, 9 is DECIMAL_DIGITS and 11 is
					// NULLABLE. The ResultSetMetaData constants used below have the same values as
					// the DatabaseMetaData ones.
					precision = rs.getInt(7);
					scale = rs.getInt(9);
					isNull = rs.getInt(11);
					switch (isNull) {
					case ResultSetMetaData.columnNoNulls:
						nullable = false;
						break;
					case ResultSetMetaData.columnNullable:
						nullable = true;
						break;
					case ResultSetMetaData.columnNullableUnknown:
						nullable = true;
						break;
					default:
						nullable = true;
					}
					cio = new ColumnInfoObject(colname, type, precision, scale, nullable, false, local_type);
					v.add(cio);
					cio = null;
					i++;
				}
				rs.close();
			}
			// A blank placeholder is put at index 0 of the destination list, so position 0 means
			// "no destination". Rows mapped to it have a blank name and are skipped by the SQL
			// builders.
			if (!isSource) {
				cio = new ColumnInfoObject("", "char", 10, 0, true, true);
				v.insertElementAt(cio, 0);
				ComboBoxModel cbm = new DefaultComboBoxModel(v);
				destinationCombo.setModel(cbm);
			} else {
				ComboBoxModel cbm = new DefaultComboBoxModel(v);
				sourceCombo.setModel(cbm);
				if (v.size() != 0) {
					sourceCombo.setSelectedIndex(0);
				}
			}
		} catch (SQLException qce) {
			// On error only the result set is closed, and any combo not yet set keeps its previous
			// model.
			GuiUt.showSQLException(ddlg, null, qce);
			DbaObject.close(rs);
		}
		return v;
	}

	/**
	 * The source cell is edited with a combo box of the loaded source columns.
	 */
	private void setColSource(TableColumn colSource) {
		colSource.setCellEditor(new DefaultCellEditor(sourceCombo));
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
		renderer.setToolTipText("Click for combo box");
		colSource.setCellRenderer(renderer);
	}

	/**
	 * The destination cell uses the shared destinationCombo, so its editability follows the load
	 * mode set in setDestinationComboEditable.
	 */
	private void setColDestination(TableColumn colDest) {
		colDest.setCellEditor(new ComboBoxCellEditor(destinationCombo, true, odlg.destinationConnection.getUserName()));
		colDest.setCellRenderer(new DefaultTableCellRenderer());
	}

	/**
	 * The type cell offers the schema type list built from the wizard dialog.
	 */
	private void setColType(TableColumn colType) {
		SteppedComboBox comboBox = new SchemaTypes(odlg);
		colType.setCellEditor(new DefaultCellEditor(comboBox));
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
		colType.setCellRenderer(renderer);
	}

	private void setUpSchemaSizeEditor() {   
		jtable.setUpIntegerEditorStr(3, new IntegerField(4, true, true));
	}
	
	private void setUpSchemaScaleEditor() {    
		jtable.setUpShortEditorStr(4, new SmallintField(true));
	}
	
	/**
	 * True when at least one row has a non-blank destination, or whenever create mode is selected.
	 */
	public boolean isCorrectStatus() {
		boolean b = false;
		for (int i = 0; i < jtable.getRowCount(); i++) {
			if (jtable.getValueAt(i, 1).toString().trim().length() != 0) {
				b = true;
				break;
			} else if (i == jtable.getRowCount()-1 && jtable.getValueAt(i, 1).toString().trim().length() == 0) {
				b = false;
			}
		}
		if (!b && create_RadioButton.isSelected()) {
			b = true;
		}
		return b;
	}
	
	// source column --> dest. column
	private String source2dest(String src) {
		// Scans every row and compares source names case-insensitively, so the last matching row
		// wins. Returns null when no row matches, and a blank string when the matching row is
		// unmapped.
		int rowCount = jtable.getRowCount();
		String dest = null;
		String s0 = null;
		for (int i = 0; i < rowCount; i++) {
			s0 = curTransferCols.getValueAt(i, 0).toString().trim();
			if (s0.compareToIgnoreCase(src) == 0) {
				dest = curTransferCols.getValueAt(i, 1).toString().trim();
			}
		}
		return dest;
	}
	
	//check if there is FK constraint existing in the source table
			public ArrayList<ForeignKeyInfo> getForeignKeyInfo() {
				// Returns null, not an empty list, when the source table has no imported keys or
				// the lookup fails. The referenced table is placed in odlg.destSchema and the
				// referencing table is dtio. Column names are copied unchanged, without
				// source2dest.
				ArrayList<ForeignKeyInfo> infos = null;
				ResultSet rs = null;
				Connection conn = odlg.sourceConnection.getDbConnection();
				try {
					DatabaseMetaData dbmd = conn.getMetaData();
					rs = dbmd.getImportedKeys(stio.schema, stio.owner, stio.name);
					int colseq = 0;
					String pkTable_Cat = null;
					String pkTable_Schema = null;
					String pkTable_Name = null;
					ArrayList<String> pkTable_Columns = null;
					String fkTable_Cat = null;
					String fkTable_Schema = null;
					String fkTable_Name = null;
					String pk_column = null;
					String fk_column = null;
					ArrayList<String> fkTable_Columns = null;
					short updateRule = DatabaseMetaData.importedKeyNoAction;
					short deleteRule = DatabaseMetaData.importedKeyNoAction;
					String fkName = null;
					String pkName = null;
					short deferrability = DatabaseMetaData.importedKeyInitiallyDeferred;
					HashMap<String, ArrayList<String>> pkColsByName = new HashMap<String, ArrayList<String>>();
					HashMap<String, ArrayList<String>> fkColsByName = new HashMap<String, ArrayList<String>>();
					while (rs.next()) {
						// getImportedKeys positions: 1-4 give the referenced table and column, 5-8
						// the referencing table and column, 9 KEY_SEQ, 10 and 11 the update and
						// delete rules, 12 FK_NAME and 14 DEFERRABILITY.
						pkTable_Cat = rs.getString(1);
						pkTable_Schema = rs.getString(2);
						pkTable_Name = rs.getString(3);
						pk_column = rs.getString(4);
						fkTable_Cat = rs.getString(5);
						fkTable_Schema = rs.getString(6);
						fkTable_Name = rs.getString(7);
						fk_column = rs.getString(8);
						updateRule = rs.getShort(10);
						deleteRule = rs.getShort(11);
						fkName = rs.getString(12); 
						deferrability = rs.getShort(14);
						// getImportedKeys orders rows by parent table and key sequence, so keys to
						// the same parent interleave. Rows with an FK name already seen are extra
						// columns of that key, and the lists are shared with the already added ForeignKeyInfo.
						if (pkColsByName.containsKey(fkName)) {  //same foreign key name, then add new column
							pkTable_Columns = pkColsByName.get(fkName);
							fkTable_Columns = fkColsByName.get(fkName);
							// KEY_SEQ is 1-based. A sequence past the current list length appends,
							// and any other sequence overwrites slot seq-1. For example, seq 1
							// creates the lists and seq 2 appends.
							colseq = rs.getShort(9);
                            if (colseq > 0 && colseq > pkTable_Columns.size()) {
                            	pkTable_Columns.add(pk_column);
    							fkTable_Columns.add(fk_column);
                            } else {
                            	pkTable_Columns.set(colseq-1, pk_column);
    							fkTable_Columns.set(colseq-1, fk_column);
                            }
						} else {  //new fk constraint, then create new object
							pkTable_Columns = new ArrayList<String>();
							pkTable_Columns.add(pk_column);
							fkTable_Columns = new ArrayList<String>();
							fkTable_Columns.add(fk_column);
							pkColsByName.put(fkName, pkTable_Columns);
							fkColsByName.put(fkName, fkTable_Columns);
							if (infos == null) {
								infos = new ArrayList<ForeignKeyInfo>();
							}
							// The ForeignKeyInfo keeps references to the two lists held in the
							// maps, so columns added by later rows show up in it.
							infos.add(new ForeignKeyInfo(pkTable_Cat, odlg.destSchema, pkTable_Name, pkTable_Columns,
									fkTable_Cat, dtio.owner, dtio.name, fkTable_Columns,
									updateRule, deleteRule, fkName, pkName, deferrability));	
						}
					}
				} catch (SQLException e) {
					e.printStackTrace();
				} finally {
					DbaObject.close(rs);
				}
				return infos;
			}
			
			//check if there is primary key for the source table
			public PrimaryKeyInfo getPrimaryKeyInfo() {
				// Returns null when the source has no primary key, or when none of its key columns
				// is mapped to a destination column.
				PrimaryKeyInfo info = null;
				ResultSet rs = null;
				Connection conn = odlg.sourceConnection.getDbConnection();
				try {
					DatabaseMetaData dbmd = conn.getMetaData();
					rs = dbmd.getPrimaryKeys(stio.schema, stio.owner, stio.name);
					ArrayList<String> columns = new ArrayList<String>();
					String colname = null;
					int colseq = 0;
					while (rs.next()) {
						// Position 4 is COLUMN_NAME and 5 is KEY_SEQ. Names are translated to
						// their mapped destination names, and key columns without a mapping are
						// skipped.
						colname = rs.getString(4);
						colseq = rs.getInt(5);
						if (colname != null) {   //filter incorrect colname
							colname = colname.trim();
							colname = source2dest(colname); 
						}
						if (colname != null && colname.length() > 0) {
                            // The list is padded with nulls so slot seq-1 exists whatever order
                            // the rows arrive in; if seq 3 comes first the list is null,null,C.
                            while (colseq > columns.size()) {
                            	columns.add(null);
                            }
                            columns.set(colseq-1, colname);
						}
					}
					// Gaps left by unmapped columns collapse: key A,B,C with B unmapped becomes
					// A,C.
					while (columns.remove(null)) {
						// drops slots of unmapped key columns
					}
					if (columns.size() > 0) {
						info = new PrimaryKeyInfo(dtio.owner, dtio.name, columns);
					}
				} catch (SQLException e) {
					e.printStackTrace();
				} finally {
					DbaObject.close(rs);
				}
				return info;
			}
			
			//check if there is indexes on the source table (unique/nonunique)
			public ArrayList<IndexInfo> getIndexInfo() {
				// Always returns a list, which is empty when there are no indexes or the lookup
				// fails.
				ArrayList<IndexInfo> info = new ArrayList<IndexInfo>();
				Connection conn = odlg.sourceConnection.getDbConnection();
				String tb_owner = null;
				String tb_name = null;
				String cur_index_name = null;
				boolean non_unique = false;
				boolean cur_non_unique = false;
				ResultSet rs = null;
				try {
					DatabaseMetaData dbmd = conn.getMetaData();
					// unique=false requests all indexes, not just unique ones.
					rs = dbmd.getIndexInfo(stio.schema, stio.owner, stio.name, false, false);
					short colseq = 0;
					String colname = null;
					String asc_or_desc = null;
					ArrayList<IndexInfo.ColumnInfo> columns = null;
					IndexInfo.ColumnInfo col = null;
					while (rs.next()) {
						tb_owner = rs.getString(2);
						tb_name = rs.getString(3);
						non_unique = rs.getBoolean(4);
						String index_name = rs.getString(6);
						// Rows with a null index name are skipped, as are indexes whose name looks
						// like a primary key: exactly PRIMARYKEY, or containing PRIMARY,
						// <table>_PK or PK_<table> in any case.
						if (index_name == null || index_name.compareTo("PRIMARYKEY") == 0 
								|| index_name.toUpperCase().contains("PRIMARY") || index_name.toUpperCase().contains((tb_name + "_PK").toUpperCase())
								|| index_name.toUpperCase().contains(("PK_" + tb_name).toUpperCase())) { //skip PK index
							continue;
						}
						// Rows of one index are contiguous. On a name change the previous index is
						// flushed. Its uniqueness is taken from cur_non_unique, saved when that
						// index started.
						if (cur_index_name == null || !cur_index_name.equals(index_name)) {
							if (cur_index_name != null) {
								// Uniqueness is passed as the inverse of NON_UNIQUE, and the index
								// is recreated on the destination table dtio.
								info.add(new IndexInfo(dtio.owner, dtio.name, cur_index_name, !cur_non_unique , columns));
							}
							cur_index_name = index_name;
							cur_non_unique = non_unique;
							columns = new ArrayList<IndexInfo.ColumnInfo>();
						}
						// Position 8 is ORDINAL_POSITION, 9 COLUMN_NAME and 10 ASC_OR_DESC. Only
						// "D" means descending, and a null sort order counts as ascending.
						colseq = rs.getShort(8);
						colname = rs.getString(9);
						asc_or_desc = rs.getString(10);
						if (colname != null) {
							colname = colname.trim();
							colname = source2dest(colname);
						}
						col = new IndexInfo.ColumnInfo(colname, !"D".equals(asc_or_desc));
						if (colname != null && colname.length() > 0) {
                            // A position past the list length appends and any other position
                            // overwrites slot colseq-1. Unmapped columns are left out.
                            if (colseq > 0 && colseq > columns.size()) {
                            	columns.add(col);
                            } else {
                            	columns.set(colseq-1, col);
                            }
						}
					}
					// Flushes the last index, which no later name change closed.
					if (columns != null && columns.size() > 0) {
						info.add(new IndexInfo(dtio.owner, dtio.name, cur_index_name, !cur_non_unique , columns));
					}
				} catch (SQLException e) {
					e.printStackTrace();
				} finally {
					DbaObject.close(rs);
				}
				return info;
			}

	/**
	 * Builds the create table DDL from the mapped rows. It also overwrites dtio.owner with
	 * odlg.destSchema, which getInsertStr uses afterwards.
	 */
	public String getCreateStr() {
		// Commits any cell still being edited, so its value is in the model before it is read.
		jtable.editingStopped(null);
		boolean sign = false;
		String createStr = "create table ";
		dtio.owner = odlg.destSchema;
		createStr += GuiUt.getIDString(odlg.destSchema) + ".";
		// A table name already wrapped in double quotes is used as it is.
		if (dtio.getName().startsWith("\"") && dtio.getName().endsWith("\"")) {
			createStr += dtio.getName() + " (";
		} else {
			createStr += GuiUt.getIDString(dtio.getName()) + " (";
		}

		int rowCount = jtable.getRowCount();
		String tmpStr = "";
		String myStr = "";
		// Only rows with a non-blank destination become columns. The first is quoted with
		// GuiUt.getIDString; later ones are wrapped in double quotes directly and joined with "
		// ,".
		for (int i = 0; i < rowCount; i++) {
			if (curTransferCols.getValueAt(i, 1).toString().trim().length() != 0) {
				String cName = curTransferCols.getValueAt(i, 1).toString().trim();
				String type = curTransferCols.getValueAt(i, 2).toString().trim();
				String size = curTransferCols.getValueAt(i, 3).toString().trim();
				String scale = curTransferCols.getValueAt(i, 4).toString().trim();
				String nullable = curTransferCols.getValueAt(i, 5).toString().trim();
				if (cName.trim().length() != 0) {
					if (sign == false) {
						sign = true;
						tmpStr = "";
						myStr += GuiUt.getIDString(cName);
						// A blank size adds no parentheses. Size 10 with scale 2 gives "(10,2)",
						// and size 10 with no scale gives "(10)".
						if (!size.equalsIgnoreCase("")) {
							tmpStr += "(" + size;							//scale > 0 for decimal
							if (scale.equalsIgnoreCase("")) {
								tmpStr += ")";
							} else {
								tmpStr += "," + scale + ")";
							}
						}

						// Multi-word type names are double-quoted, except the large-object names
						// listed, which go in plain.
						if (type.indexOf(" ") >= 0) {
							if (!type.equalsIgnoreCase("long varchar") && !type.equalsIgnoreCase("long varbinary") && !type.equalsIgnoreCase("nclob") && !type.equalsIgnoreCase("clob") && !type.equalsIgnoreCase("blob")) {
								myStr += " " + "\"" + type + "\"" + tmpStr;	//Quote column type with whitespace
							} else {
								myStr += " " + type + tmpStr ;
							}
						} else {
							myStr += " " + type + tmpStr ;
						}
						// A false nullable cell adds not null, except for serial and bigserial.
						if (nullable.equalsIgnoreCase("false") && !type.equalsIgnoreCase("serial") && !type.equalsIgnoreCase("bigserial")) {
							myStr += " not null";
						}
						createStr += myStr;
					} else {
						myStr = "";
						tmpStr = "";
						myStr += "\"" + cName + "\"";
						if (!size.equalsIgnoreCase("")) {
							tmpStr += "(" + size;							//scale > 0 for decimal
							if (scale.equalsIgnoreCase("")) {
								tmpStr += ")";
							} else {
								tmpStr += "," + scale + ")";
							}
						}
						if (type.indexOf(" ") >= 0) {
							if (!type.equalsIgnoreCase("long varchar") && !type.equalsIgnoreCase("long varbinary") && !type.equalsIgnoreCase("nclob") && !type.equalsIgnoreCase("clob") && !type.equalsIgnoreCase("blob")) {
								myStr += " " + "\"" + type + "\"" + tmpStr;	//Quote column type with whitespace
							} else {
								myStr += " " + type + tmpStr;
							}
						} else {
							myStr += " " + type + tmpStr;
						}
						if (nullable.equalsIgnoreCase("false") && !type.equalsIgnoreCase("serial") && !type.equalsIgnoreCase("bigserial")) {
							myStr += " not null";
						}
						createStr += " ," + myStr;
					}
				}
			}
		}
		// Drops any trailing comma and closes the column list. With no mapped rows the result ends
		// in "()".
		createStr = createStr.trim();
		if (createStr.endsWith(",")) {
			createStr = createStr.substring(0, createStr.length() - 1);
		}
		createStr += ")";
		return createStr;
	}

	/**
	 * Custom select text in the pane always wins. Otherwise the select is built from the source
	 * columns of the mapped rows in table order, with unmapped rows left out.
	 */
	public String getSelectStr() {
		PreferencesXml px = PreferencesXml.getPreferencesXml();
		jtable.editingStopped(null);
		String selectStr = "";
		if (!isQuery) {
			if (select_TextPane.getText().trim().length() != 0) {
				selectStr = select_TextPane.getText().trim();
			} else {
				selectStr = "select ";
				int rowCount = jtable.getRowCount();
				ColumnInfoObject cio = null;
				String udf = null;
				String castType = null;
				for (int i = 0; i < rowCount; i++) {
					if (curTransferCols.getValueAt(i, 1).toString().trim().length() != 0) {
						String cName = curTransferCols.getValueAt(i, 0).toString().trim();
						cio = (ColumnInfoObject) curTransferCols.getValueAt(i, 0);
						// A separator goes before every mapped column after the first one
						// written.
						if (!selectStr.equals("select ")) {
							selectStr += ", ";
						}
						// Per column: the plain name for the isVFPDriver case, a preference
						// function wrapped around the column when one is set for its local type, a
						// cast when a target type is set, and otherwise the name quoted with the
						// driver's quote character.
						if (odlg.isVFPDriver) {
							selectStr += cName;
						} else if ((udf = px.getUdfForType(cio.local_type)) != null) {
							selectStr += udf + "(" + cName + ")";
						} else if ((castType = px.getDmTypeForType(cio.local_type)) != null) {
							selectStr += "cast(" + cName + " as " + castType + ")";
						} else {
							selectStr += GuiUt.getIDString(cName, odlg.getQuoteIdChar());
						}
					}
				}
				selectStr = selectStr.trim();
				if (selectStr.endsWith(",")) {
					selectStr = selectStr.substring(0, selectStr.length() - 1);
				}
				selectStr += " from " + stio.toString();
			}
		} else {
			if (select_TextPane.getText().trim().length() != 0) {
				selectStr = select_TextPane.getText().trim();
			} else {
				// A query source runs its own text unchanged, so the column mapping cannot narrow
				// what it returns.
				selectStr = qo.queryData;
			}
		}
		System.out.println("selectStr=" + selectStr);
		return selectStr;
	}

	/**
	 * Custom insert text in the pane always wins. Otherwise the column list follows table row
	 * order with one ? per mapped row, for example: insert into "o"."t" (X,Z) values ( ?, ?). The
	 * owner is always double-quoted, and it is the value set by getCreateStr if that ran first.
	 */
	public String getInsertStr() {
		jtable.editingStopped(null);
		String insertStr = "";
		if (insert_TextPane.getText().trim().length() != 0) {
			insertStr = insert_TextPane.getText().trim();
		} else {
			insertStr = "insert into \"" + dtio.getOwner() + "\"." + ((dtio.getName().startsWith("\"") && dtio.getName().endsWith("\"")) ? dtio.getName() : "\"" + dtio.getName() + "\"") + " ";
			int rowCount = jtable.getRowCount();
			String s = null;
			String valueStr = "";
			short[] shortA = new short[rowCount];
			int j = 0;
			boolean b = false;
			for (int i = 0; i < rowCount; i++) {
				s = jtable.getValueAt(i, 1).toString(); 
				if (s.trim().length() != 0) {
					// The first mapped row opens both lists, whichever row it is; later mapped
					// rows add a comma and another placeholder.
					if (i == 0) {
						insertStr += "(" + GuiUt.getIDString(s);
						valueStr += "( ?";
						b = true;
					} else if (b == false) {
						insertStr += "(" + GuiUt.getIDString(s);
						valueStr += "( ?";
						b = true;
					} else {
						insertStr += "," + GuiUt.getIDString(s);
						valueStr += ", ?";
					}
					shortA[j++] = (short) (i + 1);
				}
			}
			insertStr += ") values ";
			insertStr += valueStr + ")";
		}
		return insertStr;
	}

	/**
	 * Create and replace always allow OK, because a table can be created without mapped columns.
	 * Delete and append need at least one mapped row. The return value says whether any row is
	 * mapped.
	 */
	public boolean setNextButton() {
		int rowCount = jtable.getRowCount();
		boolean b = false;
		for (int i = 0; i < rowCount; i++) {
			if (jtable.getValueAt(i, 1).toString().trim().length() != 0) {
				b = true;
				break;
			}
			b = false;
		}
		if (!delete_RadioButton.isSelected() && !append_RadioButton.isSelected()) {
			next_Button.setEnabled(true);
		} else if (b) {
			next_Button.setEnabled(true);
		} else {
			next_Button.setEnabled(false);
		}
		return b;
	}
}
