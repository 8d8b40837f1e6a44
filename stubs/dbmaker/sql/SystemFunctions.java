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
        // options that hold text (folders, times ...TM, intervals ...TV) have none until set; the others are switches, off
        String k = name.trim().toUpperCase();
        if (k.equals("LIC_EXPIREDATE") || k.endsWith("DIR") || k.matches("\\w*(TM|TIM|TV)|BKODR|BKFRM"))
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

    /** owner.name, each part quoted or not, as its two names. */
    private static String[] qualified(String id)
    {
        java.util.List<String> parts = new java.util.ArrayList<String>();
        StringBuilder part = new StringBuilder();
        boolean quoted = false;
        for (char c : id.trim().toCharArray()) {
            if (c == '"')
                quoted = !quoted;
            else if (c == '.' && !quoted) {
                parts.add(part.toString().trim());
                part.setLength(0);
            } else
                part.append(c);
        }
        parts.add(part.toString().trim());
        if (parts.size() != 2)
            throw new IllegalArgumentException("Not an owner.name: " + id);
        return parts.toArray(new String[2]);
    }

    private static int update(Connection conn, String sql, Object... args) throws SQLException
    {
        PreparedStatement ps = conn.prepareStatement(sql);
        try {
            for (int i = 0; i < args.length; i++)
                ps.setObject(i + 1, args[i]);
            return ps.executeUpdate();
        } finally {
            ps.close();
        }
    }

    private static void found(int rows, String what) throws SQLException
    {
        if (rows == 0)
            throw new SQLException(what + " not found");
    }

    /** TASK_CREATE('owner.name', type, statements): the task is kept in SYSTASK. */
    public static void taskCreate(Connection conn, String id, String type, String actions) throws SQLException
    {
        String[] n = qualified(id);
        update(conn, "INSERT INTO SYSTEM.SYSTASK VALUES (?, ?, ?, ?)", n[0], n[1], type, actions);
    }

    public static void taskAlter(Connection conn, String id, String type, String actions) throws SQLException
    {
        String[] n = qualified(id);
        found(update(conn, "UPDATE SYSTEM.SYSTASK SET TASK_TYPE = ?, ACTIONS = ? WHERE TASK_OWNER = ? AND TASK_NAME = ?",
            type, actions, n[0], n[1]), "Task " + id);
    }

    /** TASK_DROP('owner.name'): the task and its schedules. */
    public static void taskDrop(Connection conn, String id) throws SQLException
    {
        String[] n = qualified(id);
        found(update(conn, "DELETE FROM SYSTEM.SYSTASK WHERE TASK_OWNER = ? AND TASK_NAME = ?", n[0], n[1]), "Task " + id);
        update(conn, "DELETE FROM SYSTEM.SYSSCHEDULE WHERE SCHEDULE_OWNER = ? AND TASK_NAME = ?", n[0], n[1]);
    }

    /** SCHEDULE_CREATE('owner.name', 'owner.task', timetable, start, end): kept in SYSSCHEDULE, disabled. */
    public static void scheduleCreate(Connection conn, String id, String task, String timetable, String start, String end)
        throws SQLException
    {
        String[] n = qualified(id), t = qualified(task);
        update(conn, "INSERT INTO SYSTEM.SYSSCHEDULE VALUES (?, ?, ?, ?, ?, 0, ?)", n[0], n[1], t[1], start, end, timetable);
    }

    public static void scheduleAlter(Connection conn, String id, String task, String timetable, String start, String end)
        throws SQLException
    {
        String[] n = qualified(id), t = qualified(task);
        found(update(conn, "UPDATE SYSTEM.SYSSCHEDULE SET TASK_NAME = ?, TIMETABLE = ?, START_TIME = ?, END_TIME = ?"
            + " WHERE SCHEDULE_OWNER = ? AND SCHEDULE_NAME = ?", t[1], timetable, start, end, n[0], n[1]), "Schedule " + id);
    }

    public static void scheduleDrop(Connection conn, String id) throws SQLException
    {
        String[] n = qualified(id);
        found(update(conn, "DELETE FROM SYSTEM.SYSSCHEDULE WHERE SCHEDULE_OWNER = ? AND SCHEDULE_NAME = ?", n[0], n[1]), "Schedule " + id);
    }

    public static void scheduleEnable(Connection conn, String id) throws SQLException
    {
        String[] n = qualified(id);
        found(update(conn, "UPDATE SYSTEM.SYSSCHEDULE SET STATUS = 1 WHERE SCHEDULE_OWNER = ? AND SCHEDULE_NAME = ?", n[0], n[1]), "Schedule " + id);
    }

    public static void scheduleDisable(Connection conn, String id) throws SQLException
    {
        String[] n = qualified(id);
        found(update(conn, "UPDATE SYSTEM.SYSSCHEDULE SET STATUS = 0 WHERE SCHEDULE_OWNER = ? AND SCHEDULE_NAME = ?", n[0], n[1]), "Schedule " + id);
    }

    /** DEFTABLE(owner, name): the statements that make the table, a line a row. */
    public static ResultSet defTable(Connection conn, String owner, String name) throws SQLException
    {
        org.h2.tools.SimpleResultSet out = new org.h2.tools.SimpleResultSet();
        out.addColumn("LINE", Types.VARCHAR, Integer.MAX_VALUE, 0);
        if (conn.getMetaData().getURL().startsWith("jdbc:columnlist:"))
            return out;
        Statement s = conn.createStatement();
        try {
            ResultSet rs = s.executeQuery("SCRIPT NODATA NOSETTINGS TABLE " + SystemCatalog.quote(owner.trim()) + "." + SystemCatalog.quote(name.trim()));
            while (rs.next()) {
                String sql = rs.getString(1);
                String head = sql.trim().toUpperCase();
                if (head.startsWith("CREATE") && !head.startsWith("CREATE USER") && !head.startsWith("CREATE SCHEMA")
                    && !head.startsWith("CREATE ROLE") || head.startsWith("ALTER TABLE"))
                    for (String line : sql.split("\n"))
                        out.addRow(line);
            }
        } finally {
            s.close();
        }
        return out;
    }

    /** COPYTABLE(owner, name, new owner, new name, storage, condition, rename indexes, commit count): a copy of the rows. */
    public static void copyTable(Connection conn, String owner, String name, String newOwner, String newName, String storage,
        String condition, Integer renameIndex, Integer commitCount) throws SQLException
    {
        Statement s = conn.createStatement();
        try {
            s.execute("CREATE TABLE " + SystemCatalog.quote(newOwner.trim()) + "." + SystemCatalog.quote(newName.trim())
                + " AS SELECT * FROM " + SystemCatalog.quote(owner.trim()) + "." + SystemCatalog.quote(name.trim())
                + (condition == null || condition.trim().length() == 0 ? "" : " WHERE " + condition));
        } finally {
            s.close();
        }
    }

    /** An object id as text: its bytes in hex. */
    public static String oidToStr(byte[] oid, Integer mode)
    {
        if (oid == null)
            return null;
        StringBuilder hex = new StringBuilder();
        for (byte b : oid)
            hex.append(String.format("%02X", b & 0xff));
        return hex.toString();
    }

    /** VALUETOSTR(value, type, length): a statistics value (low or high) as text; none is kept. */
    public static String valueToStr(byte[] value, Integer type, Integer length)
    {
        return value == null ? null : new String(value, java.nio.charset.StandardCharsets.UTF_8).trim();
    }

    /** DBFILE_SIZE('DB_DBDIR'): the bytes of the database's file. */
    public static Long dbFileSize(Connection conn, String what) throws SQLException
    {
        String path = databasePath(conn);
        return path == null ? null : new java.io.File(path + ".mv.db").length();
    }

    /** Bytes as B, KB, MB or GB with up to two decimals. */
    public static String formatBytes(Long bytes)
    {
        if (bytes == null)
            return null;
        String[] units = { "B", "KB", "MB", "GB", "TB" };
        double v = bytes;
        int u = 0;
        while (v >= 1024 && u < units.length - 1) {
            v /= 1024;
            u++;
        }
        return new java.text.DecimalFormat("0.##").format(v) + " " + units[u];
    }

    /** GETCPUNUMBER(?): the processors of the machine. */
    public static int getCpuNumber(Integer out)
    {
        return Runtime.getRuntime().availableProcessors();
    }

    /** SETPRIORITY and SETAFFINITY place a connection on the server's processors; H2 has no such control. */
    public static void setPriority(Integer connection, Integer level)
    {
    }

    public static void setAffinity(Integer connection, String mask)
    {
    }

    /** The file type of a file column's value; the stand-in keeps no file names. */
    public static String getExtName(Object value)
    {
        return value == null ? null : "";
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
        if (t.equals("CLOB") || t.equals("LONG VARCHAR") || t.equals("JSONCOLS")) return Types.LONGVARCHAR;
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
