package wizard.table;

/**
 * One column of the new table in the column step: name, type, precision, scale, nullable, default
 * attribute, default value, on-update attribute, primary key and encrypt, in SchemaCols' column
 * order.
 */
public class SchemaRowInfo {
	Object[] data = new Object[10];

	public SchemaRowInfo(String name, String type, String size, String scale, Boolean nullable,
			String defaultAttri1, String defaultValue, String defaultAttri2, Boolean primaryKey,
			Boolean encrypt) {
		data[0] = name;
		data[1] = type;
		data[2] = size;
		data[3] = scale;
		data[4] = nullable;
		data[5] = defaultAttri1;
		data[6] = defaultValue;
		data[7] = defaultAttri2;
		data[8] = primaryKey;
		data[9] = encrypt;
	}

	public Object getValueAt(int index) {
		return data[index];
	}

	public void setValueAt(Object value, int index) {
		data[index] = value;
	}

	public String getColName() {
		return data[0].toString();
	}

	public String getColType() {
		return data[1].toString();
	}

	public String getTypeSize() {
		return data[2].toString();
	}

	public String getScale() {
		return data[3].toString();
	}

	public String getNullable() {
		return data[4].toString();
	}

	public String getDefaultAttri1() {
		return data[5].toString();
	}

	public String getDefaultValue() {
		return data[6].toString();
	}

	public String getDefaultAttri2() {
		return data[7].toString();
	}

	public Boolean getPrimaryKey() {
		return (Boolean) data[8];
	}
}
