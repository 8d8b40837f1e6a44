package zallalix.backup;

import zenvedex.CommonUt.ColumnTableModel;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

/**
 * The files of a backup, one row a file; the last column, the backup file, can be edited. A row
 * may hold more values than there are columns (the type of the file), which are not shown.
 */
class BackupTableModel extends ColumnTableModel
{
    private static final long serialVersionUID = -3402868018911617063L;

    static final DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
            "svrmgrproperties.svrmgr.BackupRes", LocaleManager.getLocale());

    BackupTableModel(String[] keys)
    {
        // Each key must be in the backup resources; names is static because it has to run before
        // the super constructor.
        super(names(keys));
    }

    private static String[] names(String[] keys)
    {
        String[] names = new String[keys.length];
        for (int i = 0; i < keys.length; i++)
            names[i] = res.getString(keys[i]);
        return names;
    }

    public boolean isCellEditable(int row, int column)
    {
        // Only the last column, whatever the column count, takes edits.
        return column == getColumnCount() - 1;
    }
}
