/*
 * Runs the user and group panels against a database with a table, user U1 and three roles, U1
 * starting as a member of G1. Most tests open an info panel from the tree, press Modify, edit the
 * grid on the event thread, press Confirm and check SYSTEM.SYSAUTHMEMBER or SYSAUTHTABLE; the
 * password test instead opens PasswordDlg and proves the change by logging in over JDBC. The
 * support object, frame and root are shared by all tests, so one test's changes stay visible to
 * the next.
 */
package dalravia.User;

import static dalravia.JdbaTestSupport.edt;
import static dalravia.JdbaTestSupport.grid;
import static dalravia.JdbaTestSupport.named;
import static dalravia.JdbaTestSupport.rowOf;
import static dalravia.JdbaTestSupport.waitDialog;
import static dalravia.JdbaTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import dalravia.DbFrame;
import dalravia.JdbaTestSupport;
import dalravia.Group.GroupInfo;
import dalravia.Group.GroupTableModel;
import dalravia.TreeNode.RootTreeNode;

import java.sql.Connection;
import java.sql.DriverManager;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The tabs of a user as jdba shows them on a stand-in database: group membership, privileges on
 * objects and a new password.
 */
public class UserTabsJobTest {
	static JdbaTestSupport j;
	static DbFrame frame;
	static RootTreeNode root;

	@BeforeClass
	public static void setUp() throws Exception {
		j = new JdbaTestSupport("USERDB");
		j.sql("create table T1 (A int)");
		j.sql("create user U1 password 'x'");
		j.sql("create role G1");
		j.sql("create role G2");
		j.sql("create role G3");
		// Gives U1 a starting membership for the move test to undo.
		j.sql("grant G1 to U1");
		frame = j.connect().frame;
		root = j.root;
	}

	@AfterClass
	public static void tearDown() throws Exception {
		j.close();
	}

	@Test
	public void moveTheUserToAnotherGroup() throws Exception {
		UserInfo info = userInfo("U1");
		JTable groups = grid(info, UserTableModel.class);
		// Column 0 holds the group name and column 1 the membership flag.
		int g1 = rowOf(groups, 0, "G1"), g2 = rowOf(groups, 0, "G2");
		assertEquals(Boolean.TRUE, groups.getValueAt(g1, 1));
		assertEquals(Boolean.FALSE, groups.getValueAt(g2, 1));
		edt(() -> info.Modify_Button_actionPerformed(null));
		edt(() -> {
			groups.setValueAt(Boolean.FALSE, g1, 1);
			groups.setValueAt(Boolean.TRUE, g2, 1);
			info.Confirm_Button_actionPerformed(null);
		});
		assertEquals(0, j.count("select count(*) from SYSTEM.SYSAUTHMEMBER where MEMBER_NAME = 'U1' and GROUP_NAME = 'G1'"));
		assertEquals(1, j.count("select count(*) from SYSTEM.SYSAUTHMEMBER where MEMBER_NAME = 'U1' and GROUP_NAME = 'G2'"));
		// The grid reloads after Confirm, so G2's row is looked up again.
		assertEquals(Boolean.TRUE, groups.getValueAt(rowOf(groups, 0, "G2"), 1));
	}

	@Test
	public void addAMemberOnTheGroupsTab() throws Exception {
		GroupInfo info = j.show(root.getSubTreeNode(9), "G3", GroupInfo.class);
		JTable members = grid(info, GroupTableModel.class);
		int u1 = rowOf(members, 0, "U1");
		// In the group grid the membership flag is column 2.
		assertEquals(Boolean.FALSE, members.getValueAt(u1, 2));
		edt(() -> info.Modify_Button_actionPerformed(null));
		edt(() -> {
			members.setValueAt(Boolean.TRUE, u1, 2);
			info.Confirm_Button_actionPerformed(null);
		});
		assertEquals(1, j.count("select count(*) from SYSTEM.SYSAUTHMEMBER where MEMBER_NAME = 'U1' and GROUP_NAME = 'G3'"));
	}

	@Test
	public void grantOnATableFromThePermissionTab() throws Exception {
		UserInfo info = userInfo("U1");
		JTable objects = grid(info, UserPermissionTableModel.class);
		// Objects are listed by owner-qualified name in column 0.
		int row = rowOf(objects, 0, "SYSADM.T1");
		edt(() -> info.Premission_Modify_Button_actionPerformed(null));
		edt(() -> {
			objects.setValueAt(Boolean.TRUE, row, 3);	// insert
			info.Permission_Confirm_Button_actionPerformed(null);
		});
		assertEquals(1, j.count("select count(*) from SYSTEM.SYSAUTHTABLE where GRANTEE = 'U1' and TABLE_NAME = 'T1' and INS_ALL = 1"));
	}

	@Test
	public void aNewPasswordLetsTheUserConnect() throws Exception {
		UserInfo info = userInfo("U1");
		// The password dialog is modal, so its opening handler is posted with invokeLater.
		SwingUtilities.invokeLater(() -> info.Password_Button_actionPerformed(null));
		JDialog dlg = waitDialog(d -> d instanceof PasswordDlg);
		edt(() -> {
			((JTextComponent)named(dlg, "NewPasswordField")).setText("y2");
			((JTextComponent)named(dlg, "ConfirmPasswordField")).setText("y2");
			((AbstractButton)named(dlg, "OKButton")).doClick();
		});
		// Waiting for the dialog to close lets the change reach the database before the login.
		waitFor(() -> !dlg.isShowing());
		// A fresh JDBC login with the new password proves it was stored; try-with-resources closes
		// the connection.
		try (Connection c = DriverManager.getConnection("jdbc:dbmaker:USERDB", "U1", "y2")) {
			assertNotNull(c);
		}
	}

	// ---- helpers ----

	static UserInfo userInfo(String name) throws Exception {
		// Opens the named user's UserInfo from subtree node 8 of the root.
		return j.show(root.getSubTreeNode(8), name, UserInfo.class);
	}
}
