package zenvedex;

import zenvedex.textField.DateTimeField;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * Document of a date field "yyyy/mm/dd": the text always has the width of the mask, typing
 * overwrites the digits and skips the separators, deleting puts blanks back, and a change after
 * which a group (month, day) or the whole date is no longer valid, or after which the date lies
 * outside the bounds when they are given, is refused with a beep. TimeDocument does the same
 * for a time "hh:mm:ss".
 */
public class DateDocument extends PlainDocument {

	private static final long serialVersionUID = 1957785853233306339L;

	/** The text of an empty date field. */
	public static final String MASK = "    /  /  ";

	/** The text that documents made from now on start with; null for an empty field. */
	public static String initString = null;

	/** The text of an empty field: blanks where the digits go, and the separators. */
	private final String mask;
	private final JTextComponent field;
	private final String max;
	private final String min;
	private final String defaultValue;

	public DateDocument(JTextComponent field) {
		this(field, null, null, null);
	}

	/**
	 * @param max          latest date allowed, "yyyy/mm/dd", or null
	 * @param min          earliest date allowed, or null
	 * @param defaultValue the date put in for one left partly typed, or null
	 */
	public DateDocument(JTextComponent field, String max, String min, String defaultValue) {
		// initString is read now, so changing it later does not affect this document.
		this(MASK, field, initString, max, min, defaultValue);
	}

	/** Whether the digits of one group (0 year, 1 month, 2 day) are a possible value of it. */
	boolean isValidGroup(int group, int value) {
		switch (group) {
		case 1:
			// Only the range of a month is checked; a day that does not fit its month is caught by
			// isValidValue once the date is complete.
			return value >= 1 && value <= 12;
		case 2:
			return value >= 1 && value <= 31;
		default:
			return true;
		}
	}

	/** Whether the whole value, all digits typed, is valid. */
	boolean isValidValue(String text) {
		// The check is made on the date at midnight.
		return DateTimeField.isDate(text + " 00:00:00");
	}

	/** For TimeDocument: the mask, with a blank where each digit goes. */
	protected DateDocument(String mask, JTextComponent field, String initString, String max,
			String min, String defaultValue) {
		this.mask = mask;
		this.field = field;
		this.max = max;
		this.min = min;
		this.defaultValue = defaultValue;
		try {
			// The mask goes in without the checks. The start value then goes through insertString,
			// so an invalid one beeps and leaves the field empty.
			super.insertString(0, mask, null);
			// typed over the mask, so that only a valid start value is taken
			if (initString != null)
				insertString(0, initString, null);
		} catch (BadLocationException e) {
			// cannot happen: the offset is 0
		}
	}


	private static boolean isDigit(char c) {
		return c >= '0' && c <= '9';
	}

	private boolean isSeparator(int pos) {
		// Any character of the mask other than a blank is a separator.
		return mask.charAt(pos) != ' ';
	}

	/**
	 * Whether the text may stand in the field: its complete groups are valid, and when no digit
	 * is missing the whole value is valid and within the bounds.
	 */
	boolean isValidText(String text) {
		if (text.length() != mask.length())
			return false;
		int group = 0;
		int start = 0;
		// Runs one past the end so the last group is closed and checked as well.
		for (int i = 0; i <= text.length(); i++) {
			if (i == text.length() || isSeparator(i)) {
				String digits = text.substring(start, i);
				// A group with a blank is not complete yet and is not checked, but "2023/13/  " is
				// refused because of month 13.
				if (digits.indexOf(' ') < 0 && !isValidGroup(group, Integer.parseInt(digits)))
					return false;
				group++;
				start = i + 1;
			} else if (text.charAt(i) != ' ' && !isDigit(text.charAt(i))) {
				return false;
			}
		}
		// While any digit is missing, the whole value and the bounds are not checked.
		if (text.indexOf(' ') >= 0)
			return true;
		if (!isValidValue(text))
			return false;
		// A text comparison works because both are fixed-width with zero-padded digits. A bound of
		// another length is ignored.
		if (max != null && max.length() == text.length() && text.compareTo(max) > 0)
			return false;
		if (min != null && min.length() == text.length() && text.compareTo(min) < 0)
			return false;
		return true;
	}

	/**
	 * Overwrites the digits from offset on with the digits of str (its separators are skipped).
	 * An empty str checks the present text: a value left partly typed is replaced by the default
	 * value when there is one.
	 */
	public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
		if (str == null)
			return;
		String current = getText(0, getLength());
		if (str.length() == 0) {
			// An empty field (only the mask) passes. A partly typed or invalid value gets the
			// default value, or a beep when there is none.
			if (!current.equals(mask) && (current.indexOf(' ') >= 0 || !isValidText(current))) {
				if (defaultValue != null && isValidText(defaultValue))
					change(current, defaultValue, a, mask.length());
				else
					Toolkit.getDefaultToolkit().beep();
			}
			return;
		}
		char[] text = current.toCharArray();
		int pos = offset;
		// Characters past the end of the mask are dropped, and the length of the text never
		// changes.
		for (int i = 0; i < str.length() && pos < text.length; i++) {
			char c = str.charAt(i);
			if (isSeparator(pos)) {
				// any non-digit typed at a separator stands for it
				pos++;
				if (!isDigit(c))
					continue;
				// A separator at the very end leaves nothing to write the digit into.
				if (pos >= text.length)
					break;
			}
			// A blank may be typed, and it clears a digit.
			if (!isDigit(c) && c != ' ') {
				Toolkit.getDefaultToolkit().beep();
				return;
			}
			text[pos++] = c;
		}
		String result = new String(text);
		if (!isValidText(result)) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		// The caret skips a following separator: after "2023" it stands at 5.
		while (pos < text.length && isSeparator(pos))
			pos++;
		change(current, result, a, pos);
	}

	/** Puts blanks back in place of the digits removed; the separators stay. */
	public void remove(int offset, int len) throws BadLocationException {
		String current = getText(0, getLength());
		char[] text = current.toCharArray();
		// Separators are kept, so a deletion across "/" only clears digits and the length stays
		// that of the mask.
		for (int i = offset; i < offset + len && i < text.length; i++) {
			if (!isSeparator(i))
				text[i] = ' ';
		}
		// No validation here: blanks only make groups incomplete.
		change(current, new String(text), null, offset);
	}

	/** Replaces the part that differs, and sets the caret of the field at caret. */
	private void change(String current, String result, AttributeSet a, int caret)
			throws BadLocationException {
		int first = 0;
		// Current and result always have the mask's length, so both are indexed safely. Only the
		// span that differs is replaced, as one remove and one insert.
		while (first < result.length() && result.charAt(first) == current.charAt(first))
			first++;
		int last = result.length();
		while (last > first && result.charAt(last - 1) == current.charAt(last - 1))
			last--;
		if (first < last) {
			super.remove(first, last - first);
			super.insertString(first, result.substring(first, last), a);
		}
		// The caret is set only while the field still shows this document.
		if (field != null && field.getDocument() == this)
			field.setCaretPosition(Math.min(caret, getLength()));
	}
}
