package dalravia.Table;

import dalravia.tableModel.DBARowInfo;

/**
 * One column definition while the table schema is being modified. Cells: 0 name, 1 type,
 * 2 precision, 3 scale, 4 nullable, 5 value given to existing rows (new columns), 6 primary key,
 * 7 default attribute 1, 8 default value, 9 default attribute 2, 10 constraint, 11 serial start,
 * 12 encrypt, 13 the name the column had when loaded (empty for a new column).
 */
public class SchemaUpdatableRowInfo extends DBARowInfo {
	/**
	 * A blank row for entering a new column: char(10), nullable.
	 */
	public SchemaUpdatableRowInfo() {
		// Cells 7 and 9 are null, so there are no default attributes until a default is given.
		super(new Object[] { "", "char", "10", "", Boolean.TRUE, "", Boolean.FALSE, null, "", null, "", "", Boolean.FALSE, "" });
	}

	/**
	 * An existing column as read from the catalog. As in the read-only schema grid, the type is
	 * lower-cased, precision is kept only for sized types and scale only for decimal, and the
	 * default attributes only when there is a default value.
	 */
	public SchemaUpdatableRowInfo(String name, String orig_type, int length, short scale, short nullable,
			String defaultAttri1, String default_value, String defaultAttri2, String constraint,
			boolean primaryKey, boolean isTDE) {
		super(new Object[14]);
		// orig_type must not be null.
		String type = orig_type.toLowerCase();
		setValueAt(name, 0);
		setValueAt(type, 1);
		// Only sized types keep a precision. For example, varchar length 20 gives "20", while
		// integer gives "".
		if (type.equals("binary") || type.equals("char") || type.equals("decimal") || type.equals("varchar") || type.equals("nchar") || type.equals("nvarchar"))
			setValueAt(Integer.toString(length), 2);
		else
			setValueAt("", 2);
		// Only decimal keeps a scale. For example, decimal(10,2) gives "2".
		setValueAt(type.equals("decimal") ? Short.toString(scale) : "", 3);
		// Any nonzero value counts as nullable.
		setValueAt(Boolean.valueOf(nullable != 0), 4);
		setValueAt("", 5);
		setValueAt(Boolean.valueOf(primaryKey), 6);
		// default_value must not be null. When it is empty, cells 7 and 9 stay null.
		if (!default_value.isEmpty()) {
			setValueAt(defaultAttri1, 7);
			setValueAt(defaultAttri2, 9);
		}
		setValueAt(default_value, 8);
		setValueAt(constraint, 10);
		setValueAt("", 11);
		setValueAt(Boolean.valueOf(isTDE), 12);
		// Cell 0 can be edited, while cell 13 keeps the name as loaded.
		setValueAt(name, 13);
	}
}
