package zenvedex;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * The backup history of a database: a text file (dmBackup.his for online backups, dmOffBK.his for
 * offline ones) with one line a backed-up file,
 * <pre>
 * &lt;ID&gt; :  SOURCE -&gt;  DESTINATION , yyyy/MM/dd HH:mm:ss, TYPE LOGICAL [BEGIN|END]
 * </pre>
 * as the log file viewer reads it. The lines of one backup share its ID; the first line of a
 * backup ends in BEGIN and the last in END. TYPE tells the kind of backup by its code in
 * setBackupData: 1 OFFLINE FULL, 2 OFFLINE DIFF, 3 FULL, 4 DIFF, 8 INCREMENTAL.
 * <p>
 * The file is opened with FileOpen, "1" to add backups (the file is made when missing), "0" to
 * read; setBackupData writes a line at once. Backups are numbered from 1 in the order of the file
 * by kind: getFullBackupInfo(1) is the first full backup.
 */
public class JBackupHistory {

	/**
	 * Parallel to TYPES: the code at an index is written as the word at that index.
	 */
	private static final int[] CODES = { 1, 2, 3, 4, 8 };
	private static final String[] TYPES = { "OFFLINE FULL", "OFFLINE DIFF", "FULL", "DIFF", "INCREMENTAL" };
	private static final String TIME = "yyyy/MM/dd HH:mm:ss";

	/** return codes */
	private static final int RC_NO_FILE = 1;
	private static final int RC_WRITE_FAIL = 2;
	private static final int RC_NOT_OPEN = 3;
	private static final int RC_BAD_TYPE = 4;

	/** one line of the file */
	private static class Record {
		long id;
		String source;
		String dest;
		String time;
		int code;
		String logical;
	}

	private File file = null;
	private List<Record> records = new ArrayList<Record>();

	/**
	 * @param frame  the window that errors would be shown over
	 */
	public JBackupHistory(Frame frame) {
	}

	/**
	 * the history file of a database: dmBackup.his in its online backup folder
	 */
	public String FilePath(String dbName, String dir, String mode) {
		// With no folder given, the database's online backup folder from the configuration is
		// used.
		if (dir == null || dir.length() == 0)
			dir = JdmConfig.getOnlineBackupDir(dbName);
		if (dir == null)
			dir = "";
		// Quotes are stripped, so a folder stored in quotes still gives a usable path.
		dir = dir.trim().replace("\"", "");
		return new File(dir, "dmBackup.his").getPath();
	}

	/**
	 * open the history of a database
	 * @param mode  "1" to add backups (a missing file is made), "0" to read
	 * @return ZenveDexDef.RTN_OK, else an error code
	 */
	public int FileOpen(String dbName, String path, String mode) {
		file = new File(path);
		// Cleared first, so a failed open keeps no lines of an earlier file.
		records.clear();
		if (!file.exists()) {
			if (!"1".equals(mode))
				return RC_NO_FILE;
			try {
				File parent = file.getAbsoluteFile().getParentFile();
				if (parent != null)
					parent.mkdirs();
				// A missing file is made empty in add mode, creating its folders too.
				if (!file.createNewFile())
					return RC_WRITE_FAIL;
			} catch (IOException e) {
				return RC_WRITE_FAIL;
			}
			return ZenveDexDef.RTN_OK;
		}
		try {
			// The file is read once here; lines written to it by others later are not seen.
			read();
		} catch (IOException e) {
			return RC_NO_FILE;
		}
		return ZenveDexDef.RTN_OK;
	}

	public int FileClose() {
		file = null;
		records.clear();
		return ZenveDexDef.RTN_OK;
	}

