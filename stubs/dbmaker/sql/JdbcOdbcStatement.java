// Stands in for the database server's JDBC statement: hands every call on to an H2 statement.
package dbmaker.sql;

import java.sql.*;

public class JdbcOdbcStatement implements Statement
{
    final JdbcOdbcConnection conn;
    /** The H2 statement that runs the calls. */
    Statement stmt;
    /**
     * The statement last given, in H2's SQL: its verb tells what the records it wrote were, and an
     * INSERT's table, with the keys that H2 gives (asked for when the caller asks none), its row.
     */
    String given = "";

    JdbcOdbcStatement(JdbcOdbcConnection conn, Statement stmt)
    {
        this.conn = conn;
        this.stmt = stmt;
    }

    /** The plan as JSON; a statement that was not prepared has none. */
    String plan() throws SQLException
    {
        return "{}";
    }

    ResultSet wrap(ResultSet rs)
    {
        return rs == null ? null : new JdbcOdbcResultSet(this, rs);
    }

    /** The statement in H2's SQL, kept for the count of the records it writes and the row an INSERT writes. */
    String translate(String sql)
    {
        return given = conn.translate(sql);
    }

    /** The first word of a statement, in capitals. */
    static String verb(String sql)
    {
        return sql == null ? "" : sql.trim().split("\\s+", 2)[0].toUpperCase();
    }

    /** The result of a statement run, counted in the database's figures with the records that it wrote. */
    <T> T ran(T result) throws SQLException
    {
        conn.ran(given, result instanceof Integer ? (Integer) result : result instanceof int[] ? java.util.stream.IntStream.of((int[]) result).sum()
            : Boolean.FALSE.equals(result) ? stmt.getUpdateCount() : -1, stmt);
        return result;
    }

    /**
     * Statement options of the server. 1103 (the journal files of an incremental backup) gives
     * the journal files of the database's section: their count and the id of the first (the
     * files are numbered on from the highest id of the database's backup history, in the
     * section's order), four bytes each, low byte first, then a 256-byte slot a file holding its
     * path. 1105 (the plan of a prepared query, when the connection's option 1104 asks for it)
     * gives the plan as JSON.
     */
    public byte[] getOptionBytes(int option) throws SQLException
    {
        if (stmt.isClosed())
            throw new SQLException("The statement is closed");
        if (option == 1105)
            return plan().getBytes(java.nio.charset.StandardCharsets.UTF_8);
        java.util.List<java.io.File> journals = option == 1103 ? SystemFunctions.journals(conn.h2) : java.util.Collections.emptyList();
        java.nio.ByteBuffer out = java.nio.ByteBuffer.allocate(8 + 256 * journals.size()).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        out.putInt(journals.size()).putInt(journals.isEmpty() ? 0 : (int) SystemFunctions.backupIds(conn.h2)[0] + 1);
        for (int i = 0; i < journals.size(); i++) {
            byte[] name = journals.get(i).getPath().getBytes();
            out.position(8 + 256 * i);
            out.put(name, 0, Math.min(name.length, 255));
        }
        return out.array();
    }

    public void addBatch(String p1) throws SQLException { stmt.addBatch(translate(p1)); }
    public void cancel() throws SQLException { stmt.cancel(); }
    public void clearBatch() throws SQLException { stmt.clearBatch(); }
    public void clearWarnings() throws SQLException { stmt.clearWarnings(); }
    public void close() throws SQLException { stmt.close(); }
    public void closeOnCompletion() throws SQLException { stmt.closeOnCompletion(); }
    public boolean execute(String p1, int[] p2) throws SQLException { return ran(stmt.execute(translate(p1), p2)); }
    public boolean execute(String p1, String[] p2) throws SQLException { return ran(stmt.execute(translate(p1), p2)); }
    public boolean execute(String p1, int p2) throws SQLException { return ran(stmt.execute(translate(p1), p2)); }
    public boolean execute(String p1) throws SQLException { return ran(stmt.execute(translate(p1), RETURN_GENERATED_KEYS)); }
    public int[] executeBatch() throws SQLException { return ran(stmt.executeBatch()); }
    public ResultSet executeQuery(String p1) throws SQLException { return wrap(ran(stmt.executeQuery(translate(p1)))); }
    public int executeUpdate(String p1, int[] p2) throws SQLException { return ran(stmt.executeUpdate(translate(p1), p2)); }
    public int executeUpdate(String p1, String[] p2) throws SQLException { return ran(stmt.executeUpdate(translate(p1), p2)); }
    public int executeUpdate(String p1, int p2) throws SQLException { return ran(stmt.executeUpdate(translate(p1), p2)); }
    public int executeUpdate(String p1) throws SQLException { return ran(stmt.executeUpdate(translate(p1), RETURN_GENERATED_KEYS)); }
    public Connection getConnection() throws SQLException { return conn; }
    public int getFetchDirection() throws SQLException { return stmt.getFetchDirection(); }
    public int getFetchSize() throws SQLException { return stmt.getFetchSize(); }
    public ResultSet getGeneratedKeys() throws SQLException { return wrap(stmt.getGeneratedKeys()); }
    public int getMaxFieldSize() throws SQLException { return stmt.getMaxFieldSize(); }
    public int getMaxRows() throws SQLException { return stmt.getMaxRows(); }
    public boolean getMoreResults() throws SQLException { return stmt.getMoreResults(); }
    public boolean getMoreResults(int p1) throws SQLException { return stmt.getMoreResults(p1); }
    public int getQueryTimeout() throws SQLException { return stmt.getQueryTimeout(); }
    public ResultSet getResultSet() throws SQLException { return wrap(stmt.getResultSet()); }
    public int getResultSetConcurrency() throws SQLException { return stmt.getResultSetConcurrency(); }
    public int getResultSetHoldability() throws SQLException { return stmt.getResultSetHoldability(); }
    public int getResultSetType() throws SQLException { return stmt.getResultSetType(); }
    public int getUpdateCount() throws SQLException { return stmt.getUpdateCount(); }
    public SQLWarning getWarnings() throws SQLException { return stmt.getWarnings(); }
    public boolean isCloseOnCompletion() throws SQLException { return stmt.isCloseOnCompletion(); }
    public boolean isClosed() throws SQLException { return stmt.isClosed(); }
    public boolean isPoolable() throws SQLException { return stmt.isPoolable(); }
    /**
     * H2's statement answers, so JdbcOdbcStatement.class gives false and unwrap of it fails,
     * unlike java.sql.Wrapper, where any class the receiver implements gives true.
     */
    public boolean isWrapperFor(Class<?> p1) throws SQLException { return stmt.isWrapperFor(p1); }
    public void setCursorName(String p1) throws SQLException { stmt.setCursorName(conn.translate(p1)); }
    public void setEscapeProcessing(boolean p1) throws SQLException { stmt.setEscapeProcessing(p1); }
    public void setFetchDirection(int p1) throws SQLException { stmt.setFetchDirection(p1); }
    public void setFetchSize(int p1) throws SQLException { stmt.setFetchSize(p1); }
    public void setMaxFieldSize(int p1) throws SQLException { stmt.setMaxFieldSize(p1); }
    public void setMaxRows(int p1) throws SQLException { stmt.setMaxRows(p1); }
    public void setPoolable(boolean p1) throws SQLException { stmt.setPoolable(p1); }
    public void setQueryTimeout(int p1) throws SQLException { stmt.setQueryTimeout(p1); }
    public <T> T unwrap(Class<T> p1) throws SQLException { return stmt.unwrap(p1); }
}
