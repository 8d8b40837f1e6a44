/*
 * Exports selected rows of a plain JTable through newTransferHandler onto a private Clipboard and
 * reads the transferred list back, with no drag gesture or database. The constructor argument
 * picks what is carried: with 0 each selected row becomes owner, table, an empty index and TABLE,
 * with 1 owner, table, index and INDEX. The fourth column of the table is not carried.
 */
package dalravia.Tablespace;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.TransferHandler;

import org.junit.Test;

/**
 * The rows dragged out of a tablespace's lists carry what the tree's drop handler reads: owner,
 * table, index and whether indexes or tables move.
 */
public class NewTransferHandlerTest {
	@SuppressWarnings("unchecked")
	private ArrayList<String[]> drag(int type, Object[][] rows, int... selected) throws Exception {
		JTable table = new JTable(rows, new Object[] { "owner", "table", "index", "more" });
		for (int r : selected)
			table.addRowSelectionInterval(r, r);
		newTransferHandler handler = new newTransferHandler(type);
		Clipboard clip = new Clipboard("drag");
		// exportToClipboard runs the same Transferable creation a drag uses, without the drag
		// machinery.
		handler.exportToClipboard(table, clip, TransferHandler.MOVE);
		Transferable t = clip.getContents(null);
		// The payload is read with the first flavor offered, expected to be the list of row
		// arrays.
		return (ArrayList<String[]>)t.getTransferData(t.getTransferDataFlavors()[0]);
	}

	@Test
	public void selectedRowsBecomeTablesOrIndexesToMove() throws Exception {
		Object[][] rows = { { "SYSADM", "T1", "I1", "x" }, { "SYSADM", "T2", "I2", "y" }, { "U1", "T3", "I3", "z" } };
		ArrayList<String[]> tables = drag(0, rows, 0, 2);
		assertEquals(2, tables.size());
		assertArrayEquals(new String[] { "SYSADM", "T1", "", "TABLE" }, tables.get(0));
		assertArrayEquals(new String[] { "U1", "T3", "", "TABLE" }, tables.get(1));
		ArrayList<String[]> indexes = drag(1, rows, 1);
		assertArrayEquals(new String[] { "SYSADM", "T2", "I2", "INDEX" }, indexes.get(0));
	}
}
