package wizard.trigger;

import dalravia.tableModel.DbaTableModel;

/**
 * The columns of the trigger's table, each with a box to make an update of it fire the trigger.
 */
public class TriggerTableCols extends DbaTableModel {
	public TriggerTableCols(Wizard_trg parentWizard) {
		super(new String[] { parentWizard.res.getString("Column"), parentWizard.res.getString("Update") });
	}

	/**
	 * Only the Update box can be changed; column names stay fixed.
	 */
	public boolean isCellEditable(int row, int col) {
		return col == 1;
	}
}
