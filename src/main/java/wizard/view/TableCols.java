package wizard.view;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import dalravia.tableModel.DbaTableModel;

/**
 * The columns picked for the view, each with an alias that can be typed in.
 */
public class TableCols extends DbaTableModel {
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.wizard.ResWizard",
			LocaleManager.getLocale());

	public TableCols() {
		setColumnNames(new String[] { res.getString("Column"), res.getString("Alias") });
	}

	/**
	 * Only the alias can be typed in; the picked column stays fixed.
	 */
	public boolean isCellEditable(int row, int col) {
		return col == 1;
	}

	public void removeValue(int row) {
		removeItemAt(row);
	}
}
