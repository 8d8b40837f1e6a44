/*
 * Holds the seven values of one mapping row, each reached through the column index that
 * TransferCols uses, 0 to 6.
 */
package dorviria.importText;

/**
 * One row of a column mapping table (TransferCols): source column, destination column, and the
 * type, size, scale, nullable and encryption of the destination column.
 */
public class TransferRowInfo implements Cloneable {
    public Object source = null;
    public Object destination = null;
    public String type = null;
    public String precision = null;
    public String scale = null;
    public Boolean nullable = Boolean.TRUE;
    public Boolean encrypted = Boolean.FALSE;

    public TransferRowInfo(Object source, Object destination, String type, String precision,
                           String scale, Boolean nullable, Boolean encrypted) {
        this.source = source;
        this.destination = destination;
        this.type = type;
        this.precision = precision;
        this.scale = scale;
        this.nullable = nullable;
        this.encrypted = encrypted;
    }

    /**
     * Any index other than 0 to 5 returns encrypted.
     */
    public Object get(int col) {
        switch (col) {
        case 0: return source;
        case 1: return destination;
        case 2: return type;
        case 3: return precision;
        case 4: return scale;
        case 5: return nullable;
        default: return encrypted;
        }
    }

    public void set(int col, Object value) {
        switch (col) {
        case 0: source = value; break;
        case 1: destination = value; break;
        // Type, size and scale are kept as strings: null becomes an empty string and any other
        // value its toString.
        case 2: type = value == null ? "" : value.toString(); break;
        case 3: precision = value == null ? "" : value.toString(); break;
        case 4: scale = value == null ? "" : value.toString(); break;
        // The value must be a Boolean, as TransferCols declares for columns 5 and up.
        case 5: nullable = (Boolean) value; break;
        default: encrypted = (Boolean) value;
        }
    }

    /**
     * The new row shares the same source and destination objects as this one; only the row holding
     * them is new.
     */
    public TransferRowInfo copy() {
        return new TransferRowInfo(source, destination, type, precision, scale, nullable, encrypted);
    }
}
