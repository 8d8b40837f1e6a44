package dalravia.View;

import dalravia.Table.PermissionTableModel;
import dalravia.tableModel.ColumnSorting;

import zenvedex.GuiUt;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Select privilege of every user and group on one view; rows are ViewPermissionRowInfo. While
 * isEditable the select cell can be changed, except for DBA grantees and the view owner with
 * RESOURCE, who may always select.
 */
public class ViewPermissionTableModel extends AbstractTableModel implements ColumnSorting {
	private static final long serialVersionUID = 1L;
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.dalravia.TableRes", LocaleManager.getLocale());
	private String[] columnNames = { res.getString("Type"), res.getString("Grantee"), res.getString("Select_Privilege") };
	public boolean isEditable = false;
	private Vector data = new Vector();
	private String view_owner = null;
	private String view_name = null;

	public ViewPermissionTableModel(String view_owner, String view_name) {
		this.view_owner = view_owner;
		this.view_name = view_name;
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
		return ((ViewPermissionRowInfo)data.elementAt(row)).getValueAt(col);
	}

	public Class getColumnClass(int col) {
		return col < 2 ? String.class : Boolean.class;
	}

	public boolean isCellEditable(int row, int col) {
		if (!isEditable || col != 2)
			return false;
		ViewPermissionRowInfo r = (ViewPermissionRowInfo)data.elementAt(row);
		return !(r.isDba || (r.isResource && view_owner.equals(r.getValueAt(1))));
	}

	/**
	 * Only a Boolean is taken: an edit that ends without a click on the check box hands no value.
	 */
	public void setValueAt(Object value, int row, int col) {
		if (!(value instanceof Boolean) || !isCellEditable(row, col))
			return;
		((ViewPermissionRowInfo)data.elementAt(row)).setValueAt(value, col);
		fireTableCellUpdated(row, col);
	}

	public void addValue(ViewPermissionRowInfo row) {
		data.addElement(row);
	}

	public void removeAll() {
		data.removeAllElements();
	}

	/**
	 * A GRANT SELECT or REVOKE SELECT statement for each grantee whose select was changed.
	 */
	public Vector getUpdatingPermission(String view_owner, String view_name) {
		Vector v = new Vector();
		String object = GuiUt.getIDString(view_owner) + "." + GuiUt.getIDString(view_name);
		int size = data.size();
		for (int i = 0; i < size; i++) {
			ViewPermissionRowInfo r = (ViewPermissionRowInfo)data.elementAt(i);
			if (!r.isChanged())
				continue;
			String grantee = PermissionTableModel.toGrantee((String)r.getValueAt(1));
			if (Boolean.TRUE.equals(r.getValueAt(2)))
				v.addElement("GRANT SELECT ON " + object + " TO " + grantee);
			else
				v.addElement("REVOKE SELECT ON " + object + " FROM " + grantee);
		}
		return v;
	}

	public void switchOrder(int godown, int goup) {
		Object down_row = data.elementAt(godown);
		data.setElementAt(data.elementAt(goup), godown);
		data.setElementAt(down_row, goup);
	}
}
