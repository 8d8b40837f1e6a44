package wizard.idx;

/**
 * One key of the new index: a column name (or an expression), descending order, and whether it is
 * an expression.
 */
public class RowInfo_idx {
	Object[] data = new Object[3];

	/** An expression key, typed in by the user. */
	public RowInfo_idx() {
		data[0] = "";
		data[1] = Boolean.FALSE;
		data[2] = Boolean.TRUE;
	}

	public RowInfo_idx(String colName) {
		data[0] = colName;
		data[1] = Boolean.FALSE;
		data[2] = Boolean.FALSE;
	}

	public Object getValueAt(int index) {
		return data[index];
	}

	public void setValueAt(Object value, int index) {
		data[index] = value;
	}
}
