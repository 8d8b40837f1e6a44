package zallalix.backup;

/**
 * The files of a incremental backup (the journal files).
 */
public class IncrementalBackupTableModel extends BackupTableModel
{
    public IncrementalBackupTableModel()
    {
        // Destination is last and edited; Journal_Name shows each journal file.
        super(new String[] {"Journal_Name", "Physical_Name", "Destination"});
    }
}
