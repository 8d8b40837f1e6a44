package dorviria;

import static dalravia.JdbaTestSupport.*;
import static dorviria.DttTestSupport.*;
import static org.junit.Assert.*;

import dorviria.exportJson.ExtDialog;
import dorviria.exportXML.ExXmlDialog;
import dorviria.importJson.ImJsonDialog;
import dorviria.importJson.SourceTextName;
import dorviria.importXML.ImXmlDialog;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.SyscomCommonDatabaseConnection;
import zenvedex.textField.FilePathField;
import zenvedex.textField.IntegerField;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.function.Function;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * XML and JSON export of a table of three rows (opened as jdba's table menu opens them) and their
 * import into new tables (opened from jdatatransfer's frame).
 */
public class XmlJsonTransferTest {

    @BeforeClass
    public static void data() throws Exception {
        setUp();
        sql("DTTDB", "create table T2 (ID integer, NAME varchar(20), PRICE decimal(8,2))",
                "insert into T2 values (1, 'apple', 1.50)",
                "insert into T2 values (2, 'pear & co', 2.25)",
                "insert into T2 values (3, 'fig', 10.00)",
                "grant connect to U2 U2PWD", "grant resource to U2",
                "create table U2.T2X (ID integer, NAME varchar(20), PRICE decimal(8,2))",
                "create table U2.T2J (ID integer, NAME varchar(20), PRICE decimal(8,2))");
    }

    /**
     * Opens an export wizard on T2 as jdba's table menu does, chooses all its columns and types
     * the path of out on the file name page.
     */
    static JDialog exportT2(Function<SyscomCommonDatabaseConnection, JDialog> open, File out)
            throws Exception {
        SyscomCommonDatabaseConnection conn = edt(() ->
                new SyscomCommonDatabaseConnection("DTTDB", "SYSADM", "", connect("DTTDB")));
        JDialog ex = edt(() -> {
            JDialog d = open.apply(conn);
            d.setVisible(true);
            return d;
        });
        AbstractButton addAll = edt(() -> find(page0(ex), k -> "AddAllButton".equals(k.getName()),
                AbstractButton.class));
        SwingUtilities.invokeLater(addAll::doClick);
        settle();
        click(ex, "Next");
        FilePathField f = field(page(ex), "filePath_TextField");
        edt(() -> f.setText(out.getAbsolutePath()));
        return ex;
    }

    /**
     * DestinationDataSource (log in to DTTDB), then on TransferSetting a new table, or an existing
     * one in Replace mode, Execute.
     */
    static void importInto(JDialog dlg, String table) throws Exception {
        JComboBox<?> db = field(page(dlg), "databaseName_ComboBox");
        edt(() -> db.setSelectedItem("DTTDB"));
        call(page(dlg), "next_Button_actionPerformed");
        AbstractWizardPanel p = page(dlg);
        assertEquals("TransferSetting", p.getClass().getSimpleName());
        JComboBox<?> tables = field(p, "tableCombo");
        AbstractButton replace = field(p, "replace_RadioButton");
        edt(() -> {
            tables.setSelectedItem(table);
            replace.setSelected(replace.isEnabled());
        });
        click(dlg, "Execute");
        String msg = closeMessage();
        assertTrue(msg, msg.contains("successfully"));
    }

    /**
     * DestinationDataSource (log in to DTTDB), then on TransferSetting a new table with the one
     * column's destination cell cleared, Execute; the file's rows are x and y under K.
     */
    static void importOneColumn(JDialog dlg, String table) throws Exception {
        JComboBox<?> db = field(page(dlg), "databaseName_ComboBox");
        edt(() -> db.setSelectedItem("DTTDB"));
        call(page(dlg), "next_Button_actionPerformed");
        JComboBox<?> tables = field(page(dlg), "tableCombo");
        JTable cols = field(page(dlg), "tableSchema_Table");
        edt(() -> {
            tables.setSelectedItem(table);
            cols.setValueAt("", 0, 1);
        });
        click(dlg, "Execute");
        String msg = closeMessage();
        assertTrue(msg, msg.contains("successfully"));
        assertEquals(1, count("DTTDB", table + " where K = 'y'"));
    }

    /** The XML import of the file, to its DestinationDataSource page; the row element is the base. */
    static JDialog openXmlImport(File f) throws Exception {
        JDialog im = openFromFrame("importXml", ImXmlDialog.class);
        click(im, "Next");
        FilePathField g = field(page(im), "filePath_TextField");
        edt(() -> g.setText(f.getAbsolutePath()));
        call(page(im), "next_Button_actionPerformed");
        // SpecifyBase
        JTree tree = field(page(im), "tree");
        edt(() -> tree.setSelectionRow(1));
        call(page(im), "next_Button_actionPerformed");
        return im;
    }

    @Test
    public void exportsTableToXmlAndImportsItIntoNewTable() throws Exception {
        File out = file("t2.xml");
        JDialog ex = exportT2(c -> new ExXmlDialog(frame, false, "SYSADM", "T2", c), out);
        FilePathField f = field(page(ex), "filePath_TextField");
        edt(() -> f.File_Path.dispatchEvent(new KeyEvent(f.File_Path, KeyEvent.KEY_RELEASED, 0, 0,
                KeyEvent.VK_L, 'l')));
        click(ex, "Next");      // XmlName: Next follows the typing
        click(ex, "Next");      // FormatSetting: columns as elements
        click(ex, "Execute");   // ReplaceTag
        String msg = closeMessage();
        assertTrue(msg, msg.contains("successfully"));
        String xml = new String(Files.readAllBytes(out.toPath()), "UTF-8");
        assertEquals(3, xml.split("<T2>", -1).length - 1);
        assertTrue(xml, xml.contains(">pear &amp; co</NAME>"));

        // into a new table, then into U2's T2X, replaced
        for (String table : new String[] { "T2_XML", "U2.T2X" }) {
            importInto(openXmlImport(out), table);
            assertEquals(3, count("DTTDB", table));
            assertEquals(1, count("DTTDB", table + " where NAME = 'pear & co' and PRICE = 2.25"));
        }
    }

    /** An XML file of one column into a new table, its destination cell cleared: the source name. */
    @Test
    public void importsXmlOfOneColumnWithBlankDestination() throws Exception {
        File one = file("one.xml");
        Files.write(one.toPath(), "<ROWS><R><K>x</K></R><R><K>y</K></R></ROWS>".getBytes("UTF-8"));
        importOneColumn(openXmlImport(one), "ONE_XML");
    }

    /** A row offset without a count skips that many rows and exports the rest. */
    @Test
    public void exportsJsonFromRowOffsetWithoutCount() throws Exception {
        File out = file("t2_offset.json");
        JDialog ex = exportT2(c -> new ExtDialog(frame, false, "SYSADM", "T2", c), out);
        call(page(ex), "back_Button_actionPerformed");
        IntegerField offset = field(page(ex), "offset_TextField");
        edt(() -> offset.setText("1"));
        click(ex, "Next");
        FilePathField f = field(page(ex), "filePath_TextField");
        edt(() -> f.setText(out.getAbsolutePath()));
        click(ex, "Execute");
        String msg = closeMessage();
        assertTrue(msg, msg.contains("successfully"));
        String json = new String(Files.readAllBytes(out.toPath()), "UTF-8");
        assertFalse(json, json.contains("\"ID\": 1"));
        assertTrue(json, json.contains("\"ID\": 2") && json.contains("\"ID\": 3"));
    }

    /** The JSON import of the file, to its DestinationDataSource page. */
    static JDialog openJsonImport(File f) throws Exception {
        JDialog im = openFromFrame("importJson", ImJsonDialog.class);
        click(im, "Next");
        AbstractWizardPanel p = page(im);
        FilePathField g = field(p, "filePath_TextField");
        edt(() -> g.setText(f.getAbsolutePath()));
        edt(() -> ((SourceTextName) p).showJson());
        call(p, "next_Button_actionPerformed");
        return im;
    }

    /** A file of one member into a new table, its destination cell cleared: the source name. */
    @Test
    public void importsJsonOfOneMemberWithBlankDestination() throws Exception {
        File one = file("one.json");
        Files.write(one.toPath(), "[{\"K\": \"x\"}, {\"K\": \"y\"}]".getBytes("UTF-8"));
        importOneColumn(openJsonImport(one), "ONE_JSON");
    }

    @Test
    public void exportsTableToJsonAndImportsItIntoNewTable() throws Exception {
        File out = file("t2.json");
        JDialog ex = exportT2(c -> new ExtDialog(frame, false, "SYSADM", "T2", c), out);
        click(ex, "Execute");
        String msg = closeMessage();
        assertTrue(msg, msg.contains("successfully"));
        String json = new String(Files.readAllBytes(out.toPath()), "UTF-8");
        assertTrue(json, json.contains("\"NAME\": \"pear & co\""));
        assertTrue(json, json.contains("\"ID\": 3"));

        JDialog im = openFromFrame("importJson", ImJsonDialog.class);
        click(im, "Next");
        AbstractWizardPanel p = page(im);
        FilePathField g = field(p, "filePath_TextField");
        // Another file is taken up to TransferSetting first, then left with Back for out.
        File other = file("other.json");
        Files.write(other.toPath(), "[{\"K\": \"x\"}]".getBytes("UTF-8"));
        for (File f : new File[] { other, out }) {
            edt(() -> g.setText(f.getAbsolutePath()));
            edt(() -> ((SourceTextName) p).showJson());
            call(p, "next_Button_actionPerformed");
            if (f == other) {
                JComboBox<?> db = field(page(im), "databaseName_ComboBox");
                edt(() -> db.setSelectedItem("DTTDB"));
                call(page(im), "next_Button_actionPerformed");
                call(page(im), "back_Button_actionPerformed");
                call(page(im), "back_Button_actionPerformed");
            }
        }
        importInto(im, "T2_JSON");
        assertEquals(3, count("DTTDB", "T2_JSON"));
        assertEquals(1, count("DTTDB", "T2_JSON where ID = 3 and NAME = 'fig'"));

        // again into U2's T2J, replaced
        importInto(openJsonImport(out), "U2.T2J");
        assertEquals(1, count("DTTDB", "U2.T2J where ID = 3 and NAME = 'fig'"));
    }
}
