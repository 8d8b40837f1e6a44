package wizard.user;

import zenvedex.comp.WizardTextPane;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.resource.DBAImageResource;

import javax.swing.JLabel;

import wizard.WizardPanel;

/**
 * Final review page of the user wizard: the script that creates the user, grants its roles and
 * adds it to groups; Finish runs what the pane holds.
 */
public class Panel_user5 extends WizardPanel {
	/**
	 * Whatever text is left in this pane, hand edits included, is what the page holds at Finish.
	 */
	SQLTextPane jEditorPane1 = new SQLTextPane();

	public Panel_user5(Wizard_user paraWizard) {
		super(1);
		setName("FinishPanel");
		jEditorPane1.setName("SqlTextPane");
		setTextPanel(new WizardTextPane(20, 14, paraWizard.res.getString("Final_review_n")
				+ paraWizard.res.getString("The_sql_script_will")));
		setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/userwizard-2.gif")));
		setEditor(paraWizard.res.getString("Create_User_SQL"), jEditorPane1);
	}
}
