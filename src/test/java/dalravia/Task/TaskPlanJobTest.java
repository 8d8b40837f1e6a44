package dalravia.Task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dalravia.DbFrame;
import dalravia.TreeNode.DBATreeNode;
import dalravia.TreeNode.RootTreeNode;
import dalravia.TreeNode.TaskTreeNode;
import dalravia.tableModel.DalraViaAbstractTableModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The plans of a task as jdba shows them on a stand-in database: listed from the catalog, a
 * timetable checked by Validate and changed through the plan dialog.
 */
public class TaskPlanJobTest {
	static File dir;
	static String oldUserDir;
	static DbFrame frame;
	static RootTreeNode root;

	@BeforeClass
	public static void setUp() throws Exception {
		dir = Files.createTempDirectory("jdbatasks").toFile();
		FileWriter w = new FileWriter(new File(dir, "dmconfig.ini"));
		w.write("[TASKDB]\nDB_DBDIR = " + dir.getAbsolutePath() + "\nDB_USRID = SYSADM\n");
		w.close();
		oldUserDir = System.getProperty("user.dir");
		System.setProperty("user.dir", dir.getAbsolutePath());
		sql("call SYSTEM.TASK_CREATE('SYSADM.TK1', '1', 'select 1')");
		sql("call SYSTEM.SCHEDULE_CREATE('SYSADM.P1', 'SYSADM.TK1', '0 8 * * MON-FRI', '2026-01-01 08:00:00', null)");
		closeStrayDialogs();
		edt(() -> frame = new DbFrame());
		edt(() -> frame.autoConnect("TASKDB", "SYSADM", ""));
		root = frame.treePanel.getConnectedDatabases().get(0);
	}

	@AfterClass
	public static void tearDown() throws Exception {
		edt(() -> {
			frame.treePanel.removeTree();
			frame.dispose();
		});
		System.setProperty("user.dir", oldUserDir);
	}

	@Test
	public void changeAPlansTimetableAfterValidateRefusesABadOne() throws Exception {
		DBATreeNode tasks = root.getSubTreeNode(27);
		edt(() -> frame.treePanel.refreshTaskTree(root));
		TaskTreeNode[] node = new TaskTreeNode[1];
		waitFor(() -> {
			for (int i = 0; i < tasks.getChildCount(); i++)
				if (tasks.getChildAt(i) instanceof TaskTreeNode)
					node[0] = (TaskTreeNode)tasks.getChildAt(i);
			return node[0] != null;
		});
		edt(() -> frame.treePanel.tree.setSelectionPath(new TreePath(node[0].getPath())));
		waitFor(() -> node[0].getDisplayPanel() instanceof TaskInfo);
		TaskInfo info = (TaskInfo)node[0].getDisplayPanel();
		JTable plans = find(info, JTable.class, t -> t.getModel() instanceof DalraViaAbstractTableModel
				&& ((DalraViaAbstractTableModel)t.getModel()).getModel() instanceof PlanTableModel);
		waitFor(() -> plans.getRowCount() == 1);
		assertEquals("P1", plans.getValueAt(0, 1));
		assertEquals("0 8 * * MON-FRI", plans.getValueAt(0, 3));

		edt(() -> plans.setRowSelectionInterval(0, 0));
		SwingUtilities.invokeLater(() -> info.Modify_Button_actionPerformed(null));
		PlanDialog2 dlg = (PlanDialog2)waitDialog(d -> d instanceof PlanDialog2);
		assertEquals("0 8 * * MON-FRI", dlg.descriptionArea.getText());

		edt(() -> dlg.descriptionArea.setText("0 25 * * *"));
		SwingUtilities.invokeLater(() -> dlg.validateButton.doClick());
		JDialog refused = waitDialog(d -> d != dlg);
		assertTrue(texts(refused).contains(frame.res.getString("Timetable_string_is_invalid")));
		edt(() -> refused.dispose());

		edt(() -> dlg.descriptionArea.setText("*/15 8-18 * * MON-FRI"));
		SwingUtilities.invokeLater(() -> dlg.validateButton.doClick());
		JDialog accepted = waitDialog(d -> d != dlg && d != refused);
		assertTrue(!texts(accepted).contains(frame.res.getString("Timetable_string_is_invalid")));
		edt(() -> accepted.dispose());

		SwingUtilities.invokeLater(() -> dlg.okButton.doClick());
		JDialog done = waitDialog(d -> d != dlg && d != refused && d != accepted);
		edt(() -> done.dispose());
		waitFor(() -> !dlg.isShowing());
		waitFor(() -> "*/15 8-18 * * MON-FRI".equals(plans.getValueAt(0, 3)));
		assertEquals(1, count("select count(*) from SYSTEM.SYSSCHEDULE where SCHEDULE_NAME = 'P1' and TIMETABLE = '*/15 8-18 * * MON-FRI'"));
		assertTrue(plans.getRowCount() == 1);
	}

	// ---- helpers ----

	/**
	 * A dialog left open for 15 s (an unexpected error, say) is closed, so a failing step fails
	 * its test instead of blocking the run.
	 */
	static void closeStrayDialogs() {
		Thread t = new Thread(() -> {
			java.util.Map<Window, Long> seen = new java.util.WeakHashMap<Window, Long>();
			while (true) {
				try {
					Thread.sleep(1000);
					long now = System.currentTimeMillis();
					for (Window w : Window.getWindows()) {
						if (!(w instanceof JDialog) || !w.isShowing())
							continue;
						Long since = seen.get(w);
						if (since == null)
							seen.put(w, now);
						else if (now - since > 15000)
							SwingUtilities.invokeLater(() -> w.dispose());
					}
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

	static String texts(Container c) {
		StringBuilder sb = new StringBuilder();
		for (Component k : c.getComponents()) {
			if (k instanceof javax.swing.JLabel)
				sb.append(((javax.swing.JLabel)k).getText()).append('\n');
			if (k instanceof javax.swing.text.JTextComponent)
				sb.append(((javax.swing.text.JTextComponent)k).getText()).append('\n');
			if (k instanceof Container)
				sb.append(texts((Container)k));
		}
		return sb.toString();
	}

	static <T> T find(Container c, Class<T> cls, Predicate<T> p) {
		for (Component k : c.getComponents()) {
			if (cls.isInstance(k) && p.test(cls.cast(k)))
				return cls.cast(k);
			if (k instanceof Container) {
				T t = find((Container)k, cls, p);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	static JDialog waitDialog(Predicate<JDialog> p) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && p.test((JDialog)w))
					return (JDialog)w;
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog came up");
	}

	static void sql(String sql) throws Exception {
		Class.forName("dbmaker.sql.JdbcOdbcDriver");
		try (Connection c = DriverManager.getConnection("jdbc:dbmaker:TASKDB", "SYSADM", ""); Statement s = c.createStatement()) {
			s.execute(sql);
		}
	}

	static int count(String sql) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:dbmaker:TASKDB", "SYSADM", "");
				Statement s = c.createStatement(); ResultSet rs = s.executeQuery(sql)) {
			rs.next();
			return rs.getInt(1);
		}
	}

	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	static void waitFor(Callable<Boolean> c) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			boolean[] ok = new boolean[1];
			edt(() -> {
				try {
					ok[0] = c.call();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			if (ok[0])
				return;
			Thread.sleep(100);
		}
		throw new AssertionError("condition not met in time");
	}
}
