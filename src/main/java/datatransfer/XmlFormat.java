package datatransfer;

/**
 * Tag names and flags of an XML export (dttlib.DT_* bits), or the flags of an XML import.
 */
public class XmlFormat {
    /**
     * dttlib.DT_* bits combined with |; 0 sets none.
     */
    public int flags = 0;
    /** Root (row set) tag. */
    public byte[] rowsettag = null;
    /** Tag of one row. */
    public byte[] rowtag = null;
    public int szcolumntag = 0;
    /** Tag of each column, in select order. */
    public String[] columntag = null;
}
