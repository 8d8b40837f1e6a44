package dorviria.importODBC;

import zenvedex.GuiUt;

import java.util.ArrayList;

/**
 * The primary key of a source table, to be made on its destination table (create: chosen).
 */
public class PrimaryKeyInfo {
    public boolean create = true;
    private String owner = null;
    private String name = null;
    private ArrayList<String> columns = null;

    public PrimaryKeyInfo(String owner, String name, ArrayList<String> columns) {
        this.owner = owner;
        this.name = name;
        this.columns = columns;
    }

    public String getTableName() {
        return owner + "." + name;
    }

    /** The key's columns, separated by commas. */
    public String getColumns() {
        // This is for display, with names unquoted. For example, [ID, CODE] gives "ID, CODE".
        return String.join(", ", columns);
    }

    /** The statement that makes the key. */
    public String getSql() {
        // Each name goes through GuiUt.getIDString; the columns keep the key's order.
        StringBuilder sb = new StringBuilder("alter table " + GuiUt.getIDString(owner) + "."
                + GuiUt.getIDString(name) + " primary key (");
        for (int i = 0; i < columns.size(); i++)
            sb.append(i > 0 ? ", " : "").append(GuiUt.getIDString(columns.get(i)));
        return sb.append(")").toString();
    }
}
