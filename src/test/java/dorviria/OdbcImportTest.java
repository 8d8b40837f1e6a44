/*
 * Drives the ODBC import wizard end to end between two databases. The class setup fills SRCDB's S1
 * with three rows and creates an empty D1 in DTTDB, whose columns are TXT and KEY2. Each test
 * opens the wizard and calls login twice, first for the source and then for the destination. It
 * then takes one path from the CopyQuery page: a typed select into a new table, a batch file
 * written by loadBatch, or a copy of S1 into D1 with a column mapping through appendS1ToD1.
 * Results are checked by counting rows in DTTDB, and appendS1ToD1 empties the shared D1 before
 * each run.
 */
package dorviria;

import static dalravia.JdbaTestSupport.*;
import static dorviria.DttTestSupport.*;
import static org.junit.Assert.*;

import dorviria.importODBC.odbcDialog;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.infoObject.ColumnInfoObject;
import zenvedex.infoObject.TableInfoObject;
import zenvedex.textField.CharField;
import zenvedex.textField.FilePathField;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * ODBC import (from jdatatransfer's frame) of a table of another stand-in database into an
 * existing table whose columns have other names, through the table's column mapping.
 */
public class OdbcImportTest {

    /**
     * Runs once before all tests. D1 orders its columns the other way round from S1 and uses other
     * names, so the mapping tests must pair K with KEY2 and LABEL with TXT.
     */
    @BeforeClass
    public static void data() throws Exception {
        setUp();
        sql("SRCDB", "create table S1 (K integer, LABEL varchar(10))",
                "insert into S1 values (1, 'one')",
                "insert into S1 values (2, 'two')",
                "insert into S1 values (3, 'three')");
        // D1 starts empty; rows reach it only through appendS1ToD1.
        sql("DTTDB", "create table D1 (TXT varchar(10), KEY2 integer)");
    }

    /** Database, user and connect on a login page (ChooseSource or DestinationDB). */
    static void login(JDialog dlg, String combo, String db) throws Exception {
        // The same helper serves the source page (odbcCombo) and the destination page
        // (databaseName_ComboBox); only the combo's field name differs.
        AbstractWizardPanel p = page(dlg);
        JComboBox<?> c = field(p, combo);
        CharField user = field(p, "userName_Field");
        edt(() -> {
            c.setSelectedItem(db);
            user.setText("SYSADM");
        });
        // connect is private on the page, so it is invoked by reflection through callPrivate,
        // after the database and user are set.
        callPrivate(p, "connect");
        // The schema is chosen only after connect has run, and Next is clicked last, so the page
        // is left with both the login and the schema set.
        JComboBox<?> schema = field(p, "schemaCombo");
        edt(() -> schema.setSelectedItem("SYSADM"));
        click(dlg, "Next");
    }

    @Test
    public void importsRowsOfASelectIntoANewTable() throws Exception {
        JDialog dlg = openFromFrame("importOdbc", odbcDialog.class);
        login(dlg, "odbcCombo", "SRCDB");
        login(dlg, "databaseName_ComboBox", "DTTDB");
        // After both logins the current page offers the copy choices, and the query radio button
        // makes Next lead to the query page.
        JRadioButton query = field(page(dlg), "sqlQuery_RadioButton");
        edt(() -> query.setSelected(true));
        click(dlg, "Next");     // CopyQuery: selects

        // SqlQueryStatement: Add SQL asks for the select
        AbstractWizardPanel view = page(dlg);
        click(dlg, "Add SQL");
        // Add SQL opens its own QueryStatementDlg, recognised by its class's simple name.
        JDialog ask = waitDialog(d -> d.getClass().getSimpleName().equals("QueryStatementDlg"));
        javax.swing.JTextArea text = edt(() -> find(ask.getContentPane(),
                javax.swing.JTextArea.class::isInstance, javax.swing.JTextArea.class));
        edt(() -> text.setText("select K, LABEL from S1 where K > 1"));
        AbstractButton ok = edt(() -> find(ask.getContentPane(), k -> k instanceof AbstractButton
                && "OK".equals(((AbstractButton) k).getText()), AbstractButton.class));
        // OK is queued with invokeLater, and settle comes before the query model is read.
        SwingUtilities.invokeLater(ok::doClick);
        settle();
        // a new table as destination, as typed into the destination cell
        TableModel model = field(view, "sqlQueryModel");
        // Row 0, column 1 is the destination cell, filled with a TableInfoObject for Q1 under
        // SYSADM as if the name were typed.
        edt(() -> model.setValueAt(new TableInfoObject("", "Q1", false, "", "SYSADM"), 0, 1));

        click(dlg, "Execute");  // SqlQueryStatement
        click(dlg, "Execute");  // DetailInfo: creates Q1 from the select's columns
        // The where clause K > 1 keeps rows 2 and 3 of S1's three, so Q1 holds 2 rows. The second
        // check shows that Q1 took S1's column names K and LABEL.
        assertEquals(2, count("DTTDB", "Q1"));
        assertEquals(1, count("DTTDB", "Q1 where K = 3 and LABEL = 'three'"));
        edt(dlg::dispose);
    }

    /** Logs in and loads a query batch of S1 into D1, with the DOCTYPE line given (or none). */
    static TableModel loadBatch(JDialog dlg, String doctype, String action) throws Exception {
        // batch.xml is rewritten on each call. It carries the given DOCTYPE line, or nothing when
        // doctype is empty, and the given TABLE_ACTION, with one transfer of the select on S1 into
        // SYSADM.D1.
        File batch = file("batch.xml");
        Files.writeString(batch.toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + doctype
                + "<DBMAKER_DATATRANSFER STYLE=\"IMPORT_ODBC\">\n<TRANSFER_SETTING TYPE=\"QUERY_TYPE\"/>\n"
                + "<TABLE_TRANSFER TABLE_ACTION=\"" + action + "\">\n<SOURCE>select K, LABEL from S1</SOURCE>\n"
                + "<DESTINATION TABLE_OWNER=\"SYSADM\" TABLE_NAME=\"D1\">SYSADM.D1</DESTINATION>\n"
                + "</TABLE_TRANSFER>\n</DBMAKER_DATATRANSFER>\n");
        login(dlg, "odbcCombo", "SRCDB");
        login(dlg, "databaseName_ComboBox", "DTTDB");
        // The load-batch radio button plus the path make Next on CopyQuery read the file, and the
        // assert below checks that the wizard reached SqlQueryStatement.
        JRadioButton load = field(page(dlg), "loadBatch_RadioButton");
        FilePathField path = field(page(dlg), "loadBatch_FilePathField");
        edt(() -> {
            load.setSelected(true);
            path.setText(batch.getPath());
        });
        click(dlg, "Next");     // CopyQuery: loads the batch into SqlQueryStatement
        assertEquals("SqlQueryStatement", page(dlg).getClass().getSimpleName());
        // Row 0 of this model is the loaded entry: column 0 holds the select and column 2 holds a
        // component with the action radio buttons.
        return field(page(dlg), "sqlQueryModel");
    }

    @Test
    public void keepsTheReplaceActionOfALoadedQueryBatch() throws Exception {
        JDialog dlg = openFromFrame("importOdbc", odbcDialog.class);
        // No DOCTYPE line is given, so only the REPLACE action is under test.
        TableModel model = loadBatch(dlg, "", "REPLACE");
        // The value in cell (0, 2) is itself a component, and field reads its replace_RadioButton.
        JRadioButton replace = field(edt(() -> model.getValueAt(0, 2)), "replace_RadioButton");
        assertTrue(edt(replace::isSelected));   // so Save batch writes REPLACE, Execute replaces
        edt(dlg::dispose);
    }

    @Test
    public void loadsABatchFileThatNamesADtdNotBesideIt() throws Exception {
        JDialog dlg = openFromFrame("importOdbc", odbcDialog.class);
        // The DOCTYPE names transfer.dtd, which is never written next to batch.xml, yet the select
        // must still reach column 0.
        TableModel model = loadBatch(dlg, "<!DOCTYPE DBMAKER_DATATRANSFER SYSTEM \"transfer.dtd\">\n", "APPEND");
        assertEquals("select K, LABEL from S1", edt(() -> model.getValueAt(0, 0).toString()));
        edt(dlg::dispose);
    }

    /** Appends S1 to the existing D1 (emptied first), each source column to map's column or none. */
    static void appendS1ToD1(Map<String, String> map) throws Exception {
        // The mapping tests share D1 and each expects exactly S1's three rows, so earlier rows are
        // deleted first.
        sql("DTTDB", "delete from D1");
        JDialog dlg = openFromFrame("importOdbc", odbcDialog.class);
        login(dlg, "odbcCombo", "SRCDB");
        login(dlg, "databaseName_ComboBox", "DTTDB");
        // The copy choice is left at its default, which leads to SourceTableView.
        click(dlg, "Next");     // CopyQuery: copy tables

        // SourceTableView: S1 goes to the existing D1
        AbstractWizardPanel view = page(dlg);
        JTable table = field(view, "sourceTableViewTable");
        JComboBox<?> dest = field(view, "destinationCombo");
        // Finds S1's row by the TableInfoObject in column 1; -1 means it is not there and fails
        // the assert below.
        int row = edt(() -> {
            TableModel m = table.getModel();
            for (int i = 0; i < m.getRowCount(); i++)
                if (((TableInfoObject) m.getValueAt(i, 1)).getName().equals("S1"))
                    return i;
            return -1;
        });
        assertTrue(row >= 0);
        // Column 2 takes every destination item whose text contains D1, so if several match, the
        // last one stays. Column 0 then ticks the row for transfer.
        edt(() -> {
            for (int i = 0; i < dest.getItemCount(); i++)
                if (dest.getItemAt(i).toString().contains("D1"))
                    table.getModel().setValueAt(dest.getItemAt(i), row, 2);
            table.getModel().setValueAt(Boolean.TRUE, row, 0);
        });

        // Transform: the mapping, append
        SwingUtilities.invokeLater(() -> table.editCellAt(row, 3));
        settle();
        AbstractButton transform = edt(() -> (AbstractButton) table.getEditorComponent());
        SwingUtilities.invokeLater(transform::doClick);
        // The mapping opens in a dialog of its own, told apart from the wizard by its first page
        // being ColumnMapTransfer.
        JDialog detail = waitDialog(d -> d != dlg && page0(d) != null
                && page0(d).getClass().getSimpleName().equals("ColumnMapTransfer"));
        AbstractWizardPanel cmt = page(detail);
        JTable m = field(cmt, "jtable");
        JComboBox<?> cols = field(cmt, "destinationCombo");
        JRadioButton append = field(cmt, "append_RadioButton");
        edt(() -> {
            for (int r = 0; r < m.getRowCount(); r++) {
                // Each source name in column 0 is trimmed and looked up in map. A name with no
                // entry falls back to the empty string for the search through the destination
                // columns.
                String want = map.getOrDefault(m.getValueAt(r, 0).toString().trim(), "");
                for (int i = 0; i < cols.getItemCount(); i++)
                    if (((ColumnInfoObject) cols.getItemAt(i)).name.equals(want))
                        m.setValueAt(cols.getItemAt(i), r, 1);
            }
            // Append keeps D1's existing rows, and there are none after the delete.
            append.setSelected(true);
        });
        click(detail, "OK");

        click(dlg, "Execute");  // SourceTableView
        click(dlg, "Execute");  // DetailInfo
        edt(dlg::dispose);
        // The table copy has no filter, so all three rows of S1 arrive.
        assertEquals(3, count("DTTDB", "D1"));
    }

    @Test
    public void importsTableOfAnotherDatabaseWithItsColumnMapping() throws Exception {
        // K goes to KEY2 and LABEL to TXT, so S1's row 2 arrives as KEY2 = 2 and TXT = 'two'.
        appendS1ToD1(Map.of("K", "KEY2", "LABEL", "TXT"));
        assertEquals(1, count("DTTDB", "D1 where KEY2 = 2 and TXT = 'two'"));
    }

    @Test
    public void importsWithTheFirstSourceColumnUnmapped() throws Exception {
        // K has no entry in the map, so KEY2 stays null while LABEL still fills TXT.
        appendS1ToD1(Map.of("LABEL", "TXT"));
        assertEquals(1, count("DTTDB", "D1 where KEY2 is null and TXT = 'two'"));
    }
}
