package dalravia.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import dalravia.DbFrame;
import dalravia.TreeNode.DBATreeNode;
import dalravia.TreeNode.RootTreeNode;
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

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The tabs of a user as jdba shows them on a stand-in database: group membership, privileges on
 * objects and a new password.
 */
public class UserTabsJobTest {
	static File dir;
	static String oldUserDir;
	static DbFrame frame;
	static RootTreeNode root;

	@BeforeClass
	public static void setUp() throws Exception {
		dir = Files.createTempDirectory("jdbausers").toFile();
		FileWriter w = new FileWriter(new File(dir, "dmconfig.ini"));
		w.write("[USERDB]\nDB_DBDIR = " + dir.getAbsolutePath() + "\nDB_USRID = SYSADM\n");
		w.close();
		oldUserDir = System.getProperty("user.dir");
		System.setProperty("user.dir", dir.getAbsolutePath());
		sql("SYSADM", "", "create table T1 (A int)");
		sql("SYSADM", "", "create user U1 password 'x'");
		sql("SYSADM", "", "create role G1");
		sql("SYSADM", "", "create role G2");
		sql("SYSADM", "", "create role G3");
		sql("SYSADM", "", "grant G1 to U1");
		closeStrayDialogs();
		edt(() -> frame = new DbFrame());
		edt(() -> frame.autoConnect("USERDB", "SYSADM", ""));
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
	public void moveTheUserToAnotherGroup() throws Exception {
		UserInfo info = userInfo("U1");
		JTable groups = grid(info, UserTableModel.class);
		assertEquals(Boolean.TRUE, groups.getValueAt(rowOf(groups, 0, "G1"), 1));
		assertEquals(Boolean.FALSE, groups.getValueAt(rowOf(groups, 0, "G2"), 1));
		edt(() -> info.Modify_Button_actionPerformed(null));
		edt(() -> {
			groups.setValueAt(Boolean.FALSE, rowOf(groups, 0, "G1"), 1);
			groups.setValueAt(Boolean.TRUE, rowOf(groups, 0, "G2"), 1);
			info.Confirm_Button_actionPerformed(null);
		});
		assertEquals(0, count("select count(*) from SYSTEM.SYSAUTHMEMBER where MEMBER_NAME = 'U1' and GROUP_NAME = 'G1'"));
		assertEquals(1, count("select count(*) from SYSTEM.SYSAUTHMEMBER where MEMBER_NAME = 'U1' and GROUP_NAME = 'G2'"));
		assertEquals(Boolean.TRUE, groups.getValueAt(rowOf(groups, 0, "G2"), 1));
	}

	@Test
	public void addAMemberOnTheGroupsTab() throws Exception {
		DBATreeNode groups = root.getSubTreeNode(9);
		edt(() -> frame.treePanel.tree.expandPath(new TreePath(groups.getPath())));
		DBATreeNode[] node = new DBATreeNode[1];
		waitFor(() -> {
			for (int i = 0; i < groups.getChildCount(); i++)
				if (groups.getChildAt(i).toString().equals("G3"))
					node[0] = (DBATreeNode)groups.getChildAt(i);
			return node[0] != null;
		});
		edt(() -> frame.treePanel.tree.setSelectionPath(new TreePath(node[0].getPath())));
		waitFor(() -> node[0].getDisplayPanel() instanceof dalravia.Group.GroupInfo);
		dalravia.Group.GroupInfo info = (dalravia.Group.GroupInfo)node[0].getDisplayPanel();
		JTable members = grid(info, dalravia.Group.GroupTableModel.class);
		assertEquals(Boolean.FALSE, members.getValueAt(rowOf(members, 0, "U1"), 2));
		edt(() -> info.Modify_Button_actionPerformed(null));
		edt(() -> {
			members.setValueAt(Boolean.TRUE, rowOf(members, 0, "U1"), 2);
			info.Confirm_Button_actionPerformed(null);
		});
		assertEquals(1, count("select count(*) from SYSTEM.SYSAUTHMEMBER where MEMBER_NAME = 'U1' and GROUP_NAME = 'G3'"));
	}

	@Test
	public void grantOnATableFromThePermissionTab() throws Exception {
		UserInfo info = userInfo("U1");
		JTable objects = grid(info, UserPermissionTableModel.class);
		int row = rowOf(objects, 0, "SYSADM.T1");
		edt(() -> info.Premission_Modify_Button_actionPerformed(null));
		edt(() -> {
			objects.setValueAt(Boolean.TRUE, row, 3);	// insert
			info.Permission_Confirm_Button_actionPerformed(null);
		});
		assertEquals(1, count("select count(*) from SYSTEM.SYSAUTHTABLE where GRANTEE = 'U1' and TABLE_NAME = 'T1' and INS_ALL = 1"));
	}

	@Test
	public void aNewPasswordLetsTheUserConnect() throws Exception {
		UserInfo info = userInfo("U1");
		SwingUtilities.invokeLater(() -> info.Password_Button_actionPerformed(null));
		JDialog dlg = waitDialog();
		edt(() -> {
			((JTextComponent)named(dlg, "NewPasswordField")).setText("y2");
			((JTextComponent)named(dlg, "ConfirmPasswordField")).setText("y2");
			((AbstractButton)named(dlg, "OKButton")).doClick();
		});
		waitFor(() -> !dlg.isShowing());
		try (Connection c = DriverManager.getConnection("jdbc:dbmaker:USERDB", "U1", "y2")) {
			assertNotNull(c);
		}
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

	static UserInfo userInfo(String name) throws Exception {
		DBATreeNode users = root.getSubTreeNode(8);
		edt(() -> frame.treePanel.tree.expandPath(new TreePath(users.getPath())));
		DBATreeNode[] node = new DBATreeNode[1];
		waitFor(() -> {
			for (int i = 0; i < users.getChildCount(); i++)
				if (users.getChildAt(i).toString().equals(name))
					node[0] = (DBATreeNode)users.getChildAt(i);
			return node[0] != null;
		});
		edt(() -> frame.treePanel.tree.setSelectionPath(new TreePath(node[0].getPath())));
		waitFor(() -> node[0].getDisplayPanel() instanceof UserInfo);
		return (UserInfo)node[0].getDisplayPanel();
	}

	static JTable grid(Container c, Class<?> modelClass) throws Exception {
		JTable[] found = new JTable[1];
		waitFor(() -> (found[0] = gridIn(c, modelClass)) != null);
		return found[0];
	}

	static JTable gridIn(Container c, Class<?> modelClass) {
		for (Component k : c.getComponents()) {
			if (k instanceof JTable) {
				TableModel m = ((JTable)k).getModel();
				if (m instanceof DalraViaAbstractTableModel)
					m = ((DalraViaAbstractTableModel)m).getModel();
				if (modelClass.isInstance(m))
					return (JTable)k;
			}
			if (k instanceof Container) {
				JTable t = gridIn((Container)k, modelClass);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	static int rowOf(JTable t, int col, String value) {
		for (int i = 0; i < t.getRowCount(); i++)
			if (value.equals(String.valueOf(t.getValueAt(i, col))))
				return i;
		throw new AssertionError(value + " not listed");
	}

	static Component named(Container c, String name) {
		for (Component k : c.getComponents()) {
			if (name.equals(k.getName()))
				return k;
			if (k instanceof Container) {
				Component f = named((Container)k, name);
				if (f != null)
					return f;
			}
		}
		return null;
	}

	static JDialog waitDialog() throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows())
				if (w instanceof PasswordDlg && w.isShowing())
					return (JDialog)w;
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog came up");
	}

	static void sql(String user, String password, String sql) throws Exception {
		Class.forName("dbmaker.sql.JdbcOdbcDriver");
		try (Connection c = DriverManager.getConnection("jdbc:dbmaker:USERDB", user, password); Statement s = c.createStatement()) {
			s.execute(sql);
		}
	}

	static int count(String sql) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:dbmaker:USERDB", "SYSADM", "");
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
