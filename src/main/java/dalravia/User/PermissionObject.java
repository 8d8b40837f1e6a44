package dalravia.User;

import zenvedex.GuiUt;

/**
 * An object that privileges are granted on, as listed in the permission tab of a user or group.
 * type is 0 for a table, 2 for a view (or another non-table object), 3 for a stored command and
 * 4 for a stored procedure; module is set for procedures only.
 */
public class PermissionObject {
	public static final int TABLE = 0;
	public static final int VIEW = 2;
	public static final int COMMAND = 3;
	public static final int PROCEDURE = 4;
	public int type = TABLE;
	public String module = null;
	public String owner = null;
	public String name = null;
	public String column = null;

	public PermissionObject(int type, String module, String owner, String name, String column) {
		this.type = type;
		this.module = module;
		this.owner = owner;
		this.name = name;
		this.column = column;
	}

	/**
	 * The object as a GRANT statement names it after ON, e.g. OWNER.T, COMMAND OWNER.C or
	 * PROCEDURE MOD.OWNER.P.
	 */
	public String toSQLString() {
		StringBuffer sb = new StringBuffer();
		// A table or view gets no keyword before its name; neither does any type other than 3 and
		// 4.
		if (type == COMMAND)
			sb.append("COMMAND ");
		else if (type == PROCEDURE)
			sb.append("PROCEDURE ");
		// Module and owner are each left out when null or empty, so an object without owner comes
		// out as its name alone.
		if (module != null && module.length() > 0)
			sb.append(GuiUt.getIDString(module)).append(".");
		if (owner != null && owner.length() > 0)
			sb.append(GuiUt.getIDString(owner)).append(".");
		return sb.append(GuiUt.getIDString(name)).toString();
	}

	/**
	 * This is the text shown in lists; unlike toSQLString it leaves out module and kind and does
	 * not pass names through GuiUt.getIDString.
	 */
	public String toString() {
		return (owner == null || owner.length() == 0) ? name : owner + "." + name;
	}
}
