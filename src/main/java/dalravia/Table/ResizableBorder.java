package dalravia.Table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * Border of a movable box: dist pixels on every side, with eight grab squares drawn while the box
 * has the focus. getCursor tells from the mouse position which edge or corner is grabbed, and
 * gives the move cursor anywhere else in the box.
 */
public class ResizableBorder implements Border {
	/**
	 * Always replaced by the constructor's value.
	 */
	private int dist = 8;

	/**
	 * locations and cursors are parallel arrays: the square at index i gives cursors[i].
	 */
	private static final int[] locations = { SwingConstants.NORTH, SwingConstants.SOUTH, SwingConstants.WEST,
		SwingConstants.EAST, SwingConstants.NORTH_WEST, SwingConstants.NORTH_EAST, SwingConstants.SOUTH_WEST,
		SwingConstants.SOUTH_EAST };

	private static final int[] cursors = { Cursor.N_RESIZE_CURSOR, Cursor.S_RESIZE_CURSOR, Cursor.W_RESIZE_CURSOR,
		Cursor.E_RESIZE_CURSOR, Cursor.NW_RESIZE_CURSOR, Cursor.NE_RESIZE_CURSOR, Cursor.SW_RESIZE_CURSOR,
		Cursor.SE_RESIZE_CURSOR };

	public ResizableBorder(int dist) {
		this.dist = dist;
	}

	public Insets getBorderInsets(Component component) {
		return new Insets(dist, dist, dist, dist);
	}

	public boolean isBorderOpaque() {
		return false;
	}

	public void paintBorder(Component component, Graphics g, int x, int y, int w, int h) {
		// The squares are drawn only while the box has the focus. Without focus, nothing is
		// painted.
		if (component.hasFocus()) {
			g.setColor(Color.BLACK);
			for (int i = 0; i < locations.length; i++) {
				Rectangle rect = getRectangle(x, y, w, h, locations[i]);
				g.setColor(Color.WHITE);
				// Width and height are reduced by one so the outline stays inside the dist-sized
				// square.
				g.fillRect(rect.x, rect.y, rect.width - 1, rect.height - 1);
				g.setColor(Color.BLACK);
				g.drawRect(rect.x, rect.y, rect.width - 1, rect.height - 1);
			}
		}
	}

	private Rectangle getRectangle(int x, int y, int w, int h, int location) {
		switch (location) {
		case SwingConstants.NORTH:
			// The edge squares are centred. For example, with w 100 and dist 8, the north square
			// covers x 46 to 53.
			return new Rectangle(x + w / 2 - dist / 2, y, dist, dist);
		case SwingConstants.SOUTH:
			return new Rectangle(x + w / 2 - dist / 2, y + h - dist, dist, dist);
		case SwingConstants.WEST:
			return new Rectangle(x, y + h / 2 - dist / 2, dist, dist);
		case SwingConstants.EAST:
			return new Rectangle(x + w - dist, y + h / 2 - dist / 2, dist, dist);
		case SwingConstants.NORTH_WEST:
			return new Rectangle(x, y, dist, dist);
		case SwingConstants.NORTH_EAST:
			return new Rectangle(x + w - dist, y, dist, dist);
		case SwingConstants.SOUTH_WEST:
			return new Rectangle(x, y + h - dist, dist, dist);
		// Any other location gives SOUTH_EAST.
		default:
			return new Rectangle(x + w - dist, y + h - dist, dist, dist);
		}
	}

	/**
	 * The Cursor type for the point of the event: a resize cursor on a grab square, else the move
	 * cursor.
	 */
	public int getCursor(MouseEvent me) {
		Component c = me.getComponent();
		Point p = me.getPoint();
		int w = c.getWidth();
		int h = c.getHeight();
		// The first hit wins. On a box narrower or lower than 2 * dist the squares overlap, and
		// the edge squares, listed first, take precedence over the corners.
		for (int i = 0; i < locations.length; i++) {
			// The origin is 0,0 because the event point is in the component's own coordinates.
			Rectangle rect = getRectangle(0, 0, w, h, locations[i]);
			if (rect.contains(p))
				return cursors[i];
		}
		// This includes the parts of the border strip between the squares.
		return Cursor.MOVE_CURSOR;
	}
}
