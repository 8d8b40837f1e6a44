package wizard.table;

import dalravia.tableModel.DBARowInfo;

/**
 * One column of the new table in the column step: name, type, precision, scale, nullable, default
 * attribute, default value, on-update attribute, primary key and encrypt, in SchemaCols' column
 * order.
 */
public class SchemaRowInfo extends DBARowInfo {
	public SchemaRowInfo(String name, String type, String size, String scale, Boolean nullable,
			String defaultAttri1, String defaultValue, String defaultAttri2, Boolean primaryKey,
			Boolean encrypt) {
		// The getters read these cells by position, so a reorder here must be matched there.
		super(new Object[] { name, type, size, scale, nullable, defaultAttri1, defaultValue, defaultAttri2,
				primaryKey, encrypt });
	}

	public String getColName() {
		// A null cell makes these getters throw NullPointerException.
		return getValueAt(0).toString();
	}

	public String getColType() {
		return getValueAt(1).toString();
	}

	public String getTypeSize() {
		return getValueAt(2).toString();
	}

	public String getScale() {
		return getValueAt(3).toString();
	}

	public String getNullable() {
		// Gives "true" or "false" from the Boolean cell.
		return getValueAt(4).toString();
	}

	public String getDefaultAttri1() {
		return getValueAt(5).toString();
	}

	public String getDefaultValue() {
		return getValueAt(6).toString();
	}

	public String getDefaultAttri2() {
		return getValueAt(7).toString();
	}

	public Boolean getPrimaryKey() {
		return (Boolean) getValueAt(8);
	}
}
