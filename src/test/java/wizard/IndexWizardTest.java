/*
 * Checks the index wizard (choice 3) and the IVF text index wizard (choice 18) opened on table IT.
 * openNamed steps to the name page, types the index name and steps on to the column page. The
 * tests build an index and look for it in the catalog, check that Next is refused without a
 * column, check that a where clause with "and" and "or" inside words is taken, and check that the
 * IVF wizard keeps Next disabled until a column is added.
 */
package wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static wizard.WizardTestSupport.*;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.Test;

/** The index and IVF text index wizards from a table's popup menu, on the stand-in database. */
public class IndexWizardTest {

	@BeforeClass
	public static void table() throws Exception {
		root().getConnection().getDbConnection().createStatement()
				.executeUpdate("create table IT (A integer, B char(10))");
	}

	/** Opens the wizard on table IT and names the index, up to the column step. */
	static JDialog openNamed(String index) throws Exception {
		JDialog w = open(3, "SYSADM", "IT");
		// One button object serves as Next throughout and becomes FinishButton on the last page.
		AbstractButton next = field(w, "Next_Button");
		press(next);
		type(field(page(w), "indexName_TextField"), index);
		press(next);
		return w;
	}

	@Test(timeout = 120000)
	public void createsIndexOnPickedColumn() throws Exception {
		JDialog w = openNamed("WI1");
		AbstractButton next = field(w, "Next_Button");
		// Moves every column of IT into the index.
		press((AbstractButton) field(page(w), "addAllButton"));
		press(next);
		press(next);
		press(next);
		String sql = ((JTextComponent) field(page(w), "jEditorPane1")).getText();
		// The columns appear in table order, A then B.
		assertTrue(sql, sql.startsWith("create index WI1 on SYSADM.IT (A, B) "));
		assertEquals("FinishButton", next.getName());
		press(next);
		// The information box must be answered before the wizard closes.
		answer("ShowInformationDialog");
		waitClosed(w);
		// The new index must be in the catalog.
		assertEquals("WI1", query("select INDEX_NAME from SYSTEM.SYSINDEX where INDEX_NAME = 'WI1'"));
	}

	@Test(timeout = 120000)
	public void refusesIndexWithoutColumn() throws Exception {
		JDialog w = openNamed("WI2");
		AbstractButton next = field(w, "Next_Button");
		WizardPanel columns = page(w);
		press(next);
		assertTrue(answer("ShowWarningDialog").contains("column"));
		// After the warning the wizard stays on the column page.
		assertEquals(columns, page(w));
		press(w, "CancelButton");
		waitClosed(w);
	}

	/** Words that only contain "and" or "or", like normal, do not make the where clause unsupported. */
	@Test(timeout = 120000)
	public void takesWhereClauseWithAndInWords() throws Exception {
		JDialog w = openNamed("WI3");
		AbstractButton next = field(w, "Next_Button");
		press((AbstractButton) field(page(w), "addAllButton"));
		press(next);
		WizardPanel where = page(w);
		// "normal" contains "or", and the clause also uses a real "and".
		type(field(where, "jEditorPane1"), "A > 0 and B <> 'normal'");
		press(next);
		// A different page means the clause was accepted.
		assertNotEquals(where, page(w));
		press(w, "CancelButton");
		waitClosed(w);
	}

	@Test(timeout = 120000)
	public void ivfTextIndexWaitsForAColumn() throws Exception {
		JDialog w = open(18, "SYSADM", "IT");
		press(w, "NextButton");
		type(field(page(w), "ivfTextIndexNameCharField"), "IV1");
		press(w, "NextButton");
		// Next stays disabled until at least one column is added.
		assertFalse(enabled(w, "NextButton"));
		press(w, "AddAllButton");
		assertTrue(enabled(w, "NextButton"));
		press(w, "CancelButton");
		waitClosed(w);
	}
}
