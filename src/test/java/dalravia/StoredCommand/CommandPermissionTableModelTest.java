/*
 * Builds permission models by hand with rows of users and groups, toggles column 2 and checks
 * which cells may change. It also checks the GRANT and REVOKE statements the models derive from
 * the rows whose value changed.
 */
package dalravia.StoredCommand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dalravia.View.ViewPermissionRowInfo;
import dalravia.View.ViewPermissionTableModel;

import java.util.Vector;

import org.junit.Test;

/**
 * Execute privileges of commands and procedures, and select on views: who may be changed and
 * the statements a change becomes.
 */
public class CommandPermissionTableModelTest {
	@Test
	public void executeGrantsNameCommandsAndProceduresAsTheirDropDoes() {
		CommandPermissionTableModel m = new CommandPermissionTableModel("OWN");
		m.addValue(new CommandPermissionRowInfo("ADM", "USER", true, true, false));
		m.addValue(new CommandPermissionRowInfo("OWN", "USER", true, false, true));
		m.addValue(new CommandPermissionRowInfo("U1", "USER", false, false, true));
		m.addValue(new CommandPermissionRowInfo("PUBLIC", "GROUP", true, false, false));
		// Before setEditable(true), even U1's cell is locked.
		assertFalse(m.isCellEditable(2, 2));
		m.setEditable(true);
		// ADM's row and the owner's row stay locked after editing is turned on; only U1's is open.
		assertFalse(m.isCellEditable(0, 2));
		assertFalse(m.isCellEditable(1, 2));
		assertTrue(m.isCellEditable(2, 2));
		m.setValueAt(Boolean.TRUE, 2, 2);
		m.setValueAt(Boolean.FALSE, 3, 2);
		// The first argument "M1" does not appear in the command statements.
		Vector v = m.getUpdatingPermission("M1", "OWN", "CMD");
		assertEquals("GRANT EXECUTE ON COMMAND OWN.CMD TO U1", v.elementAt(0));
		assertEquals("REVOKE EXECUTE ON COMMAND OWN.CMD FROM PUBLIC", v.elementAt(1));
		// For procedures an empty first argument gives OWN.P1, while "M1" below prefixes it as
		// M1.OWN.P1.
		v = m.getUpdatingProcPermission("", "OWN", "P1");
		assertEquals("GRANT EXECUTE ON PROCEDURE OWN.P1 TO U1", v.elementAt(0));
		v = m.getUpdatingProcPermission("M1", "OWN", "P1");
		assertEquals("REVOKE EXECUTE ON PROCEDURE M1.OWN.P1 FROM PUBLIC", v.elementAt(1));
	}

	@Test
	public void viewSelectIsFixedForDbaAndResourceOwner() {
		ViewPermissionTableModel m = new ViewPermissionTableModel("OWN", "V1");
		m.addValue(new ViewPermissionRowInfo("ADM", (short)1, "USER", true, false));
		m.addValue(new ViewPermissionRowInfo("OWN", (short)1, "USER", false, true));
		m.addValue(new ViewPermissionRowInfo("U1", (short)0, "USER", false, true));
		// PUBLIC's row uses the shorter constructor.
		m.addValue(new ViewPermissionRowInfo("PUBLIC", (short)1, "GROUP"));
		m.isEditable = true;
		assertFalse(m.isCellEditable(0, 2));
		assertFalse(m.isCellEditable(1, 2));
		// Column 1 stays locked even on an editable row.
		assertFalse(m.isCellEditable(2, 1));
		m.setValueAt(Boolean.TRUE, 2, 2);
		m.setValueAt(Boolean.FALSE, 3, 2);
		Vector v = m.getUpdatingPermission("OWN", "V1");
		assertEquals("GRANT SELECT ON OWN.V1 TO U1", v.elementAt(0));
		assertEquals("REVOKE SELECT ON OWN.V1 FROM PUBLIC", v.elementAt(1));
		// Only the two changed rows give statements; the rows left as they were give none.
		assertEquals(2, v.size());
	}
}
