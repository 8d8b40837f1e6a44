/*
 * Holds the table-wide CHECK condition for the table wizard: a single SQL text pane, captioned
 * from the Table_Check_Constraint resource, which the inherited WizardPanel helpers place with the
 * page's text and image.
 */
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

	public Panel_tb5(Wizard_tb paraWizard) {
		super(1);
		setName("TableConstraintPanel");
		TableConstraint_EditorPanel.setName("TableConstraintEditor");
		setTextPanel(new WizardTextPane(18, 14, paraWizard.res.getString("Table_constraints_n")
				+ paraWizard.res.getString("Enter_table_constraint")));
		setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/tblwizard-2.gif")));
		setEditor(paraWizard.res.getString("Table_Check_Constraint"), TableConstraint_EditorPanel);
	}
}
