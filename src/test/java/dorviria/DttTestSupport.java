package dorviria;

import static dalravia.JdbaTestSupport.*;

import dalravia.JdbaTestSupport;

import datatransfer.DataTransferFrame;

import zenvedex.CommonUt.AbstractWizardPanel;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Stand-in databases DTTDB and SRCDB in a temporary folder that is also the current folder
 * (dmconfig.ini, logs, preferences), the tool's frame, and helpers that drive the wizards from
 * the test thread: pages are read from the dialog, buttons clicked on the event thread, and the
 * message dialogs that come up are read and closed (the waiting and finding are JdbaTestSupport's).
 */
public class DttTestSupport {
    /**
     * The folder is set once by setUp; null means nothing has been started yet.
     */
    public static File dir;
    public static DataTransferFrame frame;

    /**
     * Synchronized and guarded by dir, so every test class gets the same folder and frame; later
     * calls only return the folder.
     */
    public static synchronized File setUp() throws Exception {
        if (dir == null) {
            dir = Files.createTempDirectory("dtttest").toFile();
            FileWriter w = new FileWriter(new File(dir, "dmconfig.ini"));
            // Both databases live in the temp folder and log in as SYSADM. DTTDB comes first, and
            // the JSON export login picks the first database.
            w.write("[DTTDB]\nDB_DBDIR = " + dir.getAbsolutePath() + "\nDB_USRID = SYSADM\n\n"
                    + "[SRCDB]\nDB_DBDIR = " + dir.getAbsolutePath() + "\nDB_USRID = SYSADM\n");
            w.close();
            // The folder must be the current folder before main starts, so the tool reads
            // dmconfig.ini and writes its files here.
            System.setProperty("user.dir", dir.getAbsolutePath());
            // Loading the driver class lets DriverManager serve jdbc:dbmaker URLs.
            Class.forName("dbmaker.sql.JdbcOdbcDriver");
            DataTransferFrame.main(new String[0]);
            // This empty task waits until what main queued on the event thread has run, so frame
            // is set when read below.
            edt(() -> { });
            frame = DataTransferFrame.frame;
        }
        return dir;
    }

    public static File file(String name) {
        return new File(dir, name);
    }

    public static Connection connect(String db) throws Exception {
        // SYSADM logs in with an empty password, which matches DB_USRID in dmconfig.ini.
        return DriverManager.getConnection("jdbc:dbmaker:" + db, "SYSADM", "");
    }

    public static void sql(String db, String... statements) throws Exception {
        try (Connection c = connect(db); Statement s = c.createStatement()) {
            for (String q : statements)
                s.execute(q);
        }
    }

    public static int count(String db, String table) throws Exception {
        // The count query returns exactly one row.
        try (Connection c = connect(db); Statement s = c.createStatement();
             ResultSet rs = s.executeQuery("select count(*) from " + table)) {
            rs.next();
            return rs.getInt(1);
        }
    }

    /** The page that the wizard shows. */
    public static AbstractWizardPanel page(Container dlg) throws Exception {
        return edt(() -> page0(dlg));
    }

    /** page on the event thread. */
    public static AbstractWizardPanel page0(Container dlg) {
        return find(dlg, AbstractWizardPanel.class::isInstance, AbstractWizardPanel.class);
    }

    /** JdbaTestSupport's find, with the test on any component. */
    public static <T> T find(Container c, Predicate<Component> p, Class<T> type) {
        // Passing Component.class lets p test any component; the match is then cast to the
        // requested type.
        return type.cast(JdbaTestSupport.find(c, Component.class, p));
    }

    /** A field of a page (or any object), by name. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object o, String name) throws Exception {
        // getDeclaredField sees only one class, so the loop walks up the superclasses.
        // NoSuchFieldException is thrown only once no class declares the field.
        Class<?> c = o.getClass();
        while (c != null) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Calls a page's own handler (as its button or field does) on the event thread. */
    public static void call(Object o, String method) throws Exception {
        // getMethod finds only public handlers that take an ActionEvent; the handler receives null
        // as its event.
        Method m = o.getClass().getMethod(method, java.awt.event.ActionEvent.class);
        // The call is queued because a handler may open a modal dialog. Its exceptions are only
        // printed, so a failing handler shows up as a later assertion.
        SwingUtilities.invokeLater(() -> {
            try {
                // The cast passes null as one argument instead of a null argument array.
                m.invoke(o, (Object) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        settle();
    }

    /** Calls a private method without arguments of a page on the event thread (waits for it). */
    public static void callPrivate(Object o, String method) throws Exception {
        // getDeclaredMethod looks only at the object's own class, not inherited methods.
        Method m = o.getClass().getDeclaredMethod(method);
        m.setAccessible(true);
        SwingUtilities.invokeLater(() -> {
            try {
                m.invoke(o);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        settle();
    }

    /** Opens a wizard from the frame's menu item of the given name. */
    public static JDialog openFromFrame(String item, Class<?> type) throws Exception {
        clickFrameItem(item);
        return waitDialog(type::isInstance);
    }

    /** Clicks the frame's menu item of the given name (later, on the event thread). */
    public static void clickFrameItem(String item) throws Exception {
        javax.swing.JMenuItem mi = edt(() -> {
            // Items are matched by component name, not text, so the lookup does not depend on the
            // language.
            for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++)
                for (int j = 0; j < frame.getJMenuBar().getMenu(i).getItemCount(); j++)
                    if (item.equals(frame.getJMenuBar().getMenu(i).getItem(j).getName()))
                        return frame.getJMenuBar().getMenu(i).getItem(j);
            return null;
        });
        // The click is queued because the item opens a modal dialog.
        SwingUtilities.invokeLater(mi::doClick);
    }

    /** Clicks the button of the current page whose text starts with text. */
    public static void click(Container dlg, String text) throws Exception {
        // Only showing buttons count, with the text matched as a prefix, so a hidden button with
        // the same text is skipped.
        AbstractButton b = edt(() -> find(page0(dlg), k -> k instanceof AbstractButton
                && ((AbstractButton) k).getText() != null
                && ((AbstractButton) k).getText().startsWith(text)
                && k.isShowing(), AbstractButton.class));
        // A missing or disabled button fails at once with the page title, instead of a click that
        // does nothing.
        if (b == null)
            throw new AssertionError("no button " + text + " on " + page(dlg).getTitle());
        if (!edt(b::isEnabled))
            throw new AssertionError("button " + text + " is disabled on " + page(dlg).getTitle());
        SwingUtilities.invokeLater(b::doClick);
        settle();
    }

    /** Waits until the event queue has run what is queued (a modal dialog keeps it running). */
    public static void settle() throws Exception {
        // The sleep lets a click queue its follow-up work, and the empty task then waits for that
        // work to run. An open modal dialog keeps the queue running, so this returns while it
        // shows.
        Thread.sleep(150);
        edt(() -> { });
    }

    /**
     * Waits for a message dialog (a dialog that is not a wizard, i.e. holds no wizard page),
     * returns its text and closes it with its first button.
     */
    public static String closeMessage() throws Exception {
        // Any dialog without a wizard page counts as a message.
        JDialog d = waitDialog(k -> find(k.getContentPane(), AbstractWizardPanel.class::isInstance,
                AbstractWizardPanel.class) == null);
        // The text is read before the click, because closing the dialog removes it.
        String t = edt(() -> texts(d));
        AbstractButton b = edt(() -> find(d.getContentPane(), AbstractButton.class::isInstance,
                AbstractButton.class));
        SwingUtilities.invokeLater(b::doClick);
        settle();
        return t;
    }
}
