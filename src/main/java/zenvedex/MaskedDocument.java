package zenvedex;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * Document of a fixed-width field of digit groups between separators, such as "yyyy/mm/dd" or
 * "hh:mm:ss". The text always has the width of the mask: typing overwrites the digits and skips
 * the separators, deleting puts blanks back, and a change after which a group or the whole value
 * is no longer valid is refused with a beep.
 */
abstract class MaskedDocument extends PlainDocument {

	private static final long serialVersionUID = -8526436003564287574L;

	/** The text of an empty field: blanks where the digits go, and the separators. */
	private final String mask;
	private final JTextComponent field;
	private final String max;
	private final String min;
	private final String defaultValue;

	MaskedDocument(String mask, JTextComponent field, String initString, String max, String min,
			String defaultValue) {
		this.mask = mask;
		this.field = field;
		this.max = max;
		this.min = min;
		this.defaultValue = defaultValue;
		String init = (initString != null && initString.length() == mask.length()) ? initString
				: mask;
		try {
			super.insertString(0, init, null);
		} catch (BadLocationException e) {
			// cannot happen on an empty document
		}
	}

	/** Whether the digits of one group are a possible value of it. */
	abstract boolean isValidGroup(int group, int value);

	/** Whether the whole value, all digits typed, is valid. */
	abstract boolean isValidValue(String text);

	private boolean isSeparator(int pos) {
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
		for (int i = 0; i <= text.length(); i++) {
			if (i == text.length() || isSeparator(i)) {
				String digits = text.substring(start, i);
				if (digits.indexOf(' ') < 0 && !isValidGroup(group, Integer.parseInt(digits)))
					return false;
				group++;
				start = i + 1;
			} else if (text.charAt(i) != ' ' && !Character.isDigit(text.charAt(i))) {
				return false;
			}
		}
		if (text.indexOf(' ') >= 0)
			return true;
		if (!isValidValue(text))
			return false;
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
		for (int i = 0; i < str.length() && pos < text.length; i++) {
			char c = str.charAt(i);
			if (isSeparator(pos)) {
				// any non-digit typed at a separator stands for it
				pos++;
				if (!Character.isDigit(c))
					continue;
				if (pos >= text.length)
					break;
			}
			if (!Character.isDigit(c) && c != ' ') {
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
		while (pos < text.length && isSeparator(pos))
			pos++;
		change(current, result, a, pos);
	}

	/** Puts blanks back in place of the digits removed; the separators stay. */
	public void remove(int offset, int len) throws BadLocationException {
		String current = getText(0, getLength());
		char[] text = current.toCharArray();
		for (int i = offset; i < offset + len && i < text.length; i++) {
			if (!isSeparator(i))
				text[i] = ' ';
		}
		change(current, new String(text), null, offset);
	}

	/** Replaces the part that differs, and sets the caret of the field at caret. */
	private void change(String current, String result, AttributeSet a, int caret)
			throws BadLocationException {
		int first = 0;
		while (first < result.length() && result.charAt(first) == current.charAt(first))
			first++;
		int last = result.length();
		while (last > first && result.charAt(last - 1) == current.charAt(last - 1))
			last--;
		if (first < last) {
			super.remove(first, last - first);
			super.insertString(first, result.substring(first, last), a);
		}
		if (field != null && field.getDocument() == this)
			field.setCaretPosition(Math.min(caret, getLength()));
	}
}
