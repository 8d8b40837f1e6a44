/*
 * Introductory wizard page that shows the wizard image and a welcome text built from the parent
 * wizard's resource strings, with no input fields.
 */
package wizard.tidx;

import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import javax.swing.JLabel;

import wizard.WizardPanel;

public class Panel_tidx1 extends WizardPanel
{
	private Wizard_tidx parentWizard = null;

	public Panel_tidx1(Wizard_tidx paraWizard)
	{
		super(0);
		try
		{
			parentWizard = paraWizard;
			jbInit();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		this.setName("IntroducePanel");

		setImage(new JLabel(DBAImageResource.getResource(this.getClass(),"/jdbaimages/tidxwizard-1.gif")));

		// The four strings are joined with no separator, so any spacing or line breaks must come
		// from the strings themselves.
		setTextPanel(new WizardTextPane(20, 14, (
			parentWizard.res.getString("Welcome_to_Create_Text") +
			parentWizard.res.getString("This_wizard_helps_you") +
			parentWizard.res.getString("1Name_the_text_index") +
			parentWizard.res.getString("2Setting_information")
		)));
	}
}
