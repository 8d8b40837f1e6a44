package wizard.table;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import dalravia.tableModel.DbaTableModel;

/**
 * Table model for the foreign keys added to the new table in the table wizard.
 */
public class CreateTableFKCols extends DbaTableModel {
	DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.wizard.ResWizard",
			LocaleManager.getLocale());

	public CreateTableFKCols() {
		// The headings must keep the cell order of CreateTableFkRowInfo.
		setColumnNames(new String[] { res.getString("Foreign_Key_Name"), res.getString("Column"),
				res.getString("References"), res.getString("Update_Action"), res.getString("Delete_Action") });
	}

	/**
	 * Removes only the row at the given index.
	 */
	public void removeSelectedRow(int row) {
		removeItemAt(row);
	}
}
