package queryAnalyzer;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import dalravia.tableCell.BlobCellObject;

/**
 * Rows of one page of a query result, one Object[] a row. Only large-object cells can be edited,
 * which opens their viewer button.
 */
@SuppressWarnings("serial")
public class AsTableModel extends AbstractTableModel {
	private ArrayList<String> nameRecord = null;
	private ArrayList<Object[]> rows = new ArrayList<Object[]>();

	public AsTableModel(ArrayList<String> nameRecord, ArrayList<String> dataTypeRecord) {
		this.nameRecord = nameRecord;
	}

	public void removeAll() {
		// Fires no change event.
		rows.clear();
	}

	public void addValue(Object[] rowData) {
		rows.add(rowData);
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		// Column count and names come from nameRecord, so every row array needs at least that many
		// entries.
		return nameRecord.size();
	}

	public String getColumnName(int col) {
		return nameRecord.get(col);
	}

	public Object getValueAt(int row, int col) {
		return rows.get(row)[col];
	}

	public boolean isCellEditable(int row, int col) {
		// Editability is decided per cell by its value, not per column.
		return rows.get(row)[col] instanceof BlobCellObject;
	}

	public void setValueAt(Object value, int row, int col) {
		// Writes into the stored row array in place.
		rows.get(row)[col] = value;
		fireTableCellUpdated(row, col);
	}
}
