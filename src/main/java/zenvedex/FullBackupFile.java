package zenvedex;

/**
 * One file of a full or differential backup as the backup history records it: the logical file,
 * the database file it was copied from and the backup file it was copied to.
 */
public class FullBackupFile {

	/**
	 * As the history stores it: "-" when there was none, with blanks turned into underscores.
	 */
	private String logicalFile;
	private String physicalFile;
	private String backupFile;

	public FullBackupFile(String logicalFile, String physicalFile, String backupFile) {
		this.logicalFile = logicalFile;
		this.physicalFile = physicalFile;
		this.backupFile = backupFile;
	}

	public String getLogicalFile() {
		return logicalFile;
	}

	public String getPhysicalFile() {
		return physicalFile;
	}

	public String getBackupFile() {
		return backupFile;
	}
}
