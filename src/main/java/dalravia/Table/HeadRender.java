package dalravia.Table;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Header renderer for headers whose value is itself a component (an icon label, a bold title):
 * the component is shown as it is, with the header border. Any other value is shown as text.
 */
public class HeadRender implements TableCellRenderer {
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
		JComponent c;
		if (value instanceof JComponent)
			c = (JComponent)value;
		else
			c = new JLabel(value == null ? "" : value.toString());
		c.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		return c;
	}
}
