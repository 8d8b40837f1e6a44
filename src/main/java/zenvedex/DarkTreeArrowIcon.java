package zenvedex;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**
 * Expand and collapse handle of the trees in the dark theme: a light arrow pointing right when
 * the node is collapsed and down when it is expanded.
 */
public class DarkTreeArrowIcon implements Icon {

	private static final int SIZE = 12;
	private static final Color COLOR = new Color(0xC8, 0xCD, 0xD3);

	private boolean expanded;

	public DarkTreeArrowIcon(boolean expanded) {
		this.expanded = expanded;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(COLOR);
		int[] xs;
		int[] ys;
		if (expanded) {
			// Pointing down: the top edge runs from x+2 to x+10 at y+4, and the tip is at (x+6,
			// y+9).
			xs = new int[] { x + 2, x + SIZE - 2, x + SIZE / 2 };
			ys = new int[] { y + 4, y + 4, y + SIZE - 3 };
		} else {
			// Pointing right: the left edge is at x+4 from y+2 to y+10, and the tip is at (x+9,
			// y+6).
			xs = new int[] { x + 4, x + SIZE - 3, x + 4 };
			ys = new int[] { y + 2, y + SIZE / 2, y + SIZE - 2 };
		}
		g2.fillPolygon(xs, ys, 3);
		g2.dispose();
	}

	public int getIconWidth() {
		return SIZE;
	}

	public int getIconHeight() {
		return SIZE;
	}
}
