/*
 * First wizard step: it collects a configured database, a user name and a password, opens the
 * connection on Next and moves on to the copy-or-query page. The database list comes from
 * dmconfig.ini, with a two-space placeholder at index 0. Choosing a database fills in its
 * configured user and always clears the password. A non-empty user name enables Next, and Enter in
 * either text field acts like Next. The connection and the following page are kept on the shared
 * dialog and reused while database, user and password match the last connect; otherwise an open
 * old connection is closed and a new one is made.
 */
package dorviria.exportXML;

import com.borland.jbcl.layout.VerticalFlowLayout;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;
import datatransfer.dttlib;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.SyscomCommonDatabaseConnection;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.CharField;
import zenvedex.textField.CharPasswordField;
import zenvedex.util.PlatformUtil;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ChooseDataSource extends AbstractWizardPanel {
    private DBAResourceBundle res = DBAResourceBundle
            .getDBAResourceBundle(
                    "dttproperties.Export.dtt_ExportXmlRes",
                    LocaleManager.getLocale());
    private String title = res.getString("Page_title_ChooseDataSource");
    /**
     * Shared wizard dialog holding the connection and the database, user and password from the
     * last successful connect.
     */
    private ExXmlDialog exx = null;
    /**
     * Cached CopyOrQuery page; it is reset to null whenever the entered credentials differ from
     * those of the current connection.
     */
    private AbstractWizardPanel next1 = null;
    private AbstractWizardPanel previous = null;
    private CharField userName_TextField = new CharField(128, true);
    private CharPasswordField password_TextField = new CharPasswordField(16,
            true);
    private SteppedComboBox databaseName_ComboBox = new SteppedComboBox();
    private DbaButton next_Button = new DbaButton(res.getString("Next"), 'N',
            new ReflectionAction(this,"next_Button_actionPerformed"));

    public ChooseDataSource(ExXmlDialog exx, AbstractWizardPanel previous) {
        try {
            this.exx = exx;
            this.previous = previous;
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        DbaButton back_Button = new DbaButton(res.getString("Previous"), 'P',
                new ReflectionAction(this,"back_Button_actionPerformed"));
        DbaButton cancel_Button = new DbaButton(res.getString("Cancel"), 'C',
                new ReflectionAction(this,"cancel_Button_actionPerformed"));
        HelpButton help_Button = new HelpButton();
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JPanel contentPanel = new JPanel(new VerticalFlowLayout());
        JPanel spacerPanel = new JPanel();
        JPanel databasePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel userNamePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel passwordPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        WizardTextArea textArea = new WizardTextArea(title,
                res.getString("Data_source_is_one"));
        JLabel databaseLabel = new JLabel(res.getString("Database"));
        JLabel userNameLabel = new JLabel(res.getString("User_name"));
        JLabel passwordLabel = new JLabel(res.getString("Password"));
        next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
        back_Button.setIcon(DBAImageResource
                .getResource(getClass(), "/dbautimages/previous.gif"));
        next_Button.setIcon(DBAImageResource.getResource(getClass(),
                "/dbautimages/next.gif"));
        cancel_Button.setIcon(DBAImageResource.getResource(getClass(),
                "/dbautimages/cancel.gif"));
        spacerPanel.setPreferredSize(new Dimension(80, 0));
        spacerPanel.setBorder(null);
        databaseLabel.setPreferredSize(new Dimension(80, 24));
        userNameLabel.setPreferredSize(new Dimension(80, 24));
        passwordLabel.setPreferredSize(new Dimension(80, 24));
        userName_TextField.setBorder(BorderFactory.createLoweredBevelBorder());
        password_TextField.setBorder(BorderFactory.createLoweredBevelBorder());
        GuiUt.setFieldWidth(userName_TextField, 253);
        GuiUt.setFieldWidth(password_TextField, 253);
        GuiUt.setFieldWidth(databaseName_ComboBox, 253);
        Vector dataSource = JdmConfig.getDatabaseNames("dmconfig.ini", false);
        // The two-space string is the no-database placeholder, and
        // databaseName_ComboBox_actionPerformed matches this exact value.
        dataSource.insertElementAt(new String("  "), 0);
        DefaultComboBoxModel databaseName_ComboBoxModel = new DefaultComboBoxModel<Object>(
                dataSource);
        databaseName_ComboBox.setModel(databaseName_ComboBoxModel);
        databaseName_ComboBox.setMaximumRowCount(6);
        databaseName_ComboBox.addActionListener(new ReflectionAction(this,"databaseName_ComboBox_actionPerformed"));
        // Both keyTyped (when the platform enables it) and keyReleased run the same handler, so
        // the Next state follows each keystroke.
        userName_TextField.addKeyListener(new KeyAdapter(){
            public void keyTyped(KeyEvent e){
                if ( PlatformUtil.isKeyTypedEnabled() )
                    userName_TextField_keyReleased( e );
            }
            public void keyReleased(KeyEvent e) {
                userName_TextField_keyReleased(e);
            }
        });
        password_TextField.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e){
                if ( PlatformUtil.isKeyTypedEnabled() )
                    password_TextField_keyReleased( e );
            }
            public void keyReleased(KeyEvent e) {
                password_TextField_keyReleased(e);
            }
        });
        buttonPanel.add(back_Button);
        buttonPanel.add(next_Button);
        buttonPanel.add(spacerPanel);
        buttonPanel.add(cancel_Button);
        buttonPanel.add(help_Button);
        databasePanel.add(databaseLabel);
        databasePanel.add(databaseName_ComboBox);
        userNamePanel.add(userNameLabel);
        userNamePanel.add(userName_TextField);
        passwordPanel.add(passwordLabel);
        passwordPanel.add(password_TextField);
        contentPanel.add(databasePanel);
        contentPanel.add(userNamePanel);
        contentPanel.add(passwordPanel);
        setImage(DBAImageResource.getResource(getClass(), "/dttimages/ExportXML.jpg"));
        setButtonBar(buttonPanel);
        setTextArea(textArea);
        setContent(contentPanel);
        DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ExportXml_ChooseDataSource", null);
        next_Button.setEnabled(false);
    }

    /**
     * Next follows the user name alone: any non-empty text enables it, and Enter with text present
     * moves on at once.
     */
    void userName_TextField_keyReleased(KeyEvent e) {
        if (userName_TextField.getText().length() > 0) {
            next_Button.setEnabled(true);
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                next_Button_actionPerformed(null);
            }
        } else {
            next_Button.setEnabled(false);
        }
    }

    /**
     * The password may be empty; only a non-empty user name is needed for Enter to move on.
     */
    void password_TextField_keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER
                && userName_TextField.getText().length() > 0) {
            next_Button_actionPerformed(null);
        }
    }

    public void next_Button_actionPerformed(ActionEvent e) {
        // Compares the entries with the values from the last connect, and exx.dbName, exx.userID
        // and exx.passwd must be non-null because equals is called on them. The typed name is
        // uppercased when the current connection is IDCAP, matching how userID is stored below.
        if (!exx.dbName.equals(databaseName_ComboBox.getSelectedItem()
                .toString())
                || !exx.userID.equals(exx.connection != null && exx.connection.isIDCAP() ?
                        userName_TextField.getText().toUpperCase() : userName_TextField.getText())
                || !exx.passwd.equals(new String(password_TextField
                        .getPassword()))) {

            next1 = null;
            // Only an open connection is disconnected and dropped; an unconnected one stays on the
            // dialog until it is replaced below.
            if (exx.connection != null && exx.connection.isConnected) {
                exx.connection.disconnect();
                exx.connection = null;
            }
        }
        if (null == next1) {
            // The wait cursor covers the blocking connect and the code-name lookup that follows
            // it.
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            exx.connection = new SyscomCommonDatabaseConnection(
                    databaseName_ComboBox.getSelectedItem().toString(),
                    userName_TextField.getText(), new String(password_TextField
                            .getPassword()), exx);
            dttlib lib = new dttlib();
            exx.setClilcodeName(lib.getCliLcodeName(exx.connection.getHDBC()));
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            // On failure the dialog's connection is cleared and the user stays on this page; next1
            // remains null, so the next press tries again.
            if(!exx.connection.isConnected) {
                exx.connection = null;
                return;
            }
            // Credentials are recorded only after a successful connect, so the comparison above
            // refers to the settings of the last working connection.
            exx.dbName = databaseName_ComboBox.getSelectedItem().toString();
            // The stored user name is trimmed, and uppercased for IDCAP connections; for example,
            // " admin " is stored as ADMIN.
            String userName = userName_TextField.getText().trim();
            if (exx.connection.isIDCAP()) {
                exx.userID = userName.toUpperCase();
            } else {
                exx.userID = userName;
            }
            exx.passwd = new String(password_TextField
                    .getPassword());
            // Created once per successful connect and reused by later presses while the entries
            // stay unchanged.
            next1 = new CopyOrQuery(exx, this);
        }
        exx.Next(next1);
    }

    public void cancel_Button_actionPerformed(ActionEvent e) {
        exx.dispose();
    }

    /**
     * Goes back to the page given to the constructor without touching the connection.
     */
    public void back_Button_actionPerformed(ActionEvent e) {
        exx.Next(previous);
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void databaseName_ComboBox_actionPerformed(ActionEvent e) {
        // The cast assumes every item in the model is a String, including the placeholder.
        String name = (String) databaseName_ComboBox.getSelectedItem();
        if (name.equals("  ")) {
            next_Button.setEnabled(false);
            userName_TextField.setText("");
            password_TextField.setText("");
        } else {
            // When the configuration holds a user for this database, it is filled in and Next is
            // enabled; otherwise the typed name and the Next state are left as they were.
            String username = JdmConfig.getUserId(name);
            if (username != null && username.length() > 0) {
                userName_TextField.setText(username);
                next_Button.setEnabled(true);
            }
            // The password is cleared either way, so a password typed for one database is not kept
            // when another is picked.
            password_TextField.setText("");
        }
    }
}
