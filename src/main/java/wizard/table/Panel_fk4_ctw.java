/*
 * Wizard page where the user picks the update action and the delete action for the foreign key.
 * Each combo box gets the same four referential action keywords in the same order. The boxes are
 * package-visible, so other classes in the package can read the choice. The page holds no other
 * state; it only lays out two bordered label-and-box groups under the wizard's instruction text
 * and image.
 */
package wizard.table;

import zenvedex.comp.SteppedComboBox;
import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import wizard.WizardPanel;

public class Panel_fk4_ctw extends WizardPanel {
  private static final long serialVersionUID = 1714659807278100840L;
  /**
   * Its items are SQL referential action keywords, so the selected string can be used as it
   * stands.
   */
  JComboBox UpdateAction_ComboBox = new SteppedComboBox();
  JComboBox DeleteAction_ComboBox = new SteppedComboBox();
    private Wizard_fk_ctw parentWizard = null;

    /**
     * Constructor.
     * @param paraWizard The parent wizard.
     */
    public Panel_fk4_ctw(Wizard_fk_ctw paraWizard) {
        super(1);
        try {
          parentWizard = paraWizard;
          jbInit();
        } catch(Exception ex) {
          ex.printStackTrace();
        }
    }

    /*
     * Init the display.
     */
    private void jbInit() throws Exception {
         setTextPanel(new WizardTextPane(16, 14,
                new String(
                        parentWizard.res.getString("Enter_update_action")
                        + parentWizard.res.getString("Please_choose_the")
                        )));

        setImage(new JLabel(
        DBAImageResource.getResource(getClass(),"/jdbaimages/fkwizard-2.gif")
        ));


                // Stacks the two groups vertically. Each group has a light gray line border with
                // 4-pixel padding.
                JPanel jPanel1 = new PanelWithVerticalLayout();
				JPanel panel0 = new PanelWithVerticalLayout();
				panel0.setBorder(BorderFactory.createCompoundBorder(
BorderFactory.createLineBorder(Color.LIGHT_GRAY),
BorderFactory.createEmptyBorder(4,4,4,4)));
				panel0.add(new JLabel(parentWizard.res.getString("Update_Action_")));
				panel0.add(UpdateAction_ComboBox);
				 JPanel panel1 = new PanelWithVerticalLayout();
				panel1.setBorder(BorderFactory.createCompoundBorder(
BorderFactory.createLineBorder(Color.LIGHT_GRAY),
BorderFactory.createEmptyBorder(4,4,4,4)));
				panel1.add(new JLabel(parentWizard.res.getString("Delete_Action_")));
				panel1.add(DeleteAction_ComboBox);
				jPanel1.add(panel0);
				jPanel1.add(panel1);

        this.add(jPanel1, BorderLayout.CENTER);

        // NO ACTION is added first to both boxes, and the boxes list the same keywords in the same
        // order.
        UpdateAction_ComboBox.addItem("NO ACTION");
        UpdateAction_ComboBox.addItem("SET NULL");
        UpdateAction_ComboBox.addItem("CASCADE");
        UpdateAction_ComboBox.addItem("SET DEFAULT");

        DeleteAction_ComboBox.addItem("NO ACTION");
        DeleteAction_ComboBox.addItem("SET NULL");
        DeleteAction_ComboBox.addItem("CASCADE");
        DeleteAction_ComboBox.addItem("SET DEFAULT");
    }
} //end class
