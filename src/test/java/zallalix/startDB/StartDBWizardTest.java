/*
 * Walks the start-database wizard over two sections of one dmconfig.ini: STARTDB, and ETDB, which
 * carries a DB_ETRPT setting. It checks that the address entered on the server page is written to
 * STARTDB's section even though no server starts here. It also checks that ETDB still reaches that
 * page.
 */
package zallalix.startDB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static dalravia.JdbaTestSupport.*;
import static zallalix.SvrmgrTestSupport.*;

import zenvedex.JdmConfig;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The start wizard in normal mode: the settings of its pages land in the database's section.
 */
public class StartDBWizardTest {
	/**
	 * The wizard's Last button is looked up by its text from this bundle, so that text must match
	 * the one shown.
	 */
	static DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
			"svrmgrproperties.svrmgr.StartDBRes", LocaleManager.getLocale());

	@BeforeClass
	public static void setUp() throws Exception {
		start("[STARTDB]\nDB_DBDIR = %DIR%\nDB_USRID = SYSADM\nDB_ITIMO = 0\n\n"
				+ "[ETDB]\nDB_DBDIR = %DIR%\nDB_USRID = SYSADM\nDB_ETRPT = 1\n");
	}

	@AfterClass
	public static void tearDown() throws Exception {
		stop();
	}

	@Test
	public void writesTheServerSettingsToTheSection() throws Exception {
		JDialog dlg = open("StartDBButton", "StartDBDialog");
		click(dlg, "NextButton");
		waitPage(dlg, "SelectDBSelectModePanel");
		// Next stays off until a database is chosen in the combo box.
		edt(() -> assertFalse("no database chosen yet", button(dlg, "NextButton").isEnabled()));
		edt(() -> ((JComboBox) named(dlg, "DatabaseNameComboBox")).setSelectedItem("STARTDB"));
		click(dlg, "NextButton");
		waitPage(dlg, "ServerSettingPanel");
		edt(() -> field(dlg, "ServerAddressField").setText("127.0.0.1"));
		click(dlg, "NextButton");
		// Waits until the wizard has left the server page, then looks for Last, which skips ahead
		// to the final page.
		waitFor(() -> !"ServerSettingPanel".equals(page(dlg)));
		clickText(dlg, res.getString("Last"));
		waitPage(dlg, "FinalPanel");
		click(dlg, "FinishButton");
		// the section is written before the server is started; this host has no server program
		closeMessage("ShowErrorDialog");

		JdmConfig config = new JdmConfig();
		assertEquals(0, config.fileOpen("dmconfig.ini", "STARTDB", "r"));
		assertEquals("127.0.0.1", config.getPara("DB_SVADR", 4096));
		// DB_SMODE, which setUp did not write, reads back as 1 after Finish.
		assertEquals(Integer.valueOf(1), config.getPara("DB_SMODE", 8192));
		config.fileClose();
		edt(() -> dlg.dispose());
	}

	@Test
	public void goesOnForADatabaseWithAReplicationSetting() throws Exception {
		JDialog dlg = open("StartDBButton", "StartDBDialog");
		click(dlg, "NextButton");
		waitPage(dlg, "SelectDBSelectModePanel");
		edt(() -> ((JComboBox) named(dlg, "DatabaseNameComboBox")).setSelectedItem("ETDB"));
		click(dlg, "NextButton");
		waitPage(dlg, "ServerSettingPanel");
		// Disposes of the wizard without finishing it; reaching ServerSettingPanel is the whole
		// check.
		edt(() -> dlg.dispose());
	}
}
