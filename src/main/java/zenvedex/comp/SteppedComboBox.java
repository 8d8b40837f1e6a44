/*
 * Widens a combo box's drop-down list just before it opens by resizing the list's scroll pane.
 */
package zenvedex.comp;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Combo box whose drop-down list may be wider than the box itself: the list opens as wide as its
 * widest item, so long names are not cut off in a narrow box.
 */
public class SteppedComboBox extends JComboBox {

	private static final long serialVersionUID = -3180307722652925282L;

	public SteppedComboBox() {
		super();
		init();
	}

	public SteppedComboBox(Object[] items) {
		super(items);
		init();
	}

	public SteppedComboBox(Vector items) {
		super(items);
		init();
	}

	public SteppedComboBox(ComboBoxModel model) {
		super(model);
		init();
	}

	/**
	 * Every constructor calls this, so each box registers exactly one popup listener.
	 */
	private void init() {
		addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				widenPopup();
			}

			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			}

			public void popupMenuCanceled(PopupMenuEvent e) {
			}
		});
	}

	/**
	 * Relies on the UI giving the popup as accessible child 0, with the scroll pane as its first
	 * component; with any other structure it returns without changing anything.
	 */
	private void widenPopup() {
		Object child = getUI().getAccessibleChild(this, 0);
		if (!(child instanceof JPopupMenu))
			return;
		JPopupMenu popup = (JPopupMenu) child;
		if (popup.getComponentCount() == 0 || !(popup.getComponent(0) instanceof JScrollPane))
			return;
		JScrollPane scroller = (JScrollPane) popup.getComponent(0);
		Component list = scroller.getViewport().getView();
		// E.g. a list 180 wide, a 15-wide scroll bar and insets of 1 and 1 give 197; a box 250
		// wide keeps the popup at 250, since it never becomes narrower than the box.
		int width = list.getPreferredSize().width
				+ scroller.getVerticalScrollBar().getPreferredSize().width
				+ scroller.getInsets().left + scroller.getInsets().right;
		width = Math.max(width, getWidth());
		Dimension size = scroller.getPreferredSize();
		// Runs before the popup shows, so this opening already uses the new width; the height
		// stays as it was.
		scroller.setPreferredSize(new Dimension(width, size.height));
		scroller.setMaximumSize(new Dimension(width, size.height));
	}
}
