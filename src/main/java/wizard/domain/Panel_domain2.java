/*
 * Builds the wizard page that collects a domain's name, data type, precision and scale, text
 * converter, default value with its check boxes, and constraint text. The constructor copies the
 * wizard's connection first, because jbInit reads it to fill both combo boxes. jbInit then lays
 * out the fields and wires the listeners. Last, it runs the type and default handlers once, so
 * that the enabled states match the first selected type and the empty default. Keystrokes in the
 * name field drive the wizard's Next button.
 */
package wizard.domain;

import dalravia.DatabaseConnection;

import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;
import zenvedex.text.EditorPane;
import zenvedex.text.TextField;
import zenvedex.textField.CharField;
import zenvedex.textField.IntegerField;
import zenvedex.util.PlatformUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import wizard.WizardPanel;

public class Panel_domain2 extends WizardPanel {

	private static final long serialVersionUID = 4490182639817965628L;
	/**
	 * Set once in the constructor; every resource string and the Next button are reached through
	 * it.
	 */
	private Wizard_domain parentWizard = null;
	CharField domainName_TextField = new CharField( 128, true);
	JComboBox dataType_ComboBox = new JComboBox<>();

	/**
	 * Whenever a type that takes a length is chosen, the type handler resets this field's text to
	 * "10".
	 */
	IntegerField precision_TextField = new IntegerField(10, 0, 4);
	JLabel precisionLabel = null;
	IntegerField scale_TextField = new IntegerField(0, 0, 4);
	JLabel scaleLabel = null;
	JLabel defaultLabel = null;
	JTextField default_TextField = new TextField();
	JEditorPane constraint_EditorPane = new EditorPane();
	JCheckBox systemDefaultCheckBox = new JCheckBox();
	JCheckBox onUpdateCheckBox = new JCheckBox();
	JCheckBox encryptCheckBox = new JCheckBox();

	JLabel textConvertLabel = null;
	JComboBox textConvertComboBox = new JComboBox<>();

	private DatabaseConnection _conn;

	public Panel_domain2(Wizard_domain paraWizard) {
		super( 1);
		try {
			parentWizard = paraWizard;
			// This must come before jbInit, since getTypeName and getTextConverterName read _conn.
			_conn = parentWizard._conn;
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Fills the type combo from the schema's basic type names after dropping "serial" and
	 * "bigserial". removeElement removes only the first match and does nothing if the name is
	 * absent.
	 */
	private void getTypeName() {
		Vector<String> v = _conn.getSchemaType().getBasicTypes();
		v.removeElement("serial");
		v.removeElement("bigserial");
		ComboBoxModel cbm = new DefaultComboBoxModel<>(v);
		dataType_ComboBox.setModel(cbm);
	}

	/**
	 * The type handler calls setSelectedIndex(0) on this combo in every branch, so this list must
	 * hold at least one entry before that handler first runs.
	 */
	private void getTextConverterName() {
		Vector<String> v = _conn.getTextConverterName();
		ComboBoxModel cbm = new DefaultComboBoxModel<>(v);
		textConvertComboBox.setModel(cbm);
	}

	private void jbInit() throws Exception {
      setName( "NameDomainPanel");
      setTextPanel( new WizardTextPane( 20, 14, parentWizard.res.getString( "Name_the_domain") + parentWizard.res.getString( "they_will_be_used")));
      setImage( new JLabel( DBAImageResource.getResource( getClass(), "/jdbaimages/domainwizard-2.gif")));
		systemDefaultCheckBox.setText(parentWizard.res.getString("System_Default"));
		onUpdateCheckBox.setText(parentWizard.res.getString("On_Update"));
		encryptCheckBox.setText(parentWizard.res.getString("Encrypt"));

		JPanel panel0 = new PanelWithVerticalLayout();
		panel0.add(new JLabel(parentWizard.res.getString("Domain_Name")));
		panel0.add(domainName_TextField);
		panel0.add(new JLabel(parentWizard.res.getString("Domain_Data_Type")));
		panel0.add(dataType_ComboBox);

		// A 2x2 grid puts both labels on the first row and their fields under them, so precision
		// and scale read as columns.
		JPanel panel1 = new JPanel(new GridLayout(2, 2, 4, 4));
		panel1.setBorder(BorderFactory.createCompoundBorder(
		      BorderFactory.createLineBorder(Color.LIGHT_GRAY),
				BorderFactory.createEmptyBorder(4, 4, 4, 4)));

		// The labels are kept in fields because the type handler toggles them. They must be
		// created here, before the handler's first call at the end of jbInit.
		panel1.add(precisionLabel = new JLabel(parentWizard.res.getString("Domain_Precision")));
		panel1.add(scaleLabel = new JLabel(parentWizard.res.getString("Domain_Scale")));
		panel1.add(precision_TextField);
		panel1.add(scale_TextField);
		panel0.add(panel1);

		panel0.add(textConvertLabel = new JLabel(parentWizard.res.getString("Text_Converter")));
		panel0.add(textConvertComboBox);
		panel0.add(defaultLabel = new JLabel(parentWizard.res.getString("Domain_Default")));
		panel0.add(default_TextField);

		JPanel panel2 = new JPanel(new GridLayout(1, 3, 4, 4));
		panel2.add(systemDefaultCheckBox);
		panel2.add(onUpdateCheckBox);
		panel2.add(encryptCheckBox);
		panel0.add(panel2);
		panel0.add(new JLabel(parentWizard.res.getString("Domain_Constraint")));
		constraint_EditorPane.setPreferredSize(new Dimension(200, 80));
		constraint_EditorPane.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		panel0.add(constraint_EditorPane);
		setContent(panel0);

		// Both keyTyped (when the platform flag allows) and keyReleased call the same handler.
		// That is harmless because it only recomputes state from the current text.
		default_TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent e) {
				if (PlatformUtil.isKeyTypedEnabled()) {
					default_TextField_keyReleased(e);
				}
			}
			public void keyReleased(java.awt.event.KeyEvent e) {
				default_TextField_keyReleased(e);
			}
		});

