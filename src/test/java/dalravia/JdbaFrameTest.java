/*
 * Exercises the main frame against two databases listed in one config. A single support object,
 * frame and root are shared by every test, set up once and closed once. Tests therefore create
 * objects with distinct names, and some clear the selection or the tabs before acting. An action
 * that opens a modal dialog is clicked through invokeLater, so the test thread stays free to find
 * the dialog with waitDialog and press its button on the event thread. Plain actions run
 * synchronously through edt. Results in the database are checked over fresh JDBC connections with
 * sql and count.
 */
package dalravia;

import static dalravia.JdbaTestSupport.button;
import static dalravia.JdbaTestSupport.edt;
import static dalravia.JdbaTestSupport.find;
import static dalravia.JdbaTestSupport.named;
import static dalravia.JdbaTestSupport.texts;
import static dalravia.JdbaTestSupport.waitDialog;
import static dalravia.JdbaTestSupport.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import dalravia.Popupmenu.List_Popupmenu;
import dalravia.Preferences.PreferencesDlg;
import dalravia.Preferences.SqlHistoryManager;
import dalravia.TreeNode.DBATreeNode;
import dalravia.TreeNode.RootTreeNode;
import dalravia.TreeNode.TableListTreeNode;
import dalravia.TreeNode.TableTreeNode;

import zenvedex.comp.LocaleComboBox;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleManager;
import zenvedex.preference.CorePreferences;

import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of jdba's main frame on stand-in databases in a temporary folder: connect, the tree,
 * the panels of a node, the popup items, refresh and disconnect.
 */
public class JdbaFrameTest {
	/**
	 * Shared by every test. The disconnect test reassigns root after reconnecting, so later tests
	 * use the node of the new connection.
	 */
	static JdbaTestSupport j;
	static DbFrame frame;
	static RootTreeNode root;

	@BeforeClass
	public static void setUp() throws Exception {
		j = new JdbaTestSupport("JDBADB", "JDBADB2");
		// T_KEEP is used by several tests, which check that it survives drops and filters and
		// which select rows from it.
		j.sql("create table T_KEEP (ID int primary key, NAME varchar(20))");
		frame = j.connect().frame;
		root = j.root;
	}

	@AfterClass
	public static void tearDown() throws Exception {
		j.close();
	}

	@Test
	public void dropTableThroughItsPopupItem() throws Exception {
		// Loading the table category first means the tree already holds its nodes, so the null
		// check below shows that a table made over SQL is not picked up until a refresh.
		tableNode("T_KEEP");
		j.sql("create table T_DROP (A int)");
		assertNull(tableNode("T_DROP"));
		JMenuItem refresh = menuItem(root.getSubTreeNode(1), "RefreshMenuItem");
		edt(() -> refresh.doClick());
		TableTreeNode node = tableNode("T_DROP");
		assertNotNull("the new table is in the tree", node);
		DBATreeNode tables = root.getSubTreeNode(1);
		// The table list gets its own tab here, and that tab is later checked for the dropped row.
		edt(() -> tables.displayInNewTab());
		JMenuItem drop = menuItem(node, "DropTableMenuItem");
		// The click opens a modal confirmation. Running it through edt would use invokeAndWait and
		// block until the dialog closed, so the dialog could never be answered.
		SwingUtilities.invokeLater(() -> drop.doClick());
		JDialog ask = waitDialog(d -> true);
		// Either name is accepted, so the confirmation may carry a Yes or an OK button.
		edt(() -> button(ask, "YesButton", "OKButton").doClick());
		waitFor(() -> tableNode("T_DROP") == null);
		// The catalog is read over a separate connection, which confirms the drop in the database
		// and not just in the tree.
		assertEquals(0, j.count("select count(*) from SYSTEM.SYSTABLE where TABLE_NAME = 'T_DROP'"));
		assertNotNull(tableNode("T_KEEP"));
		// the table list shown in its own tab has lost the row too
		JTable list = (JTable) named((Container) tables.getDisplayPanel(), "TablesTable");
		assertTrue(frame.getContentPanel().indexOfComponent(tables.getDisplayPanel()) >= 0);
		edt(() -> {
			for (int i = 0; i < list.getRowCount(); i++)
				assertFalse("T_DROP".equals(list.getValueAt(i, 1)));
		});
	}

