/*
 * Checks the foreign key wizard opened on table FT: ticking columns builds the key's column order
 * in the order they were ticked, unticking removes a column again, and a name with a space stays
 * quoted. row finds a column's row in the model by name.
 */
package wizard;

import static org.junit.Assert.assertEquals;
import static wizard.WizardTestSupport.*;

import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.Test;

/** The foreign key wizard from a table's popup menu: the columns ticked make the key's column order. */
public class ForeignKeyWizardTest {

	@BeforeClass
	public static void table() throws Exception {
		// "B C" needs quotes, which shows how the wizard writes such names.
		root().getConnection().getDbConnection().createStatement()
				.executeUpdate("create table FT (A integer, \"B C\" integer, D char(4))");
	}

	static int row(TableModel m, String name) {
		for (int i = 0; i < m.getRowCount(); i++)
			if (name.equals(m.getValueAt(i, 0)))
				return i;
		// The error names the missing column so a failure shows which one it was.
		throw new AssertionError(name);
	}

	@Test(timeout = 120000)
	public void tickedColumnsMakeColumnOrder() throws Exception {
		JDialog w = open(2, "SYSADM", "FT");
		press(w, "NextButton");
		WizardPanel p = page(w);
		TableModel cols = field(p, "jFKTableCols");
		JTextComponent order = field(p, "columnOrderTextField");
		assertEquals(3, cols.getRowCount());
		// Ticks D, "B C" and A, then unticks D; what is left is "B C", A, in tick order rather
		// than table order.
		edt(() -> {
			cols.setValueAt(Boolean.TRUE, row(cols, "D"), 1);
			cols.setValueAt(Boolean.TRUE, row(cols, "B C"), 1);
			cols.setValueAt(Boolean.TRUE, row(cols, "A"), 1);
			cols.setValueAt(Boolean.FALSE, row(cols, "D"), 1);
		});
		assertEquals("\"B C\", A", order.getText());
		// selectedFk keeps one data type for each ticked column, so two remain here.
		Vector picked = field(p, "selectedFk");
		Vector types = field(picked, "dataTypeVector");
		assertEquals(2, types.size());
		press(w, "CancelButton");
		waitClosed(w);
	}
}
