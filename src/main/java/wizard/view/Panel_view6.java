/*
 * Builds the wizard's finishing page, which shows a SQL script in a SQLTextPane inside a
 * light-gray-bordered scroll pane under a caption label. Text comes from the owning wizard's res
 * bundle, so the wizard is stored before jbInit runs; a setup exception is printed and leaves the
 * page partly built.
 */
package wizard.view;

import zenvedex.comp.WizardTextPane;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import wizard.WizardPanel;

public class Panel_view6 extends WizardPanel{
	private static final long serialVersionUID = 8879546694630378462L;
	SQLTextPane jEditorPane1 = new SQLTextPane();
  private Wizard_view parentWizard = null;

    public Panel_view6(Wizard_view paraWizard) {
    super(1);
    try {
        parentWizard = paraWizard;
        jbInit();
    }
    	catch (Exception ex) {
        ex.printStackTrace();
    }
    }
    
	private void jbInit() throws Exception
	{
		// The names FinishPanel and SqlTextPane let these components be found through getName.
		this.setName("FinishPanel");
		jEditorPane1.setName("SqlTextPane");
		this.setTextPanel(
				new WizardTextPane(20, 14, parentWizard.res.getString("Final_review_trg7")
						+ parentWizard.res.getString("The_sql_script_will")));
		this.setImage(
				new JLabel(DBAImageResource.getResource(this.getClass(), "/jdbaimages/viewwizard-2.gif")));
		JScrollPane jScrollPane2 = new JScrollPane();
		jScrollPane2.getViewport().add(jEditorPane1, null);
		jScrollPane2.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		JPanel contentPanel = createContentPanel();

		contentPanel.add(new JLabel(parentWizard.res.getString("Create_View_SQL")), BorderLayout.NORTH);
		contentPanel.add(jScrollPane2, BorderLayout.CENTER);
	}
}
