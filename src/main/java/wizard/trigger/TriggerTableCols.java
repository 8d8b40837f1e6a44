package wizard.trigger;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The columns of the trigger's table, each with a box to make an update of it fire the trigger.
 */
public class TriggerTableCols extends AbstractTableModel {
	String[] columnNames;
	private Vector<TriggerRowInfo> data = new Vector<TriggerRowInfo>();

	public TriggerTableCols(Wizard_trg parentWizard) {
		columnNames = new String[] { parentWizard.res.getString("Column"), parentWizard.res.getString("Update") };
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
		return data.elementAt(row).getValueAt(col);
	}

	public Class getColumnClass(int col) {
		return col == 0 ? String.class : Boolean.class;
	}

	public boolean isCellEditable(int row, int col) {
		return col == 1;
	}

	public void setValueAt(Object value, int row, int col) {
		data.elementAt(row).setValueAt(value, col);
		fireTableCellUpdated(row, col);
	}

	public void addValue(TriggerRowInfo newData) {
		data.addElement(newData);
	}
}
