package dalravia.Monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dalravia.DbFrame;
import dalravia.TreeNode.DatabaseTreeNode;
import dalravia.TreeNode.RootTreeNode;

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

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The monitor panels under a database node of jdba on a stand-in database: the sessions (jdba's
 * own among them), killing another session, setting a session's priority, and the other panels
 * opening on the runtime catalog.
 */
public class MonitorPanelsJobTest {
	static File dir;
	static String oldUserDir;
	static DbFrame frame;
	static RootTreeNode root;

	@BeforeClass
	public static void setUp() throws Exception {
		dir = Files.createTempDirectory("jdbamon").toFile();
		FileWriter w = new FileWriter(new File(dir, "dmconfig.ini"));
		w.write("[MONDB]\nDB_DBDIR = " + dir.getAbsolutePath() + "\nDB_USRID = SYSADM\n");
		w.close();
		oldUserDir = System.getProperty("user.dir");
		System.setProperty("user.dir", dir.getAbsolutePath());
		Class.forName("dbmaker.sql.JdbcOdbcDriver");
		closeStrayDialogs();
		edt(() -> frame = new DbFrame());
		edt(() -> frame.autoConnect("MONDB", "SYSADM", ""));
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
	public void theSessionsShowJdbaAndKillAnother() throws Exception {
		Connection other = DriverManager.getConnection("jdbc:dbmaker:MONDB", "SYSADM", "");
		String otherId = sessionId(other);
		Container info = open(DatabaseTreeNode.SESSION);
		JTable table = (JTable) named(info, "SessionInfoTable");
		int[] own = { -1 }, row = { -1 };
		waitFor(() -> {
			for (int i = 0; i < table.getRowCount(); i++) {
				String id = (String) table.getModel().getValueAt(i, 0);
				if (id.endsWith("*"))
					own[0] = i;
				if (id.equals(otherId))
					row[0] = i;
			}
			return own[0] >= 0 && row[0] >= 0;
		});
		edt(() -> {
			table.setRowSelectionInterval(row[0], row[0]);
			((AbstractButton) named(info, "KillButton")).doClick();
		});
		waitFor(() -> other.isClosed() || !alive(other));
		for (int i = 0; i < table.getRowCount(); i++)
			assertTrue(!otherId.equals(table.getModel().getValueAt(i, 0)));
	}

	@Test
	public void thePriorityDialogSendsItsStatement() throws Exception {
		Container info = open(DatabaseTreeNode.SESSION);
		JTable table = (JTable) named(info, "SessionInfoTable");
		waitFor(() -> table.getRowCount() > 0);
		edt(() -> table.setRowSelectionInterval(0, 0));
		SwingUtilities.invokeLater(() -> ((AbstractButton) named(info, "SetPriorityButton")).doClick());
		JDialog dlg = window("PrioritySettingDialog");
		edt(() -> ((AbstractButton) named(dlg, "Level4")).setSelected(true));
		SwingUtilities.invokeLater(() -> ((AbstractButton) named(dlg, "OKButton")).doClick());
		// the server took the call: its success message follows
		JDialog done = window("ShowSuccessDialog");
		edt(() -> ((AbstractButton) named(done, "OKButton")).doClick());
		waitFor(() -> !dlg.isShowing());
	}

	@Test
	public void theOtherPanelsShowTheRuntimeCatalog() throws Exception {
		Container config = open(DatabaseTreeNode.SYSCONFIG);
		JTable keywords = find(config, JTable.class);
		waitFor(() -> rowOf(keywords, 0, "DB_NAME") >= 0);
		assertEquals("MONDB", keywords.getValueAt(rowOf(keywords, 0, "DB_NAME"), 1));
		// (the lock panel's queries end in the server's FOR BROWSE, which the stand-in lacks)
		int[] types = { DatabaseTreeNode.STATUS, DatabaseTreeNode.PENDINGTRANX, DatabaseTreeNode.MONITOR,
			DatabaseTreeNode.UPDATESTATISTICS, DatabaseTreeNode.JOURNALSTATUS };
		for (int type : types)
			open(type);
		JTable journal = find(open(DatabaseTreeNode.JOURNALSTATUS), JTable.class);
		assertEquals("2", journal.getValueAt(rowOf(journal, 0, "Number of journal files"), 1));
	}

	// ---- helpers ----

	static Container open(int type) throws Exception {
		// the monitor node holds the other monitor panels
		DatabaseTreeNode monitor = root.getSubTreeNode(DatabaseTreeNode.MONITOR);
		DatabaseTreeNode node = monitor;
		for (int i = 0; i < monitor.getChildCount(); i++)
			if (((DatabaseTreeNode) monitor.getChildAt(i)).getType() == type)
				node = (DatabaseTreeNode) monitor.getChildAt(i);
		DatabaseTreeNode shown = node;
		// an error dialog while the panel is built stops the wait, and fails the check
		SwingUtilities.invokeLater(() -> frame.treePanel.tree.setSelectionPath(new TreePath(shown.getPath())));
		waitFor(() -> shown.getDisplayPanel() != null || showingDialogs() > 0);
		assertEquals("no error dialog for " + shown, 0, showingDialogs());
		return (Container) shown.getDisplayPanel();
	}

	static String sessionId(Connection c) throws Exception {
		try (Statement s = c.createStatement(); ResultSet rs = s.executeQuery("select CONNECTION_ID from SYSCONINFO")) {
			rs.next();
			return rs.getString(1);
		}
	}

	static boolean alive(Connection c) {
		try (Statement s = c.createStatement()) {
			s.executeQuery("select 1").close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	static int rowOf(JTable t, int col, String value) {
		for (int i = 0; i < t.getRowCount(); i++)
			if (value.equals(String.valueOf(t.getValueAt(i, col)).trim()))
				return i;
		return -1;
	}

	static int showingDialogs() {
		int n = 0;
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing())
				n++;
		return n;
	}

	static Component named(Container c, String name) {
		for (Component k : c.getComponents()) {
			if (name.equals(k.getName()))
				return k;
			if (k instanceof Container) {
				Component t = named((Container) k, name);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	static <T> T find(Container c, Class<T> cls) {
		for (Component k : c.getComponents()) {
			if (cls.isInstance(k))
				return cls.cast(k);
			if (k instanceof Container) {
				T t = find((Container) k, cls);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	/** The showing dialog of that name (any showing dialog for null). */
	static JDialog window(String name) throws Exception {
		JDialog[] found = new JDialog[1];
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && (name == null || name.equals(w.getName())))
					found[0] = (JDialog) w;
			return found[0] != null;
		});
		return found[0];
	}

	/** A dialog left open for 15 s is closed, so a failing step fails instead of blocking. */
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
