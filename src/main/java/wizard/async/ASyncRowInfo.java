package wizard.async;

import zenvedex.GuiUt;

import wizard.sync.SyncRowInfo;

/**
 * One destination of an asynchronous replication: remote database, owner, table, column list and
 * data options.
 */
public class ASyncRowInfo extends SyncRowInfo {
	public ASyncRowInfo(String dbname, String owner, String table, String columns, String options) {
		super(dbname, owner, table, columns, options);
	}

	/** The destination as written after REPLICATE TO: db : "owner"."table" ( columns ) options. */
	public String toSQLString() {
		// Column 0, the database name, is trimmed and passed through GuiUt.getIDString first.
		return toSQLString(GuiUt.getIDString(getValueAt(0).toString().trim()));
	}
}
