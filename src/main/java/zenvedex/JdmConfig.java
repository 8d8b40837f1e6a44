package zenvedex;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import zenvedex.system.IniFile;

/**
 * Reads and writes the client configuration file dmconfig.ini: one section "[DBNAME]" per
 * database, holding its keywords "DB_XXXXX = value".
 * <p>
 * A file name that is not an absolute path is looked for in the current folder
 * (System.getProperty("user.dir")), as the tools' other files are.
 * <p>
 * The keywords are read and written through a section opened with fileOpen; the type code of
 * getPara and insertPara tells the form of the value:
 * <ul>
 * <li>8192 (0x2000): an Integer; a keyword that is missing or not a number reads as 0.</li>
 * <li>53504 (0xd100): a String_array, the blank-separated names (a name holding a blank is
 * quoted), in at least 8 slots: the slots after the last name (all 8 for a missing keyword)
 * hold empty strings, as the screens that list up to 8 journal files, temporary folders or
 * slave addresses read every slot.</li>
 * <li>53760 (0xd200): a Logical_file, "file pages [offset]"; a missing keyword reads as null.</li>
 * <li>any other code (4096, 0x1000, 0xc000, 51200, ...): a String without the quotes around
 * it; a missing keyword reads as null.</li>
 * </ul>
 * Keyword and section names are matched without regard to case. The changes of a section opened
 * "r+" are written when it is closed.
 */
public class JdmConfig {

	/**
	 * The type codes that getPara tells apart. Any other code reads as a String.
	 */
	private static final int TYPE_INTEGER = 0x2000;
	private static final int TYPE_STRING_ARRAY = 0xd100;
	private static final int TYPE_LOGICAL_FILE = 0xd200;

	/** the slots of a String_array that getPara gives at least */
	private static final int LIST_SLOTS = 8;

	/** return codes */
	private static final int RC_NO_FILE = 1;
	private static final int RC_NO_SECTION = 2;
	private static final int RC_NOT_OPEN = 3;
	private static final int RC_WRITE_FAIL = 4;

	/** the user a database is entered with when its section names none */
	private static final String DEFAULT_USER = "SYSADM";

	private IniFile ini = null;
	private String section = null;
	private boolean writable = false;
	private boolean changed = false;

	public JdmConfig() {
	}

	/**
	 * the full path of a configuration file: an absolute path as it is, any other name in the
	 * current folder
	 */
	public String filePath(String fileName) {
		return configPath(fileName);
	}

	private static String configPath(String fileName) {
		File f = new File(fileName);
		if (f.isAbsolute())
			return f.getPath();
		return System.getProperty("user.dir") + File.separator + fileName;
	}

	/**
	 * open the section of a database
	 * @param fileName  "dmconfig.ini" or a full path
	 * @param dbName    the section
	 * @param mode      "r" to read, "r+" to read and write
	 * @return 0 when open, RC_NO_FILE when there is no such file, RC_NO_SECTION when the file
	 *         has no such section
	 */
	public int fileOpen(String fileName, String dbName, String mode) {
		// The old state is cleared first, so after a failed open no section is open. getPara then
		// reads every keyword as missing, and writes get RC_NOT_OPEN.
		ini = null;
		section = null;
		changed = false;
		IniFile f = new IniFile(configPath(fileName), true);
		if (!f.exists())
			return RC_NO_FILE;
		if (dbName == null || !f.hasSubject(dbName))
			return RC_NO_SECTION;
		ini = f;
		section = dbName;
		// A mode holding '+' or starting with "w" can write; "r" and null are read-only.
		writable = (mode != null && mode.indexOf('+') >= 0) || (mode != null && mode.startsWith("w"));
		return ZenveDexDef.RTN_OK;
	}

	/**
	 * close the open section, writing its changes when it was opened for writing
	 * @return 0 when done, RC_WRITE_FAIL when the changes cannot be written
	 */
	public int fileClose() {
		int rc = ZenveDexDef.RTN_OK;
		// The file is saved only when the section was opened for writing and a keyword changed.
		// Closing a read-only section never writes.
		if (ini != null && writable && changed)
			rc = (ini.save() == 0) ? ZenveDexDef.RTN_OK : RC_WRITE_FAIL;
		// The loaded file is dropped even when saving failed, so the changes have to be made again
		// to retry.
		ini = null;
		section = null;
		changed = false;
		return rc;
	}