		domainName_TextField.setName("DomainNameField");
		// For KEY_TYPED events Java reports VK_UNDEFINED as the key code, so only the keyReleased
		// path can trigger the Enter check in the handler.
		domainName_TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent e) {
				if (PlatformUtil.isKeyTypedEnabled()) {
					domainName_TextField_keyReleased(e);
				}
			}
			public void keyReleased(java.awt.event.KeyEvent e) {
				domainName_TextField_keyReleased(e);
			}
		});

		// The converter list is loaded here, ahead of the handler call below, which selects index
		// 0 in it.
		getTextConverterName();
		constraint_EditorPane.setBorder(BorderFactory.createLoweredBevelBorder());
		dataType_ComboBox.setName("TypesComboBox");
		// The listener names its handler only by a string, so that string and the method name must
		// stay the same.
		dataType_ComboBox.addActionListener(new ReflectionAction(this, "dataType_ComboBox_actionPerformed"));
		precision_TextField.setEnabled(false);
		scale_TextField.setEnabled(false);
		textConvertComboBox.setEnabled(false);
		textConvertLabel.setEnabled(false);

		getTypeName();

		parentWizard.setTitle(parentWizard.res.getString("Create_Domain_Wizard_Name_the_Domain"));
		// The name field starts empty here, so in practice Next starts disabled until the user
		// types a name.
		if (domainName_TextField.getText().length() != 0) {
			parentWizard.Next_Button.setEnabled(true);
		} else
			parentWizard.Next_Button.setEnabled(false);
		// Both handlers ignore their event, so passing null is fine for them. This is not true of
		// the name handler, which reads the key code.
		dataType_ComboBox_actionPerformed(null);
		default_TextField_keyReleased(null);
	}

	/**
	 * Next is enabled only while the name field holds text. Enter also advances the wizard while
	 * Next is enabled. The event must not be null here because its key code is read.
	 */
	void domainName_TextField_keyReleased(java.awt.event.KeyEvent e) {
		if (domainName_TextField.getText().length() != 0) {
			parentWizard.Next_Button.setEnabled(true);
		} else
			parentWizard.Next_Button.setEnabled(false);
		if (e.getKeyCode() == KeyEvent.VK_ENTER && parentWizard.Next_Button.isEnabled()) {
			parentWizard.Next_Button_actionPerformed(null);
		}
	}

	/**
	 * The two check boxes are enabled only while the default text is non-empty. Disabling them
	 * does not clear their checked state.
	 */
	void default_TextField_keyReleased(java.awt.event.KeyEvent e) {
		systemDefaultCheckBox.setEnabled(default_TextField.getText().length() > 0);
		onUpdateCheckBox.setEnabled(default_TextField.getText().length() > 0);
	}

	/**
	 * Branches on the trimmed name of the selected type, so a selection is needed and an empty
	 * type list would fail here. For "varchar", precision is enabled and reset to "10", scale is
	 * disabled and the converter is off. For "decimal", both precision and scale are enabled. For
	 * "file", precision, scale and the default are disabled and the converter is on. For the long
	 * and lob types, the default and converter are on but precision and scale are off. Each branch
	 * resets the converter to index 0.
	 */
	public void dataType_ComboBox_actionPerformed(ActionEvent e) {
		if (dataType_ComboBox.getSelectedItem().toString().trim().equals("binary")
	      || (dataType_ComboBox.getSelectedItem().toString().trim().equals("char"))
	      || (dataType_ComboBox.getSelectedItem().toString().trim().equals("varchar"))
	      || (dataType_ComboBox.getSelectedItem().toString().trim().equals("nchar"))
	      || (dataType_ComboBox.getSelectedItem().toString().trim().equals("nvarchar"))) {
			precisionLabel.setEnabled(true);
			precision_TextField.setEnabled(true);
			scaleLabel.setEnabled(false);
			scale_TextField.setEnabled(false);
			defaultLabel.setEnabled(true);
			default_TextField.setEnabled(true);
			// Only this branch rewrites the precision text. The other branches leave whatever was
			// typed earlier, even when they disable the field.
			precision_TextField.setText("10");
			textConvertComboBox.setSelectedIndex(0);
			textConvertComboBox.setEnabled(false);
			textConvertLabel.setEnabled(false);
		} else if (dataType_ComboBox.getSelectedItem().toString().trim().equals("file")) {
			precisionLabel.setEnabled(false);
			precision_TextField.setEnabled(false);
			scaleLabel.setEnabled(false);
			scale_TextField.setEnabled(false);
			defaultLabel.setEnabled(false);
			default_TextField.setEnabled(false);
			textConvertComboBox.setSelectedIndex(0);
			textConvertComboBox.setEnabled(true);
			textConvertLabel.setEnabled(true);
		} else if (dataType_ComboBox.getSelectedItem().toString().trim().equals("decimal")) {
			precisionLabel.setEnabled(true);
			precision_TextField.setEnabled(true);
			scaleLabel.setEnabled(true);
			scale_TextField.setEnabled(true);
			defaultLabel.setEnabled(true);
			default_TextField.setEnabled(true);
			textConvertComboBox.setSelectedIndex(0);
			textConvertComboBox.setEnabled(false);
			textConvertLabel.setEnabled(false);
		} else if (dataType_ComboBox.getSelectedItem().toString().trim().equals("long varbinary")
			|| dataType_ComboBox.getSelectedItem().toString().trim().equals("long varchar")
	      || dataType_ComboBox.getSelectedItem().toString().trim().equals("clob")
			|| dataType_ComboBox.getSelectedItem().toString().trim().equals("blob")
			|| dataType_ComboBox.getSelectedItem().toString().trim().equals("nclob")) {
			precisionLabel.setEnabled(false);
			precision_TextField.setEnabled(false);
			scaleLabel.setEnabled(false);
			scale_TextField.setEnabled(false);
			defaultLabel.setEnabled(true);
			default_TextField.setEnabled(true);
			textConvertComboBox.setSelectedIndex(0);
			textConvertComboBox.setEnabled(true);
			textConvertLabel.setEnabled(true);
		} else {
			precisionLabel.setEnabled(false);
			precision_TextField.setEnabled(false);
			scaleLabel.setEnabled(false);
			scale_TextField.setEnabled(false);
			defaultLabel.setEnabled(true);
			default_TextField.setEnabled(true);
			textConvertComboBox.setSelectedIndex(0);
			textConvertComboBox.setEnabled(false);
			textConvertLabel.setEnabled(false);
		}
	}
}
