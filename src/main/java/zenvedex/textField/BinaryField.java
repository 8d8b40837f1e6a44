package zenvedex.textField;

import zenvedex.text.TextField;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Text field for a BINARY value typed as hexadecimal digits (see DBAHex); other characters are
 * refused. The value is the hex text.
 */
public class BinaryField extends TextField implements DbaTextField {

	private static final long serialVersionUID = -2958893003617651530L;

	public BinaryField() {
		super();
	}

	public BinaryField(int columns) {
		super();
		setColumns(columns);
	}

	public Object getValue() {
		return getText();
	}

	protected Document createDefaultModel() {
		return new PlainDocument() {
			private static final long serialVersionUID = 3870860938066914005L;

			public void insertString(int offset, String str, AttributeSet a)
					throws BadLocationException {
				if (str == null)
					return;
				for (int i = 0; i < str.length(); i++) {
					// One non-hex character refuses the whole inserted text, so a paste of "0A 1B"
					// inserts nothing. Upper and lower case hex digits both pass.
					if (Character.digit(str.charAt(i), 16) < 0) {
						Toolkit.getDefaultToolkit().beep();
						return;
					}
				}
				super.insertString(offset, str, a);
			}
		};
	}
}
