/*
 * Last wizard page, showing the generated SQL in a scrolling text pane under a localized heading.
 * The owning wizard writes the statement into editorPanel and, on Finish, runs its trimmed text.
 */
package wizard.foreignkey;

import zenvedex.comp.WizardTextPane;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import wizard.WizardPanel;

public class Panel_fk5 extends WizardPanel {
  /**
   * Package-visible so that Wizard_fk can fill in the assembled statement and read back whatever
   * text it holds when Finish is pressed.
   */
  SQLTextPane editorPanel = new SQLTextPane();
  Wizard_fk parentWizard = null;
  public Panel_fk5(Wizard_fk wizard) {
    super(1);
    try {
      // This has to be assigned before jbInit, because jbInit reads localized strings through
      // parentWizard.res. A null wizard makes jbInit throw, and the catch only prints the trace,
      // so the page is left partly built.
      parentWizard = wizard;
      jbInit();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setName("FinishPanel");
    this.setTextPanel(new WizardTextPane(20, 14,
                                         new String(
                                             parentWizard.res.getString(
        "Final_review_n") +
        parentWizard.res.getString(
        "The_sql_script_will"))));
    this.setImage(new JLabel(DBAImageResource.getResource(this.getClass(), "/jdbaimages/fkwizard-2.gif")));

    JPanel panel0 = createContentPanel();
    panel0.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
    JScrollPane jScrollPane2 = new JScrollPane();
    jScrollPane2.getViewport().add(editorPanel, null);
    panel0.add(new JLabel(parentWizard.res.getString("Create_Foreign_Key")), BorderLayout.NORTH);
    panel0.add(jScrollPane2, BorderLayout.CENTER);
  }
}
