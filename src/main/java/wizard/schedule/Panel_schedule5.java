/*
 * Builds the wizard's last page, which shows explanatory text above an SQL text pane inside a
 * scroll pane. The explanatory text joins two resource strings from the owning wizard. The
 * jEditorPane1 field is package-private, so other classes in wizard.schedule can reach it.
 */
package wizard.schedule;

import zenvedex.comp.WizardTextPane;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import wizard.WizardPanel;

public class Panel_schedule5 extends WizardPanel {
  private static final long serialVersionUID = 8610374854095190716L;
  SQLTextPane jEditorPane1 = new SQLTextPane();
  private Wizard_schedule parentWizard = null;
  public Panel_schedule5(Wizard_schedule paraWizard) {
    super(1);
    try {
      this.parentWizard = paraWizard;
      jbInit();
    } catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setName("FinishPanel");
    setTextPanel(new WizardTextPane(20, 14, parentWizard.res.getString("Final_reivew_User") + parentWizard.res.getString("The_sql_script_will")));
    setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/schedulewizard-2.gif")));
    JScrollPane jScrollPane2 = new JScrollPane();
    // Adding the pane to the viewport makes the SQL pane the scrolled view.
    jScrollPane2.getViewport().add(jEditorPane1, null);
    JPanel contentPanel = createContentPanel();
    // An empty label fills the NORTH region, and the scrolled SQL pane takes CENTER.
    contentPanel.add(new JLabel(), BorderLayout.NORTH);
    contentPanel.add(jScrollPane2, BorderLayout.CENTER);
  }
}
