package dorviria.importODBC;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Selects of the ODBC import, one a row: the select (QueryObject), the destination table and the
 * column mapping (ColumnMapTransfer, null until the Transform button makes it). Edits are
 * reported to the action listeners; a new destination drops the row's mapping.
 */
public class SqlQueryModel extends AbstractTableModel {
    private static final long serialVersionUID = 1L;

    private String[] header = null;
    private Vector<Object[]> data = new Vector<Object[]>();
    private Vector<ActionListener> listeners = new Vector<ActionListener>();

    public SqlQueryModel(String[] header) {
        this.header = header;
    }

    public void addActionListener(ActionListener l) {
        listeners.add(l);
    }

    public void addValue(Object[] row) {
        data.add(row);
        fireTableRowsInserted(data.size() - 1, data.size() - 1);
    }

    public void removeRow(int row) {
        if (row >= 0 && row < data.size())
            data.remove(row);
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
        return col != 0;
    }

    public Object getValueAt(int row, int col) {
        return data.get(row)[col];
    }

    public void setValueAt(Object value, int row, int col) {
        Object[] r = data.get(row);
        if (col == 1 && r[1] != value)
            r[2] = null;
        r[col] = value;
        fireTableRowsUpdated(row, row);
        ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "setValueAt");
        for (ActionListener l : listeners)
            l.actionPerformed(e);
    }
}
