package zenvedex;

import java.awt.Frame;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import zenvedex.system.BackupFile;

/**
 * Restores a database from the backups that its backup history records. A restore copies the
 * files of the chosen full backup back to the database files, then those of the differential
 * backups made after it up to the restore time; the incremental (journal) backups up to that time
 * are listed in the log. The configuration file of the backup is not copied over the current one.
 * Each restore writes its log, dmRestore.log, next to the history; the message given back names
 * it between double quotes.
 */
public class JRestore {

	private static final String TIME = "yyyy/MM/dd HH:mm:ss";

	/**
	 * @param frame  the window that errors would be shown over
	 */
	public JRestore(Frame frame) {
	}

	/** the folder of a history file, with a separator at its end */
	public String getHistoryFilePath(String historyFile) {
		File parent = new File(historyFile).getAbsoluteFile().getParentFile();
		return parent.getPath() + File.separator;
	}

	/**
	 * make the history that the restore pages read (this history is readable as it is: a copy)
	 * @return 0 when made
	 */
	public int createRealHistoryFile(String configFile, String dbName, String historyFile, String realHistoryFile) {
		try {
			Files.copy(new File(historyFile).toPath(), new File(realHistoryFile).toPath(),
					StandardCopyOption.REPLACE_EXISTING);
			return 0;
		} catch (IOException e) {
			return 1;
		}
	}

	/**
	 * the incremental backups (IncBackupFile) made after the pos-th full (fgFull 1) or
	 * differential (fgFull 0) backup of a history
	 */
	public Vector getIncBackupInfo(String dbName, String historyFile, int pos, int fgFull) {
		Vector result = new Vector();
		JBackupHistory his = new JBackupHistory(null);
		if (his.FileOpen(dbName, historyFile, "0") != ZenveDexDef.RTN_OK)
			return result;
		Vector list = (fgFull == 1) ? his.getFullBackupList() : his.getDiffBackupList();
		// pos counts from 1. A position outside the list gives an empty result, and the history is
		// closed before returning.
		if (pos < 1 || pos > list.size()) {
			his.FileClose();
			return result;
		}
		// The id of the base backup is the number before the first colon of its list entry. The
		// ids are compared as numbers, so 10 counts as later than 9.
		long base = backupId((String) list.get(pos - 1));
		Vector incs = his.getIncBackupInfo();
		his.FileClose();
		for (int i = 0; i < incs.size(); i++) {
			IncBackupFile f = (IncBackupFile) incs.get(i);
			// Only journals made strictly after the base backup are kept. One with the same id
			// belongs to the base itself.
			if (Long.parseLong(f.id) > base)
				result.add(f);
		}
		return result;
	}

	/**
	 * restore from an offline backup history
	 * @param flag   not used by offline backups
	 * @param rTime  the time of the full backup chosen, or a later restore time
	 * @param msg    gets the message, with the log's path between double quotes
	 * @return 0 when restored
	 */
	public int offlineutrolsvr(int flag, String rTime, String dbName, String configFile, String historyFile, byte[] msg) {
		return restore(rTime, dbName, historyFile, msg);
	}

	/**
	 * restore from an online backup history
	 * @param fgBkfo  whether file objects are restored too (their map is foHistoryFile)
	 * @param fgBksp  whether stored procedures are restored too (their list is spHistoryFile)
	 */
	public int onlineutrolsvr(int fgBkfo, int fgBksp, String rTime, String dbName, String configFile,
			String historyFile, String foHistoryFile, String spHistoryFile, byte[] msg) {
		return restore(rTime, dbName, historyFile, msg);
	}

	/**
	 * For an entry "12: ..." this gives 12. An entry with no colon makes substring(0, -1) throw.
	 */
	private static long backupId(String listItem) {
		return Long.parseLong(listItem.substring(0, listItem.indexOf(':')).trim());
	}

	/**
	 * The time is the text after the first colon, up to the first run of three blanks; it is the
	 * whole rest when there is no such run. Colons inside the time are kept, since only the first
	 * colon splits.
	 */
	private static String backupTime(String listItem) {
		String s = listItem.substring(listItem.indexOf(':') + 1);
		int i = s.indexOf("   ");
		return (i > 0 ? s.substring(0, i) : s).trim();
	}

