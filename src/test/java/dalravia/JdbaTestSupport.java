package dalravia;

import dalravia.TreeNode.DBATreeNode;
import dalravia.TreeNode.RootTreeNode;
import dalravia.tableModel.DalraViaAbstractTableModel;

import zenvedex.GuiUt;
import zenvedex.preference.CorePreferences;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;

/**
 * What the jdba job tests share: a frame connected, as jdba starts it, to a stand-in database in
 * a temporary folder, and the waiting for and finding of nodes, panels, dialogs and components.
 */
public class JdbaTestSupport {
	public final String db;
	public DbFrame frame;
	public RootTreeNode root;
	private final String oldUserDir;

	/** A temporary folder, made the current one, whose dmconfig.ini lists the databases. */
	public JdbaTestSupport(String... dbs) throws Exception {
		// Each database gets a dmconfig.ini section that points its folder at the temporary
		// folder, with SYSADM as the user.
		File dir = Files.createTempDirectory("jdbatest").toFile();
		StringBuilder ini = new StringBuilder();
		for (String d : dbs)
			ini.append('[').append(d).append("]\nDB_DBDIR = ").append(dir.getAbsolutePath()).append("\nDB_USRID = SYSADM\n\n");
		Files.write(new File(dir, "dmconfig.ini").toPath(), ini.toString().getBytes());
		// At least one database name is needed. The first is the one that connect() and sql() use.
		db = dbs[0];
		oldUserDir = System.getProperty("user.dir");
		// close() puts the old value back.
		System.setProperty("user.dir", dir.getAbsolutePath());
		// Loading the driver class lets DriverManager serve the jdbc:dbmaker URLs below.
		Class.forName("dbmaker.sql.JdbcOdbcDriver");
	}

	/** Opens the frame as jdba does and connects it to the first database. */
	public JdbaTestSupport connect() throws Exception {
		// The watchdog starts before the frame, so a dialog raised while connecting is also
		// closed. Each call starts one more thread.
		closeStrayDialogs();
		edt(() -> {
			// The look and feel must be set before the frame is built.
			GuiUt.initLookAndFeel(false, CorePreferences.getCorePreferences());
			frame = new DbFrame();
			frame.setVisible(true);
			frame.autoConnect(db, "SYSADM", "");
		});
		// invokeAndWait has finished, so the connection made on the event thread is in place when
		// this is read.
		root = frame.treePanel.getConnectedDatabases().get(0);
		return this;
	}

	public void close() throws Exception {
		edt(() -> {
			frame.treePanel.removeTree();
			frame.dispose();
		});
		System.setProperty("user.dir", oldUserDir);
	}

	public void sql(String sql) throws Exception {
		// Each statement uses its own connection, which commits on close under the JDBC
		// auto-commit default. That lets the frame's own connection see the change.
		try (Connection c = DriverManager.getConnection("jdbc:dbmaker:" + db, "SYSADM", ""); Statement s = c.createStatement()) {
			s.execute(sql);
		}
	}

