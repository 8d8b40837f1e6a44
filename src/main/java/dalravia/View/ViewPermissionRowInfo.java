package dalravia.View;

import dalravia.tableModel.EditableRowInfo;

/**
 * One grantee's select privilege on a view. Cells: 0 type ("USER" or "GROUP"), 1 grantee,
 * 2 select (Boolean). The value as loaded is kept, so a change can be stored.
 */
public class ViewPermissionRowInfo extends EditableRowInfo {
	public ViewPermissionRowInfo(String grantee, short sel, String type, boolean isDba, boolean isResource) {
		this(grantee, sel, type);
		this.isDba = isDba;
		this.isResource = isResource;
	}

	public ViewPermissionRowInfo(String grantee, short sel, String type) {
		// Only sel == 1 loads as ticked; any other value loads as not granted.
		super(new Object[] { type, grantee, Boolean.valueOf(sel == 1) });
	}
}
