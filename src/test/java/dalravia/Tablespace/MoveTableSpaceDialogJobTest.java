/*
 * Starts a move of one table to tablespace TS2 and checks that the dialog's controls change state
 * on the event dispatch thread while the move runs. setUp inserts TS2 straight into the catalog so
 * the dialog has a target, then connects. The dialog is created through invokeLater and found by
 * its name; listeners added before OK is clicked record, for every enabled change, whether it came
 * on the event thread.
 */
package dalravia.Tablespace;

import static dalravia.JdbaTestSupport.edt;
import static dalravia.JdbaTestSupport.named;
import static dalravia.JdbaTestSupport.waitDialog;
import static dalravia.JdbaTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import dalravia.DbFrame;
import dalravia.JdbaTestSupport;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Moving a table to another tablespace from jdba, on a stand-in database. */
public class MoveTableSpaceDialogJobTest {
	static JdbaTestSupport s;

	@BeforeClass
	public static void setUp() throws Exception {
		s = new JdbaTestSupport("MOVEDB");
		s.sql("create table T_MOVE (A int)");
		s.sql("insert into SYSTEM.SYSTABLESPACE values ('TS2', 0, 1, 1, 0, 0, 0, 0, NULL)");
		s.connect();
	}

	@AfterClass
	public static void tearDown() throws Exception {
		s.close();
	}

	@Test
	public void aMoveRunChangesTheDialogOnTheEventThread() throws Exception {
		ArrayList<String[]> tables = new ArrayList<String[]>();
		// Each table to move is an owner and name pair.
		tables.add(new String[] { "SYSADM", "T_MOVE" });
		SwingUtilities.invokeLater(() -> new MoveTableSpaceDialog(s.root.getConnection(), DbFrame.frame, "DEFTABLESPACE", tables, "TS2", false));
		JDialog dlg = waitDialog(d -> "MoveTableSpaceDialog".equals(d.getName()));
		// the combo, disabled as the run starts, and Cancel, disabled as it ends, note the thread that changes them
		List<Boolean> onEdt = new CopyOnWriteArrayList<Boolean>();
		// Records true for a change made on the event thread and false otherwise.
		PropertyChangeListener l = e -> onEdt.add(SwingUtilities.isEventDispatchThread());
		edt(() -> {
			named(dlg, "TSNameComboBox").addPropertyChangeListener("enabled", l);
			named(dlg, "CancelButton").addPropertyChangeListener("enabled", l);
			((AbstractButton) named(dlg, "OKButton")).doClick();
		});
		// the combo tells its change twice
		waitFor(() -> onEdt.size() >= 3);
		edt(() -> dlg.dispose());
		// Exactly three entries, all true: any change off the event thread would show up here as
		// false.
		assertEquals("[true, true, true]", onEdt.toString());
	}
}
