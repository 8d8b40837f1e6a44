package dalravia.tableModel;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.table.AbstractTableModel;

/**
 * Read-only list model: one DBARowInfo per row, column names given at construction. Subclasses
 * may open cells for editing by overriding isCellEditable.
 */
public class DbaTableModel extends AbstractTableModel implements ColumnSorting {
	private String[] columnNames = new String[0];
	private Vector data = new Vector();
	private Object target = null;
	private Method valueChanged = null;

	public DbaTableModel() {
	}

	public DbaTableModel(String[] columnNames) {
		setColumnNames(columnNames);
	}

	public DbaTableModel(Vector columnNames) {
		this.columnNames = new String[columnNames.size()];
		for (int i = 0; i < this.columnNames.length; i++)
			this.columnNames[i] = String.valueOf(columnNames.elementAt(i));
	}

	public void setColumnNames(String[] columnNames) {
		this.columnNames = columnNames;
	}

	/**
	 * The named method of target (taking a ListSelectionEvent) is called with null after rows are
	 * swapped by a sort, so a panel can refresh what depends on the selected row.
	 */
	public void setTargetTableValueChanged(Object target, String method) {
		try {
			// If the method is not found, the earlier target and method stay in use.
			valueChanged = target.getClass().getMethod(method, ListSelectionEvent.class);
			this.target = target;
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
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
		return getRowInfoAt(row).getValueAt(col);
	}

	protected DBARowInfo getRowInfoAt(int row) {
		return (DBARowInfo)data.elementAt(row);
	}

	/**
	 * The class of the first row's cell, so Boolean columns show as check boxes; Object for an
	 * empty model or a null cell.
	 */
	public Class getColumnClass(int col) {
		if (data.size() > 0) {
			Object o = getValueAt(0, col);
			if (o != null)
				return o.getClass();
		}
		return Object.class;
	}

	public boolean isCellEditable(int row, int col) {
		return false;
	}

	public void setValueAt(Object value, int row, int col) {
		getRowInfoAt(row).setValueAt(value, col);
		fireTableCellUpdated(row, col);
	}

	public void addValue(DBARowInfo row) {
		// No table event is fired here, nor by insertValue, removeItemAt or removeAll.
		data.addElement(row);
	}

	public void insertValue(DBARowInfo row, int index) {
		data.insertElementAt(row, index);
	}

	public void removeItemAt(int row) {
		data.removeElementAt(row);
	}

	public void removeAll() {
		data.removeAllElements();
	}

	public void switchOrder(int godown, int goup) {
		Object down_row = data.elementAt(godown);
		data.setElementAt(data.elementAt(goup), godown);
		data.setElementAt(down_row, goup);
		if (valueChanged != null) {
			try {
				// The cast passes null as the one argument rather than as the argument array. This
				// runs for every swap, so a sort of n rows may call it up to n - 1 times.
				valueChanged.invoke(target, (Object)null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
