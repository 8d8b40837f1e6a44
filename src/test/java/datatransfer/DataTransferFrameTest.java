/*
 * Each test drives the shared tool frame from the test thread: a menu item is clicked, the test
 * waits for a dialog of the expected class, inspects its page, then disposes what it opened. The
 * frame and temporary folder come from DttTestSupport's setUp. Every test ends with dispose and
 * settle, so a later waitDialog does not pick up a dialog left over from an earlier test. The help
 * test instead polls every window for a JHelp viewer.
 */
package datatransfer;

import static dalravia.JdbaTestSupport.*;
import static dorviria.DttTestSupport.*;
import static org.junit.Assert.*;

import dorviria.exportJson.ExtDialog;
import dorviria.exportText.ExTextDialog;
import dorviria.exportXML.ExXmlDialog;
import dorviria.importJson.ImJsonDialog;
import dorviria.importODBC.odbcDialog;
import dorviria.importText.ImTextDialog;
import dorviria.importXML.ImXmlDialog;

import java.awt.Window;
import java.net.URL;

import javax.help.JHelp;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * jdatatransfer's frame (started by its main) opens each import and export wizard on its first
 * page; for the JSON export it logs in first. A page's Help button opens the help page.
 */
public class DataTransferFrameTest {

    /**
     * setUp in DttTestSupport builds the folder and frame only while its dir is still null, so
     * other test classes in the same JVM share one frame.
     */
    @BeforeClass
    public static void start() throws Exception {
        setUp();
    }

    private static void opens(String item, Class<?> type, String firstPage) throws Exception {
        JDialog dlg = openFromFrame(item, type);
        assertEquals(firstPage, page(dlg).getClass().getSimpleName());
        // The lookup runs inside edt because page0 walks Swing components and must run on the
        // event thread.
        assertTrue(edt(() -> find(page0(dlg), HelpButton.class).isEnabled()));
        // Settling after dispose lets the queued close events run before the next wizard is opened
        // and searched for.
        edt(dlg::dispose);
        settle();
    }

    @Test
    public void menuOpensEachWizard() throws Exception {
        opens("importText", ImTextDialog.class, "Introduction");
        opens("importXml", ImXmlDialog.class, "Introduction");
        opens("importJson", ImJsonDialog.class, "Introduction");
        // The ODBC import and text export wizards have no introduction page and start at
        // ChooseSource.
        opens("importOdbc", odbcDialog.class, "ChooseSource");
        opens("exportText", ExTextDialog.class, "ChooseSource");
        opens("exportXml", ExXmlDialog.class, "ChooseDataSource");
    }

    @Test
    public void jsonExportLogsInFirst() throws Exception {
        // "if not exists" keeps a rerun against the same database from failing here.
        sql("DTTDB", "create table if not exists FRAMETEST (A integer)");
        clickFrameItem("exportJson");
        // The login dialog is recognised by holding a JOptionPane, not by its class.
        JDialog login = waitDialog(d -> find(d.getContentPane(), JOptionPane.class::isInstance,
                JOptionPane.class) != null);
        // the first database of dmconfig.ini (DTTDB) with its user is chosen
        AbstractButton ok = edt(() -> find(login.getContentPane(), k -> k instanceof AbstractButton
                && "OK".equals(((AbstractButton) k).getText()), AbstractButton.class));
        // The click is queued with invokeLater so the test thread stays free to wait for the
        // dialog it opens.
        SwingUtilities.invokeLater(ok::doClick);
        JDialog dlg = waitDialog(ExtDialog.class::isInstance);
        // Once logged in, the JSON export starts on TableView rather than on a source page.
        assertEquals("TableView", page(dlg).getClass().getSimpleName());
        javax.swing.JComboBox<?> tables = field(page(dlg), "tableName_ComboBox");
        // Any combo item whose text contains FRAMETEST passes; an empty list returns false.
        assertTrue(edt(() -> {
            for (int i = 0; i < tables.getItemCount(); i++)
                if (tables.getItemAt(i).toString().contains("FRAMETEST"))
                    return true;
            return false;
        }));
        edt(dlg::dispose);
        settle();
    }

    /** The page that a showing help window shows, else null. */
    private static URL helpPage() {
        // Only showing windows with a root pane are searched, and the first JHelp with a current
        // URL wins.
        for (Window w : Window.getWindows()) {
            JHelp h = w.isShowing() && w instanceof RootPaneContainer
                    ? find(((RootPaneContainer) w).getContentPane(), JHelp.class) : null;
            // A viewer that has no URL yet is skipped, so waitFor keeps polling until the page
            // loads.
            if (h != null && h.getContentViewer().getCurrentURL() != null)
                return h.getContentViewer().getCurrentURL();
        }
        return null;
    }

    @Test
    public void helpButtonOpensTheHelpPage() throws Exception {
        JDialog dlg = openFromFrame("importJson", ImJsonDialog.class);
        HelpButton help = edt(() -> find(page0(dlg), HelpButton.class));
        SwingUtilities.invokeLater(help::doClick);
        waitFor(() -> helpPage() != null);
        // The check uses endsWith because the URL carries the folder the help files are loaded
        // from.
        assertTrue(edt(DataTransferFrameTest::helpPage).toString().endsWith("dtthelp/home.html"));
        edt(() -> {
            // Everything except the shared frame is disposed, which closes both the wizard and the
            // help window.
            for (Window w : Window.getWindows())
                if (w != frame)
                    w.dispose();
        });
        settle();
    }
}
