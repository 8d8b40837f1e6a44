/*
 * Collects the total text size and optional ORDER BY settings for an IVF text index and stores
 * them on the owning IVFTidxWizardDlg, where the next panel reads them to build its CREATE
 * statement. Construction lays out the widgets and loads the candidate order columns for the table
 * chosen earlier, so the dialog's selectedTableNameObject must already be set. The ordering
 * controls start disabled, and the checkbox handler switches them on and off. Next copies the
 * widget state into the dialog before it creates or refreshes the following panel, Previous
 * returns to the earlier panel, and Cancel removes the logName entry from dmconfig.ini and then
 * disposes the dialog.
 */
package wizard.ivftidx;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;
import zenvedex.textField.IntegerRangeField;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import wizard.AbstractWizardPanel2;
import wizard.tidx.ColumnObject;

public class IVFTidxWizardPanel5 extends AbstractWizardPanel2 {
	private static final long serialVersionUID = -8056346788413668280L;

	JComboBox orderColumn_ComboBox = new JComboBox(); // order by column
	
	JRadioButton ascending_RadioButton = new JRadioButton();
	JRadioButton descending_RadioButton = new JRadioButton();
	JCheckBox userOrderByFeature_CheckBox = new JCheckBox();
	
	/**
	 * Accepts whole numbers from 500 to 10000, which the next panel writes as megabytes.
	 */
	IntegerRangeField totalTextSizeRangeField = new IntegerRangeField(500, 10000, 1);

	/**
	 * Caption above the order column combo; jbInit replaces it with a new instance, which is then
	 * enabled and disabled together with the ordering controls.
	 */
	private JLabel jLabel4 = new JLabel();
	private DatabaseConnection _conn;
	
