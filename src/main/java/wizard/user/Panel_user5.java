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
	SQLTextPane jEditorPane1 = new SQLTextPane();
	private Wizard_user parentWizard = null;

	public Panel_user5(Wizard_user paraWizard) {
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
		this.setImage(new JLabel(DBAImageResource.getResource(this.getClass(), "/jdbaimages/userwizard-2.gif")));
		setEditor(parentWizard.res.getString("Create_User_SQL"), jEditorPane1);
	}
}
