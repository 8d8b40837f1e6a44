package zallalix.createDB;

import zenvedex.CommonUt.ColumnTableModel;

/**
 * Editable list of file names (journal files, temporary folders), one row a name, under the
 * given column names; rows are added with addValue.
 */
public class JournalTableModel extends ColumnTableModel
{
    private static final long serialVersionUID = -1520766035716327446L;

    public JournalTableModel(String[] header)
    {
        super(header);
    }

    public Class getColumnClass(int column)
    {
        // Every column is String, so each cell is edited as text.
        return String.class;
    }

    public boolean isCellEditable(int row, int column)
    {
        // Any cell takes edits, so names can be typed straight in.
        return true;
    }

    /** a null value is kept as an empty name */
    public void setValueAt(Object value, int row, int column)
    {
        super.setValueAt((value == null) ? "" : value, row, column);
    }
}
