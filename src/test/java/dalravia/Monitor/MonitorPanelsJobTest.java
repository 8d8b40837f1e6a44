/*
 * Drives the monitor panels end to end against one database that setUp builds and every test
 * shares. open selects a monitor child node in the frame's tree, waits until that node has a
 * display panel or a dialog shows, and fails on any dialog. The tests then read the panel's
 * tables, or click its buttons, and check the result against what a second JDBC connection or a
 * fresh status figure reports. All tests share the one support object, its frame and its
 * connection, so each test opens the panels it checks for itself.
 */
package dalravia.Monitor;

import static dalravia.JdbaTestSupport.edt;
import static dalravia.JdbaTestSupport.find;
import static dalravia.JdbaTestSupport.named;
import static dalravia.JdbaTestSupport.rowOf;
import static dalravia.JdbaTestSupport.waitDialog;
import static dalravia.JdbaTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.JdbaTestSupport;
import dalravia.TreeNode.DatabaseTreeNode;
import dalravia.tableModel.DalraViaAbstractTableModel;

import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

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
 * own among them), killing another session, setting a session's priority, the status figures,
 * and the other panels opening on the runtime catalog.
 */
public class MonitorPanelsJobTest {
	/**
	 * Built once in setUp and closed in tearDown; the helpers below read its frame and root node.
	 */
	static JdbaTestSupport s;

	@BeforeClass
	public static void setUp() throws Exception {
		s = new JdbaTestSupport("MONDB");
		// the journal files of the database's section
		Files.write(Paths.get(System.getProperty("user.dir"), "dmconfig.ini"), "DB_JNFIL = MON1.JNL MON2.JNL\n".getBytes(),
			StandardOpenOption.APPEND);
		// The connection is made only after the journal line is appended;
		// theOtherPanelsShowTheRuntimeCatalog expects the journal status to count 2 files, the two
		// names in that line.
		s.connect();
	}

	@AfterClass
	public static void tearDown() throws Exception {
		s.close();
	}

	@Test
	public void theSessionsShowJdbaAndKillAnother() throws Exception {
		// A separate JDBC connection gives a session that can be killed without ending the one the
		// panels run on.
		Connection other = DriverManager.getConnection("jdbc:dbmaker:MONDB", "SYSADM", "");
		// The id as SYSCONINFO returns it to that connection, compared below with column 0 of the
		// session table.
		String otherId = sessionId(other);
		Container info = open(DatabaseTreeNode.SESSION);
		JTable table = (JTable) named(info, "SessionInfoTable");
		// One-element arrays let the waitFor lambda store the row indices, since a lambda can only
		// capture effectively final locals; -1 means not yet found.
		int[] own = { -1 }, row = { -1 };
		// The list may fill after open returns, so this polls until both rows appear; a row whose
		// id ends in "*" counts as the panel's own session.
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
		// Either test counts as killed: isClosed, or a query on the connection failing in alive.
		waitFor(() -> other.isClosed() || !alive(other));
		for (int i = 0; i < table.getRowCount(); i++)
			assertTrue(!otherId.equals(table.getModel().getValueAt(i, 0)));
	}

