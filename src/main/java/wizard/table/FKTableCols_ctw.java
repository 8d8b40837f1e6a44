package wizard.table;

import javax.swing.JTextField;

import wizard.foreignkey.FKTableCols;
import wizard.foreignkey.SelectedFkDescVector;

/**
 * The columns of the new table offered for a foreign key; ticking a column appends it to the
 * chosen columns and to the column order shown on the page.
 */
public class FKTableCols_ctw extends FKTableCols {
	private Panel_fk2_ctw panel;

	public FKTableCols_ctw(Panel_fk2_ctw panel) {
		// The base model's page stays null, so both accessors below must stay overridden or
		// ticking a box throws.
		super(null);
		this.panel = panel;
	}

	protected SelectedFkDescVector selectedFk() {
		return panel.selectedFk;
	}

	protected JTextField columnOrder() {
		return panel.columnOrderTextField;
	}
}
