/*
 * Runs online backups through the backup wizard on four databases from a temporary dmconfig.ini,
 * each database with its own backup folder so the tests never share a history. INCDB and RODB also
 * list journal files. finish takes the wizard from login to Finish for the chosen radio button and
 * page, and returns the dialog; backup also closes the information dialog and waits for the wizard
 * to go. Each test runs a full backup before anything else, because the incremental, replacement
 * and restore cases all build on an existing full backup.
 */
package zallalix.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static dalravia.JdbaTestSupport.*;
import static zallalix.SvrmgrTestSupport.*;

import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Online backups through the backup wizard: a full one, whose files and history land in the
 * backup folder, and incremental ones, whose journals the restore wizard offers.
 */
public class OnlineBackupTest {

	@BeforeClass
	public static void setUp() throws Exception {
		start("[ONDB]\nDB_DBDIR = %DIR%\nDB_USRID = SYSADM\nDB_BKDIR = %DIR%/online\n\n"
				+ "[INCDB]\nDB_DBDIR = %DIR%\nDB_USRID = SYSADM\nDB_BKDIR = %DIR%/inc\nDB_JNFIL = INCDB.JNL INCDB2.JNL\n\n"
				+ "[KEEPDB]\nDB_DBDIR = %DIR%\nDB_USRID = SYSADM\nDB_BKDIR = %DIR%/keep\n\n"
				+ "[RODB]\nDB_DBDIR = %DIR%\nDB_USRID = SYSADM\nDB_BKDIR = %DIR%/ro\nDB_JNFIL = RODB.JNL\n");
		sql("ONDB", "create table T1 (A int)");
		sql("INCDB", "create table T1 (A int)");
		sql("KEEPDB", "create table T1 (A int)");
		sql("RODB", "create table T1 (A int)");
	}

	@AfterClass
	public static void tearDown() throws Exception {
		stop();
	}

	/** The backup wizard on the database, with the online backup of the radio button, to its Finish on the page. */
	static void backup(String db, String kind, String panel) throws Exception {
		// Fails by timeout unless Finish brings up an information dialog.
		JDialog dlg = finish(db, kind, panel);
		closeMessage("ShowInformationDialog");
		// A successful backup closes the wizard, and waiting for that keeps the next open from
		// finding this dialog.
		waitFor(() -> !dlg.isShowing());
	}

	static JDialog finish(String db, String kind, String panel) throws Exception {
		JDialog dlg = open("BackupButton", "BackupDialog");
		waitPage(dlg, "LoginDatabasePanel");
		edt(() -> ((JComboBox) named(dlg, "DatabaseNameComboBox")).setSelectedItem(db));
		type(dlg, "UserNameField", "SYSADM");
		click(dlg, "NextButton");
		waitPage(dlg, "SelectOnlineBackupTypePanel");
		// kind is the radio button's name, for example InterFullRadioButton or
		// InterIncRadioButton; it decides which page panel must show next.
		edt(() -> button(dlg, kind).doClick());
		click(dlg, "NextButton");
		waitPage(dlg, panel);
		click(dlg, "FinishButton");
		return dlg;
	}

	@Test
	public void onlineFullBackupWritesTheFilesAndTheHistory() throws Exception {
		File bk = new File(dir, "online");
		bk.mkdirs();
		backup("ONDB", "InterFullRadioButton", "OnlineFullBackupPanel");

		String history = read(new File(bk, "dmBackup.his"));
		// The history line has to mark a FULL backup and its BEGIN.
		assertTrue(history, history.contains(", FULL ") && history.contains(" BEGIN"));
		String[] files = bk.list();
		assertTrue(String.join(" ", files), String.join(" ", files).contains("ONDB.mv.db"));
		// The database file is matched inside the joined names, but dmconfig.ini has to be a whole
		// entry in the backup folder.
		assertTrue(String.join(" ", files), java.util.Arrays.asList(files).contains("dmconfig.ini"));
	}

	@Test
	public void refusingToReplaceAnOldBackupKeepsIt() throws Exception {
		File bk = new File(dir, "keep");
		bk.mkdirs();
		backup("KEEPDB", "InterFullRadioButton", "OnlineFullBackupPanel");
		// A second full backup into the same folder brings up an option dialog before anything is
		// written.
		JDialog dlg = finish("KEEPDB", "InterFullRadioButton", "OnlineFullBackupPanel");
		JDialog ask = waitDialog(d -> "ShowOptionDialog".equals(d.getName()));
		edt(() -> button(ask, "CancelButton").doClick());
		// Nothing signals that no write happened, so the test waits a second before looking at the
		// folder.
		Thread.sleep(1000);
		assertTrue(String.join(" ", bk.list()), new File(bk, "KEEPDB.mv.db").isFile());
		// Refusing leaves the wizard open, so it is disposed of here.
		edt(() -> dlg.dispose());
	}

	@Test
	public void aHistoryThatCannotBeWrittenEndsAnIncrementalBackupWithAnError() throws Exception {
		File bk = new File(dir, "ro");
		bk.mkdirs();
		backup("RODB", "InterFullRadioButton", "OnlineFullBackupPanel");
		File his = new File(bk, "dmBackup.his");
		unwritable(his, true);
		try {
			JDialog dlg = finish("RODB", "InterIncRadioButton", "OnlineIncBackupPanel");
			closeMessage("ShowErrorDialog");
			// After the error the wizard is still showing rather than closed.
			assertTrue(dlg.isShowing());
			edt(() -> dlg.dispose());
		} finally {
			unwritable(his, false);
		}
	}

	@Test
	public void theRestoreWizardOffersTheJournalsOfTwoIncrementalBackups() throws Exception {
		File bk = new File(dir, "inc");
		bk.mkdirs();
		// One full backup and then two incremental ones, each closed with its information dialog
		// before the next starts.
		backup("INCDB", "InterFullRadioButton", "OnlineFullBackupPanel");
		backup("INCDB", "InterIncRadioButton", "OnlineIncBackupPanel");
		backup("INCDB", "InterIncRadioButton", "OnlineIncBackupPanel");

		JDialog rdlg = open("RestoreButton", "RestoreDialog");
		click(rdlg, "NextButton");
		waitPage(rdlg, "InitLocationPanel");
		edt(() -> ((JComboBox) named(rdlg, "DatabaseNameComboBox")).setSelectedItem("INCDB"));
		type(rdlg, "HistoryFilePathPanel", new File(bk, "dmBackup.his").getAbsolutePath());
		click(rdlg, "NextButton");
		waitFor(() -> !"InitLocationPanel".equals(page(rdlg)));
		// the last full backup is chosen; its journals follow
		clickText(rdlg, zenvedex.resource.DBAResourceBundle.getDBAResourceBundle(
				"svrmgrproperties.svrmgr.ResWizard", zenvedex.locale.LocaleManager.getLocale()).getString("Next_"));
		// grid, given IncBackupTableCols, gives the journal table that the restore page shows.
		JTable journals = grid(rdlg, zallalix.restore.IncBackupTableCols.class);
		// Joins column 1 of every row with spaces, reading the table on the event thread.
		String ids = edt(() -> {
			StringBuilder s = new StringBuilder();
			for (int i = 0; i < journals.getRowCount(); i++)
				s.append(journals.getValueAt(i, 1)).append(' ');
			return s.toString().trim();
		});
		// The two incremental backups yield four journal rows, with ids 2 to 5.
		assertEquals("2 3 4 5", ids);
		edt(() -> rdlg.dispose());
	}
}
