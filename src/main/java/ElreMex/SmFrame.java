/*
 * Builds the server manager's main window: a single column of buttons, each of which opens one
 * maintenance dialog owned by the frame, centered over it and shown. The constructor stores itself
 * in the static field frame before building anything. Dialogs created later reach the frame, its
 * resources and its help broker through that field. Help is loaded once while the frame is built,
 * and dialogs later wire their Help buttons through enableDialogHelp. main sets the look and feel
 * and the locale on the event thread before creating the frame, and closing the frame ends the
 * process.
 */
package ElreMex;

import ElreMex.runtimesetting.RunTimeSettingDlg;

import zallalix.backup.BackupDlg;
import zallalix.createDB.CreateDBDialog;
import zallalix.diagnoseDB.RepairTableDialog;
import zallalix.renameDB.RenameDBDlg;
import zallalix.restore.RestoreDlg;
import zallalix.startDB.StartDBDialog;
import zallalix.taperestore.Wizard_taperestore;

import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleManager;
import zenvedex.preference.CorePreferences;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.resource.HelpResourceBundle;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.sql.Connection;

import javax.help.DefaultHelpBroker;
import javax.help.HelpSet;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Main frame of the server manager: one button a job (create, start, back up, restore, rename and
 * diagnose a database, restore from tape, run-time settings, log files), each opening its dialog.
 * The one frame is reached everywhere through the static field frame.
 */
public class SmFrame extends JFrame
{
    private static final long serialVersionUID = 2960184478531165432L;

    /**
     * Holds the most recently constructed frame; other classes such as UserPasswordDlg test it for
     * null and disable their Help button when it is unset.
     */
    public static SmFrame frame = null;
    /**
     * Filled by initHelpSet; it stays as it was if loading the help resource bundle throws.
     */
    public static HelpResourceBundle helpres = null;

    /**
     * Initialized before the constructor body runs, with the locale current at that moment, so
     * main must set the locale before creating the frame.
     */
    public DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
            "svrmgrproperties.svrmgr.ElreMexRes", LocaleManager.getLocale());
    public HelpSet mainHS = null;
    public DefaultHelpBroker mainHB = null;
    /** the full path of the configuration file dmconfig.ini */
    public String configfilename = new JdmConfig().filePath("dmconfig.ini");

    private String helpsetName = "JSVRMGR.hs";

    public SmFrame()
    {
        // Assigned first, so the static field points at this frame even if building the window
        // fails later.
        frame = this;
        jbInit();
    }

    private void jbInit()
    {
        setName("SmFrame");
        setTitle(res.getString("Server_Manager"));
        setIconImage(DBAImageResource.getResource(getClass(), "/svrmgrimages/logo16.gif").getImage());
        // DISPOSE_ON_CLOSE makes windowClosed fire once the frame is disposed, and that handler
        // exits the JVM, so closing the main window also closes any dialog still open.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                System.exit(0);
            }
        });
        // initHelpSet catches every exception, so a missing help set never stops the frame from
        // being built.
        initHelpSet();

        // Zero rows and one column make a single column with one row per added button and 5 pixel
        // gaps.
        JPanel buttons = new JPanel(new GridLayout(0, 1, 5, 5));
        buttons.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        buttons.add(button("Create_Database", "CreateDBButton", new Opener() {
            public Window open() { return new CreateDBDialog(SmFrame.this); }
        }));
        buttons.add(button("Start_Database", "StartDBButton", new Opener() {
            public Window open() { return new StartDBDialog(SmFrame.this); }
        }));
        buttons.add(button("Backup_Database", "BackupButton", new Opener() {
            public Window open() { return new BackupDlg(SmFrame.this); }
        }));
        buttons.add(button("Restore_Database", "RestoreButton", new Opener() {
            public Window open() { return new RestoreDlg(SmFrame.this); }
        }));
        buttons.add(button("Restore_From_Tape", "TapeRestoreButton", new Opener() {
            public Window open() { return new Wizard_taperestore(SmFrame.this); }
        }));
        buttons.add(button("Rename_Database", "RenameButton", new Opener() {
            public Window open() { return new RenameDBDlg(SmFrame.this); }
        }));
        buttons.add(button("Diagnose_Database", "DiagnoseButton", new Opener() {
            public Window open() { return new RepairTableDialog(SmFrame.this); }
        }));
        buttons.add(button("Run_Time_Setting", "RunTimeSettingButton", new Opener() {
            // The null Connection is cast so that the call resolves to the RunTimeSettingDlg
            // constructor taking a Connection.
            public Window open() { return new RunTimeSettingDlg(SmFrame.this, null, (Connection) null); }
        }));
        buttons.add(button("Log_Files", "LogFilesButton", new Opener() {
            public Window open() { return new LogFileDlg(SmFrame.this); }
        }));
        getContentPane().add(buttons);
        pack();
    }

    /** what a button of the frame opens */
    private interface Opener
    {
        public Window open();
    }

    private JButton button(String key, String name, final Opener opener)
    {
        JButton b = new JButton(res.getString(key));
        b.setName(name);
        b.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A new dialog is created on every click, so nothing a dialog held survives from
                // one click to the next.
                Window dlg = opener.open();
                GuiUt.setCenterLocation(SmFrame.this, dlg);
                dlg.setVisible(true);
            }
        });
        return b;
    }

    // Any failure leaves mainHS and mainHB null, and every help button is then disabled.
    private void initHelpSet()
    {
        // Reset first, so a repeated call never keeps a help set from an earlier call.
        mainHS = null;
        mainHB = null;
        try {
            helpres = new HelpResourceBundle("svrmgrproperties.help");
            ClassLoader cl = SmFrame.class.getClassLoader();
            URL url = HelpSet.findHelpSet(cl, helpsetName);
            mainHS = new HelpSet(cl, url);
            mainHB = (DefaultHelpBroker) mainHS.createHelpBroker();
            // The root pane's help key opens the topic that helpres names "home", after
            // GuiUt.getValidHelpID checks it against the help set.
            mainHB.enableHelpKey(getRootPane(), GuiUt.getValidHelpID(mainHS, helpres.getString("home")), null);
        }
        catch (Exception ex) {
            // Clears both fields even if only the broker step failed, so mainHS and mainHB are
            // either both set or both null.
            mainHS = null;
            mainHB = null;
            System.out.println("Help Set " + helpsetName + " not found");
        }
    }

    public static boolean isWindows()
    {
        return GuiUt.isWindows();
    }

    /**
     * Ties the help key of the component and the help button to the topic of the id; without a
     * help set the button is disabled.
     */
    public void enableDialogHelp(Component comp, JButton button, String id, HelpSet hs)
    {
        // Hands the frame's broker, help set and help resource bundle to GuiUt along with the
        // caller's own help set hs.
        GuiUt.enableDialogHelp(mainHB, mainHS, helpres, comp, button, id, hs);
    }

    /**
     * Starts the server manager: jsvrmgr
     */
    public static void main(String[] args)
    {
        // The look and feel, the locale and the frame are all set up on the event dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                CorePreferences cp = CorePreferences.getCorePreferences();
                GuiUt.initLookAndFeel(cp.isDarkWindows(), cp);
                // The locale is applied before SmFrame is constructed, because its res field reads
                // LocaleManager.getLocale() during field initialization.
                LocaleManager.getLocaleManager(cp.getLanguageChoice())
                        .localeChanged(new LocaleChangeEvent(this, LocaleManager.getLocale()));
                SmFrame f = new SmFrame();
                // Passing null centers the frame on the screen.
                f.setLocationRelativeTo(null);
                f.setVisible(true);
            }
        });
    }
}
