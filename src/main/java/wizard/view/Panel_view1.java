/*
 * Builds the opening step of the view wizard: the constructor stores the owning wizard and then
 * lays out a welcome text, assembled from the wizard's resource bundle, beside an image.
 */
package wizard.view;

import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import javax.swing.JLabel;

import wizard.WizardPanel;

public class Panel_view1 extends WizardPanel
{
   private static final long serialVersionUID = -6724376130260952472L;
   private Wizard_view parentWizard = null;

   public Panel_view1(Wizard_view paraWizard)
   {
      super(0);
       try
      {
         // parentWizard must be set before jbInit runs, because jbInit reads every string through
         // parentWizard.res. Any exception is only printed, which can leave the panel partly
         // built.
         parentWizard = paraWizard;
         jbInit();
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }
      return;
   }

   private void jbInit() throws Exception
   {
      setName("IntroducePanel");
      // The eight resource strings are joined in this order with no separator. Any spacing or line
      // breaks between them must come from the strings themselves.
      setTextPanel(new WizardTextPane(20, 14, 
      parentWizard.res.getString("Welcome_to_Create_View") + parentWizard.res.getString("Aview_is_like_a") + 
      parentWizard.res.getString("The_view_you_define") + parentWizard.res.getString("1Name_the_view_n") + 
      parentWizard.res.getString("2Select_the_table_s") + parentWizard.res.getString("3Select_the_column_s") + 
      parentWizard.res.getString("4Enter_the_WHERE") + parentWizard.res.getString("5Final_review")));
      setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/viewwizard-1.gif")));
   }
}