	@Test
	public void renameTableThroughItsPopupItem() throws Exception {
		j.sql("create table T_REN (A int)");
		JMenuItem refresh = menuItem(root.getSubTreeNode(1), "RefreshMenuItem");
		// Refreshing first loads T_REN, so the rename item is built for its node.
		edt(() -> refresh.doClick());
		JMenuItem rename = menuItem(tableNode("T_REN"), "RenameTableMenuItem");
		SwingUtilities.invokeLater(() -> rename.doClick());
		JDialog dlg = waitDialog(d -> "RenameTableDialog".equals(d.getName()));
		edt(() -> {
			((JTextField) named(dlg, "NewNameField")).setText("T_RENAMED");
			button(dlg, "OKButton").doClick();
		});
		// The tree changes only after the dialog's OK, so the new name is polled for before the
		// old one is checked gone.
		waitFor(() -> tableNode("T_RENAMED") != null);
		assertNull(tableNode("T_REN"));
	}

	@Test
	public void selectRecordsShowsTheRowsInTheSqlEditor() throws Exception {
		j.sql("insert into T_KEEP values (1, 'one')");
		JMenuItem select = menuItem(tableNode("T_KEEP"), "SelectRecordsMenuItem");
		edt(() -> select.doClick());
		assertNotNull(root.jsqlFrame);
		assertTrue(frame.getContentPanel().indexOfComponent(root.jsqlFrame) >= 0);
		// The assertion message is the editor text itself, so a failure shows the SQL that was
		// generated.
		assertTrue(root.jsqlFrame.sqlTextArea.getText(), root.jsqlFrame.sqlTextArea.getText().endsWith("LIMIT 0, 50"));
		assertTrue("a result tab beside the messages", root.jsqlFrame.tabbedPane.getTabCount() > 1);
	}

	@Test
	public void dropASynonymInTheSynonymsPanel() throws Exception {
		j.sql("create synonym SYN_KEEP for T_KEEP");
		Container panel = j.show(root.getSubTreeNode(10), Container.class);
		JTable table = (JTable) named(panel, "SynonymsListTable");
		// A one-element array lets the event-thread lambda hand the row index back. -1 means not
		// found, and the last matching row wins.
		int[] row = { -1 };
		edt(() -> {
			for (int i = 0; i < table.getRowCount(); i++)
				if ("SYN_KEEP".equals(table.getValueAt(i, 1)))
					row[0] = i;
		});
		assertTrue("the synonym is listed", row[0] >= 0);
		edt(() -> table.setRowSelectionInterval(row[0], row[0]));
		AbstractButton drop = button(panel, "DropButton");
		assertTrue(drop.isEnabled());
		SwingUtilities.invokeLater(() -> drop.doClick());
		JDialog ask = waitDialog(d -> true);
		edt(() -> button(ask, "YesButton").doClick());
		// With the synonym at row 2 of 3, for example, the wait ends once the list is down to 2
		// rows.
		waitFor(() -> table.getRowCount() == row[0]);
		assertEquals(0, j.count("select count(*) from SYSTEM.SYSSYNONYM where SNAME = 'SYN_KEEP'"));
	}

