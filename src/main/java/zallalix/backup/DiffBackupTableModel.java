package zallalix.backup;

/**
 * The files of a differential backup, each against the file of the last full backup.
 */
public class DiffBackupTableModel extends BackupTableModel
{
    public DiffBackupTableModel()
    {
        // Destination stays last, so it is the one column edited.
        super(new String[] {"Logical_Name", "Physical_Name", "Base_File", "Destination"});
    }
}
