// Stands in for the database server's JDBC connection: hands every call on to an embedded H2 connection.
package dbmaker.sql;

import java.sql.*;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

public class JdbcOdbcConnection implements Connection
{
    final Connection h2;
    /** The database's name, as the URL gives it. */
    final String dbName;
    /** What the stand-in keeps of the database: its server options and the counts that SYSINFO shows. */
    final SystemFunctions.Kept kept;
    /** Option values set by the callers, read back by getOptionInt (and by the statements). */
    final Map<Integer, Object> options = new java.util.HashMap<Integer, Object>();
    /** The H2 session, and its counts (Kept.SCANS ...), kept in Kept.sessions for SYSUSER while the connection is open. */
    final int sessionId;
    final java.util.concurrent.atomic.AtomicLongArray session = new java.util.concurrent.atomic.AtomicLongArray(5);
    /** The statements whose records a session counts as inserted, updated and deleted, in the order of the counts. */
    private static final java.util.List<String> WRITES = java.util.Arrays.asList("INSERT", "UPDATE", "DELETE");
    /** Whether the connection ran a statement since its last transaction ended. */
    private boolean began;

    JdbcOdbcConnection(Connection h2, String dbName) throws SQLException
    {
        this.h2 = h2;
        this.dbName = dbName;
        this.kept = SystemFunctions.kept(h2);
        this.sessionId = Integer.parseInt(SystemFunctions.value(h2, "SELECT SESSION_ID()"));
        kept.sessions.put(sessionId, session);
    }

    /**
     * Connection options of the server, kept for getOptionInt; none changes how H2 runs. Option
     * 1120 (the backup mode) is the database's server option BMODE.
     */
    public void setOption(int option, int value) throws SQLException
    {
        checkOpen();
        if (option == 1120)
            kept.options.put("BMODE", String.valueOf(value));
        else
            options.put(option, value);
    }

    public void setOption(int option, byte[] value) throws SQLException
    {
        checkOpen();
        options.put(option, value);
    }

    public void setOption(int option, String value) throws SQLException
    {
        checkOpen();
        options.put(option, value);
    }

    /** Option 28 (identifiers in capitals) is on, as H2 folds unquoted names to upper case. */
    public int getOptionInt(int option) throws SQLException
    {
        checkOpen();
        if (option == 1120)
            return Integer.parseInt(kept.options.getOrDefault("BMODE", "0").trim());
        Object value = options.get(option);
        if (value instanceof Integer)
            return (Integer) value;
        return option == 28 ? 1 : 0;
    }

    private void checkOpen() throws SQLException
    {
        if (h2.isClosed())
            throw new SQLException("The connection is closed");
    }

    String translate(String sql)
    {
        return SqlDialect.translate(sql, dbName);
    }

    /**
     * Counts a statement run (its H2 SQL) in the database's figures, with the records that it
     * wrote (none for a query, -1), and in the session's, a query as a scan and the records by the
     * verb that wrote them; in auto-commit a statement that is not a query is committed. How to
     * find the row that an INSERT wrote is kept for the session's last OID.
     */
    void ran(String sql, int records, Statement stmt) throws SQLException
    {
        String verb = JdbcOdbcStatement.verb(sql);
        kept.counts.incrementAndGet(SystemFunctions.Kept.STATEMENTS);
        if (records > 0)
            kept.counts.addAndGet(SystemFunctions.Kept.RECORDS, records);
        if (records < 0)
            session.incrementAndGet(SystemFunctions.Kept.SCANS);
        else if (WRITES.contains(verb))
            session.addAndGet(SystemFunctions.Kept.INSERTS + WRITES.indexOf(verb), records);
        if (verb.equals("INSERT") && records > 0)
            kept.lastOids.put(sessionId, lastInsert(sql, stmt.getGeneratedKeys()));
        began = records >= 0 || !h2.getAutoCommit();
        if (records >= 0 && h2.getAutoCommit())
            ended(SystemFunctions.Kept.COMMITS);
    }

