/*
 * Introductory first page of the synonym wizard, showing explanatory text and an image taken from
 * the owning wizard's resources.
 */
package wizard.synonym;

import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import javax.swing.JLabel;

import wizard.WizardPanel;

public class Panel_synonym1 extends WizardPanel
{
	private static final long serialVersionUID = -3481046495233214125L;
	/**
	 * Source of the resource bundle; it must be set before jbInit runs, because jbInit reads its
	 * res field.
	 */
	private Wizard_synonym parentWizard = null;

    /**
     * Construct the object.
     */
    public Panel_synonym1(Wizard_synonym paraWizard)
    {
      super(0);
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
        setName("IntroducePanel");
        // The three resource strings are joined with no separator, so any spacing has to come from
        // the strings themselves.
        setTextPanel(new WizardTextPane(20, 14,
        		parentWizard.res.getString("Wecome_to_Create_Synonym")+
        		parentWizard.res.getString("A_synonym_is_an_alias")+
        		parentWizard.res.getString("1_Name_the_synonym")) );
        setImage(new JLabel(DBAImageResource.getResource(this.getClass(), "/jdbaimages/synonym-1.gif")) );
    }
}
