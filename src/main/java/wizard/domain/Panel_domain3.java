package wizard.domain;

import zenvedex.comp.WizardTextPane;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.resource.DBAImageResource;

import javax.swing.JLabel;

import wizard.WizardPanel;

/**
 * Final review page of the domain wizard: the CREATE DOMAIN statement built from the earlier
 * steps; Finish runs what the pane holds.
 */
public class Panel_domain3 extends WizardPanel {
	SQLTextPane jEditorPane1 = new SQLTextPane();
	private Wizard_domain parentWizard = null;

	public Panel_domain3(Wizard_domain paraWizard) {
		super(1);
		try {
			parentWizard = paraWizard;
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.setName("FinishPanel");
		jEditorPane1.setName("SqlTextPane");
		this.setTextPanel(new WizardTextPane(20, 14, parentWizard.res.getString("Final_review_n")
				+ parentWizard.res.getString("The_sql_script_will")));
		this.setImage(new JLabel(DBAImageResource.getResource(this.getClass(), "/jdbaimages/domainwizard-2.gif")));
		setEditor(parentWizard.res.getString("Create_Domain_SQL"), jEditorPane1);
	}
}
