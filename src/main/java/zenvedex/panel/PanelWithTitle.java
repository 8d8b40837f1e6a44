package zenvedex.panel;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Panel framed by an etched border that carries its title (a group box).
 */
public class PanelWithTitle extends JPanel {

	private static final long serialVersionUID = 6207339425312297364L;

	public PanelWithTitle() {
		this("");
	}

	public PanelWithTitle(String title) {
		setLabel(title);
	}

	/**
	 * The whole border is replaced, so calling this again changes the title without stacking
	 * borders.
	 */
	public void setLabel(String title) {
		setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), title));
	}
}
