/*
 * Builds the opening page of the foreign key wizard used during table creation: a text pane joined
 * from five strings of the parent wizard's bundle, plus a picture.
 */
package wizard.table;

import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import javax.swing.JLabel;

import wizard.WizardPanel;

/**
* Create Table Panel_fk1_ctw.java
*/
public class Panel_fk1_ctw extends WizardPanel {
    Wizard_fk_ctw parentWizard = null;
    public Panel_fk1_ctw(Wizard_fk_ctw paraWizard)
    {
        super(0);
        try
        {
            // parentWizard must be set before jbInit, which reads its res; a null wizard makes
            // jbInit throw, and that exception is printed, leaving the page empty.
            parentWizard = paraWizard;
            jbInit();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {

        setTextPanel(new WizardTextPane(20,14,(parentWizard.res.getString("Welcome_to_Create_Foreign_Key_ctw") +
                parentWizard.res.getString("For_referential") +
                parentWizard.res.getString("1Name_the_foreign_key_ctw") +
                parentWizard.res.getString("2Choose_the_primary_ctw") +
                parentWizard.res.getString("3Enter_update_action_ctw"))));

        setImage(new JLabel(DBAImageResource.getResource(this.getClass(),"/jdbaimages/fkwizard-1.gif")));

    }


}
