/*
 * Builds the trigger wizard's final page, which shows a message, an image and a bordered,
 * scrollable SQL editor under a heading; the parent wizard must be passed in because its res
 * bundle supplies those texts.
 */
package wizard.trigger;

import zenvedex.comp.WizardTextPane;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import wizard.WizardPanel;

public class Panel_trg7 extends WizardPanel {
    /**
     * Editor shown inside the scroll pane; nothing in this class puts text into it.
     */
    SQLTextPane jEditorPane1 = new SQLTextPane();
    private Wizard_trg parentWizard = null;

    public Panel_trg7(Wizard_trg paraWizard) {
        super(1);
        try {
            // This must be set before jbInit, which reads parentWizard.res; any exception is only
            // printed, leaving the panel partly built.
            parentWizard = paraWizard;
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        setName("FinishPanel");
        setTextPanel(new WizardTextPane(20, 14,
                parentWizard.res.getString("Final_review_trg7") +
                parentWizard.res.getString("The_sql_script_will")));
        setImage(new JLabel(DBAImageResource.getResource(this.getClass(),
                "/jdbaimages/triggerwizard-2.gif")));
        JScrollPane scrollPane = new JScrollPane();
        // Adding the editor to the viewport makes it the scrolled view.
        scrollPane.getViewport().add(jEditorPane1, null);

        scrollPane.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
        JPanel contentPanel = createContentPanel();
        contentPanel.add(new JLabel(parentWizard.res.getString("Create_Trigger_SQL")), BorderLayout.NORTH);
        // The heading sits north and the editor takes the remaining center space.
        contentPanel.add(scrollPane, BorderLayout.CENTER);

    }
}
