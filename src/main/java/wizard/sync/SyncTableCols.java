package wizard.sync;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The destinations of the new synchronous replication.
 */
public class SyncTableCols extends AbstractTableModel {
	DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.wizard.ResWizard",
			LocaleManager.getLocale());
	String[] columnNames = { res.getString("Database_Name"), res.getString("Owner"), res.getString("Table_Name"),
			res.getString("Columns"), res.getString("Options") };
	private Vector<SyncRowInfo> data = new Vector<SyncRowInfo>();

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

	public boolean isCellEditable(int row, int col) {
		return col > 0;
	}

	public void setValueAt(Object value, int row, int col) {
		if (value == null) {
			return;
		}
		data.elementAt(row).setValueAt(value, col);
	}

	public void addValue(SyncRowInfo newData) {
		data.addElement(newData);
	}

	public void removeValue(int row) {
		data.removeElementAt(row);
	}

	public void removeAll() {
		data.removeAllElements();
	}
}
