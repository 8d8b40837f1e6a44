package dalravia.Table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import dalravia.DbFrame;
import dalravia.TreeNode.DBATreeNode;
import dalravia.TreeNode.RootTreeNode;
import dalravia.TreeNode.ViewTreeNode;
import dalravia.View.ViewInfo;
import dalravia.View.ViewPermissionTableModel;
import dalravia.TreeNode.TableListTreeNode;
import dalravia.TreeNode.TableTreeNode;
import dalravia.tableCell.BlobCellObject;
import dalravia.tableCell.BlobEditorButton;
import dalravia.tableModel.DalraViaAbstractTableModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The grids of a table's tabs as jdba shows them on a stand-in database: granting and revoking
 * on the permission tab, adding a column on the schema tab, sorting the table list by a header
 * click.
 */
public class TableTabsJobTest {
	static File dir;
	static String oldUserDir;
	static DbFrame frame;
	static RootTreeNode root;

	@BeforeClass
	public static void setUp() throws Exception {
		dir = Files.createTempDirectory("jdbatabs").toFile();
		FileWriter w = new FileWriter(new File(dir, "dmconfig.ini"));
		w.write("[TABSDB]\nDB_DBDIR = " + dir.getAbsolutePath() + "\nDB_USRID = SYSADM\n");
		w.close();
		oldUserDir = System.getProperty("user.dir");
		System.setProperty("user.dir", dir.getAbsolutePath());
		sql("create table T_PERM (A int)");
		sql("create table T_B (A int)");
		sql("create table T_C (A int)");
		sql("create user U1 password 'x'");
		sql("create domain D_MAIL as varchar(50)");
		sql("create table T_DOC (ID int, DOC blob)");
		sql("create view V1 as select A from T_C");
		sql("insert into T_DOC values (1, X'68656c6c6f')");
		closeStrayDialogs();
		edt(() -> frame = new DbFrame());
		edt(() -> frame.autoConnect("TABSDB", "SYSADM", ""));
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
	public void grantAndRevokeOnThePermissionTab() throws Exception {
		TableInfo info = tableInfo("T_PERM");
		edt(() -> info.setSelectedIndex(2));
		JTable grid = grid(info.permissionPanel, PermissionTableModel.class);
		int row = rowOf(grid, 1, "U1");
		edt(() -> info.permissionPanel.Permission_Modify_Button_actionPerformed(null));
		edt(() -> {
			grid.setValueAt(Boolean.TRUE, row, 2);	// select
			grid.setValueAt(Boolean.TRUE, row, 4);	// insert
			info.permissionPanel.Permission_Confirm_Button_actionPerformed(null);
		});
		assertEquals(1, count("select count(*) from SYSTEM.SYSAUTHTABLE where GRANTEE = 'U1' and TABLE_NAME = 'T_PERM' and SEL_ALL = 1 and INS_ALL = 1"));
		// the tab reloads from the catalog and leaves edit mode
		JTable reloaded = grid(info.permissionPanel, PermissionTableModel.class);
		int again = rowOf(reloaded, 1, "U1");
		assertEquals(Boolean.TRUE, reloaded.getValueAt(again, 2));
		assertTrue(!reloaded.isCellEditable(again, 2));

		edt(() -> info.permissionPanel.Permission_Modify_Button_actionPerformed(null));
		edt(() -> {
			reloaded.setValueAt(Boolean.FALSE, again, 2);
			info.permissionPanel.Permission_Confirm_Button_actionPerformed(null);
		});
		assertEquals(0, count("select count(*) from SYSTEM.SYSAUTHTABLE where GRANTEE = 'U1' and TABLE_NAME = 'T_PERM' and SEL_ALL = 1"));
		assertEquals(1, count("select count(*) from SYSTEM.SYSAUTHTABLE where GRANTEE = 'U1' and TABLE_NAME = 'T_PERM' and INS_ALL = 1"));
	}

	@Test
	public void grantSelectOnAView() throws Exception {
		DBATreeNode views = root.getSubTreeNode(2);
		edt(() -> frame.treePanel.tree.expandPath(new TreePath(views.getPath())));
		ViewTreeNode[] node = new ViewTreeNode[1];
		waitFor(() -> {
			for (int i = 0; i < views.getChildCount(); i++)
				if (views.getChildAt(i) instanceof ViewTreeNode && ((ViewTreeNode)views.getChildAt(i)).getViewName().equals("V1"))
					node[0] = (ViewTreeNode)views.getChildAt(i);
			return node[0] != null;
		});
		edt(() -> frame.treePanel.tree.setSelectionPath(new TreePath(node[0].getPath())));
		waitFor(() -> node[0].getDisplayPanel() instanceof ViewInfo);
		ViewInfo info = (ViewInfo)node[0].getDisplayPanel();
		JTable grid = grid(info, ViewPermissionTableModel.class);
		edt(() -> info.Permission_Modify_Button_actionPerformed(null));
		int row = rowOf(grid, 1, "U1");
		edt(() -> {
			grid.setValueAt(Boolean.TRUE, row, 2);
			info.Permission_Confirm_Button_actionPerformed(null);
		});
		assertEquals(1, count("select count(*) from SYSTEM.SYSAUTHTABLE where GRANTEE = 'U1' and TABLE_NAME = 'V1' and SEL_ALL = 1"));
	}

	@Test
	public void addAColumnOnTheSchemaTab() throws Exception {
		TableInfo info = tableInfo("T_B");
		edt(() -> info.schemaPanel.Schema_Modify_Button_actionPerformed(null));
		JTable grid = grid(info.schemaPanel, SchemaUpdatableTableModel.class);
		edt(() -> {
			if (grid.isEditing())
				grid.getCellEditor().stopCellEditing();
			int last = grid.getRowCount() - 1;
			grid.setValueAt("B2", last, 0);
			grid.setValueAt("varchar", last, 1);
		});
		assertEquals("a blank row follows the named one", "", grid.getValueAt(grid.getRowCount() - 1, 0));
		assertEquals("10", grid.getValueAt(grid.getRowCount() - 2, 2));
		edt(() -> info.schemaPanel.Schema_Confirm_Button_actionPerformed(null));
		assertEquals(1, count("select count(*) from SYSTEM.SYSCOLUMN where TABLE_NAME = 'T_B' and COLUMN_NAME = 'B2'"));
		assertEquals("back to the read-only grid", info.schemaPanel.schemaTableModel, grid(info.schemaPanel, SchemaTableModel.class).getModel());
	}

	@Test
	public void theTableListSortsByAClickOnAColumnHeader() throws Exception {
		TableListTreeNode tables = (TableListTreeNode)root.getSubTreeNode(1);
		edt(() -> frame.treePanel.tree.setSelectionPath(new TreePath(tables.getPath())));
		waitFor(() -> tables.getDisplayPanel() != null);
		JTable list = find((Container)tables.getDisplayPanel(), JTable.class);
		assertTrue(list.getModel() instanceof DalraViaAbstractTableModel);
		JTableHeader header = list.getTableHeader();
		int x = header.getHeaderRect(1).x + 5;
		for (int clicks = 0; clicks < 2; clicks++)
			edt(() -> header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, x, 5, 1, false)));
		// second click: names descending, and the panel's own model holds the same order
		TableModel inner = ((DalraViaAbstractTableModel)list.getModel()).getModel();
		for (int i = 1; i < list.getRowCount(); i++) {
			assertTrue(((String)list.getValueAt(i - 1, 1)).compareTo((String)list.getValueAt(i, 1)) >= 0);
			assertEquals(list.getValueAt(i, 1), inner.getValueAt(i, 1));
		}
		assertTrue(list.getRowCount() >= 3);
	}

	@Test
	public void setALargeObjectCellToNullOnTheDataTab() throws Exception {
		TableInfo info = tableInfo("T_DOC");
		edt(() -> info.setSelectedIndex(6));
		JTable grid = grid(info.dataPanel, DataTableModel.class);
		waitFor(() -> grid.getRowCount() > 0);
		Object cell = grid.getValueAt(0, 2);
		assertTrue(cell instanceof BlobCellObject);
		assertTrue(!((BlobCellObject)cell).isNull);
		assertEquals(5, ((BlobCellObject)cell).size);
		edt(() -> info.dataPanel.Modify_Button_actionPerformed(null));
		edt(() -> {
			grid.editCellAt(0, 2);
			Component button = grid.getEditorComponent();
			assertTrue(button instanceof BlobEditorButton);
			((BlobEditorButton)button).setnull_actionPerformed(null);
			info.dataPanel.Confirm_Button_actionPerformed(null);
		});
		assertEquals(1, count("select count(*) from SYSADM.T_DOC where DOC is null"));
		waitFor(() -> grid.getRowCount() > 0 && ((BlobCellObject)grid.getValueAt(0, 2)).isNull);
	}

	@Test
	public void theTypeEditorOffersTheDomainsAsTheirBaseTypes() throws Exception {
		SchemaType types = root.getConnection().getSchemaType();
		boolean[] listed = { false };
		for (int i = 0; i < types.getItemCount(); i++)
			listed[0] |= "D_MAIL".equalsIgnoreCase((String)types.getItemAt(i));
		assertTrue(listed[0]);
		// the schema grid shows type names lower-cased
		assertTrue(types.isDomainType("d_mail"));
		assertEquals("varchar", types.getDomainType("d_mail"));
		assertTrue(types.isCharType("d_mail"));
		assertTrue(!types.isBlobType("d_mail"));
		assertTrue(types.isBlobType("LONG VARCHAR"));
		assertTrue(!types.isDomainType("varchar"));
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

	static TableInfo tableInfo(String name) throws Exception {
		TableListTreeNode tables = (TableListTreeNode)root.getSubTreeNode(1);
		edt(() -> frame.treePanel.tree.expandPath(new TreePath(tables.getPath())));
		TableTreeNode[] node = new TableTreeNode[1];
		edt(() -> {
			for (int i = 0; i < tables.getChildCount(); i++)
				if (tables.getChildAt(i) instanceof TableTreeNode && ((TableTreeNode)tables.getChildAt(i)).getTableName().equals(name))
					node[0] = (TableTreeNode)tables.getChildAt(i);
		});
		assertNotNull(name, node[0]);
		edt(() -> frame.treePanel.tree.setSelectionPath(new TreePath(node[0].getPath())));
		waitFor(() -> node[0].getDisplayPanel() instanceof TableInfo);
		return (TableInfo)node[0].getDisplayPanel();
	}

	/** The grid in c whose model is, or wraps, a model of the given class. */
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

	static int rowOf(JTable t, int col, String value) throws Exception {
		int[] row = { -1 };
		waitFor(() -> {
			for (int i = 0; i < t.getRowCount(); i++)
				if (value.equals(t.getValueAt(i, col)))
					row[0] = i;
			return row[0] >= 0;
		});
		return row[0];
	}

	static <T> T find(Container c, Class<T> cls) {
		for (Component k : c.getComponents()) {
			if (cls.isInstance(k))
				return cls.cast(k);
			if (k instanceof Container) {
				T t = find((Container)k, cls);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	static void sql(String sql) throws Exception {
		Class.forName("dbmaker.sql.JdbcOdbcDriver");
		try (Connection c = DriverManager.getConnection("jdbc:dbmaker:TABSDB", "SYSADM", ""); Statement s = c.createStatement()) {
			s.execute(sql);
		}
	}

	static int count(String sql) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:dbmaker:TABSDB", "SYSADM", "");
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
