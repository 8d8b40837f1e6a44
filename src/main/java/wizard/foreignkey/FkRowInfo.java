package wizard.foreignkey;

import dalravia.tableModel.DBARowInfo;

/**
 * One column offered for a foreign key: its name, type and length (its table and owner are given
 * but not kept); its cells are the name and whether it is chosen.
 */
public class FkRowInfo extends DBARowInfo {
	String colName;
	String dataType;
	String typeLen;

	public FkRowInfo(String colName, String dataType, String typeLen, String tableName, String tableOwner) {
		// Every column starts unticked; the column model reads colName, dataType and typeLen from
		// the fields, not the cells.
		super(new Object[] { colName, Boolean.FALSE });
		this.colName = colName;
		this.dataType = dataType;
		this.typeLen = typeLen;
	}
}
