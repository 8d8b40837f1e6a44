package dalravia.Table;

import dalravia.tableModel.EditableRowInfo;

/**
 * One grantee's privileges on one column. Cells: 0 type ("USER" or "GROUP"), 1 grantee,
 * 2 insert, 3 update, 4 reference, each a Boolean. The values as loaded are kept, so the changes
 * can be turned into GRANT and REVOKE statements.
 */
public class ColumnPermissionRowInfo extends EditableRowInfo {
	public ColumnPermissionRowInfo(String grantee, short ins, short upd, short ref, String type) {
		// A flag counts as granted only when it is 1; any other value gives FALSE.
		super(new Object[] { type, grantee, Boolean.valueOf(ins == 1), Boolean.valueOf(upd == 1), Boolean.valueOf(ref == 1) });
	}

	/**
	 * Sets the value as if it had been loaded so, which is no change to store.
	 */
	public void setDefaultValueAt(Object value, int col) {
		setValueAt(value, col);
		// Updating orig as well means the cell does not count as a change when statements are
		// built.
		orig[col] = value;
	}
}
