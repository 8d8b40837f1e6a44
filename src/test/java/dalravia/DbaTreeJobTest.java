/*
 * Tests what the object tree of one connected database shows and does. Each test builds its own
 * support object over database TREEDB, prepares it with SQL, connects, and closes the frame in a
 * finally block, so a failed assertion still disposes the frame and resets the working folder. All
 * Swing work runs on the event thread through edt. The jar test polls with waitFor because the
 * procedure list refills after the refresh call returns.
 */
package dalravia;

import static dalravia.JdbaTestSupport.edt;
import static dalravia.JdbaTestSupport.find;
import static dalravia.JdbaTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import dalravia.MenuObject.CreateObjectsDlg;
import dalravia.StoredProcedure.StoredProcedureList;
import dalravia.TreeNode.DBATreeNode;

import java.awt.Container;

import javax.swing.JTable;
import javax.swing.text.Position;
import javax.swing.tree.TreePath;

import org.junit.Test;

/** jdba's object tree on a stand-in database: what a table shows when it is expanded. */
public class DbaTreeJobTest {

	@Test
	public void anExpandedTableShowsItsSubNodesOnly() throws Exception {
		JdbaTestSupport j = new JdbaTestSupport("TREEDB");
		j.sql("create table T1 (A int)");
		j.connect();
		try {
			// Sub-node 1 is the category that holds T1, and child expands that category first so
			// its nodes are loaded.
			DBATreeNode table = j.child(j.root.getSubTreeNode(1), "T1");
			// The children are read in the same event-thread task as the expansion. Each name is
			// followed by a comma, which is why the expected string ends in one.
			String shown = edt(() -> {
				j.frame.treePanel.tree.expandPath(new TreePath(table.getPath()));
				StringBuilder s = new StringBuilder();
				for (int i = 0; i < table.getChildCount(); i++)
					s.append(table.getChildAt(i)).append(',');
				return s.toString();
			});
			assertEquals("Index,Text Index,IVF Text Index,Foreign Key,Trigger,Replication,", shown);
		} finally {
			j.close();
		}
	}

	@Test
	public void typingWhatNoSiblingOfTheOnlyTableHoldsFindsNothing() throws Exception {
		JdbaTestSupport j = new JdbaTestSupport("TREEDB");
		j.sql("create table T1 (A int)");
		j.connect();
		try {
			TreePath table = new TreePath(j.child(j.root.getSubTreeNode(1), "T1").getPath());
			DbaTree tree = j.frame.treePanel.tree;
			edt(() -> tree.setSelectionPath(table));
			// getNextMatch searches forward from the table's row for a node starting with the
			// prefix, and returns null when no node has it.
			assertNull(edt(() -> tree.getNextMatch("NOSUCH", tree.getRowForPath(table), Position.Bias.Forward)));
		} finally {
			j.close();
		}
	}

	@Test
	public void aJarFileAddedFromCreateObjectShowsInTheOpenJarList() throws Exception {
		JdbaTestSupport j = new JdbaTestSupport("TREEDB");
		j.connect();
		try {
			DBATreeNode procs = j.root.getSubTreeNode(17);
			// show selects node 17 and waits until its display panel is a StoredProcedureList, so
			// the list exists before the jar row is inserted.
			j.show(procs, StoredProcedureList.class);
			j.sql("insert into SYSTEM.SYSJARFILE values ('SYSADM', 'JF1', '/tmp/a.jar')");
			// the step after the jar wizard of Create Object closes
			edt(() -> j.frame.menubar.RefreshAfterCreation(CreateObjectsDlg.JARFILE, procs));
			// Any grid in the panel passes once it has a first row whose column 1 is JF1.
			waitFor(() -> find((Container) procs.getDisplayPanel(), JTable.class,
					t -> t.getRowCount() > 0 && "JF1".equals(t.getValueAt(0, 1))) != null);
		} finally {
			j.close();
		}
	}
}