	@Test
	public void dropADomainOfAnotherOwnerDropsThatOne() throws Exception {
		// Two domains share the name D_SAME, one under the default owner and one in schema U_DOM.
		// This shows whether the drop uses the owner of the selected row.
		j.sql("create domain D_SAME as int");
		j.sql("create schema U_DOM");
		j.sql("create domain U_DOM.D_SAME as int");
		Container panel = j.show(root.getSubTreeNode(11), Container.class);
		JTable table = (JTable) named(panel, "DomainsListTable");
		int[] row = { -1 };
		edt(() -> {
			for (int i = 0; i < table.getRowCount(); i++)
				if ("U_DOM".equals(table.getValueAt(i, 0)) && "D_SAME".equals(table.getValueAt(i, 1)))
					row[0] = i;
			table.setRowSelectionInterval(row[0], row[0]);
		});
		SwingUtilities.invokeLater(() -> button(panel, "DropButton").doClick());
		JDialog ask = waitDialog(d -> "ShowDropOptionDialog".equals(d.getName()));
		edt(() -> button(ask, "YesButton").doClick());
		// One D_SAME must remain, and the next check shows it is SYSADM's, so only the U_DOM
		// domain was removed.
		waitFor(() -> j.count("select count(*) from SYSTEM.SYSDOMAIN where DOMAIN_NAME = 'D_SAME'") == 1);
		assertEquals(1, j.count("select count(*) from SYSTEM.SYSDOMAIN where DOMAIN_NAME = 'D_SAME' and DOMAIN_OWNER = 'SYSADM'"));
	}

	@Test
	public void theUsersPanelListsTheUsersWithTheirAuthority() throws Exception {
		JTable table = (JTable) named(j.show(root.getSubTreeNode(8), Container.class), "UsersListTable");
		assertEquals("SYSADM", table.getValueAt(0, 0));
		int dba = j.count("select DBA from SYSTEM.SYSAUTHUSER where USER_NAME = 'SYSADM'");
		// A DBA value of 2 maps to the SYSDBA resource text and any other value to DBA, giving the
		// label the panel is expected to show.
		assertEquals(frame.res.getString(dba == 2 ? "SYSDBA" : "DBA"), table.getValueAt(0, 1));
	}

	@Test
	public void singleClickShowsInThePrimaryTabDoubleClickInANewOne() throws Exception {
		DBATreeNode tables = root.getSubTreeNode(1);
		DBATreeNode views = root.getSubTreeNode(2);
		DBATreeNode users = root.getSubTreeNode(8);
		// no single click of another test may come in between
		edt(() -> frame.treePanel.tree.clearSelection());
		// With no tabs left, the count below reflects only the three display calls.
		edt(() -> frame.getContentPanel().removeAll());
		edt(() -> tables.displayInNewTab());
		edt(() -> views.displayInPrimary());
		// The second primary display replaces the views panel. That leaves two tabs: the tables
		// tab opened as a new tab, and users.
		edt(() -> users.displayInPrimary());
		int[] n = new int[1];
		edt(() -> n[0] = frame.getContentPanel().getTabCount());
		assertEquals("the pinned tab and one primary tab", 2, n[0]);
		assertTrue(frame.getContentPanel().indexOfComponent(tables.getDisplayPanel()) >= 0);
		assertTrue(frame.getContentPanel().indexOfComponent(users.getDisplayPanel()) >= 0);
		assertTrue(frame.getContentPanel().indexOfComponent(views.getDisplayPanel()) < 0);
	}

	@Test
	public void editingPinsThePanelUntilReleased() throws Exception {
		edt(() -> frame.treePanel.tree.setSelectionPath(new TreePath(root.getPath())));
		DbaTabbedPane pane = new DbaTabbedPane(root.getSubTreeNode(1));
		edt(() -> {
			pane.addTab("a", new JPanel());
			pane.addTab("b", new JPanel());
			// Once tab 1 is pinned, selecting tab 0 is refused. While it stays pinned, the tree
			// and menu 1 are disabled, until releaseTabbedPanel turns them on again.
			pane.fixTabbedPanelAt(1);
			pane.setSelectedIndex(0);
		});
		assertEquals("the pinned tab stays selected", 1, pane.getSelectedIndex());
		assertFalse(frame.treePanel.tree.isEnabled());
		assertFalse(frame.menubar.getMenu(1).isEnabled());
		edt(() -> pane.releaseTabbedPanel());
		assertTrue(frame.treePanel.tree.isEnabled());
		assertTrue(frame.menubar.getMenu(1).isEnabled());
	}

