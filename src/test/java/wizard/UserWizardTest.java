/*
 * Checks the user wizard (choice 7): a name and password make a grant connect statement that
 * creates the user, and an empty name or one that is taken is refused. The created user is read
 * back from SYSTEM.SYSAUTHUSER.
 */
package wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static wizard.WizardTestSupport.*;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/** The user wizard from Object > Create, on the stand-in database. */
public class UserWizardTest {

	@Test(timeout = 120000)
	public void createsUser() throws Exception {
		JDialog w = open(7);
		AbstractButton next = field(w, "Next_Button");
		press(next);
		WizardPanel name = page(w);
		type(field(name, "userName_TextField"), "WU1");
		type(field(name, "jPasswordField1"), "pw1");
		press(next);
		// Two steps are passed with their defaults.
		press(next);
		press(next);
		String sql = ((JTextComponent) field(page(w), "jEditorPane1")).getText();
		// The name and password are both quoted in the statement.
		assertTrue(sql, sql.startsWith("grant connect to \"WU1\" \"pw1\";"));
		press(next);
		answer("ShowInformationDialog");
		waitClosed(w);
		assertEquals("WU1", query("select USER_NAME from SYSTEM.SYSAUTHUSER where USER_NAME = 'WU1'"));
	}

	@Test(timeout = 120000)
	public void refusesEmptyOrTakenName() throws Exception {
		JDialog w = open(7);
		AbstractButton next = field(w, "Next_Button");
		press(next);
		WizardPanel name = page(w);
		JTextComponent field = field(name, "userName_TextField");
		type(field, "");
		// An empty name keeps Next disabled.
		assertFalse(next.isEnabled());
		type(field, "SYSADM");
		press(next);
		// SYSADM is taken, so a warning comes up and the wizard stays on the name page.
		assertTrue(answer("ShowWarningDialog").contains("already exists"));
		assertEquals(name, page(w));
		press(w, "CancelButton");
		waitClosed(w);
	}
}
