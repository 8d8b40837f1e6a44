/*
 * Final review page of the synonym wizard: an explanation text and an image, plus a label naming
 * the create-synonym SQL above a scrollable SQL text pane.
 */
package wizard.synonym;

import zenvedex.comp.WizardTextPane;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.resource.DBAImageResource;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import wizard.WizardPanel;

public class Panel_synonym3 extends WizardPanel
{
    private Wizard_synonym parentWizard = null;
    /**
     * Holds the SQL text. This class never writes to it, and the field is package-visible.
     */
    SQLTextPane jEditorPane1 = new SQLTextPane();

    /**
     * Construct the object.
     */
    public Panel_synonym3(Wizard_synonym paraWizard)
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

    /**
     * Component initialization.
     *
     * @throws Exception
     */
    private void jbInit() throws Exception
    {
        setName("FinishPanel");
        setTextPanel(new WizardTextPane(20, 14,
        		parentWizard.res.getString("Final_review_synonym")+
        		parentWizard.res.getString("The_sql_script_will")) );
        setImage(new JLabel(DBAImageResource.getResource(this.getClass(), "/jdbaimages/synonym-2.gif")));

        JScrollPane jScrollPane2 = new JScrollPane();
        jScrollPane2.getViewport().add(jEditorPane1, null);

		// The label and the scrolled SQL pane go into a panel obtained from the inherited
		// createContentPanel.
		JPanel panel0 = createContentPanel();
		panel0.add(new JLabel(parentWizard.res.getString("Create_Synonym_SQL")));
		panel0.add(jScrollPane2);
    }
}
