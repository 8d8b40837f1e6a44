package zenvedex.textField;

import zenvedex.text.TextField;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;

/**
 * Text field for a date and time "yyyy/mm/dd hh:mm:ss", optionally between two bounds.
 */
public class DateTimeField extends TextField implements DbaTextField {

	private static final long serialVersionUID = -8338407786101627106L;

	/**
	 * uuuu, not yyyy: with STRICT resolving, a year-of-era needs an era and no text would parse.
	 * STRICT also refuses days such as 2023/02/30.
	 */
	private static final DateTimeFormatter FORMAT = DateTimeFormatter
			.ofPattern("uuuu/MM/dd HH:mm:ss").withResolverStyle(ResolverStyle.STRICT);

	private String max = null;
	private String min = null;
	private String defaultValue = null;

	public DateTimeField() {
		super();
	}

	/**
	 * The bounds and the default are each given as a date "yyyy/mm/dd" and a time "hh:mm:ss";
	 * the default is shown when no value is given to setInitValue.
	 */
	public DateTimeField(String maxDate, String minDate, String defaultDate, String maxTime,
			String minTime, String defaultTime) {
		super();
		max = maxDate + " " + maxTime;
		min = minDate + " " + minTime;
		defaultValue = defaultDate + " " + defaultTime;
		setText(defaultValue);
	}

	/**
	 * Splits "date time" at its first blank; a value without one gives an empty time.
	 */
	public static String[] parseSpaceString(String s) {
		s = s.trim();
		int i = s.indexOf(' ');
		if (i < 0)
			return new String[] { s, "" };
		// Blanks after the first are trimmed: "2024/01/02   10:00:00" gives "2024/01/02" and
		// "10:00:00".
		return new String[] { s.substring(0, i), s.substring(i + 1).trim() };
	}

	/** Whether the text is a real date and time "yyyy/mm/dd hh:mm:ss". */
	public static boolean isDate(String s) {
		if (s == null)
			return false;
		try {
			LocalDateTime.parse(s, FORMAT);
			return true;
		} catch (DateTimeParseException e) {
			return false;
		}
	}

	public void setInitValue(String value) {
		// A blank or null value shows the default; with no default it shows an empty text.
		if ((value == null || value.trim().length() == 0) && defaultValue != null)
			value = defaultValue;
		setText(value == null ? "" : value.trim());
	}

	/**
	 * The date and time typed, or null when it is no valid date and time or lies outside the
	 * bounds.
	 */
	public String getDateTime() {
		String s = getText().trim();
		if (!isDate(s))
			return null;
		// Text order is time order here, because both texts are fixed-width and zero-padded. A
		// bound that is no valid date and time is not applied.
		if (max != null && isDate(max) && s.compareTo(max) > 0)
			return null;
		if (min != null && isDate(min) && s.compareTo(min) < 0)
			return null;
		return s;
	}

	/** The text as typed. */
	public Object getValue() {
		return getText().trim();
	}
}
