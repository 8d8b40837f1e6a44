package dorviria.importODBC;

import zenvedex.GuiUt;

import java.util.ArrayList;

/**
 * An index of a source table, to be made on its destination table (create: chosen).
 */
public class IndexInfo {
    public boolean create = true;
    private String owner = null;
    private String name = null;
    private String indexName = null;
    private boolean unique = false;
    private ArrayList<ColumnInfo> columns = null;

    /** A column of the index and its order. */
    public static class ColumnInfo {
        public String name = null;
        public boolean asc = true;

        public ColumnInfo(String name, boolean asc) {
            this.name = name;
            this.asc = asc;
        }
    }

    public IndexInfo(String owner, String name, String indexName, boolean unique,
                     ArrayList<ColumnInfo> columns) {
        this.owner = owner;
        this.name = name;
        this.indexName = indexName;
        this.unique = unique;
        this.columns = columns;
    }

    public String getTableName() {
        return owner + "." + name;
    }

    public String getIndexName() {
        return indexName;
    }

    /** The columns, each followed by desc when descending, separated by commas. */
    public String getColumns() {
        // This is for display, with names unquoted. For example, A ascending and B descending give
        // "A, B desc".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < columns.size(); i++)
            sb.append(i > 0 ? ", " : "").append(columns.get(i).name).append(columns.get(i).asc ? "" : " desc");
        return sb.toString();
    }

    /** The statement that makes the index. */
    public String getSql() {
        // The index name, owner, table and each column go through GuiUt.getIDString; only the
        // column order follows the display form.
        StringBuilder sb = new StringBuilder("create " + (unique ? "unique " : "") + "index "
                + GuiUt.getIDString(indexName) + " on " + GuiUt.getIDString(owner) + "."
                + GuiUt.getIDString(name) + " (");
        for (int i = 0; i < columns.size(); i++)
            sb.append(i > 0 ? ", " : "").append(GuiUt.getIDString(columns.get(i).name))
              .append(columns.get(i).asc ? "" : " desc");
        return sb.append(")").toString();
    }
}
