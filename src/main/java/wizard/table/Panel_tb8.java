/*
 * Shows the table wizard's final statement in an editable SQL text pane captioned from
 * Create_Table_SQL; the panel and pane get the fixed names FinishPanel and SqlTextPane, as the
 * other final pages here do.
 */
package wizard.table;

import zenvedex.comp.WizardTextPane;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.resource.DBAImageResource;

import javax.swing.JLabel;

import wizard.WizardPanel;

/**
 * Final review page: the built statement, editable; Finish runs what the pane holds.
 */
public class Panel_tb8 extends WizardPanel {
	SQLTextPane editorPanel = new SQLTextPane();

	public Panel_tb8(Wizard_tb paraWizard) {
		super(1);
		setName("FinishPanel");
		editorPanel.setName("SqlTextPane");
		setTextPanel(new WizardTextPane(20, 14, paraWizard.res.getString("Final_review_n")
				+ paraWizard.res.getString("The_sql_script_will")));
		setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/tblwizard-2.gif")));
		setEditor(paraWizard.res.getString("Create_Table_SQL"), editorPanel);
	}
}
