package wizard.idx;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import dalravia.tableModel.DbaTableModel;

/**
 * The keys chosen for the new index; the order can be set to descending, and an expression key's
 * text is typed into its name cell.
 */
public class TableCols_idx extends DbaTableModel {
	DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.wizard.ResWizard",
			LocaleManager.getLocale());

	public TableCols_idx() {
		setColumnNames(new String[] { res.getString("Column"), res.getString("Descending"),
				res.getString("Expression") });
	}

	/**
	 * Same as getRowCount.
	 */
	public int getSize() {
		return getRowCount();
	}

	public boolean isCellEditable(int row, int col) {
		if (col == 0) {
			// The name can be typed into only on expression rows; the expression flag itself is
			// never editable.
			return Boolean.TRUE.equals(getValueAt(row, 2));
		}
		return col == 1;
	}

	public void removeValue(int row) {
		removeItemAt(row);
	}
}
