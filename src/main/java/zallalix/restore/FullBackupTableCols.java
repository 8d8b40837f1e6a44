/*
 * Table model over a list of FullBackupRowInfo rows, one per file of the full backup, shown in
 * three columns. addValue and removeAll change the list and fire the matching table events. Only
 * the backup file column can be edited, and setValueAt writes the edit back into the row object
 * itself.
 */
package zallalix.restore;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The files of the full backup chosen to restore from: logical name, backup file (which can be
 * edited, when the file has moved) and database file.
 */
public class FullBackupTableCols extends AbstractTableModel
{
    private static final long serialVersionUID = 8015316211786412870L;

    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
            "svrmgrproperties.svrmgr.ResWizard", LocaleManager.getLocale());
    /**
     * Column headers in index order (0 logical name, 1 backup file, 2 database file), the same
     * indexes that getValueAt and setValueAt test.
     */
    private String[] names = {res.getString("Logical_File_Name"), res.getString("Backup_File_Name"),
            res.getString("Physical_File_Name")};
    private Vector<FullBackupRowInfo> rows = new Vector<FullBackupRowInfo>();

    public void addValue(FullBackupRowInfo row)
    {
        rows.add(row);
        // The new row is the last one, so its index is size - 1: with two rows already held, the
        // event names row 2.
        fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
    }

    public void removeAll()
    {
        rows.clear();
        fireTableDataChanged();
    }

    public int getRowCount()
    {
        return rows.size();
    }

    public int getColumnCount()
    {
        return names.length;
    }

    public String getColumnName(int column)
    {
        return names[column];
    }

    public boolean isCellEditable(int row, int column)
    {
        return column == 1;
    }

    public Object getValueAt(int row, int column)
    {
        FullBackupRowInfo r = rows.get(row);
        return column == 0 ? r.logicalFile : column == 1 ? r.backupFile : r.physicalFile;
    }

    public void setValueAt(Object value, int row, int column)
    {
        if (column == 1) {
            // The edited value is cast to String, so an editor must hand back a String; edits to
            // any other column are dropped.
            rows.get(row).backupFile = (String) value;
            fireTableCellUpdated(row, column);
        }
    }
}
