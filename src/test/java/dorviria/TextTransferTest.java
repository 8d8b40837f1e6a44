/*
 * Exercises the text export and import wizards on DTTDB's T1, which gets three rows once before
 * all tests. exportText walks the export from TableView to AdvancedSetting and expects a semicolon
 * file with a header row. importToAdvanced walks the import with a given file and delimiter and
 * returns the dialog wherever the wizard stopped. The round-trip, blank-name and other-owner tests
 * carry on from there through DestinationDataSource and TransferSetting and count the imported
 * rows. The last two tests check the message and the page the wizard stays on when the file is
 * missing or the delimiter does not split it.
 */
package dorviria;

import static dalravia.JdbaTestSupport.*;
import static dorviria.DttTestSupport.*;
import static org.junit.Assert.*;

import dorviria.exportText.ExTextDialog;
import dorviria.importText.ImTextDialog;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.SyscomCommonDatabaseConnection;
import zenvedex.textField.FilePathField;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Text export of a table (opened as jdba's table menu opens it) and text import of the file into a
 * new table (opened from jdatatransfer's frame), and how the import reports a missing file and a
 * column delimiter that does not fit the file.
 */
public class TextTransferTest {

    @BeforeClass
    public static void data() throws Exception {
        setUp();
        // PRICE is decimal(8,2), so the export's 1.50 can be checked as written text.
        sql("DTTDB", "create table T1 (ID integer, NAME varchar(20), PRICE decimal(8,2))",
                "insert into T1 values (1, 'apple', 1.50)",
                "insert into T1 values (2, 'pear', 2.25)",
                "insert into T1 values (3, 'fig', 10.00)");
    }

    static void exportText(File out) throws Exception {
        // The export dialog receives a ready connection together with owner SYSADM and table T1,
        // so its TableView starts with T1 chosen.
        SyscomCommonDatabaseConnection conn = edt(() -> new SyscomCommonDatabaseConnection(
                "DTTDB", "SYSADM", "", connect("DTTDB")));
        ExTextDialog dlg = edt(() -> {
            ExTextDialog d = new ExTextDialog(frame, false, "SYSADM", "T1", conn);
            d.setVisible(true);
            return d;
        });
        // TableView: the table is preset, all columns are chosen
        AbstractButton addAll = edt(() -> find(page0(dlg), k -> "AddAllButton".equals(k.getName()),
                AbstractButton.class));
        SwingUtilities.invokeLater(addAll::doClick);
        settle();
        click(dlg, "Next");
        // TextName
        FilePathField f = field(page(dlg), "filePath_TextField");
        edt(() -> f.setText(out.getAbsolutePath()));
        click(dlg, "Next");
        // FileFormat: semicolon, no qualifier
        click(dlg, "Next");
        // AdvancedSetting: column names in the first row
        click(dlg, "Execute");
        // The text read by closeMessage must contain "successfully" for the export to count as
        // done.
        assertTrue(closeMessage().contains("successfully"));
    }

    /** Goes through the text import up to its AdvancedSetting page with the given file. */
    static JDialog importToAdvanced(File in, String delimiter) throws Exception {
        // Next on the first page leads to the file name page.
        JDialog dlg = openFromFrame("importText", ImTextDialog.class);
        click(dlg, "Next");
        FilePathField f = field(page(dlg), "filePath_TextField");
        edt(() -> f.setText(in.getAbsolutePath()));
        // next_Button_actionPerformed is called directly. With a missing file the wizard stays on
        // the file page, which the check below catches.
        call(page(dlg), "next_Button_actionPerformed");
        // Any page other than FileFormat means the file step stopped, and the dialog is returned
        // so the caller can read the message.
        if (edt(() -> !(page0(dlg).getClass().getSimpleName().equals("FileFormat"))))
            return dlg;
        JComboBox<?> delim = field(page(dlg), "columnDelimiter_ComboBox");
        edt(() -> {
            // The delimiter is matched by its item text, such as Semicolon or Comma; an unknown
            // text leaves the selection unchanged.
            for (int i = 0; i < delim.getItemCount(); i++)
                if (delim.getItemAt(i).toString().equals(delimiter))
                    delim.setSelectedIndex(i);
        });
        click(dlg, "Next");
        // The first row supplies column names. If the delimiter does not split the file, the next
        // call leaves the wizard on AdvancedSetting with a message.
        JCheckBox names = field(page(dlg), "includeColumnName_CheckBox");
        edt(() -> names.setSelected(true));
        call(page(dlg), "next_Button_actionPerformed");
        return dlg;
    }

    @Test
    public void exportsTableToTextAndImportsItIntoNewTable() throws Exception {
        File out = file("t1.txt");
        exportText(out);
        List<String> lines = Files.readAllLines(out.toPath());
        // A header plus three data rows make 4 lines, and PRICE keeps its two decimals, as in
        // 1.50.
        assertEquals("ID;NAME;PRICE", lines.get(0));
        assertEquals("1;apple;1.50", lines.get(1));
        assertEquals(4, lines.size());

        JDialog dlg = importToAdvanced(out, "Semicolon");
        // DestinationDataSource
        JComboBox<?> db = field(page(dlg), "databaseName_ComboBox");
        edt(() -> db.setSelectedItem("DTTDB"));
        call(page(dlg), "next_Button_actionPerformed");
        // TransferSetting: a new table
        AbstractWizardPanel p = page(dlg);
        assertEquals("TransferSetting", p.getClass().getSimpleName());
        JComboBox<?> table = field(p, "tableCombo");
        // T1_TXT does not exist yet, so the name typed into tableCombo asks for a new table.
        edt(() -> table.setSelectedItem("T1_TXT"));
        click(dlg, "Execute");
        assertTrue(closeMessage().contains("successfully"));
        assertEquals(3, count("DTTDB", "T1_TXT"));
        // Both counts are 3: every row arrived and each NAME came through unchanged.
        assertEquals(3, count("DTTDB", "T1_TXT where NAME in ('apple','pear','fig')"));
    }

    @Test
    public void columnWithoutDestinationNameKeepsItsPlaceInNewTable() throws Exception {
        File in = file("blank.txt");
        // A header and two rows, separated by semicolons.
        Files.write(in.toPath(), "ID;NAME\n1;apple\n2;pear\n".getBytes());
        JDialog dlg = importToAdvanced(in, "Semicolon");
        JComboBox<?> db = field(page(dlg), "databaseName_ComboBox");
        edt(() -> db.setSelectedItem("DTTDB"));
        call(page(dlg), "next_Button_actionPerformed");
        AbstractWizardPanel p = page(dlg);
        JComboBox<?> table = field(p, "tableCombo");
        JTable cols = field(p, "tableSchema_Table");
        // Row 0 of tableSchema_Table is the file's first column, ID, and column 1 is its
        // destination name cell.
        edt(() -> {
            table.setSelectedItem("T1_BLANK");
            cols.setValueAt("", 0, 1);   // ID keeps its source name
        });
        click(dlg, "Execute");
        assertTrue(closeMessage().contains("successfully"));
        // Finding ID = 2 shows that the cleared column was still created under the name ID.
        assertEquals(1, count("DTTDB", "T1_BLANK where ID = 2 and NAME = 'pear'"));
    }

    /** Replace on a table of another owner drops and creates that owner's table. */
    @Test
    public void replacesTableOfAnotherOwner() throws Exception {
        // U3 becomes a user with its own T4 holding one row, so the Replace import has an existing
        // table of another owner to act on.
        sql("DTTDB", "grant connect to U3 U3PWD", "grant resource to U3",
                "create table U3.T4 (ID integer, NAME varchar(20))", "insert into U3.T4 values (1, 'old')");
        File in = file("t4.txt");
        Files.write(in.toPath(), "ID;NAME\n7;kiwi\n".getBytes());
        JDialog dlg = importToAdvanced(in, "Semicolon");
        JComboBox<?> db = field(page(dlg), "databaseName_ComboBox");
        edt(() -> db.setSelectedItem("DTTDB"));
        call(page(dlg), "next_Button_actionPerformed");
        JComboBox<?> table = field(page(dlg), "tableCombo");
        AbstractButton replace = field(page(dlg), "replace_RadioButton");
        edt(() -> {
            // The table is chosen by its owner-qualified name, and Replace is selected in the same
            // step.
            table.setSelectedItem("U3.T4");
            replace.setSelected(true);
        });
        click(dlg, "Execute");
        String msg = closeMessage();
        // msg is passed as the assert message, so a failure shows the wizard's text.
        assertTrue(msg, msg.contains("successfully"));
        // The file's single row, ID 7 and kiwi, must be in U3.T4.
        assertEquals(1, count("DTTDB", "U3.T4 where ID = 7 and NAME = 'kiwi'"));
    }

    @Test
    public void missingFileIsReported() throws Exception {
        // nothere.txt is never written, so importToAdvanced returns at the file page.
        JDialog dlg = importToAdvanced(file("nothere.txt"), "Semicolon");
        String msg = closeMessage();
        assertTrue(msg, msg.contains("nothere.txt") && msg.contains("does not exist"));
        assertEquals("SourceTextName", page(dlg).getClass().getSimpleName());
        edt(dlg::dispose);
    }

    @Test
    public void delimiterThatDoesNotFitIsReported() throws Exception {
        File in = file("semi.txt");
        // The file is split by semicolons, but row 1 also holds a comma. With Comma, the header
        // gives 1 field, "1;a,b" gives 2 and "2;c" gives 1, so the lines do not agree.
        Files.write(in.toPath(), "ID;NAME\n1;a,b\n2;c\n".getBytes());
        JDialog dlg = importToAdvanced(in, "Comma");
        String msg = closeMessage();
        assertTrue(msg, msg.contains("cannot be parsed") && msg.contains("semi.txt"));
        // The wizard stays on AdvancedSetting, where the parse was attempted.
        assertEquals("AdvancedSetting", page(dlg).getClass().getSimpleName());
        edt(dlg::dispose);
    }
}
