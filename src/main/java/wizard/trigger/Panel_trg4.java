/*
 * Wizard page that shows a prompt text and, below it, a table whose model is a TriggerTableCols
 * built from the wizard; the model is kept in a package-visible field.
 */
package wizard.trigger;

import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import wizard.WizardPanel;

public class Panel_trg4 extends WizardPanel {

	TriggerTableCols jTriggerTableCols = null;
	private JTable jTable1 = null;
	private Wizard_trg parentWizard = null;

	public Panel_trg4(Wizard_trg paraWizard) {
		super(1);
		try {
			parentWizard = paraWizard;
			jbInit();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.setTextPanel(new WizardTextPane(18,14,
				parentWizard.res.getString("You_have_chosen") +	
				parentWizard.res.getString("Please_choose_the_trg4") +
				parentWizard.res.getString("So_the_trigger_will")
		));
		this.setImage(new JLabel(DBAImageResource.getResource(this.getClass(),"/jdbaimages/triggerwizard-2.gif")));
		jTriggerTableCols = new TriggerTableCols(parentWizard);
		jTable1 = new JTable(jTriggerTableCols);
		JScrollPane jScrollPane2 = new JScrollPane();
		jScrollPane2.getViewport().add(jTable1, null);
		// The scroll pane is added straight into this panel's CENTER area rather than through
		// setContent, unlike the other trigger pages.
		add(jScrollPane2, BorderLayout.CENTER);
	}
}
