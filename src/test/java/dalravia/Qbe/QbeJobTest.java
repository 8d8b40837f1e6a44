package dalravia.Qbe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import dalravia.DbFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import zenvedex.CommonUt.AbstractWizardPanel;

/**
 * The query-by-example wizard as jdba's Option menu opens it on a stand-in database: two tables
 * joined by their foreign key, a condition, the rows previewed and the query saved.
 */
public class QbeJobTest {
	static File dir;
	static String oldUserDir;
	static DbFrame frame;

	@BeforeClass
	public static void setUp() throws Exception {
		dir = Files.createTempDirectory("jdbaqbe").toFile();
		FileWriter w = new FileWriter(new File(dir, "dmconfig.ini"));
		w.write("[QBEDB]\nDB_DBDIR = " + dir.getAbsolutePath() + "\nDB_USRID = SYSADM\n");
		w.close();
		oldUserDir = System.getProperty("user.dir");
		System.setProperty("user.dir", dir.getAbsolutePath());
		sql("create table DEPT (ID int primary key, DNAME varchar(20))",
			"create table EMP (ENAME varchar(20), DEPT_ID int references DEPT(ID))",
			"insert into DEPT values (1, 'sales'), (2, 'labs'), (3, 'admin')",
			"insert into EMP values ('ann', 1), ('bob', 2), ('cy', 2), ('di', 3)");
		closeStrayDialogs();
		edt(() -> frame = new DbFrame());
		edt(() -> frame.autoConnect("QBEDB", "SYSADM", ""));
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
	public void joinTwoTablesWithAConditionPreviewAndSave() throws Exception {
		SwingUtilities.invokeLater(() -> frame.menubar.Qbe_Menuitem_actionPerformed(null));
		QbeContainerDlg dlg = (QbeContainerDlg) window(QbeContainerDlg.class);
		next(dlg);

		// tables and columns: Next is refused until a column is chosen
		AbstractWizardPanel tables = panel(dlg, "ChooseTableColumnPanel");
		JComboBox tableBox = (JComboBox) named(tables, "TableNameComboBox");
		pickTable(tableBox, "DEPT");
		assertFalse(button(tables, "NextButton").isEnabled());
		choose(tables, "DNAME");
		pickTable(tableBox, "EMP");
		choose(tables, "ENAME");
		assertTrue(button(tables, "NextButton").isEnabled());
		next(dlg);

		// the chosen columns, grouped by table
		AbstractWizardPanel columns = panel(dlg, "AdjustColumnOrderPanel");
		JTable tree = (JTable) named(columns, "QbeTreeTable");
		assertEquals(4, tree.getRowCount());
		// the department name is shown in upper case, through the column's function menu
		ColumnInfo dname = (ColumnInfo) QbeContainerDlg.selected_columns[0];
		SwingUtilities.invokeLater(() -> dname.add_udf_menuitem.doClick());
		UdfFunctionDlg udf = (UdfFunctionDlg) window(UdfFunctionDlg.class);
		edt(() -> {
			for (int i = 0; i < udf.udfFunctionComboBox.getItemCount(); i++)
				if (udf.udfFunctionComboBox.getItemAt(i).toString().equals("UPPER"))
					udf.udfFunctionComboBox.setSelectedIndex(i);
			udf.OK_Button_actionPerformed(null);
		});
		next(dlg);

		// conditions: the foreign key gives the join; add "and DEPT.ID > 1"
		QbeInterfaceWizardPanel4 where = (QbeInterfaceWizardPanel4) panel(dlg, "WhereClausePanel");
		edt(() -> {
			assertEquals(3, where.listModel.size());
			where.condList.setSelectedIndex(2);
			where.and_Button.doClick();
			where.leftComboBox.setSelectedIndex(indexOf(where.leftComboBox, "DEPT", "ID"));
			where.operatorComboBox.setSelectedItem(">");
			where.rightComboBox.setSelectedItem("1");
			assertTrue(where.add_Button.isEnabled());
			where.add_Button.doClick();
		});
		next(dlg);
		next(dlg);	// group by: none
		next(dlg);	// having
		next(dlg);	// order by

		QbeInterfaceWizardPanel6 review = (QbeInterfaceWizardPanel6) panel(dlg, "BuildSQLReviewPanel");
		String sql = review.jEditorPane1.getText().trim();
		assertTrue(sql, sql.matches("(?i)select UPPER\\(DEPT\\.DNAME\\), EMP\\.ENAME from DEPT, EMP where \\( DEPT\\.ID = EMP\\.DEPT_ID \\) AND DEPT\\.ID > 1\\s*"));

		// preview: the three rows of the departments after the first
		SwingUtilities.invokeLater(() -> review.preview_result_Button.doClick());
		JDialog preview = window(PreviewQbeResultDlg.class);
		JTable result = (JTable) named(preview, "ResultTable");
		waitFor(() -> result.getRowCount() == 3);
		edt(() -> ((AbstractButton) named(preview, "OKButton")).doClick());

		// save the query to a file
		File saved = new File(dir, "query.sql");
		SwingUtilities.invokeLater(() -> review.save2file_Button.doClick());
		JFileChooser chooser = find(window(JDialog.class, JFileChooser.class), JFileChooser.class);
		edt(() -> {
			chooser.setSelectedFile(saved);
			chooser.approveSelection();
		});
		waitFor(() -> saved.length() > 0);
		assertEquals(sql, new String(Files.readAllBytes(saved.toPath())));
		edt(() -> dlg.dispose());
	}

	// ---- helpers ----

	static void pickTable(JComboBox box, String name) throws Exception {
		edt(() -> {
			for (int i = 0; i < box.getItemCount(); i++)
				if (box.getItemAt(i) instanceof TableInfo && ((TableInfo) box.getItemAt(i)).getTableName().equals(name))
					box.setSelectedIndex(i);
		});
	}

	/** Moves the named column from the left list to the chosen ones. */
	static void choose(Container panel, String column) throws Exception {
		JList left = (JList) named(panel, "LeftList");
		edt(() -> {
			for (int i = 0; i < left.getModel().getSize(); i++)
				if (((ColumnInfo) left.getModel().getElementAt(i)).getColumnName().equals(column))
					left.setSelectedIndex(i);
			((AbstractButton) named(panel, "AddButton")).doClick();
		});
	}

	static int indexOf(JComboBox box, String table, String column) {
		for (int i = 0; i < box.getItemCount(); i++) {
			Object o = box.getItemAt(i);
			if (o instanceof ColumnInfo && ((ColumnInfo) o).getTableInfo().getTableName().equals(table)
					&& ((ColumnInfo) o).getColumnName().equals(column))
				return i;
		}
		return -1;
	}

	static void next(QbeContainerDlg dlg) throws Exception {
		Component[] current = new Component[1];
		edt(() -> current[0] = ((Container) dlg.getContentPane().getComponent(0)).getComponent(0));
		java.lang.reflect.Field f = current[0].getClass().getDeclaredField("next_Button");
		f.setAccessible(true);
		AbstractButton next = (AbstractButton) f.get(current[0]);
		edt(() -> next.doClick());
		waitFor(() -> ((Container) dlg.getContentPane().getComponent(0)).getComponent(0) != current[0]);
	}

	static AbstractWizardPanel panel(QbeContainerDlg dlg, String name) throws Exception {
		AbstractWizardPanel[] p = new AbstractWizardPanel[1];
		waitFor(() -> {
			Component c = ((Container) dlg.getContentPane().getComponent(0)).getComponent(0);
			return name.equals(c.getName()) && (p[0] = (AbstractWizardPanel) c) != null;
		});
		return p[0];
	}

	static AbstractButton button(Container c, String name) {
		return (AbstractButton) named(c, name);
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

	/** The showing window of the class (holding a component of the second class, if given). */
	static JDialog window(Class<?> cls, Class<?>... holding) throws Exception {
		JDialog[] found = new JDialog[1];
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (cls.isInstance(w) && w.isShowing() && (holding.length == 0 || find((Container) w, holding[0]) != null))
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

	static void sql(String... sqls) throws Exception {
		Class.forName("dbmaker.sql.JdbcOdbcDriver");
		try (Connection c = DriverManager.getConnection("jdbc:dbmaker:QBEDB", "SYSADM", ""); Statement s = c.createStatement()) {
			for (String sql : sqls)
				s.execute(sql);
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
