package zallalix.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static dalravia.JdbaTestSupport.*;
import static zallalix.SvrmgrTestSupport.*;

import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * An offline full backup of a database to a folder through the backup wizard, then the database
 * restored from it through the restore wizard.
 */
public class BackupRestoreTest {

	@BeforeClass
	public static void setUp() throws Exception {
		// The backup folder lies inside the temporary folder, because %DIR% is replaced by that
		// folder.
		start("[BKDB]\nDB_DBDIR = %DIR%\nDB_USRID = SYSADM\nDB_BKDIR = %DIR%/bk\n");
		sql("BKDB", "create table T1 (A int)");
		sql("BKDB", "insert into T1 values (1)");
	}

	@AfterClass
	public static void tearDown() throws Exception {
		stop();
	}

	@Test
	public void offlineBackupToAFolderThenRestoreFromIt() throws Exception {
		// The target folder is made before the wizard runs, and the history and the copied files
		// land in it.
		File bk = new File(dir, "bk/offline");
		bk.mkdirs();
		JDialog dlg = open("BackupButton", "BackupDialog");
		waitPage(dlg, "LoginDatabasePanel");
		edt(() -> {
			((JComboBox) named(dlg, "DatabaseNameComboBox")).setSelectedItem("BKDB");
			button(dlg, "OfflineRadioButton").doClick();
		});
		type(dlg, "UserNameField", "SYSADM");
		click(dlg, "NextButton");
		waitPage(dlg, "SelectOfflineBackupTypePanel");
		click(dlg, "NextButton");
		waitPage(dlg, "OfflineFullBackupPanel");
		click(dlg, "FinishButton");
		String msg = closeMessage("ShowInformationDialog");
		File his = new File(bk, "dmOffBK.his");
		// The message box text goes into the failure message so that a failed backup shows why.
		assertTrue(msg, his.isFile());
		String history = read(his);
		assertTrue(history, history.contains("OFFLINE FULL") && history.contains("BKDB.mv.db"));
		assertTrue(new File(bk, "BKDB.mv.db").isFile());

		// the database changes, and the restore brings back the backed-up one
		sql("BKDB", "insert into T1 values (2)");
		JDialog rdlg = open("RestoreButton", "RestoreDialog");
		click(rdlg, "NextButton");
		waitPage(rdlg, "InitLocationPanel");
		edt(() -> ((JComboBox) named(rdlg, "DatabaseNameComboBox")).setSelectedItem("BKDB"));
		// HistoryFilePathPanel is a panel, so the text goes into the first field inside it.
		type(rdlg, "HistoryFilePathPanel", his.getAbsolutePath());
		click(rdlg, "NextButton");
		// The page changes once the history file has been read.
		waitFor(() -> !"InitLocationPanel".equals(page(rdlg)));
		// This Next is found by its text from the resource bundle for the current locale.
		clickText(rdlg, zenvedex.resource.DBAResourceBundle.getDBAResourceBundle(
				"svrmgrproperties.svrmgr.ResWizard", zenvedex.locale.LocaleManager.getLocale()).getString("Next_"));
		waitPage(rdlg, "OfflineSummaryPanel");
		click(rdlg, "FinishButton");
		closeMessage("ShowSuccessDialog");
		assertTrue(read(new File(bk, "dmRestore.log")).contains("Restore finished."));
		java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:dbmaker:BKDB", "SYSADM", "");
		java.sql.ResultSet rs = c.createStatement().executeQuery("select count(*) from T1");
		rs.next();
		// Only the row inserted before the backup should be left.
		assertEquals(1, rs.getInt(1));
		c.close();
	}
}
