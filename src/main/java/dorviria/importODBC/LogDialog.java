package dorviria.importODBC;

import dorviria.exportXML.ExXmlDialog;
import dorviria.importText.ImTextDialog;
import dorviria.importXML.ImXmlDialog;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JDialog;

/**
 * Shows the error log that a transfer of the wizard parent wrote (in the current folder).
 */
public class LogDialog extends JDialog {
    private static final long serialVersionUID = 1L;

    /** The wizard whose transfer wrote the log. */
    public JDialog parent = null;

    /**
     * Only the wizard's type chooses the log, so these names must match the ones the wizards
     * write.
     */
    public LogDialog(JDialog parent, boolean modal) {
        super(parent, modal);
        this.parent = parent;
        // the transfers write their logs in the current folder
        String logFile = new File(System.getProperty("user.dir"), logName(parent)).getPath();
        ViewLogFile page = new ViewLogFile(this, logFile);
        setTitle(page.getTitle());
        getContentPane().add(page, BorderLayout.CENTER);
        setSize(600, 560);
        setLocationRelativeTo(parent);
    }

    private static String logName(JDialog parent) {
        if (parent instanceof ImTextDialog)
            return "ErrImportText.Log";
        if (parent instanceof ImXmlDialog)
            return "ErrImportXml.Log";
        if (parent instanceof ExXmlDialog)
            return "ErrExportXml.Log";
        // The ODBC wizard and any other parent share the ODBC import's log name.
        return odbcDialog.LOG_FILE;
    }
}
