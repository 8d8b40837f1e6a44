package dalravia.Task;

import dalravia.tableModel.ColumnSorting;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The plans of one task, one PlanRowInfo per row. Adding and clearing rows notify the table, so
 * a reload shows at once.
 */
public class PlanTableModel extends AbstractTableModel implements ColumnSorting {
	private static final long serialVersionUID = 1L;
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.dalravia.TableRes", LocaleManager.getLocale());
	private String[] columnNames = { res.getString("Owner"), res.getString("Name"), res.getString("Task_Name"),
		res.getString("Timetable"), res.getString("Start_Time"), res.getString("End_Time"), res.getString("Enabled") };
	private Vector data = new Vector();
	private String owner = null;
	private String name = null;

	public PlanTableModel(String owner, String name) {
		this.owner = owner;
		this.name = name;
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
		return getRow(row).getValueAt(col);
	}

	public Class getColumnClass(int col) {
		return col == 6 ? Boolean.class : String.class;
	}

	public PlanRowInfo getRow(int row) {
		return (PlanRowInfo)data.elementAt(row);
	}

	public void addValue(PlanRowInfo row) {
		data.addElement(row);
		fireTableRowsInserted(data.size() - 1, data.size() - 1);
	}

	public void removeAll() {
		data.removeAllElements();
		fireTableDataChanged();
	}

	public void switchOrder(int godown, int goup) {
		Object down_row = data.elementAt(godown);
		data.setElementAt(data.elementAt(goup), godown);
		data.setElementAt(down_row, goup);
	}
}
