package zenvedex.listCell;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * List cell renderer that shows a DBAListNode with its icon, greyed out when the node is not
 * enabled; other values are drawn as by the default renderer.
 */
public class DBAListCellRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = -1386735389810637406L;

	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		// The superclass sets text, colours and font first; only the icon and the enabled state
		// change here.
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value instanceof DBAListNode) {
			DBAListNode node = (DBAListNode) value;
			setIcon(node.getImageIcon());
			// A disabled list greys every entry, whatever the node says.
			setEnabled(list.isEnabled() && node.isEnable());
		}
		return this;
	}
}