	/**
	 * add the section of a database (with no keywords) to a configuration file, making the file
	 * when there is none
	 * @return 0 when added, RC_NO_SECTION when the section is there already, RC_WRITE_FAIL when
	 *         the file cannot be written
	 */
	public int create(String fileName, String dbName) {
		IniFile f = new IniFile(configPath(fileName), true);
		if (!f.addSubject(dbName))
			return RC_NO_SECTION;
		return (f.save() == 0) ? ZenveDexDef.RTN_OK : RC_WRITE_FAIL;
	}

	/**
	 * read a keyword of the open section
	 * @param key   the keyword, e.g. "DB_DBDIR", or the name of a logical file
	 * @param type  the form of the value (see the class comment)
	 */
	public Object getPara(String key, int type) {
		String value = (ini == null) ? null : ini.getValue(section, key);
		switch (type) {
			case TYPE_INTEGER:
				return Integer.valueOf(toInt(value));
			case TYPE_STRING_ARRAY:
				String[] names = splitValue(value);
				// There are always at least 8 slots. With 3 names the last 5 slots hold ""; with
				// 10 names there are 10 slots.
				String[] slots = new String[Math.max(LIST_SLOTS, names.length)];
				Arrays.fill(slots, "");
				System.arraycopy(names, 0, slots, 0, names.length);
				return new String_array(slots);
			case TYPE_LOGICAL_FILE:
				if (value == null)
					return null;
				String[] parts = splitValue(value);
				// "data.db 100" gives the file "data.db", pages "100" and offset "". Parts that
				// are missing read as "".
				return new Logical_file(null, parts.length > 0 ? parts[0] : "",
						parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : "");
			default:
				// Surrounding blanks and one pair of surrounding quotes are removed.
				return (value == null) ? null : unquote(value);
		}
	}

	/**
	 * write a keyword of the section opened "r+"; a null value removes it
	 * @return 0 when done, RC_NOT_OPEN when no section is open for writing
	 */
	public int insertPara(String key, Object value, int type) {
		if (ini == null || !writable)
			return RC_NOT_OPEN;
		if (value == null) {
			ini.removeVariable(section, key);
		}
		else if (value instanceof String_array) {
			String[] content = ((String_array) value).content;
			StringBuffer sb = new StringBuffer();
			// Null and blank slots are dropped, so the empty slots that getPara pads with are not
			// written back as names.
			for (int i = 0; content != null && i < content.length; i++) {
				if (content[i] == null || content[i].trim().length() == 0)
					continue;
				if (sb.length() > 0)
					sb.append(' ');
				sb.append(quote(content[i].trim()));
			}
			ini.setValue(section, key, sb.toString());
		}
		else if (value instanceof Logical_file) {
			Logical_file lf = (Logical_file) value;
			String s = quote(lf.getFilename());
			// The offset is written only after the pages. A Logical_file with an offset but no
			// pages is written without its offset.
			if (lf.getPagenum().length() > 0) {
				s = s + " " + lf.getPagenum();
				if (lf.getOffset().length() > 0)
					s = s + " " + lf.getOffset();
			}
			ini.setValue(section, key, s);
		}
		else {
			// Any other value is written as its trimmed toString; an Integer is written in
			// decimal.
			ini.setValue(section, key, value.toString().trim());
		}
		// This is set even when the keyword removed was not there, so the close that follows saves
		// the file.
		changed = true;
		return ZenveDexDef.RTN_OK;
	}

	/**
	 * remove a keyword of the section opened "r+"; an empty key removes the whole section
	 * @return 0 when done, RC_NOT_OPEN when no section is open for writing
	 */
	public int procDelete(String key, int type) {
		if (ini == null || !writable)
			return RC_NOT_OPEN;
		if (key == null || key.length() == 0)
			ini.removeSubject(section);
		else
			ini.removeVariable(section, key);
		changed = true;
		return ZenveDexDef.RTN_OK;
	}

