/*
 * Builds the opening page of the domain-creation wizard. It shows a text pane made of five
 * localized strings and an image. Setup errors in the constructor are printed, not rethrown, so a
 * failed setup leaves the page partly built.
 */
package wizard.domain;

import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import javax.swing.JLabel;

import wizard.WizardPanel;

public class Panel_domain1 extends WizardPanel {
      private Wizard_domain parentWizard = null;
      public Panel_domain1( Wizard_domain paraWizard) {
         super( 0) ;
         try {
            // The wizard must be stored before jbInit runs, because jbInit reads its resource
            // bundle through parentWizard.res.
            parentWizard = paraWizard;
            jbInit();
         } catch ( Exception ex) {
            ex.printStackTrace();
         }
      }
	private void jbInit() throws Exception {
      setName( "IntroducePanel");
		setTextPanel(
			new WizardTextPane(20, 14,
			    parentWizard.res.getString(
			       "Welcome_to_Create_Domain")
			       + parentWizard.res.getString("A_domain_is_a_type")
			       + parentWizard.res.getString("When_you_define")
			       + parentWizard.res.getString("Any_data_types")
			       + parentWizard.res.getString("1_Name_of_Domain")));
      setImage( new JLabel( DBAImageResource.getResource( getClass(), "/jdbaimages/domainwizard-1.gif")));
	}
}
