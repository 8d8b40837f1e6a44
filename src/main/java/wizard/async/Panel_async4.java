/*
 * Wizard step where the user may type a WHERE condition for the replication into an editable pane,
 * shown above a read-only block of sample conditions that refer to new and old row values. The
 * constructor stores the table owner and name and then builds the layout; both default to empty
 * strings.
 */
package wizard.async;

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

public class Panel_async4 extends WizardPanel
{
	private static final long serialVersionUID=-9017807242492912322L;
	
	private Wizard_async parentWizard = null;
	private String table_owner = "";
	private String table_name = "";

	/**
	 * Holds the WHERE condition typed by the user; it starts empty.
	 */
	JEditorPane jEditorPane1 = new EditorPane();

	public Panel_async4(Wizard_async paraWizard, String table_owner, String table_name)
	{
		super(1);
		try
		{
			parentWizard = paraWizard;
			this.table_owner = table_owner;
			this.table_name = table_name;
			jbInit();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public Panel_async4(Wizard_async paraWizard)
	{
		this(paraWizard, "", "");
	}

	private void jbInit() throws Exception
	{
		setName("WhereClausePanel");
		setTextPanel(new WizardTextPane(18,
										14,
										parentWizard.res.getString("Where_Clause_You_can_specify_a_WHERE_condition_clause")));
		setImage(new JLabel(DBAImageResource.getResource(this.getClass(), "/jdbaimages/asyncwizard-2.gif")));

		new EditorPane();
		JScrollPane jScrollPane2 = new JScrollPane();
		jScrollPane2.getViewport().add(jEditorPane1, null);
		
		// The resource prefix is followed by two fixed sample conditions, one on a new value and
		// one on an old value.
		JTextArea  textArea = new JTextArea( parentWizard.res.getString("For_exsamples_n")
											+"      new.id = 1\n"
											+"      old.name = 'Mary'\n");
		// Read-only, with the wizard's system background and no border, so it reads like a label
		// and not an input field.
		textArea.setEditable(false);
		textArea.setOpaque(true);
		textArea.setBackground(WizardPanel.sysColor);
		textArea.setBorder(null);
		

		// Label at the top, condition editor in the center, samples at the bottom.
		JPanel panel0 = createContentPanel();
		panel0.add(new JLabel(parentWizard.res.getString("Where_condition")), BorderLayout.NORTH);
		panel0.add(jScrollPane2, BorderLayout.CENTER);
		panel0.add(textArea,BorderLayout.SOUTH);
	}

}
