package dorviria.importODBC;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Tables of the ODBC import, one a row: chosen, source table, destination table, and the column
 * mapping (ColumnMapTransfer, null until the Transform button makes it). Choosing or clearing a
 * row is reported to the action listeners; a new destination drops the row's mapping.
 */
public class SourceTableModel extends AbstractTableModel {
    private static final long serialVersionUID = 1L;

    private String[] header = null;
    private Vector<Object[]> data = new Vector<Object[]>();
    private Vector<ActionListener> listeners = new Vector<ActionListener>();
    private odbcDialog parent = null;

    public SourceTableModel(String[] header) {
        this.header = header;
    }

    public void setParentDialog(odbcDialog parent) {
        this.parent = parent;
    }

    public void addActionListener(ActionListener l) {
        listeners.add(l);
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

    public Class<?> getColumnClass(int col) {
        return col == 0 ? Boolean.class : Object.class;
    }

    public boolean isCellEditable(int row, int col) {
        return col != 1;
    }

    public Object getValueAt(int row, int col) {
        return data.get(row)[col];
    }

    public void setValueAt(Object value, int row, int col) {
        Object[] r = data.get(row);
        if (col == 2 && r[2] != value)
            r[3] = null;
        r[col] = value;
        fireTableRowsUpdated(row, row);
        if (col == 0) {
            ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "setValueAt");
            for (ActionListener l : listeners)
                l.actionPerformed(e);
        }
    }
}
