package dalravia.tableModel;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Two-column property list (item, value) for the information panels; each row is an Object[2].
 */
public class BasicInfoTableModel extends AbstractTableModel {
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.dalravia.ToolRes", LocaleManager.getLocale());
	private String[] columnNames = { res.getString("Item"), res.getString("Value") };
	private Vector data = new Vector();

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
		return ((Object[])data.elementAt(row))[col];
	}

	public void addValue(Object[] row) {
		data.addElement(row);
	}

	public void addValueAtIndex(Object[] row, int index) {
		data.insertElementAt(row, index);
	}

	public void removeAll() {
		data.removeAllElements();
	}

	/**
	 * Moves the first row whose item (column 0) equals value to the end; nothing happens when no
	 * row matches.
	 */
	public void moveRowWithSpecificValueToLast(String value) {
		int size = data.size();
		for (int i = 0; i < size; i++) {
			Object[] row = (Object[])data.elementAt(i);
			if (value.equals(row[0])) {
				data.removeElementAt(i);
				data.addElement(row);
				return;
			}
		}
	}
}
