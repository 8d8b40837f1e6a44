package dalravia;

import static dalravia.JdbaTestSupport.edt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import dalravia.TreeNode.DBATreeNode;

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
			// Sub-node 1 is the table category. The child is found by its OWNER.NAME label, after
			// the category has been expanded.
			DBATreeNode table = j.child(j.root.getSubTreeNode(1), "T1");
			String shown = edt(() -> {
				// Expanding and reading the children happen in one event-thread call, so the list
				// is read right after the expansion loads it.
				j.frame.treePanel.tree.expandPath(new TreePath(table.getPath()));
				StringBuilder s = new StringBuilder();
				for (int i = 0; i < table.getChildCount(); i++)
					s.append(table.getChildAt(i)).append(',');
				return s.toString();
			});
			// Each label is followed by a comma, so the expected text ends in one. The order of
			// the names must match the order of the children.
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
			// getNextMatch looks forward from the selected row for a row that starts with the
			// prefix, ignoring case. No row starts with "NOSUCH", so it returns null.
			assertNull(edt(() -> tree.getNextMatch("NOSUCH", tree.getRowForPath(table), Position.Bias.Forward)));
		} finally {
			j.close();
		}
	}
}
