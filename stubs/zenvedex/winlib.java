// Stands in for the native helper library on Windows: data source names, the registry and starting a database.
package zenvedex;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Vector;

import zenvedex.resource.DBAResourceBundle;

public class winlib
{
    /** Adds the ODBC data source names to names (read as LinuxLib reads them); 0 when there are any. */
    public int getDataSourceNames(Vector names)
    {
        names.addAll(LinuxLib.getUnixOdbcDSNNames());
        return names.isEmpty() ? 1 : 0;
    }

    /** The registry entries of a new database; the stand-in database needs none. */
    public void setRegistryKeys(String dbName, String dbDir, String serverAddress, String port, String driverPath)
    {
    }

    /**
     * Starts the database: the stand-in database is opened as the user, which creates it when
     * new. Gives "" when it opens, else the error's text.
     */
    public String StartDatabase(String dbName, String user, String password, DBAResourceBundle res)
    {
        try {
            Class.forName("dbmaker.sql.JdbcOdbcDriver");
            Connection conn = DriverManager.getConnection("jdbc:dbmaker:" + dbName, user, password);
            conn.close();
            return "";
        } catch (ClassNotFoundException e) {
            return e.getMessage();
        } catch (SQLException e) {
            return e.getMessage();
        }
    }
}
