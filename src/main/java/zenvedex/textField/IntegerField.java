package zenvedex.textField;

import zenvedex.text.TextField;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Text field for an INTEGER value: its document refuses (with a beep) any input after which the
 * text would not be a whole number within the type's range (not negative for a positive field),
 * or would have more digits than the limit. An empty field (or a lone minus sign) has the value
 * null.
 */
public class IntegerField extends TextField implements DbaTextField {

	private static final long serialVersionUID = -1871186434052646573L;

	/**
	 * long, so that the protected constructor can give ranges wider than int.
	 */
	private long min;
	private long max;
	/** Most digits allowed; 0 for no limit. */
	private int maxDigits = 0;
	private String origValue = null;

	public IntegerField() {
		this(0, false, false);
	}

	public IntegerField(boolean positive) {
		this(0, positive, false);
	}

	public IntegerField(int columns) {
		this(columns, false, false);
	}

	/** The number of digits is limited to the columns. */
	public IntegerField(int columns, boolean positive) {
		this(columns, positive, true);
	}

	/**
	 * @param columns  width of the field in characters
	 * @param positive no negative value
	 * @param limited  at most columns digits
	 */
	public IntegerField(int columns, boolean positive, boolean limited) {
		// positive sets the lower bound to 0; limited caps the digits at the columns, so (5, true,
		// true) takes 0 to 99999.
		this(positive ? 0 : Integer.MIN_VALUE, Integer.MAX_VALUE, columns, limited ? columns : 0);
	}

	public IntegerField(int value, int columns) {
		this(value, columns, 0);
	}

	/**
	 * @param value     initial value
	 * @param columns   width of the field in characters
	 * @param maxDigits most digits allowed, 0 for no limit
	 */
	public IntegerField(int value, int columns, int maxDigits) {
		this(Integer.MIN_VALUE, Integer.MAX_VALUE, columns, maxDigits);
		// The value goes through the document: a value with more digits than maxDigits is refused
		// and the field stays empty.
		setValue(value);
	}

	/** For the fields of the other whole-number types: their range. */
	protected IntegerField(long min, long max, int columns, int maxDigits) {
		super();
		this.min = min;
		this.max = max;
		this.maxDigits = maxDigits;
		setColumns(columns);
	}

	/**
	 * Parses the text as a number of the field's range; null for an empty text, a lone minus
	 * sign or anything that is not such a number.
	 */
	protected Long parse(String text) {
		if (text == null)
			return null;
		text = text.trim();
		if (text.length() == 0 || text.equals("-"))
			return null;
		try {
			long v = Long.parseLong(text);
			// A value out of range, or past long's range (caught below), gives null.
			if (v < min || v > max)
				return null;
			return Long.valueOf(v);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Whether the text may stand in the field, finished or while being typed. */
	protected boolean isValidText(String text) {
		if (text.length() == 0)
			return true;
		String digits = text.startsWith("-") ? text.substring(1) : text;
		// No minus is taken when the range has no negative values.
		if (text.startsWith("-") && min >= 0)
			return false;
		for (int i = 0; i < digits.length(); i++) {
			if (digits.charAt(i) < '0' || digits.charAt(i) > '9')
				return false;
		}
		// The sign is not counted: with 3 digits allowed, "-123" passes.
		if (maxDigits > 0 && digits.length() > maxDigits)
			return false;
		// A lone minus may stand while typing; any other text must parse within the range, so
		// "2147483648" is refused in an int field. Leading zeros pass: "007" is 7.
		return digits.length() == 0 || parse(text) != null;
	}

	/** The value as an Integer, null when the field holds none. */
	public Object getValue() {
		Long v = parse(getText());
		// For this class's public constructors the range is int's, so intValue keeps the number.
		return v == null ? null : Integer.valueOf(v.intValue());
	}

	public void setValue(int value) {
		setText(String.valueOf(value));
	}

	public void setValue(String value) {
		setText(value);
	}

	public void setInitValue(int value) {
		setInitValue(String.valueOf(value));
	}

	public void setInitValue(String value) {
		setText(value);
		// Read back from the field, so a text the document refused is recorded as the text the
		// field holds.
		origValue = getText();
	}

	/**
	 * Whether the text differs from the one last given to setInitValue; without such a call the
	 * field always reports unchanged.
	 */
	public boolean isChanged() {
		return origValue != null && !origValue.equals(getText());
	}

	protected Document createDefaultModel() {
		return new NumberDocument();
	}

	/**
	 * Document that takes an insertion only when the whole text stays valid for the field.
	 */
	protected class NumberDocument extends PlainDocument {

		private static final long serialVersionUID = 6536914373706394294L;

		public void insertString(int offset, String str, AttributeSet a)
				throws BadLocationException {
			if (str == null)
				return;
			String current = getText(0, getLength());
			// The whole resulting text is checked: typing 1 between the digits of "92" checks
			// "912".
			String result = current.substring(0, offset) + str + current.substring(offset);
			if (!isValidText(result)) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}
			super.insertString(offset, str, a);
		}
	}
}
