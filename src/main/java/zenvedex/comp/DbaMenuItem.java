/*
 * Builds a menu item in one call; the three shorter constructors pass null for whatever they lack
 * to the four-argument one, which always sets text and mnemonic but adds the listener and
 * accelerator only when they are non-null.
 */
package zenvedex.comp;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Menu item with its mnemonic, action listener (mostly a ReflectionAction) and accelerator key
 * given at construction.
 */
public class DbaMenuItem extends JMenuItem {

	private static final long serialVersionUID = -5541920571315021839L;

	public DbaMenuItem(String text, char mnemonic) {
		this(text, mnemonic, null, null);
	}

	public DbaMenuItem(String text, char mnemonic, ActionListener action) {
		this(text, mnemonic, action, null);
	}

	public DbaMenuItem(String text, char mnemonic, KeyStroke accelerator) {
		this(text, mnemonic, null, accelerator);
	}

	public DbaMenuItem(String text, char mnemonic, ActionListener action,
			KeyStroke accelerator) {
		super(text);
		setMnemonic(mnemonic);
		if (action != null)
			addActionListener(action);
		if (accelerator != null)
			setAccelerator(accelerator);
	}
}
