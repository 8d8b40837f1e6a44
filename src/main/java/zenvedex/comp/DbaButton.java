package zenvedex.comp;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Button of the dialogs and wizards: a size, a text with its mnemonic, an icon and the action
 * listener (mostly a ReflectionAction) are given at construction.
 */
public class DbaButton extends JButton {

	/**
	 * Swing buttons are serializable, so the class fixes its stream version.
	 */
	private static final long serialVersionUID = -3020826469153962785L;

	/** The text as the program set it, whatever the look and feel shows. */
	private String realText = null;

	public DbaButton() {
		super();
	}

	public DbaButton(Dimension size) {
		this(size, false);
	}

	/**
	 * With fixedSize the size is also the minimum and maximum size, so no layout stretches or
	 * shrinks the button; otherwise it is only the preferred size.
	 */
	public DbaButton(Dimension size, boolean fixedSize) {
		super();
		setPreferredSize(size);
		if (fixedSize) {
			setMinimumSize(size);
			setMaximumSize(size);
		}
	}

	public DbaButton(String text, char mnemonic, ActionListener action) {
		super();
		init(text, mnemonic, null, action);
	}

	public DbaButton(Dimension size, String text, char mnemonic, ActionListener action) {
		this(size, false, text, mnemonic, null, action);
	}

	public DbaButton(Dimension size, String text, char mnemonic, Icon icon,
			ActionListener action) {
		this(size, false, text, mnemonic, icon, action);
	}

	public DbaButton(Dimension size, boolean fixedSize, String text, char mnemonic, Icon icon,
			ActionListener action) {
		this(size, fixedSize);
		init(text, mnemonic, icon, action);
	}

	private void init(String text, char mnemonic, Icon icon, ActionListener action) {
		setText(text);
		setMnemonic(mnemonic);
		// A null icon leaves the button's icon as it was.
		if (icon != null)
			setIcon(icon);
		if (action != null)
			addActionListener(action);
	}

	/**
	 * The text is kept in realText before the button shows it, so getRealText gives what the
	 * program set.
	 */
	public void setText(String text) {
		realText = text;
		super.setText(text);
	}

	public String getRealText() {
		// Until setText is called, or after setText(null), realText is null and the shown text
		// stands in.
		return realText == null ? getText() : realText;
	}
}
