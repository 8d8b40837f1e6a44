package wizard.table;

import dalravia.tableModel.DBARowInfo;

/**
 * One foreign key of the new table: name, "(columns)", referenced table and columns, update
 * action and delete action.
 */
public class CreateTableFkRowInfo extends DBARowInfo {
	public CreateTableFkRowInfo(String name, String columns, String references, String onUpdate,
			String onDelete) {
		// The cell order must match the CreateTableFKCols headings.
		super(new Object[] { name, columns, references, onUpdate, onDelete });
	}
}
