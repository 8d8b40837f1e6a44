package zenvedex;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;

/**
 * Radio button of the dark theme, of the size of the theme's own: a dark circle with a light
 * ring, and an accent dot when selected; greyed when disabled.
 */
public class DarkRadioButtonIcon implements Icon {

	private int size;

	public DarkRadioButtonIcon(int size) {
		this.size = size;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		// A component that is not a button is drawn enabled and unselected.
		ButtonModel model = (c instanceof AbstractButton) ? ((AbstractButton) c).getModel() : null;
		boolean enabled = model == null || model.isEnabled();
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(DarkCheckBoxIcon.BOX);
		// size - 1 keeps the ring inside the size-by-size square.
		g2.fillOval(x, y, size - 1, size - 1);
		g2.setColor(enabled ? DarkCheckBoxIcon.FRAME : DarkCheckBoxIcon.DISABLED);
		g2.drawOval(x, y, size - 1, size - 1);
		if (model != null && model.isSelected()) {
			// The dot is half the size, centred: size 15 gives d 7 at offset 4.
			int d = size / 2;
			g2.setColor(enabled ? DarkCheckBoxIcon.MARK : DarkCheckBoxIcon.DISABLED);
			g2.fillOval(x + (size - d) / 2, y + (size - d) / 2, d, d);
		}
		g2.dispose();
	}

	public int getIconWidth() {
		return size;
	}

	public int getIconHeight() {
		return size;
	}
}