	@Test
	public void aKillThatFailsShowsItsErrorAndNoSuccess() throws Exception {
		// a user without the administrator's right may not kill a connection
		s.sql("grant connect to MONU mon");
		// Opening the journal node through the tree gives the panel whose _conn is swapped below.
		JournalStatus journal = (JournalStatus) open(DatabaseTreeNode.JOURNALSTATUS);
		DatabaseConnection monu = edt(() -> new DatabaseConnection("MONDB", "MONU", "mon", null));
		JournalStatusUserPanel panel = edt(() -> {
			// The user panel is built while _conn is MONU's connection; the finally restores the
			// administrator's connection even if the constructor throws, so later tests see the
			// original.
			DatabaseConnection admin = journal._conn;
			journal._conn = monu;
			try {
				return new JournalStatusUserPanel(DbFrame.helpres, "", journal);
			} finally {
				journal._conn = admin;
			}
		});
		JTable table = find(panel, JTable.class);
		// A row is put into the model directly rather than read from the server, and
		// fireTableDataChanged lets the JTable show it before row 0 is selected.
		edt(() -> {
			((JournalStatusTableModel) ((DalraViaAbstractTableModel) table.getModel()).getModel())
				.addValue(new Object[] { "SYSADM", "1", "1", "1", "", "1", "" });
			((DalraViaAbstractTableModel) table.getModel()).fireTableDataChanged();
			table.setRowSelectionInterval(0, 0);
		});
		// invokeLater rather than edt, since a modal dialog opened by the click would block the
		// call until it closed.
		SwingUtilities.invokeLater(() -> panel.ButtonDelete.doClick());
		// Any dialog named "Show…" ends the wait, so success and error both stop it and the
		// assertion tells them apart.
		JDialog shown = waitDialog(d -> d.getName() != null && d.getName().startsWith("Show"));
		String name = shown.getName();
		edt(() -> shown.dispose());
		// MONU is disconnected before the assertion, so it is released whether the check passes or
		// fails.
		monu.disconnect();
		assertEquals("ShowErrorDialog", name);
	}

	@Test
	public void thePriorityDialogSendsItsStatement() throws Exception {
		Container info = open(DatabaseTreeNode.SESSION);
		JTable table = (JTable) named(info, "SessionInfoTable");
		waitFor(() -> table.getRowCount() > 0);
		edt(() -> table.setRowSelectionInterval(0, 0));
		// The id is kept because refreshing may reorder rows; rowOf finds the session again by it.
		String id = edt(() -> (String) table.getModel().getValueAt(0, 0));
		SwingUtilities.invokeLater(() -> ((AbstractButton) named(info, "SetPriorityButton")).doClick());
		JDialog dlg = waitDialog(d -> "PrioritySettingDialog".equals(d.getName()));
		edt(() -> ((AbstractButton) named(dlg, "Level4")).setSelected(true));
		SwingUtilities.invokeLater(() -> ((AbstractButton) named(dlg, "OKButton")).doClick());
		// the server took the call: its success message follows
		JDialog done = waitDialog(d -> "ShowSuccessDialog".equals(d.getName()));
		// Closing the success message is what lets the priority dialog close, which the next wait
		// checks.
		edt(() -> ((AbstractButton) named(done, "OKButton")).doClick());
		waitFor(() -> !dlg.isShowing());
		// the session list, refreshed, shows the level in its priority column
		edt(() -> ((AbstractButton) named(info, "RefreshButton")).doClick());
		// Level4 should read back as the Integer 4 in column 20 of the same session's row.
		waitFor(() -> Integer.valueOf(4).equals(table.getModel().getValueAt(rowOf(table, 0, id), 20)));
	}

