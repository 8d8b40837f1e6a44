package dalravia.Qbe;

import static dalravia.JdbaTestSupport.button;
import static dalravia.JdbaTestSupport.edt;
import static dalravia.JdbaTestSupport.find;
import static dalravia.JdbaTestSupport.named;
import static dalravia.JdbaTestSupport.waitDialog;
import static dalravia.JdbaTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dalravia.JdbaTestSupport;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;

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
	static JdbaTestSupport s;

	@BeforeClass
	public static void setUp() throws Exception {
		s = new JdbaTestSupport("QBEDB");
		s.sql("create table DEPT (ID int primary key, DNAME varchar(20))");
		s.sql("create table EMP (ENAME varchar(20), DEPT_ID int references DEPT(ID))");
		s.sql("insert into DEPT values (1, 'sales'), (2, 'labs'), (3, 'admin')");
		// DEPT 1 has one employee, 2 has two and 3 has one, so DEPT.ID > 1 leaves three rows for
		// the preview.
		s.sql("insert into EMP values ('ann', 1), ('bob', 2), ('cy', 2), ('di', 3)");
		s.connect();
	}

	@AfterClass
	public static void tearDown() throws Exception {
		s.close();
	}

	@Test
	public void joinTwoTablesWithAConditionPreviewAndSave() throws Exception {
		// invokeLater: the wizard opens as a dialog, and this thread waits for it to show.
		SwingUtilities.invokeLater(() -> s.frame.menubar.Qbe_Menuitem_actionPerformed(null));
		QbeContainerDlg dlg = (QbeContainerDlg) window(QbeContainerDlg.class, null);
		// The first Next leaves the opening panel.
		next(dlg);

		// tables and columns: Next is refused until a column is chosen
		AbstractWizardPanel tables = panel(dlg, "ChooseTableColumnPanel");
		JComboBox tableBox = (JComboBox) named(tables, "TableNameComboBox");
		pickTable(tableBox, "DEPT");
		// Only the table is picked so far, with no column chosen.
		assertFalse(button(tables, "NextButton").isEnabled());
		choose(tables, "DNAME");
		pickTable(tableBox, "EMP");
		choose(tables, "ENAME");
		assertTrue(button(tables, "NextButton").isEnabled());
		next(dlg);

		// the chosen columns, grouped by table
		AbstractWizardPanel columns = panel(dlg, "AdjustColumnOrderPanel");
		JTable tree = (JTable) named(columns, "QbeTreeTable");
		// Two table nodes, each with its one chosen column: 4 rows.
		assertEquals(4, tree.getRowCount());
		// the department name is shown in upper case, through the column's function menu
		ColumnInfo dname = (ColumnInfo) QbeContainerDlg.selected_columns[0];
		// LEFT without its length is refused, and the dialog closed then is not approved
		SwingUtilities.invokeLater(() -> dname.add_udf_menuitem.doClick());
		UdfFunctionDlg left = (UdfFunctionDlg) window(UdfFunctionDlg.class, null);
		edt(() -> pick(left, "LEFT"));
		SwingUtilities.invokeLater(() -> left.OK_Button_actionPerformed(null));
		JDialog refused = waitDialog(d -> "ShowErrorDialog".equals(d.getName()));
		edt(() -> ((AbstractButton) named(refused, "OKButton")).doClick());
		edt(() -> left.dispatchEvent(new WindowEvent(left, WindowEvent.WINDOW_CLOSING)));
		waitFor(() -> !left.isShowing());
		// Closed by the window's close button rather than OK, the dialog reports 2, not an
		// approval.
		assertEquals(2, left.getResult());
		SwingUtilities.invokeLater(() -> dname.add_udf_menuitem.doClick());
		UdfFunctionDlg udf = (UdfFunctionDlg) window(UdfFunctionDlg.class, null);
		edt(() -> {
			pick(udf, "UPPER");
			udf.OK_Button_actionPerformed(null);
		});
		next(dlg);

		// conditions: the foreign key gives the join; add "and DEPT.ID > 1"
		QbeInterfaceWizardPanel4 where = (QbeInterfaceWizardPanel4) panel(dlg, "WhereClausePanel");
		edt(() -> {
			// Index 2 is the last listed condition, so the AND joins after it.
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
		// Case-insensitive, with trailing whitespace allowed; the join stays in brackets and the
		// new condition follows with AND.
		assertTrue(sql, sql.matches("(?i)select UPPER\\(DEPT\\.DNAME\\), EMP\\.ENAME from DEPT, EMP where \\( DEPT\\.ID = EMP\\.DEPT_ID \\) AND DEPT\\.ID > 1\\s*"));

		// preview: the three rows of the departments after the first
		SwingUtilities.invokeLater(() -> review.preview_result_Button.doClick());
		JDialog preview = window(PreviewQbeResultDlg.class, null);
		JTable result = (JTable) named(preview, "ResultTable");
		// The preview fills in after it shows, so the row count is waited for.
		waitFor(() -> result.getRowCount() == 3);
		edt(() -> ((AbstractButton) named(preview, "OKButton")).doClick());

		// save the query to a file
		File saved = new File(System.getProperty("user.dir"), "query.sql");
		SwingUtilities.invokeLater(() -> review.save2file_Button.doClick());
		// The save dialog is found as the JDialog holding a JFileChooser, since its own class is
		// not fixed.
		JFileChooser chooser = find(window(JDialog.class, JFileChooser.class), JFileChooser.class);
		edt(() -> {
			chooser.setSelectedFile(saved);
			chooser.approveSelection();
		});
		waitFor(() -> saved.length() > 0);
		// The file holds exactly the reviewed SQL, without the whitespace trimmed off it.
		assertEquals(sql, new String(Files.readAllBytes(saved.toPath())));
		edt(() -> dlg.dispose());
	}

	// ---- helpers ----

	static void pick(UdfFunctionDlg udf, String function) {
		// The selection is left as it is when no item matches.
		for (int i = 0; i < udf.udfFunctionComboBox.getItemCount(); i++)
			if (udf.udfFunctionComboBox.getItemAt(i).toString().equals(function))
				udf.udfFunctionComboBox.setSelectedIndex(i);
	}

	static void pickTable(JComboBox box, String name) throws Exception {
		edt(() -> {
			// Items that are not TableInfo are skipped.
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
		// -1 when absent; setSelectedIndex(-1) then clears the selection.
		return -1;
	}

	/** Clicks the shown panel's next button (a field of the panel or of the panel it extends). */
	static void next(QbeContainerDlg dlg) throws Exception {
		Component[] current = new Component[1];
		// The shown panel is the first child of the content pane's first component.
		edt(() -> current[0] = ((Container) dlg.getContentPane().getComponent(0)).getComponent(0));
		Class<?> k = current[0].getClass();
		// getDeclaredFields lists only a class's own fields, so the search walks up the
		// superclasses.
		while (!java.util.Arrays.stream(k.getDeclaredFields()).anyMatch(f -> f.getName().equals("next_Button")))
			k = k.getSuperclass();
		java.lang.reflect.Field f = k.getDeclaredField("next_Button");
		// setAccessible so a non-public field can be read.
		f.setAccessible(true);
		AbstractButton next = (AbstractButton) f.get(current[0]);
		edt(() -> next.doClick());
		// Waits until another panel replaces this one, so the next step sees the new panel.
		waitFor(() -> ((Container) dlg.getContentPane().getComponent(0)).getComponent(0) != current[0]);
	}

	static AbstractWizardPanel panel(QbeContainerDlg dlg, String name) throws Exception {
		AbstractWizardPanel[] p = new AbstractWizardPanel[1];
		waitFor(() -> {
			Component c = ((Container) dlg.getContentPane().getComponent(0)).getComponent(0);
			// The assignment inside the condition keeps the panel found; the cast fails if the
			// named component is not a wizard panel.
			return name.equals(c.getName()) && (p[0] = (AbstractWizardPanel) c) != null;
		});
		return p[0];
	}

	/** The showing dialog of the class (holding a component of the second class, if given). */
	static JDialog window(Class<?> cls, Class<?> holding) throws Exception {
		return waitDialog(d -> cls.isInstance(d) && (holding == null || find(d, holding) != null));
	}
}
