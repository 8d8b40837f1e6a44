package zenvedex.util;

import java.sql.Blob;
import java.sql.Clob;
import java.sql.SQLException;

/**
 * Frees the large objects that a result gave, once they are read.
 */
public class JdbcUtil {

	public static void free(Blob b) {
		if (b == null)
			return;
		try {
			// A failure to free is printed, never thrown, so callers go on after reading.
			b.free();
		}
		catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static void free(Clob c) {
		if (c == null)
			return;
		try {
			c.free();
		}
		catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
