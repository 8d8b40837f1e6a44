/*
 * Keeps the schemas, tables, columns, name and update and delete rules of a foreign key that link
 * a source table to the table it references. get supplies the row of the foreign key page, and
 * getSql builds the alter table statement that the process page runs for each row still chosen.
 */
package dorviria.importODBC;

import zenvedex.GuiUt;

import java.sql.DatabaseMetaData;
import java.util.ArrayList;

/**
 * A foreign key of a source table, to be made on its destination table (create: chosen). get
 * gives the columns of the foreign key page: chosen, table, name, referenced table, referenced
 * columns, update rule, delete rule.
 */
public class ForeignKeyInfo {
    /**
     * Set by the foreign key page; only entries still true are made.
     */
    public boolean create = true;
    private String pkSchema, pkTable, fkSchema, fkTable, fkName;
    private ArrayList<String> pkColumns, fkColumns;
    /**
     * Rule codes as DatabaseMetaData reports them for imported keys.
     */
    private short updateRule, deleteRule;

    /**
     * The catalogs, the referenced key's name and the deferrability are accepted but not stored.
     */
    public ForeignKeyInfo(String pkCatalog, String pkSchema, String pkTable,
                          ArrayList<String> pkColumns, String fkCatalog, String fkSchema,
                          String fkTable, ArrayList<String> fkColumns, short updateRule,
                          short deleteRule, String fkName, String pkName, short deferrability) {
        this.pkSchema = pkSchema;
        this.pkTable = pkTable;
        this.pkColumns = pkColumns;
        this.fkSchema = fkSchema;
        this.fkTable = fkTable;
        this.fkColumns = fkColumns;
        this.updateRule = updateRule;
        this.deleteRule = deleteRule;
        this.fkName = fkName;
    }

    /**
     * Column 0 is a Boolean so that the page can show a check box. Column 6 and any higher index
     * fall to the default case and give the delete rule.
     */
    public Object get(int col) {
        switch (col) {
        case 0: return Boolean.valueOf(create);
        case 1: return fkSchema + "." + fkTable;
        case 2: return fkName;
        case 3: return pkSchema + "." + pkTable;
        case 4: return String.join(", ", pkColumns);
        case 5: return rule(updateRule);
        default: return rule(deleteRule);
        }
    }

    /**
     * Restrict, no action and any unknown code all come out as "no action".
     */
    private static String rule(short r) {
        switch (r) {
        case DatabaseMetaData.importedKeyCascade: return "cascade";
        case DatabaseMetaData.importedKeySetNull: return "set null";
        case DatabaseMetaData.importedKeySetDefault: return "set default";
        default: return "no action";
        }
    }

    /**
     * Each column is passed through GuiUt.getIDString, in the key's order.
     */
    private static String list(ArrayList<String> cols) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < cols.size(); i++)
            sb.append(i > 0 ? ", " : "").append(GuiUt.getIDString(cols.get(i)));
        return sb.toString();
    }

    /**
     * Returns an empty string for "no action", so no clause is added for it.
     */
    private static String action(String kind, short r) {
        String s = rule(r);
        return s.equals("no action") ? "" : " on " + kind + " " + s;
    }

    /** The statement that makes the foreign key. */
    public String getSql() {
        // Example: a key fk1 on s.orders (cust_id) referencing s.customers (id) with cascade
        // delete gives "alter table s.orders foreign key fk1 (cust_id) references s.customers (id)
        // on delete cascade", each name as GuiUt.getIDString returns it.
        return "alter table " + GuiUt.getIDString(fkSchema) + "." + GuiUt.getIDString(fkTable)
                + " foreign key " + GuiUt.getIDString(fkName) + " (" + list(fkColumns)
                + ") references " + GuiUt.getIDString(pkSchema) + "." + GuiUt.getIDString(pkTable)
                + " (" + list(pkColumns) + ")" + action("update", updateRule)
                + action("delete", deleteRule);
    }
}
