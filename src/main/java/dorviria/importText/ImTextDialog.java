package dorviria.importText;

import datatransfer.TextFormat;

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
 * Wizard that imports a text file into a table. It holds what the pages choose (file, layout,
 * options, destination) and shows one page at a time. Opened with an owner and table (from jdba's
 * table menu) it imports into that table over the given connection.
 */
public class ImTextDialog extends JDialog {
    private static final long serialVersionUID = 1L;

    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
            "dttproperties.Import.dtt_ImportTextRes", LocaleManager.getLocale());

    private JPanel self = new JPanel(new BorderLayout());
    private AbstractWizardPanel current = null;

    /** Destination table chosen before the wizard opened, else null. */
    public String tbowner = null;
    public String tbname = null;

    public SyscomCommonDatabaseConnection connection = null;
    public String dbName = "";
    public String userID = "";
    public String passwd = "";

    public String sourceFileName = null;
    /** 0: columns split by a delimiter; 1: fixed-length columns. */
    public int nextStep = 0;
    public String columnDelimiter = null;
    public String textQualifier = null;
    public String binaryQualifier = null;
    public String binaryPadding = null;
    public String rowDelimiter = "";
    public int separateGapNumber = 3;
    /** Index into AUTO, HEX, CHAR. */
    public int ncharFormat = 0;

    public boolean includeColumnName = false;
    public boolean includeTableSchema = false;
    public boolean mapEscape = true;
    public boolean createTempFile = false;
    public boolean printNull = false;

    public TextFormat format = new TextFormat();
    public TextColumnSchema schema = null;

    public ImTextDialog(Frame parent, boolean modal) {
        this(parent, modal, null, null, null);
    }

    public ImTextDialog(Frame parent, boolean modal, String tbowner, String tbname,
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
        setName("ImTextDialog");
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
