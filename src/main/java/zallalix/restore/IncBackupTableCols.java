package zallalix.restore;

import zenvedex.CommonUt.ColumnTableModel;
import zenvedex.GuiUt;
import zenvedex.IncBackupFile;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

/**
 * The incremental backups that can be applied after the chosen backup: whether to apply it,
 * backup id, file and time. Set the restore time first: addAll checks the backups made by then.
 */
public class IncBackupTableCols extends ColumnTableModel
{
    private static final long serialVersionUID = -6811640745018716853L;

    /**
     * Until setRTime is called this is 0, so addAll then checks only backups whose time converts
     * to 0 or less.
     */
    private int rTime = 0;

    public IncBackupTableCols()
    {
        super(names());
    }

    private static String[] names()
    {
        DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
                "svrmgrproperties.svrmgr.ResWizard", LocaleManager.getLocale());
        return new String[] {res.getString("Select"), res.getString("Backup_ID"),
                res.getString("Incremental_Backup_File_Name"), res.getString("Time")};
    }

    /** the restore time, in seconds since 1970 */
    public void setRTime(int rTime)
    {
        this.rTime = rTime;
    }

    /** add the backups (IncBackupFile); those made by the restore time are checked */
    public void addAll(Vector files)
    {
        for (int i = 0; i < files.size(); i++) {
            IncBackupFile f = (IncBackupFile) files.get(i);
            // A backup made exactly at the restore time is checked too (<=).
            boolean apply = GuiUt.convertStrToTime(f.time) <= rTime;
            // Row layout: check state, id, file, time; column 0 must hold a Boolean to match
            // getColumnClass.
            data.add(new Object[] {Boolean.valueOf(apply), f.id, f.file, f.time});
        }
        // Rows are appended after those already there, and each is checked against the restore
        // time set before the call.
        fireTableDataChanged();
    }

    public Class getColumnClass(int column)
    {
        // Declaring column 0 as Boolean makes JTable draw and edit it as a check box.
        return column == 0 ? Boolean.class : String.class;
    }

    public boolean isCellEditable(int row, int column)
    {
        return column == 0;
    }
}
