/*
 * Gathers the advanced options for the index: unique, auto and disable check boxes and a fill
 * factor field that starts at 100. check() limits the fill factor to 50 through 100 or an empty
 * field. next() copies the four values into parentWizard before building a new Panel_idx6, which
 * generates its SQL from them.
 */
package wizard.idx;

import zenvedex.GuiUt;
import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;
import zenvedex.textField.IntegerField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

import wizard.AbstractWizardPanel;

/**
 * This class is 5th step of Create Index Wizard Dialog: select the advance
 * information
 * 
 */
public class Panel_idx5 extends AbstractWizardPanel {
	private static final long serialVersionUID = 6096237048187466155L;

	IntegerField integerField = new IntegerField(3, true);

	JCheckBox unique_CheckBox = new JCheckBox();

	JCheckBox disable_CheckBox = new JCheckBox();

	JCheckBox auto_CheckBox = new JCheckBox();

	private Wizard_idx parentWizard = null;

	private AbstractWizardPanel previous = null;

	private AbstractWizardPanel next = null;

	/**
	 * Constructor
	 * 
	 * @param paraWizard
	 *            Wizard_idx
	 */
	public Panel_idx5(Wizard_idx paraWizard, AbstractWizardPanel previous) {
		super(1);
		try {
			this.previous = previous;
			this.parentWizard = paraWizard;
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The actual component initialization.
	 * 
	 * @throws Exception
	 *             if fail
	 */
	private void jbInit() throws Exception {
		setName("AdvanceSettingPanel");

		setTextPanel(new WizardTextPane(20,14,
				new String(parentWizard.res.getString("Advance_information_n")	//I18n
						+ parentWizard.res.getString("You_can_specify_the"))));	//I18n
		setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/idxwizard-2.gif")));

		JPanel panel0 = new PanelWithVerticalLayout();

		// Two bordered rows stacked by the vertical-layout panel: the three flags first, then the
		// fill factor with its range label.
		JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		Border etched = BorderFactory.createLineBorder(Color.LIGHT_GRAY);
		Border mb = BorderFactory.createCompoundBorder(etched, BorderFactory
				.createEmptyBorder(4, 4, 4, 4));
		panel1.setBorder(mb);
		panel1.add(this.unique_CheckBox);
		panel1.add(this.auto_CheckBox);
		panel1.add(this.disable_CheckBox);
		panel0.add(panel1);

		panel1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		etched = BorderFactory.createLineBorder(Color.LIGHT_GRAY);
		mb = BorderFactory.createCompoundBorder(etched, BorderFactory
				.createEmptyBorder(4, 4, 4, 4));
		panel1.setBorder(mb);
		panel1.add(new JLabel(parentWizard.res.getString("Fill_Factor_")));	//I18n
		panel1.add(this.integerField);
		panel1.add(new JLabel("% (50 ~ 100)"));
		panel0.add(panel1);

		this.unique_CheckBox.setText(parentWizard.res.getString("Unique"));	//I18n
		this.disable_CheckBox.setText(parentWizard.res.getString("Disable"));	//I18n
		this.auto_CheckBox.setText(parentWizard.res.getString("Auto"));	//I18n

		// Default fill factor; it lies inside the range check() accepts.
		integerField.setText("100");
		integerField.setHorizontalAlignment(JTextField.RIGHT);

		add(panel0, BorderLayout.CENTER);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see wizard.AbstractWizardPanel#previous()
	 */
	@Override
	public AbstractWizardPanel previous() {
		return this.previous;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see wizard.AbstractWizardPanel#next()
	 */
	@Override
	public AbstractWizardPanel next() {
		// Values are read only here, so a change made on this step reaches the wizard only when it
		// is passed. A new Panel_idx6 is created each time, and since that panel builds its SQL in
		// its constructor, the SQL reflects the current choices rather than those of an earlier
		// pass.
		parentWizard.fillfactor = (Integer) integerField.getValue();
		parentWizard.isUnique = unique_CheckBox.isSelected();
		parentWizard.isDisable = disable_CheckBox.isSelected();
		parentWizard.isAuto = auto_CheckBox.isSelected();

		// go to next panel
		next = new Panel_idx6(this.parentWizard, this);
		return next;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see wizard.AbstractWizardPanel#getTitle()
	 */
	@Override
	public String getTitle() {
		return parentWizard.res.getString("Create_Index_Wizard_Advance_Information");	//I18n
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see wizard.AbstractWizardPanel#getHelpId()
	 */
	@Override
	public String getHelpId() {
		return "Wizard_idx_StepFiveHelpIDInformation";
	}
	
	@Override
	public boolean check() {
		/* check the fillfactor */
		Integer i = (Integer) integerField.getValue();
		// Passes for values 50 to 100 inclusive and for a null value with blank text. Fails for 49
		// or 101, and when getValue() yields null while text is present.
		if ((i != null) && ((i.intValue() > 100) || (i.intValue() < 50)) 
		    || (i == null && integerField.getText().trim().length() > 0)){
			GuiUt.showWarningDlg(this.parentWizard, parentWizard.res.getString("Warning"),//I18n
					parentWizard.res.getString("Please_enter_correct_range"));	//I18n
			return false;
		}
		return true;
	}
}
