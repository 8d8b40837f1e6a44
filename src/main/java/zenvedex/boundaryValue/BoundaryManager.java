package zenvedex.boundaryValue;

import java.util.HashMap;

/**
 * The ranges of the keywords that the tools' fields take, by keyword: BKRTIM, the time a database
 * is restored to (from 1970/01/01 00:00:00 to 2037/12/31 23:59:59, the times the server keeps).
 */
public class BoundaryManager {

	private static BoundaryManager instance = null;

	private HashMap<String, Object> boundaries = new HashMap<String, Object>();

	private BoundaryManager() {
		// Arguments run max, min, default: first the dates, then the times.
		boundaries.put("BKRTIM", new BoundaryDate("2037/12/31", "1970/01/01", "1970/01/01",
				"23:59:59", "00:00:00", "00:00:00"));
	}

	public static synchronized BoundaryManager getInstance() {
		if (instance == null)
			instance = new BoundaryManager();
		return instance;
	}

	/** the range of a keyword, null for one without */
	public Object get(String keyword) {
		// Keys match exactly, case included; BKRTIM gives a BoundaryDate that callers cast.
		return boundaries.get(keyword);
	}
}
