package wizard.view;

import dalravia.TableNameObject;

import zenvedex.GuiUt;

/**
 * A column offered for the view: its table, the alias the table has in the view, and the column
 * name; shown and written in the SQL as alias.column, or table.column without an alias.
 */
public class ColumnObject {
	TableNameObject tb_obj;
	String tb_alias;
	String col_name;

	public ColumnObject(TableNameObject tb_obj, String tb_alias, String col_name) {
		this.tb_obj = tb_obj;
		// A null alias becomes empty, and an empty alias falls back to the table's own name.
		this.tb_alias = tb_alias == null ? "" : tb_alias;
		// A null column name throws NullPointerException.
		this.col_name = col_name.trim();
	}

	public String toString() {
		String table = tb_alias.length() > 0 ? GuiUt.getIDString(tb_alias) : tb_obj.toString();
		return table + "." + GuiUt.getIDString(col_name);
	}
}
