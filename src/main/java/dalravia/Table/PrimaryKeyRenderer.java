package dalravia.Table;

import zenvedex.resource.DBAImageResource;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a key icon in the primary key cell of a key column and nothing for other columns.
 */
public class PrimaryKeyRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;
	private ImageIcon key = DBAImageResource.getResource(getClass(), "/jdbaimages/key.gif");

	public PrimaryKeyRenderer() {
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
		// Passing null means no text is drawn, while the base renderer still applies the selection
		// and focus colours.
		super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, col);
		// Only Boolean.TRUE shows the key. FALSE and null show nothing.
		setIcon(Boolean.TRUE.equals(value) ? key : null);
		return this;
	}
}
