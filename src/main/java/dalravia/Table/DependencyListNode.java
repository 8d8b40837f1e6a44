/*
 * Holds one foreign-key link between a referencing (fk_) table and a referenced (pk_) table for
 * the dependency view. Both constructors copy the names and turn each column-order byte array into
 * a string through ForeignKeyList.getColumnOrder on the given connection, so building a node can
 * reach the database. toString returns the dependency text passed in.
 */
package dalravia.Table;

import dalravia.DatabaseConnection;
import dalravia.ForeignKey.ForeignKeyList;

public class DependencyListNode {
	
	/**
	 * The public fields are read directly by DependencyScrollPane.drawRect, which copies them into
	 * its five-slot foreign-key arrays.
	 */
	public String fk_name = "";
	public String fk_tbl_owner = "";
	public String fk_tbl_name = "";
	
	public String fk_col_order_str = "";
	
	public String pk_tbl_owner = "";
	public String pk_tbl_name = "";
	
	public String pk_col_order_str = "";
	
    public String upd_act = "";
    public String del_act = "";
	
	private String dependency = "" ;
    private DatabaseConnection _conn;

	public DependencyListNode(DatabaseConnection conn, String dependency, String fk_name, String fk_tbl_owner, String fk_tbl_name, byte[] fk_col_order_bytes,
			String pk_tbl_owner, String pk_tbl_name, byte[] pk_col_order_bytes, String upd_act, String del_act)
	{
		this.dependency = dependency ;
		this.fk_name = fk_name;
		this.fk_tbl_owner = fk_tbl_owner;
		this.fk_tbl_name = fk_tbl_name;
		
		this.pk_tbl_owner = pk_tbl_owner;
		this.pk_tbl_name = pk_tbl_name;
		
		_conn = conn;
		this.fk_col_order_str = ForeignKeyList.getColumnOrder(_conn, fk_tbl_owner, fk_tbl_name, fk_col_order_bytes);
		this.pk_col_order_str = ForeignKeyList.getColumnOrder(_conn, pk_tbl_owner, pk_tbl_name, pk_col_order_bytes);
				
		this.upd_act = upd_act;
		this.del_act = del_act;
	}
	
	/**
	 * Same as the longer constructor, except that upd_act and del_act keep their empty-string
	 * defaults.
	 */
	public DependencyListNode(DatabaseConnection conn, String dependency, String fk_name, String fk_tbl_owner, String fk_tbl_name, byte[] fk_col_order_bytes,
			String pk_tbl_owner, String pk_tbl_name, byte[] pk_col_order_bytes)
	{
		this.dependency = dependency ;
		this.fk_name = fk_name;
		this.fk_tbl_owner = fk_tbl_owner;
		this.fk_tbl_name = fk_tbl_name;
		
		this.pk_tbl_owner = pk_tbl_owner;
		this.pk_tbl_name = pk_tbl_name;
		
		_conn = conn;
		this.fk_col_order_str = ForeignKeyList.getColumnOrder(_conn, fk_tbl_owner, fk_tbl_name, fk_col_order_bytes);
		this.pk_col_order_str = ForeignKeyList.getColumnOrder(_conn, pk_tbl_owner, pk_tbl_name, pk_col_order_bytes);
	}
	
	public String toString()
	{
		return dependency ;
	}
	
}
