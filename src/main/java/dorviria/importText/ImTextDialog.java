package dorviria.importText;

import datatransfer.TextFormat;

import dorviria.DatabaseWizardDialog;

import zenvedex.SyscomCommonDatabaseConnection;

import java.awt.Frame;

/**
 * Wizard that imports a text file into a table. It holds what the pages choose (file, layout,
 * options, destination) and shows one page at a time. Opened with an owner and table (from jdba's
 * table menu) it imports into that table over the given connection.
 */
public class ImTextDialog extends DatabaseWizardDialog {
    private static final long serialVersionUID = 1L;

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
        // Passes no owner, table or connection on to the full constructor.
        this(parent, modal, null, null, null);
    }

    public ImTextDialog(Frame parent, boolean modal, String tbowner, String tbname,
                        SyscomCommonDatabaseConnection connection) {
        // The XML import wizard uses the same base class with its own resource bundle and dialog
        // name.
        super(parent, modal, "dttproperties.Import.dtt_ImportTextRes", "ImTextDialog", tbowner,
                tbname, connection);
        // The public fields above are the state the pages share. The first page shown is this
        // package's Introduction.
        Next(new Introduction(this));
    }
}
