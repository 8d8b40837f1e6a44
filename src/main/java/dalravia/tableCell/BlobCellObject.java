package dalravia.tableCell;

import dalravia.tableModel.FileSize;

import java.awt.Component;
import java.sql.ResultSet;

/**
 * The value of a large-object cell. The content itself is not held: a table row is found again by
 * its OID, a row of a view or query result by its position in the open ResultSet. filename is set
 * when the user picks a file to store; isNull when the value is or is set to NULL; size is the
 * length, -1 for a cell of a row not yet stored.
 */
public class BlobCellObject {
	public String oid = null;
	public String table_owner = null;
	public String table_name = null;
	public String column_name = null;
	public String type = null;
	/**
	 * Stays -1 until the row is stored; toString then shows an empty cell.
	 */
	public long size = -1;
	public boolean isNull = false;
	public String filename = "";
	/** FILE columns: true stores the file's content, false only its name. */
	public boolean asSystemFileObject = true;
	/** True when the content is read from the ResultSet rather than by OID. */
	public boolean isView = false;
	/** The dialog that shows the cell, parent of the viewer; null for the main frame. */
	public Component comp = null;
	/**
	 * Set only for view and query cells; stays null for a table cell found by OID.
	 */
	private ResultSet rs = null;
	private int rowNum = 0;
	private int colNum = 0;

	public BlobCellObject(String oid, String table_owner, String table_name, String column_name, String type, long size, boolean isNull) {
		this.oid = oid;
		this.table_owner = table_owner;
		this.table_name = table_name;
		this.column_name = column_name;
		this.type = type;
		this.size = size;
		this.isNull = isNull;
	}

	/**
	 * A cell of a view: row rowNum (1-based) and column colNum of rs.
	 */
	public BlobCellObject(ResultSet rs, int rowNum, int colNum, String view_owner, String view_name, String column_name, String type, long size, boolean isNull) {
		// A view row has no OID; isView makes the content come from rs instead.
		this(null, view_owner, view_name, column_name, type, size, isNull);
		this.rs = rs;
		this.rowNum = rowNum;
		this.colNum = colNum;
		this.isView = true;
	}

	/**
	 * A cell of a query result shown in the dialog comp.
	 */
	public BlobCellObject(Component comp, ResultSet rs, int rowNum, int colNum, String column_name, String type, long size, boolean isNull) {
		this(rs, rowNum, colNum, null, null, column_name, type, size, isNull);
		this.comp = comp;
	}

	/**
	 * A cell of a query result.
	 */
	public BlobCellObject(ResultSet rs, int rowNum, int colNum, String column_name, String type, long size, boolean isNull) {
		// No owner or object name: a query cell is tied only to rs and its row and column.
		this(rs, rowNum, colNum, null, null, column_name, type, size, isNull);
	}

	public ResultSet getResultSet() {
		return rs;
	}

	public int getRowNum() {
		return rowNum;
	}

	public int getColNum() {
		return colNum;
	}

	/**
	 * The chosen file's name, else "(NULL)", else the type and length, e.g. "CLOB (1.5 KB)"; empty
	 * for an untouched cell of a new row, which DataTableModel then stores as the column default.
	 */
	public String toString() {
		// A chosen file wins over NULL and size, so a pending import is what the cell shows.
		if (filename != null && filename.length() > 0)
			return filename;
		if (isNull)
			return "(NULL)";
		if (size < 0)
			return "";
		// type must not be null once size is 0 or more.
		return type.toUpperCase() + " (" + FileSize.sizeToStr(size) + ")";
	}
}
