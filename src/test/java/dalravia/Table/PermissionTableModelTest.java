/*
 * Drives PermissionTableModel and ColumnPermissionTableModel directly, with no database. Rows go
 * in through addValue, the public isEditable flag is switched on, cells are set with setValueAt,
 * and the statements from getUpdatingPermission are compared as strings. Column-level models are
 * attached through a ColumnListNode placed in the DefaultListModel the table-level model was built
 * with, which lets a table-level grant show in the column grid.
 * ColumnPermissionTableModel.isEditable is static and so shared by every instance, so the column
 * test resets it in a finally block.
 */
package dalravia.Table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.swing.DefaultListModel;

import org.junit.Test;

/**
 * Ticked and cleared privilege cells of the table permission tab become GRANT and REVOKE
 * statements; column-level ones follow the table-level ones.
 */
public class PermissionTableModelTest {
	private PermissionRowInfo row(String grantee, int sel, int ins, int upd, String type, boolean dba, boolean resource) {
		// Only the first, third and fourth privilege shorts come from the arguments; the other
		// four are always 0.
		return new PermissionRowInfo(grantee, (short)sel, (short)0, (short)ins, (short)upd, (short)0, (short)0, (short)0, type, dba, resource);
	}

	@Test
	public void changedCellsBecomeOneGrantAndOneRevokePerGrantee() {
		PermissionTableModel m = new PermissionTableModel(new DefaultListModel(), "OWN", "T 1");
		m.addValue(row("U1", 1, 0, 0, "USER", false, false));
		m.addValue(row("PUBLIC", 0, 0, 0, "GROUP", false, true));
		// Cells accept edits only after isEditable is set; the rows above were loaded while
		// viewing.
		m.isEditable = true;
		m.setValueAt(Boolean.FALSE, 0, 2);	// revoke select
		m.setValueAt(Boolean.TRUE, 0, 4);	// grant insert
		m.setValueAt(Boolean.TRUE, 0, 8);	// grant references
		m.setValueAt(Boolean.TRUE, 1, 2);	// the PUBLIC placeholder can be granted
		// Statements come back per grantee in row order, each grantee's GRANT before its REVOKE.
		// Row 0 gives one GRANT naming both added privileges and one REVOKE, and row 1 gives one
		// GRANT, three in all. The table name with a space is double-quoted while OWN is not.
		Vector v = m.getUpdatingPermission();
		assertEquals("GRANT INSERT, REFERENCES ON OWN.\"T 1\" TO U1", v.elementAt(0));
		assertEquals("REVOKE SELECT ON OWN.\"T 1\" FROM U1", v.elementAt(1));
		assertEquals("GRANT SELECT ON OWN.\"T 1\" TO PUBLIC", v.elementAt(2));
		assertEquals(3, v.size());
	}

	@Test
	public void dbaAndResourceOwnerCannotBeChanged() {
		PermissionTableModel m = new PermissionTableModel(new DefaultListModel(), "OWN", "T");
		m.addValue(row("ADM", 1, 1, 1, "USER", true, false));
		m.addValue(row("OWN", 1, 1, 1, "USER", false, true));
		m.addValue(row("U2", 0, 0, 0, "USER", false, true));
		assertFalse(m.isCellEditable(2, 2));	// not while viewing
		m.isEditable = true;
		// The DBA row (ADM) and the resource row whose grantee is the table owner (OWN) stay
		// locked; U2 is a resource user but not the owner, so its cell opens.
		assertFalse(m.isCellEditable(0, 2));
		assertFalse(m.isCellEditable(1, 2));
		assertTrue(m.isCellEditable(2, 2));
		// Setting a locked cell is ignored, so no statement results.
		m.setValueAt(Boolean.FALSE, 0, 2);
		assertEquals(0, m.getUpdatingPermission().size());
	}

	@Test
	public void columnGrantsAreStoredOnlyWhereTheTableLevelDoesNotCoverThem() {
		DefaultListModel list = new DefaultListModel();
		PermissionTableModel m = new PermissionTableModel(list, "OWN", "T");
		m.addValue(row("U1", 0, 0, 0, "USER", false, false));
		m.addValue(row("U2", 0, 0, 0, "USER", false, false));
		ColumnListNode node = new ColumnListNode("C1");
		// The column model is built on the table-level model, and below it reflects what the table
		// level grants.
		node.model = new ColumnPermissionTableModel(m);
		node.model.addValue(new ColumnPermissionRowInfo("U1", (short)0, (short)0, (short)0, "USER"));
		node.model.addValue(new ColumnPermissionRowInfo("U2", (short)0, (short)0, (short)0, "USER"));
		list.addElement(node);
		m.isEditable = true;
		// The static flag would outlive this test, so the finally block turns it off again.
		ColumnPermissionTableModel.isEditable = true;
		try {
			node.model.setValueAt(Boolean.TRUE, 1, 3);	// U2: update on column C1
			m.setValueAt(Boolean.TRUE, 0, 5);		// U1: update on the whole table
			// U1's table-wide update shows as ticked and locked in U1's column cell.
			assertEquals(Boolean.TRUE, node.model.getValueAt(0, 3));
			assertFalse(node.model.isCellEditable(0, 3));
			Vector v = new Vector();
			// Only U2's column grant is emitted; U1's cell reads TRUE but is covered by the table
			// level and yields nothing.
			node.model.getUpdatingPermission(v, "OWN", "T", "C1");
			assertEquals(1, v.size());
			assertEquals("GRANT UPDATE (C1) ON OWN.T TO U2", v.elementAt(0));
			// Clearing the cell back to its loaded value leaves nothing to store.
			node.model.setValueAt(Boolean.FALSE, 1, 3);
			v.clear();
			node.model.getUpdatingPermission(v, "OWN", "T", "C1");
			assertEquals(0, v.size());
		} finally {
			ColumnPermissionTableModel.isEditable = false;
		}
	}
}
