/*
 * Collects the advanced options of the signature text index: total text size, scale, and an
 * optional order column with its sort direction. The order controls stay disabled until the
 * order-by checkbox is ticked. The column combobox is filled with the selected table's sortable
 * columns, and the column step reloads it whenever it moves here again. Next copies every option
 * into the owning dialog, putting defaults in place of empty fields, and then shows the final
 * step, calling its buildSQL if that step already exists.
 */
package wizard.tidx;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;
import zenvedex.textField.IntegerRangeField;

import java.awt.Color;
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

/**
 * Advanced signature text index option input panel:
 * total text size, scale and optional order column with sort direction.
 *
  */
public class TidxWizardPanel4 extends AbstractWizardPanel2 {

	private static final long serialVersionUID = 7186657452377193669L;
	
	/**
	 * Filled by getOrderColumnNames; it stays empty when the table has no column of an allowed
	 * type, and its selected item is then null.
	 */
	JComboBox orderColumn_ComboBox = new JComboBox();
	
	JRadioButton ascending_RadioButton = new JRadioButton();
	
	JRadioButton descending_RadioButton = new JRadioButton();
	
	JCheckBox userOrderByFeature_CheckBox = new JCheckBox();
	
	IntegerRangeField totalTextSizeRangeField = new IntegerRangeField(32,200,1);

	IntegerRangeField scalRangeField = new IntegerRangeField(40,200,10);
	
	/**
	 * Reassigned in jbInit to the order column label, which is enabled and disabled together with
	 * the other order controls.
	 */
	private JLabel jLabel4 = new JLabel();
	private DatabaseConnection _conn;

	public TidxWizardPanel4(TidxWizardDlg parent, AbstractWizardPanel2 previous) {
		super(1, previous);
		this._conn=parent._conn;
		try {
			this.parentDlg=parent;
			this.previous=previous;
			jbInit();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		title = res.getString("Signature_Step4_title");

		setName("AdvanceSettingPanel");
		setTextPanel(new WizardTextPane(18, 14,
			res.getString("Signature_Step4_Description1") + " "
			+ res.getString("Signature_Step4_Description2")));

		//images
		setImage(new JLabel(DBAImageResource.getResource(this.getClass(),"/jdbaimages/tidxwizard-2.gif")));
		
		JPanel topPnl = new PanelWithVerticalLayout();
		JPanel panel1 = new JPanel(new GridLayout(1,3,4,4));
		panel1.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createLineBorder(Color.LIGHT_GRAY),BorderFactory.createEmptyBorder(4,4,4,4)));

