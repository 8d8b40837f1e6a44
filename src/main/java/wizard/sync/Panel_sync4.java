/*
 * Builds the wizard step where the user may type a WHERE condition into an editor pane, with
 * read-only example text below it; the editor is the package-visible jEditorPane1, and nothing
 * here reads or checks its text.
 */
package wizard.sync;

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

/**
 *  This where panel.
 */
public class Panel_sync4 extends WizardPanel {

	private static final long serialVersionUID = -2274379485902221583L;
	private Wizard_sync parentWizard = null;
     JEditorPane jEditorPane1 = new EditorPane();


    public Panel_sync4(Wizard_sync paraWizard,String table_owner, String table_name) {
        super(1);
        try {
            parentWizard = paraWizard;
            jbInit();
        }catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Calls the main constructor with empty owner and name strings.
     */
    public Panel_sync4(Wizard_sync paraWizard) {
        this(paraWizard,"","");
    }

    private void jbInit() throws Exception {
        this.setName("WhereClausePanel");
        this.setTextPanel(new WizardTextPane(20,14,parentWizard.res.getString("Where_Clause_You_can_specify_a_WHERE_condition_clause")));

        this.setImage(new JLabel(DBAImageResource.getResource(getClass(),
            "/jdbaimages/syncwizard-2.gif")));


        // The example is a localized prefix followed by two fixed sample conditions, each on its
        // own line and indented four spaces.
        JTextArea textArea = new JTextArea( parentWizard.res.getString("For_example_n") +
        	  "\n    c1 > 100\n"  + "    c1 = c2");
        textArea.setEditable(false);
        textArea.setOpaque(true);
        // The panel background colour and no border make the example look like a label rather than
        // an input.
        textArea.setBackground(WizardPanel.sysColor);
        textArea.setBorder(null);
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().add(jEditorPane1, null);
        // Label at the top, editor in the center and example at the bottom, placed by BorderLayout
        // positions.
        JPanel panel0 = this.createContentPanel();
        panel0.add(new JLabel(parentWizard.res.getString("Where_condition")), BorderLayout.NORTH);
        panel0.add(scrollPane,BorderLayout.CENTER);
        panel0.add(textArea,BorderLayout.SOUTH);
        }
  }
