/*
 * Checks the view wizard (choice 6): a view over table VT with all its columns gives a statement
 * with qualified columns, and Next is refused when no table is picked. The created view is queried
 * once the wizard finishes.
 */
package wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static wizard.WizardTestSupport.*;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.Test;

/** The view wizard from Object > Create, on the stand-in database. */
public class ViewWizardTest {

	@BeforeClass
	public static void table() throws Exception {
		root().getConnection().getDbConnection().createStatement()
				.executeUpdate("create table VT (A integer, B char(10))");
	}

	@Test(timeout = 120000)
	public void createsViewOfPickedColumns() throws Exception {
		JDialog w = open(6);
		press(w, "NextButton");
		type(field(page(w), "viewName_TextField"), "WV1");
		press(w, "NextButton");
		WizardPanel tables = page(w);
		JList list = field(tables, "jList1");
		// Selects VT in the list by its text, since its index is not known in advance.
		edt(() -> {
			DefaultListModel m = (DefaultListModel) list.getModel();
			for (int i = 0; i < m.size(); i++)
				if (m.get(i).toString().equals("VT"))
					list.setSelectedIndex(i);
		});
		// Add moves the selected table into the view.
		press((AbstractButton) field(tables, "Add_Button"));
		press(w, "NextButton");
		// Adds every column of VT to the view.
		press((AbstractButton) field(page(w), "Add_All_Button"));
		press(w, "NextButton");
		press(w, "NextButton");
		String sql = ((JTextComponent) field(page(w), "jEditorPane1")).getText();
		// The columns are qualified by table and the view by owner.
		assertEquals("create view SYSADM.WV1 as select VT.A, VT.B from VT", sql);
		press(w, "FinishButton");
		answer("ShowInformationDialog");
		waitClosed(w);
		// VT has no rows, so the count is "0".
		assertEquals("0", query("select count(*) from WV1"));
	}

	@Test(timeout = 120000)
	public void refusesViewWithoutTable() throws Exception {
		JDialog w = open(6);
		press(w, "NextButton");
		type(field(page(w), "viewName_TextField"), "WV2");
		press(w, "NextButton");
		WizardPanel tables = page(w);
		press(w, "NextButton");
		// With no table picked the wizard warns and stays on the table page.
		assertTrue(answer("ShowWarningDialog").contains("table"));
		assertEquals(tables, page(w));
		press(w, "CancelButton");
		waitClosed(w);
	}
}
