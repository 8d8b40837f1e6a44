package wizard.async;

import zenvedex.comp.UserPasswordBaseDlg;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Asks for the user and password to log in to a replication destination; getResult tells
 * whether OK was pressed.
 */
public class UserPasswordDlg extends UserPasswordBaseDlg {
	private String dbname;

	public UserPasswordDlg(Frame frame, String title, boolean modal, String dbname, boolean isDBMaker,
			String username, JDialog owner) {
		// The prompt texts come from the wizard bundle in the current locale; dbname and username
		// are also passed to the base dialog.
		super(frame, modal, DBAResourceBundle.getDBAResourceBundle("jdbaproperties.wizard.ResWizard",
				LocaleManager.getLocale()), dbname, username);
		this.dbname = dbname;
	}

	public String getDBName() {
		return dbname;
	}
}
