package zenvedex.system;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Copies a file to a backup or export destination. A name may be quoted as in dmconfig.ini when
 * it holds a blank; the quotes are dropped.
 */
public class BackupFile {

	/** the reason of the last failed copyFile */
	public String copyFileErrorMessage = null;

	public BackupFile() {
	}

	/**
	 * copy a file, replacing the destination
	 * @return true when copied
	 */
	public static boolean copy(String src, String dest) {
		try {
			doCopy(src, dest);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * copy a file, replacing the destination; on failure copyFileErrorMessage tells why
	 * @return true when copied
	 */
	public boolean copyFile(String src, String dest) {
		copyFileErrorMessage = null;
		try {
			doCopy(src, dest);
			return true;
		} catch (IOException e) {
			copyFileErrorMessage = e.toString();
			return false;
		}
	}

	private static void doCopy(String src, String dest) throws IOException {
		File to = new File(unquote(dest));
		File parent = to.getAbsoluteFile().getParentFile();
		// Missing folders of the destination are made first, because Files.copy does not make
		// them. A failed mkdirs shows up as the copy's IOException.
		if (parent != null && !parent.isDirectory())
			parent.mkdirs();
		Files.copy(new File(unquote(src)).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	private static String unquote(String s) {
		// Every double quote is removed, not just the outer ones; e.g. "\"C:\\My Dir\\a.db\""
		// gives C:\My Dir\a.db. A null name throws NullPointerException, which copy and copyFile
		// do not catch.
		return s.trim().replace("\"", "");
	}
}
