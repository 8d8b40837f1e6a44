/*
 * Lays out the text-index wizard's advanced step as four labelled integer fields, one per option,
 * with the page text and image set through the inherited WizardPanel helpers.
 */
package wizard.tidx;

import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;
import zenvedex.textField.IntegerField;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import wizard.WizardPanel;

/**
 * Advanced settings of the text index: text block size, basic and extended bit length and
 * cluster width; a field left blank leaves its option out.
 */
public class Panel_tidx3 extends WizardPanel
{
	IntegerField intField1 = new IntegerField(6, true);
	IntegerField intField2 = new IntegerField(6, true);
	IntegerField intField3 = new IntegerField(6, true);
	IntegerField intField4 = new IntegerField(6, true);

	public Panel_tidx3(Wizard_tidx paraWizard)
	{
		super(1);
		setName("AdvanceSettingPanel");
		setImage(new JLabel(DBAImageResource.getResource(this.getClass(),"/jdbaimages/tidxwizard-2.gif")));
		setTextPanel(new WizardTextPane(18, 14,
			paraWizard.res.getString("Advance_setting_n") +
			paraWizard.res.getString("Leave_blank_for_default")));

		// The grid has four rows of two cells, with 5 pixels between columns and 10 between rows.
		// Components fill it left to right, so each label lands to the left of the field added
		// after it.
		JPanel panel0 = new JPanel(new GridLayout(4, 2, 5, 10));
		panel0.add(new JLabel(paraWizard.res.getString("Text_Block_Size")));
		panel0.add(intField1);
		panel0.add(new JLabel(paraWizard.res.getString("Basic_Bit_Length")));
		panel0.add(intField2);
		panel0.add(new JLabel(paraWizard.res.getString("Extended_Bit_Length")));
		panel0.add(intField3);
		panel0.add(new JLabel(paraWizard.res.getString("Cluster_Width")));
		panel0.add(intField4);
		JPanel panel1 = createContentPanel();
		// NORTH holds the grid at the top at its preferred height instead of stretching it down
		// the page.
		panel1.add(panel0, java.awt.BorderLayout.NORTH);
	}
}
