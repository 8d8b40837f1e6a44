/*
 * Builds the final wizard step, which shows a heading label and an SQLTextPane in a scroll pane;
 * the package-visible jEditorPane1 gets no text here.
 */
package wizard.sync;

import zenvedex.comp.WizardTextPane;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import wizard.WizardPanel;

/**
 *  Final review panel. show SQL
 *
 */

public class Panel_sync6 extends WizardPanel {
	private static final long serialVersionUID = 1813396992058594363L;
	private Wizard_sync parentWizard = null;
     SQLTextPane jEditorPane1 = new SQLTextPane();


    public Panel_sync6(Wizard_sync paraWizard) {
        super(1);
        try {
            parentWizard = paraWizard;
            jbInit();
        }catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setName("FinishPanel");
        // The prompt is two resource strings joined with no separator, so any spacing between them
        // has to be in the strings.
        this.setTextPanel(new WizardTextPane(20,14,
            parentWizard.res.getString("Final_reivew_User")+
            parentWizard.res.getString("The_sql_script_will")));

        this.setImage(new JLabel(DBAImageResource.getResource(getClass(),
            "/jdbaimages/syncwizard-2.gif")));

        JScrollPane jScrollPane2 = new JScrollPane();
        jScrollPane2.getViewport().add(jEditorPane1, null);
        JPanel panel0 = this.createContentPanel();
        panel0.add(new JLabel(parentWizard.res.getString("Create_Sync_Schedule_SQL")),BorderLayout.NORTH);
        panel0.add(jScrollPane2,BorderLayout.CENTER);
       }
    }
