package zenvedex;

/**
 * One journal file of an incremental backup as the backup history records it: the backup id, the
 * backup file and the time of the backup (yyyy/MM/dd HH:mm:ss).
 */
public class IncBackupFile {

	/**
	 * The decimal ID of the backup's lines; file is their destination.
	 */
	public String id;
	public String file;
	public String time;

	public IncBackupFile(String id, String file, String time) {
		this.id = id;
		this.file = file;
		this.time = time;
	}
}
