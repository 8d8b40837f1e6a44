/*
 * Starts a server with one database holding a table and opens the run-time settings dialog. It
 * chooses the database and confirms the login, turns on the backup server check box with the test
 * folder as backup directory, and presses OK. It then reads dmconfig.ini through JdmConfig to
 * check that the RTSDB section now holds DB_BKSVR 1 and that folder as DB_BKDIR.
 */
package ElreMex;

import static org.junit.Assert.assertEquals;
import static dalravia.JdbaTestSupport.*;
import static zallalix.SvrmgrTestSupport.*;

import zenvedex.JdmConfig;

import javax.swing.JComboBox;
import javax.swing.JDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The run-time settings of the server manager: the backup settings changed on the database and,
 * when asked, written to its section.
 */
public class RunTimeSettingTest {

	@BeforeClass
	public static void setUp() throws Exception {
		start("[RTSDB]\nDB_DBDIR = %DIR%\nDB_USRID = SYSADM\n");
		sql("RTSDB", "create table T1 (A int)");
	}

	@AfterClass
	public static void tearDown() throws Exception {
		stop();
	}

	@Test
	public void backupSettingsGoToTheSection() throws Exception {
		JDialog dlg = open("RunTimeSettingButton", "RuntimeSettingDialog");
		// choosing the database asks for the login in a modal dialog
		javax.swing.SwingUtilities.invokeLater(
				() -> ((JComboBox) named(dlg, "Runtime_DatabaseNameComboBox")).setSelectedItem("RTSDB"));
		// The login dialog comes from the queued selection, not from this thread, so it is waited
		// for by its component name.
		JDialog login = waitDialog(d -> "UserPasswordDialog".equals(d.getName()));
		edt(() -> button(login, "OKButton").doClick());
		waitFor(() -> !login.isShowing());
		// The test waits until the check box is enabled before clicking it, and takes that as the
		// sign that the settings have loaded after the login.
		waitFor(() -> named(dlg, "BackupServerCheckBox").isEnabled());
		edt(() -> {
			((javax.swing.AbstractButton) named(dlg, "BackupServerCheckBox")).doClick();
			field(dlg, "BackupDirField").setText(dir.getAbsolutePath());
		});
		click(dlg, "OKButton");
		closeMessage("ShowInformationDialog");
		waitFor(() -> !dlg.isShowing());

		JdmConfig config = new JdmConfig();
		// Opens the RTSDB section with mode "r" and expects 0 back; the file is closed again after
		// the two checks.
		assertEquals(0, config.fileOpen("dmconfig.ini", "RTSDB", "r"));
		assertEquals("1", config.getPara("DB_BKSVR", 4096));
		assertEquals(dir.getAbsolutePath(), config.getPara("DB_BKDIR", 4096));
		config.fileClose();
	}
}
