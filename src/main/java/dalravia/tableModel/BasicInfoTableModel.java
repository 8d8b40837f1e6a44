package dalravia.tableModel;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

/**
 * Two-column property list (item, value) for the information panels; each row is given as an
 * Object[2], and every cell shows as text.
 */
public class BasicInfoTableModel extends DbaTableModel {
	private static DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.dalravia.ToolRes", LocaleManager.getLocale());

	public BasicInfoTableModel() {
		super(new String[] { res.getString("Item"), res.getString("Value") });
	}

	public Class getColumnClass(int col) {
		// Object for every column, so cells show as text, even a Boolean, which DbaTableModel
		// would show as a check box.
		return Object.class;
	}

	public void addValue(Object[] row) {
		addValue(new DBARowInfo(row));
	}

	/**
	 * index runs from 0 to getRowCount(); the row goes before the one there.
	 */
	public void addValueAtIndex(Object[] row, int index) {
		insertValue(new DBARowInfo(row), index);
	}

	/**
	 * Moves the first row whose item (column 0) equals value to the end; nothing happens when no
	 * row matches.
	 */
	public void moveRowWithSpecificValueToLast(String value) {
		int size = getRowCount();
		for (int i = 0; i < size; i++) {
			// value must not be null; the cell may be.
			if (value.equals(getValueAt(i, 0))) {
				DBARowInfo row = getRowInfoAt(i);
				removeItemAt(i);
				addValue(row);
				// Stops at the first match; the removal shifts the later rows up.
				return;
			}
		}
	}
}
