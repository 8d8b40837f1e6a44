/*
 * Opening page of the create-table wizard. It has no inputs and only sets a component name, an
 * image and a welcome text. The text is built from resource strings of the parent wizard's bundle,
 * joined in the order of the wizard's steps.
 */
package wizard.table;

import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import javax.swing.JLabel;

import wizard.WizardPanel;

/**
 * This is a wizard panel which introduces the create table wizard.
 */
public class Panel_tb1 extends WizardPanel {
    /**
     * Used only in jbInit, to reach the wizard's resource bundle.
     */
    private Wizard_tb parentWizard = null;

    /*
     * Constructor
     * @param paraWizard The parent wizard.
     */
    public Panel_tb1(Wizard_tb paraWizard) {
        super(0);
        try {
          parentWizard = paraWizard;
         jbInit();
        } catch(Exception ex) {
          ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception{
        // The component name identifies this panel separately from its visible text.
        this.setName("IntroducePanel");
        DBAResourceBundle res = parentWizard.res;
        this.setImage(new JLabel(DBAImageResource.getResource(getClass(),
        "/jdbaimages/tblwizard-1.gif")));
        // The strings are joined as they stand; spaces are added only after the second and third,
        // and the numbered step texts follow each other directly.
        setTextPanel(new WizardTextPane( 20, 14, res.getString("Welcome_to_Create_Table")
        +         res.getString("Tables_are_the")
        +" "
        +         res.getString("Atable_consists_of")
        +" "
        +         res.getString("Each_table_is")
        +         res.getString("1Name_the_table_and")
        +         res.getString("2Add_columns_to_the")
        +         res.getString("3Column_constraints_n")
        +         res.getString("4Table_constraint_n")
        +         res.getString("5Table_constraint")
        +         res.getString("6Foreign_key")
        +         res.getString("7Advance_information")
        +         res.getString("8Final_review")
    ));
    }
}