	/**
	 * add a line for a backed-up file
	 * @param backupId  the backup's ID; 0 for the next one (first line) or the current one
	 * @param type      1 offline full, 2 offline diff, 3 full, 4 diff, 8 incremental
	 * @param position  1 the first line of a backup, 2 its last, 0 any other
	 * @return 0 when written
	 */
	public int setBackupData(long backupId, int type, String source, String logical, String dest, int position) {
		if (file == null)
			return RC_NOT_OPEN;
		if (typeIndex(type) < 0)
			return RC_BAD_TYPE;
		Record r = new Record();
		// last is the ID of the last line, not the highest one. With last 7, a first line
		// (position 1) gets 8, and the lines after it also get 8. An empty history starts at 1.
		long last = records.isEmpty() ? 0 : records.get(records.size() - 1).id;
		if (backupId > 0)
			r.id = backupId;
		else if (position == 1 || last == 0)
			r.id = last + 1;
		else
			r.id = last;
		r.source = source;
		r.dest = dest;
		// A fresh formatter each call, since SimpleDateFormat is not thread-safe.
		r.time = new SimpleDateFormat(TIME).format(new Date());
		r.code = type;
		// parse takes the last word as the logical name, so blanks become underscores, and an
		// empty name becomes "-" so that the word is there.
		r.logical = (logical == null || logical.length() == 0) ? "-" : logical.replace(' ', '_');
		// This form must stay in step with parse: "<id> :  ", " ->  " and " , " with exactly these
		// blanks.
		String line = "<" + r.id + "> :  " + r.source + " ->  " + r.dest + " , " + r.time + ", "
				+ TYPES[typeIndex(type)] + " " + r.logical
				+ (position == 1 ? " BEGIN" : position == 2 ? " END" : "");
		PrintWriter out = null;
		try {
			// Appends in UTF-8, as read and removeBackupSequence read it.
			out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8"));
			out.println(line);
			// PrintWriter swallows IOExceptions; checkError is the only sign that the write
			// failed.
			if (out.checkError())
				return RC_WRITE_FAIL;
		} catch (IOException e) {
			return RC_WRITE_FAIL;
		} finally {
			if (out != null)
				out.close();
		}
		// Added only after the line is written, so the list matches the file.
		records.add(r);
		return 0;
	}

	/**
	 * the full backups (online and offline), each as "0001: yyyy/MM/dd HH:mm:ss   full backup"
	 * (or "offline full backup"), the ID in four digits
	 */
	public Vector getFullBackupList() {
		return list(true);
	}

	/** the differential backups (online and offline), as the full ones with "diff backup" */
	public Vector getDiffBackupList() {
		return list(false);
	}

	/** the files (FullBackupFile) of the n-th full backup, from 1 */
	public Vector getFullBackupInfo(int n) {
		return info(true, n);
	}

	/** the files (FullBackupFile) of the n-th differential backup, from 1 */
	public Vector getDiffBackupInfo(int n) {
		return info(false, n);
	}

	/** the files (IncBackupFile) of the incremental backups */
	public Vector getIncBackupInfo() {
		Vector v = new Vector();
		// Every incremental line is listed, with its ID as a decimal string.
		for (Record r : records)
			if (r.code == 8)
				v.add(new IncBackupFile(Long.toString(r.id), r.dest, r.time));
		return v;
	}

