/*
 * Describes one key on a referenced table: owner, table name, index name and per-column details.
 * toString gives a display label, which is prefixed with the owner only when the owner differs
 * from the connection's user. The constructor also builds one text entry per column and a quoted,
 * comma-separated list of column names.
 */
package wizard.table;

import dalravia.DatabaseConnection;

import zenvedex.GuiUt;

import java.util.Vector;

public class ReferenceKey {
    public String table_owner = null;
	public String table_name = null;
	public String index_name = null;
	String out = "";
	public Vector  columns = null;
	public Vector  columnsStr = null;
	public String  columnStr = null;   //names string, for SQL example, (ariticle_number,
												// articleDescription)

	DatabaseConnection _conn = null;

	public ReferenceKey(DatabaseConnection conn, String table_owner, String table_name, String index_name,
						 Vector columns) {
		_conn = conn;
		this.table_owner = table_owner;
		this.table_name = table_name;
		this.index_name = index_name;
		// For example, owner "SALES", user "ADMIN", table "ORDERS" and index "PK1" produce
		// SALES.ORDERS[PK1].
		if (!table_owner.equals(_conn.username)) {
			out = table_owner + ".";
		}
		int dot=0;
		dot = table_name.indexOf(".");
		// A dot after the first character makes the table name quoted in the label; a leading dot
		// does not.
		if(dot > 0)
		{
		  out += "\""+table_name+"\"" + "["+index_name+"]";
		}
		else out += table_name+"["+index_name+"]";


		//columns
		this.columns = columns;    /* Vector() of String[]
		(column name, sort type, field length, nulls)
		*/
		columnsStr = new Vector();
		// Each element must be a String[] with at least four entries. For example,
		// {"code","char","10","Y"} gives code[char(10)]:Y, and an empty third entry gives
		// code[char]:Y.
		for (int i = 0; i < columns.size(); i++) {
			String one_column[] = (String[])columns.elementAt(i);
			if (one_column[2].length()==0)
			{
			  columnsStr.addElement(one_column[0] +"["+ one_column[1] + "]:" + one_column[3]);
			}
			else
			{
			  columnsStr.addElement(one_column[0] + "["+ one_column[1] +
						  "(" + one_column[2] + ")" +"]:" + one_column[3]);
			}

		}
		columnStr = getColumnsStr();
	}
	/*
	 * return display name
	 */
	public String toString() {
		return out;
	}
	public String toSQLString() {
		String str=null;
		str=GuiUt.getIDString(table_owner)+"."+GuiUt.getIDString(table_name);
		return str;

	}
	/**
	 * Reads element 0 unconditionally, so columns must not be empty. For names a and b it returns
	 * ( "a","b" ).
	 */
	public String getColumnsStr() {
		Object one_column[] = (Object[])columns.elementAt(0);
		String str = "\"" + (String)one_column[0] + "\"";
		for  (int i = 1; i < columns.size(); i++) {
			one_column = (Object[])columns.elementAt(i);
			str += ",\"" + one_column[0] +"\"";
		}
		return "( "+str+" )";
	}
}  //class ReferenceKey
