package zallalix.backup;

/**
 * The files of a full or offline full backup.
 */
public class FullBackupTableModel extends BackupTableModel
{
    public FullBackupTableModel()
    {
        // Destination is last, so it is the one column edited.
        super(new String[] {"Logical_Name", "Physical_Name", "Destination"});
    }
}
