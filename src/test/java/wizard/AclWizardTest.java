package wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static wizard.WizardTestSupport.*;

import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/**
 * The ACL wizards (a server-only object, so the SQL they build is checked): Create from Object >
 * Create, Alter from a user's ACL entry.
 */
public class AclWizardTest {

	/** Ticks a box of the user table as a click does: the value, then the mouse release. */
	static void tick(JTable t, int row, int col) throws Exception {
		// The wizard reacts to the mouse release, so the value alone does not change the buttons.
		edt(() -> {
			t.setValueAt(Boolean.TRUE, row, col);
			t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 5, 5, 1,
					false));
		});
	}

	@Test(timeout = 120000)
	public void createBuildsGrantForTickedUsers() throws Exception {
		JDialog w = open(20);
		press(w, "NextButton");
		JTable users = field(page(w), "userTable");
		// Next stays off until a user is ticked.
		assertFalse(enabled(w, "NextButton"));
		// SYSADM must be in the table; row stays -1 otherwise and the tick fails.
		int row = -1;
		for (int i = 0; i < users.getRowCount(); i++)
			if ("SYSADM".equals(users.getValueAt(i, 0)))
				row = i;
		tick(users, row, 1);
		press(w, "NextButton");
		type(field(page(w), "jEditorPane1"), "127.0.0.1");
		press(w, "NextButton");
		String sql = ((JTextComponent) field(page(w), "jEditorPane1")).getText();
		assertEquals("GRANT ALLOW TO SYSADM '127.0.0.1';\n", sql);
		press(w, "CancelButton");
		waitClosed(w);
	}

	@Test(timeout = 120000)
	public void alterTurnsAllowIntoBlock() throws Exception {
		JDialog w = openAlter(20, "SYSADM", "0");
		press(w, "NextButton");
		JTable user = field(page(w), "userTable");
		assertEquals(Boolean.TRUE, user.getValueAt(0, 1));
		// Ticking column 1, which is already TRUE, leaves Next off.
		tick(user, 0, 1);
		assertFalse(enabled(w, "NextButton"));
		// Ticking column 2 clears column 1 and turns Next on.
		tick(user, 0, 2);
		assertEquals(Boolean.FALSE, user.getValueAt(0, 1));
		assertTrue(enabled(w, "NextButton"));
		press(w, "NextButton");
		String sql = ((JTextComponent) field(page(w), "jEditorPane1")).getText();
		assertEquals("ALTER ACL ORDER OF SYSADM TO BLOCK;\n", sql);
		press(w, "CancelButton");
		waitClosed(w);
	}
}
