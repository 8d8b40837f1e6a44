package dorviria.importODBC;

import datatransfer.XmlFile;

import dorviria.WizardDialog;

import zenvedex.JdmConfig;
import zenvedex.SyscomCommonDatabaseConnection;

import java.awt.Frame;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

/**
 * Wizard that copies tables, or the rows of selects, from a source database (an ODBC data source
 * or a database of dmconfig.ini) into a destination database, each with its column mapping. It
 * holds both connections and what the pages choose, and shows one page at a time.
 */
public class odbcDialog extends WizardDialog {
    private static final long serialVersionUID = 1L;

    /** Log of the rows that the transfer could not copy, in the current folder (user.dir). */
    public static final String LOG_FILE = "ErrImportOdbc.Log";

    /** Kind of the source database, for its catalog and quoting rules. */
    public enum Brand { DBMAKER, ORACLE, SQLSERVER, MYSQL, OTHER }

    /** The databases of dmconfig.ini. */
    public Vector dataSource = JdmConfig.getDatabaseNames("dmconfig.ini", false);

    public SyscomCommonDatabaseConnection sourceConnection = null;
    public String sourceDbName = "";
    public String sourceUserID = "";
    public String sourcePasswd = "";
    public String sourceSchema = null;
    /**
     * With no other brand set, the source is treated as DBMaker.
     */
    public Brand brand = Brand.DBMAKER;
    public boolean isVFPDriver = false;
    public boolean isExcelDriver = false;

    public SyscomCommonDatabaseConnection destinationConnection = null;
    public String destinationDbName = "";
    public String destinationUserID = "";
    public String destinationPasswd = "";
    public String destSchema = "";

    /** 0: copy tables; 1: selects; 2: settings loaded from a batch file; -1: not chosen yet. */
    public int flowType = -1;
    public String batchFileName = "";
    public XmlFile xmlFile = null;
    public boolean isLoadSuccess = false;

    public odbcDialog(Frame parent, boolean modal) {
        super(parent, modal, "dttproperties.Import.dtt_ImportOdbcRes", "odbcDialog", 700, 560);
        // The wizard opens on the page that chooses the source, with no page before it.
        Next(new ChooseSource(this, null));
    }

    public void setOdbcSource(Brand brand) {
        this.brand = brand;
    }

    public boolean isDBMaker() {
        return brand == Brand.DBMAKER;
    }

    /** The character that quotes identifiers on the source. */
    public char getQuoteIdChar() {
        if (brand == Brand.MYSQL)
            return '`';
        return '"';
    }

    /** Writes s to a batch file, indented by indent spaces. */
    public void WriteFileContent(FileWriter fw, int indent, String s) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < indent; i++)
            sb.append(' ');
        fw.write(sb.append(s).toString());
    }
}
