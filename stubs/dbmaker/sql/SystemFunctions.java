// Stands in for the database server's built-in functions and procedures (DWTOSTR, GETSYSINFO, GETSYSTEMOPTION, ...), run by H2 as Java functions.
package dbmaker.sql;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SystemFunctions
{
    /** What the stand-in keeps of each database that this process uses, by the database's path. */
    private static final Map<String, Kept> KEPT = new HashMap<String, Kept>();

    /**
     * The server options of a database (SETSYSTEMOPTION; on first use the DB_ keywords of its
     * section, less the prefix), the counts that SYSINFO shows (SET SYSINFO CLEAR zeroes them),
     * those of each open connection by its H2 session, which SYSUSER shows, and the time of first
     * use, when the stand-in server started it.
     */
    static final class Kept
    {
        static final int STATEMENTS = 0, COMMITS = 1, ROLLBACKS = 2, RECORDS = 3;
        /** A session's counts: the queries, the records inserted, updated and deleted, the transactions ended. */
        static final int SCANS = 0, INSERTS = 1, UPDATES = 2, DELETES = 3, TRANSACTIONS = 4;
        final Map<String, String> options = new java.util.concurrent.ConcurrentHashMap<String, String>();
        final java.util.concurrent.atomic.AtomicLongArray counts = new java.util.concurrent.atomic.AtomicLongArray(4);
        final Map<Integer, java.util.concurrent.atomic.AtomicLongArray> sessions
            = new java.util.concurrent.ConcurrentHashMap<Integer, java.util.concurrent.atomic.AtomicLongArray>();
        /** How to find the row that each session's last INSERT wrote, by its session id (none before one): a query, then its values. */
        final Map<Integer, Object[]> lastOids = java.util.Collections.synchronizedMap(new java.util.HashMap<Integer, Object[]>());
        final long started = System.currentTimeMillis() / 1000;
    }

    /** The backup modes of option 1120 (the server option BMODE), as SYSINFO shows them. */
    private static final String[] BACKUP_MODES = { "NON-BACKUP", "BACKUP-DATA", "BACKUP-DATA-AND-BLOB" };

    /** The types of a task, as TASK_CREATE takes them; SYSTASK keeps their number, from 1. */
    private static final List<String> TASK_TYPES = Arrays.asList("SQL_STATEMENT", "STORE_PROCEDURE", "EXECUTABLE");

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
        return value(conn, "SELECT DATABASE_PATH()");
    }

    /**
     * DBDIR: the database's folder (with a separator at its end); LCODE: the database's language
     * code (SYSCONFIG's DB_LCODE); CLILCODE: 10 (UTF-8), the client's, whose strings are Java's.
     */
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
        if (k.equals("LCODE"))
            return value(conn, "SELECT \"VALUE\" FROM SYSTEM.SYSCONFIG WHERE KEYWORD = 'DB_LCODE'");
        if (k.equals("CLILCODE"))
            return "10";
        return "";
    }

    /** The first column of the query's first row, null without one. */
    static String value(Connection conn, String sql, Object... args) throws SQLException
    {
        PreparedStatement ps = conn.prepareStatement(sql);
        try {
            for (int i = 0; i < args.length; i++)
                ps.setObject(i + 1, args[i]);
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getString(1) : null;
        } finally {
            ps.close();
        }
    }

    /** The file on disk that holds a database file of SYSTEM.SYSFILE. */
    public static String getFileName(Connection conn, String fileName) throws SQLException
    {
        // The file name is ignored here, so every file of SYSTEM.SYSFILE gives the one H2 file of
        // the database. The server keeps a database in several files, each with its own path on
        // disk.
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
        if (k.equals("FULLBKID"))
            return String.valueOf(backupIds(conn)[1]);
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
        return kept(conn).options;
    }

    static Kept kept(Connection conn) throws SQLException
    {
        String path = databasePath(conn);
        synchronized (KEPT) {
            Kept kept = KEPT.get(path);
            if (kept == null) {
                KEPT.put(path, kept = new Kept());
                for (Map.Entry<String, Object> e : JdbcOdbcDriver.section(new File(path).getName(), 0x1000).entrySet())
                    if (e.getKey().startsWith("DB_") && e.getValue() != null)
                        kept.options.put(e.getKey().substring(3), e.getValue().toString());
            }
            return kept;
        }
    }

    /** A line of a backup history: the backup's id, and after its last ", " FULL for a full backup. */
    private static final java.util.regex.Pattern BACKUP_LINE = java.util.regex.Pattern.compile("^<(\\d+)>.*, (FULL \\S+(?: BEGIN| END)?$)?");

    /**
     * The highest backup id of the database's online backup history (dmBackup.his in the folder
     * of the server option BKDIR) and the id of its last full backup; 0 where there is none.
     */
    static long[] backupIds(Connection conn) throws SQLException
    {
        long[] ids = new long[2];
        String dir = options(conn).getOrDefault("BKDIR", "").replace("\"", "").trim();
        try {
            for (String line : dir.isEmpty() ? new ArrayList<String>() : java.nio.file.Files.readAllLines(new File(dir, "dmBackup.his").toPath())) {
                java.util.regex.Matcher m = BACKUP_LINE.matcher(line);
                if (m.find()) {
                    ids[0] = Math.max(ids[0], Long.parseLong(m.group(1)));
                    if (m.group(2) != null)
                        ids[1] = Long.parseLong(m.group(1));
                }
            }
        } catch (java.io.IOException e) {
            // no history yet
        }
        return ids;
    }

    /** The journal files of the database, as its section names them. */
    static List<File> journals(Connection conn) throws SQLException
    {
        File path = new File(databasePath(conn)).getAbsoluteFile();
        return JdbcOdbcDriver.journals(path.getParentFile(), path.getName());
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

    /** TASK_CREATE('owner.name', type, statements): the task is kept in SYSTASK, its type as its number. */
    public static void taskCreate(Connection conn, String id, String type, String actions) throws SQLException
    {
        String[] n = qualified(id);
        update(conn, "INSERT INTO SYSTEM.SYSTASK VALUES (?, ?, ?, ?)", n[0], n[1], taskType(type), actions);
    }

    public static void taskAlter(Connection conn, String id, String type, String actions) throws SQLException
    {
        String[] n = qualified(id);
        found(update(conn, "UPDATE SYSTEM.SYSTASK SET TASK_TYPE = ?, ACTIONS = ? WHERE TASK_OWNER = ? AND TASK_NAME = ?",
            taskType(type), actions, n[0], n[1]), "Task " + id);
    }

    private static int taskType(String type) throws SQLException
    {
        int number = TASK_TYPES.indexOf(type.trim().toUpperCase()) + 1;
        if (number == 0)
            throw new SQLException("Unknown task type " + type);
        return number;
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

    /**
     * COPYTABLE(owner, name, new owner, new name, storage, condition, rename indexes, commit
     * count): a copy of the rows, with the source's column defaults, primary key and indexes.
     * With rename indexes an index's name holds the new table's name in place of the source's,
     * else before its own; without, it keeps its name, which H2 holds once a schema: in the same
     * owner H2 names it. A copy whose default, key or index cannot be made is dropped again.
     */
    public static void copyTable(Connection conn, String owner, String name, String newOwner, String newName, String storage,
        String condition, Integer renameIndex, Integer commitCount) throws SQLException
    {
        String target = SystemCatalog.quote(newOwner.trim()) + "." + SystemCatalog.quote(newName.trim());
        Map<String, String> types = new java.util.LinkedHashMap<String, String>();
        Map<String, List<String[]>> columns = new HashMap<String, List<String[]>>();
        PreparedStatement ps = conn.prepareStatement("SELECT I.INDEX_NAME, I.INDEX_TYPE_NAME, X.COLUMN_NAME, X.ORDERING_SPECIFICATION"
            + " FROM INFORMATION_SCHEMA.INDEXES I JOIN INFORMATION_SCHEMA.INDEX_COLUMNS X ON X.INDEX_SCHEMA = I.INDEX_SCHEMA"
            + " AND X.INDEX_NAME = I.INDEX_NAME WHERE I.TABLE_SCHEMA = ? AND I.TABLE_NAME = ?"
            + " AND (I.INDEX_TYPE_NAME = 'PRIMARY KEY' OR NOT I.IS_GENERATED) ORDER BY I.INDEX_NAME, X.ORDINAL_POSITION");
        Statement s = conn.createStatement();
        try {
            ps.setString(1, owner.trim());
            ps.setString(2, name.trim());
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                types.put(rs.getString(1), rs.getString(2));
                columns.computeIfAbsent(rs.getString(1), k -> new ArrayList<String[]>())
                    .add(new String[] { SystemCatalog.quote(rs.getString(3)), rs.getString(4) });
            }
            s.execute("CREATE TABLE " + target + " AS SELECT * FROM " + SystemCatalog.quote(owner.trim()) + "." + SystemCatalog.quote(name.trim())
                + (condition == null || condition.trim().length() == 0 ? "" : " WHERE " + condition));
            try {
                ps.close();
                ps = conn.prepareStatement("SELECT COLUMN_NAME, COLUMN_DEFAULT FROM INFORMATION_SCHEMA.COLUMNS"
                    + " WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ? AND COLUMN_DEFAULT IS NOT NULL");
                ps.setString(1, owner.trim());
                ps.setString(2, name.trim());
                rs = ps.executeQuery();
                while (rs.next())
                    s.execute("ALTER TABLE " + target + " ALTER COLUMN " + SystemCatalog.quote(rs.getString(1)) + " SET DEFAULT " + rs.getString(2));
                for (Map.Entry<String, String> index : types.entrySet()) {
                    List<String> keys = new ArrayList<String>(), ordered = new ArrayList<String>();
                    for (String[] column : columns.get(index.getKey())) {
                        keys.add(column[0]);
                        ordered.add(column[0] + " " + column[1]);
                    }
                    if (index.getValue().equals("PRIMARY KEY")) {
                        for (String key : keys)
                            s.execute("ALTER TABLE " + target + " ALTER COLUMN " + key + " SET NOT NULL");
                        s.execute("ALTER TABLE " + target + " ADD PRIMARY KEY (" + String.join(", ", keys) + ")");
                        continue;
                    }
                    String named = index.getKey();
                    if (renameIndex != null && renameIndex == 1)
                        named = named.contains(name.trim()) ? named.replace(name.trim(), newName.trim()) : newName.trim() + "_" + named;
                    else if (newOwner.trim().equals(owner.trim()))
                        named = null;
                    s.execute("CREATE " + (index.getValue().startsWith("UNIQUE") ? "UNIQUE " : "") + "INDEX "
                        + (named == null ? "" : SystemCatalog.quote(newOwner.trim()) + "." + SystemCatalog.quote(named))
                        + " ON " + target + "(" + String.join(", ", ordered) + ")");
                }
            } catch (SQLException e) {
                s.execute("DROP TABLE " + target);
                throw e;
            }
        } finally {
            ps.close();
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

    /**
     * SETPRIORITY and SETAFFINITY: a connection's priority level and processor mask, kept in
     * SYSCONNECTION while the connection lasts, for SYSUSER to show; H2 runs it as before.
     */
    public static void setPriority(Connection conn, Integer connection, Integer level) throws SQLException
    {
        connectionSetting(conn, "PRIORITY_LEVEL", connection, level);
    }

    public static void setAffinity(Connection conn, Integer connection, String mask) throws SQLException
    {
        connectionSetting(conn, "AFFINITY_MASK", connection, mask);
    }

    private static void connectionSetting(Connection conn, String column, Integer connection, Object value) throws SQLException
    {
        update(conn, "DELETE FROM SYSTEM.SYSCONNECTION C WHERE NOT EXISTS(SELECT 1 FROM INFORMATION_SCHEMA.SESSIONS S"
            + " WHERE S.SESSION_ID = C.CONNECTION_ID AND S.SESSION_START = C.LOGIN_TIME)");
        found(update(conn, "MERGE INTO SYSTEM.SYSCONNECTION(CONNECTION_ID, LOGIN_TIME) KEY(CONNECTION_ID)"
            + " SELECT SESSION_ID, SESSION_START FROM INFORMATION_SCHEMA.SESSIONS WHERE SESSION_ID = ?", connection), "Connection " + connection);
        update(conn, "UPDATE SYSTEM.SYSCONNECTION SET " + column + " = ? WHERE CONNECTION_ID = ?", value, connection);
    }

    /**
     * TABLE_MODE(table, made, lock mode, fill factor, cache mode, statistics mode, sample, time):
     * what ALTER TABLE ... SET LOCK MODE, FILLFACTOR or NOCACHE, CREATE TABLE's clauses, UPDATE
     * STATISTICS SET and the updating of its statistics give a table, kept in SYSTABLEMODE for
     * SYSTABLE to show; a value not given stays, and a table made anew starts from the defaults.
     * H2 resolves the table's name as in any query.
     */
    public static int tableMode(Connection conn, String table, Boolean made, String lock, Integer fill, String cache, Integer stsMode,
        Integer stsSample, Long stsTime) throws SQLException
    {
        Statement s = conn.createStatement();
        String owner, name;
        try {
            java.sql.ResultSetMetaData md = s.executeQuery("SELECT * FROM " + table + " WHERE FALSE").getMetaData();
            owner = md.getSchemaName(1);
            name = md.getTableName(1);
        } finally {
            s.close();
        }
        if (made)
            update(conn, "DELETE FROM SYSTEM.SYSTABLEMODE WHERE TABLE_OWNER = ? AND TABLE_NAME = ?", owner, name);
        update(conn, "MERGE INTO SYSTEM.SYSTABLEMODE(TABLE_OWNER, TABLE_NAME) KEY(TABLE_OWNER, TABLE_NAME) VALUES (?, ?)", owner, name);
        return update(conn, "UPDATE SYSTEM.SYSTABLEMODE SET LOCKMODE = COALESCE(?, LOCKMODE), FILLFACTOR = COALESCE(?, FILLFACTOR),"
            + " CACHEMODE = COALESCE(?, CACHEMODE), UPD_STS_MODE = COALESCE(?, UPD_STS_MODE), UPD_STS_SAMPLE = COALESCE(?, UPD_STS_SAMPLE),"
            + " UPD_STS_TIME = COALESCE(?, UPD_STS_TIME) WHERE TABLE_OWNER = ? AND TABLE_NAME = ?",
            lock, fill, cache, stsMode, stsSample, stsTime, owner, name);
    }

    /**
     * UPDATE STATISTICS [table] [SAMPLE = ratio]: H2's ANALYZE of the table (without one, of each
     * table of the users) on that share of its rows, without a ratio on H2's sample; the time is
     * kept as the table's UPD_STS_TIME.
     */
    public static int updateStatistics(Connection conn, String table, Integer ratio) throws SQLException
    {
        List<String> tables = new ArrayList<String>();
        Statement s = conn.createStatement();
        try {
            if (table != null)
                tables.add(table);
            ResultSet rs = s.executeQuery("SELECT TABLE_SCHEMA, TABLE_NAME FROM INFORMATION_SCHEMA.TABLES"
                + " WHERE TABLE_TYPE = 'BASE TABLE' AND TABLE_SCHEMA NOT IN ('SYSTEM', 'INFORMATION_SCHEMA')");
            while (table == null && rs.next())
                tables.add(SystemCatalog.quote(rs.getString(1)) + "." + SystemCatalog.quote(rs.getString(2)));
            for (String t : tables) {
                rs = s.executeQuery("SELECT COUNT(*) FROM " + t);
                rs.next();
                s.execute("ANALYZE TABLE " + t + (ratio == null ? "" : " SAMPLE_SIZE " + Math.max(1, rs.getLong(1) * ratio / 100)));
                tableMode(conn, t, false, null, null, null, null, null, System.currentTimeMillis() / 1000);
            }
        } finally {
            s.close();
        }
        return tables.size();
    }

    /** SYSINFO's figures that H2 knows: an id, its name and its setting (INFORMATION_SCHEMA.SETTINGS) or query. */
    private static final String[][] FIGURES = {
        { "0101", "NUM_PAGE", "info.PAGE_COUNT" },
        { "0102", "NUM_PAGE_IN_USE", "info.PAGE_COUNT_LIVE" },
        { "0103", "NUM_FILE_READ", "info.FILE_READ" },
        { "0104", "NUM_FILE_WRITE", "info.FILE_WRITE" },
        { "0105", "NUM_BYTE_READ", "info.FILE_READ_BYTES" },
        { "0106", "NUM_BYTE_WRITE", "info.FILE_WRITE_BYTES" },
        { "0107", "CACHE_HIT_RATIO", "info.CACHE_HIT_RATIO" },
        { "0108", "CACHE_SIZE_MB", "info.CACHE_SIZE" },
        { "0109", "DB_FILE_SIZE", "info.FILE_SIZE" },
        { "0303", "NUM_ACTIVE_TRANX", "SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS WHERE CONTAINS_UNCOMMITTED" },
        { "0401", "NUM_LOCK", "SELECT COUNT(*) FROM INFORMATION_SCHEMA.LOCKS" },
        { "0402", "NUM_LOCK_WAIT", "SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS WHERE BLOCKER_ID IS NOT NULL" },
        { "0501", "NUM_CONNECTION", "SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS" },
        { "0502", "NUM_USER", "SELECT COUNT(DISTINCT USER_NAME) FROM INFORMATION_SCHEMA.SESSIONS" },
        { "0701", "NUM_TABLE", "SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_TYPE = 'BASE TABLE'"
            + " AND TABLE_SCHEMA NOT IN ('SYSTEM', 'INFORMATION_SCHEMA')" },
        { "0702", "NUM_VIEW", "SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_TYPE = 'VIEW'"
            + " AND TABLE_SCHEMA NOT IN ('SYSTEM', 'INFORMATION_SCHEMA')" },
        { "0703", "NUM_INDEX", "SELECT COUNT(*) FROM INFORMATION_SCHEMA.INDEXES WHERE TABLE_SCHEMA NOT IN ('SYSTEM', 'INFORMATION_SCHEMA')" },
        { "0802", "OS_NAME", "property.os.name" },
    };

    /**
     * SYSINFO_FIGURES(): the rows of SYSINFO that change. H2's figures (FIGURES); the counts that
     * the stand-in keeps; the journal files of the database's section, whose size DB_JNLSZ gives
     * in blocks of the page size (or in M or G bytes) and whose bytes on disk are the blocks in
     * use; the backup mode; the processors. A figure that is not known is left out.
     */
    public static ResultSet sysInfoFigures(Connection conn) throws SQLException
    {
        org.h2.tools.SimpleResultSet out = new org.h2.tools.SimpleResultSet();
        out.addColumn("ID", Types.VARCHAR, 4, 0);
        out.addColumn("INFO", Types.VARCHAR, 64, 0);
        out.addColumn("VALUE", Types.VARCHAR, 256, 0);
        if (conn.getMetaData().getURL().startsWith("jdbc:columnlist:"))
            return out;
        Kept kept = kept(conn);
        Map<String, Object[]> rows = new TreeMap<String, Object[]>();
        for (String[] f : FIGURES)
            rows.put(f[0], new Object[] { f[1], f[2].startsWith("SELECT") ? value(conn, f[2])
                : value(conn, "SELECT SETTING_VALUE FROM INFORMATION_SCHEMA.SETTINGS WHERE SETTING_NAME = ?", f[2]) });
        rows.put("0007", new Object[] { "START_DB_TIME", dwToStr(kept.started) });
        rows.put("0208", new Object[] { "NUM_JNL_REC_WRITE", kept.counts.get(Kept.RECORDS) });
        rows.put("0301", new Object[] { "NUM_COMMIT", kept.counts.get(Kept.COMMITS) });
        rows.put("0302", new Object[] { "NUM_ROLLBACK", kept.counts.get(Kept.ROLLBACKS) });
        rows.put("0601", new Object[] { "NUM_STATEMENT", kept.counts.get(Kept.STATEMENTS) });
        rows.put("0602", new Object[] { "NUM_RECORD_WRITE", kept.counts.get(Kept.RECORDS) });
        String mode = kept.options.getOrDefault("BMODE", "0").trim();
        rows.put("0705", new Object[] { "BACKUP_MODE", mode.matches("[0-2]") ? BACKUP_MODES[Integer.parseInt(mode)] : null });
        rows.put("0801", new Object[] { "NUM_CPU", Runtime.getRuntime().availableProcessors() });
        List<File> journals = journals(conn);
        rows.put("0201", new Object[] { "NUM_JOURNAL_FILE", journals.size() });
        String size = kept.options.getOrDefault("JNLSZ", "").trim().toUpperCase();
        if (size.matches("\\d+[MG]?")) {
            long block = Long.parseLong(value(conn, "SELECT \"VALUE\" FROM SYSTEM.SYSCONFIG WHERE KEYWORD = 'DB_PGSIZ'")) * 1024;
            long each = size.matches("\\d+") ? Long.parseLong(size)
                : (Long.parseLong(size.substring(0, size.length() - 1)) << (size.endsWith("G") ? 30 : 20)) / block;
            long used = 0;
            for (File journal : journals)
                used += (journal.length() + block - 1) / block;
            rows.put("0202", new Object[] { "NUM_JOURNAL_BLOCKS", each * journals.size() });
            rows.put("0203", new Object[] { "NUM_JNR_BLOCK_FREE", each * journals.size() - used });
        }
        for (Map.Entry<String, Object[]> row : rows.entrySet())
            if (row.getValue()[1] != null)
                out.addRow(row.getKey(), row.getValue()[0], row.getValue()[1].toString());
        return out;
    }

    /**
     * SESSION_COUNTS(): the counts of each connection of this process (Kept.sessions), by its
     * session id, and for the connection that reads them the OID of the row that its last INSERT
     * wrote (found as Kept.lastOids says; none for a user who may insert into the table but not read it).
     */
    public static ResultSet sessionCounts(Connection conn) throws SQLException
    {
        org.h2.tools.SimpleResultSet out = new org.h2.tools.SimpleResultSet();
        out.addColumn("CONNECTION_ID", Types.INTEGER, 10, 0);
        for (String name : new String[] { "NUM_SCAN", "NUM_INSERT", "NUM_UPDATE", "NUM_DELETE", "NUM_TRANX" })
            out.addColumn(name, Types.BIGINT, 19, 0);
        out.addColumn("LAST_OID", Types.VARCHAR, 16, 0);
        if (conn.getMetaData().getURL().startsWith("jdbc:columnlist:"))
            return out;
        Kept kept = kept(conn);
        Integer self = Integer.valueOf(value(conn, "SELECT SESSION_ID()"));
        Object[] lookup = kept.lastOids.get(self);
        String lastOid = null;
        try {
            lastOid = lookup == null ? null : value(conn, (String) lookup[0], Arrays.copyOfRange(lookup, 1, lookup.length));
        } catch (SQLException e) {
        }
        for (Map.Entry<Integer, java.util.concurrent.atomic.AtomicLongArray> e : kept.sessions.entrySet()) {
            java.util.concurrent.atomic.AtomicLongArray c = e.getValue();
            out.addRow(e.getKey(), c.get(0), c.get(1), c.get(2), c.get(3), c.get(4), e.getKey().equals(self) ? lastOid : null);
        }
        return out;
    }

    /** SET SYSINFO CLEAR: zeroes the counts that the stand-in keeps. */
    public static int sysInfoClear(Connection conn) throws SQLException
    {
        Kept kept = kept(conn);
        for (int i = 0; i < kept.counts.length(); i++)
            kept.counts.set(i, 0);
        return 0;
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
