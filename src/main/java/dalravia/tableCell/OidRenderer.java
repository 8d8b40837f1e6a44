/*
 * Draws an OID cell blank while still letting the user read the OID by hovering over the cell.
 */
package dalravia.tableCell;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the hidden OID column: no text, the OID as tooltip.
 */
public class OidRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
		// Passing null instead of value keeps the selection colours but leaves the cell without
		// text.
		super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, col);
		setToolTipText(value == null ? null : value.toString());
		return this;
	}
}
