package wizard.foreignkey;

/**
 * One column offered for a foreign key: its name, type, length, table and owner, and whether it is
 * chosen.
 */
public class FkRowInfo {
	String colName;
	String dataType;
	String typeLen;
	String tableName;
	String tableOwner;
	Boolean selected = Boolean.FALSE;

	public FkRowInfo(String colName, String dataType, String typeLen, String tableName, String tableOwner) {
		this.colName = colName;
		this.dataType = dataType;
		this.typeLen = typeLen;
		this.tableName = tableName;
		this.tableOwner = tableOwner;
	}

	public Object getValueAt(int col) {
		return col == 0 ? (Object) colName : selected;
	}
}
