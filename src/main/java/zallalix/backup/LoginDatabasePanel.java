/*
 * First step of a backup wizard. It collects a database, a user name, a password and an online or
 * offline choice, then opens a connection, checks DBA rights and hands the next panel to the
 * parent dialog. init builds the form and wires listeners that switch Next and the radio buttons
 * on and off. The offline branch reads server settings from dmconfig.ini, refuses to run while the
 * server is up, and sets the database to terminal-server mode before connecting, undoing that on
 * each later failure. The panel built by Next is kept in next, so Cancel and window closing can
 * forward cancellation to it before the dialog is disposed.
 */
package zallalix.backup;

import ElreMex.DatabaseConnection;
import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.syscom.dm.svrmgr.sca.DefaultSvrmgrAuthority;
import com.syscom.dm.svrmgr.sca.SvrmgrAuthority;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.CharField;
import zenvedex.textField.CharPasswordField;
import zenvedex.util.PlatformUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class LoginDatabasePanel extends AbstractWizardPanel
{
    private static final long serialVersionUID = -6652062511895120837L;
    /**
     * Owner for the error dialogs and connections. It receives the next panel through next() and
     * is disposed on cancel.
     */
    private BackupDlg parentDialog = null;
    /**
     * Label strings are looked up in the backup bundle for the locale current when the panel is
     * built.
     */
    private DBAResourceBundle res =
            DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.BackupRes", LocaleManager.getLocale());
    private String title = null;
    /**
     * Panel created by the last Next that got through all checks; it stays null until then.
     * cancelButtonActionPerformed forwards to it.
     */
    private AbstractWizardPanel next = null;

    private SmHelpButton helpButton = new SmHelpButton();

    /**
     * The string names the public handler method below with the same name, so the two must stay in
     * step.
     */
    private DbaButton cancelButton = new DbaButton(new Dimension(100, 24), res.getString("Cancel"), 'C',
                                                   DBAImageResource.getResource(this.getClass(),
                                                                                "/dbautimages/cancel.gif"),
                                                   new ReflectionAction(this,
                                                                        "cancelButtonActionPerformed"));

    private DbaButton nextButton = new DbaButton(new Dimension(100, 24), res.getString("Next"), 'N',
                                                 DBAImageResource.getResource(this.getClass(),
                                                                              "/dbautimages/next.gif"),
                                                 new ReflectionAction(this,
                                                                      "nextButtonActionPerformed"));

    private DbaButton previousButton = new DbaButton(new Dimension(100, 24), res.getString("Previous"), 'P',
                                                     DBAImageResource.getResource(this.getClass(),
                                                                                  "/dbautimages/previous.gif"),
                                                     new ReflectionAction(this,
                                                                          "previousButtonActionPerformed"));

    private SteppedComboBox databaseNameComboBox = new SteppedComboBox();
    private CharField userNameField = new CharField(128, true);
    private CharPasswordField passwordField = new CharPasswordField(16, true);
    private JRadioButton onlineRadioButton = new JRadioButton(res.getString("Online_Backup"));
    private JRadioButton offlineRadioButton = new JRadioButton(res.getString("Offline_Backup"));

    /**
     * Index positions in the list handed to the next panel. The offline branch fills all eight in
     * this order; the online branch fills only the first three.
     */
    public static final int DB_NAME = 0;
    public static final int USER_NAME = 1;
    public static final int PASSWORD = 2;
    public static final int IS_TERMINAL_SERVER = 3;
    public static final int IS_SERVER_ON = 4;
    public static final int SERVER_ADDRESS = 5;
    public static final int SERVER_PROTNUM = 6;
    public static final int DB_BKZIP = 7;

    /**
     * The form is built at once, while parentDialog is only used later by the button handlers.
     */
    public LoginDatabasePanel(BackupDlg parentDialog)
    {
        this.parentDialog = parentDialog;
        this.init();
    }

    private void init()
    {
        JPanel panel = new JPanel();

        panel.setLayout(new BorderLayout());

        JLabel jLabel1 = new JLabel();

        jLabel1.setBorder(BorderFactory.createLoweredBevelBorder());

        ImageIcon imgIcon = DBAImageResource.getResource(this.getClass(), "/svrmgrimages/BackupDBleft.gif");

        jLabel1.setIcon(imgIcon);


        JPanel jPanel1 = new JPanel();

        jPanel1.setPreferredSize(new Dimension(470, 440));
        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        // Two equal rows: the database login section on top, the backup type section below.
        jPanel1.setLayout(new GridLayout(2, 1, 5, 5));

        JPanel databasePanel = new JPanel();

        databasePanel.setLayout(new XYLayout());
        databasePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(BorderFactory
                                                                                                           .createLineBorder(Color.LIGHT_GRAY, 1,
                                                                                                                             true),
                                                                                                                             res.getString("Database"),
                                                                                                                             TitledBorder.LEFT,
                                                                                                                             TitledBorder.TOP),
                                                                   BorderFactory
                                                                           .createEmptyBorder(5, 10, 5, 10)));

        JLabel databaseNameLabel = new JLabel(res.getString("Database_Name_Colon"));
        JLabel userNameLabel = new JLabel(res.getString("User_Name_Colon"));
        JLabel passWdLabel = new JLabel(res.getString("Password_Colon"));

        databasePanel.add(databaseNameLabel, new XYConstraints(10, 10, 150, 25));

        // The combo box lists the database names read from dmconfig.ini.
        Vector dataSource = JdmConfig.getDatabaseNames("dmconfig.ini", false, true);
        DefaultComboBoxModel model = new DefaultComboBoxModel(dataSource);
        // An empty placeholder at index 0 means no database chosen;
        // databaseNameComboBoxActionPerformed treats index 0 as the disabled state.
        model.insertElementAt("", 0);
        databaseNameComboBox.setModel(model);

        databaseNameComboBox.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent e)
                {
                    databaseNameComboBoxActionPerformed(e);
                }
            });
        // Selecting the placeholder fires the listener above, so the radio buttons and Next start
        // out disabled.
        databaseNameComboBox.setSelectedIndex(0);
        databasePanel.add(databaseNameComboBox, new XYConstraints(150, 10, 200, 25));
        databasePanel.add(userNameLabel, new XYConstraints(10, 45, 150, 25));
        databasePanel.add(userNameField, new XYConstraints(150, 45, 200, 25));
        databasePanel.add(passWdLabel, new XYConstraints(10, 80, 150, 25));
        databasePanel.add(passwordField, new XYConstraints(150, 80, 200, 25));

        JPanel backupTypePanel = new JPanel();

        backupTypePanel.setLayout(new XYLayout());
        backupTypePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(BorderFactory
                                                                                                             .createLineBorder(Color.LIGHT_GRAY, 1,
                                                                                                                               true),
                                                                                                                               res.getString("Backup_Type"),
                                                                                                                               TitledBorder.LEFT,
                                                                                                                               TitledBorder
                                                                                                                                       .TOP),
                                                                     BorderFactory
                                                                             .createEmptyBorder(5, 10, 5, 10)));

        ButtonGroup backupTypeButtonGroup = new ButtonGroup();

        this.setName("LoginDatabasePanel");
        databaseNameComboBox.setName("DatabaseNameComboBox");
        userNameField.setName("UserNameField");
        passwordField.setName("PasswordField");
        onlineRadioButton.setName("OnlineRadioButton");
        offlineRadioButton.setName("OfflineRadioButton");
        nextButton.setName("NextButton");
        // Online is the default; the button group keeps only one of the two selected.
        onlineRadioButton.setSelected(true);
        backupTypeButtonGroup.add(onlineRadioButton);
        backupTypeButtonGroup.add(offlineRadioButton);
        backupTypePanel.add(onlineRadioButton, new XYConstraints(10, 10, 200, 25));
        backupTypePanel.add(offlineRadioButton, new XYConstraints(10, 45, 200, 25));

        jPanel1.add(databasePanel);
        jPanel1.add(backupTypePanel);

        panel.add(jLabel1, BorderLayout.WEST);
        panel.add(jPanel1, BorderLayout.EAST);
        this.add(panel, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        nextButton.setHorizontalTextPosition(SwingConstants.LEFT);
        cancelButton.setHorizontalTextPosition(SwingConstants.LEFT);
        SmFrame.frame.enableDialogHelp(this.getRootPane(), helpButton, "Help_Backup_LoginDatabasePanel", null);
        buttonPanel.add(nextButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(helpButton);
        this.setButtonBar(buttonPanel);

        // Next is re-checked on each key release, and also on key typed when the platform flag
        // asks for it.
        userNameField.addKeyListener(new KeyAdapter()
            {
                public void keyReleased(KeyEvent e)
                {
                    userNameFieldKeyReleased();
                }

                public void keyTyped(KeyEvent e)
                {
                    if (PlatformUtil.isKeyTypedEnabled())
                    {
                        userNameFieldKeyReleased();
                    }
                }

                // A blank user name disables Next. A non-blank one enables Next only when a
                // non-blank database is selected; otherwise Next is left as it was.
                private void userNameFieldKeyReleased()
                {
                    if ((userNameField.getText() == null) ||
                        (userNameField.getText().trim().length() == 0))
                    {
                        nextButton.setEnabled(false);
                    }
                    else
                    {
                        String dbName = (String) databaseNameComboBox.getSelectedItem();

                        if (dbName != null && dbName.trim().length() != 0)
                        {
                            nextButton.setEnabled(true);
                        }
                    }
                }
            });
    }

    /**
     * Branches on the backup type. Each branch ends either by returning and staying on this panel,
     * or by setting next and moving the wizard forward.
     */
    public void nextButtonActionPerformed(ActionEvent e)
    {
        int backupType = this.getBackupType();

        // Online: connect with the typed credentials, require DBA rights, and pass the open
        // connection and a three-entry list (name, user, password) to the online panel.
        if (backupType == 1)
        {
            String dbName = (String) databaseNameComboBox.getSelectedItem();
            String userName = userNameField.getText().trim();
            String passWord = new String(passwordField.getPassword());
            ArrayList connectionInfo = new ArrayList();

            connectionInfo.add(dbName);
            connectionInfo.add(userName);
            connectionInfo.add(passWord);

            DatabaseConnection connection = new DatabaseConnection(dbName, userName, passWord, parentDialog);

            // On a failed connection only a console message is printed, and the wizard stays here.
            if (connection == null || !connection.isConnected())
            {
                System.out.println("Connection is not available.");
                return;
            }

            SvrmgrAuthority authority = new DefaultSvrmgrAuthority(connection);

            // A non-DBA user gets the error dialog, and the connection is closed before returning
            // so it is not left open.
            if (!authority.isAboveDba())
            {
                authority.errorIsNotDBA(parentDialog);
                connection.disconnect();
                return;
            }

            next = new SelectOnlineBackupTypePanel(parentDialog, this, connection, connectionInfo);
        }
        else if (backupType == 2)
        {
            // Offline: the database must not be served while the backup runs, so the config is
            // switched to terminal-server mode first and switched back if a later step fails.
            DatabaseConnection connection = null;

            String dbName = (String) databaseNameComboBox.getSelectedItem();
            String userName = userNameField.getText().trim();
            String passWord = new String(passwordField.getPassword());
            ArrayList info = new ArrayList();

            info.add(dbName);
            info.add(userName);
            info.add(passWord);

            JdmConfig config = new JdmConfig();
            boolean isTerminalServer = config.isTerminalServer(dbName);
            boolean isServerOn = false;

            // A non-zero return from fileOpen aborts before any setting is changed.
            int rc = config.fileOpen("dmconfig.ini", dbName, "r");

            if (rc != 0)
            {
                System.out.println("can't open file dmconfig.ini");
                return;
            }

            // Address and port are read before the mode change so they can be passed back to
            // setTerminalServer(false, ...) on failure.
            String svr_address = (String) config.getPara("DB_SVADR", 4096);

            Integer svr_portnum = (Integer) config.getPara("DB_PTNUM", 8192);
            Integer db_bkzip = (Integer) config.getPara("DB_BKZIP", 8192);

            config.fileClose();

            // The server-on check and the mode switch happen only when the database is not already
            // in terminal-server mode.
            if (!isTerminalServer)
            {
                // an offline backup is refused while the server is running
                try
                {
                    // A SQLException is shown to the user and aborts, before any setting has
                    // changed.
                    isServerOn = DatabaseConnection.isServerOn(dbName, userName, passWord);
                }
                catch (SQLException ex)
                {
                    GuiUt.showSQLException(parentDialog, null, ex);
                    return;
                }

                if (isServerOn)
                {
                    GuiUt.showErrorDlg(parentDialog,
                                       res.getString("Can_Not_Do_Offline_Backup_While_Server_Is_On_FullStop"),
                                       "");
                    return;
                }

                // Sets terminal-server mode with a null address and port. This is the change the
                // failure paths below undo.
                JdmConfig.setTerminalServer(true, dbName, null, null);
            }

            connection = new DatabaseConnection(dbName, userName, passWord, parentDialog);

            // This branch tests the result field, while the online branch tests isConnected().
            if (connection == null || !connection.result)
            {
                // Undo only what this method changed. isServerOn can only be false here, because a
                // running server returned earlier, so the test reduces to !isTerminalServer.
                if (!isTerminalServer && !isServerOn)
                {
                    JdmConfig.setTerminalServer(false, dbName, svr_address, svr_portnum);
                }

                return;
            }

            SvrmgrAuthority authority = new DefaultSvrmgrAuthority(connection);

            if (!authority.isAboveDba())
            {
                authority.errorIsNotDBA(parentDialog);
                connection.disconnect();
                connection = null;

                if (!isTerminalServer && !isServerOn)
                {
                    JdmConfig.setTerminalServer(false, dbName, svr_address, svr_portnum);
                }

                return;
            }

            // Database files older than version 3.6 are rejected. For example, 3.5 stops here and
            // 3.6 goes on.
            if (connection.getFileVersion() < 3.6F)
            {
                GuiUt.showErrorDlg(parentDialog, res.getString("Database_File_Version_Is_Too_Old"), "");
                connection.disconnect();
                connection = null;

                if (!isTerminalServer && !isServerOn)
                {
                    JdmConfig.setTerminalServer(false, dbName, svr_address, svr_portnum);
                }

                return;
            }

            // Appends entries 3 to 7 in the order of the IS_TERMINAL_SERVER through DB_BKZIP
            // constants.
            info.add(new Boolean(isTerminalServer));
            info.add(new Boolean(isServerOn));
            info.add(svr_address);
            info.add(svr_portnum);
            info.add(db_bkzip);

            next = new SelectOfflineBackupTypePanel(parentDialog, this, connection, info);
        }
        else
        {
            // Reached when getBackupType returns -1, meaning neither radio button is selected.
            System.out.println("Unsupport backup type.");
            return;
        }

        // Only reached after one of the two branches has built its panel.
        parentDialog.next(next);
    }

    /**
     * If a next panel exists, its own cancel handler runs with a null event before the dialog
     * closes. If Next never succeeded, next is null, neither test matches, and the dialog is
     * simply disposed.
     */
    public void cancelButtonActionPerformed(ActionEvent e)
    {
        if (next instanceof SelectOfflineBackupTypePanel)
        {
            SelectOfflineBackupTypePanel p = (SelectOfflineBackupTypePanel) next;

            p.cancelButtonActionPerformed(null);
        }
        else if (next instanceof SelectOnlineBackupTypePanel)
        {
            SelectOnlineBackupTypePanel p = (SelectOnlineBackupTypePanel) next;

            p.cancelButtonActionPerformed(null);
        }

        // The reference is cleared so a later cancel does not forward to the same panel twice.
        next = null;
        parentDialog.dispose();
    }

    /**
     * Closing the window takes the same path as the Cancel button.
     */
    public void windowClosing()
    {
        this.cancelButtonActionPerformed(null);
    }

    /**
     * Returns the fixed string "Login_Database" and also stores it in title.
     */
    public String getTitle()
    {
        title = "Login_Database";
        return title;
    }

    /**
     * Returns 1 for online, 2 for offline and -1 for neither. The offline test runs last, so it
     * would win if both were selected.
     */
    private int getBackupType()
    {
        int tmpBackupType = -1;

        if (onlineRadioButton.isSelected())
        {
            tmpBackupType = 1;
        }

        if (offlineRadioButton.isSelected())
        {
            tmpBackupType = 2;
        }

        return tmpBackupType;
    }

    /**
     * The placeholder at index 0 disables the radio buttons and Next. Any other entry fills in
     * that database's default user, or an empty field if it has none, and enables the controls.
     */
    private void databaseNameComboBoxActionPerformed(ActionEvent e)
    {
        if (databaseNameComboBox.getSelectedIndex() == 0)
        {
            this.setButtonStatus(false);
        }
        else
        {
            String defaultUserName = JdmConfig.getDefaultUser((String) databaseNameComboBox.getSelectedItem());

            if (defaultUserName == null)
            {
                userNameField.setText("");
            }
            else
            {
                userNameField.setText(defaultUserName);
            }

            // This re-enables the offline button, so a database chosen earlier that turned it off
            // does not keep it off for the next one.
            this.setButtonStatus(true);

            String dbName = (String) databaseNameComboBox.getSelectedItem();

            if (dbName.trim() != null)
            {
                JdmConfig dmconfig = new JdmConfig();

                // Offline backup is offered only for databases that the config marks as local. For
                // any other database, offline is turned off and online is forced.
                if (!dmconfig.isLocalHost("dmconfig.ini", dbName))
                {
                    offlineRadioButton.setEnabled(false);
                    onlineRadioButton.setSelected(true);
                }
            }
        }
    }

    /**
     * One switch for both radio buttons and Next, used by the database selection listener.
     */
    private void setButtonStatus(boolean b)
    {
        onlineRadioButton.setEnabled(b);
        offlineRadioButton.setEnabled(b);
        nextButton.setEnabled(b);
    }
}
