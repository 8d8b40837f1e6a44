package dorviria.exportXML;

import datatransfer.dttlib;

import dorviria.DatabaseWizardDialog;

import zenvedex.SyscomCommonDatabaseConnection;

import java.awt.Frame;

/**
 * Wizard that writes the rows of a table or a query to an XML file.
 */
public class ExXmlDialog extends DatabaseWizardDialog {
    private static final long serialVersionUID = 1L;

    /** Client charset of the connection, for the strings handed to the transfer library. */
    private String clilcodeName = null;

    public String queryStr = null;
    public String fileName = null;
    /** true: a table is exported (flow1_ownerName.flow1_tableName, columns objA); false: a query. */
    public boolean flow1 = true;
    public String flow1_ownerName = null;
    public String flow1_tableName = null;
    public Object[] objA = null;
    /**
     * objA is read as the column list only when flow1 is true; CopyOrQuery sets it for a query as
     * well.
     */
    public String objectStr = "";
    public String optionStr = "";
    public String rootName = "";
    public String rowTagName = "";
    public String db_tag = "";
    /**
     * Default XML declaration, which FormatSetting can change or clear.
     */
    public String xmlHeader = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
    /** Columns as elements (else attributes of the row tag). */
    public boolean asElement = true;
    /**
     * Set by FormatSetting's "BLOB in separate file" option.
     */
    public boolean createTempFile = false;
    /**
     * Set by FormatSetting's "file type as link" option.
     */
    public boolean linkFileNameToFileType = false;
    public boolean uppercaseTagName = false;
    public boolean noschemadtd = false;

    public ExXmlDialog(Frame parent, boolean modal) {
        this(parent, modal, null, null, null);
    }

    public ExXmlDialog(Frame parent, boolean modal, String tbowner, String tbname,
              SyscomCommonDatabaseConnection connection) {
        super(parent, modal, "dttproperties.Export.dtt_ExportXmlRes", "ExXmlDialog", tbowner,
                tbname, connection);
        // The charset is read only when a connection is given; otherwise it stays null until set.
        if (connection != null)
            clilcodeName = new dttlib().getCliLcodeName(connection.getHDBC());
        // Given both owner and name the wizard starts at BuildQuery; otherwise it starts at
        // ChooseDataSource.
        if (tbowner != null && tbname != null)
            Next(new BuildQuery(this, null));
        else
            Next(new ChooseDataSource(this, null));
    }

    public String getClilcodeName() {
        return clilcodeName;
    }

    public void setClilcodeName(String clilcodeName) {
        this.clilcodeName = clilcodeName;
    }
}
