package dalravia.Table;

/**
 * One grantee's privileges on a table. Cells: 0 type ("USER" or "GROUP"), 1 grantee, 2 select,
 * 3 delete, 4 insert, 5 update, 6 alter, 7 index, 8 reference, each a Boolean. The values as
 * loaded are kept, so the changes can be turned into GRANT and REVOKE statements.
 */
public class PermissionRowInfo {
	private Object[] data = new Object[9];
	private Boolean[] orig = new Boolean[9];
	/** true for a DBA grantee, who has every privilege anyway */
	public boolean isDba = false;
	/** true for a grantee with RESOURCE, who has every privilege on the tables it owns */
	public boolean isResource = false;

	public PermissionRowInfo(String grantee, short sel, short del, short ins, short upd, short alt, short idx,
			short ref, String type, boolean isDba, boolean isResource) {
		data[0] = type;
		data[1] = grantee;
		short[] values = { sel, del, ins, upd, alt, idx, ref };
		for (int i = 0; i < values.length; i++) {
			data[i + 2] = Boolean.valueOf(values[i] == 1);
			orig[i + 2] = (Boolean)data[i + 2];
		}
		this.isDba = isDba;
		this.isResource = isResource;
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
