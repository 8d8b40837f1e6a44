/*
 * Lays out components row by row in a grid whose shape comes from the component count and the
 * configured rows or columns. grid works out that shape, and sizes measures each column's width
 * and each row's height from its largest component. The preferred and minimum size queries add
 * these up with insets and gaps. layoutContainer uses the same measurements, scaled to the
 * container's actual size.
 */
package zenvedex.comp;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;

/**
 * Grid layout whose columns and rows take the width and height their components prefer (the
 * widest and highest in each), instead of all being as large as the largest cell. Extra space
 * is shared among the columns and rows in proportion to their sizes.
 */
public class GridLayout2 extends GridLayout {

	private static final long serialVersionUID = -2402287373402547711L;

	public GridLayout2(int rows, int cols, int hgap, int vgap) {
		super(rows, cols, hgap, vgap);
	}

	/** Columns and rows of the grid for the container's component count. */
	private int[] grid(Container parent) {
		// With rows set, the column count follows from the component count, e.g. 5 components and
		// 2 rows give (5+1)/2 = 3 columns; with rows 0 the row count follows from the columns in
		// the same way.
		int n = parent.getComponentCount();
		int rows = getRows();
		int cols = getColumns();
		if (rows > 0)
			cols = (n + rows - 1) / rows;
		else
			rows = (n + cols - 1) / cols;
		return new int[] { Math.max(rows, 0), Math.max(cols, 0) };
	}

	private Dimension layoutSize(Container parent, boolean preferred) {
		// The tree lock keeps the component list from changing between counting and measuring.
		synchronized (parent.getTreeLock()) {
			int[] grid = grid(parent);
			int[] widths = new int[grid[1]];
			int[] heights = new int[grid[0]];
			sizes(parent, grid, widths, heights, preferred);
			Insets insets = parent.getInsets();
			// Gaps lie only between cells, so 3 columns add 2 horizontal gaps.
			return new Dimension(insets.left + insets.right + sum(widths)
					+ (grid[1] - 1) * getHgap(), insets.top + insets.bottom + sum(heights)
					+ (grid[0] - 1) * getVgap());
		}
	}

	private static void sizes(Container parent, int[] grid, int[] widths, int[] heights,
			boolean preferred) {
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component comp = parent.getComponent(i);
			Dimension d = preferred ? comp.getPreferredSize() : comp.getMinimumSize();
			// Components fill the grid row-major, so component 4 of a 3-column grid sits in row 1,
			// column 1.
			int r = i / grid[1];
			int c = i % grid[1];
			widths[c] = Math.max(widths[c], d.width);
			heights[r] = Math.max(heights[r], d.height);
		}
	}

	private static int sum(int[] values) {
		int s = 0;
		for (int v : values)
			s += v;
		return s;
	}

	public Dimension preferredLayoutSize(Container parent) {
		return layoutSize(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return layoutSize(parent, false);
	}

	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			int n = parent.getComponentCount();
			if (n == 0)
				return;
			int[] grid = grid(parent);
			int[] widths = new int[grid[1]];
			int[] heights = new int[grid[0]];
			sizes(parent, grid, widths, heights, true);
			Insets insets = parent.getInsets();
			// Free space is what remains for the cells after insets and the gaps between cells.
			int freeWidth = parent.getWidth() - insets.left - insets.right
					- (grid[1] - 1) * getHgap();
			int freeHeight = parent.getHeight() - insets.top - insets.bottom
					- (grid[0] - 1) * getVgap();
			// One factor scales every column, e.g. widths 50 and 100 in 300 free pixels give 2.0,
			// so 100 and 200; a factor below 1 shrinks them, and truncating to int can leave a few
			// pixels unused.
			double sx = sum(widths) == 0 ? 1 : (double) freeWidth / sum(widths);
			double sy = sum(heights) == 0 ? 1 : (double) freeHeight / sum(heights);
			for (int c = 0; c < widths.length; c++)
				widths[c] = (int) (widths[c] * sx);
			for (int r = 0; r < heights.length; r++)
				heights[r] = (int) (heights[r] * sy);
			int y = insets.top;
			for (int r = 0; r < grid[0]; r++) {
				int x = insets.left;
				for (int c = 0; c < grid[1]; c++) {
					int i = r * grid[1] + c;
					// Empty cells in the last row get no component, but x still advances past
					// them.
					if (i < n)
						parent.getComponent(i).setBounds(x, y, widths[c], heights[r]);
					x += widths[c] + getHgap();
				}
				y += heights[r] + getVgap();
			}
		}
	}
}
