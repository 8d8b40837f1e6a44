package dorviria.importText;

/**
 * One column of a text file as TextColumnSchema reads it: name, java.sql.Types code, size and
 * scale.
 */
public class ColumnData {
    /**
     * The only member that the constructor does not set; every new column starts unencrypted until
     * something changes it.
     */
    public String name = null;
    public int type = java.sql.Types.VARCHAR;
    public int precision = 0;
    public int scale = 0;
    public boolean isEncrypted = false;

    public ColumnData(String name, int type, int precision, int scale) {
        this.name = name;
        this.type = type;
        this.precision = precision;
        this.scale = scale;
    }

    /** Text shown for the column in the source combo. */
    public String toDisplay() {
        // Only the name is shown, so two columns with the same name look alike in the combo.
        return name;
    }
}
