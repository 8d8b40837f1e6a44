// Stands in for the database server's prepared statement: hands every call on to an H2 prepared statement.
package dbmaker.sql;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.*;
import java.util.Calendar;
import java.util.Map;

public class JdbcOdbcPreparedStatement extends JdbcOdbcStatement implements PreparedStatement
{
    interface Binder
    {
        void bind(PreparedStatement s, int index) throws SQLException;
    }

    private final String sql;
    private final int[] kinds;
    /** The statement as prepared, with a placeholder for every parameter. */
    private final PreparedStatement base;
    private final Map<Integer, Binder> params = new java.util.TreeMap<Integer, Binder>();
    private final java.util.TreeSet<Integer> defaults = new java.util.TreeSet<Integer>();

    JdbcOdbcPreparedStatement(JdbcOdbcConnection conn, String sql, int[] kinds) throws SQLException
    {
        this(conn, sql, kinds, prepare(conn, sql, kinds));
    }

    JdbcOdbcPreparedStatement(JdbcOdbcConnection conn, PreparedStatement base)
    {
        this(conn, null, null, base);
    }

    private JdbcOdbcPreparedStatement(JdbcOdbcConnection conn, String sql, int[] kinds, PreparedStatement base)
    {
        super(conn, base);
        this.sql = sql;
        this.given = sql;
        this.kinds = kinds;
        this.base = base;
    }

    private static PreparedStatement prepare(JdbcOdbcConnection conn, String sql, int[] kinds) throws SQLException
    {
        if (kinds == null)
            return conn.h2.prepareStatement(sql, verb(sql).equals("INSERT") ? RETURN_GENERATED_KEYS : NO_GENERATED_KEYS);
        if (kinds.length == 1)
            return conn.h2.prepareStatement(sql, kinds[0]);
        if (kinds.length == 2)
            return conn.h2.prepareStatement(sql, kinds[0], kinds[1]);
        return conn.h2.prepareStatement(sql, kinds[0], kinds[1], kinds[2]);
    }

    /** Gives the parameter the column's default: the statement then runs with DEFAULT in its place. */
    public void setDefault(int index, int sqlType) throws SQLException
    {
        if (sql == null)
            throw new SQLException("setDefault is not supported on this statement");
        params.remove(index);
        defaults.add(index);
    }

    private void bind(int index, Binder binder) throws SQLException
    {
        defaults.remove(index);
        params.put(index, binder);
        binder.bind(base, index);
    }

    /**
     * The statement to run: the prepared one, or, when parameters are set to their default, the
     * same SQL prepared again with DEFAULT in their place and the other parameters renumbered.
     */
    private PreparedStatement target() throws SQLException
    {
        if (defaults.isEmpty()) {
            if (stmt != base)
                stmt.close();
            stmt = base;
            return base;
        }
        PreparedStatement p = prepare(conn, SqlDialect.replaceParameters(sql, defaults, "DEFAULT"), kinds);
        for (Map.Entry<Integer, Binder> e : params.entrySet())
            e.getValue().bind(p, e.getKey() - defaults.headSet(e.getKey()).size());
        if (stmt != base)
            stmt.close();
        stmt = p;
        return p;
    }

    /** H2's plan of the statement, one line of EXPLAIN's output an item. */
    String plan() throws SQLException
    {
        if (sql == null || conn.getOptionInt(1104) == 0)
            return "{}";
        StringBuilder json = new StringBuilder("{\"statement\": ").append(quote(sql)).append(", \"plan\": [");
        PreparedStatement explain = conn.h2.prepareStatement("EXPLAIN " + sql);
        try {
            for (int i = 1; i <= explain.getParameterMetaData().getParameterCount(); i++)
                explain.setNull(i, Types.VARCHAR);
            ResultSet rs = explain.executeQuery();
            String sep = "";
            while (rs.next()) {
                for (String line : rs.getString(1).split("\n")) {
                    json.append(sep).append(quote(line));
                    sep = ", ";
                }
            }
        } finally {
            explain.close();
        }
        return json.append("]}").toString();
    }

