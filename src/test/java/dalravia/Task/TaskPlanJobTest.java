/*
 * Creates a task and one plan through system procedures, connects, then works through the task's
 * info panel: the task tree is refreshed, the task node waited for, its plan grid checked and the
 * plan's timetable edited in PlanDialog2. Validate raises a message dialog each time, with the
 * invalid-timetable text only for a bad string; OK saves and raises one more. Each dialog is found
 * by waitDialog as one not seen before, and the catalog is checked at the end.
 */
package dalravia.Task;

import static dalravia.JdbaTestSupport.edt;
import static dalravia.JdbaTestSupport.grid;
import static dalravia.JdbaTestSupport.texts;
import static dalravia.JdbaTestSupport.waitDialog;
import static dalravia.JdbaTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dalravia.DbFrame;
import dalravia.JdbaTestSupport;
import dalravia.TreeNode.DBATreeNode;
import dalravia.TreeNode.RootTreeNode;
import dalravia.TreeNode.TaskTreeNode;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The plans of a task as jdba shows them on a stand-in database: listed from the catalog, a
 * timetable checked by Validate and changed through the plan dialog.
 */
public class TaskPlanJobTest {
	static JdbaTestSupport j;
	static DbFrame frame;
	static RootTreeNode root;

	@BeforeClass
	public static void setUp() throws Exception {
		j = new JdbaTestSupport("TASKDB");
		j.sql("call SYSTEM.TASK_CREATE('SYSADM.TK1', 'SQL_STATEMENT', 'select 1')");
		j.sql("call SYSTEM.SCHEDULE_CREATE('SYSADM.P1', 'SYSADM.TK1', '0 8 * * MON-FRI', '2026-01-01 08:00:00', null)");
		frame = j.connect().frame;
		root = j.root;
	}

	@AfterClass
	public static void tearDown() throws Exception {
		j.close();
	}

	@Test
	public void changeAPlansTimetableAfterValidateRefusesABadOne() throws Exception {
		DBATreeNode tasks = root.getSubTreeNode(27);
		// The refresh fills the node later, so its children are polled until a TaskTreeNode
		// appears.
		edt(() -> frame.treePanel.refreshTaskTree(root));
		// A one-element array lets the lambda store the node it finds.
		TaskTreeNode[] node = new TaskTreeNode[1];
		waitFor(() -> {
			for (int i = 0; i < tasks.getChildCount(); i++)
				if (tasks.getChildAt(i) instanceof TaskTreeNode)
					node[0] = (TaskTreeNode)tasks.getChildAt(i);
			return node[0] != null;
		});
		TaskInfo info = j.show(node[0], TaskInfo.class);
		JTable plans = grid(info, PlanTableModel.class);
		waitFor(() -> plans.getRowCount() == 1);
		// Column 1 holds the plan name and column 3 its timetable.
		assertEquals("P1", plans.getValueAt(0, 1));
		assertEquals("0 8 * * MON-FRI", plans.getValueAt(0, 3));

		edt(() -> plans.setRowSelectionInterval(0, 0));
		// Modify opens the modal PlanDialog2, so it is posted with invokeLater to keep the test
		// thread free.
		SwingUtilities.invokeLater(() -> info.Modify_Button_actionPerformed(null));
		PlanDialog2 dlg = (PlanDialog2)waitDialog(d -> d instanceof PlanDialog2);
		assertEquals("0 8 * * MON-FRI", dlg.descriptionArea.getText());

		// Hour 25 is out of range, so Validate must show the invalid-timetable message.
		edt(() -> dlg.descriptionArea.setText("0 25 * * *"));
		SwingUtilities.invokeLater(() -> dlg.validateButton.doClick());
		// The refusal is the first dialog other than the plan dialog itself.
		JDialog refused = waitDialog(d -> d != dlg);
		assertTrue(texts(refused).contains(frame.res.getString("Timetable_string_is_invalid")));
		edt(() -> refused.dispose());

		edt(() -> dlg.descriptionArea.setText("*/15 8-18 * * MON-FRI"));
		SwingUtilities.invokeLater(() -> dlg.validateButton.doClick());
		// Each later dialog is told apart by excluding the ones already seen.
		JDialog accepted = waitDialog(d -> d != dlg && d != refused);
		assertTrue(!texts(accepted).contains(frame.res.getString("Timetable_string_is_invalid")));
		edt(() -> accepted.dispose());

		// OK saves and shows one more dialog, which is closed before the plan dialog goes away.
		SwingUtilities.invokeLater(() -> dlg.okButton.doClick());
		JDialog done = waitDialog(d -> d != dlg && d != refused && d != accepted);
		edt(() -> done.dispose());
		waitFor(() -> !dlg.isShowing());
		// The grid reloads with the new timetable in its single row.
		waitFor(() -> "*/15 8-18 * * MON-FRI".equals(plans.getValueAt(0, 3)));
		assertEquals(1, j.count("select count(*) from SYSTEM.SYSSCHEDULE where SCHEDULE_NAME = 'P1' and TIMETABLE = '*/15 8-18 * * MON-FRI'"));
		// the stored start time and disabled state are kept
		assertEquals(1, j.count("select count(*) from SYSTEM.SYSSCHEDULE where SCHEDULE_NAME = 'P1' and replace(START_TIME, '/', '-') = '2026-01-01 08:00:00' and STATUS = 0"));
		// The edit replaced the plan rather than adding a second one.
		assertTrue(plans.getRowCount() == 1);
	}
}
