package dalravia.tableCell;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Column header drawn like the table's own header, centred, with the column name as tooltip so a
 * narrow column's full name can still be read.
 */
public class TableHeaderRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;

	public TableHeaderRenderer() {
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
		String text = value == null ? "" : value.toString();
		if (table != null) {
			// Copied on every call, so a header whose colours or font change is followed; without
			// a table or header the renderer keeps its own.
			JTableHeader header = table.getTableHeader();
			if (header != null) {
				setForeground(header.getForeground());
				setBackground(header.getBackground());
				setFont(header.getFont());
			}
		}
		setText(text);
		setToolTipText(text);
		// The look and feel's header cell border, set again on each call.
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		return this;
	}
}
