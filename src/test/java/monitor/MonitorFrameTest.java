/*
 * Runs the monitor against a MONDB database in a temporary folder that is made the current folder
 * for the class and restored afterwards. T_MON is filled first so the monitored counters start at
 * a known value. The main test drives one MonitorFrame through its buttons and dialogs in order:
 * adding and cancelling, timer refresh, a line change, painting, removing an item, and closing.
 * TablePanel.table is static, so row indices and counts depend on the items added earlier in the
 * same test. A second test calls adjustProportion directly on a panel built without a frame.
 */
package monitor;

import static dalravia.JdbaTestSupport.edt;
import static dalravia.JdbaTestSupport.named;
import static dalravia.JdbaTestSupport.waitDialog;
import static dalravia.JdbaTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The monitor's job on a stand-in database in a temporary folder: connect, add two items of the
 * runtime catalog, see them refreshed and drawn, change a line, remove an item, and keep the
 * frame's place.
 */
public class MonitorFrameTest {
    static File dir;
    static String oldUserDir;

    @BeforeClass
    public static void setUp() throws Exception {
        dir = Files.createTempDirectory("jmonitortest").toFile();
        FileWriter w = new FileWriter(new File(dir, "dmconfig.ini"));
        w.write("[MONDB]\nDB_DBDIR = " + dir.getAbsolutePath() + "\nDB_USRID = SYSADM\n");
        w.close();
        // The previous user.dir is kept so tearDown can restore it for later test classes in the
        // JVM.
        oldUserDir = System.getProperty("user.dir");
        System.setProperty("user.dir", dir.getAbsolutePath());
        sql("create table T_MON (A int)");
        // SYSTEM_RANGE(1, 4096) inserts 4096 rows, which is the NUM_RECORD_WRITE value asserted
        // later.
        sql("insert into T_MON select X from SYSTEM_RANGE(1, 4096)");
    }

    @AfterClass
    public static void tearDown() {
        System.setProperty("user.dir", oldUserDir);
    }