	@Test
	public void refreshFindsATableMadeElsewhere() throws Exception {
		tableNode("T_KEEP");
		j.sql("create table T_NEW (A int)");
		assertNull(tableNode("T_NEW"));
		edt(() -> frame.treePanel.tree.setSelectionPath(new TreePath(root.getPath())));
		// Refresh runs synchronously with the root selected, so T_NEW is in the tree as soon as
		// the call returns.
		edt(() -> frame.Refresh_menuitem_actionPerformed(null));
		assertNotNull(tableNode("T_NEW"));
	}

	@Test
	public void filterListsOnlyMatchingTablesUntilRemoved() throws Exception {
		j.sql("create table T_OTHER (A int)");
		TableListTreeNode tables = (TableListTreeNode) root.getSubTreeNode(1);
		edt(() -> frame.treePanel.tree.expandPath(new TreePath(tables.getPath())));
		JMenuItem filter = menuItem(tables, "FilterTableMenuItem");
		SwingUtilities.invokeLater(() -> filter.doClick());
		// The filter prompt is found by the name RenameTableDialog and filled through its
		// NewNameField.
		JDialog dlg = waitDialog(d -> d.getName() != null && d.getName().equals("RenameTableDialog"));
		edt(() -> {
			((JTextField) named(dlg, "NewNameField")).setText("keep");
			button(dlg, "OKButton").doClick();
		});
		waitFor(() -> tableNode("T_OTHER") == null);
		assertNotNull(tableNode("T_KEEP"));
		// While the filter is on, the category's label ends in the filtered resource text.
		assertTrue(tables.toString().endsWith(frame.res.getString("filtered")));
		JMenuItem remove = menuItem(tables, "RemoveFilterMenuItem");
		edt(() -> remove.doClick());
		assertNotNull(tableNode("T_OTHER"));
	}

	@Test
	public void loginDialogConnectsAnotherDatabaseAndDisconnectRemovesIt() throws Exception {
		// Connect opens the modal login dialog, so it runs through invokeLater.
		SwingUtilities.invokeLater(() -> frame.Connect_MenuItem_actionPerformed(null));
		JDialog login = waitDialog(d -> d instanceof LoginDlg);
		edt(() -> {
			JComboBox<?> names = (JComboBox<?>) named(login, "DatabaseNameComboBox");
			// There are two items, one for each database in the config that the support object
			// writes.
			assertEquals(2, names.getItemCount());
			names.setSelectedItem("JDBADB2");
			((JTextField) named(login, "UserNameField")).setText("SYSADM");
			button(login, "OKButton").doClick();
		});
		// Connecting finishes after OK, so the test polls until the tree lists two databases. The
		// new one sits at index 1.
		waitFor(() -> frame.treePanel.getConnectedDatabases().size() == 2);
		RootTreeNode second = frame.treePanel.getConnectedDatabases().get(1);
		assertEquals("JDBADB2", second.getConnection().dbname);
		assertTrue(frame.isConnect);

		// two databases: Disconnect asks which one
		SwingUtilities.invokeLater(() -> frame.Disconnect_MenuItem_actionPerformed(null));
		// The chooser is recognised as the dialog holding a combo box. Its button is found by the
		// name or the text OK.
		JDialog choose = waitDialog(d -> find(d, JComboBox.class) != null);
		edt(() -> {
			find(choose, JComboBox.class).setSelectedItem(second.toString());
			button(choose, "OK").doClick();
		});
		waitFor(() -> frame.treePanel.getConnectedDatabases().size() == 1);
		// The first root stays, and the connection of the chosen database is closed.
		assertSame(root, frame.treePanel.getConnectedDatabases().get(0));
		assertTrue(second.getConnection().getDbConnection().isClosed());
	}

