package zenvedex.listCell;

import javax.swing.ImageIcon;

/**
 * Entry of a list drawn by DBAListCellRenderer: its text is toString, shown with its icon, and
 * greyed out when it is not enabled.
 */
public interface DBAListNode {

	/**
	 * A null icon leaves the entry without one.
	 */
	public ImageIcon getImageIcon();

	public boolean isEnable();
}
