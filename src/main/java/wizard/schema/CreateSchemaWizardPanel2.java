/*
 * Second step of the schema wizard, where the user types a schema name and may pick an
 * authorization user from the connection's user list. Key events on the name field enable Next
 * only while the field is non-empty, and Enter moves on. On Next, the trimmed values are copied
 * into the dialog's shared fields. The review step is then created or, if it already exists, told
 * to rebuild its SQL from those values before it is shown.
 */
package wizard.schema;

import com.syscom.dm.dba.sca.DbaAuthority;
import com.syscom.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;

import zenvedex.comp.SteppedComboBox;
import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;
import zenvedex.textField.CharField;
import zenvedex.util.PlatformUtil;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;

import wizard.AbstractWizardPanel2;

public class CreateSchemaWizardPanel2 extends AbstractWizardPanel2 {
	private static final long serialVersionUID = 6253622198746275467L;
	CharField schemaNameCharField = new CharField(128, true);
	SteppedComboBox userNameComboBox = new SteppedComboBox();
	JLabel jLabel5 = null;

	private DatabaseConnection _conn;

	/**
	 * Constructor for the CreateSchemaWizardPanel2 object
	 * 
	 * @param dlg
	 * @param previous
	 */
	public CreateSchemaWizardPanel2(CreateSchemaWizardDlg dlg, AbstractWizardPanel2 previous) {
		super(1, previous);
		_conn = dlg._conn;
		try {
			parentDlg = dlg;
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		title = res.getString("Create_Schema_Step2_title");
		setTextPanel(new WizardTextPane(18,14,res.getString("Create_Schema_Step2_Description")));
		setImage(DBAImageResource.getResource(this.getClass(), "/jdbaimages/schemawizard-2.gif"));
		this.setName("NameSchemaPanel");
		schemaNameCharField.setName("SchemaNameField");
		JPanel  contentPanel_1 = new PanelWithVerticalLayout();
		JPanel fieldPanel2_1 = new PanelWithVerticalLayout();
		fieldPanel2_1.setBorder( BorderFactory.createCompoundBorder( BorderFactory.createLineBorder( Color.LIGHT_GRAY ),
				BorderFactory.createEmptyBorder( 4, 4, 4, 4 ) ) );
		fieldPanel2_1.add(new JLabel(res.getString("Schema_name_b")));
		fieldPanel2_1.add(schemaNameCharField);
		contentPanel_1.add(fieldPanel2_1);
		setContent(contentPanel_1);
		fieldPanel2_1 = new PanelWithVerticalLayout();
		fieldPanel2_1.setBorder( BorderFactory.createCompoundBorder( BorderFactory.createLineBorder( Color.LIGHT_GRAY ),
				BorderFactory.createEmptyBorder( 4, 4, 4, 4 ) ) );
		fieldPanel2_1.add(jLabel5 = new JLabel(res.getString("Authorization_user_name")));
		fieldPanel2_1.add(userNameComboBox);
		contentPanel_1.add(fieldPanel2_1);
		
		// keyTyped forwards only when the platform allows typed-key handling, but a KEY_TYPED
		// event reports VK_UNDEFINED as its key code, so the Enter branch can only fire from
		// keyReleased.
		schemaNameCharField.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				if(PlatformUtil.isKeyTypedEnabled())
					schemaNameCharField_keyReleased(e);
			}
			public void keyReleased(KeyEvent e) {
				schemaNameCharField_keyReleased(e);
			}
		});
		
		Vector userNames = _conn.getUserNames();
		// A DefaultComboBoxModel built on a non-empty Vector selects its first entry, index 0,
		// which Next treats as no authorization user.
		DefaultComboBoxModel cbModel = new DefaultComboBoxModel(userNames);
		userNameComboBox.setModel(cbModel);
		// Only a user whose authority is above DBA may choose the authorization user; for others
		// the label and list are disabled, so the selection stays at the first entry and no
		// AUTHORIZATION clause is produced.
		DbaAuthority authority = DbaAuthorityFactory.create(null);
		if(!authority.isAboveDba()) {
			jLabel5.setEnabled(false);
			userNameComboBox.setEnabled(false);
		}
		DbFrame.frame.enableDialogHelp(this,help_Button,"wizard.create.schema",null);
	}

	public void Next_Button_actionPerformed(ActionEvent e) {
		// Index 0 and -1 (nothing selected, as with an empty list) both clear the name; index 2,
		// for example, stores the trimmed text of the third entry.
		if(userNameComboBox.getSelectedIndex() <=0)
			((CreateSchemaWizardDlg)parentDlg).authorization_name = null;
		else
			((CreateSchemaWizardDlg)parentDlg).authorization_name = userNameComboBox.getSelectedItem().toString().trim();
		((CreateSchemaWizardDlg)parentDlg).schema_name = schemaNameCharField.getText().trim();
		// An existing review step must rebuild here, after the fields above are written, because
		// buildSQL reads them from the dialog.
		if (next == null)
			next = new CreateSchemaWizardPanel3((CreateSchemaWizardDlg)parentDlg, this);
		else 
			((CreateSchemaWizardPanel3)next).buildSQL();
		((CreateSchemaWizardDlg)parentDlg).Next(next);
	}

	/**
	 * previous is the intro panel that created this step, so going back shows that same instance.
	 */
	public void Previous_Button_actionPerformed(ActionEvent e) {
		((CreateSchemaWizardDlg)parentDlg).Next(previous);
	}

	/** Validate the input, enable/disable the Next button and go on when Enter is pressed */
	void schemaNameCharField_keyReleased(KeyEvent e) {
		// Comparing with "" is only an emptiness test; any typed character enables Next.
		if (schemaNameCharField.getText().equalsIgnoreCase(""))
			Next_Button.setEnabled(false);
		else
			Next_Button.setEnabled(true);
		// Enter moves on only while Next is enabled.
		if (e.getKeyCode() == KeyEvent.VK_ENTER && Next_Button.isEnabled())
			Next_Button_actionPerformed(null);
	}
}
