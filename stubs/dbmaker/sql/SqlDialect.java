// Stands in for the database server's SQL dialect: rewrites what H2 would not take into H2's own SQL.
package dbmaker.sql;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SqlDialect
{
    private static final char MARK = '\uE000';

    private static final Pattern LONG_VARCHAR = Pattern.compile("(?i)\\bLONG\\s+VARCHAR\\b");
    private static final Pattern LONG_VARBINARY = Pattern.compile("(?i)\\bLONG\\s+VARBINARY\\b");
    /** The server's types that the catalog keeps as domains of the schema SYSTEM. */
    private static final Pattern TABLE_DDL = Pattern.compile("(?i)^\\s*(?:CREATE\\s+(?:TEMP\\s+)?TABLE|ALTER\\s+TABLE)\\b");
    private static final Pattern COLUMN_TYPE = Pattern.compile(
        "(?i)(?<=[\\w" + MARK + "]\\s{1,20})\\b(FILE|JSONCOLS)\\b(?=\\s*(?:,|\\)|$)|\\s+(?:NOT|NULL|DEFAULT|PRIMARY|UNIQUE|CHECK|REFERENCES|CONSTRAINT)\\b)");
    /** The kind of a column's default (USER or SYSTEM DEFAULT), which H2 does not know. */
    private static final Pattern DEFAULT_KIND = Pattern.compile("(?i)\\b(?:USER|SYSTEM)\\s+(?=DEFAULT\\b)");
    /** The catalog column UNIQUE, which H2 reads as the UNIQUE predicate. */
    private static final Pattern UNIQUE_COLUMN = Pattern.compile("(?i)(?<=\\.)UNIQUE\\b|(?<![\\w\"])UNIQUE(?=\\s*(?:!=|<>|=|<|>)|\\s+(?:DESC|ASC|FROM)\\b)"
        + "|(?<=(?:\\bSELECT|,)\\s{0,20})UNIQUE(?=\\s*,)");
    /** 'hex'x, the server's binary literal. */
    private static final Pattern HEX = Pattern.compile("(" + MARK + "\\d+" + MARK + ")[xX]\\b");
    /** user as a table alias. */
    private static final Pattern USER_ALIAS = Pattern.compile("\\buser(?=\\.)|(?<=\\bFROM\\s\\w{1,128}\\s)user\\b", Pattern.CASE_INSENSITIVE);
    /** The row id: OID = 'hex'x, and OID elsewhere. */
    private static final Pattern OID_EQUALS = Pattern.compile("(?i)(?<![\\w.])OID\\s*=\\s*(" + MARK + "\\d+" + MARK + ")[xX]\\b");
    private static final Pattern OID = Pattern.compile("(?i)(?<![\\w.])OID\\b");
    private static final Pattern BLOBLEN = Pattern.compile("(?i)(?<![\\w.])BLOBLEN(?=\\s*\\()");
    private static final Pattern FOR_BROWSE = Pattern.compile("(?i)\\s+FOR\\s+BROWSE\\s*$");
    private static final Pattern ALTER_ADD_KEY = Pattern.compile("(?i)^(\\s*ALTER\\s+TABLE\\s+\\S+)\\s+(?=PRIMARY\\s+KEY\\b|FOREIGN\\s+KEY\\s+[^\\s(]+\\s*\\()");
    private static final Pattern NAMED_FOREIGN_KEY = Pattern.compile("(?i)\\bFOREIGN\\s+KEY\\s+([^\\s(]+)\\s*\\(");
    /** The server's outer join: FROM A a OUTER B b WHERE conditions. */
    private static final Pattern OUTER = Pattern.compile(
        "(?is)\\bFROM\\s+([\\w.]+)\\s+(\\w+)\\s+OUTER\\s+([\\w.]+)\\s+(\\w+)\\s+WHERE\\s+(.*?)(?=\\bUNION\\b|\\bORDER\\s+BY\\b|\\bGROUP\\s+BY\\b|$)");

    private static final String ID = "(" + MARK + "\\d+" + MARK + "|[\\w$#]+)";
    private static final String END = "\\s*;?\\s*$";
    private static final Pattern GRANT_CONNECT = Pattern.compile(
        "(?i)^\\s*GRANT\\s+CONNECT\\s+TO\\s+" + ID + "(?:\\s+" + ID + ")?(?:\\s+WITH\\s+MAX\\s+CONNECTION\\s+\\d+)?" + END);
    private static final Pattern REVOKE_CONNECT = Pattern.compile("(?i)^\\s*REVOKE\\s+CONNECT\\s+FROM\\s+" + ID + "(?:\\s+(RESTRICT|CASCADE))?" + END);
    private static final Pattern GRANT_RESOURCE = Pattern.compile("(?i)^\\s*GRANT\\s+RESOURCE\\s+TO\\s+" + ID + END);
    private static final Pattern REVOKE_RESOURCE = Pattern.compile("(?i)^\\s*REVOKE\\s+RESOURCE\\s+FROM\\s+" + ID + END);
    private static final Pattern GRANT_DBA = Pattern.compile("(?i)^\\s*GRANT\\s+(?:SYS)?DBA\\s+TO\\s+" + ID + END);
    private static final Pattern REVOKE_DBA = Pattern.compile("(?i)^\\s*REVOKE\\s+(?:SYS)?DBA\\s+FROM\\s+" + ID + END);
    private static final Pattern GROUP = Pattern.compile("(?i)^\\s*(CREATE|DROP)\\s+GROUP\\s+" + ID + END);
    private static final Pattern ADD_TO_GROUP = Pattern.compile("(?i)^\\s*(ADD|REMOVE)\\s+(.+?)\\s+(?:TO|FROM)\\s+GROUP\\s+" + ID + END);
    private static final Pattern PASSWORD_OF = Pattern.compile("(?i)^\\s*ALTER\\s+PASSWORD\\s+OF\\s+" + ID + "\\s+TO\\s+" + ID + END);
    private static final Pattern PASSWORD = Pattern.compile("(?i)^\\s*ALTER\\s+PASSWORD\\s+" + ID + "\\s+TO\\s+" + ID + END);
    /** What follows a table's or index's columns: its tablespace, lock mode, fill factor, cache. */
    private static final Pattern STORAGE = Pattern.compile(
        "(?i)(\\))(?:\\s+IN\\s+" + ID + ")?(?:\\s+LOCK\\s+MODE\\s+(TABLE|PAGE|ROW))?(?:\\s+FILLFACTOR\\s+(\\d+))?(\\s+NOCACHE)?" + END);
    private static final Pattern CREATE = Pattern.compile("(?i)^\\s*CREATE\\s+(?:TEMP\\s+)?(?:UNIQUE\\s+)?(?:TABLE\\s+([^\\s(]+)|INDEX\\b)");
    /** Taking a backup: the data is put on disk first, so that the copied file is whole. */
    private static final Pattern BEGIN_BACKUP = Pattern.compile("(?i)^\\s*BEGIN\\s+(?:INCREMENTAL\\s+)?BACKUP\\b.*$");
    /** The server's own work that H2 has no part in: backup ends, index sync, session settings, checks. */
    private static final Pattern SERVER_ONLY = Pattern.compile(
        "(?i)^\\s*(?:(?:END|ABORT)\\s+BACKUP|SYNC\\s+AUTO\\s+INDEX|SET\\s+(?:ERRMSG_CHAR_SET|CLIENT_CHAR_SET|SP_RECURSION|REPAIR)"
        + "|CHECK\\s+(?:CATALOG|TABLESPACE)|REBUILD\\s+INDEX)\\b.*$");
    /** Checking a table: reading it whole. */
    private static final Pattern CHECK_TABLE = Pattern.compile("(?i)^\\s*CHECK\\s+TABLE\\s+(\\S+)" + END);
    private static final Pattern KILL = Pattern.compile("(?i)^\\s*KILL\\s+CONNECTION\\s+(\\d+)" + END);
    private static final Pattern UPDATE_STATISTICS = Pattern.compile("(?i)^\\s*UPDATE\\s+STATISTICS\\b.*$");
    /** Statistics of a table (or of its index), else of every table, on a share of the rows or H2's sample. */
    private static final Pattern SAMPLE_STATISTICS = Pattern.compile(
        "(?i)^\\s*UPDATE\\s+STATISTICS(?:\\s+(?!SET\\b|SAMPLE\\b)([^\\s(]+)(?:\\s*\\(\\s*INDEX\\b[^)]*\\))?)?(?:\\s+SAMPLE\\s*=\\s*(\\d+))?" + END);
    /** A table's statistics setting: how they are updated (MODE) and on what share (SAMPLE). */
    private static final Pattern STATISTICS_SETTING = Pattern.compile(
        "(?i)^\\s*UPDATE\\s+STATISTICS\\s+SET\\s+(\\S+)\\s+MODE\\s*=\\s*(\\d+)\\s*,\\s*SAMPLE\\s*=\\s*(-?\\d+)" + END);
    private static final Pattern ALTER_STORAGE = Pattern.compile(
        "(?i)^\\s*ALTER\\s+TABLE\\s+(\\S+)\\s+SET\\s+(?:LOCK\\s+MODE\\s+(TABLE|PAGE|ROW)|FILLFACTOR\\s+(\\d+)|NOCACHE\\s+(ON|OFF))" + END);
    private static final Pattern SYSINFO_CLEAR = Pattern.compile("(?i)^\\s*SET\\s+SYSINFO\\s+CLEAR" + END);
    /** DB:SYSTEM.name, the catalog of another database. */
    private static final Pattern OTHER_CATALOG = Pattern.compile("(?<![@\\w$#" + MARK + "])" + ID + ":(?=SYSTEM\\.)");

    /**
     * The server's user, group and storage statements in H2's terms: a user is an H2 user, its
     * RESOURCE privilege the schema of its name, DBA H2's ADMIN right, a group an H2 role; the
     * tablespace is H2's own business, a table's lock mode, fill factor, cache and statistics
     * setting are kept in the catalog (SYSTEM.TABLE_MODE).
     */
    private static String statements(String s, List<String> literals)
    {
        Matcher m;
        if ((m = GRANT_CONNECT.matcher(s)).find())
            return "CREATE USER " + m.group(1) + " PASSWORD " + string(m.group(2), literals);
        if ((m = REVOKE_CONNECT.matcher(s)).find())
            return (m.group(2) == null ? "" : "DROP SCHEMA IF EXISTS " + m.group(1) + " " + m.group(2) + "; ") + "DROP USER " + m.group(1);
        if ((m = GRANT_RESOURCE.matcher(s)).find())
            return "CREATE SCHEMA IF NOT EXISTS " + m.group(1) + " AUTHORIZATION " + m.group(1);
        if ((m = REVOKE_RESOURCE.matcher(s)).find())
            return "DROP SCHEMA IF EXISTS " + m.group(1) + " RESTRICT";
        if ((m = GRANT_DBA.matcher(s)).find())
            return "ALTER USER " + m.group(1) + " ADMIN TRUE";
        if ((m = REVOKE_DBA.matcher(s)).find())
            return "ALTER USER " + m.group(1) + " ADMIN FALSE";
        if ((m = GROUP.matcher(s)).find())
            return m.group(1).toUpperCase() + " ROLE " + m.group(2);
        if ((m = ADD_TO_GROUP.matcher(s)).find()) {
            boolean add = m.group(1).equalsIgnoreCase("ADD");
            StringBuilder out = new StringBuilder();
            for (String member : m.group(2).split(",")) {
                if (out.length() > 0)
                    out.append("; ");
                out.append(add ? "GRANT " : "REVOKE ").append(m.group(3)).append(add ? " TO " : " FROM ").append(member.trim());
            }
            return out.toString();
        }
        if ((m = PASSWORD_OF.matcher(s)).find())
            return "ALTER USER " + m.group(1) + " SET PASSWORD " + string(m.group(2), literals);
        if ((m = PASSWORD.matcher(s)).find())
            return "SET PASSWORD " + string(m.group(2), literals);
        if (BEGIN_BACKUP.matcher(s).find())
            return "CHECKPOINT SYNC";
        if ((m = ALTER_STORAGE.matcher(s)).find())
            return tableMode(m.group(1), false, m.group(2), m.group(3), m.group(4) == null ? "NULL" : m.group(4).equalsIgnoreCase("ON") ? "'F'" : "'T'", "NULL, NULL", literals);
        if (SERVER_ONLY.matcher(s).find())
            return "SET @SERVER_STATEMENT = 0";
        if (SYSINFO_CLEAR.matcher(s).find())
            return "SET @SERVER_STATEMENT = SYSTEM.SYSINFO_CLEAR()";
        if ((m = CHECK_TABLE.matcher(s)).find())
            return "SELECT COUNT(*) FROM " + m.group(1);
        if ((m = KILL.matcher(s)).find())
            return "SET @SERVER_STATEMENT = ABORT_SESSION(" + m.group(1) + ")";
        if ((m = STATISTICS_SETTING.matcher(s)).find())
            return tableMode(m.group(1), false, null, null, "NULL", m.group(2) + ", " + m.group(3), literals);
        if ((m = SAMPLE_STATISTICS.matcher(s)).find())
            return "SET @SERVER_STATEMENT = SYSTEM.UPDATE_STATISTICS(" + (m.group(1) == null ? "NULL" : text(m.group(1), literals)) + ", " + (m.group(2) == null ? "NULL" : m.group(2)) + ")";
        if (UPDATE_STATISTICS.matcher(s).find())
            return "ANALYZE";
        if ((m = CREATE.matcher(s)).find()) {
            Matcher storage = STORAGE.matcher(s);
            if (m.group(1) == null || !storage.find() || storage.group(3) == null && storage.group(4) == null && storage.group(5) == null)
                return STORAGE.matcher(s).replaceFirst("$1");
            return STORAGE.matcher(s).replaceFirst("$1") + "; "
                + tableMode(m.group(1), true, storage.group(3), storage.group(4), storage.group(5) == null ? "'T'" : "'F'", "NULL, NULL", literals);
        }
        return s;
    }

    /**
     * The call that keeps a table's lock mode (TABLE, PAGE or ROW as T, P or R), fill factor,
     * cache mode ('T' cached, 'F' not) and statistics mode and sample in the catalog; a clause
     * not given is NULL.
     */
    private static String tableMode(String table, boolean created, String lock, String fill, String cache, String statistics, List<String> literals)
    {
        return "SET @SERVER_STATEMENT = SYSTEM.TABLE_MODE(" + text(table, literals) + ", " + created + ", "
            + (lock == null ? "NULL" : "'" + lock.toUpperCase().charAt(0) + "'") + ", " + (fill == null ? "NULL" : fill) + ", " + cache + ", "
            + statistics + ", NULL)";
    }

    /** Text of the statement, such as a name quoted or not, as an SQL string put aside with the others. */
    private static String text(String masked, List<String> literals)
    {
        literals.add("'" + unmask(masked, literals).replace("'", "''") + "'");
        return MARK + String.valueOf(literals.size() - 1) + MARK;
    }

    /** A password given as a name, quoted or not, as an SQL string. */
    private static String string(String id, List<String> literals)
    {
        if (id == null)
            return "''";
        String text = id;
        if (id.charAt(0) == MARK) {
            String lit = literals.get(Integer.parseInt(id.substring(1, id.length() - 1)));
            if (lit.startsWith("'"))
                return id;
            text = lit.substring(1, lit.length() - 1).replace("\"\"", "\"");
        }
        literals.add("'" + text.replace("'", "''") + "'");
        return MARK + String.valueOf(literals.size() - 1) + MARK;
    }

    /**
     * The statement in H2's SQL; string literals and quoted names are left as they are. The
     * catalog of the database named dbName (DB:SYSTEM.SYSTABLE) is the connection's own.
     */
    static String translate(String sql, String dbName)
    {
        if (sql == null)
            return null;
        List<String> literals = new ArrayList<String>();
        String s = statements(mask(sql, literals), literals);
        s = OTHER_CATALOG.matcher(s).replaceAll(r -> unmask(r.group(1), literals).replace("\"", "").equalsIgnoreCase(dbName) ? "" : "$0");
        s = LONG_VARCHAR.matcher(s).replaceAll("SYSTEM.\"LONG VARCHAR\"");
        s = LONG_VARBINARY.matcher(s).replaceAll("SYSTEM.\"LONG VARBINARY\"");
        if (TABLE_DDL.matcher(s).find())
            s = DEFAULT_KIND.matcher(COLUMN_TYPE.matcher(s).replaceAll(r -> "SYSTEM.\"" + r.group(1).toUpperCase() + "\"")).replaceAll("");
        s = UNIQUE_COLUMN.matcher(s).replaceAll("\"UNIQUE\"");
        s = OID_EQUALS.matcher(s).replaceAll("_ROWID_ = SYSTEM.OID_ROW(X$1)");
        s = OID.matcher(s).replaceAll("SYSTEM.OID_HEX(_ROWID_)");
        s = BLOBLEN.matcher(s).replaceAll("OCTET_LENGTH");
        s = FOR_BROWSE.matcher(s).replaceAll("");
        s = ALTER_ADD_KEY.matcher(s).replaceAll("$1 ADD ");
        s = NAMED_FOREIGN_KEY.matcher(s).replaceAll("CONSTRAINT $1 FOREIGN KEY (");
        s = HEX.matcher(s).replaceAll("X$1");
        if (s.contains("user"))
            s = USER_ALIAS.matcher(s).replaceAll("\"user\"");
        s = outerJoins(s);
        return unmask(s, literals);
    }

    private static String outerJoins(String s)
    {
        Matcher m = OUTER.matcher(s);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String left = m.group(2), right = m.group(4);
            List<String> on = new ArrayList<String>();
            List<String> where = new ArrayList<String>();
            // conditions on the first table alone filter its rows; the rest join the second
            for (String cond : m.group(5).trim().split("(?i)\\s+AND\\s+")) {
                boolean onLeftOnly = Pattern.compile("(?i)\\b" + left + "\\.").matcher(cond).find()
                    && !Pattern.compile("(?i)\\b" + right + "\\.").matcher(cond).find();
                (onLeftOnly ? where : on).add(cond.trim());
            }
            StringBuilder r = new StringBuilder("FROM " + m.group(1) + " " + left + " LEFT OUTER JOIN " + m.group(3) + " " + right
                + " ON " + (on.isEmpty() ? "TRUE" : String.join(" AND ", on)));
            if (!where.isEmpty())
                r.append(" WHERE ").append(String.join(" AND ", where));
            r.append(' ');
            m.appendReplacement(out, Matcher.quoteReplacement(r.toString()));
        }
        m.appendTail(out);
        return out.toString();
    }

    /** Puts each string literal and quoted name aside, leaving MARK n MARK in its place. */
    private static String mask(String sql, List<String> literals)
    {
        StringBuilder out = new StringBuilder();
        int i = 0, n = sql.length();
        while (i < n) {
            char c = sql.charAt(i);
            if (c == '\'' || c == '"') {
                int j = i + 1;
                while (j < n) {
                    if (sql.charAt(j) == c) {
                        if (j + 1 < n && sql.charAt(j + 1) == c) {
                            j += 2;
                            continue;
                        }
                        break;
                    }
                    j++;
                }
                j = Math.min(j + 1, n);
                out.append(MARK).append(literals.size()).append(MARK);
                literals.add(sql.substring(i, j));
                i = j;
            } else {
                out.append(c);
                i++;
            }
        }
        return out.toString();
    }

    private static String unmask(String s, List<String> literals)
    {
        Matcher m = Pattern.compile(MARK + "(\\d+)" + MARK).matcher(s);
        StringBuffer out = new StringBuffer();
        while (m.find())
            m.appendReplacement(out, Matcher.quoteReplacement(literals.get(Integer.parseInt(m.group(1)))));
        m.appendTail(out);
        return out.toString();
    }

    /** The SQL with the placeholders of the given (1-based) indexes replaced by text. */
    static String replaceParameters(String sql, Set<Integer> indexes, String text)
    {
        List<String> literals = new ArrayList<String>();
        String s = mask(sql, literals);
        StringBuilder out = new StringBuilder();
        int index = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '?' && indexes.contains(++index))
                out.append(text);
            else
                out.append(c);
        }
        return unmask(out.toString(), literals);
    }

    /** The server's name of a type that H2 names. */
    static String serverTypeName(String h2Type)
    {
        return SystemFunctions.serverType(h2Type, false);
    }
}
