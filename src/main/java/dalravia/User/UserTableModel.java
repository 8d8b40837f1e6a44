package dalravia.User;

import dalravia.Table.PermissionTableModel;
import dalravia.tableModel.ColumnSorting;

import zenvedex.GuiUt;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The groups of the group tab of a user: each row an Object[2] of group name and membership
 * (Boolean). While editable the membership can be ticked or cleared; the membership as loaded is
 * kept so the changes can be stored.
 */
public class UserTableModel extends AbstractTableModel implements ColumnSorting {
	private static final long serialVersionUID = 1L;
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.dalravia.TableRes", LocaleManager.getLocale());
	private String[] columnNames = { res.getString("Group_Name"), res.getString("Member") };
	private boolean isEditable = false;
	private Vector data = new Vector();
	private Vector orig = new Vector();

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
		return ((Object[])data.elementAt(row))[col];
	}

	public Class getColumnClass(int col) {
		return col == 1 ? Boolean.class : String.class;
	}

	public boolean isCellEditable(int row, int col) {
		return isEditable && col == 1;
	}

	/**
	 * Only a Boolean is taken: an edit that ends without a click on the check box hands no value.
	 */
	public void setValueAt(Object value, int row, int col) {
		if (!(value instanceof Boolean) || !isCellEditable(row, col))
			return;
		((Object[])data.elementAt(row))[col] = value;
		fireTableCellUpdated(row, col);
	}

	public void addValue(Object[] row) {
		data.addElement(row);
		orig.addElement(row[1]);
	}

	public void removeAll() {
		data.removeAllElements();
		orig.removeAllElements();
	}

	/**
	 * ADD user TO GROUP g for each group newly ticked, REMOVE user FROM GROUP g for each cleared.
	 */
	public Vector getUpdatingUser(String user) {
		Vector v = new Vector();
		int size = data.size();
		for (int i = 0; i < size; i++) {
			Object[] row = (Object[])data.elementAt(i);
			if (row[1].equals(orig.elementAt(i)))
				continue;
			String group = PermissionTableModel.toGrantee((String)row[0]);
			if (Boolean.TRUE.equals(row[1]))
				v.addElement("ADD " + GuiUt.getIDString(user) + " TO GROUP " + group);
			else
				v.addElement("REMOVE " + GuiUt.getIDString(user) + " FROM GROUP " + group);
		}
		return v;
	}

	public void switchOrder(int godown, int goup) {
		Object down_row = data.elementAt(godown);
		data.setElementAt(data.elementAt(goup), godown);
		data.setElementAt(down_row, goup);
		Object down_orig = orig.elementAt(godown);
		orig.setElementAt(orig.elementAt(goup), godown);
		orig.setElementAt(down_orig, goup);
	}
}
