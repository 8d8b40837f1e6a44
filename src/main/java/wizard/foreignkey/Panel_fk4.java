/*
 * Builds the page of the foreign-key wizard where referential actions for updates and deletes are
 * picked. It offers two combo boxes, each filled with the same four SQL action keywords in the
 * same order, and takes its labels from the owning wizard's resources.
 */
package wizard.foreignkey;

import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import wizard.WizardPanel;

/**
 * Panel of the Create Foreign Key wizard where the update and delete
 * actions are chosen.
 * The GUI description is here only.
 **/
public class Panel_fk4 extends WizardPanel {
  private static final long serialVersionUID = -5130458231824526595L;
  JComboBox updateAction_ComboBox = new JComboBox();
  JComboBox deleteAction_ComboBox = new JComboBox();
  Wizard_fk parentWizard = null;

  /**
   * @param paraWizard: The wizard that owns this WizardPanel
   */
  public Panel_fk4(Wizard_fk paraWizard) {
    super(1);
    try {
      // The owner is stored before jbInit, which reads its resource strings for the labels and the
      // text pane.
      parentWizard = paraWizard;
      jbInit();
    }
    catch(Exception ex) {
      // Build failures are only printed, leaving a panel that may lack its inputs.
      ex.printStackTrace();
    }
  }

  /**
   *GUI description for this panel
   */
  private void jbInit() throws Exception {
    this.setName("UpdateDeleteActionPanel");
    setTextPanel(new WizardTextPane(16, 14,
                                      new String(parentWizard.res.getString("Enter_update_action")
                                      + parentWizard.res.getString("Please_choose_the") )));
    setImage(new JLabel(DBAImageResource.getResource(
        this.getClass() , "/jdbaimages/fkwizard-2.gif")));

    JPanel jPanel1 = new PanelWithVerticalLayout();
    JPanel panel0 = new PanelWithVerticalLayout();
    panel0.add(new JLabel(parentWizard.res.getString("Update_Action_")));
    panel0.add(updateAction_ComboBox);
    jPanel1.add(panel0);
    // panel0 is reassigned to a new sub-panel, so each label stays grouped with its own combo box
    // inside jPanel1.
    panel0 = new PanelWithVerticalLayout();
    panel0.add(new JLabel(parentWizard.res.getString("Delete_Action_")));
    panel0.add(deleteAction_ComboBox);
    jPanel1.add(panel0);
    // The entries are literal keywords rather than resource strings, so they read the same in
    // every locale. As the first item added to an empty combo box, NO ACTION becomes the initial
    // selection.
    updateAction_ComboBox.addItem("NO ACTION");
    updateAction_ComboBox.addItem("SET NULL");
    updateAction_ComboBox.addItem("CASCADE");
    updateAction_ComboBox.addItem("SET DEFAULT");
    // The delete choices repeat the update choices in the same order, so both boxes start at NO
    // ACTION.
    deleteAction_ComboBox.addItem("NO ACTION");
    deleteAction_ComboBox.addItem("SET NULL");
    deleteAction_ComboBox.addItem("CASCADE");
    deleteAction_ComboBox.addItem("SET DEFAULT");
    this.add( jPanel1, BorderLayout.CENTER );
  }
}
