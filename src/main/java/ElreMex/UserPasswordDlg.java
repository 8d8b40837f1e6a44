package ElreMex;

import zenvedex.JdmConfig;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.CharField;
import zenvedex.textField.CharPasswordField;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Asks for the user and password to log in to a database, the user filled with the database's
 * default user; getResult tells whether OK was pressed.
 */
public class UserPasswordDlg extends JDialog
{
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
            "svrmgrproperties.svrmgr.ElreMexRes", LocaleManager.getLocale());
    private CharField userField = new CharField(128, true);
    private CharPasswordField passwordField = new CharPasswordField(16, true);
    private boolean result = false;

    public UserPasswordDlg(Dialog owner, String dbname, String helpid)
    {
        this(owner, "", true, dbname, helpid);
    }

    public UserPasswordDlg(Dialog owner, String title, boolean modal, String dbname, String helpid)
    {
        super(owner, title, modal);
        setName("UserPasswordDialog");
        setTitle(res.getString("Login") + " " + dbname);
        String user = JdmConfig.getDefaultUser(dbname);
        userField.setText(user == null ? "" : user);
        userField.setName("UserField");
        passwordField.setName("PasswordField");
        JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
        fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        fields.add(new JLabel(res.getString("User_Name")));
        fields.add(userField);
        fields.add(new JLabel(res.getString("Password")));
        fields.add(passwordField);
        DbaButton OK_Button = new DbaButton(new Dimension(100, 24), false, res.getString("OK"), 'O',
                DBAImageResource.getResource(getClass(), "/dbautimages/ok.gif"),
                new ReflectionAction(this, "OK_Button_actionPerformed"));
        DbaButton Cancel_Button = new DbaButton(new Dimension(100, 24), false, res.getString("Cancel"), 'C',
                DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"),
                new ReflectionAction(this, "Cancel_Button_actionPerformed"));
        SmHelpButton help_Button = new SmHelpButton();
        OK_Button.setName("OKButton");
        Cancel_Button.setName("CancelButton");
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(OK_Button);
        buttons.add(Cancel_Button);
        buttons.add(help_Button);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(OK_Button);
        if (SmFrame.frame != null)
            SmFrame.frame.enableDialogHelp(getRootPane(), help_Button, helpid, null);
        else
            help_Button.setEnabled(false);
        pack();
    }

    public void OK_Button_actionPerformed(ActionEvent e)
    {
        result = true;
        setVisible(false);
        dispose();
    }

    public void Cancel_Button_actionPerformed(ActionEvent e)
    {
        result = false;
        setVisible(false);
        dispose();
    }

    public boolean getResult()
    {
        return result;
    }

    public String getUserName()
    {
        return userField.getText().trim();
    }

    public String getPassword()
    {
        return new String(passwordField.getPassword());
    }
}
