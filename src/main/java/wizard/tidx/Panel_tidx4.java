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
	SQLTextPane jEditorPane1 = new SQLTextPane();
	private Wizard_tidx parentWizard = null;

	public Panel_tidx4(Wizard_tidx paraWizard)
	{
		super(1);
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
		this.setName("FinishPanel");
		jEditorPane1.setName("SqlTextPane");
		setImage(new JLabel(DBAImageResource.getResource(this.getClass(),"/jdbaimages/tidxwizard-2.gif")));
		setTextPanel(new WizardTextPane(20, 14,
			parentWizard.res.getString("Final_review_n") +
			parentWizard.res.getString("The_sql_script_will")));
		setEditor(parentWizard.res.getString("Create_Text_Index_SQL"), jEditorPane1);
	}
}
