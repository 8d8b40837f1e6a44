package dorviria.exportJson;

import dorviria.DatabaseWizardDialog;

import zenvedex.SyscomCommonDatabaseConnection;

import java.awt.Frame;

/**
 * Wizard that writes the rows of a table to a JSON file (an array of objects).
 */
public class ExtDialog extends DatabaseWizardDialog {
    private static final long serialVersionUID = 1L;

    /** The select whose rows are written. */
    public String queryStr = null;

    public ExtDialog(Frame parent, boolean modal, String tbowner, String tbname,
              SyscomCommonDatabaseConnection connection) {
        super(parent, modal, "dttproperties.Export.dtt_ExportJsonRes", "ExtDialog", tbowner,
                tbname, connection);
        // The wizard always starts at TableView, so this export always reads from a table and has
        // no page for typing a select.
        Next(new TableView(this, null));
    }
}
