package dalravia.Table;

import dalravia.tableModel.ColumnSorting;

import zenvedex.GuiUt;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.table.AbstractTableModel;

/**
 * Table-level privileges of every user and group on one table; rows are PermissionRowInfo.
 * While isEditable, the privilege cells of a grantee can be ticked or cleared, except for DBA
 * grantees and the owner, who hold every privilege anyway. Changing insert, update or reference
 * on the table also sets it on every column of the column list.
 */
public class PermissionTableModel extends AbstractTableModel implements ColumnSorting {
	private static final long serialVersionUID = 1L;
	/** SQL names of the privileges in columns 2 to 8 */
	static final String[] PRIVILEGES = { "SELECT", "DELETE", "INSERT", "UPDATE", "ALTER", "INDEX", "REFERENCES" };
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.dalravia.TableRes", LocaleManager.getLocale());
	private String[] columnNames = { res.getString("Type"),
									 res.getString("Grantee"),
									 res.getString("Select_Privilege"),
									 res.getString("Delete_Privilege"),
									 res.getString("Insert_Privilege"),
									 res.getString("Update_Privilege"),
									 res.getString("Alter_Privilege"),
									 res.getString("Index_Privilege"),
									 res.getString("Reference_Privilege") };
	public boolean isEditable = false;
	private Vector data = new Vector();
	private DefaultListModel columnList = null;
	private String table_owner = null;
	private String table_name = null;

	public PermissionTableModel(DefaultListModel columnList, String table_owner, String table_name) {
		this.columnList = columnList;
		this.table_owner = table_owner;
		this.table_name = table_name;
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
		return ((PermissionRowInfo)data.elementAt(row)).getValueAt(col);
	}

	public Class getColumnClass(int col) {
		return col < 2 ? String.class : Boolean.class;
	}

	/**
	 * A DBA grantee or the table owner with RESOURCE always holds every privilege; that row cannot
	 * be changed.
	 */
	public boolean isFixedRow(int row) {
		PermissionRowInfo r = (PermissionRowInfo)data.elementAt(row);
		return r.isDba || (r.isResource && table_owner.equals(r.getValueAt(1)));
	}

	public boolean isCellEditable(int row, int col) {
		return isEditable && col >= 2 && !isFixedRow(row);
	}

	/**
	 * Only a Boolean is taken: an edit that ends without a click on the check box hands no value.
	 */
	public void setValueAt(Object value, int row, int col) {
		if (!(value instanceof Boolean) || !isCellEditable(row, col))
			return;
		PermissionRowInfo r = (PermissionRowInfo)data.elementAt(row);
		r.setValueAt(value, col);
		fireTableCellUpdated(row, col);
		// insert, update and reference on the table cover every column
		int colCol = col == 4 ? 2 : col == 5 ? 3 : col == 8 ? 4 : -1;
		if (colCol < 0 || columnList == null)
			return;
		String grantee = (String)r.getValueAt(1);
		int size = columnList.size();
		for (int i = 0; i < size; i++) {
			ColumnListNode node = (ColumnListNode)columnList.elementAt(i);
			if (node.model != null)
				node.model.setGranteeValue(grantee, colCol, (Boolean)value);
		}
	}

	public void addValue(PermissionRowInfo row) {
		data.addElement(row);
	}

	public void removeAll() {
		data.removeAllElements();
	}

	/**
	 * One GRANT and one REVOKE statement at most for each grantee whose privileges changed, e.g.
	 * GRANT SELECT, INSERT ON OWNER.T TO U1.
	 */
	public Vector getUpdatingPermission() {
		Vector v = new Vector();
		String object = GuiUt.getIDString(table_owner) + "." + GuiUt.getIDString(table_name);
		int size = data.size();
		for (int i = 0; i < size; i++) {
			PermissionRowInfo r = (PermissionRowInfo)data.elementAt(i);
			StringBuffer grant = new StringBuffer();
			StringBuffer revoke = new StringBuffer();
			for (int col = 2; col < 9; col++) {
				if (!r.isChanged(col))
					continue;
				StringBuffer sb = Boolean.TRUE.equals(r.getValueAt(col)) ? grant : revoke;
				if (sb.length() > 0)
					sb.append(", ");
				sb.append(PRIVILEGES[col - 2]);
			}
			String grantee = toGrantee((String)r.getValueAt(1));
			if (grant.length() > 0)
				v.addElement("GRANT " + grant + " ON " + object + " TO " + grantee);
			if (revoke.length() > 0)
				v.addElement("REVOKE " + revoke + " ON " + object + " FROM " + grantee);
		}
		return v;
	}

	/**
	 * A grantee as GRANT and REVOKE name it: PUBLIC, the group of all users, as the keyword,
	 * any other name as an identifier.
	 */
	public static String toGrantee(String name) {
		return name.equals("PUBLIC") ? name : GuiUt.getIDString(name);
	}

	public void switchOrder(int godown, int goup) {
		Object down_row = data.elementAt(godown);
		data.setElementAt(data.elementAt(goup), godown);
		data.setElementAt(down_row, goup);
	}
}