    @Test
    public void monitorTwoItemsChangeALineRemoveOneAndKeepThePlace() throws Exception {
        // A one-element array lets the lambda hand the frame built on the event thread back to the
        // test thread.
        MonitorFrame[] f = new MonitorFrame[1];
        edt(() -> {
            f[0] = new MonitorFrame();
            f[0].setVisible(true);
            assertTrue(f[0].connect("MONDB", "SYSADM", ""));
        });
        MonitorFrame frame = f[0];
        TablePanel panel = frame.tablePanel;
        assertTrue(panel.Add_Button.isEnabled());
        // Waiting for the server time label to gain text keeps the test from using the panel
        // before the first refresh.
        waitFor(() -> panel.serverTimeLabel.getText().length() > 0);

        // a cancelled dialog adds nothing
        SwingUtilities.invokeLater(() -> panel.Add_Button.doClick());
        // The Add click was queued, so the dialog is awaited here by its type.
        AddItemDialog cancelled = (AddItemDialog) waitDialog(d -> d instanceof AddItemDialog);
        edt(() -> ((javax.swing.AbstractButton) named(cancelled, "CancelButton")).doClick());
        waitFor(() -> !cancelled.isShowing());
        // Zero rows proves the cancel path added nothing to the shared table.
        assertEquals(0, TablePanel.table.getRowCount());

        addItem(panel, "NUM_RECORD_WRITE", 0);   // auto
        addItem(panel, "FRAME_SIZE", 5);     // 1 : 1
        assertEquals(2, TablePanel.table.getRowCount());
        assertEquals("NUM_RECORD_WRITE", TablePanel.table.getValueAt(0, 2));
        assertEquals(4096L, TablePanel.table.getValueAt(0, 3));
        // 4096 is scaled down to fit 0..100: 40.96
        assertEquals(" 1 : 0.01 ", TablePanel.table.getValueAt(0, 1).toString());
        assertEquals(32768L, TablePanel.table.getValueAt(1, 3));

        // the timer reads the values again from the runtime catalog
        sql("insert into T_MON values (1), (2), (3), (4)");
        // Four more inserts raise the count from 4096 to 4100; waitFor polls until the timer has
        // read the new value.
        waitFor(() -> Long.valueOf(4100).equals(TablePanel.table.getValueAt(0, 3)));

        // change the second item's line
        edt(() -> TablePanel.table.setRowSelectionInterval(1, 1));
        // The button's enabled state is checked only after row 1 has been selected.
        assertTrue(panel.Object_Button.isEnabled());
        SwingUtilities.invokeLater(() -> panel.Object_Button.doClick());
        LineDialog line = (LineDialog) waitDialog(d -> d instanceof LineDialog);
        edt(() -> {
            line.colorComboBox.setSelectedItem(Color.magenta);
            line.widthComboBox.setSelectedItem(3);
            line.scaleComboBox.setSelectedIndex(4);  // 1 : 10
            ((javax.swing.AbstractButton) named(line, "OKButton")).doClick();
        });
        waitFor(() -> !line.isShowing());
        // Column 0 holds the DataObject itself, whose color, width and proportion the line dialog
        // changed.
        DataObject second = (DataObject) TablePanel.table.getValueAt(1, 0);
        assertEquals(Color.magenta, second.color);
        assertEquals(3, second.linewidth);
        // Index 4 chosen in the dialog gives a divisor of 10, compared exactly with delta 0.
        assertEquals(10, second.proportion.d, 0);

        // the graph above the table draws both items' samples as lines of their colors: the
        // first item's last sample, 4100 at 1 : 0.01, at 41 of 0..100 on the right edge
        BufferedImage graph = edt(() -> {
            Component c = named(frame, "GraphPanel");
            // The panel is painted into an offscreen image so single pixels can be read back.
            BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
            c.paint(img.getGraphics());
            return img;
        });
        int h = graph.getHeight() - 1;
        // A value v maps to h minus v·h/100, so with a height of 201 (h = 200) the value 41 gives
        // y = 200 − 82 = 118.
        int y = h - (int) (41.0 * h / 100);
        assertEquals(Color.red.getRGB(), graph.getRGB(graph.getWidth() - 1, y));
        boolean magenta = false;
        // Any magenta pixel in the bottom row counts; its position is not checked.
        for (int x = 0; x < graph.getWidth(); x++)
            magenta |= graph.getRGB(x, h) == Color.magenta.getRGB();
        assertTrue(magenta);

        // remove the first item
        edt(() -> TablePanel.table.setRowSelectionInterval(0, 0));
        // Delete opens no dialog here, so it is clicked directly on the event thread and the count
        // is read at once.
        edt(() -> panel.Delete_Button.doClick());
        assertEquals(1, TablePanel.table.getRowCount());
        assertEquals("FRAME_SIZE", TablePanel.table.getValueAt(0, 2));

        // closing saves the frame's place for the next start
        edt(() -> frame.setLocation(110, 90));
        // Dispatching WINDOW_CLOSING on the event thread runs the frame's close handling before
        // edt returns, so disposal and the saved place can be checked right after.
        edt(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
        assertFalse(frame.isDisplayable());
        // A fresh PreferencesXml reads back the location written while the frame was closing.
        assertEquals(new Point(110, 90), new PreferencesXml().getLocation());
    }

    @Test
    public void smallValuesAreScaledUpToFitTheRange() throws Exception {
        TablePanel[] p = new TablePanel[1];
        DataSet set = new DataSet();
        edt(() -> p[0] = new TablePanel(set));
        DataObject small = new DataObject("1", "SMALL", new ProportionObject("auto", 1), Color.red, 1);
        // A single sample of 3 in slot 59 is far below 100, so the auto scale multiplies by 10 and
        // the value becomes 30.
        small.t[59] = 3;
        assertEquals(" 1 : 10 ", p[0].adjustProportion(small, set).s);
        assertEquals(10, small.proportion.d, 0);
    }

    // ---- helpers ----

    static void addItem(TablePanel panel, String info, int scale) throws Exception {
        // The row count before the click tells waitFor when this item has been appended.
        int rows = TablePanel.table.getRowCount();
        SwingUtilities.invokeLater(() -> panel.Add_Button.doClick());
        AddItemDialog dlg = (AddItemDialog) waitDialog(d -> d instanceof AddItemDialog);
        edt(() -> {
            JList<DataObject> list = dlg.itemList;
            for (int i = 0; i < list.getModel().getSize(); i++)
                if (info.equals(list.getModel().getElementAt(i).info))
                    list.setSelectedIndex(i);
            dlg.scaleComboBox.setSelectedIndex(scale);
            ((javax.swing.AbstractButton) named(dlg, "OKButton")).doClick();
        });
        waitFor(() -> TablePanel.table.getRowCount() == rows + 1);
    }

    /**
     * Each call opens its own connection, and JDBC's default auto-commit makes the change visible
     * to the monitor's connection.
     */
    static void sql(String sql) throws Exception {
        Class.forName("dbmaker.sql.JdbcOdbcDriver");
        try (Connection c = DriverManager.getConnection("jdbc:dbmaker:MONDB", "SYSADM", "");
                Statement s = c.createStatement()) {
            s.execute(sql);
        }
    }
}
