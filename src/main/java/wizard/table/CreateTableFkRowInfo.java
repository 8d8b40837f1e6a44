package wizard.table;

/**
 * One foreign key of the new table: name, "(columns)", referenced table and columns, update
 * action and delete action.
 */
public class CreateTableFkRowInfo {
	Object[] data = new Object[5];

	public CreateTableFkRowInfo(String name, String columns, String references, String onUpdate,
			String onDelete) {
		data[0] = name;
		data[1] = columns;
		data[2] = references;
		data[3] = onUpdate;
		data[4] = onDelete;
	}

	public Object getValueAt(int index) {
		return data[index];
	}
}
