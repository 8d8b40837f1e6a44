/*
 * Modal login dialog that turns a database name, user name and password into a DatabaseConnection.
 * Database names come from dmconfig.ini. Choosing one fills the credentials from CorePreferences,
 * falling back to that file's DB_USRID and DB_PASSWD entries. showDialog blocks until OK succeeds
 * or the dialog is closed, then returns the connection or null. A successful OK stores the
 * database name and saves or removes the credentials before closing; a failed attempt leaves the
 * dialog open.
 */
package queryAnalyzer;

import NorviRix.MainDlg;

import dalravia.DatabaseConnection;

import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.VersionManager;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
import zenvedex.locale.LocaleManager;
import zenvedex.preference.CorePreferences;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.CharField;
import zenvedex.textField.CharPasswordField;
import zenvedex.util.PlatformUtil;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class JsqlLoginDlg extends JDialog {
    private static final long serialVersionUID = 718220484303484422L;

    private final DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
            "jdbaproperties.dalravia.ToolRes", LocaleManager.getLocale());

    private final CorePreferences cp = CorePreferences.getCorePreferences();

    /**
     * loginUserName, loginPassword and selectedDBName keep the values of the last OK attempt,
     * whether or not it connected.
     */
    private String loginUserName;

    private String loginPassword;

    private String selectedDBName;

    /**
     * Set only by a successful OK and cleared by Cancel; this is what showDialog returns.
     */
    private DatabaseConnection conn = null;

    private final SteppedComboBox databaseName = new SteppedComboBox();
    private final CharField userNameField = new CharField(128, true);
    private final CharPasswordField passwordField = new CharPasswordField(16, true);
    private final JCheckBox saveUserPwCheckbox =
            new JCheckBox("Save username and password");

    public JsqlLoginDlg(Frame owner) {
        super(owner, true);
        try {
            jbInit();
            pack();
            this.setResizable(false);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Because the dialog is modal, setVisible(true) does not return until it is hidden. conn is
     * null unless an OK succeeded, including when the title bar closes the window.
     */
    public DatabaseConnection showDialog() {
        setLocationRelativeTo(getOwner());
        setVisible(true);
        return conn;
    }

    @Override
    protected void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
        // The user name field gets focus once the window has opened.
        if (e.getID() == WindowEvent.WINDOW_OPENED)
            userNameField.requestFocus();
    }

    private void jbInit() throws Exception {
        setName("JsqlLoginDialog");
        setTitle("JSQL");

        DbaButton okButton = new DbaButton(new Dimension(100, 24), res.getString("OK"), 'O',
                DBAImageResource.getResource(getClass(), "/dbautimages/ok.gif"),
                new ReflectionAction(this, "okButton_actionPerformed"));
        DbaButton cancelButton = new DbaButton(new Dimension(100, 24), res.getString("Cancel"),
                'C', DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"),
                new ReflectionAction(this, "cancelButton_actionPerformed"));
        DbaButton setupButton = new DbaButton(new Dimension(100, 24), res.getString("Setup"),
                'S', DBAImageResource.getResource(getClass(), "/jdbaimages/single_trigger.gif"),
                new ReflectionAction(this, "setupButton_actionPerformed"));

        JLabel dbLabel = new JLabel(res.getString("Database_Name") + "  :");
        JLabel userLabel = new JLabel(res.getString("User_Name") + "  :");
        JLabel passwordLabel = new JLabel(res.getString("Password") + "  :");
        dbLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        userLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        passwordLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        Vector<String> dataSource =
                JdmConfig.getDatabaseNames("dmconfig.ini", false);

        DefaultComboBoxModel<String> comboModel = new DefaultComboBoxModel<String>(dataSource);
        databaseName.setModel(comboModel);
        databaseName.setMaximumRowCount(6);
        databaseName.addActionListener(new ReflectionAction(this,
                "databaseName_actionPerformed"));

        userNameField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                if (PlatformUtil.isKeyTypedEnabled())
                    userNameField_keyPressed(e);
            }

            @Override
            public void keyPressed(KeyEvent e) {
                userNameField_keyPressed(e);
            }
        });

        passwordField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                if (PlatformUtil.isKeyTypedEnabled())
                    passwordField_keyPressed(e);
            }

            @Override
            public void keyPressed(KeyEvent e) {
                passwordField_keyPressed(e);
            }
        });

        JPanel sep = new JPanel();
        sep.setBackground(java.awt.Color.darkGray);
        sep.setBorder(BorderFactory.createLineBorder(java.awt.Color.black));
        sep.setMinimumSize(new Dimension(2, 2));
        sep.setPreferredSize(new Dimension(2, 2));

        // All three columns use four grid rows with equal gaps, so labels line up with their
        // fields and buttons. Only the fields column fills the fourth row, with the checkbox.
        JPanel labels = new JPanel(new GridLayout(4, 1, 5, 5));
        labels.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        labels.add(dbLabel);
        labels.add(userLabel);
        labels.add(passwordLabel);

        JPanel fields = new JPanel(new GridLayout(4, 1, 5, 5));
        fields.setPreferredSize(new Dimension(300, 120));
        fields.add(databaseName);
        fields.add(userNameField);
        fields.add(passwordField);
        fields.add(saveUserPwCheckbox);

        JPanel buttons = new JPanel(new GridLayout(4, 1, 5, 5));
        buttons.add(okButton);
        buttons.add(cancelButton);
        buttons.add(setupButton);

        JPanel center = new JPanel(new BorderLayout(10, 10));

        center.add(labels, BorderLayout.WEST);
        center.add(fields, BorderLayout.CENTER);
        center.add(buttons, BorderLayout.EAST);

        JPanel footer = new JPanel(new BorderLayout(10, 10));
        footer.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        footer.add(sep, BorderLayout.NORTH);
        footer.add(new JLabel(DBAImageResource.getResource(getClass(), "/images/jsql32.gif")),
                BorderLayout.WEST);
        footer.add(new JLabel(res.getString("c_2001_CASEMaker") + VersionManager.getBuildYear()
                + " " + VersionManager.getCompanyName() + res.getString("c_2001_CASEMaker2"),
                SwingConstants.CENTER), BorderLayout.CENTER);

        JPanel content = new JPanel(new BorderLayout());
        content.setBorder(BorderFactory.createEmptyBorder(5, 10, 10, 10));
        content.add(center, BorderLayout.CENTER);
        content.add(footer, BorderLayout.SOUTH);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(content, BorderLayout.CENTER);

        // With no configured databases nothing is selected, and OK returns after the user name
        // check without connecting.
        if (databaseName.getItemCount() == 0)
            return;

        // The last successful database is reselected and its credentials loaded by calling the
        // selection handler directly. Without a stored name, the first entry is selected.
        String previousLoginDb = cp.getLoginDbName();
        if (previousLoginDb != null && previousLoginDb.length() > 0) {
            databaseName.setSelectedItem(previousLoginDb);
            databaseName_actionPerformed(null);
        } else {
            databaseName.setSelectedIndex(0);
        }
    }

    /**
     * The user name is trimmed and must be non-empty; the password is taken as typed. A wait
     * cursor shows while the DatabaseConnection constructor runs. Preferences change and the
     * dialog closes only when isConnected is true, so a failed attempt can be retried.
     */
    public void okButton_actionPerformed(ActionEvent e) {
        loginUserName = userNameField.getText().trim();
        if (loginUserName.length() == 0) {
            GuiUt.showInformationDlg(this, res.getString("Please_input_user_name"));
            return;
        }
        Object selected = databaseName.getSelectedItem();
        if (selected == null)
            return;
        selectedDBName = selected.toString().trim();

        loginPassword = new String(passwordField.getPassword());
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        DatabaseConnection newConn =
                new DatabaseConnection(selectedDBName, loginUserName, loginPassword, this);
        setCursor(Cursor.getDefaultCursor());
        if (newConn != null && newConn.isConnected) {
            conn = newConn;
            // The database name is stored on every successful login. A ticked checkbox stores user
            // and password through the setters without a database argument; otherwise this
            // database's saved entries are removed.
            cp.setLoginDbName(selectedDBName);
            if (saveUserPwCheckbox.isSelected()) {
                cp.setLoginIdName(loginUserName);
                cp.setLoginPassword(loginPassword);
            } else {
                cp.removeLoginInfo(selectedDBName);
            }
            try {
                // A failure to persist preferences is printed and does not block the login.
                cp.save();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            this.setVisible(false);
            dispose();
        }
    }

    public void cancelButton_actionPerformed(ActionEvent e) {
        conn = null;
        setVisible(false);
        dispose();
    }

    /**
     * The fields are cleared first, so no values from the previously selected database remain. If
     * dmconfig.ini cannot be opened for this database, the method stops with empty fields and the
     * checkbox unchanged.
     */
    public void databaseName_actionPerformed(ActionEvent e) {
        Object selected = databaseName.getSelectedItem();
        if (selected == null)
            return;
        String database = selected.toString();
        userNameField.setText("");
        passwordField.setText("");

        JdmConfig config = new JdmConfig();

        int rc = config.fileOpen("dmconfig.ini", database, "r");
        if (rc != 0) {
            System.out.println("Error open dmconfig.ini via JdmConfig");
            return;
        }

        saveUserPwCheckbox.setSelected(false);

        String username = null;
        String password = null;

        // For the last login database, matched ignoring case, the credentials stored without a
        // database argument are used. The checkbox is ticked when a user name exists. Other
        // databases read their per-database values, and the checkbox is ticked when those hold a
        // user name.
        if (database.equalsIgnoreCase(cp.getLoginDbName())) {
            if (cp.getLoginIdName() != null && cp.getLoginIdName().length() > 0) {
                username = cp.getLoginIdName();
                password = cp.getLoginPassword();
                saveUserPwCheckbox.setSelected(true);
            }
        } else {
            username = cp.getLoginIdName(database);
            password = cp.getLoginPassword(database);
            saveUserPwCheckbox.setSelected(username != null && username.length() > 0);
        }

        // dmconfig.ini is read only for values that preferences left null. A saved empty password
        // is not null, so it blocks the fallback and leaves the field blank.
        if (username == null)
            username = (String) config.getPara("DB_USRID", 4096);

        if (password == null)
            password = (String) config.getPara("DB_PASSWD", 4096);

        // Every path after a successful fileOpen reaches this call before the fields are filled.
        config.fileClose();

        if (username != null && username.length() > 0)
            userNameField.setText(username);
        if (password != null && password.length() > 0)
            passwordField.setText(password);
    }

    /**
     * Opens advanced connection settings for the selected name in a modal MainDlg. On Windows,
     * title and modality are set after construction; elsewhere they go to the constructor. The
     * Frame cast holds because this dialog's constructor only accepts a Frame owner.
     */
    public void setupButton_actionPerformed(ActionEvent e) {
        String name = (String) databaseName.getSelectedItem();
        short language = LocaleManager.getLanguageChoice();
        MainDlg dlg;
        if (GuiUt.isWindows()) {
            dlg = new MainDlg((Frame) getOwner(), language, name, "connection");
            dlg.setTitle(res.getString("Connect_database_advance_setting"));
            dlg.setModal(true);
        } else {
            dlg =
                    new MainDlg((Frame) getOwner(),
                            res.getString("Connect_database_advance_setting"), true, language,
                            name, "connection");
        }
        // The dialog is 620 by 580 and centered on the screen; on a 1920 by 1080 screen it lands
        // at (650, 250).
        dlg.setSize(620, 580);
        dlg.setLocation(
                (Toolkit.getDefaultToolkit().getScreenSize().width - dlg.getWidth()) / 2,
                (Toolkit.getDefaultToolkit().getScreenSize().height - dlg.getHeight()) / 2);

        // This blocks until the settings dialog closes, and the login fields are not reloaded
        // afterwards.
        dlg.setVisible(true);
    }

    /**
     * Enter submits only when the user name field has text. The check is untrimmed, so spaces
     * alone pass here and are then rejected by okButton_actionPerformed, which accepts a null
     * event.
     */
    void userNameField_keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER && userNameField.getText().length() > 0)
            okButton_actionPerformed(null);
    }

    /**
     * Enter in the password field also submits, with the condition on the user name field rather
     * than the password.
     */
    void passwordField_keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER && userNameField.getText().length() > 0)
            okButton_actionPerformed(null);
    }
}
