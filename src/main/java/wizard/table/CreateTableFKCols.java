package wizard.table;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for the foreign keys added to the new table in the table wizard.
 */
public class CreateTableFKCols extends AbstractTableModel {
	DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.wizard.ResWizard",
			LocaleManager.getLocale());
	String[] columnNames = { res.getString("Foreign_Key_Name"), res.getString("Column"),
			res.getString("References"), res.getString("Update_Action"), res.getString("Delete_Action") };

	private Vector<CreateTableFkRowInfo> data = new Vector<CreateTableFkRowInfo>();

	public int getColumnCount() {
		return columnNames.length;
	}

	public int getRowCount() {
		return data.size();
	}

	public String getColumnName(int col) {
		return columnNames[col];
	}

	public Object getValueAt(int row, int col) {
		return data.elementAt(row).getValueAt(col);
	}

	public void addValue(CreateTableFkRowInfo newData) {
		data.addElement(newData);
	}

	public void removeSelectedRow(int row) {
		data.remove(row);
	}
}
