/*
 * Draws a Boolean table cell as a centred check box and returns this one component for every cell.
 * The box is ticked only for a non-null true value, disabled when the table model reports the cell
 * as not editable, and painted with the table's selection colours or its normal colours.
 */
package tableCell;

import zenvedex.resource.DBAImageResource;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class BooleanRenderer extends JCheckBox implements TableCellRenderer{
		// Java 의 table cell 이 colum 이 boolean 형태일 경우 boolean 값을 GUI 로 표시하기 위해 JCheckBox 사용
		private ImageIcon notcheck = new ImageIcon("");
		private ImageIcon check = DBAImageResource.getResource(getClass(), "/jdbaimages/checkbox.gif");
		private ImageIcon greycheck = DBAImageResource.getResource(getClass(),"/jdbaimages/greycheck.gif");
		private ImageIcon greenCheck = DBAImageResource.getResource(getClass(),"/jdbaimages/greencheck.gif");

	public BooleanRenderer(Color fg, Color bg) {
		this();
	}

	public BooleanRenderer() {
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int col) {
		// A null value shows an unticked box; any value that is not a Boolean makes this cast
		// throw.
		Boolean b = (Boolean) value;
		boolean isEditable = table.getModel().isCellEditable(row, col);
		boolean selected = false;
		if(b != null && b.booleanValue() ) selected = true;
		setSelected(selected);

		setEnabled(isEditable);
		setBackground(isSelected ? table.getSelectionBackground() : table
				.getBackground());
		setForeground(isSelected ? table.getSelectionForeground() : table
				.getForeground());

		// The same instance serves every cell, so each call must reset every property it uses.
		return this;
	}
}
