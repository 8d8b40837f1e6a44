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
	/**
	 * Whatever text is left in this pane, hand edits included, is what the page holds at Finish.
	 */
	SQLTextPane jEditorPane1 = new SQLTextPane();

	public Panel_domain3(Wizard_domain paraWizard) {
		super(1);
		setName("FinishPanel");
		jEditorPane1.setName("SqlTextPane");
		setTextPanel(new WizardTextPane(20, 14, paraWizard.res.getString("Final_review_n")
				+ paraWizard.res.getString("The_sql_script_will")));
		// The image is a class-path resource looked up from this class.
		setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/domainwizard-2.gif")));
		setEditor(paraWizard.res.getString("Create_Domain_SQL"), jEditorPane1);
	}
}
