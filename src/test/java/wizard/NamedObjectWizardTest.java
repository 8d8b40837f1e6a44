/*
 * Creates named database objects through wizards opened by number, reads the SQL shown on each
 * summary page, and for the objects actually created counts them in a system catalog. Most tests
 * follow the same path: leave the first page, fill in the name, go on to the summary, press
 * Finish, close the information dialog, wait for the wizard to close, then query. The jar file and
 * tablespace tests stop before Finish and cancel instead. The jar file and tablespace wizards use
 * a NextButton named differently from the others' Next_Button.
 */
package wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static wizard.WizardTestSupport.*;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

import org.junit.Test;

import zenvedex.JdmConfig;
import zenvedex.Logical_file;

/** The tablespace, domain, synonym, group and jar file wizards from Object > Create, on the stand-in database. */
public class NamedObjectWizardTest {

	/** Presses Next (Finish on the last step) of a wizard whose buttons belong to the dialog. */
	static AbstractButton next(JDialog w) throws Exception {
		// Looks the button up on the dialog rather than on the page, so the same lookup works on
		// every step.
		AbstractButton next = field(w, "Next_Button");
		press(next);
		return next;
	}

	@Test(timeout = 120000)
	public void createsDomain() throws Exception {
		JDialog w = open(9);
		next(w);
		type(field(page(w), "domainName_TextField"), "WD1");
		JComboBox type = field(page(w), "dataType_ComboBox");
		// The item has to match the combo's entry text exactly, or setSelectedItem leaves the
		// selection unchanged.
		edt(() -> type.setSelectedItem("integer"));
		next(w);
		assertEquals("create domain \"WD1\" integer", ((JTextComponent) field(page(w), "jEditorPane1")).getText().trim());
		next(w);
		// Dismisses the information dialog that Finish brings up, before waiting for the wizard to
		// close.
		answer("ShowInformationDialog");
		waitClosed(w);
		// query gives the count as text, so a single created domain reads as "1".
		assertEquals("1", query("select count(*) from SYSTEM.SYSDOMAIN where DOMAIN_NAME = 'WD1'"));
	}

	@Test(timeout = 120000)
	public void createsSynonymForTable() throws Exception {
		// The table gives the synonym something to point at, and the expected statement names it
		// unquoted as SYSADM.ST, while the synonym name itself is quoted.
		root().getConnection().getDbConnection().createStatement().executeUpdate("create table ST (A integer)");
		JDialog w = open(10);
		next(w);
		type(field(page(w), "synonym_TextField"), "SY1");
		next(w);
		assertEquals("create synonym \"SY1\" for SYSADM.ST", ((JTextComponent) field(page(w), "jEditorPane1")).getText().trim());
		next(w);
		answer("ShowInformationDialog");
		waitClosed(w);
		assertEquals("1", query("select count(*) from SYSTEM.SYSSYNONYM where SNAME = 'SY1'"));
	}

	@Test(timeout = 120000)
	public void createsGroupWithMember() throws Exception {
		// Creates user GU1 so the member list has an entry to pick.
		root().getConnection().getDbConnection().createStatement().executeUpdate("grant connect to GU1 pw");
		JDialog w = open(8);
		next(w);
		type(field(page(w), "groupName_TextField"), "WG1");
		next(w);
		JList users = field(page(w), "jList1");
		edt(() -> {
			// Compares trimmed entry text, so padding around a user name in the list does not stop
			// the match.
			for (int i = 0; i < users.getModel().getSize(); i++)
				if (users.getModel().getElementAt(i).toString().trim().equals("GU1"))
					users.setSelectedIndex(i);
		});
		press((AbstractButton) field(page(w), "addButton"));
		next(w);
		String sql = ((JTextComponent) field(page(w), "jEditorPane1")).getText();
		// Checks only that the script contains the add statement, not the whole script.
		assertTrue(sql, sql.contains("add GU1 to group WG1;"));
		next(w);
		answer("ShowInformationDialog");
		waitClosed(w);
		assertEquals("1", query("select count(*) from SYSTEM.SYSAUTHGROUP where GROUP_NAME = 'WG1'"));
	}

	@Test(timeout = 120000)
	public void addJarFileWaitsForAName() throws Exception {
		JDialog w = open(21);
		press(w, "NextButton");
		// Once past the first page, Next stays disabled while the name is blank.
		assertFalse(enabled(w, "NextButton"));
		type(field(page(w), "nameCharField"), "JF1");
		type(field(page(w), "pathCharField"), "/tmp/a.jar");
		press(w, "NextButton");
		assertEquals("ADD JARFILE JF1 /tmp/a.jar", ((JTextComponent) field(page(w), "jEditorPane1")).getText().trim());
		// Cancels on the summary page, so no jar file is added.
		press(w, "CancelButton");
		waitClosed(w);
	}

	/** A data file of a new tablespace goes to dmconfig.ini with no offset when none is given. */
	@Test(timeout = 120000)
	public void tablespaceFileEntryHasNoOffset() throws Exception {
		JDialog w = open(0);
		press(w, "NextButton");
		type(field(page(w), "tableSpace_TextField"), "WTS1");
		press(w, "NextButton");
		// The component named "model" is the table model of the data file rows; columns 0, 1 and 2
		// of row 0 take the file's name, its file and its page count.
		TableModel files = field(page(w), "model");
		edt(() -> {
			files.setValueAt("WTF1", 0, 0);
			files.setValueAt("wtf1.db", 0, 1);
			files.setValueAt("10", 0, 2);
		});
		// Leaving the files page is the step that the dmconfig.ini check below relies on.
		press(w, "NextButton");
		JdmConfig config = new JdmConfig();
		// fileOpen returns 0 when the WIZDB section of dmconfig.ini opens for reading.
		assertEquals(0, config.fileOpen("dmconfig.ini", "WIZDB", "r"));
		Logical_file f = (Logical_file) config.getPara("WTF1", 53760);
		config.fileClose();
		// The text ends in a space with nothing after it, so the offset part must be empty for the
		// entry to match.
		assertEquals("wtf1.db 10 ", f.getFilename() + " " + f.getPagenum() + " " + f.getOffset());
		press(w, "CancelButton");
		waitClosed(w);
	}
}
