package wizard.view;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The columns picked for the view, each with an alias that can be typed in.
 */
public class TableCols extends AbstractTableModel {
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.wizard.ResWizard",
			LocaleManager.getLocale());
	final String[] columnNames = { res.getString("Column"), res.getString("Alias") };
	private Vector<SelectedRowInfo> data = new Vector<SelectedRowInfo>();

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
		return col == 1;
	}

	public void setValueAt(Object value, int row, int col) {
		if (value == null) {
			return;
		}
		data.elementAt(row).setValueAt(value, col);
	}

	public void addValue(SelectedRowInfo newRow) {
		data.addElement(newRow);
	}

	public void removeValue(int row) {
		data.remove(row);
	}
}
