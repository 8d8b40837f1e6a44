/*
 * Second wizard page, where the user picks an existing database from the names listed in
 * dmconfig.ini and types a new name for it. Next is enabled only when a real entry is selected,
 * not the blank placeholder at index 0, and the trimmed new name is non-empty and uses only ASCII
 * letters, digits and underscores. Typing in the field and changing the combo both rerun this
 * check through DBName_keyReleased. On Next, both names are written into the dialog's newdbname
 * and olddbname fields and a new RenameStatus page is shown to carry out the rename. Separate
 * private methods check DBA-level authority by opening a database connection.
 */
package zallalix.renameDB;

import ElreMex.DatabaseConnection;
import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.syscom.dm.svrmgr.sca.DefaultSvrmgrAuthority;
import com.syscom.dm.svrmgr.sca.SvrmgrAuthority;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.CharField;
import zenvedex.util.PlatformUtil;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class RenameDatabase extends AbstractWizardPanel {

    private DBAResourceBundle res = DBAResourceBundle
            .getDBAResourceBundle("svrmgrproperties.svrmgr.ReNameDBRes", LocaleManager.getLocale());

    private String title = res.getString("Choose_a_database");

    private RenameDBDlg renamedlg = null;

    private AbstractWizardPanel previous = null;

    private SteppedComboBox combo = new SteppedComboBox();

    /**
     * Holds the new name; its text is always trimmed before it is checked or stored in the dialog.
     */
    private CharField NewDB = new CharField(128, true);

    /**
     * Kept as a field, unlike the other buttons, because DBName_keyReleased enables and disables
     * it long after jbInit has finished.
     */
    private DbaButton next_Button = new DbaButton(new Dimension(100, 24), false, res.getString("Next"), 'N',
            DBAImageResource.getResource(getClass(), "/dbautimages/next.gif"),
            new ReflectionAction(this, "next_Button_actionPerformed"));

    public RenameDatabase(RenameDBDlg renamedlg, AbstractWizardPanel previous) {
        try {
            this.renamedlg = renamedlg;
            this.previous = previous;
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        setName("RenamePanel");
        next_Button.setName("NextButton");

        DbaButton cancel_Button = new DbaButton(new Dimension(100, 24), false, res.getString("Cancel"), 'C',
                DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"),
                new ReflectionAction(this, "cancel_Button_actionPerformed"));
        DbaButton back_Button = new DbaButton(new Dimension(100, 24), false, res.getString("Previous"), 'P',
                DBAImageResource.getResource(getClass(), "/dbautimages/previous.gif"),
                new ReflectionAction(this, "back_Button_actionPerformed"));
        SmHelpButton help_Button = new SmHelpButton();

        JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JPanel panel6 = new JPanel(new VerticalFlowLayout());
        JLabel jlabel3 = new JLabel(res.getString("Old_database_name"));
        JLabel jlabel4 = new JLabel(res.getString("New_database_name"));
        JLabel jlabel5 = new JLabel(res.getString("User_name"));
        JLabel jlabel6 = new JLabel(res.getString("Password"));

        WizardTextArea area1 = new WizardTextArea(title, res.getString("Choose_a_database_name"));

        renamedlg.setTitle(res.getString("Rename_database_wizard"));

        next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
        NewDB.setPreferredSize(new Dimension(220, 28));
        combo.setPreferredSize(new Dimension(220, 24));

        combo.setName("DatabaseNameComboBox");
        NewDB.setName("NewDatabaseNameField");
        // Every selection change reruns the Next-button check through combo_actionPerformed.
        combo.addActionListener(new ReflectionAction(this, "combo_actionPerformed"));

        jlabel3.setPreferredSize(new Dimension(150, 24));
        jlabel4.setPreferredSize(new Dimension(150, 24));
        jlabel5.setPreferredSize(new Dimension(150, 24));
        jlabel6.setPreferredSize(new Dimension(150, 24));

        panel4.add(back_Button);
        panel4.add(next_Button);
        panel4.add(new EmptyPanel());
        panel4.add(cancel_Button);
        panel4.add(help_Button);

        JPanel panel8 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        JPanel panel9 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        JPanel panel10 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        JPanel panel11 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

        panel8.add(jlabel3);
        panel8.add(combo);
        panel9.add(jlabel4);
        panel9.add(NewDB);

        panel6.add(panel8);
        panel6.add(panel9);

        setImage(DBAImageResource.getResource(getClass(), "/svrmgrimages/RenameDB.jpg"));
        setButtonBar(panel4);
        setTextArea(area1);
        setContent(panel6);

        SmFrame.frame.enableDialogHelp(this, help_Button, "wizard_RenameDB_RenameDatabase", null);

        // Both keyTyped (only when PlatformUtil reports it enabled) and keyReleased rerun the
        // check, so the Next button follows the field's text as it is edited.
        NewDB.addKeyListener(new KeyAdapter() {

            public void keyTyped(KeyEvent e) {
                if (PlatformUtil.isKeyTypedEnabled()) {
                    DBName_keyReleased(e);
                }
            }

            public void keyReleased(KeyEvent e) {
                DBName_keyReleased(e);
            }
        });

        // A two-space entry is put at index 0 so the combo starts with no real database selected;
        // every check in this class treats index 0 as "nothing chosen".
        Vector dbnames = JdmConfig.getDatabaseNames("dmconfig.ini", true, false);
        dbnames.insertElementAt(new String("  "), 0);
        DefaultComboBoxModel comboModel = new DefaultComboBoxModel(dbnames);
        combo.setModel(comboModel);

        // With the field empty and the placeholder selected, this leaves Next disabled when the
        // page first appears.
        if (NewDB.getText().trim().length() <= 0 || combo.getSelectedIndex() == 0
                || !isLegalObjectName(NewDB.getText().trim()))
            next_Button.setEnabled(false);
    }

    /**
     * Returns to the exact panel instance passed to the constructor, which is the Introduction
     * page that created this one.
     */
    public void back_Button_actionPerformed(ActionEvent e) {
        renamedlg.Next(previous);
    }

    /**
     * A new RenameStatus is built on every click, and its jbInit sets an alarm whose wake-up runs
     * the rename, so pressing Next starts the operation.
     */
    public void next_Button_actionPerformed(ActionEvent e) {
        renamedlg.newdbname = NewDB.getText().trim();
        // The cast is to String, which holds because the combo model is filled from the name
        // vector; the placeholder cannot reach here, since Next is disabled while index 0 is
        // selected.
        renamedlg.olddbname = (String) combo.getSelectedItem();
        RenameStatus status = new RenameStatus(renamedlg, this);
        renamedlg.Next(status);
    }

    /**
     * Reads the server address and port for dbName from dmconfig.ini and then checks DBA
     * authority. A terminal-server entry or a server that is already running is checked directly.
     * Otherwise the check goes through the overload that temporarily switches the entry to
     * terminal-server mode. Any failure shows an error dialog and returns false.
     */
    private boolean isUserAuthorized(String dbName, String userName, String password, Window window) {
        boolean result = false;
        try {
            JdmConfig config = new JdmConfig();
            boolean isTerminalServer = config.isTerminalServer(dbName);
            boolean isServerOn = false;
            // A non-zero rc means the entry for dbName could not be opened; an error dialog is
            // shown and false is returned.
            int rc = config.fileOpen("dmconfig.ini", dbName, "r");
            if (rc != 0) {
                GuiUt.showErrorDlg(window, res.getString("Fail_to_open") + " " + dbName, null);
                return result;
            }
            String svr_address = (String) config.getPara("DB_SVADR", 0x1000);
            Integer svr_portnum = (Integer) config.getPara("DB_PTNUM", 0x2000);
            config.fileClose();
            if (!isTerminalServer)
                isServerOn = DatabaseConnection.isServerOn(dbName, userName, password);
            if (isTerminalServer || isServerOn) {
                result = isRoleValid(dbName, userName, password, window);
            } else {
                result = isRoleValid(dbName, userName, password, svr_address, svr_portnum, window);
            }
        } catch (SQLException ex) {
            result = false;
            GuiUt.showSQLException(window, null, ex);
        } catch (Exception ex) {
            result = false;
            GuiUt.showErrorDlg(window, ex.getMessage(), null);
        }
        return result;
    }

    /**
     * Switches dbName to terminal-server mode with no address, runs the connection check, and in
     * finally restores non-terminal mode with the saved address and port. The entry is therefore
     * reset even when the check throws, and the exception is passed on to isUserAuthorized.
     */
    private boolean isRoleValid(String dbName, String userName, String password, String svr_address,
            Integer svr_portnum, Window window) throws Exception {
        boolean result = false;
        try {
            JdmConfig.setTerminalServer(true, dbName, null, null);
            result = isRoleValid(dbName, userName, password, window);
        } catch (Exception ex) {
            result = false;
            throw ex;
        } finally {
            JdmConfig.setTerminalServer(false, dbName, svr_address, svr_portnum);
        }
        return result;
    }

    /**
     * Returns true only if a connection with these credentials succeeds and the authority reports
     * a level above DBA. A user who connects without that level gets the dialog from
     * errorIsNotDBA. When a connection was made, it is closed in both outcomes.
     */
    private boolean isRoleValid(String dbName, String userName, String password, Window window) {
        boolean result = false;
        DatabaseConnection connection = new DatabaseConnection(dbName, userName, password, window);
        if (connection != null && connection.isConnected()) {
            SvrmgrAuthority authority = new DefaultSvrmgrAuthority(connection);
            if (authority.isAboveDba()) {
                result = true;
            } else {
                authority.errorIsNotDBA(window);
            }
            connection.disconnect();
        }
        return result;
    }

    public void cancel_Button_actionPerformed(ActionEvent e) {
        renamedlg.dispose();
    }

    public String getTitle() {
        return title;
    }

    /**
     * Also called with a null event from combo_actionPerformed; the event is never read. Next is
     * enabled only when the trimmed name is non-empty, the selection is not the placeholder, and
     * the name passes isLegalObjectName.
     */
    void DBName_keyReleased(KeyEvent e) {
        if (NewDB.getText().trim().length() > 0 && combo.getSelectedIndex() != 0) {
            if (isLegalObjectName(NewDB.getText().trim()))
                next_Button.setEnabled(true);
            else
                next_Button.setEnabled(false);
        } else {
            next_Button.setEnabled(false);
        }
    }

    /**
     * Accepts A to Z, a to z, 0 to 9 and underscore; the bounds '[' and '{' are the characters
     * just after 'Z' and 'z'. For example, "sales_2" passes and "sales-2" stops at '-'. Digits are
     * allowed in any position, so "2db" passes. An empty string returns true, so callers check the
     * length themselves.
     */
    boolean isLegalObjectName(String inStr) {
        boolean b = true;
        int i = 0;
        int size = inStr.length();
        char[] ar = new char[size];

        inStr.getChars(0, size, ar, 0);

        for (i = 0; i < size; i++) {
            if (((ar[i] >= 'A') && (ar[i] < '[')) || ((ar[i] >= 'a') && (ar[i] < '{')) || (ar[i] == '_'))
                continue;
            else if ((i >= 0) && (ar[i] >= '0') && (ar[i] <= '9'))
                continue;
            else {
                b = false;
                break;
            }
        }
        return b;
    }

    /**
     * Reruns the Next-button check whenever the selected database changes.
     */
    public void combo_actionPerformed(ActionEvent e) {
        DBName_keyReleased(null);
        if (combo.getSelectedIndex() != 0) {
            String selectedItem = (String) combo.getSelectedItem();
        }
    }
}
