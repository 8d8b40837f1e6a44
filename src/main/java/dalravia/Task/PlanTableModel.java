/*
 * Wraps DbaTableModel with localized headers and typed access to PlanRowInfo rows, and fires the
 * table events that the inherited add and clear leave out. Column 6 is the only Boolean column, so
 * a JTable draws the enabled flag as a check box.
 */
package dalravia.Task;

import dalravia.tableModel.DbaTableModel;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

/**
 * The plans of one task, one PlanRowInfo per row. Adding and clearing rows notify the table, so
 * a reload shows at once.
 */
public class PlanTableModel extends DbaTableModel {
	private static final long serialVersionUID = 1L;
	private static DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.dalravia.TableRes", LocaleManager.getLocale());
	private String owner = null;
	private String name = null;

	public PlanTableModel(String owner, String name) {
		super(new String[] { res.getString("Owner"), res.getString("Name"), res.getString("Task_Name"),
			res.getString("Timetable"), res.getString("Start_Time"), res.getString("End_Time"), res.getString("Enabled") });
		this.owner = owner;
		this.name = name;
	}

	public Class getColumnClass(int col) {
		return col == 6 ? Boolean.class : String.class;
	}

	/**
	 * The cast holds only while every row was added as a PlanRowInfo.
	 */
	public PlanRowInfo getRow(int row) {
		return (PlanRowInfo)getRowInfoAt(row);
	}

	public void addValue(PlanRowInfo row) {
		super.addValue(row);
		// The new row is the last one, so its index is the count after adding minus one, e.g. 0
		// for the first plan.
		fireTableRowsInserted(getRowCount() - 1, getRowCount() - 1);
	}

	public void removeAll() {
		super.removeAll();
		fireTableDataChanged();
	}
}
