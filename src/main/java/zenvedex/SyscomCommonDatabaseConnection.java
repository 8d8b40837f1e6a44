package zenvedex;

import java.awt.Component;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import dbmaker.sql.JdbcOdbcConnection;

import zenvedex.locale.LocaleManager;

/**
 * A connection to a database of dmconfig.ini for the data transfer and repair tools. It connects
 * when it is made; isConnected tells whether that worked, and a failure is shown in an error
 * dialog over the given component.
 */
public class SyscomCommonDatabaseConnection {

	private static final String DB_LOGIN = "jdbc:dbmaker:";
	private static final String DB_DRIVER_NAME = "dbmaker.sql.JdbcOdbcDriver";

	public String dbname = "";
	public String username = "";
	public String password = "";
	public boolean isConnected = false;

	private Connection dbconn = null;
	private boolean isIDCAP = true;
	private boolean isTDE = false;

	/**
	 * connect to a database
	 * @param dlg  the component that a failure is shown over
	 */
	public SyscomCommonDatabaseConnection(String databaseName, String userName, String password, Component dlg) {
		this.dbname = databaseName;
		this.username = userName;
		this.password = password;
		try {
			// Loads the driver so it registers with DriverManager before getConnection.
			Class.forName(DB_DRIVER_NAME);
			// For database SALES the URL is jdbc:dbmaker:SALES;errlcode= followed by
			// LocaleManager.getErrlcode().
			dbconn = DriverManager.getConnection(DB_LOGIN + databaseName + ";errlcode=" + LocaleManager.getErrlcode(),
					userName, password);
			dbconn.setAutoCommit(true);
			readOptions();
			// Set last, so any SQLException above leaves it false.
			isConnected = true;
		}
		catch (SQLException e) {
			e.printStackTrace();
			GuiUt.showSQLException(dlg, null, e);
			isConnected = false;
		}
		catch (ClassNotFoundException e) {
			e.printStackTrace();
			GuiUt.showErrorDlg(dlg, e.getMessage(), null);
			isConnected = false;
		}
	}

	/**
	 * use a connection that is open already (of another tool's window)
	 */
	public SyscomCommonDatabaseConnection(String databaseName, String userName, String password, Connection conn) {
		this.dbname = databaseName;
		this.username = userName;
		this.password = password;
		// Shared, not copied: disconnect() closes it for the window it came from as well.
		this.dbconn = conn;
		try {
			readOptions();
			isConnected = (conn != null && !conn.isClosed());
		}
		catch (SQLException e) {
			e.printStackTrace();
			isConnected = false;
		}
	}

	/** whether identifiers are kept in capitals, and whether the database is encrypted */
	private void readOptions() throws SQLException {
		if (dbconn instanceof JdbcOdbcConnection)
			isIDCAP = ((JdbcOdbcConnection) dbconn).getOptionInt(28) == 1;
		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = dbconn.createStatement();
			rs = stmt.executeQuery("SELECT VALUE FROM SYSINFO WHERE ID = '0724'");
			// A failed query or a missing row counts as not encrypted and does not fail the
			// connection.
			isTDE = rs.next() && rs.getString(1) != null && rs.getString(1).trim().equalsIgnoreCase("ON");
		}
		catch (SQLException e) {
			isTDE = false;
		}
		finally {
			// Closed whether or not the query worked.
			DbaObject.close(rs);
			DbaObject.close(stmt);
		}
	}

	public boolean isConnected() {
		return isConnected;
	}

	public Connection getDbConnection() {
		return dbconn;
	}

	public String getUserName() {
		return username;
	}

	public boolean isIDCAP() {
		return isIDCAP;
	}

	public boolean isTDE() {
		return isTDE;
	}

	/**
	 * the handle of the connection that the data transfer library works on; there is no native
	 * handle, so it is a number that tells the connections apart (0 when not connected)
	 */
	public long getHDBC() {
		// The same Connection object always gives the same number while it lives.
		return (dbconn == null) ? 0 : System.identityHashCode(dbconn);
	}

	public void setAutoCommit(boolean autoCommit) throws SQLException {
		dbconn.setAutoCommit(autoCommit);
	}

	public void disconnect() {
		DbaObject.close(dbconn);
		// False even if closing failed; getDbConnection still returns the closed connection.
		isConnected = false;
	}
}
