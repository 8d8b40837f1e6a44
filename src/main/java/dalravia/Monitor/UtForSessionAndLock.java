/*
 * Loads lock and session details from the database's system catalog for the monitor views.
 * getLockInfo finds this tool's own connection id and builds a query that joins SYSLOCK, SYSTABLE
 * and SYSUSER while leaving out locks held by that connection. lockInfoSub runs the query and
 * turns each row into a LockRowInfo in the LockTableModel. executeSqlStr fetches login and
 * last-statement details for one holding connection and appends them to a caller's Vector. SQL
 * errors in the lock path go to a dialog; in the session path they are only printed.
 */
package dalravia.Monitor;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;

import zenvedex.DbaObject;
import zenvedex.GuiUt;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class UtForSessionAndLock
{

    /**
     * Synchronized on the instance so two refreshes through the same object cannot fill one model
     * at once.
     */
    synchronized void getLockInfo(DatabaseConnection _conn, LockTableModel lockModel)
    {
        Statement stmt = null;
        ResultSet rs = null;
        try
        {
            // The model is emptied first, so a refresh replaces the old rows; if a query fails,
            // the model stays empty.
            lockModel.removeAll();
            stmt=_conn.getDbConnection().createStatement();
            String query1 = "SELECT CONNECTION_ID FROM SYSCONINFO";
            rs = stmt.executeQuery(query1);
            // If SYSCONINFO returns several rows the last one wins; if it returns none, the id
            // stays 0 and no holder is filtered out by the last condition.
            int my_connection_id = 0;
            while (rs.next())
            {
                my_connection_id = rs.getInt(1);
            }
            rs.close();

            String query[] = { "", "", "" };

            // Newer file versions get column 1 as a string through OIDTOSTR; column 9 always stays
            // the raw LK_OBJECT_ID.
            if ( _conn.isFileVersionLater35())
              query[0] = "select OIDTOSTR(a.LK_OBJECT_ID,1), ";
            else
              query[0] = "select a.LK_OBJECT_ID, ";

            query[0] += "RTRIM(b.TABLE_OWNER)||'.'||b.TABLE_NAME, a.LK_GRAN, " +
                    "c.CONNECTION_ID, c.USER_NAME, a.LK_STATUS, " +
                    "a.LK_CURRENT_MODE, a.LK_NEW_MODE, a.LK_OBJECT_ID " +
                    "from SYSTEM.SYSLOCK a, SYSTEM.SYSTABLE b, SYSTEM.SYSUSER c " +
                    "where a.TABLE_ID=b.TABLE_OID " +
                    "and a.TABLE_ID != '0000000000000000'x " +
                    "and a.HOLD_LK_CONNECTION = c.CONNECTION_ID " +
                    "and a.HOLD_LK_CONNECTION != "+my_connection_id;
            // The statement is run in browse mode by appending " for browse" to the built text.
            lockInfoSub(_conn, lockModel, query[0] + " for browse");
            stmt.close();
            rs = null; stmt = null;
        }
        catch (SQLException sqle)
        {
            DbaObject.close(rs);
            DbaObject.close(stmt);
            GuiUt.showSQLException(DbFrame.frame, null, sqle);
        }
    }

    /**
     * Column positions must match the select list: 1 object id, 2 owner.table, 3 granularity, 4
     * holder connection, 5 user, 6 status, 7 current mode, 8 requested mode, 9 raw object id.
     * Columns 1 to 8 are trimmed, so each must be non-null; column 9 is kept untrimmed.
     */
    void lockInfoSub(DatabaseConnection _conn, LockTableModel lockModel, String query) throws SQLException
    {
        Statement stmt1=_conn.getDbConnection().createStatement();
        ResultSet rs = stmt1.executeQuery(query);
        while (rs.next())
        {
            String object_id = rs.getString(1).trim();
            String object_name = rs.getString(2).trim();
            String lk_gran = rs.getString(3).trim();
            int lk_connection = rs.getInt(4);
            String user_name = rs.getString(5).trim();
            String lk_status = rs.getString(6).trim();
            String lk_current_mode = rs.getString(7).trim();
            String lk_new_mode = rs.getString(8).trim();
            String oid = rs.getString(9);
            LockRowInfo one_row = new LockRowInfo(object_id, object_name, lk_gran,
                    lk_connection, user_name, lk_status, lk_current_mode,
                    lk_new_mode, oid);
            lockModel.addValue(one_row);
        }
        rs.close();
        stmt1.close();
    }

    /**
     * Only the first row for hold_connection is read, and the value is placed into the SQL text as
     * a bare number. With no matching row, getString throws, nothing is appended and the trace is
     * printed.
     */
    void executeSqlStr(DatabaseConnection _conn, Vector v, String hold_connection)
    {
        Statement stmt = null;
        ResultSet rs = null;
        try
        {
            stmt=_conn.getDbConnection().createStatement();
            rs=stmt.executeQuery("select LOGIN_IP_ADDR,LOGIN_HOST,LOGIN_TIME,sql_cmd,TIME_OF_SQL_CMD from sysuser where connection_id="+hold_connection);
            rs.next();
            String s1=rs.getString(1).trim();
            String s2=rs.getString(2).trim();
            String s3=rs.getString(3).trim();
            String s4=rs.getString(4).trim();
            String s5=rs.getString(5).trim();
            // Each value over 32 characters is cut to 32 and gets "...", so a 40-character command
            // becomes 35 characters; shorter values pass unchanged.
            s1 = s1.length() > 32 ? s1.substring(0, 32) + "..." : s1;
            s2 = s2.length() > 32 ? s2.substring(0, 32) + "..." : s2;
            s3 = s3.length() > 32 ? s3.substring(0, 32) + "..." : s3;
            s4 = s4.length() > 32 ? s4.substring(0, 32) + "..." : s4;
            s5 = s5.length() > 32 ? s5.substring(0, 32) + "..." : s5;
            // Order matters to the reader of v: login IP, host, login time, SQL command, time of
            // that command.
            v.addElement(s1);
            v.addElement(s2);
            v.addElement(s3);
            v.addElement(s4);
            v.addElement(s5);
            rs.close();
            stmt.close();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
            DbaObject.close(rs);
            DbaObject.close(stmt);
        }
    }
}
