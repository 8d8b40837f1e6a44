/*
 * Checks the table wizard (choice 1). openWithIdColumn names the table and fills the first column
 * row with ID integer. The tests build a table with a check and a unique constraint, duplicate a
 * table whose column has a default, add a foreign key through the step's own wizard, and check
 * that an empty name or no columns is refused. Created tables are read back from the catalog
 * through query.
 */
package wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static wizard.WizardTestSupport.*;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/** The table wizard from Object > Create, on the stand-in database. */
public class TableWizardTest {

	/** Opens the wizard, names the table and gives it the integer column ID. */
	static JDialog openWithIdColumn(String table) throws Exception {
		JDialog w = open(1);
		press(w, "NextButton");
		type(field(page(w), "TableName_TextField"), table);
		press(w, "NextButton");
		TableModel cols = field(page(w), "jSchemaCols");
		edt(() -> {
			// Row 0 of the column table is the first column: name, then type.
			cols.setValueAt("ID", 0, 0);
			cols.setValueAt("integer", 0, 1);
		});
		return w;
	}

	@Test(timeout = 120000)
	public void createsTableWithColumnCheck() throws Exception {
		JDialog w = openWithIdColumn("WT1");
		TableModel cols = field(page(w), "jSchemaCols");
		edt(() -> {
			cols.setValueAt("CNAME", 1, 0);
			cols.setValueAt("varchar", 1, 1);
			// The third cell holds the length, giving varchar(20).
			cols.setValueAt("20", 1, 2);
		});
		press(w, "NextButton");
		TableModel checks = field(page(w), "jConstraintTableCols");
		// The check step lists one row for each column, so two.
		assertEquals(2, checks.getRowCount());
		assertEquals("CNAME", checks.getValueAt(1, 0));
		// The check goes on ID, the first row.
		edt(() -> checks.setValueAt("(ID > 0)", 0, 1));
		press(w, "NextButton");
		press(w, "NextButton");
		// AddButton opens the step's unique-constraint dialog, kept in the page's dlg field.
		press(w, "AddButton");
		JDialog unique = (JDialog) field(page(w), "dlg");
		type(field(unique, "constraint"), "U1");
		press(unique, "AddAllButton");
		press((AbstractButton) field(unique, "OK_Button"));
		// Three presses reach the page with the statement.
		for (int i = 0; i < 3; i++)
			press(w, "NextButton");
		String sql = ((JTextComponent) field(page(w), "editorPanel")).getText();
		// The schema prefix is optional in the pattern, and the tablespace after "in" may be
		// anything.
		assertTrue(sql, sql.matches("create table (SYSADM\\.)?WT1 \\(ID integer check \\(ID > 0\\) ,CNAME varchar\\(20\\) , "
				+ "constraint U1 unique\\(ID,CNAME\\)\\) in .*"));
		press(w, "FinishButton");
		answer("ShowInformationDialog");
		waitClosed(w);
		assertEquals("WT1", query("select TABLE_NAME from SYSTEM.SYSTABLE where TABLE_NAME = 'WT1'"));
	}

	/** Duplicate Table on a table whose column has a default: the copy has the same default. */
	@Test(timeout = 120000)
	public void duplicatesTableWithColumnDefault() throws Exception {
		root().getConnection().getDbConnection().createStatement()
				.executeUpdate("create table EMP (ID integer, SALARY integer default 100)");
		// Opening on an existing table with an owner and a name starts Duplicate Table from EMP.
		JDialog w = open(1, "SYSADM", "EMP");
		type(field(page(w), "TableName_TextField"), "EMP_DUP");
		// Seven presses go from the name page to the statement page.
		for (int i = 0; i < 7; i++)
			press(w, "NextButton");
		String sql = ((JTextComponent) field(page(w), "editorPanel")).getText();
		// The copied default is written as "USER default 100".
		assertTrue(sql, sql.contains("SALARY integer USER default 100"));
		press(w, "FinishButton");
		answer("ShowInformationDialog");
		waitClosed(w);
		// ASCII_DEF holds the stored default of the copied column.
		assertEquals("100", query("select ASCII_DEF from SYSTEM.SYSCOLUMN where TABLE_NAME = 'EMP_DUP' and COLUMN_NAME = 'SALARY'"));
	}

	/** The foreign key step's own wizard hands the key back to the table's statement. */
	@Test(timeout = 120000)
	public void addsForeignKeyToNewTable() throws Exception {
		root().getConnection().getDbConnection().createStatement()
				.executeUpdate("create table PT (K integer primary key, N char(4))");
		JDialog w = openWithIdColumn("CT1");
		// Four presses reach the foreign key step.
		for (int i = 0; i < 4; i++)
			press(w, "NextButton");
		press((AbstractButton) field(page(w), "Add_Button"));
		// The step's Add button opens a separate foreign key wizard, found among the shown
		// windows.
		JDialog fk = shown(wizard.table.Wizard_fk_ctw.class);
		AbstractButton next = field(fk, "Next_Button");
		press(next);
		type(field(page(fk), "ForignKeyName_TextField"), "FK1");
		TableModel fkCols = field(page(fk), "model");
		// Ticks the first column, ID, for the key.
		edt(() -> fkCols.setValueAt(Boolean.TRUE, 0, 1));
		// Four presses end the inner wizard and hand the key back to the table wizard.
		for (int i = 0; i < 4; i++)
			press(next);
		press(w, "NextButton");
		press(w, "NextButton");
		String sql = ((JTextComponent) field(page(w), "editorPanel")).getText();
		// The referenced column K of PT is quoted, and NO ACTION is used for both update and
		// delete.
		assertTrue(sql, sql.matches("create table (SYSADM\\.)?CT1 \\(ID integer ,foreign key FK1\\(ID\\) references "
				+ "(SYSADM\\.)?PT\\( \"K\" \\) on update NO ACTION on delete NO ACTION\\) in .*"));
		press(w, "CancelButton");
		waitClosed(w);
	}

	@Test(timeout = 120000)
	public void refusesEmptyNameAndNoColumn() throws Exception {
		JDialog w = open(1);
		press(w, "NextButton");
		JTextComponent name = field(page(w), "TableName_TextField");
		type(name, "");
		// An empty name keeps Next disabled.
		assertFalse(enabled(w, "NextButton"));
		type(name, "WT2");
		press(w, "NextButton");
		WizardPanel columns = page(w);
		press(w, "NextButton");
		// With no column the wizard warns and stays on the column page.
		assertTrue(answer("ShowWarningDialog").contains("column"));
		assertEquals(columns, page(w));
		press(w, "CancelButton");
		waitClosed(w);
	}

	/** Back on the column step with its columns cleared, every Next is refused, not only the first. */
	@Test(timeout = 120000)
	public void refusesClearedColumnsOnSecondVisit() throws Exception {
		JDialog w = openWithIdColumn("WT3");
		press(w, "NextButton");
		// Goes back to the column step so that this is its second visit.
		press((AbstractButton) field(w, "Previous_Button"));
		WizardPanel columns = page(w);
		TableModel cols = field(columns, "jSchemaCols");
		// Clearing the name of the only column leaves the table with no columns.
		edt(() -> cols.setValueAt("", 0, 0));
		// Two presses, so the test fails if only the first Next is refused.
		for (int i = 0; i < 2; i++) {
			press(w, "NextButton");
			assertTrue(answer("ShowWarningDialog").contains("column"));
		}
		assertEquals(columns, page(w));
		press(w, "CancelButton");
		waitClosed(w);
	}
}
