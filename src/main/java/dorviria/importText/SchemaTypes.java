package dorviria.importText;

import zenvedex.comp.SteppedComboBox;

import javax.swing.JDialog;

/**
 * Combo box of the database server's column types, the type editor of the mapping tables of the
 * import wizards.
 */
public class SchemaTypes extends SteppedComboBox {
    private static final long serialVersionUID = 1L;

    /**
     * Lower-case names in alphabetical order, which is the order the combo lists them in.
     * TextColumnSchema also lower-cases declared types.
     */
    private static final String[] TYPES = { "bigint", "bigserial", "binary", "blob", "char",
            "clob", "date", "decimal", "double", "file", "float", "integer", "long varbinary",
            "long varchar", "nchar", "nclob", "nvarchar", "real", "serial", "smallint", "time",
            "timestamp", "varchar" };

    /** dialog: the wizard whose mapping table edits the types. */
    public SchemaTypes(JDialog dialog) {
        for (String t : TYPES)
            addItem(t);
    }
}
