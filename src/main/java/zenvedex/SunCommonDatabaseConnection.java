package zenvedex;

import java.awt.Component;

/**
 * A connection to an ODBC data source (DSN) of the ODBC import. Java has no ODBC bridge, so the
 * data source is reached through the database server's JDBC driver by its name; a failure is
 * shown over the given component and leaves isConnected false.
 */
public class SunCommonDatabaseConnection extends SyscomCommonDatabaseConnection {

	public SunCommonDatabaseConnection(String dsn, String userName, String password, Component dlg) {
		// The DSN is used as the database name in the jdbc:dbmaker: URL.
		super(dsn, userName, password, dlg);
	}
}
