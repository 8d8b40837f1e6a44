package zenvedex.infoObject;

import zenvedex.GuiUt;

/**
 * A table or view offered in a list: its owner and name (and, for an ODBC source, its schema).
 * It shows as the name that a statement of the login user can use: the owner is left out when
 * it is empty or the login user.
 */
public class TableInfoObject {

	/** the catalog of an ODBC source table, null for the others */
	public String schema;
	public String owner;
	public String name;
	public String loginUserName;
	private boolean isView;
	private boolean quoted;

	/**
	 * @param quoted     whether the names are quoted where they need it when shown
	 * @param loginUser  the user of the connection the table is listed for
	 */
	public TableInfoObject(String owner, String name, boolean isView, boolean quoted, String loginUser) {
		this(null, owner, name, isView, quoted, loginUser);
	}

	/**
	 * a table of an ODBC source or destination; its names are quoted where they need it
	 * @param type  the table type that the source gives
	 */
	public TableInfoObject(String owner, String name, boolean isView, String type, String loginUser) {
		this(null, owner, name, isView, true, loginUser);
	}

	public TableInfoObject(String schema, String owner, String name, boolean isView, String type, String loginUser) {
		this(schema, owner, name, isView, true, loginUser);
	}

	private TableInfoObject(String schema, String owner, String name, boolean isView, boolean quoted, String loginUser) {
		this.schema = schema;
		// Null names become "", and names are trimmed, so toString and the owner test never meet
		// null.
		this.owner = (owner == null) ? "" : owner.trim();
		this.name = (name == null) ? "" : name.trim();
		this.isView = isView;
		this.quoted = quoted;
		this.loginUserName = loginUser;
	}

	public String getOwner() {
		return owner;
	}

	public String getName() {
		return name;
	}

	public boolean isView() {
		return isView;
	}

	private String id(String s) {
		return quoted ? GuiUt.getIDString(s) : s;
	}

	public String toString() {
		String s = id(name);
		// The owner is matched to the login user without regard to case, e.g. owner "SYSADM" with
		// login user "sysadm" shows just the name. A null loginUserName never matches, so a
		// non-empty owner is then always shown.
		if (owner.length() > 0 && !owner.equalsIgnoreCase(loginUserName))
			s = id(owner) + "." + s;
		// The schema goes in front of the owner, giving schema.owner.name, and each part is quoted
		// by id when quoted is set.
		if (schema != null && schema.length() > 0)
			s = id(schema) + "." + s;
		return s;
	}
}
