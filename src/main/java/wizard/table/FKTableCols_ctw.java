package wizard.table;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import wizard.foreignkey.FkRowInfo;

/**
 * The columns of the new table offered for a foreign key; ticking a column appends it to the
 * chosen columns and to the column order shown on the page.
 */
public class FKTableCols_ctw extends AbstractTableModel {
	DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.wizard.ResWizard",
			LocaleManager.getLocale());
	String[] columnNames = { res.getString("Column"), res.getString("Foreign_Key") };
	private Vector<FkRowInfo> data = new Vector<FkRowInfo>();
	private Vector<Boolean> selected = new Vector<Boolean>();
	private Panel_fk2_ctw panel;

	public FKTableCols_ctw(Panel_fk2_ctw panel) {
		this.panel = panel;
	}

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
		return col == 0 ? data.elementAt(row).getValueAt(0) : selected.elementAt(row);
	}

	public Class getColumnClass(int col) {
		return col == 0 ? String.class : Boolean.class;
	}

	public boolean isCellEditable(int row, int col) {
		return col == 1;
	}

	public void setValueAt(Object value, int row, int col) {
		if (col != 1 || value == null || value.equals(selected.elementAt(row))) {
			return;
		}
		selected.setElementAt((Boolean) value, row);
		if (((Boolean) value).booleanValue()) {
			panel.selectedFk.addColumn(data.elementAt(row));
		} else {
			panel.selectedFk.removeColumn((String) data.elementAt(row).getValueAt(0));
		}
		panel.columnOrderTextField.setText(panel.selectedFk.toSQLString());
		fireTableCellUpdated(row, col);
	}

	public void addValue(FkRowInfo newData) {
		data.addElement(newData);
		selected.addElement(Boolean.FALSE);
	}

	public void removeAll() {
		data.removeAllElements();
		selected.removeAllElements();
	}
}
