/*
 * Holds a table's owner and name, plus a single string for both display and SQL that is built once
 * at construction. That string is the bare name when the trimmed owner equals the connection's
 * user name, and owner.name otherwise, each part passed through GuiUt.getIDString.
 */
package dalravia;

import zenvedex.GuiUt;

public class TableNameObject
{
	public String owner = null;
	public String name  = null;
	
	private String out = null;
	
	// Database Connection
	private DatabaseConnection _conn = null;
	
	public TableNameObject(DatabaseConnection conn,String owner,String name)
	{
		_conn = conn;
		// A null owner becomes "", so it is never null.
		this.owner = owner==null ? "" : owner;
		this.name  = name;
		if(this.owner.trim().equals(_conn.username))
			out = GuiUt.getIDString(name);
		else
			out = GuiUt.getIDString(this.owner) + "." + GuiUt.getIDString(name);
	}

				
	public String toString()
	{
		return out;
	}
	
	public String toSQLString()
	{
		return out;
	}
	
}
