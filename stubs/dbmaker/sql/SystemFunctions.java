// Stands in for the database server's built-in functions and procedures (DWTOSTR, GETSYSINFO, GETSYSTEMOPTION, ...), run by H2 as Java functions.
package dbmaker.sql;

import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SystemFunctions
{
    /** System options set by SETSYSTEMOPTION, per database path. */
    private static final Map<String, Map<String, String>> OPTIONS = new HashMap<String, Map<String, String>>();

    /** A time in seconds since 1970 as the server shows it; 0 or less is no time. */
    public static String dwToStr(Long seconds)
    {
        if (seconds == null)
            return null;
        if (seconds <= 0)
            return "";
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(seconds * 1000L));
    }

    private static String databasePath(Connection conn) throws SQLException
    {
        Statement s = conn.createStatement();
        try {
            ResultSet rs = s.executeQuery("SELECT DATABASE_PATH()");
            return rs.next() ? rs.getString(1) : null;
        } finally {
            s.close();
        }
    }

    /** DBDIR: the database's folder (with a separator at its end); LCODE, CLILCODE: 10 (UTF-8). */
    public static String getSysInfo(Connection conn, String key) throws SQLException
    {
        if (key == null)
            return null;
        String k = key.trim().toUpperCase();
        if (k.equals("DBDIR")) {
            String path = databasePath(conn);
            if (path == null)
                return null;
            return new java.io.File(path).getAbsoluteFile().getParent() + java.io.File.separator;
        }
        if (k.equals("LCODE") || k.equals("CLILCODE"))
            return "10";
        return "";
    }

    /** The file on disk that holds a database file of SYSTEM.SYSFILE. */
    public static String getFileName(Connection conn, String fileName) throws SQLException
    {
        String path = databasePath(conn);
        return path == null ? null : path + ".mv.db";
    }

    public static String getSystemOption(Connection conn, String name, String out) throws SQLException
    {
        String value = options(conn).get(name.trim().toUpperCase());
        if (value != null)
            return value;
        // options that hold text have none until set; the others are switches, off
        String k = name.trim().toUpperCase();
        if (k.equals("LIC_EXPIREDATE") || k.endsWith("DIR"))
            return "";
        return "0";
    }

    public static void setSystemOption(Connection conn, String name, String value) throws SQLException
    {
        options(conn).put(name.trim().toUpperCase(), value);
    }

    private static Map<String, String> options(Connection conn) throws SQLException
    {
        String path = databasePath(conn);
        synchronized (OPTIONS) {
            Map<String, String> map = OPTIONS.get(path);
            if (map == null) {
                map = new java.util.concurrent.ConcurrentHashMap<String, String>();
                OPTIONS.put(path, map);
            }
            return map;
        }
    }

    /** The length of a large object: bytes of a binary one, characters of a text one. */
    public static Long blobLen(Object value) throws SQLException
    {
        if (value == null)
            return null;
        if (value instanceof java.sql.Blob)
            return ((java.sql.Blob) value).length();
        if (value instanceof java.sql.Clob)
            return ((java.sql.Clob) value).length();
        if (value instanceof byte[])
            return (long) ((byte[]) value).length;
        return (long) value.toString().length();
    }

    /** A row's id (H2's _ROWID_) as the server shows an OID: 16 hex digits. */
    public static String oidHex(Long rowId)
    {
        return rowId == null ? null : String.format("%016X", rowId);
    }

    /** The row id that an OID literal ('...'x) names. */
    public static Long oidRow(byte[] oid)
    {
        if (oid == null || oid.length == 0)
            return null;
        long id = 0;
        for (byte b : oid)
            id = (id << 8) | (b & 0xff);
        return id;
    }

    /** The server's name of an H2 data type. */
    public static String serverType(String h2Type, Boolean identity)
    {
        if (h2Type == null)
            return null;
        String t = h2Type.toUpperCase();
        if (identity != null && identity) {
            if (t.equals("INTEGER") || t.equals("INT"))
                return "SERIAL";
            if (t.equals("BIGINT"))
                return "BIGSERIAL";
        }
        if (t.equals("CHARACTER VARYING"))
            return "VARCHAR";
        if (t.equals("CHARACTER"))
            return "CHAR";
        if (t.equals("CHARACTER LARGE OBJECT"))
            return "CLOB";
        if (t.equals("BINARY LARGE OBJECT"))
            return "BLOB";
        if (t.equals("BINARY VARYING"))
            return "VARBINARY";
        if (t.equals("DOUBLE PRECISION"))
            return "DOUBLE";
        if (t.equals("NUMERIC"))
            return "DECIMAL";
        return t;
    }

    /** The JDBC type code of a server type name. */
    public static int serverTypeCode(String type)
    {
        if (type == null)
            return Types.OTHER;
        String t = type.toUpperCase();
        if (t.equals("CHAR")) return Types.CHAR;
        if (t.equals("VARCHAR")) return Types.VARCHAR;
        if (t.equals("CLOB") || t.equals("LONG VARCHAR")) return Types.LONGVARCHAR;
        if (t.equals("NCHAR")) return -8;
        if (t.equals("NVARCHAR")) return -9;
        if (t.equals("NCLOB")) return -10;
        if (t.equals("BLOB") || t.equals("LONG VARBINARY") || t.equals("FILE")) return Types.LONGVARBINARY;
        if (t.equals("BINARY")) return Types.BINARY;
        if (t.equals("VARBINARY")) return Types.VARBINARY;
        if (t.equals("SMALLINT")) return Types.SMALLINT;
        if (t.equals("INTEGER") || t.equals("SERIAL")) return Types.INTEGER;
        if (t.equals("BIGINT") || t.equals("BIGSERIAL")) return Types.BIGINT;
        if (t.equals("DECIMAL")) return Types.DECIMAL;
        if (t.equals("FLOAT") || t.equals("DOUBLE")) return Types.DOUBLE;
        if (t.equals("REAL")) return Types.REAL;
        if (t.equals("DATE")) return Types.DATE;
        if (t.equals("TIME")) return Types.TIME;
        if (t.equals("TIMESTAMP")) return Types.TIMESTAMP;
        if (t.equals("BOOLEAN")) return Types.BOOLEAN;
        return Types.OTHER;
    }

    /**
     * The key columns of an index as the server lists them: two bytes a column, low byte first,
     * its column order, with the top bit set for a descending key.
     */
    public static byte[] indexKeys(Connection conn, String schema, String index) throws SQLException
    {
        return keys(conn, "SELECT C.ORDINAL_POSITION, X.ORDERING_SPECIFICATION FROM INFORMATION_SCHEMA.INDEX_COLUMNS X"
            + " JOIN INFORMATION_SCHEMA.COLUMNS C ON C.TABLE_SCHEMA = X.TABLE_SCHEMA AND C.TABLE_NAME = X.TABLE_NAME"
            + " AND C.COLUMN_NAME = X.COLUMN_NAME WHERE X.INDEX_SCHEMA = ? AND X.INDEX_NAME = ? ORDER BY X.ORDINAL_POSITION",
            schema, index);
    }

    /** The columns of a key constraint in the same form, ended by a zero pair. */
    public static byte[] foreignKeys(Connection conn, String schema, String constraint) throws SQLException
    {
        return keys(conn, "SELECT C.ORDINAL_POSITION, 'ASC' FROM INFORMATION_SCHEMA.KEY_COLUMN_USAGE K"
            + " JOIN INFORMATION_SCHEMA.COLUMNS C ON C.TABLE_SCHEMA = K.TABLE_SCHEMA AND C.TABLE_NAME = K.TABLE_NAME"
            + " AND C.COLUMN_NAME = K.COLUMN_NAME WHERE K.CONSTRAINT_SCHEMA = ? AND K.CONSTRAINT_NAME = ? ORDER BY K.ORDINAL_POSITION",
            schema, constraint);
    }

    private static byte[] keys(Connection conn, String sql, String schema, String name) throws SQLException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PreparedStatement ps = conn.prepareStatement(sql);
        try {
            ps.setString(1, schema);
            ps.setString(2, name);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                int order = rs.getInt(1);
                if ("DESC".equals(rs.getString(2)))
                    order |= 0x8000;
                out.write(order & 0xff);
                out.write((order >> 8) & 0xff);
            }
        } finally {
            ps.close();
        }
        out.write(0);
        out.write(0);
        return out.toByteArray();
    }
}