	/**
	 * parentDlg is assigned before jbInit because jbInit casts it to read localized strings and
	 * the selected table; an exception during init is only printed, which leaves a partly built
	 * panel.
	 */
	public IVFTidxWizardPanel5(IVFTidxWizardDlg dlg, AbstractWizardPanel2 previous) {
		super(1, previous);
		_conn = dlg._conn;
		try {
			parentDlg = dlg;
			jbInit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Component initialization
	 * 
	 * @throws Exception
	 */
	void jbInit() throws Exception {
		title = res.getString("IVF_Step5_title");
		this.setName("TextSizePanel");
		this.setTextPanel(new WizardTextPane(18, 14, res.getString("IVF_Step5_Description1")+" "+res.getString("IVF_Step5_Description2")));
		this.setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/tidxwizard-2.gif")));

		JPanel panel0 = new PanelWithVerticalLayout();
		
		JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel1.setBorder(BorderFactory.createCompoundBorder( 
				BorderFactory.createLineBorder(Color.LIGHT_GRAY), 
				BorderFactory.createEmptyBorder(4, 4, 4, 4)));
		panel1.add(new JLabel(res.getString("IVF_Step5_text_size")));
		panel1.add(totalTextSizeRangeField);
		panel1.add(new JLabel("(1 ~ 10000)MB"));
		panel0.add(panel1);

		panel0.add(this.userOrderByFeature_CheckBox);
				
		// panel1 is reused for the three-row ordering box: the caption, the column combo, and the
		// pair of radio buttons.
		panel1 = new JPanel(new GridLayout(3, 1, 0, 0));
		panel1.setBorder(BorderFactory.createCompoundBorder( 
				BorderFactory.createLineBorder(Color.LIGHT_GRAY), 
				BorderFactory.createEmptyBorder(4, 4, 4, 4)));
		
		panel1.add(jLabel4 = new JLabel(res.getString("Order_Column_")));
		panel1.add(orderColumn_ComboBox);
		JPanel panel2 = new JPanel(new GridLayout(1, 2, 0, 0));
		
		panel2.add(ascending_RadioButton );
		panel2.add(descending_RadioButton);
		panel1.add(panel2);
		
		panel0.add(panel1);
		
		this.setContent(panel0);

		// add buttons to button group
		ButtonGroup bg = new ButtonGroup();
		bg.add(ascending_RadioButton);
		bg.add(descending_RadioButton);
		
		// The ordering controls stay disabled until the checkbox is ticked.
		jLabel4.setEnabled(false);
		orderColumn_ComboBox.setEnabled(false);
		
		ascending_RadioButton.setSelected(true); // Default selection is ascending order
		ascending_RadioButton.setEnabled(false);
		ascending_RadioButton.setText(((IVFTidxWizardDlg)parentDlg).res.getString("Ascending"));
		
		descending_RadioButton.setEnabled(false);
		descending_RadioButton.setText(((IVFTidxWizardDlg)parentDlg).res.getString("Descending"));
		
		userOrderByFeature_CheckBox.setText(((IVFTidxWizardDlg)parentDlg).res.getString("Use_order_by_feature"));
		// The handler is given by name as a string, so that string must match the method name
		// below.
		userOrderByFeature_CheckBox.addActionListener(new ReflectionAction(this, "userOrderByFeature_CheckBox_actionPerformed"));
		
		getOrderColumnNames();
			
		DbFrame.frame.enableDialogHelp(this, help_Button, "Wizard_ivftidx", null);
			
	}

	/**
	 * Event handler for next button
	 * 
	 * @param e
	 *            ActionEvent
	 */
	public void Next_Button_actionPerformed(ActionEvent e) {
		// An empty field falls back to 500, the field's lower bound; otherwise the entered number,
		// for example 2000, is stored as it is.
		if(totalTextSizeRangeField.isEmpty())
			((IVFTidxWizardDlg)parentDlg).totalTextSize = 500;
		else
			((IVFTidxWizardDlg)parentDlg).totalTextSize = totalTextSizeRangeField.getValue();
		
		((IVFTidxWizardDlg)parentDlg).isOrder = userOrderByFeature_CheckBox.isSelected();
		// With ordering off, the column is cleared to null so that a selection from an earlier
		// pass is not carried forward.
		if(userOrderByFeature_CheckBox.isSelected())
			((IVFTidxWizardDlg)parentDlg).orderColumnObject = (ColumnObject)orderColumn_ComboBox.getSelectedItem();
		else
			((IVFTidxWizardDlg)parentDlg).orderColumnObject = null;
		
		// The direction is recorded even when ordering is off; buildSQL reads it only when isOrder
		// is true.
		if(ascending_RadioButton.isSelected()){
			((IVFTidxWizardDlg)parentDlg).isAscending = true;
		}
		else{
			((IVFTidxWizardDlg)parentDlg).isAscending = false;
		}
		// The next panel is built once; on later passes the same instance only regenerates its SQL
		// from the updated dialog values, which replaces any hand edits in its script pane.
		if (next == null) {
			next = new IVFTidxWizardPanel6((IVFTidxWizardDlg) parentDlg, this);
		} else {
			((IVFTidxWizardPanel6) next).buildSQL();
		}
		((IVFTidxWizardDlg) parentDlg).Next(next);
	}

	/**
	 * Event handler for cancel button
	 * 
	 * @param e
	 *            ActionEvent
	 */
	public void Cancel_Button_actionPerformed(ActionEvent e) {
		// Opens dmconfig.ini for the current database and deletes the entry named by logName; a
		// nonzero rc from fileOpen skips the delete, but the dialog is disposed either way.
		JdmConfig config = new JdmConfig();
		int rc = config.fileOpen("dmconfig.ini", _conn.dbname, "r+");

		if (rc == 0) {
			rc = config.procDelete(((IVFTidxWizardDlg)parentDlg).logName, 0);
			config.fileClose();
		}
		((IVFTidxWizardDlg) parentDlg).dispose();
	}

	/**
	 * Event handler for previous button
	 * 
	 * @param e
	 *            ActionEvent
	 */
	public void Previous_Button_actionPerformed(ActionEvent e) {
		((IVFTidxWizardDlg) parentDlg).Next(previous);
	}

	/**
	 * Returns title for this wizard panel
	 * 
	 * @return String
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Enables or disables the label, the combo and both radio buttons together and copies the
	 * checkbox state into isOrder; Next sets isOrder again from the checkbox.
	 */
	public void userOrderByFeature_CheckBox_actionPerformed(ActionEvent e) {
		if(userOrderByFeature_CheckBox.isSelected()){
			orderColumn_ComboBox.setEnabled(true);
			ascending_RadioButton.setEnabled(true);
			descending_RadioButton.setEnabled(true);
			jLabel4.setEnabled(true);
			((IVFTidxWizardDlg)parentDlg).isOrder = true;
		}
		else{
			orderColumn_ComboBox.setEnabled(false);
			ascending_RadioButton.setEnabled(false);
			descending_RadioButton.setEnabled(false);
			((IVFTidxWizardDlg)parentDlg).isOrder = false;
			jLabel4.setEnabled(false);
		}
	}
	
	public void getOrderColumnNames() {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Large-object, long and FILE columns are excluded, so only the remaining types are
			// offered for ordering; the table name and owner are bound as parameters.
			String s = "select COLUMN_NAME, TYPE_NAME from SYSTEM.SYSCOLUMN "
				+"where TABLE_NAME = ? and TABLE_OWNER = ?"
				+" and TYPE_NAME <> 'CLOB' and TYPE_NAME <> 'BLOB' and TYPE_NAME <> 'NCLOB'"
				+" and TYPE_NAME <> 'LONG VARBINARY' and TYPE_NAME <> 'LONG VARCHAR' and TYPE_NAME <> 'FILE'";
			stmt = _conn.getDbConnection().prepareStatement(s);
			stmt.setString(1, ((IVFTidxWizardDlg)parentDlg).selectedTableNameObject.name);
			stmt.setString(2, ((IVFTidxWizardDlg)parentDlg).selectedTableNameObject.owner);
			rs = stmt.executeQuery();

			Vector<ColumnObject> v = new Vector<ColumnObject>();

			// Names and types are trimmed before they are wrapped; if no columns match, the combo
			// is empty, and Next then stores a null order column when ordering is ticked.
			while (rs.next())
				v.add(new ColumnObject(rs.getString(1).trim(), rs
						.getString(2).trim()));

			ComboBoxModel cbm = new DefaultComboBoxModel(v);
			orderColumn_ComboBox.setModel(cbm);

			rs.close();
			stmt.close();

		} catch (SQLException sqlEx) {
			// On failure the error is shown and the combo keeps its previous model.
			GuiUt.showSQLException(parentDlg, null, sqlEx);
			DbaObject.close(rs);
			DbaObject.close(stmt);
		}
	}
}
