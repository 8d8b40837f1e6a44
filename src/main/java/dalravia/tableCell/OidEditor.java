package dalravia.tableCell;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * Editor of the OID column: the OID cannot be changed, so the cell keeps its value and shows it
 * as a label in the table's selection colours.
 */
public class OidEditor extends DBAAbstractCellEditor {
	private JLabel label = new JLabel();

	public OidEditor(JTable table) {
		label.setOpaque(true);
		label.setBackground(table.getSelectionBackground());
		label.setForeground(table.getSelectionForeground());
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int col) {
		// The value handed back is the one received, so ending the edit leaves the OID unchanged.
		setCellEditorValue(value);
		// As in OidRenderer, the OID shows only as the tooltip.
		label.setText("");
		label.setToolTipText(value == null ? null : value.toString());
		return label;
	}
}
