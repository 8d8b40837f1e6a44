package wizard.async;

import zenvedex.listCell.DBAListNode;
import zenvedex.resource.DBAImageResource;

import javax.swing.ImageIcon;

/**
 * A column in a replication column list, shown by its name with a key icon when it is a primary
 * key column.
 */
public class ShowPKImage implements DBAListNode {
	private String colName;
	private ImageIcon icon = null;

	public ShowPKImage(String colName, boolean isPK) {
		this.colName = colName;
		if (isPK) {
			// Other columns keep a null icon and show their name alone.
			icon = DBAImageResource.getResource(getClass(), "/jdbaimages/key.gif");
		}
	}

	public ImageIcon getImageIcon() {
		return icon;
	}

	public boolean isEnable() {
		// Key and non-key columns alike can be chosen.
		return true;
	}

	public String toString() {
		return colName;
	}
}
