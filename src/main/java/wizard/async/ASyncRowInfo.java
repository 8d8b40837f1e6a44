package wizard.async;

import zenvedex.GuiUt;

/**
 * One destination of an asynchronous replication: remote database, owner, table, column list and
 * data options.
 */
public class ASyncRowInfo {
	Object[] data = new Object[5];

	public ASyncRowInfo(String dbname, String owner, String table, String columns, String options) {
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

	/** The destination as written after REPLICATE TO: db : "owner"."table" ( columns ) options. */
	public String toSQLString() {
		return GuiUt.getIDString(data[0].toString().trim()) + " : \"" + data[1].toString().trim() + "\".\""
				+ data[2].toString().trim() + "\" ( " + data[3].toString().trim() + " ) "
				+ data[4].toString().trim();
	}
}
