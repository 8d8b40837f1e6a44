/*
 * Checks the trigger wizard opened on table TT: naming the trigger, choosing update on chosen
 * columns, ticking B and giving a body must produce a statement that lists only "B" after "update
 * of". The statement is compared and the wizard cancelled, so no trigger is created.
 */
package wizard;

import static org.junit.Assert.assertEquals;
import static wizard.WizardTestSupport.*;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/**
 * The trigger wizard from a table's popup menu; the stand-in cannot run the server's trigger
 * bodies, so the statement built is checked.
 */
public class TriggerWizardTest {

	@Test(timeout = 120000)
	public void updateOfTickedColumnsOnly() throws Exception {
		root().getConnection().getDbConnection().createStatement()
				.executeUpdate("create table TT (A integer primary key, B char(10))");
		JDialog w = open(5, "SYSADM", "TT");
		AbstractButton next = field(w, "Next_Button");
		press(next);
		type(field(page(w), "triggerName_TextField"), "TR1");
		press(next);
		press((AbstractButton) field(page(w), "Update_RadioButton"));
		press((AbstractButton) field(page(w), "updateOnColumns_RadioButton"));
		press(next);
		JTable cols = field(page(w), "jTable1");
		// Row 1 is column B; ticking the second cell picks it.
		edt(() -> cols.setValueAt(Boolean.TRUE, 1, 1));
		press(next);
		type(field(page(w), "jEditorPane1"), "insert into TT2 values (new.A)");
		press(next);
		// Ticked columns are quoted, and the trigger fires before update for each statement with
		// the body in parentheses.
		assertEquals("create trigger TR1 before update of \"B\" on TT for each statement (insert into TT2 values (new.A))",
				((JTextComponent) field(page(w), "jEditorPane1")).getText().trim());
		press((AbstractButton) field(w, "Cancel_Button"));
		waitClosed(w);
	}
}
