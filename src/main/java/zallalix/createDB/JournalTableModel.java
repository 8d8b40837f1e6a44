package zallalix.createDB;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Editable list of file names (journal files, temporary folders), one row a name, under the
 * given column names; rows are added with addValue.
 */
public class JournalTableModel extends AbstractTableModel
{
    private static final long serialVersionUID = -1520766035716327446L;

    private String[] header;
    private Vector<Object[]> rows = new Vector<Object[]>();

    public JournalTableModel(String[] header)
    {
        this.header = header;
    }

    public void addValue(Object[] row)
    {
        rows.add(row);
        fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
    }

    public int getRowCount()
    {
        return rows.size();
    }

    public int getColumnCount()
    {
        return header.length;
    }

    public String getColumnName(int column)
    {
        return header[column];
    }

    public Class getColumnClass(int column)
    {
        return String.class;
    }

    public boolean isCellEditable(int row, int column)
    {
        return true;
    }

    public Object getValueAt(int row, int column)
    {
        return rows.get(row)[column];
    }

    /** a null value is kept as an empty name */
    public void setValueAt(Object value, int row, int column)
    {
        rows.get(row)[column] = (value == null) ? "" : value;
        fireTableCellUpdated(row, column);
    }
}