	/**
	 * the keywords of the open section, in file order
	 */
	public List<String> getExistKeys() {
		ArrayList<String> v = new ArrayList<String>();
		if (ini != null)
			Collections.addAll(v, ini.getVariables(section));
		return v;
	}

	/**
	 * whether a database is entered directly, with no server: its section names no server
	 * address (DB_SVADR)
	 */
	public boolean isTerminalServer(String dbName) {
		// This always reads dmconfig.ini in the current folder, whatever file a section was opened
		// from.
		String addr = getValue("dmconfig.ini", dbName, "DB_SVADR");
		return addr == null || unquote(addr).length() == 0;
	}

	/**
	 * whether the server of a database runs on this machine: its section names no server address,
	 * or one of this machine
	 */
	public boolean isLocalHost(String fileName, String dbName) {
		String addr = getValue(fileName, dbName, "DB_SVADR");
		if (addr == null || unquote(addr).length() == 0)
			return true;
		try {
			// Resolving a host name may query the name service and take time.
			InetAddress a = InetAddress.getByName(unquote(addr));
			// Loopback addresses and the wildcard address count as this machine.
			if (a.isLoopbackAddress() || a.isAnyLocalAddress())
				return true;
			InetAddress local = InetAddress.getLocalHost();
			if (a.equals(local))
				return true;
			// A machine can have several addresses, so every address of the local host name is
			// compared.
			InetAddress[] all = InetAddress.getAllByName(local.getHostName());
			for (int i = 0; i < all.length; i++)
				if (a.equals(all[i]))
					return true;
		}
		catch (Exception e) {
			// an address that cannot be resolved is not this machine
		}
		return false;
	}

	public boolean isLocalHost(String dbName) {
		return isLocalHost("dmconfig.ini", dbName);
	}

	/**
	 * the name of the backup file of a journal file, made from the section's backup file format
	 * (DB_BKFRM, by default "%2F%4N%4B.JNL"). In the format %nF stands for the full backup id,
	 * %nB for the backup id, both written with at least n digits, and %nN for the name of the
	 * journal file without its folder and extension; any other character stands for itself.
	 */
	public String getFormatBackupName(String dbName, int bkid, String journalName, int fullBkId) {
		String format = getValue("dmconfig.ini", dbName, "DB_BKFRM");
		if (format == null || unquote(format).length() == 0)
			format = "%2F%4N%4B.JNL";
		format = unquote(format);

		// The journal name loses its folder and its extension: "/db/DMJ01.JNL" gives "DMJ01". A
		// name whose only dot is at the start, such as ".x", keeps it.
		String name = journalName.trim();
		int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		name = name.substring(slash + 1);
		int dot = name.lastIndexOf('.');
		if (dot > 0)
			name = name.substring(0, dot);

		StringBuffer sb = new StringBuffer();
		int i = 0;
		// With the default format, full backup id 3, journal "DMJ01.JNL" and backup id 17, the
		// result is "03DMJ010017.JNL". %N takes no width.
		while (i < format.length()) {
			char c = format.charAt(i);
			if (c != '%') {
				sb.append(c);
				i++;
				continue;
			}
			int j = i + 1;
			while (j < format.length() && Character.isDigit(format.charAt(j)))
				j++;
			// A '%' that has no field letter after it is copied as it stands, together with the
			// rest of the format.
			if (j >= format.length()) {
				sb.append(format.substring(i));
				break;
			}
			// Digits after '%' that go past the int range make parseInt throw
			// NumberFormatException.
			int width = (j > i + 1) ? Integer.parseInt(format.substring(i + 1, j)) : 0;
			char field = Character.toUpperCase(format.charAt(j));
			if (field == 'F')
				sb.append(pad(fullBkId, width));
			else if (field == 'B')
				sb.append(pad(bkid, width));
			else if (field == 'N')
				sb.append(name);
			else
				sb.append(format.substring(i, j + 1));
			i = j + 1;
		}
		return sb.toString();
	}

	/**
	 * A number longer than the width is not cut: 12345 with width 2 stays "12345".
	 */
	private static String pad(int n, int width) {
		String s = Integer.toString(n);
		while (s.length() < width)
			s = "0" + s;
		return s;
	}

