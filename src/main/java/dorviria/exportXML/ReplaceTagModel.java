package dorviria.exportXML;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table of the XML export's column tags: source column and the tag that replaces its name (blank:
 * keep the name). Only the replacement is editable.
 */
public class ReplaceTagModel extends AbstractTableModel {
    private static final long serialVersionUID = 1L;

    private String[] header = null;
    private Vector<Object[]> data = new Vector<Object[]>();

    public ReplaceTagModel(String[] header) {
        this.header = header;
    }

    public void removeAll() {
        data.removeAllElements();
        fireTableDataChanged();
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

    public boolean isCellEditable(int row, int col) {
        return col == 1;
    }

    public Object getValueAt(int row, int col) {
        return data.get(row)[col];
    }

    public void setValueAt(Object value, int row, int col) {
        data.get(row)[col] = value;
        fireTableCellUpdated(row, col);
    }
}
