package dalravia.Task;

import java.util.BitSet;

/**
 * Checks a plan's timetable: "@once", or five cron fields separated by blanks: minute (0-59),
 * hour (0-23), day of month (1-31), month (1-12 or JAN-DEC) and day of week (0-7 or SUN-SAT, 0
 * and 7 both Sunday). A field is "*" or a comma list of values and ranges "a-b", each may be
 * followed by a step "/n", e.g. "*&#47;10 8-18 * * MON-FRI".
 */
public class Scheduler {
	private static final String[] MONTHS = { "JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC" };
	private static final String[] DAYS = { "SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT" };

	/**
	 * @throws IllegalArgumentException when the text is no valid timetable
	 */
	public void initTimetable(String timetable) {
		if (timetable == null)
			throw new IllegalArgumentException("empty timetable");
		String text = timetable.trim();
		if (text.equalsIgnoreCase("@once"))
			return;
		// Runs of blanks or tabs separate fields; "@once" is matched ignoring case.
		String[] fields = text.split("\\s+");
		if (fields.length != 5)
			throw new IllegalArgumentException("a timetable has 5 fields: " + timetable);
		parseField(fields[0], 0, 59, null, 0);
		parseField(fields[1], 0, 23, null, 0);
		parseField(fields[2], 1, 31, null, 0);
		parseField(fields[3], 1, 12, MONTHS, 1);
		// Day of week allows 7 so that both 0 and 7 mean Sunday; the names map SUN to 0.
		parseField(fields[4], 0, 7, DAYS, 0);
	}

	/**
	 * The values the field selects.
	 */
	private static BitSet parseField(String field, int min, int max, String[] names, int firstName) {
		BitSet set = new BitSet(max + 1);
		// The -1 limit keeps empty parts, so "1,,2" or a trailing comma is rejected as not a
		// number.
		for (String part : field.split(",", -1)) {
			int step = 1;
			int slash = part.indexOf('/');
			if (slash >= 0) {
				// The step must be at least 1, so the loop below always advances.
				step = parseNumber(part.substring(slash + 1), 1, Integer.MAX_VALUE, null, 0);
				part = part.substring(0, slash);
			}
			int from;
			int to;
			if (part.equals("*")) {
				from = min;
				to = max;
			} else {
				int dash = part.indexOf('-');
				if (dash >= 0) {
					from = parseNumber(part.substring(0, dash), min, max, names, firstName);
					to = parseNumber(part.substring(dash + 1), min, max, names, firstName);
					if (to < from)
						throw new IllegalArgumentException("range out of order: " + part);
				} else {
					from = parseNumber(part, min, max, names, firstName);
					// A single value with a step runs on to the maximum, e.g. "5/15" in minutes
					// gives 5, 20, 35 and 50.
					to = slash >= 0 ? max : from;
				}
			}
			for (int i = from; i <= to; i += step)
				set.set(i);
		}
		return set;
	}

	private static int parseNumber(String s, int min, int max, String[] names, int firstName) {
		if (names != null) {
			for (int i = 0; i < names.length; i++) {
				// Names match ignoring case and are tried before numbers; the index plus firstName
				// gives JAN 1 and SUN 0.
				if (names[i].equalsIgnoreCase(s))
					return i + firstName;
			}
		}
		int n;
		try {
			n = Integer.parseInt(s);
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("not a number: " + s);
		}
		if (n < min || n > max)
			throw new IllegalArgumentException(n + " is not within " + min + "-" + max);
		return n;
	}
}
