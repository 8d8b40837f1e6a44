/*
 * Builds the wizard page where the user types a WHERE condition into an editor pane held in a
 * scroll pane at the center of the content panel, with a caption above and a read-only example
 * block below. All shown text comes from the owning wizard's res bundle, so the wizard is stored
 * before jbInit runs.
 */
package wizard.view;

import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;
import zenvedex.text.EditorPane;

import java.awt.BorderLayout;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import wizard.WizardPanel;

public class Panel_view5 extends WizardPanel{

  JEditorPane jEditorPane1 = new EditorPane();
  private Wizard_view parentWizard = null;
  public Panel_view5(Wizard_view paraWizard) {
    super(1);
    try {
      parentWizard = paraWizard;
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setTextPanel(
      new WizardTextPane(18, 14, parentWizard.res.getString("Enter_the_WHERE") + parentWizard.res.getString("If_you_want_to")));
    this.setImage(
        new JLabel(DBAImageResource.getResource(this.getClass(), "/jdbaimages/viewwizard-2.gif")));
    JScrollPane jScrollPane2 = new JScrollPane();
    jScrollPane2.getViewport().add(jEditorPane1, null);
    // The fixed examples id = 1 and name = 'Mary' follow the localized heading; the panel
    // background and the missing border make the area read as plain text, not an input.
    JTextArea jText = new JTextArea(parentWizard.res.getString("For_exsamples_view5") + "id = 1\n" + "name = 'Mary'\n");
    jText.setBackground(sysColor);
    jText.setEditable(false);
    jText.setBorder(null);
    JPanel contentPanel = createContentPanel();
    contentPanel.add(new JLabel(parentWizard.res.getString("WHERE_condition")), BorderLayout.NORTH);
    contentPanel.add(jScrollPane2, BorderLayout.CENTER);
    contentPanel.add(jText, BorderLayout.SOUTH);
  }
}
