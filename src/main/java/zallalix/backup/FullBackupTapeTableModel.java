package zallalix.backup;

/**
 * The files of a full backup to tape.
 */
public class FullBackupTapeTableModel extends BackupTableModel
{
    public FullBackupTapeTableModel()
    {
        // Tape_File_Name is last, so the tape file name is edited.
        super(new String[] {"Logical_Name", "Physical_Name", "Tape_File_Name"});
    }
}
