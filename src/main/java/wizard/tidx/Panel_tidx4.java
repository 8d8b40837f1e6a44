package wizard.tidx;

import zenvedex.comp.WizardTextPane;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.resource.DBAImageResource;

import javax.swing.JLabel;

import wizard.WizardPanel;

/**
 * Final review of the text index wizard: the CREATE TEXT INDEX statement; Finish runs what the
 * pane holds.
 */
public class Panel_tidx4 extends WizardPanel
{
	/**
	 * The pane is named like the other final pages; its text is what this page holds at Finish.
	 */
	SQLTextPane jEditorPane1 = new SQLTextPane();

	public Panel_tidx4(Wizard_tidx paraWizard)
	{
		super(1);
		setName("FinishPanel");
		jEditorPane1.setName("SqlTextPane");
		setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/tidxwizard-2.gif")));
		setTextPanel(new WizardTextPane(20, 14, paraWizard.res.getString("Final_review_n")
				+ paraWizard.res.getString("The_sql_script_will")));
		setEditor(paraWizard.res.getString("Create_Text_Index_SQL"), jEditorPane1);
	}
}