    private static String quote(String s)
    {
        StringBuilder q = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\')
                q.append('\\').append(c);
            else if (c < ' ')
                q.append(String.format("\\u%04x", (int) c));
            else
                q.append(c);
        }
        return q.append('"').toString();
    }

    public void close() throws SQLException
    {
        if (stmt != base)
            stmt.close();
        base.close();
    }

    public void addBatch() throws SQLException { target().addBatch(); }
    public void clearParameters() throws SQLException { params.clear(); defaults.clear(); base.clearParameters(); }
    public boolean execute() throws SQLException { return ran(target().execute()); }
    /** As the server's driver does, SQL text given to a prepared statement runs as a plain statement. */
    public boolean execute(String p1) throws SQLException { base.close(); stmt = conn.h2.createStatement(); return ran(stmt.execute(translate(p1))); }
    public ResultSet executeQuery() throws SQLException { return wrap(ran(target().executeQuery())); }
    public int executeUpdate() throws SQLException { return ran(target().executeUpdate()); }
    public ResultSetMetaData getMetaData() throws SQLException { ResultSetMetaData md = base.getMetaData(); return md == null ? null : new JdbcOdbcResultSetMetaData(md); }
    /**
     * Hands back H2's own parameter metadata without a wrapper, so the count and types are the
     * ones H2 found in the SQL as first prepared, even for parameters later set to their default;
     * the server's driver never returns an H2 object.
     */
    public ParameterMetaData getParameterMetaData() throws SQLException { return base.getParameterMetaData(); }
    public void setArray(int p1, Array p2) throws SQLException { bind(p1, (s, i) -> s.setArray(i, p2)); }
    public void setAsciiStream(int p1, InputStream p2, int p3) throws SQLException { bind(p1, (s, i) -> s.setAsciiStream(i, p2, p3)); }
    public void setAsciiStream(int p1, InputStream p2, long p3) throws SQLException { bind(p1, (s, i) -> s.setAsciiStream(i, p2, p3)); }
    public void setAsciiStream(int p1, InputStream p2) throws SQLException { bind(p1, (s, i) -> s.setAsciiStream(i, p2)); }
    public void setBigDecimal(int p1, BigDecimal p2) throws SQLException { bind(p1, (s, i) -> s.setBigDecimal(i, p2)); }
    public void setBinaryStream(int p1, InputStream p2, int p3) throws SQLException { bind(p1, (s, i) -> s.setBinaryStream(i, p2, p3)); }
    public void setBinaryStream(int p1, InputStream p2, long p3) throws SQLException { bind(p1, (s, i) -> s.setBinaryStream(i, p2, p3)); }
    public void setBinaryStream(int p1, InputStream p2) throws SQLException { bind(p1, (s, i) -> s.setBinaryStream(i, p2)); }
    public void setBlob(int p1, InputStream p2, long p3) throws SQLException { bind(p1, (s, i) -> s.setBlob(i, p2, p3)); }
    public void setBlob(int p1, InputStream p2) throws SQLException { bind(p1, (s, i) -> s.setBlob(i, p2)); }
    public void setBlob(int p1, Blob p2) throws SQLException { bind(p1, (s, i) -> s.setBlob(i, p2)); }
    public void setBoolean(int p1, boolean p2) throws SQLException { bind(p1, (s, i) -> s.setBoolean(i, p2)); }
    public void setByte(int p1, byte p2) throws SQLException { bind(p1, (s, i) -> s.setByte(i, p2)); }
    public void setBytes(int p1, byte[] p2) throws SQLException { bind(p1, (s, i) -> s.setBytes(i, p2)); }
    public void setCharacterStream(int p1, Reader p2, int p3) throws SQLException { bind(p1, (s, i) -> s.setCharacterStream(i, p2, p3)); }
    public void setCharacterStream(int p1, Reader p2, long p3) throws SQLException { bind(p1, (s, i) -> s.setCharacterStream(i, p2, p3)); }
    public void setCharacterStream(int p1, Reader p2) throws SQLException { bind(p1, (s, i) -> s.setCharacterStream(i, p2)); }
    public void setClob(int p1, Reader p2, long p3) throws SQLException { bind(p1, (s, i) -> s.setClob(i, p2, p3)); }
    public void setClob(int p1, Reader p2) throws SQLException { bind(p1, (s, i) -> s.setClob(i, p2)); }
    public void setClob(int p1, Clob p2) throws SQLException { bind(p1, (s, i) -> s.setClob(i, p2)); }
    public void setDate(int p1, Date p2, Calendar p3) throws SQLException { bind(p1, (s, i) -> s.setDate(i, p2, p3)); }
    public void setDate(int p1, Date p2) throws SQLException { bind(p1, (s, i) -> s.setDate(i, p2)); }
    public void setDouble(int p1, double p2) throws SQLException { bind(p1, (s, i) -> s.setDouble(i, p2)); }
    public void setFloat(int p1, float p2) throws SQLException { bind(p1, (s, i) -> s.setFloat(i, p2)); }
    public void setInt(int p1, int p2) throws SQLException { bind(p1, (s, i) -> s.setInt(i, p2)); }
    public void setLong(int p1, long p2) throws SQLException { bind(p1, (s, i) -> s.setLong(i, p2)); }
    public void setNCharacterStream(int p1, Reader p2, long p3) throws SQLException { bind(p1, (s, i) -> s.setNCharacterStream(i, p2, p3)); }
    public void setNCharacterStream(int p1, Reader p2) throws SQLException { bind(p1, (s, i) -> s.setNCharacterStream(i, p2)); }
    public void setNClob(int p1, Reader p2, long p3) throws SQLException { bind(p1, (s, i) -> s.setNClob(i, p2, p3)); }
    public void setNClob(int p1, Reader p2) throws SQLException { bind(p1, (s, i) -> s.setNClob(i, p2)); }
    public void setNClob(int p1, NClob p2) throws SQLException { bind(p1, (s, i) -> s.setNClob(i, p2)); }
    public void setNString(int p1, String p2) throws SQLException { bind(p1, (s, i) -> s.setNString(i, p2)); }
    public void setNull(int p1, int p2, String p3) throws SQLException { bind(p1, (s, i) -> s.setNull(i, p2, p3)); }
    public void setNull(int p1, int p2) throws SQLException { bind(p1, (s, i) -> s.setNull(i, p2)); }
    public void setObject(int p1, Object p2, int p3, int p4) throws SQLException { bind(p1, (s, i) -> s.setObject(i, p2, p3, p4)); }
    public void setObject(int p1, Object p2, int p3) throws SQLException { bind(p1, (s, i) -> s.setObject(i, p2, p3)); }
    public void setObject(int p1, Object p2) throws SQLException { bind(p1, (s, i) -> s.setObject(i, p2)); }
    public void setRef(int p1, Ref p2) throws SQLException { bind(p1, (s, i) -> s.setRef(i, p2)); }
    public void setRowId(int p1, RowId p2) throws SQLException { bind(p1, (s, i) -> s.setRowId(i, p2)); }
    public void setSQLXML(int p1, SQLXML p2) throws SQLException { bind(p1, (s, i) -> s.setSQLXML(i, p2)); }
    public void setShort(int p1, short p2) throws SQLException { bind(p1, (s, i) -> s.setShort(i, p2)); }
    public void setString(int p1, String p2) throws SQLException { bind(p1, (s, i) -> s.setString(i, p2)); }
    public void setTime(int p1, Time p2, Calendar p3) throws SQLException { bind(p1, (s, i) -> s.setTime(i, p2, p3)); }
    public void setTime(int p1, Time p2) throws SQLException { bind(p1, (s, i) -> s.setTime(i, p2)); }
    public void setTimestamp(int p1, Timestamp p2, Calendar p3) throws SQLException { bind(p1, (s, i) -> s.setTimestamp(i, p2, p3)); }
    public void setTimestamp(int p1, Timestamp p2) throws SQLException { bind(p1, (s, i) -> s.setTimestamp(i, p2)); }
    public void setURL(int p1, URL p2) throws SQLException { bind(p1, (s, i) -> s.setURL(i, p2)); }
    public void setUnicodeStream(int p1, InputStream p2, int p3) throws SQLException { bind(p1, (s, i) -> s.setUnicodeStream(i, p2, p3)); }
}
