package dalravia.Table;

import dalravia.tableModel.EditableTableModel;

import zenvedex.GuiUt;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

import javax.swing.DefaultListModel;

/**
 * Table-level privileges of every user and group on one table; rows are PermissionRowInfo.
 * While isEditable, the privilege cells of a grantee can be ticked or cleared, except for DBA
 * grantees and the owner, who hold every privilege anyway. Changing insert, update or reference
 * on the table also sets it on every column of the column list.
 */
public class PermissionTableModel extends EditableTableModel {
	private static final long serialVersionUID = 1L;
	/** SQL names of the privileges in columns 2 to 8 */
	static final String[] PRIVILEGES = { "SELECT", "DELETE", "INSERT", "UPDATE", "ALTER", "INDEX", "REFERENCES" };
	private static DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.dalravia.TableRes", LocaleManager.getLocale());
	private DefaultListModel columnList = null;
	private String table_owner = null;
	private String table_name = null;

	public PermissionTableModel(DefaultListModel columnList, String table_owner, String table_name) {
		// The owner is passed to the base model, which is how the owner's row is kept fixed.
		super(new String[] { res.getString("Type"),
							 res.getString("Grantee"),
							 res.getString("Select_Privilege"),
							 res.getString("Delete_Privilege"),
							 res.getString("Insert_Privilege"),
							 res.getString("Update_Privilege"),
							 res.getString("Alter_Privilege"),
							 res.getString("Index_Privilege"),
							 res.getString("Reference_Privilege") }, 2, table_owner);
		this.columnList = columnList;
		this.table_owner = table_owner;
		this.table_name = table_name;
	}

	/**
	 * Insert, update and reference on the table cover every column, so they are set there too.
	 */
	public void setValueAt(Object value, int row, int col) {
		// Values that are not Booleans, and cells that cannot be edited, are ignored without
		// notice.
		if (!(value instanceof Boolean) || !isCellEditable(row, col))
			return;
		super.setValueAt(value, row, col);
		// Maps a table column to its column-grid column: insert 4 to 2, update 5 to 3, reference 8
		// to 4. Other privileges have no column-level counterpart.
		int colCol = col == 4 ? 2 : col == 5 ? 3 : col == 8 ? 4 : -1;
		// Without a column list, only the table-level cell changes.
		if (colCol < 0 || columnList == null)
			return;
		String grantee = (String)getValueAt(row, 1);
		int size = columnList.size();
		for (int i = 0; i < size; i++) {
			ColumnListNode node = (ColumnListNode)columnList.elementAt(i);
			// Columns whose grid has not been loaded are skipped.
			if (node.model != null)
				node.model.setGranteeValue(grantee, colCol, (Boolean)value);
		}
	}

	/**
	 * One GRANT and one REVOKE statement at most for each grantee whose privileges changed, e.g.
	 * GRANT SELECT, INSERT ON OWNER.T TO U1.
	 */
	public Vector getUpdatingPermission() {
		Vector v = new Vector();
		// An empty column part gives table-level statements.
		addGrants(v, PRIVILEGES, "", GuiUt.getIDString(table_owner) + "." + GuiUt.getIDString(table_name));
		return v;
	}
}
