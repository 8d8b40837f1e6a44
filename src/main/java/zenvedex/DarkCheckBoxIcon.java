/*
 * Paints the check box of the dark theme at a given size: a filled rounded box, a frame, and a
 * two-stroke tick when the button is selected. The colour constants are also used by
 * DarkRadioButtonIcon.
 */
package zenvedex;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;

/**
 * Check box of the dark theme, of the size of the theme's own: a dark box with a light frame,
 * and an accent tick when selected; greyed when disabled.
 */
public class DarkCheckBoxIcon implements Icon {

	static final Color BOX = new Color(0x2A, 0x2E, 0x33);
	static final Color FRAME = new Color(0x8A, 0x93, 0x9E);
	static final Color MARK = new Color(0x4F, 0xA3, 0xF7);
	static final Color DISABLED = new Color(0x55, 0x5B, 0x63);

	private int size;

	public DarkCheckBoxIcon(int size) {
		this.size = size;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		// A component that is not a button has no model, so it is drawn enabled and unchecked.
		ButtonModel model = (c instanceof AbstractButton) ? ((AbstractButton) c).getModel() : null;
		boolean enabled = model == null || model.isEnabled();
		// Drawing on a copy keeps the hint and stroke from reaching the caller's Graphics; it is
		// disposed at the end.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(BOX);
		// Width and height of size - 1 keep the outline inside the size by size square.
		g2.fillRoundRect(x, y, size - 1, size - 1, 3, 3);
		g2.setColor(enabled ? FRAME : DISABLED);
		g2.drawRoundRect(x, y, size - 1, size - 1, 3, 3);
		if (model != null && model.isSelected()) {
			g2.setColor(enabled ? MARK : DISABLED);
			// At least 2 pixels wide, growing with size: 14 gives 2, 21 gives 3.
			g2.setStroke(new BasicStroke(Math.max(2f, size / 7f)));
			// For size 15 the tick runs from (3,7) to (6,11) and then up to (12,3), relative to x
			// and y.
			g2.drawLine(x + size / 5, y + size / 2, x + size * 2 / 5, y + size * 3 / 4);
			g2.drawLine(x + size * 2 / 5, y + size * 3 / 4, x + size * 4 / 5, y + size / 4);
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
