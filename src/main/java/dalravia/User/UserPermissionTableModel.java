package dalravia.User;

import dalravia.Table.PermissionTableModel;
import dalravia.tableModel.ColumnSorting;

import zenvedex.GuiUt;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The privileges of one user or group on every table, view, stored command and procedure; rows
 * are UserPermissionRowInfo. While editable, a table's seven privileges, a view's select and a
 * command's or procedure's execute can be changed, except on objects that the user owns with
 * RESOURCE (user and isResource tell which).
 */
public class UserPermissionTableModel extends AbstractTableModel implements ColumnSorting {
	private static final long serialVersionUID = 1L;
	private static final String[] PRIVILEGES = { "SELECT", "DELETE", "INSERT", "UPDATE", "ALTER", "INDEX", "REFERENCES", "EXECUTE" };
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.dalravia.TableRes", LocaleManager.getLocale());
	private String[] columnNames = { res.getString("Object"),
									 res.getString("Select_Privilege"),
									 res.getString("Delete_Privilege"),
									 res.getString("Insert_Privilege"),
									 res.getString("Update_Privilege"),
									 res.getString("Alter_Privilege"),
									 res.getString("Index_Privilege"),
									 res.getString("Reference_Privilege"),
									 res.getString("Execute_Privilege") };
	public boolean isResource = false;
	public String user = "";
	private boolean isEditable = false;
	private Vector data = new Vector();

	public void setEditable(boolean isEditable) {
		this.isEditable = isEditable;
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
		return ((UserPermissionRowInfo)data.elementAt(row)).getValueAt(col);
	}

	public Class getColumnClass(int col) {
		return col == 0 ? PermissionObject.class : Boolean.class;
	}

	public boolean isCellEditable(int row, int col) {
		if (!isEditable || col == 0)
			return false;
		PermissionObject obj = (PermissionObject)getValueAt(row, 0);
		if (isResource && user.equalsIgnoreCase(obj.owner))
			return false;
		switch (obj.type) {
		case PermissionObject.TABLE:
			return col <= 7;
		case PermissionObject.COMMAND:
		case PermissionObject.PROCEDURE:
			return col == 8;
		default:
			return col == 1;
		}
	}

	/**
	 * Only a Boolean is taken: an edit that ends without a click on the check box hands no value.
	 */
	public void setValueAt(Object value, int row, int col) {
		if (!(value instanceof Boolean) || !isCellEditable(row, col))
			return;
		((UserPermissionRowInfo)data.elementAt(row)).setValueAt(value, col);
		fireTableCellUpdated(row, col);
	}

	public void addValue(UserPermissionRowInfo row) {
		data.addElement(row);
	}

	public void removeAll() {
		data.removeAllElements();
	}

	/**
	 * One GRANT and one REVOKE statement at most for each object whose privileges changed, e.g.
	 * GRANT SELECT, UPDATE ON OWNER.T TO U1 or REVOKE EXECUTE ON COMMAND OWNER.C FROM U1.
	 */
	public Vector getUpdatingData(String grantee) {
		Vector v = new Vector();
		String to = PermissionTableModel.toGrantee(grantee);
		int size = data.size();
		for (int i = 0; i < size; i++) {
			UserPermissionRowInfo r = (UserPermissionRowInfo)data.elementAt(i);
			StringBuffer grant = new StringBuffer();
			StringBuffer revoke = new StringBuffer();
			for (int col = 1; col < 9; col++) {
				if (!r.isChanged(col))
					continue;
				StringBuffer sb = Boolean.TRUE.equals(r.getValueAt(col)) ? grant : revoke;
				if (sb.length() > 0)
					sb.append(", ");
				sb.append(PRIVILEGES[col - 1]);
			}
			String object = ((PermissionObject)r.getValueAt(0)).toSQLString();
			if (grant.length() > 0)
				v.addElement("GRANT " + grant + " ON " + object + " TO " + to);
			if (revoke.length() > 0)
				v.addElement("REVOKE " + revoke + " ON " + object + " FROM " + to);
		}
		return v;
	}

	public void switchOrder(int godown, int goup) {
		Object down_row = data.elementAt(godown);
		data.setElementAt(data.elementAt(goup), godown);
		data.setElementAt(down_row, goup);
	}
}
