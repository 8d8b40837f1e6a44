package dalravia.tableModel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Wraps a table model for a JTable and sorts it by a header click. The rows are reordered in the
 * wrapped model itself through ColumnSorting.switchOrder, so a row index means the same row in
 * the view, in this model and in the wrapped one. Clicking the same column again reverses the
 * order. A wrapped model that is not a ColumnSorting is not sorted.
 */
public class DalraViaAbstractTableModel extends AbstractTableModel {
	private TableModel model = null;
	private int sortedColumn = -1;
	private boolean ascending = true;
	private MouseAdapter headerListener = null;
	private int unsortedColumn = -1;
	private JTable table = null;
	private boolean keepSelection = false;

	public DalraViaAbstractTableModel(TableModel model) {
		this.model = model;
		// changes fired by the wrapped model reach the table through this model
		model.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				if (e == null)
					fireTableChanged(null);
				else
					fireTableChanged(new TableModelEvent(DalraViaAbstractTableModel.this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
			}
		});
	}

	/**
	 * Names the table that shows this model: a cell being edited there is committed before a
	 * sort, and with keepSelection the selected row stays selected where the sort moves it.
	 */
	public void setTable(JTable table, boolean keepSelection) {
		this.table = table;
		this.keepSelection = keepSelection;
	}

	public TableModel getModel() {
		return model;
	}

	public int getRowCount() {
		return model.getRowCount();
	}

	public int getColumnCount() {
		return model.getColumnCount();
	}

	public String getColumnName(int col) {
		return model.getColumnName(col);
	}

	public Class getColumnClass(int col) {
		return model.getColumnClass(col);
	}

	public Object getValueAt(int row, int col) {
		return model.getValueAt(row, col);
	}

	public boolean isCellEditable(int row, int col) {
		return model.isCellEditable(row, col);
	}

	public void setValueAt(Object value, int row, int col) {
		model.setValueAt(value, row, col);
	}

	/**
	 * Sorts the wrapped model by one column, ascending or descending, with a stable sort: equal
	 * values keep their order. Nulls come first; numbers, booleans and other Comparable values of
	 * the same class compare by value, anything else by its text.
	 */
	void sortByColumn(final int col, boolean ascending) {
		if (!(model instanceof ColumnSorting))
			return;
		int selected = -1;
		if (table != null) {
			// Commits an open edit first; otherwise its value would be stored into whatever row
			// the sort moves to that index.
			if (table.isEditing())
				table.getCellEditor().stopCellEditing();
			// Read before the sort, so this is the pre-sort index of the selected row.
			selected = table.getSelectedRow();
		}
		int count = model.getRowCount();
		final Object[] values = new Object[count];
		Integer[] order = new Integer[count];
		for (int i = 0; i < count; i++) {
			// Values are read once up front, because the swaps below change what each index
			// returns.
			values[i] = model.getValueAt(i, col);
			order[i] = Integer.valueOf(i);
		}
		Comparator<Integer> c = new Comparator<Integer>() {
			public int compare(Integer a, Integer b) {
				return compareValues(values[a.intValue()], values[b.intValue()]);
			}
		};
		// The sort stays stable when reversed, so equal values keep their order both ways; nulls
		// come last when descending.
		if (!ascending)
			c = c.reversed();
		Arrays.sort(order, c);

		// Applies the order with swaps: row i takes the row that was at order[i].
		int[] where = new int[count];	// current position of each original row
		int[] which = new int[count];	// original row now at each position
		for (int i = 0; i < count; i++) {
			where[i] = i;
			which[i] = i;
		}
		ColumnSorting sorting = (ColumnSorting)model;
		// Example: order [2, 0, 1]: i = 0 swaps rows 0 and 2, giving [2, 1, 0]; i = 1 swaps rows 1
		// and 2, giving [2, 0, 1]. At most count - 1 swaps.
		for (int i = 0; i < count; i++) {
			// from is never below i, as positions before i already hold their final rows.
			int from = where[order[i].intValue()];
			if (from != i) {
				sorting.switchOrder(i, from);
				int moved = which[i];
				which[from] = moved;
				where[moved] = from;
				which[i] = order[i].intValue();
				where[order[i].intValue()] = i;
			}
		}
		// switchOrder fires no table event, so one whole-table change covers all swaps.
		fireTableChanged(new TableModelEvent(this));
		// where maps the pre-sort selected index to its new place.
		if (keepSelection && selected >= 0 && selected < count)
			table.setRowSelectionInterval(where[selected], where[selected]);
	}

	static int compareValues(Object a, Object b) {
		if (a == null)
			return b == null ? 0 : -1;
		if (b == null)
			return 1;
		// Mixed number classes, e.g. Integer and Long, compare by value.
		if (a instanceof Number && b instanceof Number)
			return Double.compare(((Number)a).doubleValue(), ((Number)b).doubleValue());
		if (a instanceof Comparable && a.getClass() == b.getClass())
			return ((Comparable)a).compareTo(b);
		// Values of different classes, or values that are not Comparable, compare by their text.
		return a.toString().compareTo(b.toString());
	}

	/**
	 * A click on a column header sorts by that column: ascending first, reversed on the next
	 * click of the same column.
	 */
	public void addMouseListenerToHeaderInTable(JTable table) {
		final JTable tableView = table;
		if (headerListener == null) {
			headerListener = new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					JTableHeader header = (JTableHeader)e.getSource();
					int viewColumn = header.columnAtPoint(e.getPoint());
					// The second click of a double click has count 2, so it does not reverse the
					// order again.
					if (viewColumn < 0 || e.getClickCount() != 1)
						return;
					// A model index, so a column dragged to another place still sorts the right
					// data.
					int column = header.getTable().convertColumnIndexToModel(viewColumn);
					if (column == unsortedColumn)
						return;
					if (column == sortedColumn)
						ascending = !ascending;
					else
						ascending = true;
					sortedColumn = column;
					sortByColumn(column, ascending);
				}
			};
		}
		JTableHeader th = tableView.getTableHeader();
		// Removed first so a repeated call does not register the one shared listener twice.
		th.removeMouseListener(headerListener);
		th.addMouseListener(headerListener);
	}

	/**
	 * As addMouseListenerToHeaderInTable(table), except that a click on the header of
	 * unsortedColumn (a model index) does not sort; -1 lets every column sort.
	 */
	public void addMouseListenerToHeaderInTable(JTable table, int unsortedColumn) {
		this.unsortedColumn = unsortedColumn;
		addMouseListenerToHeaderInTable(table);
	}

	public void removeMouseListenerToHeaderInTable(JTable table) {
		if (headerListener != null)
			table.getTableHeader().removeMouseListener(headerListener);
	}
}
