package dorviria.exportJson;


import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.SyscomCommonDatabaseConnection;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Wizard that writes the rows of a table to a JSON file (an array of objects).
 */
public class ExtDialog extends JDialog {
    private static final long serialVersionUID = 1L;

    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
            "dttproperties.Export.dtt_ExportTextRes", LocaleManager.getLocale());

    private JPanel self = new JPanel(new BorderLayout());
    private AbstractWizardPanel current = null;

    /** Table chosen before the wizard opened (jdba's table menu), else null. */
    public String tbowner = null;
    public String tbname = null;

    public SyscomCommonDatabaseConnection connection = null;
    public String dbName = "";
    public String userID = "";
    public String passwd = "";

    /** The select whose rows are written. */
    public String queryStr = null;

    public ExtDialog(Frame parent, boolean modal) {
        this(parent, modal, null, null, null);
    }

    public ExtDialog(Frame parent, boolean modal, String tbowner, String tbname,
              SyscomCommonDatabaseConnection connection) {
        super(parent, modal);
        this.tbowner = tbowner;
        this.tbname = tbname;
        this.connection = connection;
        if (connection != null) {
            dbName = connection.dbname;
            userID = connection.username;
            passwd = connection.password;
        }
        setName("ExtDialog");
        setSize(680, 520);
        getContentPane().add(self);
        Next(new TableView(this, null));
    }

    /** Shows the given page in place of the current one. */
    public void Next(AbstractWizardPanel panel) {
        if (panel == null)
            return;
        self.removeAll();
        current = panel;
        setTitle(res.getString("Frame_title") + " - " + panel.getTitle());
        self.add(current, BorderLayout.CENTER);
        current.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        self.revalidate();
        self.repaint();
    }
}
