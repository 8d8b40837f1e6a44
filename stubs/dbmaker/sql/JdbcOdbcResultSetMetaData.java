// Stands in for the database server's result set description: hands every call on to H2's, with the server's type names.
package dbmaker.sql;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class JdbcOdbcResultSetMetaData implements ResultSetMetaData
{
    private final ResultSetMetaData md;

    JdbcOdbcResultSetMetaData(ResultSetMetaData md)
    {
        this.md = md;
    }

    public String getColumnTypeName(int p1) throws SQLException { return SqlDialect.serverTypeName(md.getColumnTypeName(p1)); }
    public String getCatalogName(int p1) throws SQLException { return md.getCatalogName(p1); }
    public String getColumnClassName(int p1) throws SQLException { return md.getColumnClassName(p1); }
    public int getColumnCount() throws SQLException { return md.getColumnCount(); }
    public int getColumnDisplaySize(int p1) throws SQLException { return md.getColumnDisplaySize(p1); }
    public String getColumnLabel(int p1) throws SQLException { return md.getColumnLabel(p1); }
    public String getColumnName(int p1) throws SQLException { return md.getColumnName(p1); }
    public int getColumnType(int p1) throws SQLException { return md.getColumnType(p1); }
    public int getPrecision(int p1) throws SQLException { return md.getPrecision(p1); }
    public int getScale(int p1) throws SQLException { return md.getScale(p1); }
    public String getSchemaName(int p1) throws SQLException { return md.getSchemaName(p1); }
    public String getTableName(int p1) throws SQLException { return md.getTableName(p1); }
    public boolean isAutoIncrement(int p1) throws SQLException { return md.isAutoIncrement(p1); }
    public boolean isCaseSensitive(int p1) throws SQLException { return md.isCaseSensitive(p1); }
    public boolean isCurrency(int p1) throws SQLException { return md.isCurrency(p1); }
    public boolean isDefinitelyWritable(int p1) throws SQLException { return md.isDefinitelyWritable(p1); }
    public int isNullable(int p1) throws SQLException { return md.isNullable(p1); }
    public boolean isReadOnly(int p1) throws SQLException { return md.isReadOnly(p1); }
    public boolean isSearchable(int p1) throws SQLException { return md.isSearchable(p1); }
    public boolean isSigned(int p1) throws SQLException { return md.isSigned(p1); }
    /**
     * H2's object answers, so JdbcOdbcResultSetMetaData.class gives false here, unlike
     * java.sql.Wrapper, where any class the receiver implements gives true.
     */
    public boolean isWrapperFor(Class<?> p1) throws SQLException { return md.isWrapperFor(p1); }
    public boolean isWritable(int p1) throws SQLException { return md.isWritable(p1); }
    public <T> T unwrap(Class<T> p1) throws SQLException { return md.unwrap(p1); }
}
