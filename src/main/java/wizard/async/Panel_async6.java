/*
 * Shows the final wizard page, where the generated SQL script, passed in as query, is displayed in
 * an SQL text pane inside a scroll pane under a heading label. The help text and image come from
 * the parent wizard's resources.
 */
package wizard.async;

import zenvedex.comp.WizardTextPane;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import wizard.WizardPanel;

public class Panel_async6 extends WizardPanel {
private static final long serialVersionUID = 1591207178688933904L;
SQLTextPane jEditorPane1 = new SQLTextPane();
private Wizard_async parentWizard = null;

public Panel_async6( Wizard_async paraWizard,
                    String query) {
super(1);
try {
  parentWizard = paraWizard;
  // The query text is loaded before jbInit, so the pane already holds it when it is placed in the
  // scroll pane.
  jEditorPane1.setText(query);
  jbInit(); }
        catch (Exception ex) {
   ex.printStackTrace();
    }
}
private void jbInit() throws Exception {
    setName("FinishPanel");
    // Two resource strings are joined to make a single help text.
    setTextPanel(new WizardTextPane(20, 14, parentWizard.res.getString("Final_reivew_User") +
                                             parentWizard.res.getString("The_sql_script_will")));
  	setImage(new JLabel(DBAImageResource.getResource(getClass(),"/jdbaimages/asyncwizard-2.gif")));
  JScrollPane jScrollPane2 = new JScrollPane();
  jScrollPane2.getViewport().add(jEditorPane1, null);
   JPanel panel0 = createContentPanel();
      panel0.add(new JLabel(parentWizard.res.getString("Create_Async_SQL")),BorderLayout.NORTH);
      panel0.add(jScrollPane2,BorderLayout.CENTER);

  }
}
