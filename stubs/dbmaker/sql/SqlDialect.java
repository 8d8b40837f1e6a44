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
    /** The catalog column UNIQUE, which H2 reads as the UNIQUE predicate. */
    private static final Pattern UNIQUE_COLUMN = Pattern.compile("(?i)(?<=\\.)UNIQUE\\b|(?<![\\w\"])UNIQUE(?=\\s*(?:!=|<>|=|<|>)|\\s+(?:DESC|ASC|FROM)\\b)");
    /** 'hex'x, the server's binary literal. */
    private static final Pattern HEX = Pattern.compile("(" + MARK + "\\d+" + MARK + ")[xX]\\b");
    /** user as a table alias. */
    private static final Pattern USER_ALIAS = Pattern.compile("\\buser(?=\\.)|(?<=\\bFROM\\s\\w{1,128}\\s)user\\b", Pattern.CASE_INSENSITIVE);
    /** The row id: OID = 'hex'x, and OID elsewhere. */
    private static final Pattern OID_EQUALS = Pattern.compile("(?i)(?<![\\w.])OID\\s*=\\s*(" + MARK + "\\d+" + MARK + ")[xX]\\b");
    private static final Pattern OID = Pattern.compile("(?i)(?<![\\w.])OID\\b");
    private static final Pattern BLOBLEN = Pattern.compile("(?i)(?<![\\w.])BLOBLEN(?=\\s*\\()");
    /** The server's outer join: FROM A a OUTER B b WHERE conditions. */
    private static final Pattern OUTER = Pattern.compile(
        "(?is)\\bFROM\\s+([\\w.]+)\\s+(\\w+)\\s+OUTER\\s+([\\w.]+)\\s+(\\w+)\\s+WHERE\\s+(.*?)(?=\\bUNION\\b|\\bORDER\\s+BY\\b|\\bGROUP\\s+BY\\b|$)");

    /** The statement in H2's SQL; string literals and quoted names are left as they are. */
    static String translate(String sql)
    {
        if (sql == null)
            return null;
        List<String> literals = new ArrayList<String>();
        String s = mask(sql, literals);
        s = LONG_VARCHAR.matcher(s).replaceAll("CLOB");
        s = LONG_VARBINARY.matcher(s).replaceAll("BLOB");
        s = UNIQUE_COLUMN.matcher(s).replaceAll("\"UNIQUE\"");
        s = OID_EQUALS.matcher(s).replaceAll("_ROWID_ = SYSTEM.OID_ROW(X$1)");
        s = OID.matcher(s).replaceAll("SYSTEM.OID_HEX(_ROWID_)");
        s = BLOBLEN.matcher(s).replaceAll("SYSTEM.BLOBLEN");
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
