/*
 * Builds the wizard's last page: an explanation text, an image, a heading label, and a scrollable
 * SQLTextPane. The pane is the package-visible field jEditorPane1, and this panel never puts any
 * text into it itself. The constructor stores the parent wizard before jbInit, because jbInit
 * reads the wizard's resource strings.
 */
package wizard.group;

import zenvedex.comp.WizardTextPane;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import wizard.WizardPanel;

public class Panel_group4 extends WizardPanel {
   SQLTextPane jEditorPane1 = new SQLTextPane();
   private Wizard_group parentWizard = null;
   public Panel_group4(Wizard_group paraWizard) {
      super(1);
      try {
        parentWizard = paraWizard;
        jbInit();
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   private void jbInit() throws Exception {
      setName("FinishPanel");
      // The two resource strings are joined with no separator, so any spacing must be inside the
      // resource values.
      setTextPanel(new WizardTextPane(20, 14, parentWizard.res.getString("Final_reivew_group"
      )+parentWizard.res.getString("The_sql_script_will")));
      setImage(new JLabel(DBAImageResource.getResource(getClass(),"/jdbaimages/groupwizard-2.gif")));

      JScrollPane jScrollPane2 = new JScrollPane();
      jScrollPane2.getViewport().add(jEditorPane1, null);

      // The heading goes to BorderLayout.NORTH and the scroll pane to CENTER, so the SQL pane
      // fills the remaining height.
      JPanel panel0 = createContentPanel();
      panel0.add(new JLabel(parentWizard.res.getString("Create_Group_SQL")), BorderLayout.NORTH);
      panel0.add(jScrollPane2, BorderLayout.CENTER);

   }
}