	/**
	 * remove the backups whose ID is the given one or later (every backup for 0) from a history
	 * file; err gets the reason of a failure
	 * @return 0 when done
	 */
	public int removeBackupSequence(String path, long id, byte[] err) {
		File f = new File(path);
		if (!f.exists())
			return 0;
		List<String> lines = new ArrayList<String>();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"));
			try {
				String line;
				while ((line = in.readLine()) != null) {
					Record r = parse(line);
					// Lines not in the form are always kept. With id 0, every backup line goes, as
					// IDs start at 1.
					if (r == null || r.id < id)
						lines.add(line);
				}
			} finally {
				in.close();
			}
			// Rewrites the file from the start. The records of an open history are not changed, so
			// open it again to see the result.
			PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(f), "UTF-8"));
			for (String line : lines)
				out.println(line);
			out.close();
			// checkError still reports a failure after close.
			if (out.checkError()) {
				put(err, "write error " + path);
				return RC_WRITE_FAIL;
			}
		} catch (IOException e) {
			put(err, e.toString());
			return RC_WRITE_FAIL;
		}
		return 0;
	}

	private static void put(byte[] buffer, String s) {
		// Bytes in the platform's default charset, cut to the buffer's length; the bytes after the
		// message are left as they were.
		byte[] b = s.getBytes();
		System.arraycopy(b, 0, buffer, 0, Math.min(b.length, buffer.length));
	}

	private static int typeIndex(int code) {
		for (int i = 0; i < CODES.length; i++)
			if (CODES[i] == code)
				return i;
		return -1;
	}

	private static boolean isFull(int code) {
		return code == 1 || code == 3;
	}

	private static boolean isDiff(int code) {
		return code == 2 || code == 4;
	}

	/** the IDs of the backups of a kind, in file order */
	private List<Long> ids(boolean full) {
		List<Long> ids = new ArrayList<Long>();
		// Each ID is counted once, in the order of its first line.
		for (Record r : records)
			if ((full ? isFull(r.code) : isDiff(r.code)) && !ids.contains(r.id))
				ids.add(r.id);
		return ids;
	}

	private Vector list(boolean full) {
		Vector v = new Vector();
		for (Long id : ids(full)) {
			for (Record r : records) {
				// The first line of the backup gives the time and the "offline " prefix, for
				// example "0003: <time>   offline full backup".
				if (r.id == id.longValue()) {
					v.add(String.format("%04d: %s   %s%s", id, r.time, (r.code == 1 || r.code == 2) ? "offline " : "",
							full ? "full backup" : "diff backup"));
					break;
				}
			}
		}
		return v;
	}

	private Vector info(boolean full, int n) {
		Vector v = new Vector();
		List<Long> ids = ids(full);
		// An n outside 1..count gives an empty vector.
		if (n < 1 || n > ids.size())
			return v;
		long id = ids.get(n - 1).longValue();
		// Only the lines of the requested kind are taken, as logical, source and destination.
		for (Record r : records)
			if (r.id == id && (full ? isFull(r.code) : isDiff(r.code)))
				v.add(new FullBackupFile(r.logical, r.source, r.dest));
		return v;
	}

	private void read() throws IOException {
		records.clear();
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		try {
			String line;
			while ((line = in.readLine()) != null) {
				Record r = parse(line);
				if (r != null)
					records.add(r);
			}
		} finally {
			in.close();
		}
	}

	/** a line of the file, null for one not in its form */
	private static Record parse(String line) {
		// Lines not in the form are left out of the records.
		if (!line.startsWith("<"))
			return null;
		int end = line.indexOf("> :  ");
		int arrow = line.indexOf(" ->  ", end);
		int comma = line.indexOf(" , ", arrow);
		if (end < 0 || arrow < 0 || comma < 0)
			return null;
		Record r = new Record();
		try {
			// The ID is what lies between "<" and "> :  ".
			r.id = Long.parseLong(line.substring(1, end));
		} catch (NumberFormatException e) {
			return null;
		}
		// 5 is the length of both "> :  " and " ->  "; 3 is that of " , ".
		r.source = line.substring(end + 5, arrow);
		r.dest = line.substring(arrow + 5, comma);
		String rest = line.substring(comma + 3);
		int c = rest.indexOf(", ");
		if (c < 0)
			return null;
		r.time = rest.substring(0, c);
		// "OFFLINE FULL db_1 BEGIN" gives the type "OFFLINE FULL" and the logical name "db_1",
		// with BEGIN or END dropped.
		String[] words = rest.substring(c + 2).trim().split(" ");
		int last = words.length;
		if (last > 0 && (words[last - 1].equals("BEGIN") || words[last - 1].equals("END")))
			last--;
		// At least one word of type and the logical name are needed.
		if (last < 2)
			return null;
		r.logical = words[last - 1];
		StringBuilder type = new StringBuilder();
		for (int i = 0; i < last - 1; i++)
			type.append(i == 0 ? "" : " ").append(words[i]);
		r.code = 0;
		for (int i = 0; i < TYPES.length; i++)
			if (TYPES[i].equals(type.toString()))
				r.code = CODES[i];
		// An unknown type word gives null, so the line is ignored.
		return r.code == 0 ? null : r;
	}
}
