/*
 * Lets the default renderer set the cell text from the value's toString, then chooses an icon from
 * the PermissionObject's type. One component serves every cell, so the icon is set or cleared on
 * each call.
 */
package dalravia.User;

import zenvedex.resource.DBAImageResource;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a PermissionObject as owner.name with the icon of its kind.
 */
public class PermissionObjectRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;
	private ImageIcon table = DBAImageResource.getResource(getClass(), "/jdbaimages/single_table.gif");
	private ImageIcon view = DBAImageResource.getResource(getClass(), "/jdbaimages/single_view.gif");
	private ImageIcon command = DBAImageResource.getResource(getClass(), "/jdbaimages/single_stored_command.gif");
	private ImageIcon procedure = DBAImageResource.getResource(getClass(), "/jdbaimages/single_stored_procedure.gif");

	public Component getTableCellRendererComponent(JTable t, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
		super.getTableCellRendererComponent(t, value, isSelected, hasFocus, row, col);
		ImageIcon icon = null;
		if (value instanceof PermissionObject) {
			switch (((PermissionObject)value).type) {
			case PermissionObject.TABLE:
				icon = table;
				break;
			case PermissionObject.COMMAND:
				icon = command;
				break;
			case PermissionObject.PROCEDURE:
				icon = procedure;
				break;
			// Every other type, including VIEW, gets the view icon.
			default:
				icon = view;
			}
		}
		// A value that is not a PermissionObject leaves icon null, which removes any icon left
		// from an earlier cell.
		setIcon(icon);
		return this;
	}
}
