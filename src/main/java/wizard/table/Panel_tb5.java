package wizard.table;

import zenvedex.comp.WizardTextPane;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.resource.DBAImageResource;

import javax.swing.JLabel;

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

		setEditor(parentWizard.res.getString("Table_Check_Constraint"), TableConstraint_EditorPanel);
	}
}
