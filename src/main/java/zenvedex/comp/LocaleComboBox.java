package zenvedex.comp;

import javax.swing.JComboBox;

/**
 * Combo box of the languages, item i standing for language choice i (see LocaleDisplayObject).
 */
public class LocaleComboBox extends JComboBox {

	private static final long serialVersionUID = -6630417706622180117L;

	public LocaleComboBox() {
		super();
	}

	/** The language choice of the selected item, -1 when none is selected. */
	public short getSelectedLanguageChoice() {
		// -1 stays -1 through the cast; indexes above 32767 would wrap.
		return (short) getSelectedIndex();
	}
}
