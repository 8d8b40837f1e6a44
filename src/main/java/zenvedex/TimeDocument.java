package zenvedex;

import zenvedex.textField.DateTimeField;

import javax.swing.text.JTextComponent;

/**
 * Document of a time field "hh:mm:ss", masked as DateDocument: hours up to 23, minutes and
 * seconds up to 59, within the bounds when they are given.
 */
public class TimeDocument extends DateDocument {

	private static final long serialVersionUID = -2836937713702770914L;

	/** The text of an empty time field. */
	public static final String MASK = "  :  :  ";

	/** The text that documents made from now on start with; null for an empty field. */
	public static String initString = null;

	public TimeDocument(JTextComponent field) {
		this(field, null, null, null);
	}

	/**
	 * @param max          latest time allowed, "hh:mm:ss", or null
	 * @param min          earliest time allowed, or null
	 * @param defaultValue the time put in for one left partly typed, or null
	 */
	public TimeDocument(JTextComponent field, String max, String min, String defaultValue) {
		super(MASK, field, initString, max, min, defaultValue);
	}

	boolean isValidGroup(int group, int value) {
		// Group 0 is the hours, 0 to 23; groups 1 and 2 are minutes and seconds, 0 to 59, so the
		// latest time is 23:59:59.
		return value >= 0 && value <= (group == 0 ? 23 : 59);
	}

	boolean isValidValue(String text) {
		// The fixed date only lets isDate check the time part.
		return DateTimeField.isDate("2000/01/01 " + text);
	}
}
