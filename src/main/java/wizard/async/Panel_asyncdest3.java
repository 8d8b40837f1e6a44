/*
 * Builds the wizard's final page: three check boxes for clearing data, flushing data and no
 * cascade, stacked vertically under text and an image taken from the wizard's resources. The boxes
 * can be used only when the wizard's isDBMaker flag is true.
 */
package wizard.async;

import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import wizard.WizardPanel;

public class Panel_asyncdest3 extends WizardPanel
{
	/**
	 * For Serialization.
	 */
	private static final long serialVersionUID = -5039266286130804188L;

	private Wizard_asyncdest parentWizard = null;

	JCheckBox clearCheckBox = new JCheckBox();
	JCheckBox flushCheckBox = new JCheckBox();
	JCheckBox noCascadeCheckBox = new JCheckBox();

	public Panel_asyncdest3(Wizard_asyncdest paraWizard)
	{
		super(1);
		try
		{
			parentWizard = paraWizard;
			jbInit();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
       super.setName("ASyncDesFinishPanel");
       super.setTextPanel(new WizardTextPane(20,14, parentWizard.res.getString("Data_Initialization")
	   + parentWizard.res.getString
	   ("The_operation_just_happens")));
       super.setImage(
       	new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/asyncwizard-2.gif")));

		JPanel panel0 = new PanelWithVerticalLayout();
		panel0.add(clearCheckBox);
		panel0.add(flushCheckBox);
		panel0.add(noCascadeCheckBox);
		super.setContent(panel0);
		clearCheckBox.setText(parentWizard.res.getString("Clear_Data"));
		flushCheckBox.setText(parentWizard.res.getString("Flush_Data"));
		noCascadeCheckBox.setText(parentWizard.res.getString("No_Cascade"));
		// Must run after the check boxes are created, since it reads the flag the wizard already
		// holds.
		setOptions(parentWizard.isDBMaker);
	}

	private void setOptions(boolean flag)
	{
		// With false, all three boxes stay visible but greyed out.
		clearCheckBox.setEnabled(flag);
		flushCheckBox.setEnabled(flag);
		noCascadeCheckBox.setEnabled(flag);
	}
}
