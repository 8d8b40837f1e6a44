package dorviria;

import zenvedex.SyscomCommonDatabaseConnection;

import java.awt.Frame;

/**
 * Wizard that reads or writes the tables of one database: it holds the connection and its
 * login, and the table chosen before the wizard opened (jdba's table menu), else null.
 */
public abstract class DatabaseWizardDialog extends WizardDialog {
    private static final long serialVersionUID = 1L;

    public String tbowner = null;
    public String tbname = null;

    public SyscomCommonDatabaseConnection connection = null;
    public String dbName = "";
    public String userID = "";
    public String passwd = "";

    protected DatabaseWizardDialog(Frame parent, boolean modal, String bundle, String name,
                                   String tbowner, String tbname,
                                   SyscomCommonDatabaseConnection connection) {
        // Every database wizard opens at 680 by 520.
        super(parent, modal, bundle, name, 680, 520);
        this.tbowner = tbowner;
        this.tbname = tbname;
        this.connection = connection;
        // Without a connection, the login fields stay empty for the wizard's own login page to
        // fill.
        if (connection != null) {
            dbName = connection.dbname;
            userID = connection.username;
            passwd = connection.password;
        }
    }
}
