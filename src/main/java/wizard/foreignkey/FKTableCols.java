package wizard.foreignkey;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import javax.swing.JTextField;

import dalravia.tableModel.DbaTableModel;

/**
 * The columns of the table the foreign key is made on; ticking a column appends it to the chosen
 * columns and to the column order shown on the page.
 */
public class FKTableCols extends DbaTableModel {
	DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.wizard.ResWizard",
			LocaleManager.getLocale());
	private Panel_fk2 panel;

	public FKTableCols(Panel_fk2 panel) {
		this.panel = panel;
		setColumnNames(new String[] { res.getString("Column"), res.getString("Foreign_Key") });
	}

	/** The chosen columns that ticking a box adds to, in the page this model is on. */
	protected SelectedFkDescVector selectedFk() {
		return panel.selectedFk;
	}

	/** The field on the page that shows the chosen columns. */
	protected JTextField columnOrder() {
		return panel.columnOrderTextField;
	}

	/**
	 * Only the tick box can be edited; the column names stay fixed.
	 */
	public boolean isCellEditable(int row, int col) {
		return col == 1;
	}

	public void setValueAt(Object value, int row, int col) {
		// Setting a box to the value it already has does nothing, so a column is never added twice
		// or removed when absent.
		if (col != 1 || value == null || value.equals(getValueAt(row, col))) {
			return;
		}
		// Column 1 holds a Boolean, so the cast below fails on any other value.
		super.setValueAt(value, row, col);
		FkRowInfo rowData = (FkRowInfo) getRowInfoAt(row);
		if (((Boolean) value).booleanValue()) {
			selectedFk().addColumn(rowData);
		} else {
			// Removal goes by name and drops the first match with its type and length.
			selectedFk().removeColumn(rowData.colName);
		}
		columnOrder().setText(selectedFk().toSQLString());
	}
}
