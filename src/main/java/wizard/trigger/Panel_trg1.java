/*
 * Welcome page of the trigger wizard: a text pane built from the wizard's resource bundle that
 * lists the wizard's steps in order, shown beside a fixed image, with no input.
 */
package wizard.trigger;

import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import javax.swing.JLabel;

import wizard.WizardPanel;

public class Panel_trg1 extends WizardPanel {
	private static final long serialVersionUID = 6659965247475357941L;
	private Wizard_trg parentWizard = null;
	public Panel_trg1(Wizard_trg paraWizard) {
		super(0);
		try {
			parentWizard = paraWizard;
			jbInit();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private void jbInit() throws Exception {
		this.setName("IntroducePanel");
		// The strings are joined with no separator, so any spacing or line breaks must come from
		// the resource texts themselves.
		this.setTextPanel(new WizardTextPane(20,14,
				parentWizard.res.getString("Welcome_to_Create_trg1") +
				parentWizard.res.getString("Trigger_is_the")+
				parentWizard.res.getString("1Name_the_trigger_n") +
				parentWizard.res.getString("2Choose_trigger") +
				parentWizard.res.getString("3Choose_trigger_on") +
				parentWizard.res.getString("4Enter_WHEN_condition") +
				parentWizard.res.getString("5Enter_trigger_action") +
				parentWizard.res.getString("6Final_review")
		));
		this.setImage(new JLabel(DBAImageResource.getResource(this.getClass(),"/jdbaimages/triggerwizard-1.gif")));
	}
}
