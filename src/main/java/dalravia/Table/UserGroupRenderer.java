/*
 * Extends the default table cell renderer, so the text it sets from the value is kept and only the
 * icon changes per cell. One component is reused for every cell, so the icon has to be set on each
 * call.
 */
package dalravia.Table;

import zenvedex.resource.DBAImageResource;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a grantee type cell, "USER" or "GROUP", with the user or group icon before the text.
 */
public class UserGroupRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;
	private ImageIcon user = DBAImageResource.getResource(getClass(), "/jdbaimages/single_user.gif");
	private ImageIcon group = DBAImageResource.getResource(getClass(), "/jdbaimages/single_group.gif");

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
		// Trimming and ignoring case let values such as " user" or "Group" match, and a null cell
		// gets no icon.
		String type = value == null ? "" : value.toString().trim();
		if (type.equalsIgnoreCase("USER"))
			setIcon(user);
		else if (type.equalsIgnoreCase("GROUP"))
			setIcon(group);
		else
			setIcon(null);
		return this;
	}
}
