// Stands in for the database server's JDBC driver: each database name opens an embedded H2 database on disk.
package dbmaker.sql;

import java.io.File;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Takes the URLs that dalravia.DatabaseConnection builds: the database name DBNAME, then
 * {@code ;option=value} pairs. The database DBNAME is the
 * H2 database DBNAME.mv.db in the folder that the DB_DBDIR keyword of its section in dmconfig.ini
 * names (read through zenvedex.JdmConfig.getDBDir; a folder named there that does not exist is
 * an error), else in the current folder. A database that does not exist yet is created on first
 * connect, with the server's system catalog; its first user becomes its administrator (the
 * server's default is SYSADM with an empty password).
 */
public class JdbcOdbcDriver implements Driver
{
    static final String PREFIX = "jdbc:dbmaker:";

    /** Words that the server's catalog uses as column names and H2 reserves. */
    private static final String SETTINGS = ";NON_KEYWORDS=VALUE,USER,MODE,KEY,MINUTE,HOUR,SECOND,DAY,MONTH,YEAR;AUTO_SERVER=TRUE";

    static
    {
        try {
            DriverManager.registerDriver(new JdbcOdbcDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public Connection connect(String url, Properties info) throws SQLException
    {
        if (!acceptsURL(url))
            return null;
        String dbName = url.substring(PREFIX.length()).split(";")[0].trim();
        if (dbName.length() == 0)
            throw new SQLException("No database name in " + url);
        File file = new File(dbDir(dbName), dbName);
        boolean isNew = !new File(file.getPath() + ".mv.db").exists();
        Properties h2info = new Properties();
        String user = info == null ? null : info.getProperty("user");
        String password = info == null ? null : info.getProperty("password");
        h2info.setProperty("user", user == null ? "" : user);
        h2info.setProperty("password", password == null ? "" : password);
        // Only a new database may be created: an existing one is opened, never replaced.
        String h2url = "jdbc:h2:file:" + file.getAbsolutePath() + SETTINGS + (isNew ? "" : ";IFEXISTS=TRUE");
        Connection h2 = new org.h2.Driver().connect(h2url, h2info);
        try {
            if (isNew) {
                SystemCatalog.create(h2, dbName);
                createJournals(file.getParentFile(), dbName);
            }
            SystemCatalog.open(h2);
        } catch (SQLException e) {
            h2.close();
            throw e;
        }
        return new JdbcOdbcConnection(h2, dbName);
    }

    /** Makes empty the journal files of a new database, as the server makes them. */
    private static void createJournals(File dir, String dbName)
    {
        try {
            for (File journal : journals(dir, dbName))
                journal.createNewFile();
        } catch (java.io.IOException e) {
            // a journal file that cannot be made is left out
        }
    }

    /**
     * The journal files that the database's section names (DB_JNFIL), a name without a folder
     * beside the database; none without the section.
     */
    static List<File> journals(File dir, String dbName)
    {
        List<File> files = new ArrayList<File>();
        Object names = section(dbName, 0xd100).get("DB_JNFIL");
        try {
            for (String name : names == null ? new String[0] : (String[]) names.getClass().getField("content").get(names))
                if (name.length() > 0)
                    files.add(new File(name).isAbsolute() ? new File(name) : new File(dir, name));
        } catch (ReflectiveOperationException e) {
            // a list of another form names no files
        }
        return files;
    }

    /**
     * The keywords of the database's section in dmconfig.ini (in the current folder), each value
     * as JdmConfig.getPara reads it in the form of the type code; empty without the section. The
     * configuration reader is found by name, as the driver is built before the tools' classes.
     */
    static Map<String, Object> section(String dbName, int type)
    {
        Map<String, Object> values = new HashMap<String, Object>();
        try {
            Class<?> c = Class.forName("zenvedex.JdmConfig");
            Object config = c.getConstructor().newInstance();
            if (Integer.valueOf(0).equals(c.getMethod("fileOpen", String.class, String.class, String.class)
                    .invoke(config, "dmconfig.ini", dbName, "r"))) {
                for (Object key : (List<?>) c.getMethod("getExistKeys").invoke(config))
                    values.put(key.toString().toUpperCase(), c.getMethod("getPara", String.class, int.class).invoke(config, key, type));
                c.getMethod("fileClose").invoke(config);
            }
        } catch (ReflectiveOperationException e) {
            // without the configuration reader there is no section
        }
        return values;
    }

    /**
     * The folder that the configuration names for the database, else the current folder; a
     * folder named there that does not exist is refused, as the server refuses it.
     */
    static File dbDir(String dbName) throws SQLException
    {
        String dir = null;
        try {
            Object value = Class.forName("zenvedex.JdmConfig").getMethod("getDBDir", String.class).invoke(null, dbName);
            if (value != null)
                dir = value.toString().trim().replace("\"", "");
        } catch (ReflectiveOperationException e) {
            dir = null;
        } catch (RuntimeException e) {
            dir = null;
        }
        if (dir == null || dir.length() == 0)
            dir = System.getProperty("user.dir");
        File f = new File(dir);
        if (!f.isDirectory())
            throw new SQLException("The database folder " + f + " of " + dbName + " does not exist");
        return f;
    }

    public boolean acceptsURL(String url) throws SQLException
    {
        return url != null && url.startsWith(PREFIX);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException
    {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion()
    {
        return 5;
    }

    public int getMinorVersion()
    {
        return 4;
    }

    public boolean jdbcCompliant()
    {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException
    {
        throw new SQLFeatureNotSupportedException();
    }
}
