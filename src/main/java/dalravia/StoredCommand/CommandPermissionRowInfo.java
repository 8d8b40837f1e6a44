package dalravia.StoredCommand;

/**
 * One grantee's execute privilege on a stored command, procedure or function. Cells: 0 type
 * ("USER" or "GROUP"), 1 grantee, 2 execute (Boolean). The value as loaded is kept, so a change
 * can be stored.
 */
public class CommandPermissionRowInfo {
	private Object[] data = new Object[3];
	private Boolean orig = null;
	public boolean isDba = false;
	public boolean isResource = false;

	public CommandPermissionRowInfo(String grantee, String type, boolean execute, boolean isDba, boolean isResource) {
		data[0] = type;
		data[1] = grantee;
		data[2] = Boolean.valueOf(execute);
		orig = (Boolean)data[2];
		this.isDba = isDba;
		this.isResource = isResource;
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
