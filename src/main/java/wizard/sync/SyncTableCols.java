package wizard.sync;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import dalravia.tableModel.DbaTableModel;

/**
 * The destinations of the new replication: database, owner, table, columns and options, all but
 * the database open to editing.
 */
public class SyncTableCols extends DbaTableModel {
	DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.wizard.ResWizard",
			LocaleManager.getLocale());

	public SyncTableCols() {
		// The column order must match the cells of SyncRowInfo.
		setColumnNames(new String[] { res.getString("Database_Name"), res.getString("Owner"),
				res.getString("Table_Name"), res.getString("Columns"), res.getString("Options") });
	}

	public boolean isCellEditable(int row, int col) {
		// The database is fixed once a row is added; owner, table, columns and options stay
		// editable.
		return col > 0;
	}

	public void removeValue(int row) {
		removeItemAt(row);
	}
}
