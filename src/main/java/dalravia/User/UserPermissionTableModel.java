package dalravia.User;

import dalravia.tableModel.EditableTableModel;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

/**
 * The privileges of one user or group on every table, view, stored command and procedure; rows
 * are UserPermissionRowInfo. While editable, a table's seven privileges, a view's select and a
 * command's or procedure's execute can be changed, except on objects that the user owns with
 * RESOURCE (user and isResource tell which).
 */
public class UserPermissionTableModel extends EditableTableModel {
	private static final long serialVersionUID = 1L;
	/**
	 * Entry i names the privilege in cell i + 1, so this order must match the columns and
	 * UserPermissionRowInfo.
	 */
	private static final String[] PRIVILEGES = { "SELECT", "DELETE", "INSERT", "UPDATE", "ALTER", "INDEX", "REFERENCES", "EXECUTE" };
	private static DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.dalravia.TableRes", LocaleManager.getLocale());
	public boolean isResource = false;
	public String user = "";

	public UserPermissionTableModel() {
		super(new String[] { res.getString("Object"),
							 res.getString("Select_Privilege"),
							 res.getString("Delete_Privilege"),
							 res.getString("Insert_Privilege"),
							 res.getString("Update_Privilege"),
							 res.getString("Alter_Privilege"),
							 res.getString("Index_Privilege"),
							 res.getString("Reference_Privilege"),
							 res.getString("Execute_Privilege") }, 1, null);
	}

	public Class getColumnClass(int col) {
		return col == 0 ? PermissionObject.class : Boolean.class;
	}

	public boolean isCellEditable(int row, int col) {
		if (!isEditable || col == 0)
			return false;
		PermissionObject obj = (PermissionObject)getValueAt(row, 0);
		// Objects the user owns with RESOURCE stay locked; the owner is compared ignoring case,
		// and a null owner never matches.
		if (isResource && user.equalsIgnoreCase(obj.owner))
			return false;
		switch (obj.type) {
		case PermissionObject.TABLE:
			// Tables allow select through reference, cells 1 to 7, but not execute.
			return col <= 7;
		case PermissionObject.COMMAND:
		case PermissionObject.PROCEDURE:
			return col == 8;
		default:
			// Views and any other type allow select only.
			return col == 1;
		}
	}

	/**
	 * One GRANT and one REVOKE statement at most for each object whose privileges changed, e.g.
	 * GRANT SELECT, UPDATE ON OWNER.T TO U1 or REVOKE EXECUTE ON COMMAND OWNER.C FROM U1.
	 */
	public Vector getUpdatingData(String grantee) {
		Vector v = new Vector();
		String to = toGrantee(grantee);
		int size = getRowCount();
		for (int i = 0; i < size; i++) {
			UserPermissionRowInfo r = (UserPermissionRowInfo)getRowInfoAt(i);
			// Each object is named as toSQLString gives it, with its module, owner and kind
			// keyword.
			addGrants(v, r, PRIVILEGES, "", ((PermissionObject)r.getValueAt(0)).toSQLString(), to);
		}
		return v;
	}
}
