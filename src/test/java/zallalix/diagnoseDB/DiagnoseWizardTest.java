package zallalix.diagnoseDB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static dalravia.JdbaTestSupport.*;
import static zallalix.SvrmgrTestSupport.*;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextArea;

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
		sql("DIAGDB", "create table T1 (A int)");
	}

	@AfterClass
	public static void tearDown() throws Exception {
		stop();
	}

	@Test
	public void checksTheSystemTablesAndTheChosenTables() throws Exception {
		JDialog dlg = open("DiagnoseButton", "RepairTableDialog");
		waitPage(dlg, "ChooseDataSourcePanel");
		edt(() -> ((JComboBox) named(dlg, "DatabaseNameComboBox")).setSelectedItem("DIAGDB"));
		type(dlg, "UserNameField", "SYSADM");
		click(dlg, "NextButton");
		waitPage(dlg, "CheckBasicSystemTablePanel");
		waitFor(() -> button(dlg, "NextButton").isEnabled());
		click(dlg, "NextButton");
		waitPage(dlg, "RepairedTablePanel");
		click(dlg, "SelectAllButton");
		click(dlg, "NextButton");
		waitPage(dlg, "CheckRelatedTablespacePanel");
		waitFor(() -> button(dlg, "NextButton").isEnabled());
		click(dlg, "NextButton");
		waitPage(dlg, "RepaireStatusPanel");
		waitFor(() -> button(dlg, "NextButton").isEnabled());
		click(dlg, "NextButton");
		waitPage(dlg, "RepairReportPanel");
		String[] report = new String[1];
		edt(() -> report[0] = ((JTextArea) named(dlg, "ReportTextArea")).getText());
		assertTrue(report[0], report[0].contains("CHECK CATALOG BASIC --> OK"));
		assertTrue(report[0], report[0].contains("CHECK TABLE SYSADM.T1 --> OK"));
		assertEquals(-1, report[0].indexOf("FAIL"));
		click(dlg, "FinishButton");
		waitFor(() -> !dlg.isShowing());
	}
}
