/*
 * Backs up a database offline to a tape device through the server manager's backup wizard, then
 * restores it with the tape restore wizard and checks that a row added after the backup is gone.
 * Both wizards run in the shared frame that start opens on a temporary current folder. The restore
 * has to follow the backup within the same test, because it reads the tape the backup wrote.
 */
package zallalix.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static dalravia.JdbaTestSupport.*;
import static zallalix.SvrmgrTestSupport.*;

import zallalix.taperestore.Wizard_taperestore;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * An offline full backup to a tape device, then the database restored from the tape.
 */
public class TapeBackupRestoreTest {
	/**
	 * The restore wizard's buttons are found by their text, taken from this bundle in the current
	 * locale; clickText needs an exact match with the text the wizard shows.
	 */
	static DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
			"svrmgrproperties.svrmgr.ResWizard", LocaleManager.getLocale());

	@BeforeClass
	public static void setUp() throws Exception {
		// %DIR% becomes the temporary folder, so the database's folder is the one the test made.
		start("[TAPEDB]\nDB_DBDIR = %DIR%\nDB_USRID = SYSADM\n");
		// sql connects as SYSADM with an empty password. The one row, A = 1, is what the backup
		// holds.
		sql("TAPEDB", "create table T1 (A int)");
		sql("TAPEDB", "insert into T1 values (1)");
	}

	@AfterClass
	public static void tearDown() throws Exception {
		stop();
	}

	@Test
	public void backUpToTapeThenRestoreFromIt() throws Exception {
		File tape = new File(dir, "tape0");
		JDialog dlg = open("BackupButton", "BackupDialog");
		waitPage(dlg, "LoginDatabasePanel");
		edt(() -> {
			((JComboBox) named(dlg, "DatabaseNameComboBox")).setSelectedItem("TAPEDB");
			button(dlg, "OfflineRadioButton").doClick();
		});
		type(dlg, "UserNameField", "SYSADM");
		// click waits until Next is showing, then presses it later, since its handler may open a
		// modal dialog.
		click(dlg, "NextButton");
		waitPage(dlg, "SelectOfflineBackupTypePanel");
		// the page's only check box: to tape
		edt(() -> find((java.awt.Container) named(dlg, "SelectOfflineBackupTypePanel"), JCheckBox.class).doClick());
		click(dlg, "NextButton");
		waitPage(dlg, "OfflineFullBackupToTapePanel");
		type(dlg, "TapeDeviceField", tape.getAbsolutePath());
		click(dlg, "FinishButton");
		// Waits for the information dialog and presses its OK, so the backup has ended before the
		// tape list is checked.
		closeMessage("ShowInformationDialog");
		assertTrue(new File(tape, "tape.lst").isFile());

		// Row 2 goes in after the backup, so T1 counts 2 until the restore and 1 after it.
		sql("TAPEDB", "insert into T1 values (2)");
		click(ElreMex.SmFrame.frame, "TapeRestoreButton");
		// The restore wizard is matched by its class, not by a name.
		JDialog tdlg = waitDialog(d -> d instanceof Wizard_taperestore);
		clickText(tdlg, res.getString("Next_"));
		// Its pages are not waited on by name; a page's arrival is seen when a field of that page
		// turns up.
		waitFor(() -> named(tdlg, "TapeDeviceField") != null);
		edt(() -> field(tdlg, "TapeDeviceField").setText(tape.getAbsolutePath()));
		clickText(tdlg, res.getString("Next_"));
		waitFor(() -> named(tdlg, "TapeFilesTable") != null);
		clickText(tdlg, res.getString("Finish"));
		closeMessage("ShowInformationDialog");
		Connection c = DriverManager.getConnection("jdbc:dbmaker:TAPEDB", "SYSADM", "");
		ResultSet rs = c.createStatement().executeQuery("select count(*) from T1");
		rs.next();
		// A count of 1 shows the table is back to its state at backup time.
		assertEquals(1, rs.getInt(1));
		c.close();
	}
}
