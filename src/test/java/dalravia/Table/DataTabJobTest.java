package dalravia.Table;

import static dalravia.JdbaTestSupport.edt;
import static dalravia.JdbaTestSupport.grid;
import static org.junit.Assert.assertEquals;

import dalravia.JdbaTestSupport;

import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Editing a table's rows on the Data tab as jdba shows it on a stand-in database: rows added in
 * the grid are written when the user leaves them, and can then be changed and deleted before
 * Confirm.
 */
public class DataTabJobTest {
	static JdbaTestSupport j;

	@BeforeClass
	public static void setUp() throws Exception {
		j = new JdbaTestSupport("DATADB");
		j.sql("create table DEPT (DEPTNO int primary key, DNAME varchar(20))");
		j.connect();
	}

	@AfterClass
	public static void tearDown() throws Exception {
		j.close();
	}

	@Test
	public void addedRowsAreChangedAndDeletedBeforeConfirm() throws Exception {
		TableInfo info = j.show(j.root.getSubTreeNode(1), "DEPT", TableInfo.class);
		edt(() -> info.setSelectedIndex(6));
		JTable grid = grid(info.dataPanel, DataTableModel.class);
		edt(() -> {
			info.dataPanel.Modify_Button_actionPerformed(null);
			enter(grid, 0, 1, "30");
			enter(grid, 0, 2, "Lab");
			enter(grid, 1, 1, "10");	// leaving the first row inserts it
			enter(grid, 1, 2, "Shop");
			enter(grid, 0, 2, "Plant");	// and leaving the second row, it
			grid.changeSelection(1, 1, false, false);
			info.dataPanel.Delete_Button_actionPerformed(null);
			info.dataPanel.Confirm_Button_actionPerformed(null);
		});
		assertEquals(1, j.count("select count(*) from SYSADM.DEPT"));
		assertEquals(1, j.count("select count(*) from SYSADM.DEPT where DEPTNO = 30 and DNAME = 'Plant'"));
	}

	/** Clicks the cell, as the user does, and types the text into its editor. */
	static void enter(JTable grid, int row, int col, String text) {
		grid.changeSelection(row, col, false, false);
		if (grid.getEditingRow() != row || grid.getEditingColumn() != col)
			grid.editCellAt(row, col);
		((JTextComponent)grid.getEditorComponent()).setText(text);
		grid.getCellEditor().stopCellEditing();
	}
}
