package dalravia.Table;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/**
 * Transparent panel that draws one connector line across itself between two of its corners,
 * 3 px in from the edges. Directions 1 and 3 run from the lower left to the upper right corner,
 * 2 and 4 from the upper left to the lower right, as Resizable.setLinePanelBound sets them.
 */
public class LinePanel extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Default 2 draws the line from upper left to lower right.
	 */
	private int lineDirection = 2;

	public void setLineDirection(int lineDirection) {
		this.lineDirection = lineDirection;
		repaint();
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(getForeground());
		// Both ends stay 3 px in from the edges. For example, a 100x50 panel in direction 1 draws
		// from (3,47) to (97,3).
		int w = getWidth() - 3;
		int h = getHeight() - 3;
		if (lineDirection == 1 || lineDirection == 3)
			g2.drawLine(3, h, w, 3);
		else
			g2.drawLine(3, 3, w, h);
	}
}
