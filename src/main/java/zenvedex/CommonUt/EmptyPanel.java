package zenvedex.CommonUt;

import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * Blank spacer, mostly put between the navigation buttons and Cancel of a wizard button bar.
 */
public class EmptyPanel extends JPanel {

	private static final long serialVersionUID = -6388426019569738047L;

	public EmptyPanel() {
		// 80 pixels wide and no height, so it only adds horizontal space.
		this(new Dimension(80, 0));
	}

	public EmptyPanel(Dimension size) {
		setPreferredSize(size);
		setBorder(null);
		// Not opaque, so the background of the bar shows through.
		setOpaque(false);
	}
}
