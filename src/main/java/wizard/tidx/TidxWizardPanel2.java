/*
 * Collects the index name and the target table and writes both into the owning dialog. The table
 * combobox is filled from the connection's table list and preselects the owner and table passed
 * in, and each selection change updates the dialog's selectedTableNameObject. Next stays disabled
 * until the name field holds text. On Next, the dialog's oldSelectedTableNameObject is compared
 * with the current table, so an existing column step reloads its columns only when the table has
 * changed.
 */
package wizard.tidx;

import dalravia.DatabaseConnection;
import dalravia.TableNameObject;

import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;
import zenvedex.textField.CharField;
import zenvedex.util.PlatformUtil;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import wizard.AbstractWizardPanel2;

/**
 *
 *  Getting data for target table and signature text index name.
 *
  */
public class TidxWizardPanel2 extends AbstractWizardPanel2 {

	/**
	 * Input for the index name; the key listener below turns Next on or off and lets Enter
	 * advance.
	 */
	CharField signatureTextIndexNameCharField = new CharField(128, true);

	/**
	 *  Input for target Table name
	 */
	JComboBox tableNameComboBox = new JComboBox();

	private String table_name;

	private String table_owner;
	private DatabaseConnection _conn;


	public TidxWizardPanel2(TidxWizardDlg parent, AbstractWizardPanel2 previous, String table_owner, String table_name) {
		super(1, previous);
		this._conn=parent._conn;
		this.table_name = table_name;
		this.table_owner = table_owner;
		try {
			this.parentDlg=parent;
			this.previous=previous;
			jbInit();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public TidxWizardPanel2(TidxWizardDlg parent, AbstractWizardPanel2 previous) {
		this(parent, previous, "", "");
	}

	void jbInit() throws Exception {
		title = res.getString("Signature_Step2_title");
		setTextPanel(new WizardTextPane(18, 14, res.getString("Signature_Step2_Description1")));
		setImage(new JLabel(DBAImageResource.getResource(this.getClass(),"/jdbaimages/tidxwizard-2.gif")));

		signatureTextIndexNameCharField.setName("TextIndexNameField");
		tableNameComboBox.setName("TableNameComboBox");

		JPanel panel0 = new PanelWithVerticalLayout();
		JPanel panel1 = null;

		panel1 = new JPanel(new GridLayout(2, 1, 0, 0));
		panel1.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createLineBorder(Color.LIGHT_GRAY),BorderFactory.createEmptyBorder(4,4,4,4)));
		//Name of text index
		panel1.add(new JLabel(res.getString("Signature_Step2_Signature_Text_Index_Name")));
		panel1.add(signatureTextIndexNameCharField);
		panel0.add(panel1);

		//Table name
		panel1 = new JPanel(new GridLayout(2, 1, 0, 0));
		panel1.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createLineBorder(Color.LIGHT_GRAY),BorderFactory.createEmptyBorder(4,4,4,4)));
		panel1.add(new JLabel(res.getString("Table_Name_X")));
		panel1.add(tableNameComboBox);
		panel0.add(panel1);

		setContent(panel0);

		signatureTextIndexNameCharField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent e) {
				//see PlatformUtil.isKeyTypedEnabled() for details
				if(PlatformUtil.isKeyTypedEnabled())
					signatureTextIndexNameCharField_keyReleased(e);
			}
			@Override
			public void keyReleased(KeyEvent e) {
				signatureTextIndexNameCharField_keyReleased(e);
			}

		});

		// The listener is registered before the model is loaded, so the setSelectedIndex calls
		// below fire it and store the preselected table in the dialog.
		tableNameComboBox.addActionListener(new ReflectionAction(this, "tableNameComboBox_actionPerformed"));


		Vector v = _conn.getTableNames();
		DefaultComboBoxModel cbModel = new DefaultComboBoxModel(v);
		tableNameComboBox.setModel(cbModel);

		TableNameObject tableObj = null;

		// With no table given, the first table is chosen. Otherwise the entry whose name and owner
		// both match is chosen, and if none matches, the combobox keeps the selection its model
		// started with.
		if(table_name==null || table_name.length()<=0) {
			if(v.size() > 0) {
				tableNameComboBox.setSelectedIndex(0);
			}
		}else {
			for(int i = 0 ; i < v.size(); i++) {
				tableObj = (TableNameObject)v.elementAt(i);
				if(table_name.equals(tableObj.name) && table_owner.equals(tableObj.owner)) {
					tableNameComboBox.setSelectedIndex(i);
					break;
				}
			}
		}

		// Only the key handler enables Next, once the name field is non-empty.
		Next_Button.setEnabled(false);
	}

	@Override
	public void Next_Button_actionPerformed(ActionEvent e) {
		TidxWizardDlg parentDlg = (TidxWizardDlg)this.parentDlg;
		if(next==null) {
			// On the first Next the table is read straight from the combobox; later visits rely on
			// tableNameComboBox_actionPerformed having kept selectedTableNameObject current.
			parentDlg.selectedTableNameObject = (TableNameObject)tableNameComboBox.getSelectedItem();
			next = new TidxWizardPanel3(parentDlg, this);
		}else {
			// If the table differs from the one used last time, the existing column step is
			// emptied and refilled for the new table, and its Next is disabled until columns are
			// chosen again.
			if(!parentDlg.selectedTableNameObject.equals(parentDlg.oldSelectedTableNameObject)) {
				((TidxWizardPanel3)next).listChooser.emptyLeftList();
				((TidxWizardPanel3)next).listChooser.emptyRightList();
				((TidxWizardPanel3)next).getColumnNames(parentDlg.selectedTableNameObject);
				((TidxWizardPanel3)next).Next_Button.setEnabled(false);
			}
		}
		// This is recorded after the comparison so the next pass compares against this choice; for
		// example, going forward with T1, back, picking T2 and forward again makes T2 differ from
		// T1, so the columns reload.
		parentDlg.oldSelectedTableNameObject = parentDlg.selectedTableNameObject;
		parentDlg.indexName = signatureTextIndexNameCharField.getText().trim();
		parentDlg.Next(next);
	}

	@Override
	public void Previous_Button_actionPerformed(ActionEvent e) {
		((TidxWizardDlg)this.parentDlg).Next(this.previous);
	}

	public void tableNameComboBox_actionPerformed(ActionEvent e) {
		((TidxWizardDlg)this.parentDlg).selectedTableNameObject =  (TableNameObject)tableNameComboBox.getSelectedItem();
	}

	void signatureTextIndexNameCharField_keyReleased(KeyEvent e) {
		// An empty field, for example after every character is deleted, disables Next; any text,
		// even spaces only, enables it, and the name is trimmed only when Next stores it.
		if(signatureTextIndexNameCharField.getText().equalsIgnoreCase("")){
			Next_Button.setEnabled(false);
		} else{
			Next_Button.setEnabled(true);
		}

		// Enter moves on only while Next is enabled.
		if(e.getKeyCode() == KeyEvent.VK_ENTER && Next_Button.isEnabled())
		Next_Button_actionPerformed(null);
	}

}
