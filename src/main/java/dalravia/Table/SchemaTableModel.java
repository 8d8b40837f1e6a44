package dalravia.Table;

import dalravia.tableModel.DbaTableModel;

/**
 * Read-only column list of a table or view: one DBARowInfo per column, in the order of the
 * constants below. NULLABLE, PRIMARYKEY and ENCRYPT hold Booleans, the rest Strings.
 */
public class SchemaTableModel extends DbaTableModel {
	private static final long serialVersionUID = 1L;
	/**
	 * Each constant is a column index and must follow the order of columnNames. These indices
	 * differ from SchemaUpdatableRowInfo's cells; for example, PRIMARYKEY is 5 here and 6 there.
	 */
	public static final int NAME = 0;
	public static final int TYPE = 1;
	public static final int SIZE = 2;
	public static final int SCALE = 3;
	public static final int NULLABLE = 4;
	public static final int PRIMARYKEY = 5;
	public static final int DEFAULTATTRI1 = 6;
	public static final int DEFAULT = 7;
	public static final int DEFAULTATTRI2 = 8;
	public static final int CONSTRAINT = 9;
	public static final int ENCRYPT = 10;

	public SchemaTableModel(String[] columnNames) {
		super(columnNames);
	}
}
