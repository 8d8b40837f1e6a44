package dalravia.Table;

/**
 * One column definition while the table schema is being modified. Cells: 0 name, 1 type,
 * 2 precision, 3 scale, 4 nullable, 5 value given to existing rows (new columns), 6 primary key,
 * 7 default attribute 1, 8 default value, 9 default attribute 2, 10 constraint, 11 serial start,
 * 12 encrypt, 13 the name the column had when loaded (empty for a new column).
 */
public class SchemaUpdatableRowInfo {
	private Object[] data = new Object[14];

	/**
	 * A blank row for entering a new column: char(10), nullable.
	 */
	public SchemaUpdatableRowInfo() {
		data[0] = "";
		data[1] = "char";
		data[2] = "10";
		data[3] = "";
		data[4] = Boolean.TRUE;
		data[5] = "";
		data[6] = Boolean.FALSE;
		data[7] = null;
		data[8] = "";
		data[9] = null;
		data[10] = "";
		data[11] = "";
		data[12] = Boolean.FALSE;
		data[13] = "";
	}

	/**
	 * An existing column as read from the catalog. As in the read-only schema grid, the type is
	 * lower-cased, precision is kept only for sized types and scale only for decimal, and the
	 * default attributes only when there is a default value.
	 */
	public SchemaUpdatableRowInfo(String name, String orig_type, int length, short scale, short nullable,
			String defaultAttri1, String default_value, String defaultAttri2, String constraint,
			boolean primaryKey, boolean isTDE) {
		String type = orig_type.toLowerCase();
		data[0] = name;
		data[1] = type;
		if (type.equals("binary") || type.equals("char") || type.equals("decimal") || type.equals("varchar") || type.equals("nchar") || type.equals("nvarchar"))
			data[2] = Integer.toString(length);
		else
			data[2] = "";
		data[3] = type.equals("decimal") ? Short.toString(scale) : "";
		data[4] = Boolean.valueOf(nullable != 0);
		data[5] = "";
		data[6] = Boolean.valueOf(primaryKey);
		if (!default_value.isEmpty()) {
			data[7] = defaultAttri1;
			data[9] = defaultAttri2;
		}
		data[8] = default_value;
		data[10] = constraint;
		data[11] = "";
		data[12] = Boolean.valueOf(isTDE);
		data[13] = name;
	}

	public Object getValueAt(int col) {
		return data[col];
	}

	public void setValueAt(Object value, int col) {
		data[col] = value;
	}
}
