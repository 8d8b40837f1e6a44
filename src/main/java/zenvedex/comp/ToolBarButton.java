package zenvedex.comp;

import zenvedex.resource.DBAImageResource;

import javax.swing.JButton;

/**
 * Icon-only tool bar button: the icon is loaded from the image path and the text is shown as
 * its tool tip.
 */
public class ToolBarButton extends JButton {

	private static final long serialVersionUID = -2210594785180069914L;

	public ToolBarButton(String imagePath, String toolTip) {
		// The icon path is looked up relative to this class.
		super(DBAImageResource.getResource(ToolBarButton.class, imagePath));
		setToolTipText(toolTip);
		// No focus ring is painted, so the icon keeps its look after a click.
		setFocusPainted(false);
	}
}
