package zenvedex;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Quiet helpers for the end of a database or file job: each does nothing with null and only
 * prints what fails, so they can be called from a finally block.
 */
public class DbaObject {

	/**
	 * close a statement, result set, connection, stream, reader or writer
	 * @return false when closing failed; true when it worked or there was nothing to close
	 */
	public static boolean close(AutoCloseable c) {
		// Nothing to close counts as success.
		if (c == null)
			return true;
		try {
			c.close();
			return true;
		}
		catch (Exception e) {
			// A failure is only printed; the caller learns of it from false.
			e.printStackTrace();
			return false;
		}
	}

	public static void rollback(Connection conn) {
		if (conn == null)
			return;
		try {
			// A failed rollback is printed and not passed on.
			conn.rollback();
		}
		catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static void setAutoCommit(Connection conn, boolean autoCommit) {
		if (conn == null)
			return;
		try {
			conn.setAutoCommit(autoCommit);
		}
		catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