		//Total text size
		panel1.add(new JLabel(res.getString("Signature_Step4_text_size")));
		panel1.add(totalTextSizeRangeField);
		panel1.add(new JLabel("(1 ~ 200)MB"));
		topPnl.add(panel1);
		panel1 = new JPanel(new GridLayout(1,3,4,4));
		panel1.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createLineBorder(Color.LIGHT_GRAY),BorderFactory.createEmptyBorder(4,4,4,4)));

		//Scale
		panel1.add(new JLabel(res.getString("Signature_Step4_scale")));
		panel1.add(scalRangeField);
		panel1.add(new JLabel("% (10 ~ 200)"));
		
		topPnl.add(panel1);
		userOrderByFeature_CheckBox.setText(res.getString("Use_order_by_feature"));
		
		topPnl.add(userOrderByFeature_CheckBox);
		
		panel1 = new JPanel(new GridLayout(3,1,0,0));
		panel1.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createLineBorder(Color.LIGHT_GRAY),BorderFactory.createEmptyBorder(4,4,4,4)));
		panel1.add(jLabel4 = new JLabel(res.getString("Order_Column_")));
		panel1.add(orderColumn_ComboBox);

		JPanel panel2 = new JPanel(new GridLayout(1,2,0,0));
		panel2.add(ascending_RadioButton);
		panel2.add(descending_RadioButton);

		panel1.add(panel2);
		topPnl.add(panel1);

		// The group makes the two directions exclusive; ascending starts selected, which matches
		// the dialog's isAscending default.
		ButtonGroup bg = new ButtonGroup();
		bg.add(ascending_RadioButton);
		bg.add(descending_RadioButton);

		jLabel4.setEnabled(false);
		ascending_RadioButton.setSelected(true);
		ascending_RadioButton.setEnabled(false);
		ascending_RadioButton.setText(res.getString("Ascending"));
		descending_RadioButton.setEnabled(false);
		descending_RadioButton.setText(res.getString("Descending"));
		orderColumn_ComboBox.setEnabled(false);

		userOrderByFeature_CheckBox.addActionListener
			(new ReflectionAction(this, "userOrderByFeature_CheckBox_actionPerformed"));

		setContent(topPnl);
		// Must run after parentDlg is set, because the query reads the dialog's
		// selectedTableNameObject.
		getOrderColumnNames();
		DbFrame.frame.enableDialogHelp(this, help_Button, "Wizard_tidx", null);
	
	}

	@Override
	public void Next_Button_actionPerformed(ActionEvent e) {
		// An empty size field stores 32 and an empty scale field stores 40; otherwise the typed
		// values are stored.
		if(this.totalTextSizeRangeField.isEmpty())
			((TidxWizardDlg)parentDlg).totalTextSize = 32;
		else
			((TidxWizardDlg)parentDlg).totalTextSize = this.totalTextSizeRangeField.getValue();
		
		if(this.scalRangeField.isEmpty())
			((TidxWizardDlg)parentDlg).scale = 40;
		else
			((TidxWizardDlg)parentDlg).scale = this.scalRangeField.getValue();
		
		((TidxWizardDlg)parentDlg).isOrder = userOrderByFeature_CheckBox.isSelected();
		// With the feature off, orderColumnObject is reset to null so a column picked on an
		// earlier visit does not linger; with it on, the value can still be null when the combobox
		// is empty.
		if(userOrderByFeature_CheckBox.isSelected()){
			((TidxWizardDlg)parentDlg).orderColumnObject = (ColumnObject) orderColumn_ComboBox.getSelectedItem();
		}else{
			((TidxWizardDlg)parentDlg).orderColumnObject = null;
		}
		
		// The direction is recorded even when ordering is off, since the radio buttons keep their
		// selection while disabled.
		if(ascending_RadioButton.isSelected()){
			((TidxWizardDlg)parentDlg).isAscending = true;
		}else{
			((TidxWizardDlg)parentDlg).isAscending = false;
		}
	
		// The final step is built once; on later visits its buildSQL is called only after all the
		// dialog fields above have been updated.
		if(next==null) {
			next = new TidxWizardPanel5((TidxWizardDlg)parentDlg,this);
		} else {
			((TidxWizardPanel5)next).buildSQL();			
		}
		((TidxWizardDlg)parentDlg).Next(next);
	}

	@Override
	public void Previous_Button_actionPerformed(ActionEvent e) {
		((TidxWizardDlg)parentDlg).Next(previous);
	}
	
	/**
	 * Enables or disables the order controls and label together with the checkbox and writes
	 * isOrder to the dialog at once; Next writes it again from the checkbox, so the two agree.
	 */
	public void userOrderByFeature_CheckBox_actionPerformed(ActionEvent e) {
		if(userOrderByFeature_CheckBox.isSelected()){
			orderColumn_ComboBox.setEnabled(true);
			ascending_RadioButton.setEnabled(true);
			descending_RadioButton.setEnabled(true);
			((TidxWizardDlg)parentDlg).isOrder = true;
			jLabel4.setEnabled(true);
		}else{
			orderColumn_ComboBox.setEnabled(false);
			ascending_RadioButton.setEnabled(false);
			descending_RadioButton.setEnabled(false);
			((TidxWizardDlg)parentDlg).isOrder = false;
			jLabel4.setEnabled(false);
		}
	}

	/**
	 * get column names before create combo box model.
	 *
	 * except LOB, long and file types (not sortable types)
	 */
	public void getOrderColumnNames() {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Excludes columns whose TYPE_NAME is any of the six listed names, the set the doc
			// comment calls not sortable; these are plain inequality tests, so only exact
			// spellings are filtered out.
			String s = "select COLUMN_NAME, TYPE_NAME from SYSTEM.SYSCOLUMN where "
				+ "TABLE_NAME = ? and TABLE_OWNER = ?"
				+ " and TYPE_NAME <> 'CLOB' and TYPE_NAME <> 'BLOB' and TYPE_NAME <> 'NCLOB'"
				+ " and TYPE_NAME <> 'LONG VARBINARY' and TYPE_NAME <> 'LONG VARCHAR' and TYPE_NAME <> 'FILE'";
			stmt = _conn.getDbConnection().prepareStatement(s);
			stmt.setString(1, ((TidxWizardDlg)parentDlg).selectedTableNameObject.name);
			stmt.setString(2, ((TidxWizardDlg)parentDlg).selectedTableNameObject.owner);
			
			rs = stmt.executeQuery();
			Vector<ColumnObject> v = new Vector<ColumnObject>();
			while(rs.next()){
				v.add(new ColumnObject(rs.getString(1).trim(),rs.getString(2).trim()));
			}

			// A fresh model replaces the previous one, so a column chosen for another table is
			// dropped; DefaultComboBoxModel selects its first element when the list is non-empty.
			ComboBoxModel cbm = new DefaultComboBoxModel(v);
			orderColumn_ComboBox.setModel(cbm);
			rs.close();
			stmt.close();
		}catch(SQLException qocne) {
			GuiUt.showSQLException(parentDlg, null, qocne);
			DbaObject.close(rs);
			DbaObject.close(stmt);
		}
	}
}
