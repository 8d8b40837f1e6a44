package dalravia.View;

/**
 * One grantee's select privilege on a view. Cells: 0 type ("USER" or "GROUP"), 1 grantee,
 * 2 select (Boolean). The value as loaded is kept, so a change can be stored.
 */
public class ViewPermissionRowInfo {
	private Object[] data = new Object[3];
	private Boolean orig = null;
	public boolean isDba = false;
	public boolean isResource = false;

	public ViewPermissionRowInfo(String grantee, short sel, String type, boolean isDba, boolean isResource) {
		this(grantee, sel, type);
		this.isDba = isDba;
		this.isResource = isResource;
	}

	public ViewPermissionRowInfo(String grantee, short sel, String type) {
		data[0] = type;
		data[1] = grantee;
		data[2] = Boolean.valueOf(sel == 1);
		orig = (Boolean)data[2];
	}

	public Object getValueAt(int col) {
		return data[col];
	}

	public void setValueAt(Object value, int col) {
		data[col] = value;
	}

	public boolean isChanged() {
		return !data[2].equals(orig);
	}
}
