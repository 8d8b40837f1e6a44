package dorviria.exportXML;

import datatransfer.dttlib;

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
 * Wizard that writes the rows of a table or a query to an XML file.
 */
public class ExXmlDialog extends JDialog {
    private static final long serialVersionUID = 1L;

    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
            "dttproperties.Export.dtt_ExportXmlRes", LocaleManager.getLocale());

    private JPanel self = new JPanel(new BorderLayout());
    private AbstractWizardPanel current = null;

    /** Table chosen before the wizard opened (jdba's table menu), else null. */
    public String tbowner = null;
    public String tbname = null;

    public SyscomCommonDatabaseConnection connection = null;
    public String dbName = "";
    public String userID = "";
    public String passwd = "";

    /** Client charset of the connection, for the strings handed to the transfer library. */
    private String clilcodeName = null;

    public String queryStr = null;
    public String fileName = null;
    /** true: a table is exported (flow1_ownerName.flow1_tableName, columns objA); false: a query. */
    public boolean flow1 = true;
    public String flow1_ownerName = null;
    public String flow1_tableName = null;
    public Object[] objA = null;
    public String objectStr = "";
    public String optionStr = "";
    public String rootName = "";
    public String rowTagName = "";
    public String db_tag = "";
    public String xmlHeader = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
    /** Columns as elements (else attributes of the row tag). */
    public boolean asElement = true;
    public boolean createTempFile = false;
    public boolean linkFileNameToFileType = false;
    public boolean uppercaseTagName = false;
    public boolean noschemadtd = false;

    public ExXmlDialog(Frame parent, boolean modal) {
        this(parent, modal, null, null, null);
    }

    public ExXmlDialog(Frame parent, boolean modal, String tbowner, String tbname,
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
        setName("ExXmlDialog");
        setSize(680, 520);
        getContentPane().add(self);
        if (connection != null)
            clilcodeName = new dttlib().getCliLcodeName(connection.getHDBC());
        if (tbowner != null && tbname != null)
            Next(new BuildQuery(this, null));
        else
            Next(new ChooseDataSource(this, null));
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

    public String getClilcodeName() {
        return clilcodeName;
    }

    public void setClilcodeName(String clilcodeName) {
        this.clilcodeName = clilcodeName;
    }
}
