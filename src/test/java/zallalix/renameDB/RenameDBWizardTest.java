/*
 * Sets up OLDDB with a table, renames it to NEWNAME through the wizard, and checks that the
 * section and the database file both carry the new name. It also checks that the old section and
 * file are gone.
 */
package zallalix.renameDB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static dalravia.JdbaTestSupport.*;
import static zallalix.SvrmgrTestSupport.*;

import zenvedex.JdmConfig;

import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rename wizard renames the database's section and its files.
 */
public class RenameDBWizardTest {

	@BeforeClass
	public static void setUp() throws Exception {
		start("[OLDDB]\nDB_DBDIR = %DIR%\nDB_USRID = SYSADM\nDB_DBFIL = OLDDB.SDB\nDB_BBFIL = OLDDB.SBB\n");
		// Connecting and creating a table makes the database's files exist before the rename.
		sql("OLDDB", "create table T1 (A int)");
	}

	@AfterClass
	public static void tearDown() throws Exception {
		stop();
	}

	@Test
	public void renamesTheSectionAndTheDatabase() throws Exception {
		JDialog dlg = open("RenameButton", "RenameDBDialog");
		click(dlg, "NextButton");
		waitPage(dlg, "RenamePanel");
		edt(() -> ((JComboBox) named(dlg, "DatabaseNameComboBox")).setSelectedItem("OLDDB"));
		type(dlg, "NewDatabaseNameField", "");
		// An empty new name must turn Next off; the text goes in through type, so the field's key
		// handlers run.
		edt(() -> assertFalse("no Next without a new name", button(dlg, "NextButton").isEnabled()));
		type(dlg, "NewDatabaseNameField", "NEWNAME");
		click(dlg, "NextButton");
		waitPage(dlg, "StatusPanel");
		// Finish is enabled only after the status page's work, so the test waits for it before
		// clicking.
		waitFor(() -> button(dlg, "FinishButton").isEnabled());
		click(dlg, "FinishButton");
		waitFor(() -> !dlg.isShowing());

		assertNull(JdmConfig.getDBDir("OLDDB"));
		// The new section keeps the old DB_DBDIR, the temporary folder.
		assertEquals(dir.getAbsolutePath(), JdmConfig.getDBDir("NEWNAME"));
		assertTrue(new File(dir, "NEWNAME.mv.db").isFile());
		assertFalse(new File(dir, "OLDDB.mv.db").exists());
	}
}
