package dalravia.Table;

import dalravia.tableModel.EditableTableModel;

import zenvedex.GuiUt;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

/**
 * Column-level insert, update and reference privileges of every grantee on one column; rows are
 * ColumnPermissionRowInfo, seeded from the table-level rows. A privilege that the grantee holds
 * on the whole table, or a grantee who cannot be changed at table level, cannot be changed here.
 */
public class ColumnPermissionTableModel extends EditableTableModel {
	private static final long serialVersionUID = 1L;
	/** shared by the column grids of the permission tab, which are edited together */
	public static boolean isEditable = false;
	private static final String[] PRIVILEGES = { "INSERT", "UPDATE", "REFERENCES" };
	/** table-level column of each privilege column */
	private static final int[] TABLE_COLUMNS = { 4, 5, 8 };
	private static DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.dalravia.TableRes", LocaleManager.getLocale());
	private PermissionTableModel tableModel = null;

	public ColumnPermissionTableModel(PermissionTableModel tableModel) {
		super(new String[] { res.getString("Type"),
							 res.getString("Grantee"),
							 res.getString("Insert_Privilege"),
							 res.getString("Update_Privilege"),
							 res.getString("Reference_Privilege") }, 2, null);
		this.tableModel = tableModel;
	}

	public boolean isCellEditable(int row, int col) {
		// The type and grantee cells are never editable.
		if (!isEditable || col < 2)
			return false;
		Object grantee = getValueAt(row, 1);
		int size = tableModel.getRowCount();
		for (int i = 0; i < size; i++) {
			// The first table-level row with this grantee decides. A grantee with no table-level
			// row stays editable.
			if (grantee.equals(tableModel.getValueAt(i, 1)))
				return !tableModel.isFixedRow(i) && !Boolean.TRUE.equals(tableModel.getValueAt(i, TABLE_COLUMNS[col - 2]));
		}
		return true;
	}

	public void setDefaultValueAt(Object value, int row, int col) {
		((ColumnPermissionRowInfo)getRowInfoAt(row)).setDefaultValueAt(value, col);
	}

	/**
	 * Follows a change of the grantee's table-level privilege: the table-level statement covers
	 * the column, so nothing is stored for it here.
	 */
	public void setGranteeValue(String grantee, int col, Boolean value) {
		int size = getRowCount();
		for (int i = 0; i < size; i++) {
			if (grantee.equals(getValueAt(i, 1))) {
				setDefaultValueAt(value, i, col);
				// Fires once for each row that matches the grantee.
				fireTableCellUpdated(i, col);
			}
		}
	}

	/**
	 * Adds one GRANT and one REVOKE statement at most for each grantee whose privileges on the
	 * column changed, e.g. GRANT UPDATE (C1) ON OWNER.T TO U1.
	 */
	public void getUpdatingPermission(Vector v, String table_owner, String table_name, String column_name) {
		// The column goes in parentheses after the privileges, and the table is given as quoted
		// owner.table.
		addGrants(v, PRIVILEGES, " (" + GuiUt.getIDString(column_name) + ")", GuiUt.getIDString(table_owner) + "." + GuiUt.getIDString(table_name));
	}
}
