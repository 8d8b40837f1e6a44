package dorviria.importODBC;

/**
 * Tables of the ODBC import, one a row: chosen, source table, destination table, and the column
 * mapping (ColumnMapTransfer, null until the Transform button makes it). Choosing or clearing a
 * row is reported to the action listeners; a new destination drops the row's mapping.
 */
public class SourceTableModel extends MappingTableModel {
    private static final long serialVersionUID = 1L;

    private odbcDialog parent = null;

    public SourceTableModel(String[] header) {
        super(header, 2);
    }

    public void setParentDialog(odbcDialog parent) {
        this.parent = parent;
    }

    /**
     * Column 0 is the Chosen check box, so it renders and edits as a Boolean.
     */
    public Class<?> getColumnClass(int col) {
        return col == 0 ? Boolean.class : Object.class;
    }

    public boolean isCellEditable(int row, int col) {
        // The source table cannot be edited; the destination is column 2 and the mapping column 3.
        return col != 1;
    }

    public void setValueAt(Object value, int row, int col) {
        setCell(value, row, col);
        // Only choosing or clearing a row is reported; a new destination is not.
        if (col == 0)
            fireEdited();
    }
}
