package dalravia.StoredCommand;

import dalravia.tableModel.EditableRowInfo;

/**
 * One grantee's execute privilege on a stored command, procedure or function. Cells: 0 type
 * ("USER" or "GROUP"), 1 grantee, 2 execute (Boolean). The value as loaded is kept, so a change
 * can be stored.
 */
public class CommandPermissionRowInfo extends EditableRowInfo {
	public CommandPermissionRowInfo(String grantee, String type, boolean execute, boolean isDba, boolean isResource) {
		// Grantee comes first among the arguments, but type is the first cell.
		super(new Object[] { type, grantee, Boolean.valueOf(execute) });
		this.isDba = isDba;
		this.isResource = isResource;
	}
}
