package dorviria.importODBC;

import zenvedex.CommonUt.ColumnTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * Rows of the ODBC import that each name a destination table followed by the column mapping
 * (ColumnMapTransfer, null until the Transform button makes it). A new destination drops the
 * row's mapping; the action listeners hear of the edits that the subclass reports.
 */
public abstract class MappingTableModel extends ColumnTableModel {
    private static final long serialVersionUID = 1L;

    private Vector<ActionListener> listeners = new Vector<ActionListener>();
    /** The column of the destination; the mapping is the next one. */
    private int destination = 0;

    /**
     * The mapping must sit in the column right after destination, since setCell clears destination
     * + 1.
     */
    protected MappingTableModel(String[] header, int destination) {
        super(header);
        this.destination = destination;
    }

    public void addActionListener(ActionListener l) {
        listeners.add(l);
    }

    /** Sets a cell; a destination other than the row's drops its mapping. */
    protected void setCell(Object value, int row, int col) {
        // row must be within the data, or get throws.
        Object[] r = data.get(row);
        // The values are compared with equals and nulls count as equal, so setting the same
        // destination again keeps the mapping.
        if (col == destination && !(r[destination] == null ? value == null : r[destination].equals(value)))
            r[destination + 1] = null;
        r[col] = value;
        fireTableRowsUpdated(row, row);
    }

    /** Tells the action listeners that a row was edited. */
    protected void fireEdited() {
        // Listeners are called in the order they were added, on the caller's thread, and each gets
        // the command "setValueAt".
        ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "setValueAt");
        for (ActionListener l : listeners)
            l.actionPerformed(e);
    }
}
