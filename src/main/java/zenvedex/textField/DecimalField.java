/*
 * Keeps a text field to DECIMAL(precision, scale) text by checking edits in its PlainDocument.
 * insertString and remove build the text as it would be after the edit and pass it to isValidText,
 * beeping and dropping the edit when the check fails. isValidText strips a leading minus, splits
 * at the first point and checks the digits and their counts against precision and scale.
 */
package zenvedex.textField;

import zenvedex.text.TextField;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Text field for a DECIMAL(precision, scale) value: it takes an optional minus sign, at most
 * precision - scale digits before the point and at most scale digits after it. The value is the
 * text itself, null when the field is empty.
 */
public class DecimalField extends TextField implements DbaTextField {

	private static final long serialVersionUID = 2287290127218926393L;

	private int precision;
	private int scale;

	public DecimalField(int precision, int scale) {
		super();
		this.precision = precision;
		this.scale = scale;
	}

	/**
	 * Example with precision 5 and scale 2: "-123.45" gives "123" and "45", within 3 and 2 digits,
	 * so it passes, while "1234" fails on 4 > 3. A lone "-" or "." leaves empty parts, which pass,
	 * so a number can be typed from its start.
	 */
	boolean isValidText(String text) {
		if (text.startsWith("-"))
			text = text.substring(1);
		int point = text.indexOf('.');
		String intPart = point < 0 ? text : text.substring(0, point);
		// Only the first point splits the text; a second point stays in the fraction and fails
		// isDigits.
		String fraction = point < 0 ? "" : text.substring(point + 1);
		// With scale 0 or less, no point may be typed at all.
		if (point >= 0 && scale <= 0)
			return false;
		return isDigits(intPart) && isDigits(fraction) && intPart.length() <= precision - scale
				&& fraction.length() <= scale;
	}

	private static boolean isDigits(String s) {
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) < '0' || s.charAt(i) > '9')
				return false;
		}
		return true;
	}

	public Object getValue() {
		String text = getText().trim();
		return text.length() == 0 ? null : text;
	}

	protected Document createDefaultModel() {
		return new PlainDocument() {
			private static final long serialVersionUID = -2007337209587883593L;

			public void insertString(int offset, String str, AttributeSet a)
					throws BadLocationException {
				if (str == null)
					return;
				String current = getText(0, getLength());
				// Checks the whole text after the insertion, so a digit typed in the middle is
				// judged in its place.
				if (!isValidText(current.substring(0, offset) + str + current.substring(offset))) {
					Toolkit.getDefaultToolkit().beep();
					return;
				}
				super.insertString(offset, str, a);
			}

			public void remove(int offs, int len) throws BadLocationException {
				String current = getText(0, getLength());
				// Deleting can break the rule too. With precision 4 and scale 2, removing the
				// point from "12.34" would leave "1234", four integer digits against a limit of 2,
				// so the deletion is refused.
				if (!isValidText(current.substring(0, offs) + current.substring(offs + len))) {
					Toolkit.getDefaultToolkit().beep();
					return;
				}
				super.remove(offs, len);
			}

			public void replace(int offs, int len, String str, AttributeSet a)
					throws BadLocationException {
				String current = getText(0, getLength());
				// For a valid result it removes through super.remove, which skips this class's
				// check on the shorter in-between text, and then inserts through insertString,
				// which checks the final text again.
				if (str != null && isValidText(current.substring(0, offs) + str + current.substring(offs + len))) {
					super.remove(offs, len);
					insertString(offs, str, a);
				} else
					super.replace(offs, len, str, a);
			}
		};
	}
}
