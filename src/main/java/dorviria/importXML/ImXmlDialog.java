package dorviria.importXML;

import datatransfer.XmlFormat;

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
 * Wizard that imports an XML file into a table: the pages choose the file, the element that
 * makes a row, the destination and the column mapping.
 */
public class ImXmlDialog extends JDialog {
    private static final long serialVersionUID = 1L;

    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
            "dttproperties.Import.dtt_ImportXmlRes", LocaleManager.getLocale());

    private JPanel self = new JPanel(new BorderLayout());
    private AbstractWizardPanel current = null;

    /** Table chosen before the wizard opened (jdba's table menu), else null. */
    public String tbowner = null;
    public String tbname = null;

    public SyscomCommonDatabaseConnection connection = null;
    public String dbName = "";
    public String userID = "";
    public String passwd = "";

    public String sourceFileName = null;
    /** The element structure of the source file. */
    public XmlDTD dtd = null;
    /** Path of the element that makes one row, its names separated by spaces. */
    public String baseElement = "";
    public String selectedBaseElement = null;
    /** Columns are attributes of the base element rather than its child elements. */
    public boolean asAttribute = false;
    public XmlFormat format = new XmlFormat();

    public ImXmlDialog(Frame parent, boolean modal) {
        this(parent, modal, null, null, null);
    }

    public ImXmlDialog(Frame parent, boolean modal, String tbowner, String tbname,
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
        setName("ImXmlDialog");
        setSize(680, 520);
        getContentPane().add(self);
        Next(new Introduction(this));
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
