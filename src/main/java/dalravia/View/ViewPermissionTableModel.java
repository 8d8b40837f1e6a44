package dalravia.View;

import dalravia.tableModel.EditableTableModel;

import zenvedex.GuiUt;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

/**
 * Select privilege of every user and group on one view; rows are ViewPermissionRowInfo. While
 * isEditable the select cell can be changed, except for DBA grantees and the view owner with
 * RESOURCE, who may always select.
 */
public class ViewPermissionTableModel extends EditableTableModel {
	private static final long serialVersionUID = 1L;
	/**
	 * PRIVILEGES[i] names check column 2 + i, so the one entry belongs to the select column.
	 */
	private static final String[] PRIVILEGES = { "SELECT" };
	private static DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.dalravia.TableRes", LocaleManager.getLocale());

	public ViewPermissionTableModel(String view_owner, String view_name) {
		// Check boxes start at column 2; view_owner lets the owner's row with RESOURCE be fixed.
		super(new String[] { res.getString("Type"), res.getString("Grantee"), res.getString("Select_Privilege") }, 2, view_owner);
	}

	/**
	 * A GRANT SELECT or REVOKE SELECT statement for each grantee whose select was changed.
	 */
	public Vector getUpdatingPermission(String view_owner, String view_name) {
		Vector v = new Vector();
		// No column list, so the privilege covers the whole view, e.g. GRANT SELECT ON O.V TO U1.
		addGrants(v, PRIVILEGES, "", GuiUt.getIDString(view_owner) + "." + GuiUt.getIDString(view_name));
		return v;
	}
}
