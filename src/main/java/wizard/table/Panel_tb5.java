package wizard.table;

import zenvedex.comp.WizardTextPane;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import wizard.WizardPanel;

/**
 * Table constraint page: a CHECK condition over the whole table.
 */
public class Panel_tb5 extends WizardPanel {
	SQLTextPane TableConstraint_EditorPanel = new SQLTextPane();
	private Wizard_tb parentWizard = null;

	public Panel_tb5(Wizard_tb paraWizard) {
		super(1);
		try {
			parentWizard = paraWizard;
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.setName("TableConstraintPanel");
		TableConstraint_EditorPanel.setName("TableConstraintEditor");
		setTextPanel(new WizardTextPane(18, 14, parentWizard.res.getString("Table_constraints_n")
				+ parentWizard.res.getString("Enter_table_constraint")));
		setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/tblwizard-2.gif")));

		JScrollPane jScrollPane2 = new JScrollPane();
		jScrollPane2.getViewport().add(TableConstraint_EditorPanel, null);
		JPanel panel0 = createContentPanel();
		panel0.add(new JLabel(parentWizard.res.getString("Table_Check_Constraint")), BorderLayout.NORTH);
		panel0.add(jScrollPane2, BorderLayout.CENTER);
	}
}
