/*
 * Builds the wizard's opening page: introductory text joined from four localized strings in the
 * parent wizard's resource bundle, plus a side image. Setup errors are printed, not thrown.
 */
package wizard.tablespace;

import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import javax.swing.JLabel;

import wizard.WizardPanel;

public class Panel_ts1 extends WizardPanel
{

	private static final long serialVersionUID = 4260931134415052664L;

	private Wizard_ts parentWizard = null;

	public Panel_ts1(Wizard_ts paraWizard)
	{
		super(0);

		try
		{

			// parentWizard must be set before jbInit, which reads its res bundle.
			this.parentWizard = paraWizard;
			jbInit();
		}

		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		setName("IntroducePanel");

		DBAResourceBundle res = parentWizard.res;
		this.setTextPanel(new WizardTextPane(20, 14,
				res.getString("Welcome_to_Create_Tablespace")
						+ res.getString("In_DBMaker")
						+ res.getString("1Name_the_tablespace")
						+ res.getString("2Add_files_to_the")));
		setImage(
				new JLabel(DBAImageResource.getResource(this.getClass(), "/jdbaimages/tblspacewizard-1.gif")));

	}
}
