package zenvedex.comp;

import javax.swing.JComboBox;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document for the editor of an editable combo box: while the user types in the editor the
 * drop-down list opens, so the items stay in sight.
 */
public class JComboBoxShowPopup extends PlainDocument {

	private static final long serialVersionUID = 1190734575416154734L;

	private JComboBox comboBox = null;

	public JComboBoxShowPopup(JComboBox comboBox) {
		this.comboBox = comboBox;
	}

	public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
		// The popup opens after the text has changed, for deleting as well as typing.
		super.insertString(offset, str, a);
		showPopup();
	}

	public void remove(int offset, int length) throws BadLocationException {
		super.remove(offset, length);
		showPopup();
	}

	/** Only typing opens the list, not the combo box setting its own editor text. */
	private void showPopup() {
		// isShowing comes first, since a popup can only open for a box on screen; an open popup is
		// left alone.
		if (comboBox.isShowing() && comboBox.getEditor().getEditorComponent().hasFocus()
				&& !comboBox.isPopupVisible())
			comboBox.setPopupVisible(true);
	}
}
