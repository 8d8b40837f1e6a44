/*
 * Runs the server manager's backup and restore wizards through SvrmgrTestSupport, on a temporary
 * current folder whose dmconfig.ini defines BKDB and ROBKDB, each with its own backup folder.
 * setUp writes that file, brings up the frame and creates the tables. Both tests share the frame
 * and the folder, so each test works on its own database. The helpers take the backup wizard
 * through login and backup type, and each test then closes the resulting message dialog by its
 * name.
 */
package zallalix.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static dalravia.JdbaTestSupport.*;
import static zallalix.SvrmgrTestSupport.*;

import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JDialog;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * An offline full backup of a database to a folder through the backup wizard, then the database
 * restored from it through the restore wizard; an offline differential backup whose history can't
 * be written ends with an error.
 */
public class BackupRestoreTest {

	@BeforeClass
	public static void setUp() throws Exception {
		// %DIR% becomes the temporary folder, and the separate DB_BKDIR values keep the two
		// databases' backups and histories apart.
		start("[BKDB]\nDB_DBDIR = %DIR%\nDB_USRID = SYSADM\nDB_BKDIR = %DIR%/bk\n\n"
				+ "[ROBKDB]\nDB_DBDIR = %DIR%\nDB_USRID = SYSADM\nDB_BKDIR = %DIR%/ro\n");
		sql("BKDB", "create table T1 (A int)");
		sql("ROBKDB", "create table T1 (A int)");
		// BKDB holds exactly one row before it is backed up; the restore test later counts rows
		// against this.
		sql("BKDB", "insert into T1 values (1)");
	}

	@AfterClass
	public static void tearDown() throws Exception {
		stop();
	}

	/** The backup wizard's offline backup of the database, to its backup type page. */
	static JDialog offlineBackup(String db) throws Exception {
		// open clicks the button later, because the dialog is modal, and waits until a dialog with
		// that name shows.
		JDialog dlg = open("BackupButton", "BackupDialog");
		waitPage(dlg, "LoginDatabasePanel");
		// Chooses the database and the offline mode in a single pass on the event thread, before
		// logging in.
		edt(() -> {
			((JComboBox) named(dlg, "DatabaseNameComboBox")).setSelectedItem(db);
			button(dlg, "OfflineRadioButton").doClick();
		});
		type(dlg, "UserNameField", "SYSADM");
		// click waits until Next is laid out and showing, then presses it later, as its handler
		// may open a modal dialog.
		click(dlg, "NextButton");
		waitPage(dlg, "SelectOfflineBackupTypePanel");
		return dlg;
	}

	/** The offline full backup, to its Finish. */
	static void offlineFullBackup(String db) throws Exception {
		JDialog dlg = offlineBackup(db);
		click(dlg, "NextButton");
		waitPage(dlg, "OfflineFullBackupPanel");
		// Finish leaves a message dialog up, so the caller must close it.
		click(dlg, "FinishButton");
	}

	@Test
	public void aHistoryThatCannotBeWrittenEndsAnOfflineDifferentialBackupWithAnError() throws Exception {
		// The history sits under the offline subfolder of ROBKDB's DB_BKDIR, and mkdirs lets the
		// first backup write there.
		File his = new File(dir, "ro/offline/dmOffBK.his");
		his.getParentFile().mkdirs();
		// A full backup first, so the history file exists before it is made unwritable.
		offlineFullBackup("ROBKDB");
		closeMessage("ShowInformationDialog");
		// Uses chattr +i, because write permission alone does not stop root; the test is skipped
		// where the file stays writable.
		unwritable(his, true);
		try {
			// The differential choice and Finish are found by their text, so the text comes from
			// the bundle of the current locale.
			DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.BackupRes",
					LocaleManager.getLocale());
			JDialog dlg = offlineBackup("ROBKDB");
			clickText(dlg, res.getString("Differential_Backup"));
			click(dlg, "NextButton");
			// Waits only until the wizard leaves the type page; the name of the next page is not
			// assumed.
			waitFor(() -> !"SelectOfflineBackupTypePanel".equals(page(dlg)));
			clickText(dlg, res.getString("Finish"));
			closeMessage("ShowErrorDialog");
			// The wizard stays open after the error, so it is disposed of here.
			edt(() -> dlg.dispose());
		} finally {
			// Restores writability even if an assertion fails, so the file is not left immutable.
			unwritable(his, false);
		}
	}

	@Test
	public void offlineBackupToAFolderThenRestoreFromIt() throws Exception {
		File bk = new File(dir, "bk/offline");
		bk.mkdirs();
		offlineFullBackup("BKDB");
		String msg = closeMessage("ShowInformationDialog");
		File his = new File(bk, "dmOffBK.his");
		assertTrue(msg, his.isFile());
		String history = read(his);
		// The history has to record an offline full backup and name the database file it copied.
		assertTrue(history, history.contains("OFFLINE FULL") && history.contains("BKDB.mv.db"));
		assertTrue(new File(bk, "BKDB.mv.db").isFile());

		// the database changes, and the restore brings back the backed-up one
		sql("BKDB", "insert into T1 values (2)");
		JDialog rdlg = open("RestoreButton", "RestoreDialog");
		click(rdlg, "NextButton");
		waitPage(rdlg, "InitLocationPanel");
		edt(() -> ((JComboBox) named(rdlg, "DatabaseNameComboBox")).setSelectedItem("BKDB"));
		// HistoryFilePathPanel is a panel; field finds the text component inside it.
		type(rdlg, "HistoryFilePathPanel", his.getAbsolutePath());
		click(rdlg, "NextButton");
		waitFor(() -> !"InitLocationPanel".equals(page(rdlg)));
		// The Next_ button on this page is found by its localized text rather than by a name.
		clickText(rdlg, zenvedex.resource.DBAResourceBundle.getDBAResourceBundle(
				"svrmgrproperties.svrmgr.ResWizard", zenvedex.locale.LocaleManager.getLocale()).getString("Next_"));
		waitPage(rdlg, "OfflineSummaryPanel");
		click(rdlg, "FinishButton");
		closeMessage("ShowSuccessDialog");
		assertTrue(read(new File(bk, "dmRestore.log")).contains("Restore finished."));
		java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:dbmaker:BKDB", "SYSADM", "");
		java.sql.ResultSet rs = c.createStatement().executeQuery("select count(*) from T1");
		rs.next();
		// Only the row that was present at backup time is left.
		assertEquals(1, rs.getInt(1));
		c.close();
	}
}
