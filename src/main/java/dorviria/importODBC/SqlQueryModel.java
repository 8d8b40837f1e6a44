package dorviria.importODBC;

/**
 * Selects of the ODBC import, one a row: the select (QueryObject), the destination table and the
 * column mapping (ColumnMapTransfer, null until the Transform button makes it). Edits are
 * reported to the action listeners; a new destination drops the row's mapping.
 */
public class SqlQueryModel extends MappingTableModel {
    private static final long serialVersionUID = 1L;

    public SqlQueryModel(String[] header) {
        // The destination is column 1, so the mapping is column 2.
        super(header, 1);
    }

    public void removeRow(int row) {
        // A row outside the data is ignored.
        if (row >= 0 && row < data.size())
            data.remove(row);
    }

    public boolean isCellEditable(int row, int col) {
        // The select in column 0 cannot be edited once it is added.
        return col != 0;
    }

    public void setValueAt(Object value, int row, int col) {
        setCell(value, row, col);
        // Every edit is reported, unlike on the tables page.
        fireEdited();
    }
}
