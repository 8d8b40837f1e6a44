package dorviria.importJson;

import dorviria.DatabaseWizardDialog;

import zenvedex.SyscomCommonDatabaseConnection;

import java.awt.Frame;

/**
 * Wizard that imports a JSON file (arrays of objects) into a table.
 */
public class ImJsonDialog extends DatabaseWizardDialog {
    private static final long serialVersionUID = 1L;

    public String sourceFileName = null;
    /** The rows and columns read from the source file. */
    public DataFileTableModel model = null;

    public ImJsonDialog(Frame parent, boolean modal) {
        this(parent, modal, null, null, null);
    }

    public ImJsonDialog(Frame parent, boolean modal, String tbowner, String tbname,
              SyscomCommonDatabaseConnection connection) {
        super(parent, modal, "dttproperties.Import.dtt_ImportJsonRes", "ImJsonDialog", tbowner,
                tbname, connection);
        // The wizard always starts at the Introduction page, even when a table is given.
        Next(new Introduction(this));
    }
}
