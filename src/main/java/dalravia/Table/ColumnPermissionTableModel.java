package dalravia.Table;

import dalravia.tableModel.ColumnSorting;

import zenvedex.GuiUt;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Column-level insert, update and reference privileges of every grantee on one column; rows are
 * ColumnPermissionRowInfo, seeded from the table-level rows. A privilege that the grantee holds
 * on the whole table, or a grantee who cannot be changed at table level, cannot be changed here.
 */
public class ColumnPermissionTableModel extends AbstractTableModel implements ColumnSorting {
	private static final long serialVersionUID = 1L;
	/** shared by the column grids of the permission tab, which are edited together */
	public static boolean isEditable = false;
	private static final String[] PRIVILEGES = { "INSERT", "UPDATE", "REFERENCES" };
	/** table-level column of each privilege column */
	private static final int[] TABLE_COLUMNS = { 4, 5, 8 };
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.dalravia.TableRes", LocaleManager.getLocale());
	private String[] columnNames = { res.getString("Type"),
									 res.getString("Grantee"),
									 res.getString("Insert_Privilege"),
									 res.getString("Update_Privilege"),
									 res.getString("Reference_Privilege") };
	private Vector data = new Vector();
	private PermissionTableModel tableModel = null;

	public ColumnPermissionTableModel(PermissionTableModel tableModel) {
		this.tableModel = tableModel;
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public int getRowCount() {
		return data.size();
	}

	public String getColumnName(int col) {
		return columnNames[col];
	}

	public Object getValueAt(int row, int col) {
		return ((ColumnPermissionRowInfo)data.elementAt(row)).getValueAt(col);
	}

	public Class getColumnClass(int col) {
		return col < 2 ? String.class : Boolean.class;
	}

	public boolean isCellEditable(int row, int col) {
		if (!isEditable || col < 2)
			return false;
		Object grantee = getValueAt(row, 1);
		int size = tableModel.getRowCount();
		for (int i = 0; i < size; i++) {
			if (grantee.equals(tableModel.getValueAt(i, 1)))
				return !tableModel.isFixedRow(i) && !Boolean.TRUE.equals(tableModel.getValueAt(i, TABLE_COLUMNS[col - 2]));
		}
		return true;
	}

	/**
	 * Only a Boolean is taken: an edit that ends without a click on the check box hands no value.
	 */
	public void setValueAt(Object value, int row, int col) {
		if (!(value instanceof Boolean) || !isCellEditable(row, col))
			return;
		((ColumnPermissionRowInfo)data.elementAt(row)).setValueAt(value, col);
		fireTableCellUpdated(row, col);
	}

	public void setDefaultValueAt(Object value, int row, int col) {
		((ColumnPermissionRowInfo)data.elementAt(row)).setDefaultValueAt(value, col);
	}

	/**
	 * Follows a change of the grantee's table-level privilege: the table-level statement covers
	 * the column, so nothing is stored for it here.
	 */
	public void setGranteeValue(String grantee, int col, Boolean value) {
		int size = data.size();
		for (int i = 0; i < size; i++) {
			if (grantee.equals(getValueAt(i, 1))) {
				setDefaultValueAt(value, i, col);
				fireTableCellUpdated(i, col);
			}
		}
	}

	public void addValue(ColumnPermissionRowInfo row) {
		data.addElement(row);
	}

	/**
	 * Adds one GRANT and one REVOKE statement at most for each grantee whose privileges on the
	 * column changed, e.g. GRANT UPDATE (C1) ON OWNER.T TO U1.
	 */
	public void getUpdatingPermission(Vector v, String table_owner, String table_name, String column_name) {
		String object = GuiUt.getIDString(table_owner) + "." + GuiUt.getIDString(table_name);
		String column = " (" + GuiUt.getIDString(column_name) + ")";
		int size = data.size();
		for (int i = 0; i < size; i++) {
			ColumnPermissionRowInfo r = (ColumnPermissionRowInfo)data.elementAt(i);
			StringBuffer grant = new StringBuffer();
			StringBuffer revoke = new StringBuffer();
			for (int col = 2; col < 5; col++) {
				if (!r.isChanged(col))
					continue;
				StringBuffer sb = Boolean.TRUE.equals(r.getValueAt(col)) ? grant : revoke;
				if (sb.length() > 0)
					sb.append(", ");
				sb.append(PRIVILEGES[col - 2]).append(column);
			}
			String grantee = PermissionTableModel.toGrantee((String)r.getValueAt(1));
			if (grant.length() > 0)
				v.addElement("GRANT " + grant + " ON " + object + " TO " + grantee);
			if (revoke.length() > 0)
				v.addElement("REVOKE " + revoke + " ON " + object + " FROM " + grantee);
		}
	}

	public void switchOrder(int godown, int goup) {
		Object down_row = data.elementAt(godown);
		data.setElementAt(data.elementAt(goup), godown);
		data.setElementAt(down_row, goup);
	}
}
