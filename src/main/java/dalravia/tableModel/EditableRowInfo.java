package dalravia.tableModel;

/**
 * One row of an EditableTableModel: the values as loaded are kept, so the changes can be turned
 * into statements. isDba marks a grantee who holds every privilege anyway, isResource one who
 * holds every privilege on the objects that it owns.
 */
public class EditableRowInfo extends DBARowInfo {
	protected Object[] orig = null;
	public boolean isDba = false;
	public boolean isResource = false;

	public EditableRowInfo(Object[] data) {
		super(data);
		// A copy, since the row keeps and changes data itself; orig holds the loaded values.
		orig = data.clone();
	}

	public boolean isChanged(int col) {
		return !getValueAt(col).equals(orig[col]);
	}
}
