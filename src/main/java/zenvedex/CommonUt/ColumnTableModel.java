package zenvedex.CommonUt;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table of rows added one by one under fixed column names, each row an array of its cell values;
 * no cell is editable unless a subclass says so. A row may hold more values than there are
 * columns: the values past the last column are kept but not shown.
 */
public class ColumnTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 3195581034452270614L;

	private String[] columnNames;
	protected Vector<Object[]> data = new Vector<Object[]>();

	public ColumnTableModel(String[] columnNames) {
		this.columnNames = columnNames;
	}

	/** add a row at the end */
	public void addValue(Object[] row) {
		// The caller's array is kept as it is, so setValueAt changes it too.
		data.add(row);
		// Only the new last row is reported as inserted.
		fireTableRowsInserted(data.size() - 1, data.size() - 1);
	}

	public int getRowCount() {
		return data.size();
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public Object getValueAt(int row, int column) {
		Object[] values = data.get(row);
		// A row shorter than the column count shows null in the missing cells.
		return column < values.length ? values[column] : null;
	}

	public void setValueAt(Object value, int row, int column) {
		// Writes into the row array; a column past the row's length throws
		// ArrayIndexOutOfBoundsException.
		data.get(row)[column] = value;
		fireTableCellUpdated(row, column);
	}
}
