package datatransfer;

import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.SyscomCommonDatabaseConnection;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import dorviria.exportJson.ExtDialog;
import dorviria.exportText.ExTextDialog;
import dorviria.exportXML.ExXmlDialog;
import dorviria.importJson.ImJsonDialog;
import dorviria.importODBC.odbcDialog;
import dorviria.importText.ImTextDialog;
import dorviria.importXML.ImXmlDialog;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Main window of jdatatransfer: its menus open the import wizards (text, XML, JSON, ODBC) and the
 * export wizards (text, XML, JSON). The wizards log in on their own pages; for the JSON export,
 * which has none, the frame logs in first.
 */
public class DataTransferFrame extends JFrame {
    private static final long serialVersionUID = 1L;

    /** The running frame, read by the wizard pages; null when a wizard runs inside jdba. */
    public static DataTransferFrame frame = null;

    public DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
            "dttproperties.DataTransferRes", LocaleManager.getLocale());

    /** The tool's settings (last ODBC load mode, ODBC type map). */
    public PreferencesXml px = PreferencesXml.getPreferencesXml();

    private static HelpBroker helpBroker = null;
    private static boolean helpLoaded = false;

    public DataTransferFrame() {
        // Set before any wizard opens so the wizard pages can reach this frame; a second frame
        // replaces the reference.
        frame = this;
        setTitle(res.getString("Frame_title"));
        // Closing the window disposes it rather than calling System.exit.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        JMenuBar bar = new JMenuBar();
        JMenu file = new JMenu(res.getString("File"));
        JMenu imp = new JMenu(res.getString("Import"));
        JMenu exp = new JMenu(res.getString("Export"));
        file.setMnemonic('F');
        imp.setMnemonic('I');
        exp.setMnemonic('E');
        imp.add(item("From_Text", "importText"));
        imp.add(item("From_XML", "importXml"));
        imp.add(item("From_JSON", "importJson"));
        imp.add(item("From_ODBC", "importOdbc"));
        exp.add(item("To_Text", "exportText"));
        exp.add(item("To_XML", "exportXml"));
        exp.add(item("To_JSON", "exportJson"));
        file.add(item("Exit", "exit"));
        bar.add(file);
        bar.add(imp);
        bar.add(exp);
        setJMenuBar(bar);
        setSize(520, 300);
        setLocationRelativeTo(null);
    }

    private JMenuItem item(String key, final String command) {
        JMenuItem mi = new JMenuItem(res.getString(key));
        // The name is the command that open dispatches on, so it must match one of the strings
        // there.
        mi.setName(command);
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                open(command);
            }
        });
        return mi;
    }

    /** Opens the wizard named by command (the menu item's name) and waits until it closes. */
    void open(String command) {
        JDialog dlg = null;
        if (command.equals("importText"))
            dlg = new ImTextDialog(this, true);
        else if (command.equals("importXml"))
            dlg = new ImXmlDialog(this, true);
        else if (command.equals("importJson"))
            dlg = new ImJsonDialog(this, true);
        else if (command.equals("importOdbc"))
            dlg = new odbcDialog(this, true);
        else if (command.equals("exportText"))
            dlg = new ExTextDialog(this, true);
        else if (command.equals("exportXml"))
            dlg = new ExXmlDialog(this, true);
        else if (command.equals("exportJson")) {
            // the JSON export has no login page of its own
            SyscomCommonDatabaseConnection conn = login();
            if (conn == null)
                return;
            // The dialog is modal, so setVisible blocks until the wizard closes.
            dlg = new ExtDialog(this, true, null, null, conn);
            dlg.setLocationRelativeTo(this);
            dlg.setVisible(true);
            // Runs only after the modal wizard has closed, so the export never loses its
            // connection while running.
            conn.disconnect();
            return;
        } else {
            // Any command that is not a wizard, "exit" among them, closes the frame.
            dispose();
            return;
        }
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    /**
     * Asks for a database of dmconfig.ini, a user and a password and connects; null when the user
     * cancels or the connection fails (the failure is shown).
     */
    private SyscomCommonDatabaseConnection login() {
        final JComboBox database = new JComboBox(JdmConfig.getDatabaseNames("dmconfig.ini", false));
        final JTextField user = new JTextField(16);
        JPasswordField password = new JPasswordField(16);
        // Fills the user field with the user id stored for the chosen database, or "" when there
        // is none.
        database.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String id = JdmConfig.getUserId((String) database.getSelectedItem());
                user.setText(id == null ? "" : id);
            }
        });
        // setSelectedIndex fires the listener even for the item already selected, so the user
        // field starts filled. The guard is needed because index 0 throws on an empty list.
        if (database.getItemCount() > 0)
            database.setSelectedIndex(0);
        // Three rows of label and field: database, user, password.
        JPanel panel = new JPanel(new GridLayout(3, 2, 5, 5));
        panel.add(new JLabel(res.getString("Database")));
        panel.add(database);
        panel.add(new JLabel(res.getString("User_name")));
        panel.add(user);
        panel.add(new JLabel(res.getString("Password")));
        panel.add(password);
        // Cancel, closing the dialog or having no database to choose all give null before any
        // connection is tried.
        if (JOptionPane.showConfirmDialog(this, panel, res.getString("Login"),
                JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION
                || database.getSelectedItem() == null)
            return null;
        SyscomCommonDatabaseConnection conn = new SyscomCommonDatabaseConnection(
                database.getSelectedItem().toString(), user.getText(),
                new String(password.getPassword()), this);
        // The connection is built with this frame as its parent; when it did not connect, null is
        // returned.
        return conn.isConnected ? conn : null;
    }

    /**
     * Ties a wizard page's Help button to its topic in the tool's help set
     * (dtthelp/DataTransfer.hs on the class path); without that help set the button stays
     * disabled.
     */
    public static void enableDialogHelp(Component page, HelpButton button, String topic,
                                        String helpSetName) {
        HelpBroker hb = getHelpBroker();
        // With no help set, or no button, the button stays disabled.
        if (hb == null || button == null)
            return;
        try {
            hb.enableHelpOnButton(button, topic, null);
            // Reached only when the topic was accepted, so a button is never enabled without a
            // topic.
            button.setEnabled(true);
        } catch (Exception e) {
            // the topic is not in the help set: the button stays disabled
        }
    }

    /**
     * Synchronized so that the help set is looked up at most once, whichever page asks first.
     */
    private static synchronized HelpBroker getHelpBroker() {
        if (!helpLoaded) {
            // Set before the lookup, so a missing or broken help set is not searched for again;
            // helpBroker then stays null.
            helpLoaded = true;
            try {
                URL url = HelpSet.findHelpSet(DataTransferFrame.class.getClassLoader(),
                        "dtthelp/DataTransfer.hs");
                if (url != null)
                    helpBroker = new HelpSet(null, url).createHelpBroker();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return helpBroker;
    }

    public static boolean isWindows() {
        return GuiUt.isWindows();
    }

    public static void main(String[] args) {
        // The look and feel is set on the event dispatch thread before any component is created.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                GuiUt.initLookAndFeel();
                new DataTransferFrame().setVisible(true);
            }
        });
    }
}
