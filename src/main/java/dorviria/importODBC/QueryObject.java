package dorviria.importODBC;

/**
 * A select typed on the query page of the ODBC import, run on the source database.
 */
public class QueryObject {
    public String queryData = null;
    /**
     * This is the row count of the query table when the select was added.
     */
    public int index = 0;

    public QueryObject(String queryData, int index) {
        this.queryData = queryData;
        this.index = index;
    }

    /**
     * This text labels the row in the tables, in the job list and in the log.
     */
    public String toString() {
        return queryData;
    }
}
