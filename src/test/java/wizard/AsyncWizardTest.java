/*
 * Drives the replication wizards through their Swing dialogs, with WizardTestSupport helpers that
 * open a wizard on a table, fill its pages, press buttons and read back the SQL it builds. Each
 * test creates its own tables on the connection from root(), so the tables AT1 to AT4 have
 * different names in each test. The asynchronous test adds a destination through a nested
 * destination wizard and checks the statement text. The other tests check that Enter with no name
 * keeps the wizard on its page, and that the synchronous destination step starts on a blank table
 * row. Each test cancels its dialogs and waits for them to close.
 */
package wizard;

import static org.junit.Assert.assertEquals;
import static wizard.WizardTestSupport.*;

import java.awt.event.KeyEvent;
import java.sql.Statement;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.text.JTextComponent;

import org.junit.Test;

import wizard.async.UserPasswordDlg;
import wizard.async.Wizard_asyncdest;
import wizard.sync.Wizard_syncdest;

/**
 * The asynchronous and synchronous replication wizards from a table's popup menu, replicating to a table of a
 * destination that a schedule names (here the same stand-in database); replication is the
 * server's own, so the statement built is checked.
 */
public class AsyncWizardTest {

	@Test(timeout = 120000)
	public void destinationFromItsOwnWizard() throws Exception {
		Statement st = root().getConnection().getDbConnection().createStatement();
		st.executeUpdate("create table AT1 (A integer primary key, B char(10))");
		st.executeUpdate("create table AT2 (A integer primary key, B char(10))");
		// Registers WIZDB in the destination catalog, so the destination wizard has a server to
		// list and the built statement can name WIZDB.
		st.executeUpdate("insert into SYSTEM.SYSTRPDEST (SVRNAME, SVRTYPE, USER_NAME) values ('WIZDB', 0, 'SYSADM')");
		JDialog w = open(13, "SYSADM", "AT1");
		// Next_Button belongs to the dialog, not to a page, so this one reference serves every
		// step of the wizard.
		AbstractButton next = field(w, "Next_Button");
		press(next);
		type(field(page(w), "replicationName_TextField"), "RP1");
		press(next);
		// Moves every column of AT1 into the replication, which is where the "( A, B )" of the
		// expected statement comes from.
		press(w, "AddAllButton");
		press(next);
		press(next);
		// The destination is added through a second wizard dialog, and shown waits until that
		// dialog appears.
		press((AbstractButton) field(page(w), "addButton"));
		JDialog dest = shown(Wizard_asyncdest.class);
		AbstractButton destNext = field(dest, "Next_Button");
		JComboBox db = field(page(dest), "LinkNamesComboBox");
		// Picks the second entry of the link list, and the expected statement names WIZDB as the
		// destination.
		edt(() -> db.setSelectedIndex(1));
		press(destNext);
		// Going past the link step brings up a login dialog, and the next page is reached only
		// after its OK.
		press(shown(UserPasswordDlg.class), "OKButton");
		JComboBox table = field(page(dest), "tableName_ComboBox");
		// Selects AT2 by its text rather than by a fixed index, so the choice does not depend on
		// where AT2 falls in the list.
		edt(() -> {
			for (int i = 0; i < table.getItemCount(); i++)
				if (table.getItemAt(i).toString().equals("SYSADM.AT2"))
					table.setSelectedIndex(i);
		});
		press(dest, "AddAllButton");
		press(destNext);
		press(destNext);
		// The nested wizard has to close before the outer wizard goes on to its summary page.
		waitClosed(dest);
		press(next);
		// Owner and table names come out quoted, while the column lists and the destination name
		// are not quoted.
		assertEquals("create async replication RP1 with primary as \"SYSADM\".\"AT1\" ( A, B ) replicate to WIZDB : "
				+ "\"SYSADM\".\"AT2\" ( A, B )", ((JTextComponent) field(page(w), "jEditorPane1")).getText().trim());
		press(w, "CancelButton");
		waitClosed(w);
	}

	@Test(timeout = 120000)
	public void enterWaitsForAReplicationName() throws Exception {
		root().getConnection().getDbConnection().createStatement().executeUpdate("create table AT3 (A integer)");
		JDialog w = open(13, "SYSADM", "AT3");
		press((AbstractButton) field(w, "Next_Button"));
		WizardPanel name = page(w);
		JTextComponent field = field(name, "replicationName_TextField");
		// The name field is still blank when Enter is released in it.
		edt(() -> field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n')));
		// The page object is the same one as before, so the wizard did not move on without a name.
		assertEquals(name, page(w));
		press(w, "CancelButton");
		waitClosed(w);
	}

	/** The synchronous wizard's destination table step opens on its blank row, which lists no columns. */
	@Test(timeout = 120000)
	public void syncDestinationBlankTableListsNoColumns() throws Exception {
		root().getConnection().getDbConnection().createStatement().executeUpdate("create table AT4 (A integer primary key, B char(10))");
		JDialog w = open(12, "SYSADM", "AT4");
		AbstractButton next = field(w, "Next_Button");
		press(next);
		type(field(page(w), "replicationName_CharField"), "SR1");
		press(next);
		press(w, "AddAllButton");
		press(next);
		press(next);
		press((AbstractButton) field(page(w), "Add_Button"));
		JDialog dest = shown(Wizard_syncdest.class);
		JComboBox db = field(page(dest), "databaseSessionLinkName_ComboBox");
		// Chooses the link by its item text, so the position of WIZDB in the list does not matter.
		edt(() -> db.setSelectedItem("WIZDB"));
		press((AbstractButton) field(dest, "Next_Button"));
		// Index 0 is the blank row that the table step opens on.
		assertEquals(0, ((JComboBox) field(page(dest), "tableName_ComboBox")).getSelectedIndex());
		assertEquals(0, ((JList) field(page(dest), "jList1")).getModel().getSize());
		press(dest, "CancelButton");
		waitClosed(dest);
		press(w, "CancelButton");
		waitClosed(w);
	}
}
