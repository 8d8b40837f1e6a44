/*
 * Drives the diagnose wizard dialog end to end against a DIAGDB database that is started once for
 * the whole class and already holds table T1. Each test moves through the wizard by clicking
 * NextButton and waiting for the next named panel. logIn goes as far as the system-table check,
 * checkAllTables continues through the table choice and the tablespace check, and report opens the
 * report page and returns its text. The database outlives each test, so the table T2 and the user
 * DU that tests create stay there for any test that runs later.
 */
package zallalix.diagnoseDB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static dalravia.JdbaTestSupport.*;
import static zallalix.SvrmgrTestSupport.*;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The diagnose wizard checks the system tables, then the chosen tables and their tablespaces,
 * and reports every statement it ran.
 */
public class DiagnoseWizardTest {

	@BeforeClass
	public static void setUp() throws Exception {
		start("[DIAGDB]\nDB_DBDIR = %DIR%\nDB_USRID = SYSADM\n");
		// T1 exists before any test runs, so the table list always has a T1 row for the report and
		// row checks below.
		sql("DIAGDB", "create table T1 (A int)");
	}

	@AfterClass
	public static void tearDown() throws Exception {
		stop();
	}

	@Test
	public void checksTheSystemTablesAndTheChosenTables() throws Exception {
		JDialog dlg = checkAllTables();
		String report = report(dlg);
		assertTrue(report, report.contains("CHECK CATALOG BASIC --> OK"));
		assertTrue(report, report.contains("CHECK TABLE SYSADM.T1 --> OK"));
		// A report with no FAIL anywhere means that every statement run on the system tables and
		// on T1 passed.
		assertEquals(-1, report.indexOf("FAIL"));
		click(dlg, "FinishButton");
		// Waiting until the dialog is hidden shows that Finish closes the wizard, so the next test
		// opens a fresh one.
		waitFor(() -> !dlg.isShowing());
	}

	@Test
	public void aRepairThatFailsIsReportedAsFailed() throws Exception {
		// T2 is created here so that it is listed, and checkAllTables drops it after the list is
		// shown, so its check runs against a table that is gone.
		sql("DIAGDB", "create table T2 (A int)");
		JDialog dlg = checkAllTables();
		// Answering yes in the repair options dialog makes the wizard try to repair T2, which must
		// then fail.
		click(waitDialog(d -> "RepairOptionsDialog".equals(d.getName())), "YesButton");
		String report = report(dlg);
		assertTrue(report, report.contains("CHECK TABLE SYSADM.T2 (repair)"));
		DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.DiagnoseRes",
				LocaleManager.getLocale());
		String page = edt(() -> texts(dlg));
		assertTrue(page, page.contains(res.getString("No_repair_was_done")));
		click(dlg, "FinishButton");
		waitFor(() -> !dlg.isShowing());
	}

	@Test
	public void theAcceptedLoginAgainAfterARefusedOneChecksOnAnOpenConnection() throws Exception {
		// Logging in as DU is expected to be refused, and the refusal shows as a dialog holding a
		// JOptionPane.
		sql("DIAGDB", "create user DU password 'x'");
		JDialog dlg = logIn();
		DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.DiagnoseRes",
				LocaleManager.getLocale());
		clickText(dlg, res.getString("Previous"));
		waitPage(dlg, "ChooseDataSourcePanel");
		type(dlg, "UserNameField", "DU");
		type(dlg, "PasswordField", "x");
		click(dlg, "NextButton");
		JDialog refused = waitDialog(d -> find(d.getContentPane(), JOptionPane.class) != null);
		edt(() -> refused.dispose());
		type(dlg, "UserNameField", "SYSADM");
		// The field is cleared because the accepted SYSADM login in logIn types no password.
		type(dlg, "PasswordField", "");
		click(dlg, "NextButton");
		waitPage(dlg, "CheckBasicSystemTablePanel");
		waitFor(() -> button(dlg, "NextButton").isEnabled());
		click(dlg, "NextButton");
		waitPage(dlg, "RepairedTablePanel");
		// Finding T1 in the table list shows that the second, accepted login reached the database.
		rowOf((JTable) named(dlg, "TablesTable"), 2, "T1");
		// The dialog is disposed directly because this test leaves the wizard before its last
		// page.
		edt(() -> dlg.dispose());
	}

	/** logs in to DIAGDB as SYSADM and waits for the check of the system tables to end */
	private static JDialog logIn() throws Exception {
		JDialog dlg = open("DiagnoseButton", "RepairTableDialog");
		waitPage(dlg, "ChooseDataSourcePanel");
		edt(() -> ((JComboBox) named(dlg, "DatabaseNameComboBox")).setSelectedItem("DIAGDB"));
		type(dlg, "UserNameField", "SYSADM");
		click(dlg, "NextButton");
		waitPage(dlg, "CheckBasicSystemTablePanel");
		// NextButton turns enabled only once the check has ended, so the waits stand in for a
		// fixed delay.
		waitFor(() -> button(dlg, "NextButton").isEnabled());
		return dlg;
	}

	/**
	 * logs in, passes the system tables and chooses every table listed; a table listed as T2 is
	 * dropped then, so its check fails and so does its repair
	 */
	private static JDialog checkAllTables() throws Exception {
		JDialog dlg = logIn();
		click(dlg, "NextButton");
		waitPage(dlg, "RepairedTablePanel");
		// The drop happens after the table page has listed T2, so T2 stays in the list that
		// SelectAllButton chooses.
		sql("DIAGDB", "drop table if exists T2");
		click(dlg, "SelectAllButton");
		click(dlg, "NextButton");
		waitPage(dlg, "CheckRelatedTablespacePanel");
		waitFor(() -> button(dlg, "NextButton").isEnabled());
		click(dlg, "NextButton");
		waitPage(dlg, "RepaireStatusPanel");
		return dlg;
	}

	/** the statements that the report page lists once the tables are checked */
	private static String report(JDialog dlg) throws Exception {
		waitFor(() -> button(dlg, "NextButton").isEnabled());
		click(dlg, "NextButton");
		waitPage(dlg, "RepairReportPanel");
		return edt(() -> ((JTextArea) named(dlg, "ReportTextArea")).getText());
	}
}
