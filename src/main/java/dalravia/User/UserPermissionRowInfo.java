package dalravia.User;

/**
 * A user's or group's privileges on one object. Cells: 0 the PermissionObject, 1 select,
 * 2 delete, 3 insert, 4 update, 5 alter, 6 index, 7 reference, 8 execute, each a Boolean. The
 * values as loaded are kept, so the changes can be turned into GRANT and REVOKE statements.
 */
public class UserPermissionRowInfo {
	private Object[] data = new Object[9];
	private Object[] orig = new Object[9];

	public UserPermissionRowInfo(PermissionObject obj, short sel, short del, short ins, short upd, short alt,
			short idx, short ref, short exe) {
		data[0] = obj;
		short[] values = { sel, del, ins, upd, alt, idx, ref, exe };
		for (int i = 0; i < values.length; i++)
			data[i + 1] = Boolean.valueOf(values[i] == 1);
		System.arraycopy(data, 0, orig, 0, data.length);
	}

	public Object getValueAt(int col) {
		return data[col];
	}

	public void setValueAt(Object value, int col) {
		data[col] = value;
	}

	public boolean isChanged(int col) {
		return !data[col].equals(orig[col]);
	}
}
