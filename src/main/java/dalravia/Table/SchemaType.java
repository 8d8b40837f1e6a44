package dalravia.Table;

import dalravia.DatabaseConnection;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.SteppedComboBox;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * The column types of one database: the built-in types, lower case, followed by the domains read
 * from SYSTEM.SYSDOMAIN when the connection is made. As a combo box it is the type editor of the
 * column grids. Type names are matched without regard to case, and a domain counts as the kind of
 * its base type.
 */
public class SchemaType extends SteppedComboBox {
	private static final long serialVersionUID = 1L;
	/**
	 * Offered in this order, with the domains appended after them.
	 */
	private static final String[] BASIC_TYPES = { "binary", "bigint", "bigserial", "blob", "char", "clob", "date",
		"decimal", "double", "file", "integer", "jsoncols", "long varbinary", "long varchar", "nchar", "nclob",
		"nvarchar", "oid", "real", "serial", "smallint", "time", "timestamp", "varchar" };
	/**
	 * Accepts the long types written with and without the space.
	 */
	private static final String[] BLOB_TYPES = { "long varchar", "long varbinary", "longvarchar", "longvarbinary",
		"clob", "blob", "nclob", "file", "jsoncols" };
	/**
	 * float is recognised as a number type although it is not offered in the list.
	 */
	private static final String[] NUMBER_TYPES = { "smallint", "integer", "bigint", "serial", "bigserial", "decimal",
		"real", "double", "float" };
	private static final String[] CHAR_TYPES = { "char", "varchar", "nchar", "nvarchar" };
	private static final String[] DATETIME_TYPES = { "date", "time", "timestamp" };

	/** domain name to base type, lower case */
	private Map<String, String> domains = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

	/**
	 * Without a working connection only the built-in types are offered.
	 */
	public SchemaType(DatabaseConnection conn) {
		for (String type : BASIC_TYPES)
			addItem(type);
		Statement stmt = null;
		ResultSet rs = null;
		try {
			// Without a live connection, only the built-in types stay in the box.
			if (conn != null && conn.isConnected && conn.getDbConnection() != null) {
				stmt = conn.getDbConnection().createStatement();
				rs = stmt.executeQuery("select DOMAIN_NAME, TYPE_NAME from SYSTEM.SYSDOMAIN order by DOMAIN_NAME");
				while (rs.next()) {
					String name = GuiUt.rightTrim(rs.getString(1));
					// The base type is lower-cased to match the type lists, which are lower case.
					String base = GuiUt.rightTrim(rs.getString(2)).toLowerCase();
					// A name that repeats (ignoring case) replaces the map entry but is added as a
					// second item.
					domains.put(name, base);
					addItem(name);
				}
				rs.close();
				stmt.close();
			}
		} catch (SQLException e) {
			// On error, the domains read so far are kept and the message is only printed.
			DbaObject.close(rs);
			DbaObject.close(stmt);
			System.out.println(e.getMessage());
		}
	}

	public Vector<String> getBasicTypes() {
		// Returns a new vector each time, without the domains.
		Vector<String> v = new Vector<String>();
		for (String type : BASIC_TYPES)
			v.addElement(type);
		return v;
	}

	public boolean isDomainType(String type) {
		// The name is trimmed, so " MYDOM " still matches.
		return type != null && domains.containsKey(type.trim());
	}

	/**
	 * The base type of a domain, or the type itself when it is no domain.
	 */
	public String getDomainType(String type) {
		if (isDomainType(type))
			return domains.get(type.trim());
		// A non-domain type is returned unchanged, untrimmed and in its own case.
		return type;
	}

	private boolean isOneOf(String type, String[] types) {
		if (type == null)
			return false;
		// For example, a domain over varchar counts as a char type.
		String t = getDomainType(type).trim();
		for (String s : types) {
			if (s.equalsIgnoreCase(t))
				return true;
		}
		return false;
	}

	public boolean isBlobType(String type) {
		return isOneOf(type, BLOB_TYPES);
	}

	public boolean isNumberType(String type) {
		return isOneOf(type, NUMBER_TYPES);
	}

	public boolean isCharType(String type) {
		return isOneOf(type, CHAR_TYPES);
	}

	public boolean isDateTimeType(String type) {
		return isOneOf(type, DATETIME_TYPES);
	}
}
