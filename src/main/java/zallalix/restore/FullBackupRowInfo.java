package zallalix.restore;

/**
 * One file of the full backup chosen to restore from: its logical name, its backup file and the
 * database file it is restored to.
 */
public class FullBackupRowInfo
{
    /**
     * Package-private, so the table model can read the fields and change backupFile in place when
     * a cell is edited.
     */
    String logicalFile;
    String backupFile;
    String physicalFile;

    public FullBackupRowInfo(String logicalFile, String backupFile, String physicalFile)
    {
        this.logicalFile = logicalFile;
        this.backupFile = backupFile;
        this.physicalFile = physicalFile;
    }
}