	/* ---------------- whole-file helpers ---------------- */

	/**
	 * the names of the databases of a configuration file, in file order
	 * @param fileName   "dmconfig.ini" or a full path
	 * @param localOnly  only the databases whose server runs on this machine
	 */
	public static Vector getDatabaseNames(String fileName, boolean localOnly) {
		Vector<String> v = new Vector<String>();
		IniFile f = new IniFile(configPath(fileName), true);
		String[] subjects = f.getSubjects();
		JdmConfig config = new JdmConfig();
		for (int i = 0; i < subjects.length; i++) {
			// Each section's server address is resolved, which may be slow for a file with many
			// sections.
			if (localOnly && !config.isLocalHost(fileName, subjects[i]))
				continue;
			v.addElement(subjects[i]);
		}
		return v;
	}

	/**
	 * the names of the databases of a configuration file
	 * @param sorted  in alphabetical order rather than in file order
	 */
	public static Vector getDatabaseNames(String fileName, boolean localOnly, boolean sorted) {
		Vector v = getDatabaseNames(fileName, localOnly);
		if (sorted)
			Collections.sort(v, String.CASE_INSENSITIVE_ORDER);
		return v;
	}

	/**
	 * the names of all sections of dmconfig.ini
	 */
	public static ArrayList<String> getAllDBNames() {
		ArrayList<String> v = new ArrayList<String>();
		Collections.addAll(v, new IniFile(configPath("dmconfig.ini"), true).getSubjects());
		return v;
	}

	private static String getValue(String fileName, String dbName, String key) {
		if (dbName == null)
			return null;
		return new IniFile(configPath(fileName), true).getValue(dbName, key);
	}

	/**
	 * the folder of a database's files: DB_DBDIR of its section in dmconfig.ini (a relative one
	 * taken from the current folder), null when the section names none (the files are then in
	 * the current folder)
	 */
	public static String getDBDir(String dbName) {
		String dir = getValue("dmconfig.ini", dbName, "DB_DBDIR");
		if (dir == null || unquote(dir).length() == 0)
			return null;
		// A relative DB_DBDIR is taken from the current folder.
		return configPath(unquote(dir));
	}

	/**
	 * the page size of a database in bytes: DB_PGSIZ (in KB) of its section, 8 KB by default
	 */
	public static int getDBPageSize(String dbName) {
		String s = getValue("dmconfig.ini", dbName, "DB_PGSIZ");
		int kb = toInt(s);
		// A missing, non-numeric, zero or negative DB_PGSIZ gives 8 KB. DB_PGSIZ 16 gives 16384.
		if (kb <= 0)
			kb = 8;
		return kb * 1024;
	}

	/**
	 * the user named in a database's section (DB_USRID), null when none
	 */
	public static String getUserId(String dbName) {
		String s = getValue("dmconfig.ini", dbName, "DB_USRID");
		return (s == null) ? null : unquote(s);
	}

	/**
	 * the user to offer for a database: DB_USRID of its section, else SYSADM
	 */
	public static String getDefaultUser(String dbName) {
		String s = getUserId(dbName);
		if (s == null || s.length() == 0)
			return DEFAULT_USER;
		return s;
	}

	/**
	 * the online backup folder of a database (DB_BKDIR of its section, else the folder "backup" in
	 * its DB_DBDIR, where the log viewer looks too), null when neither is set
	 */
	public static String getOnlineBackupDir(String dbName) {
		return getOnlineBackupDir("dmconfig.ini", dbName);
	}

	/**
	 * the online backup folder of a database as a configuration file gives it, null when none
	 */
	public static String getOnlineBackupDir(String fileName, String dbName) {
		String s = getValue(fileName, dbName, "DB_BKDIR");
		if (s == null || unquote(s).length() == 0) {
			String dbdir = getValue(fileName, dbName, "DB_DBDIR");
			// Here DB_DBDIR is used as written, not made absolute as getDBDir does.
			return (dbdir == null) ? null : unquote(dbdir) + File.separator + "backup";
		}
		return unquote(s);
	}

	/**
	 * the online backup folder of a connected database, as its section gives it
	 */
	public static String getOnlineBackupDir(String dbName, java.sql.Connection conn) {
		return getOnlineBackupDir(dbName);
	}

