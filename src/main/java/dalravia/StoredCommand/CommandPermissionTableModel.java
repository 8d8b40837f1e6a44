package dalravia.StoredCommand;

import dalravia.Table.PermissionTableModel;
import dalravia.tableModel.ColumnSorting;

import zenvedex.GuiUt;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Execute privilege of every user and group on one stored command or procedure; rows are
 * CommandPermissionRowInfo. While editable the execute cell can be changed, except for DBA
 * grantees and the owner with RESOURCE, who may always execute.
 */
public class CommandPermissionTableModel extends AbstractTableModel implements ColumnSorting {
	private static final long serialVersionUID = 1L;
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.dalravia.TableRes", LocaleManager.getLocale());
	private String[] columnNames = { res.getString("Type"), res.getString("Grantee"), res.getString("Execute_Privilege") };
	private boolean isEditable = false;
	private Vector data = new Vector();
	private String owner = null;

	public CommandPermissionTableModel(String owner) {
		this.owner = owner;
	}

	public void setEditable(boolean isEditable) {
		this.isEditable = isEditable;
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public int getRowCount() {
		return data.size();
	}

	public String getColumnName(int col) {
		return columnNames[col];
	}

	public Object getValueAt(int row, int col) {
		return ((CommandPermissionRowInfo)data.elementAt(row)).getValueAt(col);
	}

	public Class getColumnClass(int col) {
		return col < 2 ? String.class : Boolean.class;
	}

	public boolean isCellEditable(int row, int col) {
		if (!isEditable || col != 2)
			return false;
		CommandPermissionRowInfo r = (CommandPermissionRowInfo)data.elementAt(row);
		return !(r.isDba || (r.isResource && r.getValueAt(1).equals(owner)));
	}

	/**
	 * Only a Boolean is taken: an edit that ends without a click on the check box hands no value.
	 */
	public void setValueAt(Object value, int row, int col) {
		if (!(value instanceof Boolean) || !isCellEditable(row, col))
			return;
		((CommandPermissionRowInfo)data.elementAt(row)).setValueAt(value, col);
		fireTableCellUpdated(row, col);
	}

	public void addValue(CommandPermissionRowInfo row) {
		data.addElement(row);
	}

	public void removeAll() {
		data.removeAllElements();
	}

	/**
	 * GRANT or REVOKE EXECUTE ON COMMAND owner.name for each changed grantee.
	 */
	public Vector getUpdatingPermission(String modulename, String owner, String name) {
		return getUpdating("COMMAND", qualified(null, owner, name));
	}

	/**
	 * GRANT or REVOKE EXECUTE ON PROCEDURE module.owner.name for each changed grantee; an empty
	 * module or owner is left out.
	 */
	public Vector getUpdatingProcPermission(String modulename, String owner, String name) {
		return getUpdating("PROCEDURE", qualified(modulename, owner, name));
	}

	private static String qualified(String module, String owner, String name) {
		StringBuffer sb = new StringBuffer();
		if (module != null && module.length() > 0)
			sb.append(GuiUt.getIDString(module)).append(".");
		if (owner != null && owner.length() > 0)
			sb.append(GuiUt.getIDString(owner)).append(".");
		return sb.append(GuiUt.getIDString(name)).toString();
	}

	private Vector getUpdating(String kind, String object) {
		Vector v = new Vector();
		int size = data.size();
		for (int i = 0; i < size; i++) {
			CommandPermissionRowInfo r = (CommandPermissionRowInfo)data.elementAt(i);
			if (!r.isChanged())
				continue;
			String grantee = PermissionTableModel.toGrantee((String)r.getValueAt(1));
			if (Boolean.TRUE.equals(r.getValueAt(2)))
				v.addElement("GRANT EXECUTE ON " + kind + " " + object + " TO " + grantee);
			else
				v.addElement("REVOKE EXECUTE ON " + kind + " " + object + " FROM " + grantee);
		}
		return v;
	}

	public void switchOrder(int godown, int goup) {
		Object down_row = data.elementAt(godown);
		data.setElementAt(data.elementAt(goup), godown);
		data.setElementAt(down_row, goup);
	}
}
