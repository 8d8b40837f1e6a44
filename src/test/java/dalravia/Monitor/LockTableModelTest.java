package dalravia.Monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The lock list across a refresh: the cells the lock graph reads, and which cells the renderer
 * marks as changed.
 */
public class LockTableModelTest {

	/**
	 * All fields but the connection and the status are the same, so two locks of one connection
	 * differ only in status.
	 */
	static LockRowInfo lock(int connection, String status) {
		return new LockRowInfo("1.2.3", "SYSADM.T1", "TABLE", connection, "SYSADM", status, "S", "X", "0102");
	}

	@Test
	public void aRefreshMarksOnlyTheCellsThatChanged() {
		LockTableModel model = new LockTableModel();
		model.addValue(lock(5, "GRANTED"));
		// The refresh: rows added after removeAll are compared with the rows held before it, so
		// only connection 5's status counts as changed and connection 6's row as new.
		model.removeAll();
		model.addValue(lock(5, "WAITING"));
		model.addValue(lock(6, "GRANTED"));

		// the graph reads the status, the waiter's connection and the object by position
		assertEquals("WAITING", model.getValueAt(0, 7));
		assertEquals(5, model.getValueAt(0, 4));
		assertEquals("1.2.3", model.getValueAt(0, 2));
		assertEquals("SYSADM.T1", model.getValueAt(0, LockRowInfo.NAME));
		assertEquals("0102", model.getValueAt(0, LockRowInfo.OID));

		assertTrue(model.isUpdated(0, LockRowInfo.LK_STATUS));
		assertFalse(model.isUpdated(0, LockRowInfo.NAME));
		assertTrue("a new lock", model.isUpdated(1, LockRowInfo.NAME));
	}
}
