package zenvedex;

import javax.swing.ComboBoxEditor;
import javax.swing.JTextField;

/**
 * Editor of an editable combo box that is itself the text field, so that listeners can be put
 * on the editor directly.
 */
public class ComboEditorField extends JTextField implements ComboBoxEditor {

	private static final long serialVersionUID = -244187569574003893L;

	/** The item last shown, given back while its text is unchanged. */
	private Object item = null;

	public ComboEditorField() {
		super();
		setBorder(null);
	}

	public java.awt.Component getEditorComponent() {
		return this;
	}

	public void setItem(Object anObject) {
		item = anObject;
		// A null item shows as empty text, and getItem then gives back "" rather than null.
		setText(anObject == null ? "" : anObject.toString());
	}

	/** The item shown when its text is unchanged, otherwise the text typed. */
	public Object getItem() {
		String text = getText();
		// The object set is returned, not its text, while the text is unchanged; once the user
		// edits it, a String is returned instead.
		if (item != null && item.toString().equals(text))
			return item;
		return text;
	}
}