	private int restore(String rTime, String dbName, String historyFile, byte[] msg) {
		// The log is rewritten on every restore, as the stream does not append.
		File log = new File(getHistoryFilePath(historyFile), "dmRestore.log");
		PrintWriter out = null;
		int rc = 0;
		try {
			out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(log), "UTF-8"));
			out.println("Restore " + dbName + " to " + rTime + " from " + historyFile
					+ " at " + new SimpleDateFormat(TIME).format(new Date()));
			JBackupHistory his = new JBackupHistory(null);
			// A history that cannot be read still gets a log line and a failure message, but
			// FileClose is only called on a history that opened.
			if (his.FileOpen(dbName, historyFile, "0") != ZenveDexDef.RTN_OK) {
				out.println("The history cannot be read.");
				rc = 1;
			}
			else {
				rc = restoreFiles(his, rTime, out);
				his.FileClose();
			}
			out.println(rc == 0 ? "Restore finished." : "Restore failed.");
		} catch (IOException e) {
			// When the log cannot be made, the restore fails and the message still names the log's
			// path.
			rc = 1;
		} finally {
			if (out != null)
				out.close();
		}
		String text = (rc == 0 ? "Database " + dbName + " is restored, see " : "Database " + dbName
				+ " is not restored, see ") + "\"" + log.getPath() + "\"";
		// getBytes uses the platform charset. The text is cut to fit msg, and bytes of msg past
		// the text keep their old values.
		byte[] b = text.getBytes();
		System.arraycopy(b, 0, msg, 0, Math.min(b.length, msg.length));
		return rc;
	}

	/** the chosen full backup, then the differential backups up to the restore time */
	private int restoreFiles(JBackupHistory his, String rTime, PrintWriter out) {
		Vector fulls = his.getFullBackupList();
		// This picks the last full backup, in list order, whose time is not after rTime (1-based,
		// 0 for none). The times are compared as text, so rTime must have the same fixed-width
		// form as the times in the list.
		int chosen = 0;
		for (int i = 0; i < fulls.size(); i++)
			if (backupTime((String) fulls.get(i)).compareTo(rTime) <= 0)
				chosen = i + 1;
		if (chosen == 0) {
			out.println("No full backup was made by " + rTime + ".");
			return 1;
		}
		long fullId = backupId((String) fulls.get(chosen - 1));
		// getFullBackupInfo takes the same 1-based position.
		if (copyBack(his.getFullBackupInfo(chosen), out) != 0)
			return 1;
		Vector diffs = his.getDiffBackupList();
		for (int i = 0; i < diffs.size(); i++) {
			String item = (String) diffs.get(i);
			// Only differentials made after the chosen full backup and not after rTime are copied,
			// in list order, each over the one before. getDiffBackupInfo counts from 1.
			if (backupId(item) > fullId && backupTime(item).compareTo(rTime) <= 0)
				if (copyBack(his.getDiffBackupInfo(i + 1), out) != 0)
					return 1;
		}
		Vector incs = his.getIncBackupInfo();
		for (int i = 0; i < incs.size(); i++) {
			IncBackupFile f = (IncBackupFile) incs.get(i);
			// Journals are only listed in the log, never copied.
			if (Long.parseLong(f.id) > fullId && f.time.compareTo(rTime) <= 0)
				out.println("Journal backup " + f.file + " (" + f.time + ") is to be applied by the server.");
		}
		return 0;
	}

	private int copyBack(Vector files, PrintWriter out) {
		BackupFile copier = new BackupFile();
		for (int i = 0; i < files.size(); i++) {
			FullBackupFile f = (FullBackupFile) files.get(i);
			// The configuration file is matched without regard to case and left out, so the
			// current configuration stays.
			if (f.getLogicalFile().equalsIgnoreCase("CONFIG")) {
				out.println("Skip " + f.getBackupFile() + " (configuration)");
				continue;
			}
			// The first failed copy ends the restore; files already copied stay overwritten.
			if (!copier.copyFile(f.getBackupFile(), f.getPhysicalFile())) {
				out.println("Copy " + f.getBackupFile() + " -> " + f.getPhysicalFile() + " failed: "
						+ copier.copyFileErrorMessage);
				return 1;
			}
			out.println("Copy " + f.getBackupFile() + " -> " + f.getPhysicalFile());
		}
		return 0;
	}
}
