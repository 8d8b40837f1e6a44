package dalravia.Table;

/**
 * One grantee's privileges on one column. Cells: 0 type ("USER" or "GROUP"), 1 grantee,
 * 2 insert, 3 update, 4 reference, each a Boolean. The values as loaded are kept, so the changes
 * can be turned into GRANT and REVOKE statements.
 */
public class ColumnPermissionRowInfo {
	private Object[] data = new Object[5];
	private Object[] orig = new Object[5];

	public ColumnPermissionRowInfo(String grantee, short ins, short upd, short ref, String type) {
		data[0] = type;
		data[1] = grantee;
		data[2] = Boolean.valueOf(ins == 1);
		data[3] = Boolean.valueOf(upd == 1);
		data[4] = Boolean.valueOf(ref == 1);
		System.arraycopy(data, 0, orig, 0, data.length);
	}

	public Object getValueAt(int col) {
		return data[col];
	}

	public void setValueAt(Object value, int col) {
		data[col] = value;
	}

	/**
	 * Sets the value as if it had been loaded so, which is no change to store.
	 */
	public void setDefaultValueAt(Object value, int col) {
		data[col] = value;
		orig[col] = value;
	}

	public boolean isChanged(int col) {
		return !data[col].equals(orig[col]);
	}
}
