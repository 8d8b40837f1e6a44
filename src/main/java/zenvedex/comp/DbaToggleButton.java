package zenvedex.comp;

import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * Tool bar toggle with text and icon; the text is also its tool tip.
 */
public class DbaToggleButton extends JToggleButton {

	private static final long serialVersionUID = 4407046254128418224L;

	public DbaToggleButton(String text, Icon icon) {
		this(text, icon, false);
	}

	public DbaToggleButton(String text, Icon icon, boolean selected) {
		super(text, icon, selected);
		setToolTipText(text);
		// No focus ring is painted, so a pressed toggle in a tool bar keeps its plain look.
		setFocusPainted(false);
	}
}
