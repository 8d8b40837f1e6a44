package zenvedex;

import zenvedex.textField.DateTimeField;

import javax.swing.text.JTextComponent;

/**
 * Document of a date field "yyyy/mm/dd" (see MaskedDocument): it takes only a real date, within
 * the bounds when they are given.
 */
public class DateDocument extends MaskedDocument {

	private static final long serialVersionUID = 1957785853233306339L;

	/** The text of an empty date field. */
	public static final String MASK = "    /  /  ";

	/** The text that documents made from now on start with; null for an empty field. */
	public static String initString = null;

	public DateDocument(JTextComponent field) {
		this(field, null, null, null);
	}

	/**
	 * @param max          latest date allowed, "yyyy/mm/dd", or null
	 * @param min          earliest date allowed, or null
	 * @param defaultValue the date put in for one left partly typed, or null
	 */
	public DateDocument(JTextComponent field, String max, String min, String defaultValue) {
		super(MASK, field, initString, max, min, defaultValue);
	}

	boolean isValidGroup(int group, int value) {
		switch (group) {
		case 1:
			return value >= 1 && value <= 12;
		case 2:
			return value >= 1 && value <= 31;
		default:
			return true;
		}
	}

	boolean isValidValue(String text) {
		return DateTimeField.isDate(text + " 00:00:00");
	}
}
