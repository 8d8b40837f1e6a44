package wizard.sync;

import dalravia.tableModel.DBARowInfo;

/**
 * One destination of a synchronous replication: database or link, owner, table, column list and
 * data options.
 */
public class SyncRowInfo extends DBARowInfo {
	public SyncRowInfo(String dbname, String owner, String table, String columns, String options) {
		super(new Object[] { dbname, owner, table, columns, options });
	}

	/**
	 * The destination as written after REPLICATE TO: db : "owner"."table" ( columns ) options; a
	 * name of the form user@db is quoted in both parts.
	 */
	public String toSQLString() {
		String dbname = getValueAt(0).toString().trim();
		// Only the first @ splits the name: u@db becomes "u"@"db".
		int index = dbname.indexOf("@");
		if (index >= 0) {
			dbname = "\"" + dbname.substring(0, index) + "\"@\"" + dbname.substring(index + 1) + "\"";
		}
		return toSQLString(dbname);
	}

	/** The destination in the database written as dbname. */
	protected String toSQLString(String dbname) {
		// Example: DB1 : "OWN"."T1" ( c1, c2 ) opts. Every cell must be non-null, or toString
		// throws.
		return dbname + " : \"" + getValueAt(1).toString().trim() + "\".\"" + getValueAt(2).toString().trim()
				+ "\" ( " + getValueAt(3).toString().trim() + " ) " + getValueAt(4).toString().trim();
	}
}