    /**
     * How to find the row that an INSERT wrote, as H2 gives no row id of a new row: the query of
     * the OID of the newest of the rows of its table (whose row id is the highest) with the new
     * row's primary key (the generated keys that the statement asks of H2), or of all its rows when
     * it has none, then the key's values. SESSION_COUNTS runs it when the session reads its last OID.
     */
    private static Object[] lastInsert(String sql, ResultSet keys) throws SQLException
    {
        StringBuilder query = new StringBuilder("SELECT SYSTEM.OID_HEX(MAX(_ROWID_)) FROM ")
            .append(sql.replaceFirst("(?is)^\\s*INSERT\\s+INTO\\s+((?:\"[^\"]*\"|[^\\s(\"])+).*", "$1")).append(" WHERE TRUE");
        Object[] lookup = new Object[keys.getMetaData().getColumnCount() + 1];
        for (int i = 1; i < lookup.length; i++)
            query.append(" AND \"").append(keys.getMetaData().getColumnName(i).replace("\"", "\"\"")).append("\" = ?");
        while (keys.next())
            for (int i = 1; i < lookup.length; i++)
                lookup[i] = keys.getObject(i);
        lookup[0] = query.toString();
        return lookup;
    }

    /** Counts a transaction ended, by a commit or a rollback, if the connection ran a statement in it. */
    private void ended(int count)
    {
        if (!began)
            return;
        began = false;
        kept.counts.incrementAndGet(count);
        session.incrementAndGet(SystemFunctions.Kept.TRANSACTIONS);
    }

