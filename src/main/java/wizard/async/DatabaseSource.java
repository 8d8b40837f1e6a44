package wizard.async;

/**
 * A replication destination server from the system catalog: its name, the user to log in as and
 * its type (0 for this database server, else an ODBC source).
 */
public class DatabaseSource {
	String dbname;
	String username;
	int type;

	public DatabaseSource(String dbname, String username, int type) {
		// A null name or user becomes empty; only the name is trimmed.
		this.dbname = dbname == null ? "" : dbname.trim();
		this.username = username == null ? "" : username;
		this.type = type;
	}

	public String toString() {
		return dbname;
	}
}
