/*
 * Wraps a DbaTableModel in DalraViaAbstractTableModel, calls sortByColumn, then reads the wrapped
 * model directly to show the rows themselves were reordered. Numbers sort by value with null first
 * and ties kept in order, text sorts as strings, a table attached through setTable keeps its
 * selection on the same row, and a method registered by name on the wrapped model runs once after
 * a sort.
 */
package dalravia.tableModel;

import static org.junit.Assert.assertEquals;

import javax.swing.JTable;

import org.junit.Test;

/**
 * Header sorting reorders the wrapped model itself, so view and model rows stay the same rows.
 */
public class DalraViaAbstractTableModelTest {
	private DbaTableModel model(Object[][] rows) {
		DbaTableModel m = new DbaTableModel(new String[] { "name", "count" });
		for (Object[] r : rows)
			m.addValue(new DBARowInfo(r));
		return m;
	}

	private String names(javax.swing.table.TableModel m) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < m.getRowCount(); i++)
			sb.append(m.getValueAt(i, 0)).append(' ');
		return sb.toString().trim();
	}

	@Test
	public void sortsNumbersByValueStablyAndReversesOnDescending() {
		// Ascending gives null, 9, then a and d tied at 10 in load order, then 100; descending
		// puts 100 first and null last but still keeps a before d.
		DbaTableModel m = model(new Object[][] { { "a", 10 }, { "b", 9 }, { "c", null }, { "d", 10 }, { "e", 100 } });
		DalraViaAbstractTableModel abs = new DalraViaAbstractTableModel(m);
		abs.sortByColumn(1, true);
		// null first, 9 < 10 < 100 as numbers, equal values keep their order
		assertEquals("c b a d e", names(m));
		assertEquals(names(m), names(abs));
		abs.sortByColumn(1, false);
		assertEquals("e a d b c", names(m));
	}

	@Test
	public void textSortsAsTextAndSelectionFollowsItsRow() {
		// As strings, 10 sorts before 9 and N/A after both.
		DbaTableModel m = model(new Object[][] { { "9", 1 }, { "10", 2 }, { "N/A", 3 } });
		DalraViaAbstractTableModel abs = new DalraViaAbstractTableModel(m);
		JTable table = new JTable(abs);
		// setTable lets the wrapper move the selection along with the sorted rows.
		abs.setTable(table, true);
		table.setRowSelectionInterval(0, 0);
		abs.sortByColumn(0, true);
		assertEquals("10 9 N/A", names(m));
		// The selected row held 9 before the sort and still shows 9 afterwards.
		assertEquals("9", abs.getValueAt(table.getSelectedRow(), 0));
	}

	@Test
	public void panelIsToldAfterRowsMove() {
		DbaTableModel m = model(new Object[][] { { "b", 1 }, { "a", 2 } });
		final int[] calls = { 0 };
		Object panel = new Object() {
			@SuppressWarnings("unused")
			public void table1_valueChanged(javax.swing.event.ListSelectionEvent e) {
				calls[0]++;
			}
		};
		// The panel method is registered by object and name, and the sort is expected to call it
		// exactly once.
		m.setTargetTableValueChanged(panel, "table1_valueChanged");
		new DalraViaAbstractTableModel(m).sortByColumn(0, true);
		assertEquals("a b", names(m));
		assertEquals(1, calls[0]);
	}
}