	@Test
	public void disconnectingTheLastDatabaseTurnsItsMenusOff() throws Exception {
		// With one database left, Disconnect is expected to run without a chooser, so it is called
		// directly on the event thread.
		edt(() -> frame.Disconnect_MenuItem_actionPerformed(null));
		assertTrue(frame.treePanel.isEmpty());
		assertFalse(frame.isConnect);
		assertTrue(root.getConnection().getDbConnection().isClosed());
		assertFalse(frame.menubar.getMenu(1).isEnabled());
		assertFalse(frame.menubar.isRefreshable());
		// and connecting again gives them back
		edt(() -> frame.autoConnect("JDBADB", "SYSADM", ""));
		root = frame.treePanel.getConnectedDatabases().get(0);
		assertTrue(frame.menubar.getMenu(1).isEnabled());
		assertTrue(frame.menubar.isRefreshable());
	}

	@Test
	public void updateStatisticsWithASampleRatio() throws Exception {
		j.sql("create table T_STAT (ID int, K int)");
		// SYSTEM_RANGE(1, 20) gives 20 rows with IDs 1 to 20 and K always 1.
		j.sql("insert into T_STAT select X, 1 from SYSTEM_RANGE(1, 20)");
		edt(() -> frame.treePanel.tree.setSelectionPath(new TreePath(root.getPath())));
		AbstractButton item = (AbstractButton) named(frame.menubar.getMenu(2), "UpdateStatisticsMenuItem");
		// The item opens a ratio prompt and then an information dialog, both modal, so the click
		// goes through invokeLater.
		SwingUtilities.invokeLater(() -> item.doClick());
		JDialog ratio = waitDialog(d -> "GetRatioDialog".equals(d.getName()));
		edt(() -> {
			find(ratio, JTextField.class).setText("30");
			button(ratio, "OKButton").doClick();
		});
		JDialog done = waitDialog(d -> "ShowInformationDialog".equals(d.getName()));
		edt(() -> button(done, "OKButton").doClick());
		// The status label shows the Updated_statistics text once the job is done.
		waitFor(() -> frame.res.getString("Updated_statistics").equals(statusText()));
		// the table's statistics: 20 distinct ids; one K in the sample of 30 %, 6 rows, is 1/6 of 20
		assertEquals(20, j.count("select DISTINCT_VALUE from SYSTEM.SYSCOLUMN where TABLE_NAME = 'T_STAT' and COLUMN_NAME = 'ID'"));
		assertEquals(3, j.count("select DISTINCT_VALUE from SYSTEM.SYSCOLUMN where TABLE_NAME = 'T_STAT' and COLUMN_NAME = 'K'"));
	}

	@Test
	public void preferencesAndAboutOpenTheirDialogs() throws Exception {
		edt(() -> frame.treePanel.tree.setSelectionPath(new TreePath(root.getPath())));
		// Each row holds a menu index, an item name and the class name of the dialog that item
		// should open. Each dialog is disposed before the next item is clicked.
		String[][] items = { { "4", "PreferencesMenuItem", "dalravia.Preferences.PreferencesDlg" },
				{ "6", "AboutMenuItem", "zenvedex.AboutBox" } };
		for (String[] it : items) {
			AbstractButton item = (AbstractButton) named(frame.menubar.getMenu(Integer.parseInt(it[0])), it[1]);
			SwingUtilities.invokeLater(() -> item.doClick());
			JDialog dlg = waitDialog(d -> d.getClass().getName().equals(it[2]));
			edt(() -> dlg.dispose());
		}
	}

