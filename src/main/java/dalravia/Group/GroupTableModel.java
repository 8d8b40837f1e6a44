package dalravia.Group;

import dalravia.Table.PermissionTableModel;
import dalravia.tableModel.ColumnSorting;

import zenvedex.GuiUt;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The users and groups of the member tab of a group: each row an Object[3] of name, type ("USER"
 * or "GROUP") and membership (Boolean). While editable the membership can be ticked or cleared;
 * the membership as loaded is kept so the changes can be stored.
 */
public class GroupTableModel extends AbstractTableModel implements ColumnSorting {
	private static final long serialVersionUID = 1L;
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.dalravia.TableRes", LocaleManager.getLocale());
	private String[] columnNames = { res.getString("Name"), res.getString("Type"), res.getString("Member") };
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
		return col == 2 ? Boolean.class : String.class;
	}

	public boolean isCellEditable(int row, int col) {
		return isEditable && col == 2;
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
		orig.addElement(row[2]);
	}

	public void removeAll() {
		data.removeAllElements();
		orig.removeAllElements();
	}

	/**
	 * ADD member TO GROUP group for each member newly ticked, REMOVE member FROM GROUP group for
	 * each cleared.
	 */
	public Vector getUpdatingGroup(String group) {
		Vector v = new Vector();
		String g = PermissionTableModel.toGrantee(group);
		int size = data.size();
		for (int i = 0; i < size; i++) {
			Object[] row = (Object[])data.elementAt(i);
			if (row[2].equals(orig.elementAt(i)))
				continue;
			String member = GuiUt.getIDString((String)row[0]);
			if (Boolean.TRUE.equals(row[2]))
				v.addElement("ADD " + member + " TO GROUP " + g);
			else
				v.addElement("REMOVE " + member + " FROM GROUP " + g);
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
