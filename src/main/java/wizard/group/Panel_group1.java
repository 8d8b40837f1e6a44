/*
 * Builds the wizard's first page, which only shows a welcome text and an image and collects no
 * input. The constructor stores the parent wizard and then calls jbInit, which reads the text from
 * the wizard's resource bundle. If setup throws, the exception is only printed, and the page may
 * be left without its text or image.
 */
package wizard.group;

import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import javax.swing.JLabel;

import wizard.WizardPanel;

public class Panel_group1 extends WizardPanel {

   private static final long serialVersionUID = -700620342643744108L;
private Wizard_group parentWizard = null;

   public Panel_group1(Wizard_group paraWizard) {
      super(0);
      try {
         parentWizard = paraWizard;
         // This must come after parentWizard is assigned, because jbInit reads parentWizard.res.
         jbInit();
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }
   private void jbInit() throws Exception {

      setName("IntroducePanel");
      // The three resource strings are joined with no separator, so any spacing or line breaks
      // must be inside the resource values.
      setTextPanel(new WizardTextPane(20, 14, parentWizard.res.getString("Welcome_to_Create_Group") +
                               parentWizard.res.getString("To_simply_authorization") +
                               parentWizard.res.getString("1_Name_the_group"))); 
      setImage(new JLabel(DBAImageResource.getResource(getClass(),"/jdbaimages/groupwizard-1.gif")));

   }
}
