package dalravia.Table;

import zenvedex.GuiUt;

import java.util.Vector;

/**
 * The column names of a primary key, in key order.
 */
public class PrimaryKeyVector extends Vector {
	private static final long serialVersionUID = 1L;

	/**
	 * The names joined with ", ", e.g. "ID, NAME", as the key field shows them; empty for no key.
	 */
	public synchronized String toString() {
		// An empty vector gives "".
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < size(); i++) {
			if (i > 0)
				sb.append(", ");
			sb.append(elementAt(i));
		}
		return sb.toString();
	}

	/**
	 * The names as SQL identifiers joined with ", ", for PRIMARY KEY (...) and ORDER BY.
	 */
	public synchronized String toSQLString() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < size(); i++) {
			if (i > 0)
				sb.append(", ");
			// Each element is converted with toString and then quoted with getIDString.
			sb.append(GuiUt.getIDString(elementAt(i).toString()));
		}
		return sb.toString();
	}
}
