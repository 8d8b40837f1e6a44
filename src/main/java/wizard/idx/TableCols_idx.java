package wizard.idx;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The keys chosen for the new index; the order can be set to descending, and an expression key's
 * text is typed into its name cell.
 */
public class TableCols_idx extends AbstractTableModel {
	DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.wizard.ResWizard",
			LocaleManager.getLocale());
	String[] columnNames = { res.getString("Column"), res.getString("Descending"), res.getString("Expression") };
	private Vector<RowInfo_idx> data = new Vector<RowInfo_idx>();

	public int getColumnCount() {
		return columnNames.length;
	}

	public int getRowCount() {
		return data.size();
	}

	public int getSize() {
		return data.size();
	}

	public String getColumnName(int col) {
		return columnNames[col];
	}

	public Object getValueAt(int row, int col) {
		return data.elementAt(row).getValueAt(col);
	}

	public Class getColumnClass(int col) {
		return col == 0 ? String.class : Boolean.class;
	}

	public boolean isCellEditable(int row, int col) {
		if (col == 0) {
			return Boolean.TRUE.equals(getValueAt(row, 2));
		}
		return col == 1;
	}

	public void setValueAt(Object value, int row, int col) {
		data.elementAt(row).setValueAt(value, col);
		fireTableCellUpdated(row, col);
	}

	public void addValue(RowInfo_idx newData) {
		data.addElement(newData);
	}

	public void removeValue(int row) {
		data.removeElementAt(row);
	}
}