	@Test
	public void aSessionPaneHidesItsOwnColumnsWhileAnotherHidesOthers() throws Exception {
		// Two panes on the same node check that hiding columns in one leaves the other's columns
		// alone.
		DatabaseTreeNode node = node(DatabaseTreeNode.SESSION);
		SessionInfo a = edt(() -> new SessionInfo(node)), b = edt(() -> new SessionInfo(node));
		JTable table = (JTable) named(a, "SessionInfoTable");
		// b hides the login columns (model 1 to 4), then a hides its execution columns (5, 6)
		edt(() -> ((AbstractButton) named(b, "LoginInfoCheckbox")).doClick());
		edt(() -> ((AbstractButton) named(a, "ExecuteInfoCheckBox")).doClick());
		// The model indices of a's visible columns are recorded while both checkboxes are on.
		java.util.List<Integer> shown = new java.util.ArrayList<>();
		for (int i = 0; i < table.getColumnCount(); i++)
			shown.add(table.convertColumnIndexToModel(i));
		// Both checkboxes are clicked back before the assertion, so a failure leaves no columns
		// hidden for later tests.
		edt(() -> ((AbstractButton) named(b, "LoginInfoCheckbox")).doClick());
		edt(() -> ((AbstractButton) named(a, "ExecuteInfoCheckBox")).doClick());
		assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList(1, 2, 3, 4)) && !shown.contains(5) && !shown.contains(6));
	}

	@Test
	public void theStatusCountsTheRecordsThatTheTestWrites() throws Exception {
		s.sql("create table MON_T (A int)");
		// recordsWritten rebuilds the status panel each call, so before and after are fresh
		// figures; a three-row insert should raise the count by exactly 3.
		long before = recordsWritten();
		s.sql("insert into MON_T values (1), (2), (3)");
		assertEquals(before + 3, recordsWritten());
	}

	@Test
	public void theOtherPanelsShowTheRuntimeCatalog() throws Exception {
		Container config = open(DatabaseTreeNode.SYSCONFIG);
		JTable keywords = find(config, JTable.class);
		// The DB_NAME row should hold the database name given to JdbaTestSupport.
		assertEquals("MONDB", keywords.getValueAt(rowOf(keywords, 0, "DB_NAME"), 1));
		int[] types = { DatabaseTreeNode.LOCK, DatabaseTreeNode.STATUS, DatabaseTreeNode.PENDINGTRANX, DatabaseTreeNode.MONITOR,
			DatabaseTreeNode.UPDATESTATISTICS, DatabaseTreeNode.JOURNALSTATUS };
		// Each panel is opened only for the check inside open that no error dialog appears.
		for (int type : types)
			open(type);
		JTable journal = find(open(DatabaseTreeNode.JOURNALSTATUS), JTable.class);
		assertEquals("2", journal.getValueAt(rowOf(journal, 0, "Number of journal files"), 1));
	}

	// ---- helpers ----

	/** The records written, as the status panel's data operation tab shows them when built anew. */
	static long recordsWritten() throws Exception {
		// open makes sure the node has a panel; display(true) then rebuilds it so the figure is
		// current.
		open(DatabaseTreeNode.STATUS);
		DatabaseTreeNode node = node(DatabaseTreeNode.STATUS);
		edt(() -> node.display(true));
		JTable table = find((Container) named((Container) node.getDisplayPanel(), "DataOperationPanel"), JTable.class);
		// The table holds the figures as strings, so the value is parsed.
		return Long.parseLong((String) table.getValueAt(rowOf(table, 0, "Records written"), 1));
	}

	static Container open(int type) throws Exception {
		DatabaseTreeNode shown = node(type);
		// an error dialog while the panel is built stops the wait, and fails the check
		SwingUtilities.invokeLater(() -> s.frame.treePanel.tree.setSelectionPath(new TreePath(shown.getPath())));
		// Either outcome ends the wait, so an error does not hang until the timeout.
		waitFor(() -> shown.getDisplayPanel() != null || showingDialogs() > 0);
		assertEquals("no error dialog for " + shown, 0, showingDialogs());
		return (Container) shown.getDisplayPanel();
	}

	static DatabaseTreeNode node(int type) {
		// the monitor node holds the other monitor panels
		DatabaseTreeNode monitor = s.root.getSubTreeNode(DatabaseTreeNode.MONITOR);
		// If no child has the type, the monitor node itself is returned; with duplicates the last
		// match wins.
		DatabaseTreeNode node = monitor;
		for (int i = 0; i < monitor.getChildCount(); i++)
			if (((DatabaseTreeNode) monitor.getChildAt(i)).getType() == type)
				node = (DatabaseTreeNode) monitor.getChildAt(i);
		return node;
	}

	static String sessionId(Connection c) throws Exception {
		// Returns CONNECTION_ID from the first row SYSCONINFO gives on c.
		try (Statement s = c.createStatement(); ResultSet rs = s.executeQuery("select CONNECTION_ID from SYSCONINFO")) {
			rs.next();
			return rs.getString(1);
		}
	}

	static boolean alive(Connection c) {
		// Any exception, including one from an already closed connection, counts as not alive.
		try (Statement s = c.createStatement()) {
			s.executeQuery("select 1").close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Counts every showing JDialog in the JVM, not only those of this frame.
	 */
	static int showingDialogs() {
		int n = 0;
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing())
				n++;
		return n;
	}
}
