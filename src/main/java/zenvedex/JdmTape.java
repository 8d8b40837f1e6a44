package zenvedex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import zenvedex.system.BackupFile;

/**
 * Writes a backup to a tape device and reads it back. The device is named by a path: a folder
 * that takes the files of the backup and its list, tape.lst (one "name TAB source path" line a
 * file, in the order written). Every method returns 0 (ZenveDexDef.RTN_OK) when it works, else a
 * code that getError explains.
 */
public class JdmTape {

	private static final int RC_NO_DEVICE = 1;
	private static final int RC_WRITE = 2;
	private static final int RC_NO_LIST = 3;
	private static final int RC_NO_FILE = 4;
	private static final int RC_READ = 5;

	private static final String LIST = "tape.lst";

	private File device = null;
	/** the files of the backup: the name on tape and the path it comes from or goes to */
	private LinkedHashMap<String, String> files = new LinkedHashMap<String, String>();
	private String lastError = "";

	public JdmTape() {
	}

	/** start writing the backup of a database to the device */
	public int beginBackupTape(String devname, String dbName, int mode) {
		device = new File(devname);
		files.clear();
		// A device folder that is missing is made. The call fails only when that cannot be done.
		if (!device.isDirectory() && !device.mkdirs())
			return fail(RC_NO_DEVICE, devname);
		return ZenveDexDef.RTN_OK;
	}

	/** add a file to the backup under a name */
	public int prepareTapeFile(String name, String path) {
		// Quotes are removed from the path before it is checked and stored. Adding a name again
		// replaces its path but keeps its first place in the order.
		if (!new File(path.replace("\"", "")).isFile())
			return fail(RC_NO_FILE, path);
		files.put(name, path.replace("\"", ""));
		return ZenveDexDef.RTN_OK;
	}

	/** write the files added and their list */
	public int writeToTape() {
		if (device == null)
			return fail(RC_NO_DEVICE, "");
		BackupFile copier = new BackupFile();
		// The first failed copy stops the backup. Files copied before it stay on the device, and
		// no new list is written.
		for (Map.Entry<String, String> f : files.entrySet())
			if (!copier.copyFile(f.getValue(), new File(device, f.getKey()).getPath()))
				return fail(RC_WRITE, copier.copyFileErrorMessage);
		PrintWriter out = null;
		try {
			out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(new File(device, LIST)), "UTF-8"));
			for (Map.Entry<String, String> f : files.entrySet())
				out.println(f.getKey() + "\t" + f.getValue());
			// PrintWriter does not throw on write errors; checkError flushes the output and
			// reports whether one happened.
			if (out.checkError())
				return fail(RC_WRITE, new File(device, LIST).getPath());
		} catch (IOException e) {
			return fail(RC_WRITE, e.toString());
		} finally {
			if (out != null)
				out.close();
		}
		return ZenveDexDef.RTN_OK;
	}

	public int endBackupTape() {
		device = null;
		return ZenveDexDef.RTN_OK;
	}

	/** the device holds one tape, which never runs full */
	public int ejectTape(String devname) {
		return ZenveDexDef.RTN_OK;
	}

	public int loadBackupTape(String devname) {
		return new File(devname).isDirectory() ? ZenveDexDef.RTN_OK : fail(RC_NO_DEVICE, devname);
	}

	/** start reading a backup from the device: its list of files */
	public int beginRestoreTape(String devname, int mode) {
		device = new File(devname);
		files.clear();
		File list = new File(device, LIST);
		// A device that holds no tape.lst is taken to hold no backup.
		if (!list.isFile())
			return fail(RC_NO_LIST, list.getPath());
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(list), "UTF-8"));
			try {
				String line;
				while ((line = in.readLine()) != null) {
					int tab = line.indexOf('\t');
					// Lines with no tab, or that start with one, are skipped. Only the first tab
					// splits a line, so a path may hold tabs.
					if (tab > 0)
						files.put(line.substring(0, tab), line.substring(tab + 1));
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return fail(RC_READ, e.toString());
		}
		return ZenveDexDef.RTN_OK;
	}

	/** the files of the backup, each as {name on tape, path it came from} */
	public Vector getFiles() {
		Vector v = new Vector();
		for (Map.Entry<String, String> f : files.entrySet())
			v.add(new Object[] { f.getKey(), f.getValue() });
		return v;
	}

	public int getFileCount() {
		return files.size();
	}

	/** where a file of the backup is to be read to */
	public int setTapeFile(String name, String dest) {
		if (!files.containsKey(name))
			return fail(RC_NO_FILE, name);
		// The destination replaces the source path in the same map, so getFiles gives the
		// destination afterwards.
		files.put(name, dest);
		return ZenveDexDef.RTN_OK;
	}

	/** read every file of the backup to where it is to go; one sent to /dev/null is skipped */
	public int readFromTape() {
		if (device == null)
			return fail(RC_NO_DEVICE, "");
		BackupFile copier = new BackupFile();
		for (Map.Entry<String, String> f : files.entrySet())
			if (!f.getValue().equals("/dev/null") && !copier.copyFile(new File(device, f.getKey()).getPath(), f.getValue()))
				return fail(RC_READ, copier.copyFileErrorMessage);
		return ZenveDexDef.RTN_OK;
	}

	public int endRestoreTape() {
		device = null;
		return ZenveDexDef.RTN_OK;
	}

	/** the reason of a code that a method returned */
	public String getError(int rc) {
		switch (rc) {
		case RC_NO_DEVICE:
			return "Cannot use the tape device " + lastError;
		case RC_WRITE:
			return "Cannot write to the tape: " + lastError;
		case RC_NO_LIST:
			return "No backup on the tape: " + lastError;
		case RC_NO_FILE:
			return "No such file: " + lastError;
		case RC_READ:
			return "Cannot read from the tape: " + lastError;
		default:
			return "Error " + rc;
		}
	}

	private int fail(int rc, String detail) {
		// getError always explains the last failure, whatever code it is given.
		lastError = (detail == null) ? "" : detail;
		return rc;
	}
}
