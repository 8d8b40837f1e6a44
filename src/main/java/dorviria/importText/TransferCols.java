package dorviria.importText;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Column mapping table of the import wizards, one TransferRowInfo a row: source, destination,
 * type, size, scale, nullable, encrypted. The destination is always editable, the schema columns
 * only while isSchemaEditable (a table is created); the source only in the ODBC import. Every
 * edit is reported to the action listeners.
 */
public class TransferCols extends AbstractTableModel {
    private static final long serialVersionUID = 1L;

    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
            "dttproperties.Import.dtt_ImportTextRes", LocaleManager.getLocale());

    private String[] header = { res.getString("Source"), res.getString("Destination"),
            res.getString("Type"), res.getString("Size"), res.getString("Scale"),
            res.getString("Nullable"), res.getString("Encrypted") };

    private Vector<TransferRowInfo> data = new Vector<TransferRowInfo>();
    private Vector<ActionListener> listeners = new Vector<ActionListener>();
    private boolean isSourceEditable = false;

    public boolean isSchemaEditable = true;

    public TransferCols() {
    }

    /** The mapping of the text import page. */
    public TransferCols(TransferSetting owner) {
    }

    /** isSourceEditable: the source column may be changed (ODBC import). */
    public TransferCols(boolean isSourceEditable) {
        this.isSourceEditable = isSourceEditable;
    }

    public void addActionListener(ActionListener l) {
        listeners.add(l);
    }

    public void addValue(TransferRowInfo row) {
        data.add(row);
        // Rows are only appended, so the event covers just the new last row.
        fireTableRowsInserted(data.size() - 1, data.size() - 1);
    }

    /** A copy of the rows, for restoring them later with setData. */
    public Vector<TransferRowInfo> getCloneData() {
        Vector<TransferRowInfo> v = new Vector<TransferRowInfo>();
        for (TransferRowInfo r : data)
            v.add(r.copy());
        return v;
    }

    public void setData(Vector<TransferRowInfo> v) {
        // Stores copies, so the caller's vector stays apart from the table, and null gives an
        // empty table. No table event is fired here.
        data = new Vector<TransferRowInfo>();
        if (v != null) {
            for (TransferRowInfo r : v)
                data.add(r.copy());
        }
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
        // Nullable and encrypted report Boolean, so a JTable shows them as check boxes.
        return col >= 5 ? Boolean.class : Object.class;
    }

    public boolean isCellEditable(int row, int col) {
        // isSchemaEditable is read on every call, so a change takes effect at once.
        if (col == 0)
            return isSourceEditable;
        if (col == 1)
            return true;
        return isSchemaEditable;
    }

    public Object getValueAt(int row, int col) {
        Object v = data.get(row).get(col);
        // A null cell shows as empty text.
        return v == null ? "" : v;
    }

    public void setValueAt(Object value, int row, int col) {
        // The row changes before the cell event and before the listeners run, so they all see the
        // new value. The command is "setValueAt" whatever column changed.
        data.get(row).set(col, value);
        fireTableCellUpdated(row, col);
        ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "setValueAt");
        for (ActionListener l : listeners)
            l.actionPerformed(e);
    }
}