    public Statement createStatement() throws SQLException { return new JdbcOdbcStatement(this, h2.createStatement()); }
    public Statement createStatement(int p1, int p2) throws SQLException { return new JdbcOdbcStatement(this, h2.createStatement(p1, p2)); }
    public Statement createStatement(int p1, int p2, int p3) throws SQLException { return new JdbcOdbcStatement(this, h2.createStatement(p1, p2, p3)); }
    public PreparedStatement prepareStatement(String p1) throws SQLException { return new JdbcOdbcPreparedStatement(this, translate(p1), null); }
    public PreparedStatement prepareStatement(String p1, int p2) throws SQLException { return new JdbcOdbcPreparedStatement(this, translate(p1), new int[] { p2 }); }
    public PreparedStatement prepareStatement(String p1, int p2, int p3) throws SQLException { return new JdbcOdbcPreparedStatement(this, translate(p1), new int[] { p2, p3 }); }
    public PreparedStatement prepareStatement(String p1, int p2, int p3, int p4) throws SQLException { return new JdbcOdbcPreparedStatement(this, translate(p1), new int[] { p2, p3, p4 }); }
    public PreparedStatement prepareStatement(String p1, int[] p2) throws SQLException { return new JdbcOdbcPreparedStatement(this, h2.prepareStatement(translate(p1), p2)); }
    public PreparedStatement prepareStatement(String p1, String[] p2) throws SQLException { return new JdbcOdbcPreparedStatement(this, h2.prepareStatement(translate(p1), p2)); }
    public CallableStatement prepareCall(String p1) throws SQLException { return h2.prepareCall(translate(p1)); }
    public CallableStatement prepareCall(String p1, int p2, int p3) throws SQLException { return h2.prepareCall(translate(p1), p2, p3); }
    public CallableStatement prepareCall(String p1, int p2, int p3, int p4) throws SQLException { return h2.prepareCall(translate(p1), p2, p3, p4); }
    public String nativeSQL(String p1) throws SQLException { return h2.nativeSQL(translate(p1)); }
    public void abort(Executor p1) throws SQLException { h2.abort(p1); }
    public void clearWarnings() throws SQLException { h2.clearWarnings(); }
    public void close() throws SQLException { h2.close(); kept.sessions.remove(sessionId, session); kept.lastOids.remove(sessionId); }
    public void commit() throws SQLException { h2.commit(); ended(SystemFunctions.Kept.COMMITS); }
    public Array createArrayOf(String p1, Object[] p2) throws SQLException { return h2.createArrayOf(p1, p2); }
    public Blob createBlob() throws SQLException { return h2.createBlob(); }
    public Clob createClob() throws SQLException { return h2.createClob(); }
    public NClob createNClob() throws SQLException { return h2.createNClob(); }
    public SQLXML createSQLXML() throws SQLException { return h2.createSQLXML(); }
    public Struct createStruct(String p1, Object[] p2) throws SQLException { return h2.createStruct(p1, p2); }
    public boolean getAutoCommit() throws SQLException { return h2.getAutoCommit(); }
    public String getCatalog() throws SQLException { return h2.getCatalog(); }
    public Properties getClientInfo() throws SQLException { return h2.getClientInfo(); }
    public String getClientInfo(String p1) throws SQLException { return h2.getClientInfo(p1); }
    public int getHoldability() throws SQLException { return h2.getHoldability(); }
    /**
     * As the server's driver, getTables reports ordinary tables as TABLE (H2: BASE TABLE), the
     * tables of H2's INFORMATION_SCHEMA and of the catalog as SYSTEM TABLE, and no catalog (H2:
     * the database name); getSchemas leaves out H2's INFORMATION_SCHEMA.
     */
    public DatabaseMetaData getMetaData() throws SQLException
    {
        final DatabaseMetaData md = h2.getMetaData();
        return (DatabaseMetaData) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { DatabaseMetaData.class }, (proxy, m, args) -> {
                    if (m.getName().equals("getSchemas") && args == null)
                        return h2.createStatement().executeQuery("SELECT SCHEMA_NAME AS TABLE_SCHEM, CAST(NULL AS VARCHAR) AS TABLE_CATALOG"
                            + " FROM INFORMATION_SCHEMA.SCHEMATA WHERE SCHEMA_NAME <> 'INFORMATION_SCHEMA' ORDER BY SCHEMA_NAME");
                    final Object r = invoke(m, md, args);
                    if (!m.getName().equals("getTables"))
                        return r;
                    return java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                            new Class<?>[] { ResultSet.class }, (p, m2, a2) -> {
                                Object v = invoke(m2, r, a2);
                                // Only getString is rewritten here. getObject and the other
                                // getters still give H2's catalog name and BASE TABLE, whereas
                                // JDBC has getObject on these text columns give the same string as
                                // getString.
                                if (!m2.getName().equals("getString"))
                                    return v;
                                if (a2[0].equals(1) || "TABLE_CAT".equals(a2[0]))
                                    return null;
                                if ((a2[0].equals(4) || "TABLE_TYPE".equals(a2[0]))
                                        && java.util.Arrays.asList("SYSTEM", "INFORMATION_SCHEMA").contains(((ResultSet) r).getString(2)))
                                    return "SYSTEM TABLE";
                                return "BASE TABLE".equals(v) ? "TABLE" : v;
                            });
                });
    }

    private static Object invoke(java.lang.reflect.Method m, Object target, Object[] args) throws Throwable
    {
        try {
            return m.invoke(target, args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw e.getCause();
        }
    }
    public int getNetworkTimeout() throws SQLException { return h2.getNetworkTimeout(); }
    public String getSchema() throws SQLException { return h2.getSchema(); }
    public int getTransactionIsolation() throws SQLException { return h2.getTransactionIsolation(); }
    public Map<String, Class<?>> getTypeMap() throws SQLException { return h2.getTypeMap(); }
    public SQLWarning getWarnings() throws SQLException { return h2.getWarnings(); }
    public boolean isClosed() throws SQLException { return h2.isClosed(); }
    public boolean isReadOnly() throws SQLException { return h2.isReadOnly(); }
    public boolean isValid(int p1) throws SQLException { return h2.isValid(p1); }
    public boolean isWrapperFor(Class<?> p1) throws SQLException { return h2.isWrapperFor(p1); }
    public void releaseSavepoint(Savepoint p1) throws SQLException { h2.releaseSavepoint(p1); }
    public void rollback() throws SQLException { h2.rollback(); ended(SystemFunctions.Kept.ROLLBACKS); }
    public void rollback(Savepoint p1) throws SQLException { h2.rollback(p1); }
    /** Turning auto-commit on commits the transaction, as JDBC has it. */
    public void setAutoCommit(boolean p1) throws SQLException
    {
        if (p1 && !h2.getAutoCommit())
            ended(SystemFunctions.Kept.COMMITS);
        h2.setAutoCommit(p1);
    }
    public void setCatalog(String p1) throws SQLException { h2.setCatalog(p1); }
    public void setClientInfo(String p1, String p2) throws SQLClientInfoException { h2.setClientInfo(p1, p2); }
    public void setClientInfo(Properties p1) throws SQLClientInfoException { h2.setClientInfo(p1); }
    public void setHoldability(int p1) throws SQLException { h2.setHoldability(p1); }
    public void setNetworkTimeout(Executor p1, int p2) throws SQLException { h2.setNetworkTimeout(p1, p2); }
    public void setReadOnly(boolean p1) throws SQLException { h2.setReadOnly(p1); }
    public Savepoint setSavepoint() throws SQLException { return h2.setSavepoint(); }
    public Savepoint setSavepoint(String p1) throws SQLException { return h2.setSavepoint(p1); }
    public void setSchema(String p1) throws SQLException { h2.setSchema(p1); }
    public void setTransactionIsolation(int p1) throws SQLException { h2.setTransactionIsolation(p1); }
    public void setTypeMap(Map<String, Class<?>> p1) throws SQLException { h2.setTypeMap(p1); }
    public <T> T unwrap(Class<T> p1) throws SQLException { return h2.unwrap(p1); }
}
