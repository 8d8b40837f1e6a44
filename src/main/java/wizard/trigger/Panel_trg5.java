/*
 * Wizard page where the user may type a WHEN condition into an editor, with a read-only area below
 * it showing sample conditions that use new. and old. qualifiers.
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

public class Panel_trg5 extends WizardPanel {
	private static final long serialVersionUID = -6256251026624189105L;
	JEditorPane jEditorPane1 = new EditorPane();
	private Wizard_trg parentWizard = null;

	public Panel_trg5(Wizard_trg paraWizard) {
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
				parentWizard.res.getString("Because_you_have")+
				parentWizard.res.getString("You_can_specify_a")
		));
		this.setImage(new JLabel(DBAImageResource.getResource(this.getClass(),"/jdbaimages/triggerwizard-2.gif")));
		JScrollPane jScrollPane2 = new JScrollPane();
		jScrollPane2.getViewport().add(jEditorPane1, null);
		// The label goes to the north, the scrolling editor to the center so it takes the spare
		// space, and the sample text to the south.
		JPanel panel0 = this.createContentPanel();
		panel0.add(new JLabel(parentWizard.res.getString("WHEN_condition")),BorderLayout.NORTH);
		panel0.add(jScrollPane2,BorderLayout.CENTER);
		jScrollPane2.setBorder(	BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		JTextArea textArea = new JTextArea(
				parentWizard.res.getString("For_exsamples_n")+
				"      new.id = 1\n"+
				"      old.name = 'Mary'\n"
		);
		// The sample area is read-only and uses the panel's sysColor background so it reads as
		// help text rather than a second input; only its heading comes from the resource bundle.
		textArea.setEditable(false);
		textArea.setOpaque(true);
		textArea.setBackground(sysColor);
		textArea.setBorder(null);
		panel0.add(textArea, BorderLayout.SOUTH);

	}
}
