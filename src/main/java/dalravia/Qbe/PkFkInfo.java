package dalravia.Qbe;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.TreeNode.RootTreeNode;

import zenvedex.DbaObject;
import zenvedex.GuiUt;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Holds one foreign key, with its two tables and the column lists on each side, built from
 * per-table column order numbers.
 */
public class PkFkInfo{
	public String fk_name = "";
	public String fk_tbl_owner = "";
	public String fk_tbl_name = "";
	public String pk_tbl_owner = "";
	public String pk_tbl_name = "";
	public Vector pk_col_order = new Vector();
	public Vector fk_col_order = new Vector();
	public TableInfo pk_ti = null;
	public TableInfo fk_ti = null;
	
	// constructor
	public PkFkInfo(String fk_name, String fk_tbl_owner, String fk_tbl_name, byte[] fk_col_order_bytes,
					String pk_tbl_owner, String pk_tbl_name, byte[] pk_col_order_bytes){
		this.fk_name = fk_name;
		this.fk_tbl_owner = fk_tbl_owner;
		this.fk_tbl_name = fk_tbl_name;
		this.pk_tbl_owner = pk_tbl_owner;
		this.pk_tbl_name = pk_tbl_name;
	
		this.pk_ti = new TableInfo(pk_tbl_owner, pk_tbl_name, null, false);
		this.fk_ti = new TableInfo(fk_tbl_owner, fk_tbl_name, null, false);
		// get FK ColumnInfo objects for asking dialog box
		this.fk_col_order = this.getColumnOrder(fk_tbl_owner, fk_tbl_name, fk_col_order_bytes, this.fk_ti);
		this.pk_col_order = this.getColumnOrder(pk_tbl_owner, pk_tbl_name, pk_col_order_bytes, this.pk_ti);
	}
	/**
	 * Query the SYSCOLUMN (in system catalog) to get all the
	 * column infomation in the Foreign key(get from SYSFOREIGNKEY)
	 */
	public Vector getColumnOrder(String tb_owner, String tb_name, byte[] col_order_bytes, TableInfo ti){
		Statement stmt = null;
		ResultSet rs = null;
		Vector v = new Vector();
		ColumnInfo ci = null;
		try {
			// get connection first
			RootTreeNode root = DbFrame.frame.treePanel.getCurrentRoot();
		    DatabaseConnection _conn = root.getConnection();
			stmt = _conn.getDbConnection().createStatement();
			rs = null;
			String query = null;
			
			// get column name with column_order,
			// col_order_bytes holds the column orders, terminated by a value <= 0
			int count = 0;
			// Example: bytes {2, 5, 0} give the columns whose COLUMN_ORDER is 2 and then 5, and
			// the loop stops at the 0.
			int column_num = col_order_bytes[count]; 
			while (column_num > 0){
				query = "select COLUMN_NAME, TYPE_NAME from SYSTEM.SYSCOLUMN where TABLE_OWNER = '"+quoteLiteral(tb_owner)+
					 "' and TABLE_NAME = '"+quoteLiteral(tb_name)+"' and COLUMN_ORDER ="+column_num;
				
				rs = stmt.executeQuery(query);
				// The result of next() is ignored, so a column order with no matching row throws
				// on getString.
				rs.next();
				ci = new ColumnInfo(ti, rs.getString(1).trim(), rs.getString(2).trim(), true);
				v.add(ci);
				
				rs.close();
				count++;
				// An array without a value of 0 or less ends with an
				// ArrayIndexOutOfBoundsException, which the SQLException handler does not catch.
				column_num = col_order_bytes[count];
			}
			stmt.close();
		}catch(SQLException sqle){
			DbaObject.close(rs);
			DbaObject.close(stmt);
			GuiUt.showSQLException(DbFrame.frame, null, sqle);
		}
		return v;
	}

	// doubles single quotes so the value can sit inside a SQL string literal
	private static String quoteLiteral(String value){
		// Example: O'Neil becomes O''Neil, so the quote stays inside the literal.
		return value == null ? null : value.replace("'", "''");
	}
	
}
