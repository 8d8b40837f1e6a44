/*
 * Wizard page where the user enters the SQL of the trigger action in an editor, with read-only
 * sample statements shown beneath it. The typed text stays in the package-visible jEditorPane1.
 */
package wizard.trigger;

import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;
import zenvedex.text.EditorPane;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import wizard.WizardPanel;

public class Panel_trg6 extends WizardPanel {
	private static final long serialVersionUID = 1409748861516013224L;
	JEditorPane jEditorPane1 = new EditorPane();
	private Wizard_trg parentWizard = null;

	public Panel_trg6(Wizard_trg paraWizard) {
		super(1);
		try {
			parentWizard = paraWizard;
			jbInit();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.setTextPanel(new WizardTextPane(20,14,
				parentWizard.res.getString("Trigger_action_n") +
				parentWizard.res.getString("You_can_enter_the_sql")
		));
		this.setImage(new JLabel(DBAImageResource.getResource(this.getClass(),"/jdbaimages/triggerwizard-2.gif")));
		// The page and the editor get fixed component names, so any code that finds components by
		// name depends on these strings.
		this.setName("TriggerActionPanel");
		jEditorPane1.setName("TriggerActionScriptEditorPane");
		JScrollPane jScrollPane2 = new JScrollPane();
		jScrollPane2.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		jScrollPane2.getViewport().add(jEditorPane1, null);
		// Only the heading of the samples is localized; the sample statements are fixed SQL text
		// that starts on a new line after the heading.
		JTextArea jTextPane2 = new JTextArea(
				parentWizard.res.getString("For_example_n")+
				"\n     insert into tb1 values (old.c1,old.c2)\n"+
				"     update t1 set c3 = new.c1 * new.c2\n"+
				"     execute procedure proc1\n"+
				"     begin\n"+
				"     insert into tb1 values();\n"+
				"     end"				
		);
		jTextPane2.setBackground(sysColor);
		jTextPane2.setEditable(false);
		jTextPane2.setBorder(null);
		// The editor goes in the center so it grows with the page, the heading to the north and
		// the samples to the south.
		JPanel panel0 = this.createContentPanel();
		panel0.add(new JLabel(parentWizard.res.getString("Trigger_Action_")),BorderLayout.NORTH);
		panel0.add(jScrollPane2,BorderLayout.CENTER);
		panel0.add(jTextPane2,BorderLayout.SOUTH);
	}
}
