/*
 * Writes two backup history entries with JBackupHistory, then opens the log file viewer from the
 * server manager frame. It checks that the viewer's table lists those entries. The button click is
 * queued with invokeLater, and the viewer is found by polling Window.getWindows. After that the
 * test selects the database, then the history node, then its first child, each step on the event
 * thread through edt.
 */
package ElreMex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static dalravia.JdbaTestSupport.*;
import static zallalix.SvrmgrTestSupport.*;

import zenvedex.JBackupHistory;

import java.awt.Window;
import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The log file viewer shows the backup history that the backups write.
 */
public class LogFilesTest {

	@BeforeClass
	public static void setUp() throws Exception {
		start("[LOGDB]\nDB_DBDIR = %DIR%\nDB_USRID = SYSADM\nDB_BKDIR = %DIR%/bk\n");
	}

	@AfterClass
	public static void tearDown() throws Exception {
		stop();
	}

	@Test
	public void showsTheBackupHistory() throws Exception {
		File bk = new File(dir, "bk");
		JBackupHistory his = new JBackupHistory(null);
		// Each JBackupHistory call is expected to return 0; the first entry is what row 0 of the
		// table is checked against, and the second is checked in row 1.
		assertEquals(0, his.FileOpen("LOGDB", new File(bk, "dmBackup.his").getPath(), "1"));
		assertEquals(0, his.setBackupData(0, 3, "/db/LOGDB.SDB", "LOGDB", bk + "/LOGDB.SDB", 1));
		assertEquals(0, his.setBackupData(0, 3, "/db/LOGDB.JNL", "SYSJNL", bk + "/LOGDB.JNL", 2));
		his.FileClose();

		SwingUtilities.invokeLater(() -> button(SmFrame.frame, "LogFilesButton").doClick());
		// One-element array, so the lambda passed to waitFor can hand the found window back.
		LogFileDlg[] viewer = new LogFileDlg[1];
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof LogFileDlg && w.isShowing())
					viewer[0] = (LogFileDlg) w;
			return viewer[0] != null;
		});
		// Assigning the viewer to a JFrame variable compiles only because LogFileDlg is a JFrame;
		// its content pane is what the searches below look in.
		JFrame f = viewer[0];
		edt(() -> ((JComboBox) named(f.getContentPane(), "DatabaseNameComboBox")).setSelectedItem("LOGDB"));
		JTree tree = find(f.getContentPane(), JTree.class);
		String historyNode = SmFrame.frame.res.getString("Backup_history");
		edt(() -> {
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
			for (int i = 0; i < root.getChildCount(); i++) {
				DefaultMutableTreeNode n = (DefaultMutableTreeNode) root.getChildAt(i);
				if (historyNode.equals(n.toString())) {
					tree.setSelectionPath(new TreePath(n.getPath()));
					tree.expandPath(new TreePath(n.getPath()));
				}
			}
		});
		// Picking the child is a separate edt step after the history node has been selected and
		// expanded; getChildAt(0) needs that node to have at least one child by then.
		edt(() -> {
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
			for (int i = 0; i < root.getChildCount(); i++) {
				DefaultMutableTreeNode n = (DefaultMutableTreeNode) root.getChildAt(i);
				if (historyNode.equals(n.toString()))
					tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) n.getChildAt(0)).getPath()));
			}
		});
		// The table may be filled only after the selection, so the test polls until it shows at
		// least the two written rows.
		waitFor(() -> {
			JTable t = find(f.getContentPane(), JTable.class);
			return t != null && t.getRowCount() >= 2;
		});
		edt(() -> {
			JTable t = find(f.getContentPane(), JTable.class);
			assertEquals("<1>", t.getValueAt(0, 0));
			assertEquals("/db/LOGDB.SDB", t.getValueAt(0, 3));
			assertTrue(String.valueOf(t.getValueAt(1, 2)), String.valueOf(t.getValueAt(1, 2)).endsWith("END"));
			f.dispose();
			// SmFrame.frame is static and shared, so it is enabled again here for later uses of
			// its buttons.
			SmFrame.frame.setEnabled(true);
		});
	}
}