	/**
	 * the folder offered for an offline backup: "offline" in the online backup folder, where the
	 * log viewer reads the offline backup history
	 */
	public static String getOfflineBackupDir(String dbName) {
		String dir = getOnlineBackupDir(dbName);
		return (dir == null) ? null : dir + File.separator + "offline";
	}

	/**
	 * copy the section of one database from a configuration file into a new file
	 * @return 0 when copied, RC_NO_SECTION when the source has no such section, RC_WRITE_FAIL when
	 *         the destination cannot be written
	 */
	public static int copyDBSection(String srcFile, String destFile, String dbName) {
		IniFile src = new IniFile(configPath(srcFile), true);
		ArrayList<String> lines = src.getSubjectLines(dbName);
		if (lines.isEmpty())
			return RC_NO_SECTION;
		File dest = new File(configPath(destFile));
		// An existing destination is deleted first, so the new file holds only this section.
		if (dest.exists() && !dest.delete())
			return RC_WRITE_FAIL;
		IniFile out = new IniFile(dest.getPath(), true);
		out.addSubject(dbName);
		String[] names = src.getVariables(dbName);
		String[] values = src.getValues(dbName);
		// names and values are read as parallel arrays, in the same order.
		for (int i = 0; i < names.length; i++)
			out.setValue(dbName, names[i], values[i]);
		return (out.save() == 0) ? ZenveDexDef.RTN_OK : RC_WRITE_FAIL;
	}

	/**
	 * switch a database between being entered directly (terminal server, no server address in
	 * its section) and through its server at the given address and port
	 */
	public static void setTerminalServer(boolean on, String dbName, String svrAddress, Integer svrPort) {
		JdmConfig config = new JdmConfig();
		if (config.fileOpen("dmconfig.ini", dbName, "r+") != ZenveDexDef.RTN_OK)
			return;
		if (on) {
			config.procDelete("DB_SVADR", 0);
			config.procDelete("DB_PTNUM", 0);
		}
		else {
			// 0x1000 writes the address as a String. A null port removes DB_PTNUM.
			config.insertPara("DB_SVADR", svrAddress, 0x1000);
			config.insertPara("DB_PTNUM", svrPort, TYPE_INTEGER);
		}
		config.fileClose();
	}

	/* ---------------- value forms ---------------- */

	private static int toInt(String s) {
		if (s == null)
			return 0;
		s = unquote(s);
		try {
			// "0x10" and "0X10" read as 16. Anything that is not a number reads as 0.
			if (s.startsWith("0x") || s.startsWith("0X"))
				return Integer.parseInt(s.substring(2), 16);
			return Integer.parseInt(s);
		}
		catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String unquote(String s) {
		s = s.trim();
		// Only one pair of quotes is removed, and only when the value both starts and ends with
		// one. A lone '"' stays.
		if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\""))
			return s.substring(1, s.length() - 1);
		return s;
	}

	private static String quote(String s) {
		// A name is quoted only when it holds a blank and is not quoted already.
		if (s.indexOf(' ') >= 0 && !s.startsWith("\""))
			return "\"" + s + "\"";
		return s;
	}

	/** the blank-separated parts of a value; a part in double quotes may hold blanks */
	private static String[] splitValue(String value) {
		ArrayList<String> v = new ArrayList<String>();
		if (value != null) {
			int i = 0;
			int n = value.length();
			while (i < n) {
				char c = value.charAt(i);
				// Blanks, tabs and commas all separate parts. A run of them gives no empty parts.
				if (c == ' ' || c == '\t' || c == ',') {
					i++;
					continue;
				}
				int j;
				if (c == '"') {
					// A quote with no closing quote runs to the end of the value.
					j = value.indexOf('"', i + 1);
					if (j < 0)
						j = n;
					v.add(value.substring(i + 1, j));
					i = j + 1;
				}
				else {
					j = i;
					while (j < n && " \t,".indexOf(value.charAt(j)) < 0)
						j++;
					v.add(value.substring(i, j));
					i = j;
				}
			}
		}
		return v.toArray(new String[v.size()]);
	}
}