	@Test
	public void preferencesOkWithNoDatabaseSelectedKeepsAndSavesTheSettings() throws Exception {
		// Both settings are turned on first, so the test can show that OK with no database
		// selected keeps them.
		edt(() -> {
			frame.treePanel.tree.clearSelection();
			frame.px.setSaveHistory(true);
			frame.px.setAutoCompletion(true);
		});
		try {
			AbstractButton item = (AbstractButton) named(frame.menubar.getMenu(4), "PreferencesMenuItem");
			SwingUtilities.invokeLater(() -> item.doClick());
			JDialog dlg = waitDialog(d -> d instanceof PreferencesDlg);
			// Locale index 1 should reach the config file as language_choice="1".
			edt(() -> find(dlg, LocaleComboBox.class).setSelectedIndex(1));
			SwingUtilities.invokeLater(() -> button(dlg, "OKButton").doClick());
			waitFor(() -> !dlg.isShowing());
			assertTrue(frame.px.getSaveHistory());
			assertTrue(frame.px.getAutoCompletion());
			String saved = new String(Files.readAllBytes(Paths.get(CorePreferences.getConfigName())));
			assertTrue(saved, saved.contains("language_choice=\"1\""));
		} finally {
			// Saving history and auto-completion are switched off again, the locale goes back to
			// US for the manager and the tree, and the language choice is reset to 0, so later
			// tests see the defaults.
			edt(() -> {
				frame.px.setSaveHistory(false);
				SqlHistoryManager.setSaveHistory(false);
				frame.px.setAutoCompletion(false);
				LocaleChangeEvent us = new LocaleChangeEvent(frame, Locale.US);
				LocaleManager.getLocaleManager().localeChanged(us);
				frame.treePanel.tree.localeChanged(us);
				frame.px.setLanguageChoice((short) 0);
			});
		}
	}

	@Test
	public void aFailedLoginShowsTheServersMessageThenTheLoginDialogAgain() throws Exception {
		SwingUtilities.invokeLater(() -> frame.Connect_MenuItem_actionPerformed(null));
		JDialog login = waitDialog(d -> d instanceof LoginDlg);
		edt(() -> {
			((JComboBox<?>) named(login, "DatabaseNameComboBox")).setSelectedItem("JDBADB2");
			((JTextField) named(login, "UserNameField")).setText("NOBODY");
			((JTextField) named(login, "PasswordField")).setText("wrong");
		});
		SwingUtilities.invokeLater(() -> button(login, "OKButton").doClick());
		// The first showing dialog that is not a login dialog carries the server's message. Its
		// texts are read before it is disposed.
		JDialog error = waitDialog(d -> !(d instanceof LoginDlg));
		String text = texts(error.getContentPane());
		edt(() -> error.dispose());
		assertFalse(text, text.trim().isEmpty());
		// A second login dialog, distinct from the first, comes up. Cancel then leaves the single
		// original connection in place.
		JDialog again = waitDialog(d -> d instanceof LoginDlg && d != login);
		edt(() -> button(again, "CancelButton").doClick());
		waitFor(() -> !again.isShowing());
		assertEquals(1, frame.treePanel.getConnectedDatabases().size());
		assertTrue(frame.isConnect);
	}

	// ---- helpers ----

	/** The table's node, after the table category has been expanded (and so loaded). */
	static TableTreeNode tableNode(String name) throws Exception {
		// Returns null when no child of the category is named so, which several tests use to show
		// a table is absent.
		return (TableTreeNode) j.child(root.getSubTreeNode(1), name);
	}

	static String statusText() {
		// The frame's status label, found by name.
		return ((JLabel) named(frame.getContentPane(), "StatusLabel")).getText();
	}

	static JMenuItem menuItem(DBATreeNode node, String name) throws Exception {
		JMenuItem[] item = new JMenuItem[1];
		// as a right click does: the node is selected, then its popup built
		edt(() -> {
			frame.treePanel.tree.setSelectionPath(new TreePath(node.getPath()));
			// A popup is built fresh for the node, and its item is looked up by component name.
			item[0] = (JMenuItem) named(new List_Popupmenu(node), name);
		});
		assertNotNull(name, item[0]);
		return item[0];
	}
}
