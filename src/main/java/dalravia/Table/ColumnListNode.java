package dalravia.Table;

import dalravia.tableModel.DalraViaAbstractTableModel;

import javax.swing.JTable;

/**
 * One column in the column list of the permission tab, with the grid of its column permissions
 * once loaded.
 */
public class ColumnListNode {
	public String column_name = null;
	public JTable table = null;
	/**
	 * Null until the column's grid is loaded. PermissionTableModel.setValueAt skips nodes whose
	 * model is still null.
	 */
	public ColumnPermissionTableModel model = null;
	public DalraViaAbstractTableModel absModel = null;

	public ColumnListNode(String column_name) {
		this.column_name = column_name;
	}

	/**
	 * The column list shows the column name.
	 */
	public String toString() {
		return column_name;
	}
}
