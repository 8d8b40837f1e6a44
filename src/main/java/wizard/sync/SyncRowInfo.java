package wizard.sync;

/**
 * One destination of a synchronous replication: database or link, owner, table, column list and
 * data options.
 */
public class SyncRowInfo {
	Object[] data = new Object[5];

	public SyncRowInfo(String dbname, String owner, String table, String columns, String options) {
		data[0] = dbname;
		data[1] = owner;
		data[2] = table;
		data[3] = columns;
		data[4] = options;
	}

	public Object getValueAt(int index) {
		return data[index];
	}

	public void setValueAt(Object value, int index) {
		data[index] = value;
	}

	/**
	 * The destination as written after REPLICATE TO: db : "owner"."table" ( columns ) options; a
	 * name of the form user@db is quoted in both parts.
	 */
	public String toSQLString() {
		String dbname = data[0].toString().trim();
		int index = dbname.indexOf("@");
		if (index >= 0) {
			dbname = "\"" + dbname.substring(0, index) + "\"@\"" + dbname.substring(index + 1) + "\"";
		}
		return dbname + " : \"" + data[1].toString().trim() + "\".\"" + data[2].toString().trim() + "\" ( "
				+ data[3].toString().trim() + " ) " + data[4].toString().trim();
	}
}
