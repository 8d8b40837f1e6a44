package zenvedex.textField;

import java.awt.Toolkit;

import javax.swing.JPasswordField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Password field whose document can refuse input that would push the password over a length
 * limit, as CharField does for plain text.
 */
public class CharPasswordField extends JPasswordField implements DbaTextField {

	private static final long serialVersionUID = -6779300591359981024L;

	private int max_length = 0;
	private boolean length_limited = false;

	/** A field max_length characters wide, with no limit on the length. */
	public CharPasswordField(int max_length) {
		// With the limit off, max_length only sets the column count.
		this(max_length, false);
	}

	/**
	 * @param max_length width of the field in characters, and with limited also the most bytes
	 *                   that the password may have
	 */
	public CharPasswordField(int max_length, boolean limited) {
		super(max_length);
		this.max_length = max_length;
		this.length_limited = limited;
	}

	public Object getValue() {
		return new String(getPassword());
	}

	protected Document createDefaultModel() {
		return new PlainDocument() {
			private static final long serialVersionUID = 3207066806316062440L;

			public void insertString(int offset, String text, AttributeSet a)
					throws BadLocationException {
				if (text == null)
					return;
				// the limit is measured in bytes of the platform's default encoding, as in
				// CharField
				if (length_limited && getText(0, getLength()).getBytes().length
						+ text.getBytes().length > max_length) {
					Toolkit.getDefaultToolkit().beep();
					return;
				}
				super.insertString(offset, text, a);
			}
		};
	}
}
