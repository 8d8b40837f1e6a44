package dalravia.tableModel;

import zenvedex.GuiUt;

import java.util.Vector;

/**
 * A grid of EditableRowInfo whose columns from checkColumn on are check boxes (the ones before
 * are text). While isEditable the check boxes can be ticked or cleared, except in the row of a
 * grantee (column 1) who holds every privilege anyway: a DBA, or the owner with RESOURCE. The
 * changes are turned into GRANT and REVOKE, or ADD and REMOVE statements.
 */
public class EditableTableModel extends DbaTableModel {
	private static final long serialVersionUID = 1L;
	public boolean isEditable = false;
	private int checkColumn = 0;
	private String owner = null;

	public EditableTableModel(String[] columnNames, int checkColumn, String owner) {
		super(columnNames);
		this.checkColumn = checkColumn;
		this.owner = owner;
	}

	public void setEditable(boolean isEditable) {
		this.isEditable = isEditable;
	}

	public Class getColumnClass(int col) {
		// Decided by position, not by cell values, so an empty model still shows check boxes.
		return col < checkColumn ? String.class : Boolean.class;
	}

	/**
	 * A DBA grantee or the owner with RESOURCE always holds every privilege; that row cannot be
	 * changed.
	 */
	public boolean isFixedRow(int row) {
		EditableRowInfo r = (EditableRowInfo)getRowInfoAt(row);
		// Column 1 holds the grantee; with a null owner only isDba fixes a row.
		return r.isDba || (r.isResource && r.getValueAt(1).equals(owner));
	}

	public boolean isCellEditable(int row, int col) {
		return isEditable && col >= checkColumn && !isFixedRow(row);
	}

	/**
	 * Only a Boolean is taken: an edit that ends without a click on the check box hands no value.
	 */
	public void setValueAt(Object value, int row, int col) {
		// Checked again here, so a fixed row or a read-only model also ignores values set from
		// code.
		if (!(value instanceof Boolean) || !isCellEditable(row, col))
			return;
		super.setValueAt(value, row, col);
	}

	/**
	 * A grantee as GRANT and REVOKE name it: PUBLIC, the group of all users, as the keyword,
	 * any other name as an identifier.
	 */
	public static String toGrantee(String name) {
		// PUBLIC stays the keyword; every other name goes through getIDString.
		return name.equals("PUBLIC") ? name : GuiUt.getIDString(name);
	}

	/**
	 * Adds one GRANT and one REVOKE statement at most for each grantee (column 1) whose privileges
	 * changed, e.g. GRANT SELECT, INSERT ON OWNER.T TO U1.
	 */
	protected void addGrants(Vector v, String[] privileges, String column, String object) {
		int size = getRowCount();
		for (int i = 0; i < size; i++) {
			EditableRowInfo r = (EditableRowInfo)getRowInfoAt(i);
			// Column 1 must hold a String.
			addGrants(v, r, privileges, column, object, toGrantee((String)r.getValueAt(1)));
		}
	}

	/**
	 * Adds one GRANT and one REVOKE statement at most for the changed cells of a row: privileges[i]
	 * names the privilege of column checkColumn + i, each followed by column (empty or " (C1)").
	 */
	protected void addGrants(Vector v, EditableRowInfo r, String[] privileges, String column, String object, String grantee) {
		StringBuffer grant = new StringBuffer();
		StringBuffer revoke = new StringBuffer();
		for (int i = 0; i < privileges.length; i++) {
			// Compared with the value as loaded, so a box ticked and cleared again gives no
			// statement.
			if (!r.isChanged(checkColumn + i))
				continue;
			// Example: privileges {"SELECT", "INSERT", "UPDATE"} from checkColumn 2, INSERT newly
			// ticked and UPDATE cleared, gives GRANT INSERT ON o TO g and REVOKE UPDATE ON o FROM
			// g.
			StringBuffer sb = Boolean.TRUE.equals(r.getValueAt(checkColumn + i)) ? grant : revoke;
			if (sb.length() > 0)
				sb.append(", ");
			sb.append(privileges[i]).append(column);
		}
		if (grant.length() > 0)
			v.addElement("GRANT " + grant + " ON " + object + " TO " + grantee);
		if (revoke.length() > 0)
			v.addElement("REVOKE " + revoke + " ON " + object + " FROM " + grantee);
	}

	/**
	 * ADD user TO GROUP group for each row newly ticked, REMOVE user FROM GROUP group for each
	 * cleared; a null user or group is the row's name (column 0).
	 */
	protected Vector getMemberships(String user, String group) {
		Vector v = new Vector();
		int size = getRowCount();
		for (int i = 0; i < size; i++) {
			EditableRowInfo r = (EditableRowInfo)getRowInfoAt(i);
			if (!r.isChanged(checkColumn))
				continue;
			String name = (String)r.getValueAt(0);
			// The member is always an identifier; the group goes through toGrantee, so PUBLIC
			// stays the keyword.
			String member = GuiUt.getIDString(user != null ? user : name);
			String g = toGrantee(group != null ? group : name);
			if (Boolean.TRUE.equals(r.getValueAt(checkColumn)))
				v.addElement("ADD " + member + " TO GROUP " + g);
			else
				v.addElement("REMOVE " + member + " FROM GROUP " + g);
		}
		return v;
	}
}
