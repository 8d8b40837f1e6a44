package zenvedex.comp;

import javax.swing.JMenu;

/**
 * Menu with its mnemonic given at construction.
 */
public class DbaMenu extends JMenu {

	private static final long serialVersionUID = 2284735640907446317L;

	public DbaMenu(String text, char mnemonic) {
		super(text);
		// The char form accepts a lower-case letter as the key of that letter.
		setMnemonic(mnemonic);
	}
}
