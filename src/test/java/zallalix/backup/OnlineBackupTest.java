package zallalix.backup;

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
 * An online full backup through the backup wizard: the files and the history land in the backup
 * folder.
 */
public class OnlineBackupTest {

	@BeforeClass
	public static void setUp() throws Exception {
		start("[ONDB]\nDB_DBDIR = %DIR%\nDB_USRID = SYSADM\nDB_BKDIR = %DIR%/online\n");
		sql("ONDB", "create table T1 (A int)");
	}

	@AfterClass
	public static void tearDown() throws Exception {
		stop();
	}

	@Test
	public void onlineFullBackupWritesTheFilesAndTheHistory() throws Exception {
		File bk = new File(dir, "online");
		bk.mkdirs();
		JDialog dlg = open("BackupButton", "BackupDialog");
		waitPage(dlg, "LoginDatabasePanel");
		edt(() -> ((JComboBox) named(dlg, "DatabaseNameComboBox")).setSelectedItem("ONDB"));
		type(dlg, "UserNameField", "SYSADM");
		click(dlg, "NextButton");
		waitPage(dlg, "SelectOnlineBackupTypePanel");
		edt(() -> button(dlg, "InterFullRadioButton").doClick());
		click(dlg, "NextButton");
		waitPage(dlg, "OnlineFullBackupPanel");
		click(dlg, "FinishButton");
		closeMessage("ShowInformationDialog");
		waitFor(() -> !dlg.isShowing());

		String history = read(new File(bk, "dmBackup.his"));
		assertTrue(history, history.contains(", FULL ") && history.contains(" BEGIN"));
		String[] files = bk.list();
		assertTrue(String.join(" ", files), String.join(" ", files).contains("ONDB.mv.db"));
		assertTrue(String.join(" ", files), java.util.Arrays.asList(files).contains("dmconfig.ini"));
	}
}
