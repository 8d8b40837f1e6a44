package zenvedex.textField;

import zenvedex.text.TextField;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Text field for a DOUBLE value: it takes only a floating point number (sign, digits, point,
 * exponent). The value is a Double, null when the text is no finished number.
 */
public class DoubleField extends TextField implements DbaTextField {

	private static final long serialVersionUID = -8917372627012203117L;

	/** What may stand in the field while a number is being typed. */
	static final String NUMBER_PREFIX = "-?[0-9]*(\\.[0-9]*)?([eE][-+]?[0-9]*)?";

	public DoubleField(int columns) {
		super();
		setColumns(columns);
	}

	public Object getValue() {
		try {
			// Unfinished texts such as "-" or "1e" give null; "1." gives 1.0.
			return Double.valueOf(getText().trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	protected Document createDefaultModel() {
		return new NumberDocument();
	}

	static class NumberDocument extends PlainDocument {

		private static final long serialVersionUID = 5052938316287452370L;

		public void insertString(int offset, String str, AttributeSet a)
				throws BadLocationException {
			if (str == null)
				return;
			String current = getText(0, getLength());
			if (!(current.substring(0, offset) + str + current.substring(offset))
					.matches(NUMBER_PREFIX)) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}
			super.insertString(offset, str, a);
		}
	}
}
