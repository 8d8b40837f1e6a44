package dalravia.User;

import dalravia.tableModel.EditableRowInfo;

/**
 * A user's or group's privileges on one object. Cells: 0 the PermissionObject, 1 select,
 * 2 delete, 3 insert, 4 update, 5 alter, 6 index, 7 reference, 8 execute, each a Boolean. The
 * values as loaded are kept, so the changes can be turned into GRANT and REVOKE statements.
 */
public class UserPermissionRowInfo extends EditableRowInfo {
	public UserPermissionRowInfo(PermissionObject obj, short sel, short del, short ins, short upd, short alt,
			short idx, short ref, short exe) {
		// Only a stored 1 counts as granted; any other short value, 0 included, becomes FALSE.
		super(new Object[] { obj, Boolean.valueOf(sel == 1), Boolean.valueOf(del == 1), Boolean.valueOf(ins == 1),
			Boolean.valueOf(upd == 1), Boolean.valueOf(alt == 1), Boolean.valueOf(idx == 1), Boolean.valueOf(ref == 1),
			Boolean.valueOf(exe == 1) });
	}
}
