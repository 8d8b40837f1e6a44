/*
 * Wizard page where the user picks a database from the dmconfig.ini list, enters a user name and
 * password, and can tick automatic repair. Next opens a connection, rejects users without rights
 * above DBA, and stores the accepted values and connection on the shared RepairTableDialog before
 * moving to a CheckBasicSystemTable page. That page is cached in next1 and reused while the
 * entries stay the same. Next is enabled only while a real database and a non-empty user name are
 * chosen.
 */
package zallalix.diagnoseDB;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.syscom.dm.svrmgr.sca.DefaultSvrmgrAuthority;
import com.syscom.dm.svrmgr.sca.SvrmgrAuthority;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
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

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ChooseDataSource extends AbstractWizardPanel {

    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.DiagnoseRes", LocaleManager.getLocale());
    private String title = res.getString("wizard_title2");
    private final String dbLogin_String = "jdbc:dbmaker:";
    private RepairTableDialog redlg = null;
    /**
     * Cached following page; null means a connection must be opened before the wizard can advance.
     */
    private AbstractWizardPanel next1 = null;
    private AbstractWizardPanel previous = null;

    private DbaButton next_Button = new DbaButton(res.getString("Next"), 'N', new ReflectionAction(this, "next_Button_actionPerformed"));
    private CharField username = new CharField(128, true);
    private CharPasswordField password = new CharPasswordField(16);
    private SteppedComboBox databaseName_ComboBox = new SteppedComboBox();
    private JCheckBox autorepair = new JCheckBox(res.getString("Repair_automatically"));

    public ChooseDataSource(RepairTableDialog redlg, AbstractWizardPanel previous) {
        try {
            this.redlg = redlg;
            this.previous = previous;
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void jbInit() throws Exception {

        setName("ChooseDataSourcePanel");
        next_Button.setName("NextButton");

        DbaButton cancel_Button = new DbaButton(res.getString("Cancel"), 'C', new ReflectionAction(this, "cancel_Button_actionPerformed"));

        DbaButton back_Button = new DbaButton(res.getString("Previous"), 'P', new ReflectionAction(this, "back_Button_actionPerformed"));

        SmHelpButton help_Button = new SmHelpButton();

        JPanel panel6 = new JPanel(new VerticalFlowLayout()); // content panel
        JPanel panel7 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0)); //username panel
        JPanel panel8 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0)); //password panel
        JPanel panel9 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0)); //databasename panel
        JPanel panel10 = new JPanel(new VerticalFlowLayout(0, 0, 0, false, false)); //auto repair panel

        WizardTextArea area1 = new WizardTextArea(title, res.getString("Please_choose_a_database"));
        JLabel jlabel3 = new JLabel(res.getString("User_name"));
        JLabel jlabel4 = new JLabel(res.getString("Password"));
        JLabel jlabel5 = new JLabel(res.getString("Database_name"));

        next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
        back_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/previous.gif"));
        next_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/next.gif"));
        cancel_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/cancel.gif"));
        jlabel3.setPreferredSize(new Dimension(80, 24));
        jlabel4.setPreferredSize(new Dimension(80, 24));
        jlabel5.setPreferredSize(new Dimension(80, 24));
        username.setName("UserNameField");
        username.setPreferredSize(new Dimension(240, 24));
        password.setName("PasswordField");
        password.setPreferredSize(new Dimension(240, 24));
        databaseName_ComboBox.setName("DatabaseNameComboBox");
        databaseName_ComboBox.setPreferredSize(new Dimension(240, 24));
        databaseName_ComboBox.addActionListener(new ReflectionAction(this, "databaseName_ComboBox_actionPerformed"));

        // keyReleased always refreshes the Next button, and keyTyped does too on platforms where
        // PlatformUtil enables it; refreshing twice is harmless because setNextButtonStatus only
        // recomputes the enabled flag.
        username.addKeyListener(new KeyAdapter() {

            public void keyTyped(KeyEvent e) {
                if (PlatformUtil.isKeyTypedEnabled()) {
                    username_keyReleased(e);
                }
            }

            public void keyReleased(KeyEvent e) {
                username_keyReleased(e);
            }
        });

        JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panel4.add(back_Button);
        panel4.add(next_Button);
        panel4.add(new EmptyPanel());
        panel4.add(cancel_Button);
        panel4.add(help_Button);


        panel7.add(jlabel3);
        panel7.add(username);
        panel8.add(jlabel4);
        panel8.add(password);
        panel9.add(jlabel5);
        panel9.add(databaseName_ComboBox);

        panel10.add(autorepair);
        // The database row is added above the user and password rows, since choosing a database
        // fills in the user name.
        panel6.add(panel9);
        panel6.add(panel7);
        panel6.add(panel8);
        panel6.add(new EmptyPanel());
        panel6.add(panel10);

        setImage(DBAImageResource.getResource(this.getClass(), "/svrmgrimages/DiagnoseDB.jpg"));
        setButtonBar(panel4);
        setTextArea(area1);
        setContent(panel6);
        SmFrame.frame.enableDialogHelp(this, help_Button, "wizard_DiagnoseDB_ChooseDataSource", null);
        // set database names
        Vector v = JdmConfig.getDatabaseNames("dmconfig.ini", false, false);
        // A blank entry at index 0 stands for "no database", so setNextButtonStatus (index > 0)
        // and the combo box handler (trimmed text empty) both treat it as nothing chosen.
        v.insertElementAt(" ", 0);
        DefaultComboBoxModel comboModel = new DefaultComboBoxModel(v);
        databaseName_ComboBox.setModel(comboModel);
        databaseName_ComboBox.setMaximumRowCount(6);
        // init next button
        setNextButtonStatus();

        }

    /**
     * The password is not checked, so an empty password is allowed. Example: the blank entry at
     * index 0 disables Next whatever the user name is, while index 2 with user "SYSADM" enables
     * it.
     */
    private void setNextButtonStatus() {
        next_Button.setEnabled(databaseName_ComboBox.getSelectedIndex() > 0 && username.getText().length() > 0);
    }

    /**
     * Returns to the page passed in at construction; that page decides how the wizard continues.
     */
    public void back_Button_actionPerformed(ActionEvent e) {

        redlg.Next(previous);

    }

    void username_keyReleased(KeyEvent e) {
        setNextButtonStatus();

    }

    /**
     * The selected item cannot be null here, because Next is enabled only when an index above 0 is
     * selected.
     */
    public void next_Button_actionPerformed(ActionEvent e) {
        String dbname = (String) databaseName_ComboBox.getSelectedItem();
        String user = username.getText();
        String psword = new String(password.getPassword());

        // A new connection is made when no page is cached, or when any of the three entries
        // differs from the values last accepted on the dialog. Example: changing only the password
        // reconnects, while pressing Next again with identical entries reuses both next1 and the
        // existing connection.
        if (next1 == null || !dbname.equals(redlg.dbname) || !user.equals(redlg.username) || !psword.equals(redlg.password)) {

            // The dialog's connection is replaced before the rights check, so later pages always
            // use the result of this attempt.
            redlg.conn = new SyscomCommonDatabaseConnection(dbname, user, psword, redlg);
            if (redlg.conn.isConnected) {
                SvrmgrAuthority authority = new DefaultSvrmgrAuthority(redlg.conn);
                // A connection without rights above DBA is shown an error and closed, and the page
                // does not advance; the next panel is dropped, as the dialog's connection is now
                // the closed one, so a later Next with the last accepted values logs in again.
                if (!authority.isAboveDba()) {
                    authority.errorIsNotDBA(redlg);
                    redlg.conn.disconnect();
                    next1 = null;
                    return;
                }
                // The values are stored on the dialog only after the rights check passes, so a
                // failed attempt is later compared against the last accepted login.
                next1 = new CheckBasicSystemTable(redlg, this);
                redlg.dbname = dbname;
                redlg.username = user;
                redlg.password = psword;
            } else {
                next1 = null;
            }
        }
        if (next1 != null) {
            // The checkbox is read on every Next, even when the cached page is reused, so toggling
            // it takes effect without reconnecting.
            redlg.autorepiar = autorepair.isSelected();
            redlg.Next(next1);
        }

    }

    public void cancel_Button_actionPerformed(ActionEvent e) {

        redlg.dispose();

    }

    public String getTitle() {
        return title;
    }

    /**
     * A blank choice clears both fields; any other database fills the user name from JdmConfig's
     * default for that database and leaves the password as it is. The button state is then
     * refreshed, since setText does not go through the key listener.
     */
    public void databaseName_ComboBox_actionPerformed(ActionEvent e) {
        String s = (String) databaseName_ComboBox.getSelectedItem();
        if (s.trim().length() == 0) {
            username.setText("");
            password.setText("");
        } else {
            String tmp = JdmConfig.getDefaultUser(s);
            username.setText(tmp);
        }
        setNextButtonStatus();
    }

    /**
     * The database combo box gets the first focus because it is the top row and it fills the user
     * name.
     */
    public Component getFocusComponent() {
        return databaseName_ComboBox;
    }

}
