package dalravia;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the rows of a catalog query as strings, so that the tree can build its nodes from them.
 */
public class DbFetchUtil
{
    /**
     * Turns one fetched row, its values in the order asked for, into an object.
     */
    public interface RowMapper<T>
    {
        T map(String[] row);
    }

    /**
     * Only static methods, so no instances.
     */
    private DbFetchUtil()
    {
    }

    /**
     * Reads the value of the i-th asked-for column of the current row.
     */
    private interface CellReader
    {
        String read(ResultSet rs, int i) throws SQLException;
    }

    /**
     * Runs sql with the given parameters and returns, for each row, the values of the columns
     * with the given labels. A NULL value is returned as null.
     */
    public static List<String[]> fetchRowsByLabel(Connection conn, String sql, String[] labels,
            Object[] params) throws SQLException
    {
        // Values come in the order of labels, whatever the order of the select list.
        return fetchRows(conn, sql, labels.length, (rs, i) -> rs.getString(labels[i]), params);
    }

    /**
     * Runs sql with the given parameters and returns, for each row, the values of the columns at
     * the given 1-based indexes.
     */
    public static List<String[]> fetchRowsByIndex(Connection conn, String sql, int[] indexes,
            Object[] params) throws SQLException
    {
        // The indexes are JDBC's 1-based column numbers.
        return fetchRows(conn, sql, indexes.length, (rs, i) -> rs.getString(indexes[i]), params);
    }

    private static List<String[]> fetchRows(Connection conn, String sql, int count, CellReader reader,
            Object[] params) throws SQLException
    {
        List<String[]> rows = new ArrayList<String[]>();
        // The statement is prepared outside the try: if preparing fails, there is nothing to
        // close.
        PreparedStatement pstmt = conn.prepareStatement(sql);
        ResultSet rs = null;
        try {
            setParams(pstmt, params);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                String[] row = new String[count];
                for (int i = 0; i < count; i++)
                    row[i] = reader.read(rs, i);
                rows.add(row);
            }
        }
        finally {
            // The result set is closed before its statement, on success and on failure alike.
            if (rs != null) rs.close();
            pstmt.close();
        }
        return rows;
    }

    private static void setParams(PreparedStatement pstmt, Object[] params) throws SQLException
    {
        // Null params means the query has no placeholders.
        if (params == null) return;
        for (int i = 0; i < params.length; i++)
            pstmt.setObject(i + 1, params[i]);
    }
}
