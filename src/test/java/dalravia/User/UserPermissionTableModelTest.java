/*
 * Exercises UserPermissionTableModel and the membership models UserTableModel and GroupTableModel
 * with no database. Rows go in with addValue, editing is turned on with setEditable, and changes
 * made by setValueAt come back from getUpdatingData, getUpdatingUser or getUpdatingGroup as SQL
 * statements. Each permission row wraps a PermissionObject whose kind decides which privilege
 * columns open and which keyword the statements use.
 */
package dalravia.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/**
 * The permission tab of a user or group: which cells each kind of object opens, the statements
 * the changes become, and the group tab's membership statements.
 */
public class UserPermissionTableModelTest {
	/**
	 * Only the first and last privilege shorts come from the arguments; the six between are always
	 * 0.
	 */
	private UserPermissionRowInfo row(int type, String module, String owner, String name, int sel, int exe) {
		return new UserPermissionRowInfo(new PermissionObject(type, module, owner, name, null),
			(short)sel, (short)0, (short)0, (short)0, (short)0, (short)0, (short)0, (short)exe);
	}

	@Test
	public void eachKindOfObjectOpensItsOwnPrivileges() {
		UserPermissionTableModel m = new UserPermissionTableModel();
		// With user and isResource set, rows owned by U1 count as the user's own objects and stay
		// locked.
		m.user = "U1";
		m.isResource = true;
		m.addValue(row(PermissionObject.TABLE, null, "SYSADM", "T", 0, 0));
		m.addValue(row(PermissionObject.VIEW, null, "SYSADM", "V", 0, 0));
		m.addValue(row(PermissionObject.COMMAND, null, "SYSADM", "C", 0, 0));
		// The owner is lower case, yet below it still counts as U1's own.
		m.addValue(row(PermissionObject.TABLE, null, "u1", "MINE", 1, 0));
		// Nothing opens before setEditable(true).
		assertFalse(m.isCellEditable(0, 1));
		m.setEditable(true);
		// A table opens column 7 but not 8, a view opens 1 but not 2, and a command opens 8 but
		// not 1.
		assertTrue(m.isCellEditable(0, 7));
		assertFalse(m.isCellEditable(0, 8));
		assertTrue(m.isCellEditable(1, 1));
		assertFalse(m.isCellEditable(1, 2));
		assertTrue(m.isCellEditable(2, 8));
		assertFalse(m.isCellEditable(2, 1));
		// a RESOURCE user's own objects always carry every privilege
		assertFalse(m.isCellEditable(3, 1));
	}

	@Test
	public void changesBecomeGrantsAndRevokesOnTheRightKindOfObject() {
		UserPermissionTableModel m = new UserPermissionTableModel();
		m.addValue(row(PermissionObject.TABLE, null, "SYSADM", "T", 1, 0));
		m.addValue(row(PermissionObject.COMMAND, null, "SYSADM", "C", 0, 0));
		m.addValue(row(PermissionObject.PROCEDURE, "M1", "SYSADM", "P", 0, 1));
		m.setEditable(true);
		m.setValueAt(Boolean.FALSE, 0, 1);
		m.setValueAt(Boolean.TRUE, 0, 4);
		m.setValueAt(Boolean.TRUE, 1, 8);
		m.setValueAt(Boolean.FALSE, 2, 8);
		// The grantee with a space is quoted; the table's GRANT comes before its REVOKE, then the
		// command and procedure statements follow in row order.
		Vector v = m.getUpdatingData("G 1");
		assertEquals("GRANT UPDATE ON SYSADM.T TO \"G 1\"", v.elementAt(0));
		assertEquals("REVOKE SELECT ON SYSADM.T FROM \"G 1\"", v.elementAt(1));
		assertEquals("GRANT EXECUTE ON COMMAND SYSADM.C TO \"G 1\"", v.elementAt(2));
		// A procedure is named with its module before owner and name, and commands and procedures
		// carry their kind after ON.
		assertEquals("REVOKE EXECUTE ON PROCEDURE M1.SYSADM.P FROM \"G 1\"", v.elementAt(3));
		assertEquals(4, v.size());
	}

	@Test
	public void membershipChangesAddAndRemoveGroupMembers() {
		UserTableModel user = new UserTableModel();
		user.addValue(new Object[] { "G1", Boolean.TRUE });
		user.addValue(new Object[] { "G2", Boolean.FALSE });
		user.addValue(new Object[] { "G3", Boolean.FALSE });
		user.setValueAt(Boolean.TRUE, 1, 1);	// not editable yet
		user.setEditable(true);
		user.switchOrder(0, 2);	// a header sort keeps what was loaded with its row
		// After the swap G1 sits at row 2, so clearing row 2 removes G1 and ticking row 1 adds G2;
		// the earlier tick on row 1 counted for nothing.
		user.setValueAt(Boolean.FALSE, 2, 1);
		user.setValueAt(Boolean.TRUE, 1, 1);
		// ADD statements come before REMOVE ones.
		Vector v = user.getUpdatingUser("U1");
		assertEquals("ADD U1 TO GROUP G2", v.elementAt(0));
		assertEquals("REMOVE U1 FROM GROUP G1", v.elementAt(1));
		assertEquals(2, v.size());

		dalravia.Group.GroupTableModel group = new dalravia.Group.GroupTableModel();
		group.addValue(new Object[] { "U1", "USER", Boolean.FALSE });
		group.addValue(new Object[] { "G2", "GROUP", Boolean.TRUE });
		group.setEditable(true);
		// The group grid keeps membership in column 2 and lists members of either type.
		group.setValueAt(Boolean.TRUE, 0, 2);
		group.setValueAt(Boolean.FALSE, 1, 2);
		v = group.getUpdatingGroup("G1");
		assertEquals("ADD U1 TO GROUP G1", v.elementAt(0));
		assertEquals("REMOVE G2 FROM GROUP G1", v.elementAt(1));
	}
}
