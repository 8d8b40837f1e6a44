/*
 * Drives the create-database wizard page by page, starting from an empty temporary folder with no
 * dmconfig.ini, and checks the database file and the section it writes. A second test checks that
 * a bad name keeps the wizard on its name page. Both tests share the frame and the folder that
 * setUp opens, so the second allows for a dmconfig.ini that the first may have written.
 */
package zallalix.createDB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static dalravia.JdbaTestSupport.*;
import static zallalix.SvrmgrTestSupport.*;

import zenvedex.JdmConfig;

import java.io.File;
import java.util.Arrays;

import javax.swing.JDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The create-database wizard through its pages, from the server manager's frame.
 */
public class CreateDBWizardTest {

	@BeforeClass
	public static void setUp() throws Exception {
		start(null);
	}

	@AfterClass
	public static void tearDown() throws Exception {
		stop();
	}

	@Test
	public void createsTheSectionAndTheDatabase() throws Exception {
		File dbdir = new File(dir, "newdb");
		// The folder must exist before the wizard is given its path; mkdir gives false if it is
		// already there.
		assertTrue("the server makes no database folder", dbdir.mkdir());
		JDialog dlg = open("CreateDBButton", "CreateDBDialog");
		click(dlg, "NextButton");
		waitPage(dlg, "DBNamePanel");
		edt(() -> button(dlg, "MutiUserCheckBox").doClick());
		type(dlg, "DBNameField", "NEWDB");
		click(dlg, "NextButton");
		waitPage(dlg, "DBDirPanel");
		type(dlg, "FilePathField", dbdir.getAbsolutePath());
		click(dlg, "NextButton");
		waitPage(dlg, "JNLPanel");
		click(dlg, "NextButton");
		waitPage(dlg, "LanCasePanel");
		click(dlg, "NextButton");
		waitPage(dlg, "BlobFoPanel");
		click(dlg, "NextButton");
		waitPage(dlg, "FinishPanel");
		click(dlg, "FinishButton");
		// The message text becomes the failure text of the next assertion, so a failed creation
		// shows the wizard's own words.
		String msg = closeMessage("ShowInformationDialog");
		// Waits for the wizard to close before reading what it wrote.
		waitFor(() -> !dlg.isShowing());

		assertTrue(msg, new File(dbdir, "NEWDB.mv.db").isFile());
		assertEquals(dbdir.getAbsolutePath(), JdmConfig.getDBDir("NEWDB"));
		JdmConfig config = new JdmConfig();
		assertEquals(0, config.fileOpen("dmconfig.ini", "NEWDB", "r"));
		assertEquals("SYSADM", config.getPara("DB_USRID", 4096));
		// The first slot of the journal list holds a name formed from the database name.
		assertEquals("NEWDB.JNL", ((zenvedex.String_array) config.getPara("DB_JNFIL", 53504)).content[0]);
		assertEquals(null, config.getPara("DB_SVADR", 4096));
		config.fileClose();
	}

	@Test
	public void refusesAnEmptyOrInvalidName() throws Exception {
		JDialog dlg = open("CreateDBButton", "CreateDBDialog");
		click(dlg, "NextButton");
		waitPage(dlg, "DBNamePanel");
		edt(() -> button(dlg, "MutiUserCheckBox").doClick());
		type(dlg, "DBNameField", "");
		// An empty name turns Next off before any click.
		edt(() -> assertFalse("no Next without a name", button(dlg, "NextButton").isEnabled()));
		type(dlg, "DBNameField", "9BAD");
		click(dlg, "NextButton");
		closeMessage("ShowErrorDialog");
		// After the error the wizard stays on its name page.
		assertEquals("DBNamePanel", page(dlg));
		edt(() -> dlg.dispose());
		// Passes when there is no dmconfig.ini at all, or when there is one with no 9BAD section.
		assertFalse(Arrays.asList(dir.list()).contains("dmconfig.ini") && JdmConfig.getDBDir("9BAD") != null);
	}
}
