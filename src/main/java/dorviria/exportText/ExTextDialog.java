package dorviria.exportText;

import dorviria.DatabaseWizardDialog;

import zenvedex.SyscomCommonDatabaseConnection;

import java.awt.Frame;

/**
 * Wizard that writes the rows of a table or a query to a text file.
 */
public class ExTextDialog extends DatabaseWizardDialog {
    private static final long serialVersionUID = 1L;

    /** The select whose rows are written. */
    public String queryStr = null;
    /**
     * Target file of the export, overwritten when written.
     */
    public String fileName = null;
    /** true: columns split by columnDelimiter; false: fixed-length columns. */
    public boolean isColumnDelimiter = true;
    public String columnDelimiter = null;
    public String textQualifier = null;
    public String binaryQualifier = null;
    public String binaryPadding = null;
    public String rowDelimiter = null;
    /**
     * Number of spaces between fixed-length columns.
     */
    public int separateGapNumber = 3;

    /**
     * Without a table or a connection the wizard starts at ChooseSource.
     */
    public ExTextDialog(Frame parent, boolean modal) {
        this(parent, modal, null, null, null);
    }

    public ExTextDialog(Frame parent, boolean modal, String tbowner, String tbname,
              SyscomCommonDatabaseConnection connection) {
        super(parent, modal, "dttproperties.Export.dtt_ExportTextRes", "ExTextDialog", tbowner,
                tbname, connection);
        // A table already given skips the source choice; both owner and name are needed for that.
        if (tbowner != null && tbname != null)
            Next(new TableView(this, null));
        else
            Next(new ChooseSource(this, null));
    }
}
