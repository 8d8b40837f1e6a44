package ElreMex;

import zenvedex.JdmConfig;
import zenvedex.comp.UserPasswordBaseDlg;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Dialog;

/**
 * Asks for the user and password to log in to a database, the user filled with the database's
 * default user, with a Help button; getResult tells whether OK was pressed.
 */
public class UserPasswordDlg extends UserPasswordBaseDlg
{
    public UserPasswordDlg(Dialog owner, String dbname, String helpid)
    {
        // No title, modal.
        this(owner, "", true, dbname, helpid);
    }

    public UserPasswordDlg(Dialog owner, String title, boolean modal, String dbname, String helpid)
    {
        super(owner, modal, DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.ElreMexRes",
                LocaleManager.getLocale()), dbname, JdmConfig.getDefaultUser(dbname));
        setName("UserPasswordDialog");
        SmHelpButton help_Button = new SmHelpButton();
        buttons.add(help_Button);
        // Before the main frame exists there is no help set to tie to, so the button is disabled.
        if (SmFrame.frame != null)
            SmFrame.frame.enableDialogHelp(getRootPane(), help_Button, helpid, null);
        else
            help_Button.setEnabled(false);
        // Packed after the Help button is added, so the size includes it.
        pack();
    }
}
