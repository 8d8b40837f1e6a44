package dalravia.tableModel;

import java.util.Vector;

/**
 * One row of a DbaTableModel: the cells in column order.
 */
public class DBARowInfo {
	private Object[] data = null;

	public DBARowInfo(Object[] data) {
		// The array itself is kept, so setValueAt writes into the caller's array.
		this.data = data;
	}

	public DBARowInfo(Vector data) {
		this.data = data.toArray();
	}

	/**
	 * A column past the end of the row reads as null, so a row built with fewer cells than the
	 * model has columns shows blanks there.
	 */
	public Object getValueAt(int col) {
		if (col < 0 || col >= data.length)
			return null;
		return data[col];
	}

	public void setValueAt(Object value, int col) {
		// Unlike getValueAt, a column past the end throws.
		data[col] = value;
	}
}
