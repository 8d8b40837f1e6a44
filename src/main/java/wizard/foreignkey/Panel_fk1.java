/*
 * Builds the opening, informational page of the foreign-key wizard. It has no inputs of its own:
 * just a fixed picture beside a text pane whose text is joined from the owning wizard's resource
 * strings.
 */
package wizard.foreignkey;

import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import javax.swing.JLabel;

import wizard.WizardPanel;

/**
 * Introduction panel of the Create Foreign Key wizard.
 * The GUI description is here only.
 **/
public class Panel_fk1 extends WizardPanel {
  private static final long serialVersionUID = -7667827930511757059L;
  Wizard_fk parentWizard = null;

  /**
   * @param paraWizard: The wizard that owns this WizardPanel
   */
  public Panel_fk1(Wizard_fk paraWizard) {
    super(0);
    try {
      // The owner must be stored before jbInit runs, because jbInit reads the owner's resource
      // bundle for the text.
      parentWizard = paraWizard;
      jbInit();
    }
    catch(Exception ex) {
      // A failure while building the panel is only printed, so the wizard still receives a panel
      // that may lack its image or its text.
      ex.printStackTrace();
    }
  }

  /**
   *GUI description for this panel
   */
  private void jbInit() throws Exception {
    this.setName("IntroducePanel");
    setImage(new JLabel(DBAImageResource.getResource(
        this.getClass(), "/jdbaimages/fkwizard-1.gif")));

    // The welcome text is one string made by joining six resource entries in this order, so any
    // spacing between them must come from the entries themselves.
    setTextPanel(new WizardTextPane(20, 14,
                                      parentWizard.res.getString("Welcome_to_Create_Foreign_Key")
                                      + parentWizard.res.getString("For_referential")
                                      + parentWizard.res.getString("1Name_the_foreign_key")
                                      + parentWizard.res.getString("2Choose_the_primary")
                                      + parentWizard.res.getString("3Enter_update_action")
                                      + parentWizard.res.getString("4Final_review")));
  }
}
