/*
 * Builds a welcome page for creating a user: a text pane assembled from strings looked up by key
 * in the owning Wizard_user's res, next to a fixed image. Construction errors are printed, not
 * thrown.
 */
package wizard.user;

import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import javax.swing.JLabel;

import wizard.WizardPanel;

public class Panel_user1 extends WizardPanel {
    private static final long serialVersionUID = -8573363358676105082L;

    private Wizard_user parentWizard = null;

    public Panel_user1( Wizard_user paraWizard ) {
        super(0);
        try {
            parentWizard = paraWizard;
            // Must run after parentWizard is set, because building the text reads
            // parentWizard.res.
            jbInit();
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        setName("IntroducePanel");
        
        setTextPanel(new WizardTextPane(20, 14, parentWizard.res.getString("Welcome_to_Create_User")
                                                    + parentWizard.res.getString("A_user_identifier")
                                                    + " " + parentWizard.res.getString("1_Name_the_user")));
        setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/userwizard-1.gif")));
        
    }
}
