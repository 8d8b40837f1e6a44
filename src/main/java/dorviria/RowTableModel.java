package dorviria;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model over rows added one at a time, each an array of its cell values, under a fixed
 * header.
 */
public abstract class RowTableModel extends AbstractTableModel {
    private static final long serialVersionUID = 1L;

    private String[] header = null;
    protected Vector<Object[]> data = new Vector<Object[]>();

    protected RowTableModel(String[] header) {
        this.header = header;
    }

    public void addValue(Object[] row) {
        data.add(row);
        fireTableRowsInserted(data.size() - 1, data.size() - 1);
    }

    public int getRowCount() {
        return data.size();
    }

    public int getColumnCount() {
        return header.length;
    }

    public String getColumnName(int col) {
        return header[col];
    }

    public Object getValueAt(int row, int col) {
        return data.get(row)[col];
    }
}
