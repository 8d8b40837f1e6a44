package dalravia.Table;

import dalravia.tableModel.EditableRowInfo;

/**
 * One grantee's privileges on a table. Cells: 0 type ("USER" or "GROUP"), 1 grantee, 2 select,
 * 3 delete, 4 insert, 5 update, 6 alter, 7 index, 8 reference, each a Boolean. The values as
 * loaded are kept, so the changes can be turned into GRANT and REVOKE statements. isDba marks a
 * DBA grantee, who has every privilege anyway; isResource a grantee with RESOURCE, who has every
 * privilege on the tables it owns.
 */
public class PermissionRowInfo extends EditableRowInfo {
	public PermissionRowInfo(String grantee, short sel, short del, short ins, short upd, short alt, short idx,
			short ref, String type, boolean isDba, boolean isResource) {
		// A flag counts as granted only when it is 1.
		super(new Object[] { type, grantee, Boolean.valueOf(sel == 1), Boolean.valueOf(del == 1), Boolean.valueOf(ins == 1),
			Boolean.valueOf(upd == 1), Boolean.valueOf(alt == 1), Boolean.valueOf(idx == 1), Boolean.valueOf(ref == 1) });
		// isDba and isResource are stored on the row beside the cells and are not part of the
		// grid.
		this.isDba = isDba;
		this.isResource = isResource;
	}
}
