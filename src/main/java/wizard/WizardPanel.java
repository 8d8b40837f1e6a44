package wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.UIManager;

/**
 * One page of a wizard: the step's picture on the left, its description text on top and the
 * step's own fields below it (added at CENTER, or through setContent).
 * Type 0 is an introduction page: its text fills the page until a content is added.
 */
public class WizardPanel extends JPanel {

	/** Background of read-only description areas placed on wizard pages. */
	public static Color sysColor = UIManager.getColor("Panel.background");

	private int type;
	private JScrollPane textScroll = new JScrollPane();
	private JLabel image = null;

	public WizardPanel(int type) {
		super(new BorderLayout(10, 10));
		this.type = type;
		setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		textScroll.setBorder(null);
		if (type != 0) {
			// Other pages keep the text 110 pixels high at the top; the layout stretches its
			// width.
			textScroll.setPreferredSize(new Dimension(10, 110));
		}
		add(textScroll, type == 0 ? BorderLayout.CENTER : BorderLayout.NORTH);
	}

	/**
	 * A page's own fields go to CENTER; on an introduction page this moves the text up to the top.
	 */
	protected void addImpl(Component comp, Object constraints, int index) {
		// comp != textScroll lets the constructor's own add through; a null constraint counts as
		// CENTER, as BorderLayout takes it.
		if (type == 0 && comp != textScroll
				&& (constraints == null || BorderLayout.CENTER.equals(constraints))
				&& textScroll.getParent() == this) {
			remove(textScroll);
			textScroll.setPreferredSize(new Dimension(10, 110));
			// Calls super directly, so this check does not run on the text itself.
			super.addImpl(textScroll, BorderLayout.NORTH, -1);
		}
		super.addImpl(comp, constraints, index);
	}

	public void setImage(JLabel label) {
		// Removed first, so WEST holds only the newest picture.
		if (image != null) {
			remove(image);
		}
		image = label;
		image.setVerticalAlignment(JLabel.TOP);
		add(image, BorderLayout.WEST);
	}

	public void setImage(Icon icon) {
		setImage(new JLabel(icon));
	}

	public void setTextPanel(JComponent text) {
		JPanel holder = new TextHolder();
		holder.add(text, BorderLayout.CENTER);
		textScroll.setViewportView(holder);
	}

	public void setContent(JComponent content) {
		add(content, BorderLayout.CENTER);
	}

	/**
	 * Keeps the description as wide as the page, so its lines wrap instead of scrolling sideways,
	 * and at least as high as its place.
	 */
	private static class TextHolder extends JPanel implements Scrollable {
		TextHolder() {
			super(new BorderLayout());
		}

		public Dimension getPreferredScrollableViewportSize() {
			return getPreferredSize();
		}

		public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
			return 16;
		}

		public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
			// A page key scrolls by the visible height.
			return visibleRect.height;
		}

		public boolean getScrollableTracksViewportWidth() {
			return true;
		}

		public boolean getScrollableTracksViewportHeight() {
			// Fills the viewport only while it is taller than the text; otherwise the text keeps
			// its height and scrolls.
			return getParent() instanceof JViewport && getParent().getHeight() > getPreferredSize().height;
		}
	}

	/**
	 * Makes and places an empty content panel with a border layout; the page fills it.
	 */
	public JPanel createContentPanel() {
		JPanel panel = new JPanel(new BorderLayout(0, 5));
		// Goes to CENTER, so on an introduction page it moves the text to the top.
		setContent(panel);
		return panel;
	}

	/**
	 * Fills a new content panel with the heading over the editor, which scrolls.
	 */
	public void setEditor(String heading, JComponent editor) {
		JScrollPane scroll = new JScrollPane();
		scroll.getViewport().add(editor, null);
		JPanel panel = createContentPanel();
		panel.add(new JLabel(heading), BorderLayout.NORTH);
		panel.add(scroll, BorderLayout.CENTER);
	}
}
