package dorviria.importXML;

import datatransfer.XmlFormat;

import dorviria.DatabaseWizardDialog;

import zenvedex.SyscomCommonDatabaseConnection;

import java.awt.Frame;

/**
 * Wizard that imports an XML file into a table: the pages choose the file, the element that
 * makes a row, the destination and the column mapping.
 */
public class ImXmlDialog extends DatabaseWizardDialog {
    private static final long serialVersionUID = 1L;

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
        super(parent, modal, "dttproperties.Import.dtt_ImportXmlRes", "ImXmlDialog", tbowner,
                tbname, connection);
        // Unqualified, Introduction names this package's class, not the text import's page.
        Next(new Introduction(this));
    }
}
