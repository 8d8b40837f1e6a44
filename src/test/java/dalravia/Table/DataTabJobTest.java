package dalravia.Table;

import static dalravia.JdbaTestSupport.button;
import static dalravia.JdbaTestSupport.edt;
import static dalravia.JdbaTestSupport.grid;
import static dalravia.JdbaTestSupport.waitDialog;
import static dalravia.JdbaTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import dalravia.JdbaTestSupport;
import dalravia.tableCell.BlobCellObject;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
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
		j.sql("create table NOTES (ID int not null, NOTE varchar(20) default 'none', DOC blob)");
		// The blob's bytes are checked against this same literal after the failed load.
		j.sql("insert into NOTES values (1, 'x', X'68656c6c6f')");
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
			// Everything up to Confirm runs in one event-thread call, so nothing else is handled
			// between the steps.
			info.dataPanel.Modify_Button_actionPerformed(null);
			enter(grid, 0, 1, "30");
			enter(grid, 0, 2, "Lab");
			enter(grid, 1, 1, "10");	// leaving the first row inserts it
			enter(grid, 1, 2, "Shop");
			// Row 0 is changed after it was inserted, so it must be updated rather than inserted
			// again; DEPTNO 30 ends with Plant.
			enter(grid, 0, 2, "Plant");	// and leaving the second row, it
			// Row 1 (DEPTNO 10) is deleted after its insert, leaving only 30.
			grid.changeSelection(1, 1, false, false);
			info.dataPanel.Delete_Button_actionPerformed(null);
			info.dataPanel.Confirm_Button_actionPerformed(null);
		});
		assertEquals(1, j.count("select count(*) from SYSADM.DEPT"));
		assertEquals(1, j.count("select count(*) from SYSADM.DEPT where DEPTNO = 30 and DNAME = 'Plant'"));
	}

	@Test
	public void aClearedCellTakesItsDefaultAndAnUnreadableFileKeepsTheData() throws Exception {
		TableInfo info = j.show(j.root.getSubTreeNode(1), "NOTES", TableInfo.class);
		edt(() -> info.setSelectedIndex(6));
		JTable grid = grid(info.dataPanel, DataTableModel.class);
		waitFor(() -> grid.getRowCount() > 0);
		edt(() -> {
			info.dataPanel.Modify_Button_actionPerformed(null);
			// Grid column 2 is NOTE here; its default is 'none'.
			enter(grid, 0, 2, "");	// a cleared cell takes its own column's default
		});
		// A blob cell pointing at a file that does not exist: loading it fails with an error
		// dialog, and the old bytes must stay.
		BlobCellObject missing = new BlobCellObject(null, "SYSADM", "NOTES", "DOC", "BLOB", 5, false);
		missing.filename = "no-such-file.bin";
		// invokeLater: an edt call would not return while the error dialog waits on the event
		// thread.
		SwingUtilities.invokeLater(() -> grid.setValueAt(missing, 0, 3));
		JDialog error = waitDialog(w -> "ShowErrorDialog".equals(w.getName()));
		edt(() -> button(error, "OKButton").doClick());
		edt(() -> info.dataPanel.Confirm_Button_actionPerformed(null));
		assertEquals(1, j.count("select count(*) from SYSADM.NOTES where NOTE = 'none' and DOC = X'68656c6c6f'"));
	}

	/** Clicks the cell, as the user does, and types the text into its editor. */
	static void enter(JTable grid, int row, int col, String text) {
		grid.changeSelection(row, col, false, false);
		// changeSelection may already have started editing this cell, so editing starts only when
		// another cell is in edit.
		if (grid.getEditingRow() != row || grid.getEditingColumn() != col)
			grid.editCellAt(row, col);
		((JTextComponent)grid.getEditorComponent()).setText(text);
		// Stopping the edit writes the text to the model, which is what leaving a row acts on.
		grid.getCellEditor().stopCellEditing();
	}
}