	public int count(String sql) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:dbmaker:" + db, "SYSADM", "");
				Statement s = c.createStatement(); ResultSet rs = s.executeQuery(sql)) {
			rs.next();
			return rs.getInt(1);
		}
	}

	/** The child of the category node named so (tables and views go by OWNER.NAME), after expanding it; null when none. */
	public DBATreeNode child(DBATreeNode parent, String name) throws Exception {
		DBATreeNode[] found = new DBATreeNode[1];
		edt(() -> {
			frame.treePanel.tree.expandPath(new TreePath(parent.getPath()));
			for (int i = 0; i < parent.getChildCount(); i++) {
				String s = parent.getChildAt(i).toString();
				// Tables and views are labelled OWNER.NAME, so a suffix match is accepted. If
				// several children match, the last one wins.
				if (s.equals(name) || s.endsWith("." + name))
					found[0] = (DBATreeNode) parent.getChildAt(i);
			}
		});
		return found[0];
	}

	/** Selects the node, as a click does, and waits for its panel of the given class. */
	public <T> T show(DBATreeNode node, Class<T> panel) throws Exception {
		edt(() -> frame.treePanel.tree.setSelectionPath(new TreePath(node.getPath())));
		waitFor(() -> panel.isInstance(node.getDisplayPanel()));
		return panel.cast(node.getDisplayPanel());
	}

	/** The panel of the named child of the category node. */
	public <T> T show(DBATreeNode parent, String name, Class<T> panel) throws Exception {
		DBATreeNode[] node = new DBATreeNode[1];
		waitFor(() -> (node[0] = child(parent, name)) != null);
		return show(node[0], panel);
	}

	/**
	 * A dialog left open for 15 s (an unexpected error, say) is closed, so a failing step fails
	 * its test instead of blocking the run.
	 */
	static void closeStrayDialogs() {
		Thread t = new Thread(() -> {
			// Weak keys let disposed dialogs drop out of the map.
			Map<Window, Long> seen = new WeakHashMap<Window, Long>();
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
		// As a daemon, the watchdog does not keep the JVM alive after the tests.
		t.setDaemon(true);
		t.start();
	}

	public static void edt(Runnable r) throws Exception {
		// invokeAndWait throws when called on the event thread, so the runnable runs directly
		// there.
		if (SwingUtilities.isEventDispatchThread())
			r.run();
		else
			SwingUtilities.invokeAndWait(r);
	}

	/** The value that c gives on the event thread; what it throws is thrown here. */
	public static <T> T edt(Callable<T> c) throws Exception {
		Object[] out = new Object[1];
		// Any Exception from c is caught on the event thread and rethrown here. Otherwise
		// invokeAndWait would wrap it in InvocationTargetException.
		Exception[] err = new Exception[1];
		edt(() -> {
			try {
				out[0] = c.call();
			} catch (Exception e) {
				err[0] = e;
			}
		});
		if (err[0] != null)
			throw err[0];
		@SuppressWarnings("unchecked")
		T t = (T) out[0];
		return t;
	}

	/** Waits up to 20 s, letting the event queue run, until the condition holds. */
	public static void waitFor(Callable<Boolean> c) throws Exception {
		// The condition is tested on the event thread. The 100 ms sleep between tries lets queued
		// events run.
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

	public static JDialog waitDialog(Predicate<JDialog> p) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			// Returns the first showing dialog that matches, in the order of Window.getWindows().
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && p.test((JDialog) w))
					return (JDialog) w;
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog came up");
	}

	public static Component named(Container c, String name) {
		// A JMenu keeps its items in its popup, not among its components, so getMenuComponents is
		// searched instead.
		for (Component k : (c instanceof JMenu) ? ((JMenu) c).getMenuComponents() : c.getComponents()) {
			if (name.equals(k.getName()))
				return k;
			if (k instanceof Container) {
				Component f = named((Container) k, name);
				if (f != null)
					return f;
			}
		}
		return null;
	}

	/** The button of one of the given names, else the first whose text is one of them. */
	public static AbstractButton button(Container c, String... names) {
		// A name match in any of the names beats a text match.
		for (String n : names)
			if (named(c, n) instanceof AbstractButton)
				return (AbstractButton) named(c, n);
		for (String n : names) {
			AbstractButton b = find(c, AbstractButton.class, k -> n.equals(k.getText()));
			if (b != null)
				return b;
		}
		throw new AssertionError("no button " + String.join("/", names));
	}

	public static <T> T find(Container c, Class<T> cls) {
		return find(c, cls, k -> true);
	}

	public static <T> T find(Container c, Class<T> cls, Predicate<T> p) {
		for (Component k : c.getComponents()) {
			if (cls.isInstance(k) && p.test(cls.cast(k)))
				return cls.cast(k);
			if (k instanceof Container) {
				T t = find((Container) k, cls, p);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	/** The texts of the labels and text components, one a line. */
	public static String texts(Container c) {
		StringBuilder sb = new StringBuilder();
		for (Component k : c.getComponents()) {
			if (k instanceof JLabel)
				sb.append(((JLabel) k).getText()).append('\n');
			else if (k instanceof JTextComponent)
				sb.append(((JTextComponent) k).getText()).append('\n');
			if (k instanceof Container)
				sb.append(texts((Container) k));
		}
		return sb.toString();
	}

	/** The grid in c whose model is, or wraps, a model of the given class. */
	public static JTable grid(Container c, Class<?> modelClass) throws Exception {
		JTable[] found = new JTable[1];
		waitFor(() -> (found[0] = find(c, JTable.class, t -> modelClass.isInstance(model(t)))) != null);
		return found[0];
	}

	static TableModel model(JTable t) {
		TableModel m = t.getModel();
		// The wrapping model is unwrapped, so callers match on the class of the inner model.
		return m instanceof DalraViaAbstractTableModel ? ((DalraViaAbstractTableModel) m).getModel() : m;
	}

	/** The first row whose cell in the column shows the value, once there is one. */
	public static int rowOf(JTable t, int col, String value) throws Exception {
		int[] row = { -1 };
		waitFor(() -> {
			// Scanning from the bottom leaves the lowest matching index in row[0]. Once found, it
			// is kept across retries.
			for (int i = t.getRowCount() - 1; i >= 0; i--)
				if (value.equals(String.valueOf(t.getValueAt(i, col))))
					row[0] = i;
			return row[0] >= 0;
		});
		return row[0];
	}
}
